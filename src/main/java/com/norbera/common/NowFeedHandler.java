package com.norbera.common;

/**
 * Told by a feed that its rows have changed. May be called from any thread.
 */
public interface NowFeedHandler 
{
	void NowFeedUpdate(NowFeedInterface feed);
}
