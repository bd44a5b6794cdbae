package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;

import com.norbera.common.DownloadLibrary;
import com.norbera.common.NetworkFile;

/**
 * This test makes sure we can download an image
 * from a remote website that is protected 
 * by a user id / password
 */
public class NetworkFileAuthUnitTest extends UnitTest {
	private DownloadLibrary library = null;
	
	public NetworkFileAuthUnitTest(Activity a) {
		super(a);
		name = "NetworkFileAuth";
	}
		
	/**
	 * Downloads the image with credentials. A return code of 0 counts as success and anything else
	 * as failure. Run returns that code, and the outcome also appears in tv.
	 */
	public int Run(Context c) {
		// Same fixed path as NetworkFileUnitTest, so both tests write the same output.png.
		String outputPath = c.getFilesDir() + "/" + "output.png";
		
		NetworkFile networkFile = new NetworkFile();
		int res = networkFile.ReadFileFromNetwork("http://www.authhost.example/test/accesstest/NorbeRa4xpub.xpub/OEBPS/images/slide1.png", outputPath, c, "USERNAME", "PASSWORD");
		if (res == 0) {
			tv.setText("Success");
		} else {			
			tv.setText("Failure");
		}
		return res;
	} 	
}
