package com.norbera.common;

/**
 * Called on the UI thread (ImageReceiver hands the image back there) with a displayer to run.
 */
public interface ImageReceivedCallback {
	void onImageReceived(ImageDisplayer displayer);
}
