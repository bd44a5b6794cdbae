package com.norbera.common;

/**
 * Receives the outcome of an HttpPostFileUpload or HttpPostFileDownload, on the UI thread.
 */
public interface HttpPostFileHandler {
	/** The server refused the credentials stored under loginIdentifier (HTTP 401). */
	void HttpPostFileDisplayLogin(String loginIdentifier);
	void HttpPostFileUsernameCancel();
	/** The body of the server's reply. */
	void HttpPostFileReceived(String val);
	void HttpPostFileReceivedError();
	void HttpPostFileSent();
	void HttpPostFileSentError();
}
