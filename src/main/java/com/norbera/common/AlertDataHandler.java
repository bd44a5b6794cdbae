package com.norbera.common;

import android.content.Context;

/**
 * Implemented by receivers of AlertData results: AlertDataUpdate once the alert file is loaded,
 * AlertDataUpdateFailed when it could not be fetched or read.
 */
public interface AlertDataHandler {
	public void AlertDataUpdate(Context context);
	public void AlertDataUpdateFailed();
}
