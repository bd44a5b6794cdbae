package com.norbera.common;

/**
 * Told when the data behind an event view (identified by uid) has been updated or has failed to
 * update.
 */
public interface DefinesEventViewHandler {
	public void OnDefinesEventViewUpdate(String uid);
	public void OnDefinesEventViewUpdateFailed(String uid);
}
