package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.BaseAdapter;

import java.util.Random;

/**
 * Base of the course, degree and K12 detail screens: a list whose rows sit at the positions the
 * subclass defines, an in-product ad fetched once from AD_URL, and the list adapter.
 */
public abstract class DetailActivity extends NorbeRaActivity implements DefinesListViewHandler, DefinesHandoutViewHandler, AdDataHandler, DefinesSpeakerViewHandler, DefinesImageViewHandler
{
	protected DefinesAdView adView = null;
	protected DefinesTitleView titleView = null;
	protected DefinesCategoryBannerView bannerView = null;
	protected DefinesDescriptionView descriptionView = null;
	protected DefinesCorner4View detailView = null;
	protected DefinesHandoutView handoutView = null;
	/**
	 * Requests the ad file once. The subclasses read it through AdData.GetAdXml when the ad row is
	 * built or clicked.
	 */
	protected AdData adData = null;
	/**
	 * The ad drawn by FillAdView, so a click on the ad row opens that ad's URL.
	 */
	protected int adIndex = 0;

	protected DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;

	public abstract int GetCategoryPos();
	public abstract int GetAdPos();
	public abstract int GetTitlePos();
	public abstract int GetDetailPos();
	public abstract int GetOrgPos();
	public abstract int GetDescPos();

	public abstract boolean CategoryPos(int position);
	public abstract boolean AdPos(int position);
	public abstract boolean TitlePos(int position);
	public abstract boolean DetailPos(int position);
	public abstract boolean OrgPos(int position);
	public abstract boolean DescPos(int position);

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		Context context = getBaseContext();

		adData = new AdData(context, this);
		String adUrl = ApplicationData.Get(context).GetDomain(context);
		adUrl += ApplicationData.GetDefine(context, "AD_URL");
		adData.Request(adUrl);

		return true;
	}

	@Override
	protected boolean HasHandler()
	{
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView)
	{
		definesListView = (DefinesListView)definesView;
		definesListView.SetHandler(this);
		return definesView;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int tabIndex)
	{
	}

	/**
	 * Picks one ad of the ad file at random, remembers it in adIndex and puts its image and
	 * background colour on adView. With no ad file or no ads, adView keeps its default image.
	 */
	public void FillAdView(Context context, AdXml adXml)
	{
		if (adXml != null)
		{
			int numAds = adXml.GetNumSubItems(0);
			if (numAds > 0)
			{
				if (numAds > 1)
					adIndex = new Random().nextInt(numAds);
				else
					adIndex = 0;

				NorbeRaElement adElem = adXml.GetElement(0, adIndex);
				NorbeRaElement imgElem = adElem.GetSubElement("Img");
				if (imgElem != null)
				{
					String color = imgElem.GetAttribute("c");
					if (color != null && color.startsWith("#"))
					{
						try
						{
							adView.SetBackgroundColor(Color.parseColor(color));
						}
						catch (IllegalArgumentException e)
						{
							Log.i("DetailActivity", "IllegalArgumentException: " + e.getLocalizedMessage());
						}
					}
					adView.SetImage(imgElem.GetAttribute("s"));
				}
			}
		}
	}

	public BaseAdapter GetListViewAdapter()
	{
		if (listViewAdapter == null)
			listViewAdapter = new CustomViewAdapter(this);
		return listViewAdapter;
	}

	/**
	 * Screens without handout buttons of their own get no action.
	 */
	public int OnHandoutButtonClick(String action, int index, int itemIndex)
	{
		Log.i("DetailActivity", "No handout action for: " + action);
		return 0;
	}

	/**
	 * The ad file has arrived, so the ad row is rebuilt with it.
	 */
	public void AdDataUpdate(Context context)
	{
		GetListViewAdapter().notifyDataSetChanged();
	}

	public void AdDataUpdateFailed()
	{
	}

	public void OnDefinesSpeakerViewUpdate(String uid)
	{
		GetListViewAdapter().notifyDataSetChanged();
	}

	public void OnDefinesSpeakerViewUpdateFailed(String uid)
	{
	}

	public void OnDefinesImageViewUpdate(String uid)
	{
		GetListViewAdapter().notifyDataSetChanged();
	}

	public void OnDefinesImageViewUpdateFailed(String uid)
	{
	}
}
