// STAND-IN: Bump was an outside service that paired two phones and is no longer available. This
// is a small local replacement written for this project, not the Bump API.
package com.bumptech.bumpapi;

/**
 * Receives what the other phone of a BumpConnection sends, and the end of the connection.
 * Callbacks arrive on the main thread.
 */
public interface BumpAPIListener {
	void bumpDataReceived(byte[] data);
	void bumpDisconnect(BumpDisconnectReason reason);
}
