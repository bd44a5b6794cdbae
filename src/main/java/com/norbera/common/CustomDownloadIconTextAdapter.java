package com.norbera.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter whose rows are an icon followed by a name. names and icons are index-aligned. An
 * icon is an asset image path ("images/x_sta_b.png"), an http URL that is downloaded when the row
 * is first shown, a drawable resource name, or "" for no icon.
 */
public class CustomDownloadIconTextAdapter extends BaseAdapter {
	private ArrayList<String> names = null;	//row titles
	private ArrayList<String> icons = null;	//row icons, same order as names
	/**
	 * Icons already loaded, by icon string, so scrolling does not decode or download them again.
	 */
	private HashMap<String, Drawable> iconCache = new HashMap<String, Drawable>();
	
	public CustomDownloadIconTextAdapter(ArrayList<String> names, ArrayList<String> icons) {
		this.names = names;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int p) {
		return names.get(p);
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	@Override
	public View getView(int p, View v, ViewGroup g) {
		Context context = g.getContext();
		
		// A row is rebuilt each time; a recycled row could still be waiting for a download that
		// belongs to another position.
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);
		rowLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rowLayout.setMinimumHeight(EPUtility.PixelHeight(50));
		rowLayout.setPadding(EPUtility.PixelSize10(), EPUtility.PixelSize5(), EPUtility.PixelSize10(), EPUtility.PixelSize5());
		
		ImageView iv = new ImageView(context);
		int iconSize = EPUtility.PixelWidth(30);
		iv.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setBackgroundColor(Color.TRANSPARENT);
		
		String icon = "";
		if (p < icons.size()) {
			icon = icons.get(p);
		}
		if (icon.length() > 0) {
			SetIcon(context, iv, icon);
		}
		else {
			iv.setVisibility(View.INVISIBLE);
		}
		rowLayout.addView(iv);
		
		TextView tv = new TextView(context);
		tv.setText(names.get(p));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		tv.setTextColor(Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR));
		tv.setBackgroundColor(Color.TRANSPARENT);
		tv.setPadding(EPUtility.PixelSize10(), 0, 0, 0);
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rowLayout.addView(tv);
		
		return rowLayout;
	}
	
	/**
	 * Puts the icon into iv: from the cache, from a download (http), or from the assets or
	 * resources (GetIconDrawable).
	 */
	private void SetIcon(Context context, final ImageView iv, final String icon) {
		Drawable cached = iconCache.get(icon);
		if (cached != null) {
			iv.setImageDrawable(cached);
			return;
		}
		
		if (EPUtility.IsHTTP(icon)) {
			// The receiver downloads on its own thread; its displayer sets the image and has to
			// run on the UI thread, so it is posted to the row's image view.
			new ImageReceiver(icon, new ImageReceivedCallback() {
				public void onImageReceived(final ImageDisplayer displayer) {
					iv.post(new Runnable() {
						public void run() {
							displayer.run();
							if (iv.getDrawable() != null) {
								iconCache.put(icon, iv.getDrawable());
							}
						}
					});
				}
			}, iv);
		}
		else {
			Drawable drawable = GetIconDrawable(context, icon);
			if (drawable != null) {
				iconCache.put(icon, drawable);
				iv.setImageDrawable(drawable);
			}
		}
	}
	
	/**
	 * Loads a local icon, shared by the list rows and the icon header views. A path (with '/' or
	 * '.') is an asset image; a bare name is a drawable resource, or else the asset
	 * "images/<name>.png". Asset images are drawn at the same density as the tab icons. Returns
	 * null when nothing is found.
	 */
	static Drawable GetIconDrawable(Context context, String icon) {
		Resources res = context.getResources();
		String path = icon;
		if (icon.indexOf('/') < 0 && icon.indexOf('.') < 0) {
			int resID = ApplicationData.GetDrawableResourceWithOptions(icon, context, true);
			if (resID != 0) {
				return res.getDrawable(resID);
			}
			path = "images/" + icon + ".png";
		}
		Bitmap bmp = EPUtility.CreateBitampFromAssets(context, path);
		if (bmp == null) {
			Log.e("CustomDownloadIconTextAdapter", "Unable to load icon: " + icon);
			return null;
		}
		BitmapDrawable drawable = new BitmapDrawable(res, bmp);
		if (NorbeRaActivity.bHighDensity && NorbeRaActivity.iDensity > DisplayMetrics.DENSITY_HIGH) {
			drawable.setTargetDensity(DisplayMetrics.DENSITY_HIGH);
		}
		else {
			drawable.setTargetDensity(DisplayMetrics.DENSITY_MEDIUM);
		}
		return drawable;
	}
}
