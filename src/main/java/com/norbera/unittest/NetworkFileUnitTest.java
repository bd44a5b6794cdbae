package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;

import com.norbera.common.DownloadLibrary;
import com.norbera.common.NetworkFile;

/**
 * This test makes sure we can download a
 * file from remote network
 */
public class NetworkFileUnitTest extends UnitTest {
	private DownloadLibrary library = null;
	
	public NetworkFileUnitTest(Activity a) {
		super(a);
		name = "NetworkFile";
	}
		
	/**
	 * Downloads without credentials. Only a return code of 0 shows Success. Run returns that code.
	 */
	public int Run(Context c) {
		// Shared with NetworkFileAuthUnitTest; each run overwrites the other's output.
		String outputPath = c.getFilesDir() + "/" + "output.png";
		
		NetworkFile networkFile = new NetworkFile();
		int res = networkFile.ReadFileFromNetwork("http://www.fileshost.example/clients/demo/conf/xpub/session.xpub/OEBPS/images/slide1.png", outputPath, c);
		if (res == 0) {
			tv.setText("Success");
		} else {			
			tv.setText("Failure");
		}
		return res;
	} 	
}
