package com.norbera.common;

/**
 * Told the horizontal position of a slide view whenever it moves.
 */
public interface DefinesSlideViewHandler {
	public void PositionUpdate(int xPos);
}
