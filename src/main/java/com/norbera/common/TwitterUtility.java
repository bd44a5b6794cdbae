package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The app's Twitter client. It talks to the Twitter service at the TWITTER_API_URL define
 * (ROOT_DOMAIN + "twitter/" when that is not set) with Basic authentication: GET verify checks a
 * user's credentials, POST update with the form field status sends a tweet. The credentials
 * that passed the check are held (in memory) as the access every tweet uses; storing them under
 * urn:norbera:udent:twitter is left to the callers (TweetActivity does it once a tweet is sent).
 * The calls block, so they must run off the UI thread.
 */
public class TwitterUtility {
	private static String apiUrl = "";
	private static String user = "";
	private static String pass = "";

	/**
	 * The Twitter service: the TWITTER_API_URL define, else ROOT_DOMAIN + "twitter/".
	 */
	static String GetApiUrl(Context context) {
		String url = ApplicationData.GetDefine(context, "TWITTER_API_URL");
		if (url.equals("")) {
			url = ApplicationData.GetDefine(context, "ROOT_DOMAIN") + "twitter/";
		}
		return url;
	}

	/**
	 * Checks the credentials with the service. Accepted ones become the access Tweet uses; refused
	 * ones drop any access held before.
	 */
	public static boolean GetTwitterAccess(Activity a, String user, String pass) {
		apiUrl = GetApiUrl(a);
		TwitterUtility.user = "";
		TwitterUtility.pass = "";
		HttpGet get = new HttpGet(apiUrl + "verify");
		if (Execute(get, user, pass) != 200) {
			return false;
		}
		TwitterUtility.user = user;
		TwitterUtility.pass = pass;
		return true;
	}

	/**
	 * True while the access granted by GetTwitterAccess is held.
	 */
	public static boolean HasTwitterAccess(Activity a) {
		return user.length() > 0;
	}

	/**
	 * Sends msg with the stored credentials; true when the service accepted it.
	 */
	public static boolean Tweet(String msg) {
		if (user.length() == 0 || apiUrl.equals("")) {
			return false;
		}
		HttpPost post = new HttpPost(apiUrl + "update");
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		fields.add(new BasicNameValuePair("status", msg));
		try {
			post.setEntity(new UrlEncodedFormEntity(fields, "UTF-8"));
		} catch (IOException e) {
			Log.e("TwitterUtility", "IOException: " + e.getLocalizedMessage());
			return false;
		}
		return Execute(post, user, pass) == 200;
	}

	/**
	 * The HTTP status of the request, or -1 when there was no reply.
	 */
	private static int Execute(HttpRequestBase request, String user, String pass) {
		DefaultHttpClient client = null;
		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			client = new DefaultHttpClient(params);
			String token = Base64.encodeToString((user + ":" + pass).getBytes("UTF-8"), Base64.NO_WRAP);
			request.setHeader("Authorization", "Basic " + token);
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			if (status != 200) {
				Log.e("TwitterUtility", "HTTP " + status + ": " + request.getURI());
			}
			return status;
		} catch (IOException e) {
			Log.e("TwitterUtility", "IOException: " + e.getLocalizedMessage());
		} catch (IllegalArgumentException e) {
			Log.e("TwitterUtility", "IllegalArgumentException: " + e.getLocalizedMessage());
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return -1;
	}
}
