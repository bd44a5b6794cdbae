package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.Random;

/**
 * An ad banner. In a list row the owner fills the image and handles the tap itself (BuildView2).
 * Built on its own with BuildView, the view picks an ad from the ad XML when no image was set,
 * and a tap opens that ad's URL.
 */
public class DefinesAdView extends DefinesImageView {

	private String url = "";	//target of a tap on the ad

	public DefinesAdView(Context context) {
		super(context, null);
	}

	/**
	 * The drawable shown while the ad image loads, or instead of it when there is none.
	 */
	public void SetDefaultImgRes(int res) {
		defaultImgRes = res;
	}

	@Override
	public View BuildView(Context context) {
		if (img.equals(""))
			PickAd(context);

		View v = super.BuildView(context);

		Activity a = activity;
		if (a == null && context instanceof Activity)
			a = (Activity)context;
		if (!url.equals("") && a != null) {
			final Activity launcher = a;
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View clicked) {
					NorbeRaLaunchFactory.LaunchWebViewActivity(launcher, launcher, url, null);
				}
			});
		}
		return v;
	}

	/**
	 * Takes a random Ad element of the ad XML: its Img gives the image and background color,
	 * its URL the tap target.
	 */
	private void PickAd(Context context) {
		AdXml adXml = AdData.GetAdXml(context, new AdData(context, null));
		if (adXml == null)
			return;
		int numAds = adXml.GetNumSubItems(0);
		if (numAds <= 0)
			return;
		int adIndex = 0;
		if (numAds > 1)
			adIndex = new Random().nextInt(numAds);
		NorbeRaElement adElem = adXml.GetElement(0, adIndex);
		if (adElem == null)
			return;
		NorbeRaElement imgElem = adElem.GetSubElement("Img");
		if (imgElem != null) {
			SetImage(imgElem.GetAttribute("s"));
			String color = imgElem.GetAttribute("c");
			if (color != null && color.startsWith("#")) {
				try {
					SetBackgroundColor(Color.parseColor(color));
				}
				catch (IllegalArgumentException e) {
					Log.i("DefinesAdView", "IllegalArgumentException: " + e.getLocalizedMessage());
				}
			}
		}
		NorbeRaElement urlElem = adElem.GetSubElement("URL");
		if (urlElem != null)
			url = urlElem.GetAttribute("s");
	}
}
