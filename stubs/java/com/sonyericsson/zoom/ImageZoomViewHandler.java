// STAND-IN: the zoom classes of com.sonyericsson.zoom are outside code that no registry serves.
// This is a replacement written for this project from the way MapActivity uses them.
package com.sonyericsson.zoom;

/**
 * Told on every zoom or pan change of an ImageZoomView: the horizontal and vertical zoom (drawn
 * image size / view size) and the pan (image point at the view centre, as fractions).
 */
public interface ImageZoomViewHandler {
	void Update(float zoomX, float zoomY, float panX, float panY);
}
