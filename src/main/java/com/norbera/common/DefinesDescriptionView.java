/*
 * Holds a description set through SetDescription and builds it as a padded, trimmed, non-clickable
 * TextView with 1.2 line spacing in the application's foreground colour; before SetDescription is
 * called the text is empty.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class DefinesDescriptionView extends DefinesView
{
	private String desc = "";

	public DefinesDescriptionView(Context context)
	{
		super(context);
	}

	public void SetDescription(String descIn)
	{
		desc = descIn;
	}

	@Override
	public View BuildView(Context context)
	{
		TextView tv = new TextView(context);
		tv.setPadding(10, 10, 10, 10);
		tv.setText(desc.trim());
		tv.setTextColor(Color.parseColor(ApplicationData.Get(
				context).EP_FOREGROUND_COLOR));
		tv.setLineSpacing(0.0f, 1.2f);
		tv.setClickable(false);
		tv.setSelected(false);
		return tv;
	}
}
