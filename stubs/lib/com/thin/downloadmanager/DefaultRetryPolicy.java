// Stand-in for ThinDownloadManager: DefaultRetryPolicy.
package com.thin.downloadmanager;

/**
 * How long one attempt may wait (connect and read timeout), how many times a failed download is
 * tried again, and by how much the timeout grows each time.
 */
public class DefaultRetryPolicy {

    private final int mInitialTimeoutMs = 5000;
    private final int mMaxRetries = 1;
    private final float mBackoffMultiplier = 1f;

    int getInitialTimeoutMs() {
        return mInitialTimeoutMs;
    }

    int getMaxRetries() {
        return mMaxRetries;
    }

    float getBackoffMultiplier() {
        return mBackoffMultiplier;
    }
}
