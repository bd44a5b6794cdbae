package com.norbera.common;

import android.app.Activity;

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

	/**
	 * The stored user name; "not set" (a declined login) counts as none.
	 */
	static String GetStoredUser(Activity a, String identifier) {
		String user = ApplicationData.GetUsername(a, identifier);
		return user.equals("not set") ? "" : user;
	}

	public boolean CancelledCredentials() {
		return ApplicationData.GetUsername(activity, identifier).equals("not set");
	}

	public boolean NoCredentials() {
		return ApplicationData.GetUsername(activity, identifier).length() == 0;
	}

	/**
	 * Shows the dialog with the stored user name and password filled in.
	 */
	public void Show() {
		new UsernameDialog(activity, msg, icon).Show(GetStoredUser(activity, identifier), ApplicationData.GetPassword(activity, identifier), this);
	}

	public void LoginOk(String user, String pass) {
		ApplicationData.SetUsername(activity, identifier, user);
		ApplicationData.SetPassword(activity, identifier, pass);
		handler.LoginOk(user, pass);
	}

	public void LoginCancel() {
		ApplicationData.SetUsername(activity, identifier, "not set");
		handler.LoginCancel();
	}
}
