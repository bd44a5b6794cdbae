package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.norbera.common.NorbeRaElement;
import com.norbera.common.NorbeRaXmlIndexer;
import com.norbera.common.ManifestDownload;
import com.norbera.common.ManifestDownloadHandler;
import com.norbera.common.MediaXml;
import com.norbera.common.SpeakersXml;

import java.net.URL;

/**
 * Runs a manifest download from a fixed URL and restarts it once, on the first progress update.
 * Then checks that media record 7014 and speaker 3003 can be found through their indexes.
 */
public class ManifestUnitTest extends UnitTest implements ManifestDownloadHandler {
	private boolean restart = false;
	private Context context = null;
	private ManifestDownload manifestDownload = null;
	
	public ManifestUnitTest(Activity a) {
		super(a);
		name = "Manifest Test";
	}
	
	/**
	 * Deletes each data file, the manifest and the two .idx index files, so a run starts with no
	 * local data. A leftover file could let Verify pass without any download.
	 */
	public void Setup() {
		context.deleteFile("agenda_1.xml");
		context.deleteFile("categories_1.xml");
		context.deleteFile("defines_1.xml");
		context.deleteFile("exhcategories_1.xml");
		context.deleteFile("exhibitors_1.xml");
		context.deleteFile("layout_1.xml");
		context.deleteFile("maps_1.xml");
		context.deleteFile("media_1.xml");
		context.deleteFile("members_1.xml");
		context.deleteFile("speakers_1.xml");
		context.deleteFile("timeblock_1.xml");
		context.deleteFile("manifest.xml");
		context.deleteFile("media_1.xml.idx");
		context.deleteFile("speakers_1.xml.idx");
	}
	
	protected String GetManifestURL() {
		return "http://www.eventhost.example/doc/clients/Template/Template/data/manifest.xml";
	}
	
	@Override
	public int Run(Context c) {
		context = c;
		Setup();
		
		manifestDownload = new ManifestDownload(context, this, true, "");
		manifestDownload.SetURL(GetManifestURL());
		manifestDownload.execute(new URL[0]);
		tv.setText("Manifest Test: Running");
		return result;
	}
	
	
	/**
	 * Returns true only if the media index exists, validates against its file and holds record
	 * 7014, and the speakers index then holds 3003. Any missing piece returns false, meaning the
	 * download has not completed.
	 */
	protected boolean Verify(ManifestDownload manifestDownload) {
		boolean res = false;
		MediaXml mediaXml = (MediaXml)(manifestDownload.GetItem("media"));
		NorbeRaXmlIndexer idx = mediaXml.GetIndex();
		if (idx == null) {
			// indexer not present, wait for download to complete
			res = false;
	
		} else {
			boolean indexValidates = idx.Validate();
			if (indexValidates == false) {
				// The index doesn't match file, wait for download to complete
				res = false;
			} else {
				int idx2 = mediaXml.GetMediaIndex("7014");
				if (idx2 != -1) {
					NorbeRaElement elem = mediaXml.GetMediaElem(idx2);
					if (elem != null && elem.GetAttribute("id").equals("7014")) {
						res = true;
					}
				} // checking for record
				
			} // Validate
				
		} // idx = null
		
		// The speaker check runs only after the media check has passed.
		if (res) {
			// Verify speaker
			res = false;
			SpeakersXml speakersXml = (SpeakersXml)(manifestDownload.GetItem("speakers"));
			NorbeRaXmlIndexer idx2 = speakersXml.GetIndex();
			if (idx2 == null) {
				// indexer not present, wait for download to complete
				res = false;
			} else {
				NorbeRaElement elem = speakersXml.GetElement("3003");
				if (elem != null && elem.GetAttribute("id").equals("3003")) {
					// All is ok
					tv.setText("Manifest Test: Success");					
					res = true;
				} else {
					// record for speaker is not yet present, wait for download to complete
					res = false;
				}
			} // idx2 != null
				
		} else {
			res = false;
		} // media check failed
		
		return res;
	}
	
	
	
	
// ManifestDownloadHandler
	/**
	 * All the files that appear in the manifest 
	 * are now downloaded
	 * Summary: We are here when the files in the manifest have been downloaded
	 */
	@Override
	public void ManifestDownloadFinished(boolean success) {
		Log.i("ManifestUnitTest", "ManifestDownloadFinished: "+success);
		if (success){
			tv.setText("Manifest Test: Processing");
			manifestDownload = null;
			// This new download gets no URL and is never executed. It is only used to read the
			// downloaded items. Verify sets the success text itself; if the check fails, the text
			// stays at Processing.
			manifestDownload = new ManifestDownload(context, this, true, "");
			Verify(manifestDownload);
		}
		if (success == false)
			tv.setText("Manifest Test: Failure");
	}
	
	@Override
	public void ManifestDownloadUpdate(int perc) {
		// Only the first progress update restarts the download. The flag is set inside the
		// runnable, after the new download has started.
		if (restart == true)
			return; // restart only once
		
		// Runs on the UI thread because it updates tv and replaces manifestDownload.
		activity.runOnUiThread(new Runnable() {
			public void run() {				
				Log.i("ManifestUnitTest", "ManifestDownloadUpdate: ");
				tv.setText("Manifest Test: Stopped");
				manifestDownload.cancel(true);
				manifestDownload = null;
				// The replacement also reports to this test, so its own updates come back here and
				// are stopped by the restart flag.
				manifestDownload = new ManifestDownload(context, ManifestUnitTest.this, true, "");
				manifestDownload.SetURL(GetManifestURL());
				manifestDownload.execute(new URL[0]);
				tv.setText("Manifest Test: Restarted");
				restart = true;
			} // run 
		}); // runOnUiThread
	}

	@Override
	public void ManifestAuxillaryPerc(int perc) {}

	@Override
	public void ManifestAuxillaryFilesDownloaded() {}

	@Override
	public void ManifestAuxillaryFilesDownloadFailed() {}
}
