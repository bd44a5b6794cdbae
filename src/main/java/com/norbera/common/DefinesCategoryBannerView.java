/*
 * A text view styled as a category banner, with trimmed text at size 12, left-aligned, with
 * padding and a gradient.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;

public class DefinesCategoryBannerView extends DefinesTextView
{
	public DefinesCategoryBannerView(Context context, String txt,
			String bgColor, String fgColor)
	{
		super(context);

		SetText(txt.trim());
		SetSize(12);
		SetGravity(Gravity.LEFT);
		SetPadding(5,0,0,0);
		SetGradient(true);

		// set foreground color (text color)
		int txtColor = Color.WHITE;
		// Any colour string that Color.parseColor rejects, null included, is caught and logged,
		// and white is kept, so bad values for both colours give white text on a white background.
		try
		{
			txtColor = Color.parseColor(fgColor);
		}
		catch (IllegalArgumentException e)
		{
			Log.i("ApplicationData",
			"IllegalArgumentException: " + e.getLocalizedMessage());
		}
		catch (Exception e)
		{
			Log.i("ApplicationData",
			"Exception: " + e.getLocalizedMessage());
		}
		SetTextColor(txtColor);

		// set background color
		int bkgColor = Color.WHITE;
		try
		{
			bkgColor = Color.parseColor(bgColor);
		}
		catch (IllegalArgumentException e)
		{
			Log.i("ApplicationData",
			"IllegalArgumentException: " + e.getLocalizedMessage());
		}
		catch (Exception e)
		{
			Log.i("ApplicationData",
			"Exception: " + e.getLocalizedMessage());
		}
		SetBackgroundColor(bkgColor);
	}
}
