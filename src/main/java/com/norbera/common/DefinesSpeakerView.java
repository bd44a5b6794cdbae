package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A person row (speaker, member): the photo on the left, then the name, the professional title
 * and the organisation, and the note and like mini icons on the right. The parts carry the tags
 * "icon", "name", "title", "org", "note" and "like", and the row view carries this object as
 * its tag, so a list can recycle a row: set new values on the same object and call
 * BuildViewFromTags with the old row. A photo that arrives from the image library is reported
 * to the DefinesSpeakerViewHandler, which redraws its list.
 */
public class DefinesSpeakerView extends DefinesStandardMediaView {

	private DefinesSpeakerViewHandler speakerHandler = null;
	private String name = "";	//full name
	private boolean bNoteIcon = false;
	private boolean bLikeIcon = false;
	private boolean bFlagsSet = false;	//true once SetParameters gave the note and like flags

	public DefinesSpeakerView(Context context, DefinesSpeakerViewHandler h) {
		super(context);
		speakerHandler = h;
	}

	public void SetName(String s) {
		if (s != null)
			name = s.trim();
		else name = "";
	}

	/**
	 * The name becomes "first last"; title is the professional title and org the organisation.
	 */
	public void SetParameters(String first, String last, String title, String org, boolean note, boolean like) {
		String full = "";
		if (first != null)
			full += first.trim();
		if (last != null && !last.trim().equals("")) {
			if (!full.equals(""))
				full += " ";
			full += last.trim();
		}
		SetName(full);
		SetTitle(title != null ? title : "");
		SetSubTitle(org);
		bNoteIcon = note;
		bLikeIcon = like;
		bFlagsSet = true;
	}

	@Override
	public View BuildView(Context context) {
		int imgWidth = EPUtility.PixelWidth(80);
		int imgHeight = EPUtility.PixelHeight(80);
		int txColor = Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR);

		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setGravity(Gravity.CENTER_VERTICAL);
		horLayout.setBackgroundColor(Color.TRANSPARENT);
		horLayout.setMinimumHeight(imgHeight);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView iv = new ImageView(context);
		iv.setTag("icon");
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setAdjustViewBounds(true);
		iv.setBackgroundColor(Color.TRANSPARENT);
		iv.setPadding(EPUtility.PixelSize5(), EPUtility.PixelSize5(), EPUtility.PixelSize5(), EPUtility.PixelSize5());
		horLayout.addView(iv, new LinearLayout.LayoutParams(imgWidth, imgHeight));

		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);
		verLayout.setGravity(Gravity.CENTER_VERTICAL);
		verLayout.setPadding(EPUtility.PixelSize10(), EPUtility.PixelSize5(), EPUtility.PixelSize5(), EPUtility.PixelSize5());
		verLayout.addView(CreateText(context, "name", 16, true, txColor));
		verLayout.addView(CreateText(context, "title", 13, false, Color.GRAY));
		verLayout.addView(CreateText(context, "org", 13, false, Color.GRAY));
		horLayout.addView(verLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

		LinearLayout miniLayout = new LinearLayout(context);
		miniLayout.setOrientation(LinearLayout.VERTICAL);
		miniLayout.setGravity(Gravity.CENTER);
		miniLayout.setPadding(0, 0, EPUtility.PixelSize5(), 0);
		// hidden until BuildViewFromTags (or the caller, through SetMiniIcon) shows them
		DefinesSessionCellView.AddMiniIcon(context, miniLayout, "mini_note", "note");
		DefinesSessionCellView.AddMiniIcon(context, miniLayout, "mini_star", "like");
		horLayout.addView(miniLayout);

		view = horLayout;
		return BuildViewFromTags(context, horLayout);
	}

	private static TextView CreateText(Context context, String tag, int size, boolean bold, int color) {
		TextView tv = new TextView(context);
		tv.setTag(tag);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		if (bold)
			tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setTextColor(color);
		tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.END);
		return tv;
	}

	private static void SetText(View v, String tag, String text) {
		TextView tv = (TextView)v.findViewWithTag(tag);
		if (tv == null)
			return;
		tv.setText(text);
		tv.setVisibility(text.equals("") ? View.GONE : View.VISIBLE);
	}

	/**
	 * Fills the tagged parts of v (built by BuildView, possibly for another person) with this
	 * object's values and starts loading the photo. The note and like icons are set only when
	 * SetParameters gave them; otherwise the caller sets them with SetMiniIcon.
	 */
	public View BuildViewFromTags(Context c, View v) {
		v.setTag(this);
		SetText(v, "name", name);
		SetText(v, "title", title);
		SetText(v, "org", subTitle);
		if (bFlagsSet) {
			SetMiniIcon(v, bNoteIcon, "note");
			SetMiniIcon(v, bLikeIcon, "like");
		}

		ImageView iv = (ImageView)v.findViewWithTag("icon");
		if (iv != null) {
			iconIv = iv;
			url = iconImg;
			int defRes = 0;
			if (defaultIconImg != null && !defaultIconImg.equals(""))
				defRes = ApplicationData.GetDrawableResource(defaultIconImg, c);
			iv.setImageDrawable(null);
			if (iconImg.equals("") && defRes == 0) {
				iv.setVisibility(View.GONE);
			}
			else {
				iv.setVisibility(View.VISIBLE);
				imageLibrary = ApplicationData.Get(c).GetImageLibrary(c);
				if (DefinesImageView.BuildImageView(c, iconImg, iv, storeImages, defRes, imageLibrary, this, false) == false)
					Log.e("DefinesSpeakerView", "BuildImageView failed: " + iconImg);
			}
		}
		return v;
	}

	@Override
	public void DownloadLibraryUpdate(String download_key) {
		boolean mine = url.equals(download_key);
		DefinesImageView.DownloadLibraryUpdate(url, download_key, iconIv, imageLibrary, this);
		if (mine && speakerHandler != null)
			speakerHandler.OnDefinesSpeakerViewUpdate(download_key);
	}

	@Override
	public void DownloadLibraryUpdateFailed(String download_key) {
		boolean mine = url.equals(download_key);
		DefinesImageView.DownloadLibraryUpdateFailed(url, download_key, iconIv, 0, imageLibrary, this);
		if (mine && speakerHandler != null)
			speakerHandler.OnDefinesSpeakerViewUpdateFailed(download_key);
	}
}
