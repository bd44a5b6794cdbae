package com.norbera.common;

/**
 * Told when IcsManager has synchronised the schedule with the server.
 */
public interface IcsManagerHandler {
	void IcsManagerUpdated(boolean success);
}
