package com.norbera.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a received bitmap into its image view. It must run on the UI thread (Activity.runOnUiThread).
 */
public class ImageDisplayer implements Runnable {
	private Bitmap bitmap;
	private ImageView imageView;

	ImageDisplayer(Bitmap bitmap, ImageView imageView) {
		this.bitmap = bitmap;
		this.imageView = imageView;
	}

	public ImageView GetCurrentImageView() {
		return imageView;
	}

	public void run() {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
