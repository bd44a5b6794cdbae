package com.norbera.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receiver held by a WebActivity (WebActivity.setWebViewReceiver) that forwards a broadcast to
 * it: the activity reloads its base URL, clearing the page history.
 */
public class NorbeRaWebViewReceiver extends BroadcastReceiver {
	private WebActivity activity = null;	//activity the broadcast is forwarded to
	
	public NorbeRaWebViewReceiver(WebActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context c, Intent i) {
		Log.i("NorbeRaWebViewReceiver", "onReceive: " + i.getAction());
		activity.ReloadBaseURL();
	}
}
