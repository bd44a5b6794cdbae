package com.norbera.common;

import android.content.Context;

/**
 * Implemented by receivers of AdData results: AdDataUpdate once the ad file is loaded,
 * AdDataUpdateFailed when it could not be fetched or read.
 */
public interface AdDataHandler {
	public void AdDataUpdate(Context context);
	public void AdDataUpdateFailed();
}
