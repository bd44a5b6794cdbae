package com.sonyericsson.zoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Zoom rules of the zoom stand-in: zooming keeps the image point under the zoom point fixed,
 * pan stays inside the image, a drag pans and the view's handler hears every change.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoomTest {
	private static final float EPS = 1e-4f;

	/** Image fraction under view fraction x (see BasicZoomControl.zoom). */
	private static float ImagePoint(float pan, float zoom, float x) {
		return pan + (x - 0.5f) / zoom;
	}

	private BasicZoomControl NewControl(float viewW, float viewH, float bmpW, float bmpH) {
		AspectQuotient aq = new AspectQuotient();
		aq.updateAspectQuotient(viewW, viewH, bmpW, bmpH);
		BasicZoomControl control = new BasicZoomControl();
		control.setAspectQuotient(aq);
		return control;
	}

	@Test
	public void zoomKeepsPointFixed() {
		// 2000x1000 map in a 400x400 view: wider than the view, so q = 2.
		BasicZoomControl control = NewControl(400, 400, 2000, 1000);
		ZoomState s = control.getZoomState();
		float q = 2.0f;
		control.zoom(4.0f, 0.5f, 0.5f);
		float x = 0.3f, y = 0.6f;
		float bx = ImagePoint(s.getPanX(), s.getZoomX(q), x);
		float by = ImagePoint(s.getPanY(), s.getZoomY(q), y);

		control.zoom(1.5f, x, y);

		assertEquals(6.0f, s.getZoom(), EPS);
		assertEquals(bx, ImagePoint(s.getPanX(), s.getZoomX(q), x), EPS);
		assertEquals(by, ImagePoint(s.getPanY(), s.getZoomY(q), y), EPS);
	}

	@Test
	public void panIsClamped() {
		BasicZoomControl control = NewControl(400, 400, 2000, 1000);
		ZoomState s = control.getZoomState();
		// At zoom 1 the width fits exactly and the height is half the view: centred both ways.
		control.pan(3.0f, 3.0f);
		assertEquals(0.5f, s.getPanX(), EPS);
		assertEquals(0.5f, s.getPanY(), EPS);

		// At zoom 4: zoomX 4, zoomY 2; the view shows 1/4 and 1/2 of the image.
		control.zoom(4.0f, 0.5f, 0.5f);
		control.pan(-10.0f, 10.0f);
		assertEquals(0.125f, s.getPanX(), EPS);
		assertEquals(0.75f, s.getPanY(), EPS);

		// Zooming back out past the minimum stops at 1 and re-centres.
		control.zoom(0.1f, 0.9f, 0.9f);
		assertEquals(1.0f, s.getZoom(), EPS);
		assertEquals(0.5f, s.getPanX(), EPS);
		assertEquals(0.5f, s.getPanY(), EPS);
	}

	@Test
	public void dragPansAndHandlerHearsIt() {
		ImageZoomView view = new ImageZoomView(RuntimeEnvironment.getApplication(), null);
		BasicZoomControl control = new BasicZoomControl();
		view.setZoomState(control.getZoomState());
		control.setAspectQuotient(view.getAspectQuotient());
		view.setImage(Bitmap.createBitmap(800, 800, Bitmap.Config.RGB_565));
		view.layout(0, 0, 400, 400);
		assertEquals(1.0f, view.getAspectQuotient().get(), EPS);

		final float[] last = new float[4];
		view.SetImageZoomViewHandler(new ImageZoomViewHandler() {
			public void Update(float zoomX, float zoomY, float panX, float panY) {
				last[0] = zoomX; last[1] = zoomY; last[2] = panX; last[3] = panY;
			}
		});
		control.zoom(2.0f, 0.5f, 0.5f);
		assertEquals(2.0f, last[0], EPS);

		LongPressZoomListener listener = new LongPressZoomListener(RuntimeEnvironment.getApplication());
		listener.setZoomControl(control);
		long t = SystemClock.uptimeMillis();
		listener.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
		listener.onTouch(view, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 260, 200, 0));
		listener.onTouch(view, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 200, 0));
		listener.onTouch(view, MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 300, 200, 0));
		// Dragging right by 40 px (0.1 of the view) at zoom 2 moves the centre left by 0.05.
		assertEquals(0.45f, control.getZoomState().getPanX(), EPS);
		assertEquals(0.45f, last[2], EPS);
		assertEquals(0.5f, control.getZoomState().getPanY(), EPS);

		// Long press, then drag up: zooms in around the pressed point.
		listener.onTouch(view, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, 200, 200, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		listener.onTouch(view, MotionEvent.obtain(t, t + 2200, MotionEvent.ACTION_MOVE, 200, 100, 0));
		listener.onTouch(view, MotionEvent.obtain(t, t + 2300, MotionEvent.ACTION_UP, 200, 100, 0));
		assertTrue(control.getZoomState().getZoom() > 2.0f);
	}
}
