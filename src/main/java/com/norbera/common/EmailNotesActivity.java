/*
 * Shows a screen that explains the notes report and offers one Email button; a click builds the
 * report and passes its HTML to a mail app. The base activity hands its view to SetHandler, and
 * registering this class there makes the view ask DefinesBasicViewItemView for its content. The
 * button carries the tag "email:send", which onClick matches to start SendReport, and every other
 * click goes to the base class. The single EmailNotes object is made in BeforeActivityCreated and
 * reused for every send.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "EmailNotes": explains the report and, on Email, builds it from the user's notes and likes with
 * EmailNotes and hands the HTML to a mail app.
 */
public class EmailNotesActivity extends NorbeRaActivity implements DefinesBasicViewHandler, View.OnClickListener {
	private DefinesBasicView definesBasicView = null;
	private EmailNotes emailNotes = null;

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		// The sections it includes follow the layout's tabs.
		emailNotes = new EmailNotes(this);
		return true;
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		// The view passed in must be a DefinesBasicView, because no fallback view is created here;
		// registering this class is what lets the view call back for its item view.
		definesBasicView = (DefinesBasicView) definesView;
		definesBasicView.SetHandler(this);
		return definesView;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int tabIndex) {
	}

	@Override
	public View DefinesBasicViewItemView() {
		Context context = getBaseContext();
		// The colours are hex strings from ApplicationData, parsed each time the view is built;
		// Color.parseColor throws on a string it cannot read.
		int fgColor = Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR);

		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.VERTICAL);
		linLayout.setBackgroundColor(Color.parseColor(ApplicationData.Get(context).EP_BACKGROUND_COLOR));
		linLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		linLayout.setPadding(10, 10, 10, 10);

		LinearLayout bannerLayout = new LinearLayout(context);
		bannerLayout.setOrientation(LinearLayout.HORIZONTAL);
		bannerLayout.setGravity(Gravity.CENTER_VERTICAL);
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(ApplicationData.GetBitmap("nav_email", context));
		iv.setPadding(0, 0, 10, 0);
		bannerLayout.addView(iv);
		TextView titleView = new TextView(context);
		titleView.setTextColor(fgColor);
		titleView.setTextSize(20);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setText(EPLocal.GetString(EPLocal.LOC_EMAIL_NOTES));
		bannerLayout.addView(titleView);
		linLayout.addView(bannerLayout);

		TextView descView = new TextView(context);
		descView.setTextColor(fgColor);
		descView.setTextSize(16);
		descView.setPadding(0, 15, 0, 15);
		descView.setText(EPLocal.GetString(EPLocal.LOC_EMAIL_NOTES_DESCRIPTION));
		linLayout.addView(descView);

		Button emailButton = new Button(context);
		emailButton.setText(EPLocal.GetString(EPLocal.LOC_EMAIL));
		// This tag is the only link between the button and onClick, so the string here and the one
		// tested there must stay identical.
		emailButton.setTag("email:send");
		emailButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		emailButton.setOnClickListener(this);
		linLayout.addView(emailButton);

		return linLayout;
	}

	@Override
	public void onClick(View v) {
		if ("email:send".equals(v.getTag()))
			SendReport();
		else
			super.onClick(v);
	}

	/**
	 * Builds the report now, so notes written since this screen opened are included. The
	 * subject is the report title define, or "NorbeRa Report" when that is empty.
	 */
	protected void SendReport() {
		Context context = getBaseContext();

		// GetEmail returns what the preceding email(this) call built, so these two calls must stay
		// in this order.
		emailNotes.email(this);
		String body = emailNotes.GetEmail();

		String subject = ApplicationData.GetDefine(context, "EP_EMAIL_REPORT_TITLE");
		if (subject.equals(""))
			subject = EPLocal.GetString(EPLocal.LOC_NORBERA_REPORT);

		// Only the body's length is logged, so the note text stays out of the log.
		Log.i("EmailNotesActivity", "SendReport: " + body.length() + " characters");
		NorbeRaLaunchFactory.LaunchEmailActivity(this, context, "", subject, body);
	}
}
