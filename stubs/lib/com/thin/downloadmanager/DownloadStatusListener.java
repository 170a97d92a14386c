// Stand-in for ThinDownloadManager: DownloadStatusListener.
package com.thin.downloadmanager;

/**
 * Hears, on the main thread, how a download goes.
 */
public interface DownloadStatusListener {

    void onDownloadComplete(int id);

    /** errorCode is the HTTP status of a refused request, or -1 when the transfer itself failed. */
    void onDownloadFailed(int id, int errorCode, String errorMessage);

    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
