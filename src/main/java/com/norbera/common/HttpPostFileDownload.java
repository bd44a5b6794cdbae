package com.norbera.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Fetches a file (e.g. the ICS schedule) with an HTTP POST of the user's credentials. The
 * credentials stored under the identifier ("<identifier>:user" and ":pass" in the "NorbeRa"
 * preferences) go both as Basic authentication and as the form fields username and password.
 * The request runs on a background thread; the handler hears on the UI thread: the reply body
 * (HttpPostFileReceived), a refused login (HttpPostFileDisplayLogin, HTTP 401) or any other
 * failure (HttpPostFileReceivedError).
 */
public class HttpPostFileDownload {
	/** Status given for a request that got no HTTP reply. */
	static final int NO_REPLY = -1;

	protected String url;
	protected String identifier;
	protected HttpPostFileHandler handler;
	protected boolean useMultipart = true;

	public HttpPostFileDownload(String url, String identifier, HttpPostFileHandler h) {
		this.url = url;
		this.identifier = identifier;
		this.handler = h;
	}

	/**
	 * false sends the fields url-encoded instead of as multipart/form-data.
	 */
	public void SetUseMultipart(boolean b) {
		useMultipart = b;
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
		final String user = LoginDialog.GetStoredUser(a, identifier);
		final String pass = ApplicationData.GetPassword(a, identifier);
		final List<NameValuePair> fields = new ArrayList<NameValuePair>();
		if (user.length() > 0) {
			fields.add(new BasicNameValuePair("username", user));
			fields.add(new BasicNameValuePair("password", pass));
		}
		AddFields(fields);
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final int[] status = new int[1];
				final String reply = Post(HttpPostFileDownload.this.url, fields, useMultipart, user, pass, status);
				uiHandler.post(new Runnable() {
					public void run() {
						if (status[0] == 200) {
							Replied(reply);
						} else if (status[0] == 401) {
							handler.HttpPostFileDisplayLogin(HttpPostFileDownload.this.identifier);
						} else {
							Failed();
						}
					}
				});
			}
		}).start();
		return true;
	}

	/**
	 * Form fields sent after the credentials; a download sends none.
	 */
	void AddFields(List<NameValuePair> fields) {
	}

	/**
	 * The reply to a request that got HTTP 200.
	 */
	void Replied(String reply) {
		handler.HttpPostFileReceived(reply);
	}

	/**
	 * A request that got no reply or one other than 200 and 401.
	 */
	void Failed() {
		handler.HttpPostFileReceivedError();
	}

	/**
	 * Posts the fields to url, with Basic credentials when user is set. Returns the reply body
	 * ("" when there is none) and puts the HTTP status in status[0], or NO_REPLY.
	 */
	static String Post(String url, List<NameValuePair> fields, boolean multipart, String user, String pass, int[] status) {
		status[0] = NO_REPLY;
		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			DefaultHttpClient client = new DefaultHttpClient(params);
			HttpPost post = new HttpPost(url);
			if (user.length() > 0) {
				String token = Base64.encodeToString((user + ":" + pass).getBytes("UTF-8"), Base64.NO_WRAP);
				post.setHeader("Authorization", "Basic " + token);
			}
			if (multipart) {
				MultipartEntity entity = new MultipartEntity();
				for (int idx = 0; idx < fields.size(); idx++) {
					NameValuePair field = fields.get(idx);
					entity.addPart(field.getName(), new StringBody(field.getValue(), Charset.forName("UTF-8")));
				}
				post.setEntity(entity);
			} else {
				post.setEntity(new UrlEncodedFormEntity(fields, "UTF-8"));
			}
			try {
				HttpResponse response = client.execute(post);
				status[0] = response.getStatusLine().getStatusCode();
				String reply = "";
				if (response.getEntity() != null) {
					reply = EntityUtils.toString(response.getEntity(), "UTF-8");
				}
				if (status[0] != 200) {
					Log.e("HttpPostFileDownload", "HTTP " + status[0] + ": " + url);
				}
				return reply;
			} finally {
				client.getConnectionManager().shutdown();
			}
		} catch (IOException e) {
			Log.e("HttpPostFileDownload", "IOException: " + e.getLocalizedMessage());
		} catch (IllegalArgumentException e) {
			Log.e("HttpPostFileDownload", "IllegalArgumentException: " + e.getLocalizedMessage());
		}
		return "";
	}
}
