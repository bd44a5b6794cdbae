package com.norbera.common;

/**
 * Told when the data (such as the photo) of a speaker view, identified by uid, has been updated
 * or has failed to update.
 */
public interface DefinesSpeakerViewHandler {
	public void OnDefinesSpeakerViewUpdate(String uid);
	public void OnDefinesSpeakerViewUpdateFailed(String uid);
}
