package com.norbera.common;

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
public class HttpPostFileUpload extends HttpPostFileDownload {
	private String data;
	private String type;

	public HttpPostFileUpload(String url, String identifier, String data, String type, HttpPostFileHandler h) {
		super(url, identifier, h);
		this.data = data;
		this.type = type;
	}

	@Override
	void AddFields(List<NameValuePair> fields) {
		fields.add(new BasicNameValuePair(type, data));
	}

	@Override
	void Replied(String reply) {
		handler.HttpPostFileSent();
		handler.HttpPostFileReceived(reply);
	}

	@Override
	void Failed() {
		handler.HttpPostFileSentError();
	}
}
