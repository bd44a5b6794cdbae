package com.norbera.common;

/**
 * Callbacks of a DefinesWebView: WebError when a page fails to load, WebLoad before a URL is
 * loaded (return true to let the web view load it).
 */
public interface DefinesWebViewHandler {
	public void WebError();
	public boolean WebLoad(String url);
}
