package com.norbera.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A PNG image: a manifest item such as "./sponsor_0.png", or a bare name such as "splash" (the
 * file is then "splash.png").
 */
public class PngFile extends ManifestItem {

	public PngFile(String name) {
		super(name, "");
		manifestType = ManifestType.ManifestTypePng;
		if (!filePath.toLowerCase().endsWith(".png")) {
			filePath = filePath + ".png";
		}
	}

	/**
	 * Decodes the local copy in the event folder, else the bundled asset data/<file>. Null when
	 * neither can be read.
	 */
	public Bitmap GetBitmap(Context context) {
		String path = GetLocalFilePath(context);
		if (new File(path).exists()) {
			Bitmap bmp = BitmapFactory.decodeFile(path);
			if (bmp != null) {
				return bmp;
			}
		}
		Bitmap bmp = null;
		try {
			InputStream is = context.getAssets().open("data/" + filePath);
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (IOException e) {
			Log.e("PngFile", "Unable to read " + filePath);
		}
		return bmp;
	}
}
