// Stand-in for ThinDownloadManager: DownloadRequest.
package com.thin.downloadmanager;

import android.net.Uri;

/**
 * One file to fetch: its URL, where to write it, its priority in the queue, its retry policy, the
 * caller's context object and the listener.
 */
public class DownloadRequest {

    public enum Priority { LOW, NORMAL, HIGH }

    private final Uri mUri;
    private Uri mDestinationURI;
    private Priority mPriority = Priority.NORMAL;
    private DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    private Object mDownloadContext;
    private DownloadStatusListener mListener;

    public DownloadRequest(Uri uri) {
        mUri = uri;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    /** The file to write: the URI's path. */
    public DownloadRequest setDestinationURI(Uri destinationURI) {
        mDestinationURI = destinationURI;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        mPriority = priority;
        return this;
    }

    /** Any object the caller wants to keep with the request. */
    public DownloadRequest setDownloadContext(Object downloadContext) {
        mDownloadContext = downloadContext;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        mListener = listener;
        return this;
    }

    Uri getUri() {
        return mUri;
    }

    Uri getDestinationURI() {
        return mDestinationURI;
    }

    Priority getPriority() {
        return mPriority;
    }

    DefaultRetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    DownloadStatusListener getListener() {
        return mListener;
    }
}
