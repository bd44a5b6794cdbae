package com.norbera.common;

/**
 * Receives the progress and the result of a ManifestDownload and of the auxiliary (image)
 * downloads that follow it.
 */
public interface ManifestDownloadHandler {
	void ManifestDownloadFinished(boolean success);
	void ManifestDownloadUpdate(int perc);
	void ManifestAuxillaryPerc(int perc);
	void ManifestAuxillaryFilesDownloaded();
	void ManifestAuxillaryFilesDownloadFailed();
}
