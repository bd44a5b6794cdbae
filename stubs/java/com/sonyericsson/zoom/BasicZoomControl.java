// STAND-IN: the zoom classes of com.sonyericsson.zoom are outside code that no registry serves.
// This is a replacement written for this project from the way MapActivity uses them.
package com.sonyericsson.zoom;

import java.util.Observable;
import java.util.Observer;

/**
 * Changes a ZoomState: zooms around a point of the view and pans, keeping the zoom between
 * MIN_ZOOM and MAX_ZOOM and the pan inside the image (an image smaller than the view along an
 * axis stays centred along it). Observers of the state are notified after each change.
 */
public class BasicZoomControl implements Observer {
	private static final float MIN_ZOOM = 1.0f;
	private static final float MAX_ZOOM = 16.0f;

	private ZoomState state = new ZoomState();
	private AspectQuotient aspectQuotient = null;

	public ZoomState getZoomState() {
		return state;
	}

	/**
	 * Sets the aspect quotient of the view being controlled; the pan is limited again whenever it
	 * changes.
	 */
	public void setAspectQuotient(AspectQuotient q) {
		if (aspectQuotient != null) {
			aspectQuotient.deleteObserver(this);
		}
		aspectQuotient = q;
		aspectQuotient.addObserver(this);
	}

	private float GetQuotient() {
		if (aspectQuotient == null) {
			return 1.0f;
		}
		return aspectQuotient.get();
	}

	/**
	 * Multiplies the zoom by f around the view point (x, y), given as fractions of the view size
	 * (0.5/0.5 is the centre). The image point under (x, y) stays there, unless the pan has to be
	 * limited to keep the image in view.
	 */
	public void zoom(float f, float x, float y) {
		float q = GetQuotient();
		float prevZoomX = state.getZoomX(q);
		float prevZoomY = state.getZoomY(q);

		state.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, state.getZoom() * f)));

		float newZoomX = state.getZoomX(q);
		float newZoomY = state.getZoomY(q);

		// The image point under view point x is panX + (x - 0.5) / zoomX; keeping it equal before
		// and after the zoom gives the new pan.
		state.setPanX(state.getPanX() + (x - 0.5f) * (1.0f / prevZoomX - 1.0f / newZoomX));
		state.setPanY(state.getPanY() + (y - 0.5f) * (1.0f / prevZoomY - 1.0f / newZoomY));

		LimitPan();
		state.notifyObservers();
	}

	/**
	 * Moves the view over the image by (dx, dy), given as fractions of the view size.
	 */
	public void pan(float dx, float dy) {
		float q = GetQuotient();
		state.setPanX(state.getPanX() + dx / state.getZoomX(q));
		state.setPanY(state.getPanY() + dy / state.getZoomY(q));
		LimitPan();
		state.notifyObservers();
	}

	/**
	 * Keeps the view inside the image: with zoom z along an axis the view shows 1/z of the image,
	 * so the centre must stay at least 1/(2z) from either edge. Along an axis where the image is
	 * not larger than the view it is centred.
	 */
	private void LimitPan() {
		float q = GetQuotient();
		state.setPanX(LimitPanAxis(state.getPanX(), state.getZoomX(q)));
		state.setPanY(LimitPanAxis(state.getPanY(), state.getZoomY(q)));
	}

	private static float LimitPanAxis(float pan, float zoom) {
		if (zoom <= 1.0f) {
			return 0.5f;
		}
		float min = 0.5f / zoom;
		float max = 1.0f - 0.5f / zoom;
		return Math.max(min, Math.min(max, pan));
	}

	/**
	 * The aspect quotient changed: the same pan may now show space beside the image.
	 */
	public void update(Observable observable, Object data) {
		LimitPan();
		state.notifyObservers();
	}
}
