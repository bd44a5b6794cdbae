package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A business card for contact idx of a contacts (speakers-shaped) XML: name, title and
 * organisation, then phone, e-mail, web site and note, with Edit and Delete buttons. The
 * buttons and the phone, e-mail and web-site lines are tagged "edit", "delete", "phone",
 * "email" and "url", carry the contact index as their view id and go to the click listener;
 * the web site is shown without its "http://". With bCell the card is a full-width list row,
 * otherwise a framed card sized for a gallery page. UpdateView refills a card with another
 * contact.
 */
@SuppressWarnings("deprecation")
public class DefinesContactCardView extends DefinesView {

	private SpeakersXml xml = null;
	private int idx = 0;	//contact index in xml
	private boolean bCell = false;	//list row instead of gallery card
	private View.OnClickListener listener = null;

	public DefinesContactCardView(Activity a, SpeakersXml xml, int idx, boolean b, View.OnClickListener l) {
		super(a);
		activity = a;
		this.xml = xml;
		this.idx = idx;
		bCell = b;
		listener = l;
		bgColor = Color.WHITE;
		fgColor = Color.BLACK;
	}

	@Override
	public View BuildView(Context context) {
		LinearLayout card = new LinearLayout(context);
		card.setOrientation(LinearLayout.VERTICAL);
		int pad = EPUtility.PixelSize10();
		card.setPadding(pad, pad, pad, pad);
		if (bCell) {
			card.setBackgroundColor(bgColor);
			card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		else {
			GradientDrawable frame = new GradientDrawable();
			frame.setColor(bgColor);
			frame.setStroke(2, Color.LTGRAY);
			frame.setCornerRadius(EPUtility.PixelSize10());
			card.setBackgroundDrawable(frame);
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// a Gallery reads its pages' layout params as Gallery.LayoutParams
			card.setLayoutParams(new Gallery.LayoutParams((metrics.widthPixels * 9) / 10, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		LinearLayout headLayout = new LinearLayout(context);
		headLayout.setOrientation(LinearLayout.HORIZONTAL);
		headLayout.setGravity(Gravity.CENTER_VERTICAL);
		TextView nameTv = CreateText(context, "name", 20, true, fgColor, false);
		headLayout.addView(nameTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		headLayout.addView(CreateButton(context, "edit", EPLocal.GetString(EPLocal.LOC_EDIT)));
		headLayout.addView(CreateButton(context, "delete", EPLocal.GetString(EPLocal.LOC_DELETE)));
		card.addView(headLayout);

		card.addView(CreateText(context, "title", 14, false, Color.DKGRAY, false));
		card.addView(CreateText(context, "org", 14, false, Color.DKGRAY, false));
		card.addView(CreateText(context, "phone", 14, false, 0xFF0505AA, true));
		card.addView(CreateText(context, "email", 14, false, 0xFF0505AA, true));
		card.addView(CreateText(context, "url", 14, false, 0xFF0505AA, true));
		card.addView(CreateText(context, "note", 13, false, Color.GRAY, false));

		UpdateView(context, card, xml, idx);
		view = card;
		return card;
	}

	private TextView CreateText(Context context, String tag, int size, boolean bold, int color, boolean clickable) {
		TextView tv = new TextView(context);
		tv.setTag(tag);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		if (bold)
			tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setTextColor(color);
		tv.setPadding(0, 2, 0, 2);
		if (clickable) {
			tv.setOnClickListener(listener);
			// a focusable child would stop a list row from taking row taps
			tv.setFocusable(false);
		}
		return tv;
	}

	private Button CreateButton(Context context, String tag, String label) {
		Button button = new Button(context);
		button.setTag(tag);
		button.setText(label);
		button.setFocusable(false);
		button.setOnClickListener(listener);
		return button;
	}

	/**
	 * Refills card v (built by BuildView) with contact idx of xml and moves the index onto its
	 * clickable parts. Empty lines are hidden.
	 */
	public static View UpdateView(Context c, View v, SpeakersXml xml, int idx) {
		String first = "", last = "", title = "", org = "", phone = "", email = "", url = "", note = "";
		NorbeRaElement person = null;
		// null when idx is out of range
		if (xml != null)
			person = xml.GetElement(idx);
		if (person != null) {
			first = person.GetAttribute("first");
			last = person.GetAttribute("last");
			title = person.GetSubValue("Title");
			org = person.GetSubValue("Org");
			phone = person.GetSubValue("Phone");
			email = person.GetSubValue("Email");
			url = person.GetSubValue("URL");
			note = person.GetSubValue("Note");
		}
		if (url.startsWith("http://"))
			url = url.substring(7);

		String name = (first + " " + last).trim();
		if (name.equals(""))
			name = EPLocal.GetString(EPLocal.LOC_ENTER_CONTACT_INFO);

		SetLine(v, "name", name, idx);
		SetLine(v, "title", title, idx);
		SetLine(v, "org", org, idx);
		SetLine(v, "phone", phone, idx);
		SetLine(v, "email", email, idx);
		SetLine(v, "url", url, idx);
		SetLine(v, "note", note, idx);
		View edit = v.findViewWithTag("edit");
		if (edit != null)
			edit.setId(idx);
		View delete = v.findViewWithTag("delete");
		if (delete != null)
			delete.setId(idx);
		return v;
	}

	private static void SetLine(View v, String tag, String text, int idx) {
		TextView tv = (TextView)v.findViewWithTag(tag);
		if (tv == null)
			return;
		tv.setId(idx);
		tv.setText(text);
		tv.setVisibility(text.equals("") ? View.GONE : View.VISIBLE);
	}
}
