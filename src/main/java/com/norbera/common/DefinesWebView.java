package com.norbera.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A class containing webview functionality
 */
public class DefinesWebView extends DefinesView
{
    /**
     * The android.webkit.WebView component
     */
    protected WebView           webview = null;

    /**
     * The progress bar if set on
     */
    private     ProgressDialog  progressBar = null;

    /**
     * The url loading handler
     */
    private     DefinesWebViewHandler handler = null;

    /**
     * Zoom on flag
     */
    private boolean             zoomOn = true;
    
    /**
     * Url to load
     */
    private String              url = "";

    /**
     * HTML content to load
     */
    protected String            str = "";

    /**
     * Flag indicating progress is on
     */
    private boolean             progOn = false;

    /**
     * Flag defining zoom out factor
     */
    private int                 zoomOut = 75;

    /**
     * Force a destination URL
     */
    private String              destUrl = "";

    /**
     * On back flag
     */
    private boolean             onBack = false;

    /**
     * Constructor
     *
     * @param con - the context.
     */
    public DefinesWebView(Context con)
    {
        // Init...
        super(con);
        // Both constructors start with a white background, which BuildView later applies to the
        // layout and the webview.
        SetBackgroundColor(Color.WHITE);
    }

    /**
     * Constructor
     *
     * @param viewElement - the view element.
     * @param con - the context.
     */
    public DefinesWebView(NorbeRaElement viewElement, Context con)
    {
        // Init...
        super(viewElement, con);
        SetBackgroundColor(Color.WHITE);
    }

    /**
     * Sets activity the webview will launch from
     *
     * @param newActivity - the activity.
     */
    public void SetActivity(Activity newActivity)
    {
        // YouTube links are handed to another app only when an activity is set. While it is null
        // they fall through to the mailto and generic link handling.
        activity = newActivity;
    }

    /**
     * Sets the web url callback handler
     *
     * @param newHandler the handler.
     */
    public void SetHandler(DefinesWebViewHandler newHandler)
    {
    	// With a handler set, a generic link loads only if WebLoad(url) returns true. Page errors
    	// also call WebError() on it.
    	handler = newHandler;
    }

    /**
     * Cancel this view.  Helper method
     */
    public void Cancel()
    {
        // The dialog is dropped as well as cancelled, so the page callbacks see null and skip
        // their progress updates.
        if( progressBar != null )
        {
            progressBar.cancel();
            progressBar = null;
        }
    }

    /**
     * Sets the URL to load when the view is built
     * 
     * @param newUrl - the URL.
     */
    public void setURL(String newUrl)
    {
        // Read only in BuildView, and only when str is empty. If both are set, BuildView logs an
        // error and loads neither.
        url = newUrl;
    }

    /**
     * Sets the HTML content to render
     *
     * @param content - html content.
     */
    public void setStr(String content)
    {
        // Read only in BuildView, and only when url is empty. Setting it after the first build has
        // no effect.
        str = content;
    }

    /**
     * Load the "url" attribute in this webview
     * 
     * @return true if successfully, false otherwise
     */
    public boolean loadUrl()
    {
        // Load...
        if( webview != null )
        {
            // The dialog stays up until onPageFinished, onReceivedError or a progress of 100
            // dismisses it.
            if( progOn && progressBar != null )
            {
                progressBar.show();
            }
        	// This reads the element's "url" attribute, not the field set by setURL().
        	webview.loadUrl(GetAttr("url"));
        	return true;
        }
        // The webview exists only after BuildView, so until then this returns false and loads
        // nothing.
        Log.e("DefinesWebView", "loadUrl");
        return false;
    }

    /**
     * @see loadUrl()
     * @param url - the URL to load.
     * @return
     */
    public boolean loadUrl(String url)
    {
        // Load...
        if( webview != null )
        {
            if( progOn && progressBar != null )
            {
                progressBar.show();
            }
            webview.loadUrl(url);
            return true;
        }
        Log.e("DefinesWebView", "loadUrl");
        return false;
    }

    /**
     * @see loadUrl()
     * @param html - the HTML content.
     * @return
     */
    public boolean loadString(String html)
    {
    	// Load...
    	if( webview != null )
    	{
    		// With a null base URL, relative links and resources in the HTML have nothing to
    		// resolve against. Use the two-argument form when they must.
    		webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    		return true;
    	}
        Log.e("DefinesWebView", "loadUrl");
    	return false;
    }

    /**
     * @see loadUrl()
     * @param html - the HTML content to load.
     * @param baseUrl - the base URL to link to.
     * @return
     */
    public boolean loadString(String html, String baseUrl)
    {
        // Load...
        if( webview != null )
        {
            webview.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
            return true;
        }
        Log.e("DefinesWebView", "loadUrl");
        return false;
    }

    /**
     * Clear the web history
     */
    public void clearHistory()
    {
        // BuildView must have run first, because webview is null until then.
        webview.clearHistory();
    }

    /**
     * Returns true if there is history to go back to
     */
    public boolean canGoBack()
    {
        // BuildView must have run first. onPageFinished clears history, so this reports only
        // entries added since the last finished page.
        return webview.canGoBack();
    }

    /**
     * Go back in webview
     */
    public void goBack()
    {
        // The flag makes the next shouldOverrideUrlLoading call return false, so the WebView runs
        // that navigation itself. That call, or the next finished page, resets the flag.
        onBack = true;
        if( progressBar != null )
        {
            // The dialog is cancelled but kept, so later loads can show it again.
            progressBar.cancel();
        }
        webview.goBack();
    }

    /**
     * Set the zoom on
     */
    public void SetZoomOn()
    {
        this.zoomOn = true;
    }

    /**
     * Set zoom off
     */
    public void SetZoomOff()
    {
        this.zoomOn = false;
    }

    /**
     * Set the zoom out factor
     * 
     * @param factor - the zoom out %
     */
    public void SetZoomFactor(int factor)
    {
        // A percentage passed to setInitialScale. The default of 75 opens pages at 75%. Any value
        // above 0 also turns on zoom controls and wide viewport, overriding SetZoomOff().
        this.zoomOut = factor;
    }

    /**
     * Set progress bar
     * 
     * @param boolean on
     */
    public void SetProgOn(boolean on)
    {
        progOn = on;
    }

    /**
     * Replaces youtube URLs with youtube application
     * 
     * @param activity - Activity to launch from
     * @param url - String URL to replace
     * @return true if YouTube and handled, false otherwise
     */
    public static boolean LaunchIfYouTube(Activity activity, String url)
    {
        // If a YouTube video, send to that app...
        Uri uri = Uri.parse(url);
        // Only these two hosts are matched. Any other host returns false and is left to the
        // caller.
        if ("www.youtube.com".equals(uri.getHost()) || "m.youtube.com".equals(uri.getHost()))
        {
            boolean vidIdExists = false;
            try
            {
                // Any exception while reading the query is treated as having no video id.
                if (uri.getQueryParameter("v") != null)
                {
                    vidIdExists = true;
                }
            }
            catch (Exception e)
            {
            }

            if (vidIdExists)
            {
                // Send to YouTube app...
                try
                {
                    String videoId = uri.getQueryParameter("v");
                    Uri youtube_uri = Uri.parse("vnd.youtube://" + videoId);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, youtube_uri));
                    activity.finish();
                }
                catch (ActivityNotFoundException e)
                {
                    // With no app for the vnd.youtube scheme, the original URL goes to whatever
                    // handles it. The activity finishes in both branches.
                    activity.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    activity.finish();
                }
                // True means an intent was started and the activity finished, so the caller must
                // not load the URL itself.
                return true;
            }
        }
        return false;
    }

    /**
     * @see DefinesView::BuildView()
     */
    @Override
    public View BuildView(Context con)
    {
        // Build...
        if( view == null )
        {
            // Init...
            RelativeLayout relLayout = new RelativeLayout(con);
            // The view is built once and cached. Zoom settings, url and str are read only here, so
            // later changes to them are ignored.
            relLayout.setBackgroundColor(bgColor);
            TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT);
            relLayout.setLayoutParams(params);
            // The webview and the dialog use ApplicationData's current context, not con.
            webview = new WebView(ApplicationData.GetCurrentContext());
            webview.setBackgroundColor(bgColor);
            params = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.FILL_PARENT);
            webview.setLayoutParams(params);
            // Build progress...
            progressBar = new ProgressDialog(ApplicationData.GetCurrentContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Loading...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The 0-100 range matches the progress values passed to onProgressChanged.
            progressBar.setProgress(0);
            progressBar.setMax(100);
 
        	new AlertDialog.Builder(con).create();

            // Config WebView...
            webview.getSettings().setJavaScriptEnabled(true);
            // zoomOn decides the zoom controls only when zoomOut is 0 or less.
            webview.getSettings().setBuiltInZoomControls(this.zoomOn);
            if (zoomOut > 0)
            {
                webview.getSettings().setBuiltInZoomControls(true);
                webview.getSettings().setUseWideViewPort(true);
                webview.setInitialScale(zoomOut);
                Log.i("DefinesWebView", "ZoomOut = " + zoomOut);
            }
            webview.setVerticalScrollBarEnabled(true);
            webview.setHorizontalScrollBarEnabled(true);
            webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webview.setWebChromeClient(new WebChromeClient()
            {
                @Override
                public void onProgressChanged(WebView view, int progress)
                {
                    // Progress callbacks show the dialog whether or not progOn is set.
                    if( progressBar != null && !progressBar.isShowing() )
                    {
                        progressBar.show();
                    }
                    if( progressBar != null )
                    {
                        progressBar.setProgress(progress);
                    }
                    // The dialog closes at 100. A later callback for the same page shows it again.
                    if (progress == 100 && progressBar != null)
                    {
                        progressBar.dismiss();
                    }
                }
            });

            // Add default view client for failed and starting page loads...
            webview.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    Log.i("DefinesWebView", "shouldOverrideUrlLoading: " + url);

                    // If the view is supposed to show progress,
                    // make sure it is visible...
                    if( progOn && progressBar != null )
                    {
                        progressBar.show();
                    }

                    // Open YouTube links in the YouTube app...
                    if( activity == null || !DefinesWebView.LaunchIfYouTube(activity, url) )
                    {
                        // If this is a mailto: link, trigger the email intent...
                        if( url.contains("mailto:")  )
                        {
                            // Open email client...
                            Log.i("DefinesWebView", "Email address click ... starting email client");
                            Intent Email = new Intent(Intent.ACTION_SEND);
                            Email.setType("text/plain");
                            String emailAddress = url.replace("mailto:", "");
                            Email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
                            Email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                            Email.putExtra(Intent.EXTRA_TEXT, "Text");
                            try
                            {
                                view.getContext().startActivity(Intent.createChooser(Email, "Send mail..."));
                            }
                            catch( ActivityNotFoundException ex )
                            {
                                Toast.makeText(view.getContext(),"Can't share", Toast.LENGTH_SHORT).show();
                            }
                            if( progressBar != null )
                            {
                                progressBar.dismiss();
                            }
                        }
                        // Otherwise, assume a generic link...
                        else if( !onBack )
                        {
                            // Generic links are loaded explicitly and true is returned. A handler
                            // that returns false blocks the load.
                            if( handler != null )
                            {
                                // Is not for the handler?...
                                if( handler.WebLoad(url) )
                                {
                                    view.loadUrl(url);
                                }
                                else if( progressBar != null )
                                {
                                    progressBar.dismiss();
                                }
                            }
                            else
                            {
                                view.loadUrl(url);
                            }
                            return true;
                        }
                        else
                        {
                            // Let the webview handle loads while going back...
                            onBack = false;
                            return false;
                        }
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url)
                {
                    // Each finished page clears the back list, so canGoBack() only covers pages
                    // opened since the last finish.
                    view.clearHistory();
                    onBack = false;
                    Log.i("DefinesWebView", "Finished loading URL: " + url);

                    // If there is a progress bar, stop showing it now that the page
                    // has finished loading...
                    if( progressBar != null && progressBar.isShowing() )
                    {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
                {
                    // If a progress bar is set, stop showing it...
                    if( progressBar != null && progressBar.isShowing() )
                    {
                        progressBar.dismiss();
                    }

                    // Make sure user knows the load was unsuccessful...
                    Log.e("DefinesWebView", "Error: " + description);
                    // The user sees the WebView's raw error description.
                    Toast.makeText(view.getContext(), "Error loading page: " + description, Toast.LENGTH_SHORT).show();

                    // Call the error...
                    if( handler != null )
                    {
                        handler.WebError();
                    }
                }
            });

            // Turn off the cache draw bitmap where the method exists...
            try
            {
                // The method is looked up at runtime. Where it is absent, the exception is ignored
                // and the layout algorithm stays unchanged.
                Method m = webview.getClass().getMethod("setIsCacheDrawBitmap", boolean.class);
                if( m != null )
                {
                    m.invoke(webview, false);
                    webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                }
            }
            catch( NoSuchMethodException ex )
            {
                // Do nothing...
            }
            catch (IllegalAccessException ex)
            {
                // Do nothing...
            }
            catch (InvocationTargetException ex)
            {
                // Do nothing...
            }
            Log.i("DefinesWebView", "WebView built");

            // Now that webview is built, let's set the default screen (if any)...
            if( !url.equals("") && !str.equals("") )
            {
                Log.e("DefinesWebView", "BuildView ERROR: url and str both set");
            }
            else
            {
                Log.e("DefinesWebView", "BuildView: Loading URL/STR");
                if( !url.equals("") )
                {
                    loadUrl(url);
                }
                else if( !str.equals("") )
                {
                    // In HTML mode the webview fills the width with weight 1. It is made
                    // non-focusable and non-clickable for static content.
                    LinearLayout.LayoutParams pLayout = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    pLayout.weight  = 1;
                    webview.setLayoutParams(pLayout);
                    webview.setPadding(10, 10, 10, 10);
                    webview.setFocusable(false);
                    webview.setClickable(false);
                    loadString(str);
                }
            }
            // Caching the layout in view means later BuildView calls return it without rebuilding.
            relLayout.addView(webview);
            view = relLayout;
        }
        return view;
    }
}
