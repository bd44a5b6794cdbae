package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A session row: the category image as a strip on the left, then an optional sub-session label,
 * the title, the date and time, and the location; on the right the mini icons for scheduled,
 * noted and liked sessions. The parts carry the tags "catimg", "subsession", "title", "date",
 * "location", "schedule", "note" and "like", so the static setters can refill a row that a list
 * recycles (NorbeRaViewFactory.FillSessionCellView).
 */
public class DefinesSessionCellView extends DefinesView {

	private String title = "";
	private String date = "";
	private String loc = "";
	private String start = "";
	private String end = "";
	private String img = "";	//asset path of the category image, e.g. event_images/cat_bg_3.png
	private String imgPath = "";	//downloaded copy of the category image, preferred when set
	private String text = "";	//sub-session label, empty for a top level session
	private boolean sched = false;
	private boolean note = false;
	private boolean like = false;

	public DefinesSessionCellView(Activity a) {
		super(a);
		activity = a;
	}

	public void SetImgPath(String s) {
		if (s != null)
			imgPath = s;
		else imgPath = "";
	}

	public void SetParameters(String title, String date, String loc, String start, String end, String img, String text, boolean sched, boolean note, boolean like) {
		this.title = (title != null) ? title : "";
		this.date = (date != null) ? date : "";
		this.loc = (loc != null) ? loc : "";
		this.start = (start != null) ? start : "";
		this.end = (end != null) ? end : "";
		this.img = (img != null) ? img : "";
		this.text = (text != null) ? text : "";
		this.sched = sched;
		this.note = note;
		this.like = like;
	}

	@Override
	public View BuildView(Context context) {
		int cellHeight = EPUtility.PixelHeight(80);
		int txColor = Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR);

		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setBackgroundColor(Color.TRANSPARENT);
		horLayout.setMinimumHeight(cellHeight);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView catIv = new ImageView(context);
		catIv.setTag("catimg");
		catIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		horLayout.addView(catIv, new LinearLayout.LayoutParams(EPUtility.PixelWidth(12), ViewGroup.LayoutParams.FILL_PARENT));

		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);
		verLayout.setGravity(Gravity.CENTER_VERTICAL);
		verLayout.setPadding(EPUtility.PixelSize10(), EPUtility.PixelSize5(), EPUtility.PixelSize5(), EPUtility.PixelSize5());

		TextView subTv = new TextView(context);
		subTv.setTag("subsession");
		subTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		subTv.setTypeface(Typeface.DEFAULT_BOLD);
		subTv.setTextColor(Color.GRAY);
		subTv.setSingleLine();
		verLayout.addView(subTv);

		TextView titleTv = new TextView(context);
		titleTv.setTag("title");
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		titleTv.setTypeface(Typeface.DEFAULT_BOLD);
		titleTv.setTextColor(txColor);
		titleTv.setMaxLines(2);
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		verLayout.addView(titleTv);

		TextView dateTv = new TextView(context);
		dateTv.setTag("date");
		dateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		dateTv.setTextColor(Color.GRAY);
		dateTv.setSingleLine();
		verLayout.addView(dateTv);

		TextView locTv = new TextView(context);
		locTv.setTag("location");
		locTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		locTv.setTextColor(Color.GRAY);
		locTv.setSingleLine();
		locTv.setEllipsize(TextUtils.TruncateAt.END);
		verLayout.addView(locTv);

		horLayout.addView(verLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

		LinearLayout miniLayout = new LinearLayout(context);
		miniLayout.setOrientation(LinearLayout.VERTICAL);
		miniLayout.setGravity(Gravity.CENTER);
		miniLayout.setPadding(0, EPUtility.PixelSize5(), EPUtility.PixelSize5(), EPUtility.PixelSize5());
		AddMiniIcon(context, miniLayout, "mini_schedule", "schedule");
		AddMiniIcon(context, miniLayout, "mini_note", "note");
		AddMiniIcon(context, miniLayout, "mini_star", "like");
		horLayout.addView(miniLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));

		SetTitle(horLayout, title);
		SetDate(horLayout, date, start, end);
		SetLocation(horLayout, loc);
		SetMiniIcon(horLayout, sched, "schedule");
		SetMiniIcon(horLayout, note, "note");
		SetMiniIcon(horLayout, like, "like");
		subTv.setText(text);
		if (text.equals(""))
			subTv.setVisibility(View.GONE);
		SetImagePath(activity, horLayout, imgPath, img);

		view = horLayout;
		return horLayout;
	}

	/**
	 * A hidden mini icon box: 20x20 px, or 30x30 on high density screens, like the other rows.
	 * The person rows (DefinesSpeakerView) use it too.
	 */
	static void AddMiniIcon(Context context, LinearLayout layout, String imageName, String tag) {
		int width = 20;
		if (NorbeRaActivity.bHighDensity)
			width = 30;
		ImageView iv = new ImageView(context);
		iv.setTag(tag);
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iv.setBackgroundColor(Color.TRANSPARENT);
		iv.setPadding(2, 2, 2, 2);
		Bitmap bmp = ApplicationData.GetBitmap(imageName, context);
		if (bmp != null)
			iv.setImageDrawable(new BitmapDrawable(context.getResources(), bmp));
		iv.setVisibility(View.INVISIBLE);
		layout.addView(iv, new LinearLayout.LayoutParams(width, width));
	}

	public static void SetTitle(View v, String s) {
		TextView tv = (TextView)v.findViewWithTag("title");
		if (tv != null)
			tv.setText(s);
	}

	/**
	 * Shows "date  start - end"; the end time is left out when empty.
	 */
	public static void SetDate(View v, String date, String start, String end) {
		TextView tv = (TextView)v.findViewWithTag("date");
		if (tv == null)
			return;
		String str = (date != null) ? date : "";
		if (start != null && !start.equals("")) {
			if (!str.equals(""))
				str += "  ";
			str += start;
			if (end != null && !end.equals(""))
				str += " - " + end;
		}
		tv.setText(str);
	}

	public static void SetLocation(View v, String loc) {
		TextView tv = (TextView)v.findViewWithTag("location");
		if (tv == null)
			return;
		tv.setText(loc);
		if (loc == null || loc.equals(""))
			tv.setVisibility(View.GONE);
		else tv.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows or hides the mini icon tagged name ("schedule", "note" or "like"); a hidden icon
	 * keeps its place.
	 */
	public static void SetMiniIcon(View v, boolean b, String name) {
		DefinesStandardMediaView.SetMiniIcon(v, b, name);
	}

	/**
	 * Shows the sub-session label (EP_SUBSESSION_TITLE in capitals) or hides it.
	 */
	public static void SetSubsessionShow(View v, boolean b) {
		TextView tv = (TextView)v.findViewWithTag("subsession");
		if (tv == null)
			return;
		if (b) {
			tv.setText(ApplicationData.Get(v.getContext()).EP_SUBSESSION_TITLE.toUpperCase());
			tv.setVisibility(View.VISIBLE);
		}
		else tv.setVisibility(View.GONE);
	}

	/**
	 * The category strip shows the downloaded image at path when there is one, otherwise the
	 * asset img; a bare folder name (no category) leaves the strip empty.
	 */
	public static void SetImagePath(Activity a, View v, String path, String img) {
		ImageView iv = (ImageView)v.findViewWithTag("catimg");
		if (iv == null)
			return;
		Context context = (a != null) ? a : v.getContext();
		if (DefinesImageView.SetImageFromFile(iv, path))
			return;
		if (img != null && !img.equals("") && !img.endsWith("/")) {
			Bitmap bmp = EPUtility.CreateBitampFromAssets(context, img);
			if (bmp != null) {
				iv.setImageDrawable(new BitmapDrawable(context.getResources(), bmp));
				return;
			}
		}
		iv.setImageDrawable(null);
	}
}
