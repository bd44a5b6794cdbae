package com.norbera.common;

/**
 * Told about search bar events: a button press (by tag) with the current search text, each key
 * input, and the selection of a search string.
 */
public interface DefinesSearchBarViewHandler {
	public int OnSearchBarButtonClick(String tag, String searchStr);
	public int OnSearchBarButtonKeyInput(String searchStr);
	public void OnSearchBarSelect(String searchStr);
}
