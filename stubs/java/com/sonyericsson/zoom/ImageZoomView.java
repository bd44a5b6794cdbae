// STAND-IN: the zoom classes of com.sonyericsson.zoom are outside code that no registry serves.
// This is a replacement written for this project from the way MapActivity uses them.
package com.sonyericsson.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws a bitmap zoomed and panned as its ZoomState says. It redraws on every state change and
 * then tells its ImageZoomViewHandler the new zoom and pan. Its AspectQuotient follows the view
 * and bitmap sizes.
 */
public class ImageZoomView extends View implements Observer {
	private Bitmap bitmap = null;
	private ZoomState state = null;
	private AspectQuotient aspectQuotient = new AspectQuotient();
	private ImageZoomViewHandler handler = null;
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Rect rectSrc = new Rect();	//part of the bitmap drawn
	private RectF rectDst = new RectF();	//where it is drawn in the view

	public ImageZoomView(Context c, AttributeSet a) {
		super(c, a);
	}

	public void setImage(Bitmap b) {
		bitmap = b;
		UpdateAspectQuotient();
		invalidate();
	}

	public void setZoomState(ZoomState s) {
		if (state != null) {
			state.deleteObserver(this);
		}
		state = s;
		state.addObserver(this);
		invalidate();
	}

	public void SetImageZoomViewHandler(ImageZoomViewHandler h) {
		handler = h;
	}

	public AspectQuotient getAspectQuotient() {
		return aspectQuotient;
	}

	private void UpdateAspectQuotient() {
		if (bitmap != null) {
			aspectQuotient.updateAspectQuotient(getWidth(), getHeight(), bitmap.getWidth(), bitmap.getHeight());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		UpdateAspectQuotient();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null || state == null) {
			return;
		}
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		if (viewWidth == 0 || viewHeight == 0) {
			return;
		}
		float q = aspectQuotient.get();
		float panX = state.getPanX();
		float panY = state.getPanY();
		// View pixels per bitmap pixel along each axis
		float scaleX = state.getZoomX(q) * viewWidth / bitmapWidth;
		float scaleY = state.getZoomY(q) * viewHeight / bitmapHeight;

		// The view shows viewWidth / scaleX bitmap pixels centred on the pan point.
		float srcLeft = panX * bitmapWidth - viewWidth / (2.0f * scaleX);
		float srcTop = panY * bitmapHeight - viewHeight / (2.0f * scaleY);
		float srcRight = srcLeft + viewWidth / scaleX;
		float srcBottom = srcTop + viewHeight / scaleY;
		rectDst.set(0, 0, viewWidth, viewHeight);

		// Parts outside the bitmap are cut off, and the destination shrinks with them.
		if (srcLeft < 0) {
			rectDst.left += -srcLeft * scaleX;
			srcLeft = 0;
		}
		if (srcRight > bitmapWidth) {
			rectDst.right -= (srcRight - bitmapWidth) * scaleX;
			srcRight = bitmapWidth;
		}
		if (srcTop < 0) {
			rectDst.top += -srcTop * scaleY;
			srcTop = 0;
		}
		if (srcBottom > bitmapHeight) {
			rectDst.bottom -= (srcBottom - bitmapHeight) * scaleY;
			srcBottom = bitmapHeight;
		}
		rectSrc.set(Math.round(srcLeft), Math.round(srcTop), Math.round(srcRight), Math.round(srcBottom));
		canvas.drawBitmap(bitmap, rectSrc, rectDst, paint);
	}

	/**
	 * The zoom state changed: redraw and tell the handler.
	 */
	public void update(Observable observable, Object data) {
		invalidate();
		if (handler != null) {
			float q = aspectQuotient.get();
			handler.Update(state.getZoomX(q), state.getZoomY(q), state.getPanX(), state.getPanY());
		}
	}
}
