// STAND-IN: the zoom classes of com.sonyericsson.zoom are outside code that no registry serves.
// This is a replacement written for this project from the way MapActivity uses them.
package com.sonyericsson.zoom;

import java.util.Observable;

/**
 * Zoom and pan of an image in a view. Pan is the point of the image at the view centre, as a
 * fraction of the image size (0.5/0.5 is the image centre). Zoom 1 fits the whole image into the
 * view. The setters only mark the state changed; the owner calls notifyObservers once a change
 * is complete.
 */
public class ZoomState extends Observable {
	private float zoom = 1.0f;
	private float panX = 0.5f;
	private float panY = 0.5f;

	/**
	 * Horizontal zoom: the drawn image width divided by the view width. q is the aspect quotient
	 * (image aspect / view aspect). An image relatively wider than the view (q > 1) fills the width
	 * at zoom 1; a taller one fills the height, so its width is q times the view width.
	 */
	public float getZoomX(float q) {
		return zoom * Math.min(q, 1.0f);
	}

	/**
	 * Vertical zoom: the drawn image height divided by the view height (see getZoomX).
	 */
	public float getZoomY(float q) {
		return zoom * Math.min(1.0f / q, 1.0f);
	}

	public float getZoom() {
		return zoom;
	}

	public float getPanX() {
		return panX;
	}

	public float getPanY() {
		return panY;
	}

	public void setPanX(float v) {
		if (v != panX) {
			panX = v;
			setChanged();
		}
	}

	public void setPanY(float v) {
		if (v != panY) {
			panY = v;
			setChanged();
		}
	}

	public void setZoom(float v) {
		if (v != zoom) {
			zoom = v;
			setChanged();
		}
	}
}
