/*
 * Offers share targets for one item whose URN arrives in the intent extra "urn".
 * BeforeActivityCreated parses it into activity, type and valueList, and those fields then drive
 * every link and title builder. SetHandler wraps the list under a "Share" title bar;
 * DefinesListViewItemView supplies the rows, and each row's button tag routes through onClick to a
 * per-service method. Facebook, LinkedIn and email launch at once with URLs built from defines.
 * The Twitter path first shortens the link on a background task and opens the tweet screen when
 * that task finishes.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ShareActivity extends NorbeRaActivity implements DefinesListViewHandler, DefinesImageViewHandler, View.OnClickListener {

	protected DefinesListView definesListView = null;

    /**
     * Stays empty when the intent carries no extra, and the empty string is still passed to the
     * parser.
     */
    String urn = "";

    /**
     * These values serve as list row indices and as keys for GetIcon, GetText and GetActivity;
     * rows only use indices below NUM_SHARE_TYPES.
     */
    static final int SHARE_TWITTER = 0;
    static final int SHARE_FACEBOOK = 1;
    static final int SHARE_EMAIL = 2;
    static final int SHARE_LINKEDIN = 100;

    static final int NUM_SHARE_TYPES = 3;

    /**
     * One-element arrays act as out-parameters for EPUtility.ParseURNForTypeAndActivity, which
     * fills them together with valueList.
     */
    String[] activity = new String[1];
    String[] type = new String[1];
    ArrayList<String> valueList = new ArrayList<String>();

    String GetIcon(int idx) {
        String icon;

        switch(idx) {
            case SHARE_TWITTER: icon = "nav_twitter"; break;
            case SHARE_FACEBOOK: icon = "nav_facebook"; break;
            case SHARE_EMAIL: icon = "tab_email_sta_sel"; break;
            case SHARE_LINKEDIN: icon = "nav_linkedin"; break;
            // Unknown indices fall back to the Twitter icon, while GetText and GetActivity return
            // "Invalid" for them.
            default: icon = "nav_twitter"; break;
        }
        return(icon);
    }

    String GetText(int idx) {
        String txt;

        switch(idx) {
            case SHARE_TWITTER: txt = "Twitter"; break;
            case SHARE_FACEBOOK: txt = "Facebook"; break;
            case SHARE_EMAIL: txt = "Email"; break;
            case SHARE_LINKEDIN: txt = "LinkedIn"; break;
            default: txt = "Invalid"; break;
        }
        return(txt);
    }

    String GetActivity(int idx) {
        String txt;

        switch(idx) {
            case SHARE_TWITTER: txt = "twitter"; break;
            case SHARE_FACEBOOK: txt = "facebook"; break;
            case SHARE_EMAIL: txt = "email"; break;
            case SHARE_LINKEDIN: txt = "linkedin"; break;
            default: txt = "Invalid"; break;
        }
        return(txt);
    }

    String CreateLinkEscaped() {
        String ret;

        Context context = getBaseContext();
        ret = ApplicationData.GetDefine(context, "ROOT_DOMAIN");
        ret = ret + "appinfo.php%3Fpage=";
        // Capitalizes the first letter of the type; type[0] must be non-empty or substring throws.
        ret = ret + type[0].substring(0,1).toUpperCase() + type[0].substring(1);
        ret = ret + "%26project=";
        ret = ret + ApplicationData.GetDefine(context, "EP_PROJECT_NAME");
        ret = ret + "%26id=";
        // With no values the link ends in an empty id parameter.
        if(valueList.size() >= 1) {
            ret = ret + valueList.get(0);
        }
        ret = ret.replace(":", "%3A");
        ret = ret.replace("/", "%2F");
        return(ret);
    }

    String CreateLink() {
        String ret;

        Context context = getBaseContext();
        ret = ApplicationData.GetDefine(context, "ROOT_DOMAIN");
        ret = ret + "appinfo.php?page=";
        ret = ret + type[0].substring(0,1).toUpperCase() + type[0].substring(1);
        ret = ret + "&project=";
        ret = ret + ApplicationData.GetDefine(context, "EP_PROJECT_NAME");
        ret = ret + "&id=";
        if(valueList.size() >= 1) {
            ret = ret + valueList.get(0);
        }
        return(ret);
    }

    String CreateImg() {
        String ret = "";

        Context context = getBaseContext();
        ret = ret + ApplicationData.GetDefine(context, "ROOT_DOMAIN");
        ret = ret + "doc/clients/";
        ret = ret + ApplicationData.GetDefine(context, "EP_ORG_NAME");
        ret = ret + "/";
        ret = ret + ApplicationData.GetDefine(context, "EP_PROJECT_NAME");
        ret = ret + "/";
        ret = ret + "event_static_images/icon_large.png";
        return(ret);
    }

    String CreateBannerImg() {
        String ret = "";

        Context context = getBaseContext();
        ret = ret + ApplicationData.GetDefine(context, "ROOT_DOMAIN");
        ret = ret + "doc/clients/";
        ret = ret + ApplicationData.GetDefine(context, "EP_ORG_NAME");
        ret = ret + "/";
        ret = ret + ApplicationData.GetDefine(context, "EP_PROJECT_NAME");
        ret = ret + "/";
        ret = ret + "event_static_images/event_banner_sta_p@2x.png";
        return(ret);
    }

    String CreateUnEscapedTitle() {
        Context context = getBaseContext();

        // Looks up the item's title field through its URN. valueList must hold at least one value,
        // since get(0) throws otherwise.
        String urn_out = EPUtility.CreateURN(type[0], "title", valueList.get(0));
        String out = NorbeRaLaunchFactory.RetrieveValueFromURN(context, urn_out);

        // Truncate title
        if(out.length() > 100) {
            // Titles over 100 characters keep their first 99.
            out = out.substring(0, 99);
        }
        return(out);
    }

    String CreateEscapedTitle() {
        String out = CreateUnEscapedTitle();
        // Replace spaces with %20
        out = out.replace(" ", "%20");
        out.replace("-", " ");
        return(out);
    }

    /**
     * Reads one byte at a time until read returns -1, then decodes the collected bytes with the
     * platform default charset through ByteArrayOutputStream.toString.
     */
    public static String readInputStreamAsString(InputStream is) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        for (int result = bis.read(); result != -1; result = bis.read()) {
            byte b = (byte)result;
            buf.write(b);
        }
        return(buf.toString());
    }

    /**
     * doInBackground returns null, and the link field carries the outcome to onPostExecute.
     * AsyncTask runs onPostExecute on the UI thread after doInBackground returns.
     */
    private class GetTwitterTinyURL extends AsyncTask<URL, Integer, Long> {
        String link = "";

        protected Long doInBackground(URL... urls) {
            // If the request fails, link keeps this full URL, so the tweet still carries a usable
            // link. Like the short link below it is kept without "http://", which TweetActivity
            // puts back.
            link = CreateLink();
            String apiUrl = "http://tinyurl.com/api-create.php?url=";
            apiUrl = apiUrl + link;
            link = link.substring(7);

            try {
                URL url = new URL(apiUrl);
                URLConnection conn = url.openConnection();
                // Connect and read each wait at most 5000 ms. A slow service therefore still
                // reaches onPostExecute, which then sends the full link.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                InputStream in = conn.getInputStream();
                if(in != null) {
                    String sout = readInputStreamAsString(in);
                    link = sout.substring(7, sout.length());
                }
                else {
                    link = "";
                }
            } catch (MalformedURLException e) {
                Log.e("ShareActivity", "MalformedURLException: " + e.getLocalizedMessage());
            } catch (IOException e) {
                Log.e("ShareActivity", "IOException: " + e.getLocalizedMessage());
            }

            return null;
        }

        protected void onProgressUpdate( Integer... progress )
        {

        }

        protected void onPostExecute( Long result )
        {
            ArrayList<String> list = new ArrayList<String>();
            list.add(link);
            // Wraps the link as the only value of a twitter msg URN for the tweet screen, then
            // dismisses the progress dialog opened by twitterButtonPressed.
            String urn = EPUtility.CreateURN("twitter", "msg", list);
            NorbeRaLaunchFactory.LaunchTweetActivity(ShareActivity.this, urn);
            if(progressBar != null) {
                progressBar.dismiss();
            }
        }
    }

    void twitterButtonPressed() {
        // progressBar may still be null after CreateProgressBar, so each use is guarded and the
        // task runs either way.
        CreateProgressBar();
        if(progressBar != null) {
            progressBar.setTitle("Working");
        }
        if(progressBar != null) {
            progressBar.setMessage("Shortening URL ...");
        }

        GetTwitterTinyURL tinyURLTask = new GetTwitterTinyURL();
        // No URLs are passed because doInBackground builds its own from CreateLink.
        tinyURLTask.execute();
    }

    void facebookButtonPressed() {
        Context context = getBaseContext();
        // The escaped link keeps its own ? and & from splitting the feed dialog's query.
        String link = CreateLinkEscaped();
        String url = "http://m.facebook.com/dialog/feed?";
        url = url + "app_id=YOUR_FACEBOOK_APP_ID";
        url = url + "&link=" + link;
        String img = CreateImg();
        url = url + "&picture=" + img;
        url = url + "&name=" + ApplicationData.GetDefine(context, "CONFERENCE_NAME");
        // %20%7C%20 is an encoded " | ", so the caption reads like "App Name | Item Title".
        url = url + "&caption=" + ApplicationData.GetDefine(this, "EP_APP_NAME").replace(" ", "%20") + "%20%7C%20" + CreateEscapedTitle();
        url = url + "&redirect_uri=http://www.vendor.example/OperationComplete.html";
        url = url + "&display=touch";

        Log.i("ShareActivity", "Share Facebook: " + url);
        NorbeRaLaunchFactory.LaunchWebActivity(this, this, url);

    }

    void linkedinButtonPressed() {
        Context context = getBaseContext();
        String link = CreateLinkEscaped();

        String url = "http://www.linkedin.com/shareArticle?mini=true";
        url = url + "&url=" + link;
        // The title and summary parameters both call CreateEscapedTitle, so the item's title is
        // looked up twice.
        url = url + "&title=" +  ApplicationData.GetDefine(this, "EP_APP_NAME").replace(" ", "%20") + "%20%7C%20" + CreateEscapedTitle();
        url = url + "&source=" + "powered%20by%20NorbeRa";
        url = url + "&summary=" + CreateEscapedTitle();
        url = url + "&_mSplash=1";

        Log.i("ShareActivity", "Share LinkedIn: " + url);
        NorbeRaLaunchFactory.LaunchWebActivity(this, this, url);
    }

    void emailButtonPressed() {
        // Example: app name "Expo" and item title "Keynote" give "Expo |  Keynote", with two
        // spaces because another space is added below. The title lookup is skipped when no values
        // exist, since CreateUnEscapedTitle needs one.
        String title = ApplicationData.GetDefine(getBaseContext(), "EP_APP_NAME") + " | ";
        title = title + " ";
        if(valueList.size() >= 1) {
            title = title + CreateUnEscapedTitle();
        }
        Email email = new Email();
        email.InitEmail(title);

        // The email row takes the unescaped link, because it goes into the message body rather
        // than into another URL.
        String idx = CreateLink();
        String img = "";
        email.PushTableRow(title, idx, img, type[0], "", false);
        String body = email.FinishEmail();
        NorbeRaLaunchFactory.LaunchEmailActivity(this, this, "", title, body);
    }


    /**
     * For example, type "session" with values a and b gives "urn:norbera:allshare|session:a|b".
     */
    void LaunchShare(String type) {
        String urn = "urn:norbera:all";

        urn = urn + "share|";
        urn = urn + type;
        urn = urn + ":";

        // Values
        for(int i = 0; i < valueList.size(); i++) {
            urn = urn + valueList.get(i);
            if(i < valueList.size() - 1) {
                urn = urn + "|";
            }
        }

        NorbeRaLaunchFactory.LaunchURN(this, urn);
    }

    Bitmap CreateTextIcon(String text, String img) {
        Context context = getBaseContext();
        // Always returns a 25 by 25 bitmap. The named drawable is drawn unscaled at the top-left
        // corner only when its resource id is non-zero; otherwise the bitmap stays blank.
        Bitmap buttonBmp = Bitmap.createBitmap(25, 25, Bitmap.Config.ARGB_8888);
        Canvas btnCanvas = new Canvas();
        btnCanvas.setBitmap(buttonBmp);
        Paint btnPaint = new Paint();
        btnPaint.setAntiAlias(true);
        btnPaint.setColor(Color.BLACK);

        Bitmap bmp = null;
        int resourceId = ApplicationData.GetResourceByName(img, "drawable", context);
        if(resourceId != 0) {
            bmp = BitmapFactory.decodeResource(getBaseContext().getResources(), resourceId);
            btnCanvas.drawBitmap(bmp, 0, 0, btnPaint);
        }

       return(buttonBmp);
    }

	/**
	 * Builds a fresh row on every call and ignores v. Example: index 1 gives tag "facebook", text
	 * "Facebook" and the asset images/nav_facebook@2x on high-density screens, or
	 * images/nav_facebook otherwise.
	 */
	public View DefinesListViewItemView(View v, int index) {
        Context context = getBaseContext();
        LinearLayout linLayout = new LinearLayout(context);
        linLayout.setMinimumHeight(60);
        linLayout.setGravity(Gravity.CENTER);
        Button button = new Button(context);

        String act = GetActivity(index);
        button.setTag(act);

        button.setOnClickListener(this);
        // screenWidth is the inherited screen width; subtracting 40 pixels leaves a margin around
        // the button.
        button.setMinimumWidth(screenWidth - 40);
        String img = GetIcon(index);
        if(NorbeRaActivity.bHighDensity) {
            img = img + "@2x";
        }
        Bitmap bmp = ApplicationData.GetBitmapFromAssetImages("images/" + img, context);
        BitmapDrawable d = new BitmapDrawable(bmp);
        // Scale the icon to the screen density
        if(NorbeRaActivity.bHighDensity) {
            // 240 and 160 are Android's high and medium densities, matching whether the @2x asset
            // was loaded.
            d.setTargetDensity(240);
        }
        else {
            d.setTargetDensity(160);
        }
        button.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        button.setText(GetText(index));
        linLayout.addView(button);
		return(linLayout);
	}	

	public void DefinesListViewOnItemClick(View view, int pos)  {
	}

    public void onClick(View v) {
        // Tags come from GetActivity; unmatched tags, such as "Invalid", are ignored.
        if(v.getTag().equals("twitter")) {
            twitterButtonPressed();
        }
        else if(v.getTag().equals("linkedin")) {
            linkedinButtonPressed();
        }
        else if(v.getTag().equals("facebook")) {
            facebookButtonPressed();
        }
        else if(v.getTag().equals("email")) {
            emailButtonPressed();
        }
    }

	private BaseAdapter listViewAdapter = null;

    public BaseAdapter GetListViewAdapter () {
        if(listViewAdapter == null) {
            listViewAdapter = new CustomViewAdapter(this);
        }
        return(listViewAdapter);
    }

    /**
     * The three rows map to indices 0 to 2: Twitter, Facebook and Email.
     */
    public int NumDefinesListViewItems() {
        return(NUM_SHARE_TYPES);
    }

    public void CallDidYouKnow(Context context, int index) { }

	@Override
	protected boolean HasHandler() { return true; }

	/**
	 * Returns a new vertical container with a centered "Share" title bar above the list, so the
	 * caller receives this wrapper rather than the view it passed in. The list is still registered
	 * with this activity as handler and is drawn without separators.
	 */
	@Override
	protected DefinesView SetHandler(DefinesView definesView) {

        Context context = getBaseContext();
        DefinesLinearView verLayout = new DefinesLinearView(context, false);
        verLayout.SetBackgroundColor(ApplicationData.Get(context).BANNER_COLOR);

        DefinesLinearView horLayout = new DefinesLinearView(context, true);
        horLayout.SetBackgroundColor(ApplicationData.Get(context).BANNER_COLOR);
        horLayout.SetGravity(Gravity.CENTER);
        DefinesTextView titleView = new DefinesTextView(context);
        titleView.SetBackgroundColor(ApplicationData.Get(context).BANNER_COLOR);
        titleView.SetTextColor(Color.WHITE);
        titleView.SetText("Share");
        horLayout.AddDefinesView(titleView, context);

		definesListView = (DefinesListView)definesView;
        definesListView.SetSeparator(false);
		((DefinesListView)definesView).SetHandler(this);

        verLayout.AddDefinesView(horLayout, context);
        verLayout.AddDefinesView(definesListView, context);
		return(verLayout);
	}

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {

        // A missing extras bundle throws here and is only logged, which leaves urn empty.
        try {
            urn = getIntent().getExtras().getString("urn");
        }
        catch(Exception e) {
            Log.e("SessinoViewActivity", "BeforeActivityCreated: " + e.getLocalizedMessage());
        }

        // Fills activity, type and valueList; the builders above later read type[0] and
        // valueList.get(0).
        EPUtility.ParseURNForTypeAndActivity(urn, activity, type, valueList);

		return true;
    }

    @Override
    protected boolean BuildActivityAfterViewsCreated() {
        return true;
    }

    public void OnDefinesImageViewUpdate(String description) {

    }

    public void OnDefinesImageViewUpdateFailed(String description)  {
    }
}
