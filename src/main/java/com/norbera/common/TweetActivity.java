/*
 * Lets the user compose and send a tweet. BeforeActivityCreated seeds noteText with the configured
 * hash tag and, when a "urn" extra parses to exactly one id, appends a link built from it;
 * DefinesBasicViewItemView then shows a banner, a text box holding that text, and Cancel and Send
 * buttons. Send runs TwitterSendAsync with stored credentials; if there are none or login fails,
 * onPostExecute opens a username and password dialog whose tagged OK button runs the task again
 * with what was typed. Credentials are saved only after a tweet goes out, and success closes the
 * screen.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class TweetActivity extends NorbeRaActivity implements DefinesBasicViewHandler, View.OnClickListener
{
	private UsernameDialog userDialog = null;
	AlertDialog alertDialog = null;
	AlertDialog.Builder builder = null;
	private DefinesBasicView definesBasicView = null;
	private EditText textView = null;
	private EditText userEdit = null;
	private EditText passEdit = null;
	/**
	 * Starting text for the box; replaced with the box contents just before each send.
	 */
	String noteText = "";
	private Button okButton = null;
	private Button cancelButton = null;

	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		// Get any predefined hash tag
		noteText = ApplicationData.GetDefine(getBaseContext(), "TWITTER_HASH_TAG");
		// Missing extras throw here and are only logged, leaving the hash tag alone as the text.
		try
		{
			Bundle extras = getIntent().getExtras();
			String urn = extras.getString("urn");
			// Have an item that the Tweet can be linked to.
			// Add a link to this in the message of published to Twitter
			if(urn != null)
			{
				String[] activities = new String[1];
				String[] cs = new String[1];
				ArrayList<String> ids = new ArrayList<String>();
				if(EPUtility.ParseURNForTypeAndActivity(urn, activities, cs, ids)==true)
				{
					if(ids.size() == 1)
					{
						noteText +=" http://";
						noteText += ids.get(0);
					}
				}
			}
		}
		catch(Exception ex)
		{
			Log.e("SessinoViewActivity", "BeforeActivityCreated: " + ex.getLocalizedMessage());
		}
		return(true);
	}
	protected boolean BuildActivityAfterViewsCreated()
	{
        return(true);
	}
	public void CallDidYouKnow(Context context, int screen)
	{

	}
	protected boolean HasHandler() { return(true); }
	protected DefinesView SetHandler(DefinesView v)
	{
		definesBasicView = (DefinesBasicView)v;
		definesBasicView.SetHandler(this);
		return(v);
	}
	public View DefinesBasicViewItemView()
	{
		Context context = getBaseContext();
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		// Create the banner
		LinearLayout llBanner = new LinearLayout(context);
		llBanner.setGravity(Gravity.CENTER_VERTICAL);
		llBanner.setOrientation(LinearLayout.HORIZONTAL);
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(ApplicationData.GetBitmap("nav_twitter", context));
		iv.setPadding(10, 10, 10, 10);
		llBanner.addView(iv);
		TextView title = new TextView(this);
		title.setText(EPLocal.GetString(EPLocal.LOC_TWITTER));
		title.setTextSize(20);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setPadding(10, 10, 10, 10);
		llBanner.addView(title);
		ll.addView(llBanner);
		// Text box
		LinearLayout rl = new LinearLayout(context);
		rl.setOrientation(LinearLayout.VERTICAL);
		rl.setPadding(10, 3, 10, 3);
		// Kept in a field because onClick reads the message from it on each send.
		textView = new EditText(context);
		textView.setMinHeight(150);
		textView.setMaxHeight(150);
		textView.setGravity(Gravity.TOP);
		textView.setText(noteText);
		rl.addView(textView);
		ll.addView(rl);
		// OK, Cancel
		LinearLayout innerButtonLayout = new LinearLayout(context);
		innerButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		innerButtonLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		innerButtonLayout.setPadding(10, 3, 10, 3);
		okButton = new Button(context);
		okButton.setText(EPLocal.GetString(EPLocal.LOC_SEND));
		okButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		okButton.setOnClickListener(this);
		cancelButton = new Button(context);
		cancelButton.setText(EPLocal.GetString(EPLocal.LOC_CANCEL));
		cancelButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		cancelButton.setOnClickListener(this);
		// Equal weight 1 gives the two buttons equal halves of the row, Cancel on the left.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp.weight = 1;
		innerButtonLayout.addView(cancelButton, lp);
		innerButtonLayout.addView(okButton, lp);
		ll.addView(innerButtonLayout);
		return(ll);
	}
	// +++++ User Dialog
	@Override
	public void onClick(View v)
	{
		// User dialog listener (tagged OK/Cancel), otherwise the OK/Cancel buttons of this screen
		String tag = (String)v.getTag();
		// A non-null tag marks a login dialog button; the screen's own buttons carry no tag and
		// are matched by identity below.
		if(tag != null)
		{
			if(tag.equals("user:ok"))
			{
				if(ApplicationData.isOnline(this))
				{
            		// Get Username and Password
            		if(progressBar==null)
                	    CreateProgressBar();
                    if(progressBar != null)
                    {
                    	progressBar.show();
                    	progressBar.setTitle("");
                    }
                    if(progressBar != null)
                    	progressBar.setMessage("Sending Tweet ...");
            		// The dialog path sends with the typed credentials and closes the dialog at
            		// once; a failed attempt opens a new dialog from onPostExecute.
            		String user = userEdit.getText().toString();
            		String pass = passEdit.getText().toString();
            		noteText = textView.getText().toString();
                	TwitterSendAsync task = new TwitterSendAsync(noteText);
               		task.user = user;
               		task.pass = pass;
               		task.execute();
					alertDialog.dismiss();
				}
				else
					Toast.makeText(this, "Internet not available", Toast.LENGTH_SHORT).show();
			}
			else if(tag.equals("user:cancel"))
				alertDialog.dismiss();
		}
		else if(v == okButton)
		{
			if(ApplicationData.isOnline(this))
			{
				if(progressBar == null)
				{
        		    CreateProgressBar();
                    progressBar.show();
				}
                if(progressBar != null)
                {
                	progressBar.show();
                	progressBar.setTitle("");
                }
                if(progressBar != null)
                	progressBar.setMessage("Sending Tweet ...");
	    		// Stored credentials are tried first; an empty username makes the task skip login
	    		// and ask for credentials instead.
	    		String user = ApplicationData.GetUsername(this, "urn:norbera:udent:twitter");
				String pass = ApplicationData.GetPassword(this, "urn:norbera:udent:twitter");
				noteText = textView.getText().toString();
        		TwitterSendAsync task = new TwitterSendAsync(noteText);
           		task.user = user;
           		task.pass = pass;
           		task.execute();
			}
			else
				Toast.makeText(this, "Internet not available", Toast.LENGTH_SHORT).show();
        }
		else if(v == cancelButton)
		{
			// Cancel finishes with the same result code as a successful send.
			setResult(EP_RESULT_NORMAL);
			finish();
		}
	}
	/**
	 * Performs login and send off the UI thread; each run sets exactly one of showLogin,
	 * authInvalid, tweetSent or sendFailure, which onPostExecute reads on the UI thread.
	 */
	private class TwitterSendAsync extends AsyncTask<Void, Void, Void>
	{
		String noteText = "";
		boolean resultValid = false;
		boolean showLogin = false;
		boolean tweetSent = false;
		boolean sendFailure = false;
		boolean authInvalid = false;
		String user = "";
		String pass = "";
		// +++++ background tasks
		TwitterSendAsync(String noteText)
		{
			this.noteText = noteText;	
		}
		@Override
		protected Void doInBackground(Void... params)
		{
			// Give her a shot to see if her credentials work
			if(user.length() > 0)
			{
				// A failed access call only reopens the login dialog, while access granted but not
				// confirmed is reported as invalid username and password.
				if(TwitterUtility.GetTwitterAccess(TweetActivity.this, user, pass) == true)
				{
					if(TwitterUtility.HasTwitterAccess(TweetActivity.this) == false)
					{
						authInvalid = true;
					}
					else
					{
						if(TwitterUtility.Tweet(noteText) == true)
						{
							// Saving after a successful tweet means credentials that failed are
							// never stored.
							ApplicationData.SetUsername(TweetActivity.this, "urn:norbera:udent:twitter", user);
							ApplicationData.SetPassword(TweetActivity.this, "urn:norbera:udent:twitter", pass);
							tweetSent = true;
						}
						else
							sendFailure = true;
					}
				}
				else
					showLogin = true;
			}
			else
				showLogin = true;
			return(null);
		}
		@Override
		protected void onPostExecute(final Void unused)
		{
			if(progressBar != null)
				progressBar.dismiss();
			// On send failure the screen stays open with its text so the user can retry.
			if(sendFailure == true)
			{
				Toast.makeText(TweetActivity.this, "Unable to send tweet", Toast.LENGTH_SHORT).show();
				if(alertDialog != null)
					alertDialog.dismiss();
			}
			else if(tweetSent)
			{
				if(alertDialog != null)
					alertDialog.dismiss();
				Toast.makeText(TweetActivity.this, "Tweet Sent!", Toast.LENGTH_SHORT).show();
				setResult(EP_RESULT_NORMAL);
				finish();
			}
			else if(authInvalid == true || showLogin == true)
			{
				if(authInvalid == true)
					Toast.makeText(TweetActivity.this, "Invalid username and password", Toast.LENGTH_SHORT).show();
				// Display a login dialog, preload any username, password data
				builder = new AlertDialog.Builder(TweetActivity.this);
				userEdit = new EditText(TweetActivity.this);
				passEdit = new EditText(TweetActivity.this);
				userEdit.setText(user);
				passEdit.setText(pass);
    			View v = NorbeRaViewFactory.CreateUsernameDialogView(TweetActivity.this, TweetActivity.this, "nav_twitter", "Twitter Authentication", "", null, null, userEdit, passEdit);
	    		builder.setView(v);
	    		alertDialog = builder.create();
        		alertDialog.show();
			}
		}
	}
}
