package com.norbera.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends data (an ICS schedule, the user profile XML) as the multipart form field named by type,
 * together with the credentials stored under the identifier, as HttpPostFileDownload sends them.
 * The request runs on a background thread; the handler hears on the UI thread: a reply
 * (HttpPostFileSent, then HttpPostFileReceived with the body), a refused login
 * (HttpPostFileDisplayLogin, HTTP 401) or any other failure (HttpPostFileSentError).
 */
public class HttpPostFileUpload {
	private String url;
	private String identifier;
	private String data;
	private String type;
	private HttpPostFileHandler handler;

	public HttpPostFileUpload(String url, String identifier, String data, String type, HttpPostFileHandler h) {
		this.url = url;
		this.identifier = identifier;
		this.data = data;
		this.type = type;
		this.handler = h;
	}

	/**
	 * Starts the POST; false when there is no url to post to.
	 */
	public boolean Request(String url, Activity a, String identifier) {
		if (url == null || url.equals("")) {
			return false;
		}
		this.url = url;
		this.identifier = identifier;
		final String user = HttpPostFileDownload.GetStoredUser(a, identifier);
		final String pass = HttpPostFileDownload.GetStoredPass(a, identifier);
		final List<NameValuePair> fields = new ArrayList<NameValuePair>();
		if (user.length() > 0) {
			fields.add(new BasicNameValuePair("username", user));
			fields.add(new BasicNameValuePair("password", pass));
		}
		fields.add(new BasicNameValuePair(type, data));
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final int[] status = new int[1];
				final String reply = HttpPostFileDownload.Post(HttpPostFileUpload.this.url, fields, true, user, pass, status);
				uiHandler.post(new Runnable() {
					public void run() {
						if (status[0] == 200) {
							handler.HttpPostFileSent();
							handler.HttpPostFileReceived(reply);
						} else if (status[0] == 401) {
							handler.HttpPostFileDisplayLogin(HttpPostFileUpload.this.identifier);
						} else {
							handler.HttpPostFileSentError();
						}
					}
				});
			}
		}).start();
		return true;
	}
}
