// STAND-IN: the zoom classes of com.sonyericsson.zoom are outside code that no registry serves.
// This is a replacement written for this project from the way MapActivity uses them.
package com.sonyericsson.zoom;

import java.util.Observable;

/**
 * The image aspect ratio divided by the view aspect ratio. Observers are told when it changes
 * (a new image or a new view size).
 */
public class AspectQuotient extends Observable {
	private float quotient = 1.0f;

	public float get() {
		return quotient;
	}

	/**
	 * Recomputes the quotient from the view and image sizes and notifies observers if it changed.
	 * Sizes of 0 (nothing laid out or no image yet) leave it unchanged.
	 */
	public void updateAspectQuotient(float viewWidth, float viewHeight, float contentWidth, float contentHeight) {
		if (viewWidth <= 0 || viewHeight <= 0 || contentWidth <= 0 || contentHeight <= 0) {
			return;
		}
		float q = (contentWidth / contentHeight) / (viewWidth / viewHeight);
		if (q != quotient) {
			quotient = q;
			setChanged();
			notifyObservers();
		}
	}
}
