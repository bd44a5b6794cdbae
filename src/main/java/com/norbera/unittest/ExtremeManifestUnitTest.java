package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.norbera.common.ApplicationData;
import com.norbera.common.EPUtility;
import com.norbera.common.ManifestDownload;
import com.norbera.common.ManifestDownloadHandler;
import com.norbera.common.NorbeRaDatabase;
import com.norbera.common.NorbeRaElement;
import com.norbera.common.NorbeRaXml;
import com.norbera.common.NorbeRaXmlIndexer;

import java.io.File;
import java.net.URL;
import java.util.Arrays;

/**
 * Downloads the test event's remote manifest and package (the one ManifestUnitTest downloads) into
 * an empty test folder several times in a row. After each download every item of the downloaded
 * manifest must be present and valid: xml files by NorbeRaXml.XmlValidate, indexes by
 * NorbeRaXmlIndexer.Validate, databases by NorbeRaDatabase.Validate. The app's own event folder
 * is not touched.
 */
public class ExtremeManifestUnitTest extends UnitTest implements ManifestDownloadHandler {
	private static final String TEST_CONFID = "extreme_manifest_test";
	private static final int NUM_CYCLES = 3;
	
	private Context context = null;
	private int cycle = 0;
	private int numFiles = 0;
	
	public ExtremeManifestUnitTest(Activity a) {
		super(a);
		name = "Extreme Manifest Test";
	}
	
	protected String GetManifestURL() {
		return "http://www.eventhost.example/doc/clients/Template/Template/data/manifest.xml";
	}
	
	/**
	 * Empties the test folder, so each cycle downloads everything again.
	 */
	public void Setup() {
		File dir = new File(ApplicationData.GetExternalPath(context, TEST_CONFID));
		if (dir.exists()) {
			EPUtility.recursiveDelete(dir);
		}
		ApplicationData.CreateEventDirectory(context, TEST_CONFID);
	}
	
	/**
	 * Starts the download; the result comes back through ManifestDownloadFinished.
	 */
	@Override
	public int Run(Context c) {
		context = c;
		cycle = 0;
		result = 0;
		StartCycle();
		return result;
	}
	
	private void StartCycle() {
		Setup();
		ManifestDownload manifestDownload = new ManifestDownload(context, this, false, TEST_CONFID);
		manifestDownload.SetURL(GetManifestURL());
		manifestDownload.execute(new URL[0]);
		tv.setText("Extreme Manifest Test: Running " + (cycle + 1) + "/" + NUM_CYCLES);
	}
	
	/**
	 * Checks every item of the test folder's manifest. Returns the number of missing or invalid
	 * files, or -1 when the manifest itself cannot be read.
	 */
	protected int Verify() {
		int bad = 0;
		numFiles = 0;
		String manifestPath = ApplicationData.GetLocalPath(context, "manifest.xml", TEST_CONFID);
		NorbeRaXml manifestXml = new NorbeRaXml(manifestPath, "Manifest", Arrays.asList("Item"), false);
		if (!manifestXml.OpenFile(context)) {
			Log.e("ExtremeManifestUnitTest", "Unable to read manifest: " + manifestPath);
			return -1;
		}
		for (int i = 0, num = manifestXml.GetNumItems(); i < num; i++) {
			NorbeRaElement item = manifestXml.GetElement(i);
			String type = item.GetAttribute("type");
			String file = item.GetAttribute("s") + "_" + item.GetAttribute("vers") + "." + type;
			String path = ApplicationData.GetLocalPath(context, file, TEST_CONFID);
			
			boolean valid;
			if (!new File(path).exists())
				valid = false;
			else if (type.equals("xml"))
				valid = NorbeRaXml.XmlValidate(path);
			else if (type.equals("idx"))
				valid = NorbeRaXmlIndexer.Validate(path);
			else if (type.equals("jet"))
				valid = NorbeRaDatabase.Validate(context, path);
			else
				valid = true;
			
			if (!valid) {
				Log.e("ExtremeManifestUnitTest", "Missing or invalid: " + path);
				bad++;
			}
			numFiles++;
		}
		return bad;
	}
	
// ManifestDownloadHandler
	@Override
	public void ManifestDownloadFinished(boolean success) {
		Log.i("ExtremeManifestUnitTest", "ManifestDownloadFinished(" + (cycle + 1) + "): " + success);
		if (!success) {
			result = -1;
			tv.setText("Extreme Manifest Test: Failure: download " + (cycle + 1) + " failed");
			return;
		}
		
		int bad = Verify();
		if (bad != 0) {
			result = -1;
			if (bad < 0)
				tv.setText("Extreme Manifest Test: Failure: no manifest after download " + (cycle + 1));
			else
				tv.setText("Extreme Manifest Test: Failure: " + bad + " of " + numFiles + " files invalid after download " + (cycle + 1));
			return;
		}
		
		cycle++;
		if (cycle < NUM_CYCLES) {
			StartCycle();
		} else {
			tv.setText("Extreme Manifest Test: Success (" + NUM_CYCLES + " downloads, " + numFiles + " files)");
		}
	}
	
	@Override
	public void ManifestDownloadUpdate(int perc) {}
	
	@Override
	public void ManifestAuxillaryPerc(int perc) {}
	
	@Override
	public void ManifestAuxillaryFilesDownloaded() {}
	
	@Override
	public void ManifestAuxillaryFilesDownloadFailed() {}
}
