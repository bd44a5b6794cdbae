package com.norbera.common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Toast;

/**
 * "Twitter2": the event's tweets under a Twitter header. The header's settings button asks for the
 * Twitter login (stored under urn:norbera:udent:twitter and checked with the service), its send
 * button opens the tweet editor. The rows come from a TwitterFeed of this screen's own, which
 * refreshes while the screen is shown.
 */
public class TwitterWebActivity extends NorbeRaActivity implements DefinesListViewHandler, NowFeedHandler
{
	private TwitterFeed twitterFeed = null;
	protected DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;

	private AlertDialog alertDialog = null;
	private EditText userEdit = null;
	private EditText passEdit = null;

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		twitterFeed = new TwitterFeed(this, this);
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
		Context context = getBaseContext();

		DefinesLinearView linearView = new DefinesLinearView(context, false);
		linearView.SetWidthWrap(false);

		DefinesTwitterHeaderView headerView = new DefinesTwitterHeaderView(context, this);
		linearView.AddDefinesView(headerView, context);

		definesListView = (DefinesListView)definesView;
		definesListView.SetHandler(this);
		linearView.AddDefinesView(definesListView, context);

		return linearView;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int tabIndex)
	{
		NorbeRaActivity.DidYouKnow(context, "twitterDidYouKnow", EPLocal.GetString(EPLocal.LOC_DYK_TWITTER_STR));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Fetches at once, then on the feed's own interval.
		twitterFeed.Resume();
		GetListViewAdapter().notifyDataSetChanged();
	}

	@Override
	public void onPause()
	{
		twitterFeed.Pause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		twitterFeed.Exit();
		super.onDestroy();
	}

	@Override
	public int NumDefinesListViewItems()
	{
		return twitterFeed.GetNumItems();
	}

	/**
	 * Row 0 is the feed's banner, then one DefinesTwitterCellView per tweet, or a row saying that
	 * tweets are loading, failed or absent. This screen is not the Now screen, so none is passed.
	 */
	@Override
	public View DefinesListViewItemView(View convertView, int position)
	{
		return twitterFeed.GetView(null, this, position, "");
	}

	@Override
	public void DefinesListViewOnItemClick(View view, int position)
	{
		twitterFeed.Selected(this, view.getContext(), position, "");
	}

	@Override
	public BaseAdapter GetListViewAdapter()
	{
		if (listViewAdapter == null)
			listViewAdapter = new CustomViewAdapter(this);
		return listViewAdapter;
	}

	@Override
	public void NowFeedUpdate(NowFeedInterface feed)
	{
		runOnUiThread(new Runnable() {
			public void run() {
				GetListViewAdapter().notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		Object tag = v.getTag();
		if ("twitter:settings".equals(tag))
			ShowLoginDialog();
		else if ("twitter:send".equals(tag))
			NorbeRaLaunchFactory.LaunchTweetActivity(this, null);
		else if ("user:ok".equals(tag))
		{
			String user = userEdit.getText().toString();
			String pass = passEdit.getText().toString();
			ApplicationData.SetUsername(this, ApplicationData.TWITTER_USERNAME_PASSWORD_IDENTIFIER, user);
			ApplicationData.SetPassword(this, ApplicationData.TWITTER_USERNAME_PASSWORD_IDENTIFIER, pass);
			alertDialog.dismiss();
			new TwitterValidateAsync(user, pass).execute();
		}
		else if ("user:cancel".equals(tag))
			alertDialog.dismiss();
		else
			super.onClick(v);
	}

	/**
	 * The same login dialog as the Twitter entry of the settings screen, prefilled with the stored
	 * login.
	 */
	private void ShowLoginDialog()
	{
		String identifier = ApplicationData.TWITTER_USERNAME_PASSWORD_IDENTIFIER;
		userEdit = new EditText(this);
		userEdit.setText(ApplicationData.GetUsername(this, identifier));
		passEdit = new EditText(this);
		passEdit.setText(ApplicationData.GetPassword(this, identifier));
		View view = NorbeRaViewFactory.CreateUsernameDialogView(this, this, "nav_twitter", EPLocal.GetString(EPLocal.LOC_TWITTER_AUTHENTICATION), "", null, null, userEdit, passEdit);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Checks a login with the Twitter service off the UI thread and says whether it was accepted.
	 */
	private class TwitterValidateAsync extends AsyncTask<Void, Void, Boolean>
	{
		private String user;
		private String pass;

		TwitterValidateAsync(String user, String pass)
		{
			this.user = user;
			this.pass = pass;
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			return TwitterUtility.GetTwitterAccess(TwitterWebActivity.this, user, pass);
		}

		@Override
		protected void onPostExecute(Boolean valid)
		{
			if (valid)
				Toast.makeText(TwitterWebActivity.this, EPLocal.GetString(EPLocal.LOC_TWITTER_USER_VALIDATED), Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(TwitterWebActivity.this, EPLocal.GetString(EPLocal.LOC_TWITTER_USER_NOT_VALIDATED), Toast.LENGTH_SHORT).show();
		}
	}
}
