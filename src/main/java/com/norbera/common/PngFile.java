package com.norbera.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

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
		return EPUtility.CreateBitampFromAssets(context, "data/" + filePath);
	}
}
