package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A text button. Its tag is the string given here, so one click listener can serve several
 * buttons and tell them apart with getTag(). Buttons side by side in a row share its width.
 */
public class DefinesButtonView extends DefinesView {

	private String label = "";	//button text
	private String tag = "";	//tag the click listener reads
	private View.OnClickListener listener = null;

	public DefinesButtonView(Context context, String label, String tag, View.OnClickListener l) {
		super(context);
		this.label = label;
		this.tag = tag;
		listener = l;
	}

	@Override
	public View BuildView(Context context) {
		Button button = new Button(context);
		button.setText(label);
		button.setTag(tag);
		button.setOnClickListener(listener);
		button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view = button;
		return button;
	}
}
