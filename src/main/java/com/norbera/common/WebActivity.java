/*
 * Activity that shows web content in a DefinesWebView, chosen from the launching Intent's extras:
 * an http URL, an HTML string, or the configured URL loaded by LoadURL. When the device is offline
 * it shows an alert dialog and an inline black error page instead. SetHandler applies zoom from
 * the "zoom" extra or from the screen orientation. Back presses walk the view history before
 * finishing; web errors close the activity, and destruction cancels the view.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;

public class WebActivity extends NorbeRaActivity implements DefinesWebViewHandler {
	protected DefinesWebView definesWebView = null;
	protected NorbeRaWebViewReceiver webViewReceiver;
	
	/**
	 * Clears the view's history and reloads through LoadURL; a failed load is only logged.
	 */
	public void ReloadBaseURL() {
		definesWebView.clearHistory();
		if (!LoadURL()) {
			Log.e("WebActivity", "LoadURL failed");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels any load in progress, then steps back in the view's history, or finishes
		// when there is none. super.onKeyDown is never called, and false is returned for every
		// key.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (definesWebView != null) {
		    	definesWebView.Cancel();
	        	// Go back a page if we can, otherwise, quit the Activity
	            if (definesWebView.canGoBack()) {
	            	definesWebView.goBack();
	            }
	            else {
	                finish();
	            }
			}
			else {
                finish();
			}
		}
		return false;
	}
	
	protected boolean LoadURL() {
		boolean bRet = false;
		// Offline: shows a dismiss-only dialog and returns whether the localized error page
		// loaded. Online: uses the "url" attribute of the activity record when baseActivity is
		// set, otherwise the view's default URL.
		if(!ApplicationData.isOnline(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(EPLocal.GetString(EPLocal.LOC_NETWORK_NOT_AVAILABLE))
					.setCancelable(false)
					.setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();		
			String title = EPLocal.GetString(EPLocal.LOC_INTERNET_ERROR);
			String msg = EPLocal.GetString(EPLocal.LOC_INTERNET_UNAVAILABLE_RECONNECT);
			// The page sets a device-width viewport and styles a black background with a white
			// heading and grey text.
			String html = "<html>" +
					"<head>" +
					"<meta name=\"viewport\" content=\"width=device-width\" />" +
					"<body>" ;
			html += "<style type=\"text/css\">" +
					"body {margin: 0; padding:0; background-color:#000000} " +
					"p {margin:10; color:#BEBEBE} " +
					"h1 {margin:10; color:#FFFFFF} " +
					"</style>";
			html += "<h1>" + title + "</h1>";
			html += "<p>" + msg + "</p>";
	
			html += "</body></html>";
			bRet = definesWebView.loadString(html);
		}
		else {
			if (baseActivity != null) {
		        String url = GetActivity(getBaseContext()).GetAttr("url");
				Log.i("WebActivity", "DefinesWebView.loadUrl(" + url + ")");
				bRet = definesWebView.loadUrl(url);
			}
			else {
				Log.i("WebActivity", "DefinesWebView.loadUrl()");
				bRet = definesWebView.loadUrl();
			}
		}
		return bRet;
	}
	
	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		return true;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		Log.d("WebActivity", "BuildActivityAfterViewsCreated\n");
		// The Intent must carry extras, since getExtras() is dereferenced directly; missing "url"
		// and "str" values default to empty.
		Bundle extras = getIntent().getExtras();
		String url = extras.getString("url");		
		String param = extras.getString("str");		
		if (url == null) {
			url = "";
		}			
		if (param == null) {
			param = "";
		}			
		// A non-empty "str" is local HTML, so it is shown even when offline. The offline message
		// here is a fixed English string, and the page loads only if a view already exists.
		if(!ApplicationData.isOnline(this) && param.equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Network is currently unavailable!")
					.setCancelable(false)
					.setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();		
			String title = EPLocal.GetString(EPLocal.LOC_INTERNET_ERROR);
			String msg = EPLocal.GetString(EPLocal.LOC_INTERNET_UNAVAILABLE_RECONNECT);
			String html = "<html>" +
					"<head>" +
					"<meta name=\"viewport\" content=\"width=device-width\" />" +
					"<body>" ;
			html += "<style type=\"text/css\">" +
					"body {margin: 0; padding:0; background-color:#000000} " +
					"p {margin:10; color:#BEBEBE} " +
					"h1 {margin:10; color:#FFFFFF} " +
					"</style>";
			html += "<h1>" + title + "</h1>";
			html += "<p>" + msg + "</p>";

			html += "</body></html>";
			if (definesWebView != null) {
				definesWebView.loadString(html);
			}
		}
		else {
			// Creates the view only when SetHandler has not already supplied one, with the parent
			// activity as its context and a white background.
			if (definesWebView == null) { 
	        	definesWebView = new DefinesWebView(getParent());
	        	definesWebView.SetActivity(this);
	    		definesWebView.SetHandler(this);
	    		definesWebView.SetProgOn(true);
	    		definesWebView.SetBackgroundColor(Color.WHITE);
	    		setContentView(definesWebView.BuildView(this));
			}
        	// Priority: an http URL (offered to the YouTube launcher first and loaded only if that
        	// declines), then the "str" HTML, then LoadURL.
        	if (EPUtility.IsHTTP(url)) {
        		if (DefinesWebView.LaunchIfYouTube(this, url) == false) {
        			Log.e("DefinesWebView", "BuildView: Loading URL/STR");
        			definesWebView.loadUrl(url);
    			}
        	}
        	else if (!param.equals("")) {
    			definesWebView.loadString(param);
        	}
        	else {
    			if (!LoadURL()) {
    				Log.e("WebActivity", "LoadURL failed");
    			}
        	}
		}
		return true;
	}
    
	public void setWebViewReceiver(NorbeRaWebViewReceiver webViewReceiver) {
		this.webViewReceiver = webViewReceiver;
	}
	
	public NorbeRaWebViewReceiver getWebViewReceiver() {
		return webViewReceiver;
	}

	@Override
	public void CallDidYouKnow(Context context, int displayTime) {
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		// Receives the view built for this activity; the cast requires it to be a DefinesWebView.
		definesWebView = (DefinesWebView) definesView;
		definesWebView.SetActivity(this);
		definesWebView.SetHandler(this);
    	Bundle extras = getIntent().getExtras();
    	String zoom = extras.getString("zoom");
    	if (zoom == null) {
    		zoom = "";
    	}
		definesWebView.SetProgOn(true);
		definesWebView.SetZoomOn();
    	Display display = getWindowManager().getDefaultDisplay();
    	float width = (float) display.getWidth(); 
    	float height = (float) display.getHeight();
    	Log.i("WebActivity", "zoom = " + zoom);
    	// An explicit "zoom" extra wins and must parse as an integer, or parseInt throws.
    	// Otherwise width greater than height selects 125, else 75; a 1280 by 800 display gives
    	// 125.
    	if (!zoom.equals("")) {
    		definesWebView.SetZoomFactor(Integer.parseInt(zoom));
    	}
		else if (width > height) {
    		// Landscape
			definesWebView.SetZoomFactor(125);
    	}
    	else {
    		// Portrait
			definesWebView.SetZoomFactor(75);
    	}		
		return definesView;
	}
	
	@Override
	public void WebError() {
		// Any web error closes the activity.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (definesWebView != null) {
			// Stops any load still running in the view once the activity is destroyed.
			definesWebView.Cancel();
		}
	}
	
	@Override
	public boolean WebLoad(String url) {
		// Accepts every URL without inspecting it.
		return true;
	}	
}
