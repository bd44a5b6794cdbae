package com.norbera.common;

/**
 * Told when the image of an image view (identified by uid) has been downloaded or has failed to
 * download.
 */
public interface DefinesImageViewHandler {
	public void OnDefinesImageViewUpdate(String uid);
	public void OnDefinesImageViewUpdateFailed(String uid);
}
