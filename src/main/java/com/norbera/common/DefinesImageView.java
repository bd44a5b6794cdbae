package com.norbera.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Shows one image. The name decides where it comes from: an http URL is fetched through a
 * DownloadLibrary (the application image library unless another is given), an absolute path is
 * read from disk, and any other name is looked up in the event folder, then in the assets, then
 * among the drawable resources. The static helpers are shared by the other views that show
 * downloadable images.
 */
public class DefinesImageView extends DefinesView implements DownloadLibraryHandler {

	protected String img = "";	//image name, path or URL
	protected int defaultImgRes = 0;	//drawable shown while loading or when the image is missing
	protected ImageView iv = null;	//the image view built last
	protected DefinesImageViewHandler handler = null;	//told when a downloaded image arrives
	protected DownloadLibrary imageLibrary = null;

	public DefinesImageView(Context context, DefinesImageViewHandler h) {
		super(context);
		handler = h;
	}

	public void SetImage(String s) {
		if (s != null)
			img = s;
		else img = "";
	}

	/**
	 * The image centred in a layout painted with the background color.
	 */
	@Override
	public View BuildView(Context context) {
		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.HORIZONTAL);
		linLayout.setGravity(Gravity.CENTER);
		linLayout.setBackgroundColor(bgColor);
		linLayout.addView(BuildView2(context));
		view = linLayout;
		return linLayout;
	}

	/**
	 * The bare image view, with no surrounding layout.
	 */
	public View BuildView2(Context c) {
		iv = new ImageView(c);
		iv.setBackgroundColor(bgColor);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setAdjustViewBounds(true);
		imageLibrary = ApplicationData.Get(c).GetImageLibrary(c);
		if (BuildImageView(c, img, iv, storeImages, defaultImgRes, imageLibrary, this, false) == false) {
			Log.e("DefinesImageView", "BuildImageView failed: " + img);
		}
		if (view == null)
			view = iv;
		return iv;
	}

	/**
	 * Fills iv with img. With bStore an http image goes through the library lib (the application
	 * image library when lib is null): a local copy is shown at once, otherwise defRes is shown, h
	 * is registered for the library's notices and the URL is queued. Without bStore the image is
	 * streamed by an ImageReceiver, which needs h to be an ImageReceivedCallback. bReset drops a
	 * library entry whose file has gone missing, so that it is fetched again. Returns false when
	 * nothing could be shown yet.
	 */
	public static boolean BuildImageView(Context c, String img, ImageView iv, boolean bStore, int defRes, DownloadLibrary lib, DownloadLibraryHandler h, boolean bReset) {
		if (img == null || img.equals("")) {
			if (defRes != 0)
				iv.setImageResource(defRes);
			return defRes != 0;
		}
		if (EPUtility.IsHTTP(img)) {
			if (bStore) {
				if (lib == null)
					lib = ApplicationData.Get(c).GetImageLibrary(c);
				DownloadLibraryItem item = lib.GetItem(img);
				if (item != null && item.GetLocal() && SetImageFromFile(iv, item.GetFilePath())) {
					return true;
				}
				if (defRes != 0)
					iv.setImageResource(defRes);
				if (h != null)
					lib.Register(h);
				if (item == null) {
					lib.AddItem(img);
				}
				else if (bReset && item.GetLocal()) {
					// The entry says local but its file is gone
					lib.ResetItem(img);
				}
				lib.AddNextToDownload();
				return true;
			}
			if (defRes != 0)
				iv.setImageResource(defRes);
			if (h instanceof ImageReceivedCallback) {
				try {
					new ImageReceiver(img, (ImageReceivedCallback)h, iv);
				}
				catch (Exception e) {
					Log.e("DefinesImageView", "ImageReceiver: " + e.getLocalizedMessage());
					return false;
				}
			}
			return true;
		}
		if (img.startsWith("/")) {
			if (SetImageFromFile(iv, img))
				return true;
		}
		else {
			// a copy in the event folder wins over the bundled asset
			String localPath = ApplicationData.GetLocalPath(c, img);
			if (SetImageFromFile(iv, localPath))
				return true;
			Bitmap bmp = GetAssetBitmap(c, img);
			if (bmp != null) {
				iv.setImageBitmap(bmp);
				return true;
			}
			int resId = ApplicationData.GetDrawableResourceWithOptions(StripExtension(EPUtility.GetLastPathItemFromString(img)), c, true);
			if (resId != 0) {
				iv.setImageResource(resId);
				return true;
			}
		}
		Log.i("DefinesImageView", "Image not found: " + img);
		if (defRes != 0) {
			iv.setImageResource(defRes);
			return true;
		}
		return false;
	}

	/**
	 * For a finished download of url: h is unregistered from lib and the file is shown in iv.
	 * Notices for other keys are ignored.
	 */
	public static void DownloadLibraryUpdate(String url, String key, ImageView iv, DownloadLibrary lib, DownloadLibraryHandler h) {
		if (url == null || !url.equals(key))
			return;
		Log.i("DefinesImageView", "DownloadLibraryUpdate: " + key);
		if (lib == null)
			return;
		lib.UnRegister(h);
		DownloadLibraryItem item = lib.GetItem(url);
		if (item != null && iv != null) {
			SetImageFromFile(iv, item.GetFilePath());
		}
	}

	/**
	 * For a failed download of url: h is unregistered from lib and iv shows res when it is not 0.
	 */
	public static void DownloadLibraryUpdateFailed(String url, String key, ImageView iv, int res, DownloadLibrary lib, DownloadLibraryHandler h) {
		if (url == null || !url.equals(key))
			return;
		Log.e("DefinesImageView", "DownloadLibraryUpdateFailed: " + key);
		if (lib != null)
			lib.UnRegister(h);
		if (iv != null && res != 0)
			iv.setImageResource(res);
	}

	/**
	 * Shows the image file at path in iv. False when there is no such file or it does not decode.
	 */
	static boolean SetImageFromFile(ImageView iv, String path) {
		if (path == null || path.equals(""))
			return false;
		File file = new File(path);
		if (!file.exists() || file.isDirectory())
			return false;
		try {
			Drawable d = Drawable.createFromPath(path);
			if (d == null)
				return false;
			iv.setImageDrawable(d);
			return true;
		}
		catch (OutOfMemoryError e) {
			Log.e("DefinesImageView", "OutOfMemoryError: " + e.getLocalizedMessage());
		}
		return false;
	}

	/**
	 * A name with an extension is tried as an asset path and under images/; a bare name as
	 * images/name.png and then event_images/name.png.
	 */
	private static Bitmap GetAssetBitmap(Context c, String img) {
		Bitmap bmp = null;
		if (EPUtility.GetLastPathItemFromString(img).contains(".")) {
			bmp = EPUtility.CreateBitampFromAssets(c, img);
			if (bmp == null)
				bmp = EPUtility.CreateBitampFromAssets(c, "images/" + img);
		}
		else {
			bmp = EPUtility.CreateBitampFromAssets(c, "images/" + img + ".png");
			if (bmp == null)
				bmp = EPUtility.CreateBitampFromAssets(c, "event_images/" + img + ".png");
		}
		return bmp;
	}

	private static String StripExtension(String name) {
		int idx = name.lastIndexOf('.');
		if (idx > 0)
			return name.substring(0, idx);
		return name;
	}

	public void DownloadLibraryUpdate(String key) {
		boolean mine = img.equals(key);
		DownloadLibraryUpdate(img, key, iv, imageLibrary, this);
		if (mine && handler != null)
			handler.OnDefinesImageViewUpdate(key);
	}

	public void DownloadLibraryUpdateFailed(String key) {
		boolean mine = img.equals(key);
		DownloadLibraryUpdateFailed(img, key, iv, defaultImgRes, imageLibrary, this);
		if (mine && handler != null)
			handler.OnDefinesImageViewUpdateFailed(key);
	}

	public void DownloadLibraryAuthenticationError(String key) {
	}

	public void DownloadLibraryUpdatePercent(String key, int percent) {
	}
}
