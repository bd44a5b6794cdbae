package com.norbera.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receiver for the manifest update broadcast (ApplicationData.EP_MANIFEST_UPDATE_INTENT) that
 * forwards it to its NorbeRaActivity, which then offers to close and restart with the new data.
 * NorbeRaActivity itself registers an inner receiver (br) for the same action; this is the
 * stand-alone form of it.
 */
public class NorbeRaActivityReceiver extends BroadcastReceiver {
	private NorbeRaActivity activity = null;	//activity the broadcast is forwarded to
	
	public NorbeRaActivityReceiver(NorbeRaActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context c, Intent i) {
		Log.i("NorbeRaActivityReceiver", "onReceive: " + i.getAction());
		if (ApplicationData.EP_MANIFEST_UPDATE_INTENT.equals(i.getAction())) {
			activity.ManifestUpdateAlert();
		}
	}
}
