package com.norbera.common;

/**
 * Told how a LoginDialog was closed.
 */
public interface LoginDialogHandler {
	void LoginCancel();
	void LoginOk(String user, String pass);
}
