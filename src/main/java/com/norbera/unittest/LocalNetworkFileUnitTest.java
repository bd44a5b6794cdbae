/*
 * Downloads sponsor.png from a path under the ROOT_DOMAIN define into the app's files directory
 * through NetworkFile. It shows Success or Failure based on the return code.
 */
package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;

import com.norbera.common.ApplicationData;
import com.norbera.common.DownloadLibrary;
import com.norbera.common.NetworkFile;

public class LocalNetworkFileUnitTest extends UnitTest
{
	private DownloadLibrary library = null;

	public LocalNetworkFileUnitTest(Activity main_activity)
	{
		super(main_activity);
		name = "LocalNetworkFile";
	}
	
	public int Run(Context d)
	{
		String dest_path = d.getFilesDir() + "/sponsor.png";
		NetworkFile network_file = new NetworkFile();
		// The URL is the define's value followed directly by "doc/...", so the define has to end
		// with a slash for the path to be correct.
		int ret = network_file.ReadFileFromNetwork(ApplicationData.GetDefine(d, "ROOT_DOMAIN") + "doc/clients/Test/UnitTest/event_static_images/sponsor.png", 
			dest_path, d);
		// Only 0 counts as success; Run returns the code.
		if (ret == 0)
		{
			tv.setText("Success");
		}
		else
		{
			tv.setText("Failure");
		}
		return ret;
	}
}
