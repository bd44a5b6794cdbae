package com.norbera.common;

/**
 * Plain web page for "Web2": the page of the "url" extra (or of the definition's url attribute)
 * at its own scale, where WebActivity opens pages zoomed out.
 */
public class BaseWebViewActivity extends WebActivity {

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		definesWebView = (DefinesWebView) definesView;
		definesWebView.SetActivity(this);
		definesWebView.SetHandler(this);
		definesWebView.SetProgOn(true);
		// A factor of 0 leaves the initial scale to the page.
		definesWebView.SetZoomFactor(0);
		return definesView;
	}
}
