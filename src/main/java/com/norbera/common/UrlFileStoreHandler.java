package com.norbera.common;

/**
 * Receives the result of a UrlFileStore request: the stored file's folder and name on success,
 * or the failure code.
 */
public interface UrlFileStoreHandler {
	void UrlFileUpdate(String url, String path, String name);
	void UrlFileUpdateFailed(String url, int result);
}
