// STAND-IN: the zoom classes of com.sonyericsson.zoom are outside code that no registry serves.
// This is a replacement written for this project from the way MapActivity uses them.
package com.sonyericsson.zoom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch handling of a zoomable view: dragging pans the image; pressing without moving for the
 * long-press time and then dragging up or down zooms in or out around the pressed point.
 */
public class LongPressZoomListener implements View.OnTouchListener {
	private enum Mode { Undefined, Pan, Zoom }

	/** Zoom factor of a vertical drag over the whole view height. */
	private static final float ZOOM_PER_VIEW_HEIGHT = 20.0f;

	private BasicZoomControl zoomControl = null;
	private Mode mode = Mode.Undefined;
	private float downX, downY;	//where the finger went down
	private float lastX, lastY;	//last handled finger position
	private int touchSlop;	//distance a finger may wander before it counts as a drag
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable longPressRunnable = new Runnable() {
		public void run() {
			mode = Mode.Zoom;
		}
	};

	public LongPressZoomListener(Context c) {
		touchSlop = ViewConfiguration.get(c).getScaledTouchSlop();
	}

	public void setZoomControl(BasicZoomControl c) {
		zoomControl = c;
	}

	public boolean onTouch(View v, MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = Mode.Undefined;
			downX = x;
			downY = y;
			lastX = x;
			lastY = y;
			handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
			break;

		case MotionEvent.ACTION_MOVE:
			float dx = (x - lastX) / v.getWidth();
			float dy = (y - lastY) / v.getHeight();
			if (mode == Mode.Undefined) {
				// Moving before the long press fires makes this a drag.
				if (Math.hypot(x - downX, y - downY) > touchSlop) {
					handler.removeCallbacks(longPressRunnable);
					mode = Mode.Pan;
					lastX = x;
					lastY = y;
				}
			}
			else if (mode == Mode.Pan) {
				// The image follows the finger, so the view centre moves the other way.
				zoomControl.pan(-dx, -dy);
				lastX = x;
				lastY = y;
			}
			else {
				// Dragging up zooms in, dragging down zooms out.
				zoomControl.zoom((float)Math.pow(ZOOM_PER_VIEW_HEIGHT, -dy), downX / v.getWidth(), downY / v.getHeight());
				lastX = x;
				lastY = y;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(longPressRunnable);
			mode = Mode.Undefined;
			break;
		}
		return true;
	}
}
