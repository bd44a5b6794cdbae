package com.norbera.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the callbacks of the shared background manifest download (ApplicationData
 * GetManifestDownload and RestartManifestDownload). The first-run copy of the bundled data is
 * driven by NorbeRaBaseMain2 itself, so only the update path arrives here.
 */
public class ApplicationDataHelper implements ManifestDownloadHandler {

	/**
	 * Called after every poll of the remote manifest. success is true only when a newer package
	 * was downloaded, unpacked and swapped in as manifest.xml. The event's maps, category and
	 * static images and its alert and ad files are then fetched, and once they are local the
	 * current activity is told (ManifestUpdateAlert) that new data is ready.
	 */
	public void ManifestDownloadFinished(boolean success) {
		if (success) {
			String confid = ApplicationData.GetCurrentConfid(null);
			Log.i("ApplicationDataHelper", "ManifestDownloadFinished: new content for " + confid);
			ApplicationData.DownloadManifestContent(true, confid, null, true, this);
		}
		else {
			Log.i("ApplicationDataHelper", "ManifestDownloadFinished: no update");
		}
	}

	public void ManifestDownloadUpdate(int perc) {
		ApplicationData.DownloadUpdate(perc);
	}

	public void ManifestAuxillaryPerc(int perc) {
		Log.i("ApplicationDataHelper", "ManifestAuxillaryPerc: " + perc + "%");
	}

	/**
	 * The auxiliary files of the update are local: the receiver every NorbeRaActivity registers
	 * in onResume asks the user to restart with the new data.
	 */
	public void ManifestAuxillaryFilesDownloaded() {
		Context context = ApplicationData.GetApplicationContext();
		if (context != null) {
			Intent intent = new Intent();
			intent.setAction(ApplicationData.EP_MANIFEST_UPDATE_INTENT);
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}

	public void ManifestAuxillaryFilesDownloadFailed() {
		Log.e("ApplicationDataHelper", "ManifestAuxillaryFilesDownloadFailed");
	}
}
