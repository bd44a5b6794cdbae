package com.norbera.common;

import android.content.Context;

/**
 * An ad banner. The owner fills the image and background colour (DetailActivity.FillAdView),
 * builds it with BuildView2 and handles the tap itself.
 */
public class DefinesAdView extends DefinesImageView {

	public DefinesAdView(Context context) {
		super(context, null);
	}

	/**
	 * The drawable shown while the ad image loads, or instead of it when there is none.
	 */
	public void SetDefaultImgRes(int res) {
		defaultImgRes = res;
	}
}
