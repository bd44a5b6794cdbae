package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Feed of the event's tweets: those carrying the TWITTER_HASH_TAG define, read from the Twitter
 * service at TWITTER_API_URL (default ROOT_DOMAIN + "twitter/") and refreshed every minute. Row 0
 * is the banner; while there are no tweets row 1 says why.
 */
public class TwitterFeed extends NowFeedClass implements NorbeRaLaunchFactoryHandler
{
	/**
	 * One tweet as read from the service.
	 */
	static class Tweet
	{
		String id = "";
		String user = "";
		String createdAt = "";
		String text = "";
		String img = "";
	}

	private static final int STATUS_LOADING = 0;
	private static final int STATUS_FAILED = 1;
	private static final int STATUS_NONE = 2;

	private ArrayList<Tweet> tweetList = new ArrayList<Tweet>();
	private int status = STATUS_LOADING;
	private boolean bFetching = false;
	private Handler uiHandler = new Handler();

	public TwitterFeed(Context context, NowFeedHandler nowFeedHandler)
	{
		super(context, nowFeedHandler);
	}

	/**
	 * The search URL for the event's hash tag: <api>search?q=<tag>, the tag URL-encoded.
	 */
	static String GetSearchURL(Context context)
	{
		String tag = ApplicationData.GetDefine(context, "TWITTER_HASH_TAG");
		try
		{
			tag = URLEncoder.encode(tag, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			Log.e("TwitterFeed", "UnsupportedEncodingException: " + e.getLocalizedMessage());
		}
		return TwitterUtility.GetApiUrl(context) + "search?q=" + tag;
	}

	/**
	 * Downloads the tweets at url into the file at path and reads them into tweets, in the order
	 * the service gives them. The reply is
	 * <Statuses><Status id user created_at text img/>...</Statuses>. Returns false when the
	 * download or the parse fails; tweets is then left unchanged. Blocks, so call it off the UI
	 * thread.
	 */
	static boolean ReadTweets(Context context, String url, String path, ArrayList<Tweet> tweets)
	{
		NetworkFile networkFile = new NetworkFile();
		int res = networkFile.ReadFileFromNetwork(url, path, context);
		if (res != NetworkFile.SUCCESS)
		{
			Log.e("TwitterFeed", "ReadTweets: download failed (" + res + "): " + url);
			return false;
		}

		try
		{
			Document doc = NorbeRaXml.NewDocumentBuilder().parse(new File(path));
			NodeList nodes = doc.getElementsByTagName("Status");

			ArrayList<Tweet> list = new ArrayList<Tweet>();
			for (int idx = 0; idx < nodes.getLength(); idx++)
			{
				Element elem = (Element) nodes.item(idx);
				Tweet tweet = new Tweet();
				tweet.id = elem.getAttribute("id");
				tweet.user = elem.getAttribute("user");
				tweet.createdAt = elem.getAttribute("created_at");
				tweet.text = elem.getAttribute("text");
				tweet.img = elem.getAttribute("img");
				list.add(tweet);
			}
			tweets.clear();
			tweets.addAll(list);
			return true;
		}
		catch (Exception e)
		{
			Log.e("TwitterFeed", "ReadTweets: parse failed: " + e.getLocalizedMessage());
			return false;
		}
	}

	/**
	 * Fetches the tweets on a worker thread, unless a fetch is still running, and schedules the
	 * next refresh.
	 */
	@Override
	protected void TimerUpdate()
	{
		if (!bFetching)
		{
			bFetching = true;
			final String url = GetSearchURL(context);
			final String path = ApplicationData.GetLocalPath(context, "tweets.xml");
			Log.i("TwitterFeed", "Request tweets from: " + url);

			Thread thread = new Thread()
			{
				public void run()
				{
					final ArrayList<Tweet> tweets = new ArrayList<Tweet>();
					final boolean success = ReadTweets(context, url, path, tweets);

					// The list is only touched on the UI thread, where the rows are drawn.
					uiHandler.post(new Runnable()
					{
						public void run()
						{
							bFetching = false;
							if (success)
							{
								tweetList = tweets;
								status = STATUS_NONE;
							}
							else if (tweetList.size() == 0)
							{
								status = STATUS_FAILED;
							}
							Notify();
						}
					});
				}
			};
			thread.start();
		}
		TimerStart(GetTimerInterval());
	}

	public int GetFirstTimerInterval()
	{
		return 0;
	}

	public int GetTimerInterval()
	{
		return 60000;
	}

	/**
	 * The banner plus one row per tweet, or the banner plus a message row while there are none.
	 */
	public int GetNumItems()
	{
		if (tweetList.size() > 0)
			return tweetList.size() + 1;
		return 2;
	}

	public View GetView(NowActivity activity, Context context, int position, String idStr)
	{
		View view;

		if (position == 0)
		{
			if (ApplicationData.Get(context).EP_HIDE_NOW_BANNERS)
				view = new View(context);
			else
				view = NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_twitter", EPLocal.GetString(EPLocal.LOC_TWITTER_FEED));
		}
		else if (tweetList.size() == 0)
		{
			TextView textView = new TextView(context);
			textView.setTextSize(14);
			textView.setPadding(10, 10, 10, 10);
			textView.setTextColor(Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR));
			if (status == STATUS_LOADING)
				textView.setText(EPLocal.GetString(EPLocal.LOC_PLEASE_WAIT_GATHER_TWEETS));
			else if (status == STATUS_FAILED)
				textView.setText(EPLocal.GetString(EPLocal.LOC_TWITTER_NO_LOAD_TWEETS));
			else
				textView.setText(EPLocal.GetString(EPLocal.LOC_NO_TWEETS_FOUND));
			view = textView;
		}
		else
		{
			Tweet tweet = tweetList.get(position - 1);

			DefinesTwitterCellView cellView = new DefinesTwitterCellView(context);
			cellView.SetDefaultIconImage(context, "nav_twitter");
			cellView.SetIconImage(tweet.img);
			cellView.SetAuthor(tweet.user);
			cellView.SetTime(tweet.createdAt);
			cellView.SetTitle(tweet.text);
			view = cellView.BuildView(context);
		}
		return view;
	}

	/**
	 * A tweet row opens the tweet editor, prefilled with the event's hash tag.
	 */
	public void Selected(Activity activity, Context context, int position, String idStr)
	{
		if (position > 0 && tweetList.size() > 0)
			NorbeRaLaunchFactory.LaunchTweetActivity(activity, null);
	}

	public void setHandler(NowFeedHandler nowFeedHandler)
	{
		this.nowFeedHandler = nowFeedHandler;
	}

	public void SetSearchTerm(String searchTerm)
	{
	}

	public boolean RespondsToQueryType(NowFeedQueryType queryType)
	{
		return (queryType == NowFeedQueryType.NowFeedQueryDateTime);
	}
}
