// Stand-in for ThinDownloadManager: ThinDownloadManager.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads requests one at a time on a background thread, higher priority first, with
 * HttpURLConnection into the destination file, trying again as the request's retry policy says.
 * The listener hears on the main thread.
 */
public class ThinDownloadManager {

    private final AtomicInteger mNextId = new AtomicInteger(1);
    private final AtomicInteger mSequence = new AtomicInteger();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mReleased;
    /**
     * Only one download runs at a time in this stub, since the executor has a single thread; the
     * library's ThinDownloadManager can be built with a thread pool size and run several downloads
     * at once.
     */
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "ThinDownloadManager");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    /** Queues the download and returns its id, which the listener's calls carry. */
    public int add(DownloadRequest request) {
        int id = mNextId.getAndIncrement();
        mExecutor.execute(new Task(request, id, mSequence.getAndIncrement()));
        return id;
    }

    /** Cancels every download and ends the download thread; the listeners hear nothing more. */
    public void release() {
        mReleased = true;
        mExecutor.shutdownNow();
    }

    private class Task implements Runnable, Comparable<Task> {
        private final DownloadRequest request;
        private final int id;
        private final int sequence;
        private final DownloadStatusListener listener;
        private int errorCode;
        private int lastProgress = -1;

        Task(DownloadRequest request, int id, int sequence) {
            this.request = request;
            this.id = id;
            this.sequence = sequence;
            this.listener = request.getListener();
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = other.request.getPriority().ordinal() - request.getPriority().ordinal();
            return byPriority != 0 ? byPriority : sequence - other.sequence;
        }

        @Override
        public void run() {
            DefaultRetryPolicy policy = request.getRetryPolicy();
            int timeout = policy.getInitialTimeoutMs();
            for (int attempt = 0; ; attempt++) {
                try {
                    download(timeout);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mReleased) listener.onDownloadComplete(id);
                        }
                    });
                    return;
                } catch (IOException e) {
                    if (attempt < policy.getMaxRetries()) {
                        timeout += Math.round(timeout * policy.getBackoffMultiplier());
                        continue;
                    }
                    final int code = errorCode;
                    final String message = e.toString();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mReleased) listener.onDownloadFailed(id, code, message);
                        }
                    });
                    return;
                }
            }
        }

        private void download(int timeout) throws IOException {
            errorCode = -1;
            File destination = new File(request.getDestinationURI().getPath());
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            try {
                int status = connection.getResponseCode();
                if (status < 200 || status >= 300) {
                    errorCode = status;
                    throw new IOException("HTTP " + status + " for " + request.getUri());
                }
                final long total = connection.getContentLength();
                File parent = destination.getParentFile();
                if (parent != null) parent.mkdirs();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) progress(total, done);
                    }
                } catch (IOException e) {
                    destination.delete();
                    throw e;
                }
            } finally {
                connection.disconnect();
            }
        }

        /** Tells the listener each time the whole percentage changes. */
        private void progress(final long total, final long done) {
            final int percent = (int) (done * 100 / total);
            if (percent == lastProgress) return;
            lastProgress = percent;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mReleased) listener.onProgress(id, total, done, percent);
                }
            });
        }
    }
}
