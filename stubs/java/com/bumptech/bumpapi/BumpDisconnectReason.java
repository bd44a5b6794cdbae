// STAND-IN: Bump was an outside service that paired two phones and is no longer available. This
// is a small local replacement written for this project, not the Bump API.
package com.bumptech.bumpapi;

/**
 * Why a connection ended, as told to each side's listener.
 */
public enum BumpDisconnectReason {
	/** This side called disconnect(). */
	LocalDisconnect,
	/** The other phone called disconnect(). */
	PeerDisconnect
}
