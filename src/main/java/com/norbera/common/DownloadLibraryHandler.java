package com.norbera.common;

/**
 * Receives the outcome of DownloadLibrary downloads. The url names the item, or the library for a
 * library that has finished as a whole.
 */
public interface DownloadLibraryHandler {
	void DownloadLibraryUpdate(String url);
	void DownloadLibraryUpdateFailed(String url);
	void DownloadLibraryAuthenticationError(String url);
	void DownloadLibraryUpdatePercent(String url, int percent);
}
