package com.norbera.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an image in the background as soon as it is made, then hands an ImageDisplayer for the
 * image view to the callback on the UI thread. Nothing is handed back when the image cannot be
 * fetched or decoded.
 */
public class ImageReceiver extends Thread {
	private String url;
	private ImageReceivedCallback callback;
	private ImageView imageView;

	public ImageReceiver(String url, ImageReceivedCallback cb, ImageView iv) {
		this.url = url;
		this.callback = cb;
		this.imageView = iv;
		start();
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("ImageReceiver", "HTTP " + conn.getResponseCode() + ": " + url);
				return;
			}
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			if (bitmap == null) {
				Log.e("ImageReceiver", "Unable to decode: " + url);
				return;
			}
			final ImageDisplayer displayer = new ImageDisplayer(bitmap, imageView);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.onImageReceived(displayer);
				}
			});
		} catch (IOException e) {
			Log.e("ImageReceiver", "IOException: " + e.getLocalizedMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
