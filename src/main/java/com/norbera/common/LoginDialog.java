package com.norbera.common;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Login for one credential identifier (e.g. "urn:norbera:udent:ics"). Credentials live in the
 * "NorbeRa" preferences under "<identifier>:user" and "<identifier>:pass". OK stores the entries
 * and calls LoginOk; Cancel stores the user name "not set", which marks the login as declined
 * (CancelledCredentials) until new credentials are stored, and calls LoginCancel.
 */
public class LoginDialog implements LoginDialogHandler {
	private Activity activity;
	private LoginDialogHandler handler;
	private String identifier;
	private String msg;
	private String icon;

	/**
	 * msg is the dialog's title text, icon the name of its drawable.
	 */
	public LoginDialog(Activity a, LoginDialogHandler h, String identifier, String msg, String icon) {
		this.activity = a;
		this.handler = h;
		this.identifier = identifier;
		this.msg = msg;
		this.icon = icon;
	}

	private SharedPreferences GetPrefs() {
		return activity.getSharedPreferences("NorbeRa", 0);
	}

	public boolean CancelledCredentials() {
		return GetPrefs().getString(identifier + ":user", "").equals("not set");
	}

	public boolean NoCredentials() {
		return GetPrefs().getString(identifier + ":user", "").length() == 0;
	}

	/**
	 * Shows the dialog with the stored user name and password filled in.
	 */
	public void Show() {
		String user = GetPrefs().getString(identifier + ":user", "");
		if (user.equals("not set")) {
			user = "";
		}
		String pass = GetPrefs().getString(identifier + ":pass", "");
		new UsernameDialog(activity, msg, icon).Show(user, pass, this);
	}

	public void LoginOk(String user, String pass) {
		SharedPreferences.Editor edit = GetPrefs().edit();
		edit.putString(identifier + ":user", user);
		edit.putString(identifier + ":pass", pass);
		edit.commit();
		handler.LoginOk(user, pass);
	}

	public void LoginCancel() {
		SharedPreferences.Editor edit = GetPrefs().edit();
		edit.putString(identifier + ":user", "not set");
		edit.commit();
		handler.LoginCancel();
	}
}
