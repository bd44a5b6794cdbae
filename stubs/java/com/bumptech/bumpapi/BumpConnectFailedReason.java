// STAND-IN: Bump was an outside service that paired two phones and is no longer available. This
// is a small local replacement written for this project, not the Bump API.
package com.bumptech.bumpapi;

/**
 * Why no connection was made; sent as the "EXTRA_REASON" extra of a failed connect result.
 */
public enum BumpConnectFailedReason {
	/** The simulated second phone has no contact card to offer (its card file is unreadable). */
	PeerNotFound
}
