package com.norbera.common;

/**
 * Called from the ImageReceiver thread with a displayer that the receiver runs on the UI thread.
 */
public interface ImageReceivedCallback {
	void onImageReceived(ImageDisplayer displayer);
}
