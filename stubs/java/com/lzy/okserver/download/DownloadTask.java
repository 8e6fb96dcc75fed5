// Stand-in for com.lzy.okserver.download.DownloadTask of the okserver download library (not served
// by any registry): downloads one URL through OkGo's OkHttpClient (okhttp) into the folder set on
// OkDownload, resuming a paused file with a Range request, stores its Progress in the download
// database, and reports start, progress, pause, error, finish and removal to its listeners on the
// main thread.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * start() saves the progress and queues run() on OkDownload's pool; run() resumes a partial file
 * with a Range header, copies the body while saving and reporting progress every 300 ms, and ends
 * in finish, pause or fail, while pause() and remove() cancel the queued future or the live call.
 */
public class DownloadTask implements Runnable {

    /** How often progress is reported and stored while bytes arrive, in milliseconds. */
    private static final long REPORT_INTERVAL_MS = 300;

    public final Progress progress;

    private final Request<?, ?> request;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private Future<?> future;
    private volatile Call call;
    private volatile boolean pauseRequested;
    private volatile boolean removed;

    public DownloadTask(String tag, Request<?, ?> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
        progress.fileName = fileNameOf(progress.url);
        progress.filePath = new File(progress.folder, progress.fileName).getAbsolutePath();
        progress.status = Progress.NONE;
        progress.date = System.currentTimeMillis();
    }

    /** A task restored from its stored progress. */
    public DownloadTask(Progress progress) {
        // With no request, run() sends a bare GET to progress.url, so the method, headers and body
        // of the first request are lost after a restore; okserver keeps the request in the stored
        // Progress and sends that again.
        this.request = null;
        this.progress = progress;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        progress.filePath = new File(progress.folder, fileName).getAbsolutePath();
        return this;
    }

    /** Adds the listener, replacing the one registered under the same tag. */
    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    public void unRegister(String tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    /**
     * Queues the download unless it is queued or running already. A finished task whose file is
     * still there only reports its finish again.
     */
    public synchronized DownloadTask start() {
        if (future != null && !future.isDone()) {
            return this;
        }
        // In this stub a finished task whose file is gone downloads again; okserver's start()
        // reports an error for it instead.
        if (progress.status == Progress.FINISH && new File(progress.filePath).exists()) {
            postFinish();
            return this;
        }
        pauseRequested = false;
        removed = false;
        progress.status = Progress.WAITING;
        progress.speed = 0;
        progress.exception = null;
        save();
        postEvent(Event.START);
        future = OkDownload.getInstance().getThreadPool().submit(this);
        return this;
    }

    /** Stops the transfer; the bytes written so far stay, and start() goes on from there. */
    public synchronized void pause() {
        if (future == null || future.isDone()) {
            return;
        }
        pauseRequested = true;
        if (future.cancel(false)) {
            // still waiting in the queue
            markPaused();
        } else {
            Call running = call;
            if (running != null) {
                running.cancel();
            }
        }
    }

    /** Stops the transfer and forgets the task; deleteFile also deletes what was downloaded. */
    public DownloadTask remove(boolean deleteFile) {
        synchronized (this) {
            removed = true;
            pauseRequested = true;
            if (future != null) {
                future.cancel(false);
            }
            Call running = call;
            if (running != null) {
                running.cancel();
            }
        }
        if (deleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.getInstance().removeTask(progress.tag);
        postEvent(Event.REMOVE);
        return this;
    }

    @Override
    public void run() {
        if (pauseRequested || removed) {
            return;
        }
        File file = new File(progress.filePath);
        File folder = file.getParentFile();
        if (folder != null && !folder.exists() && !folder.mkdirs()) {
            fail(new IOException("Can not create the folder " + folder));
            return;
        }
        long start = file.exists() ? file.length() : 0;
        okhttp3.Request.Builder builder = request != null
                ? request.buildRequest().newBuilder() : new okhttp3.Request.Builder().url(progress.url);
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        progress.status = Progress.LOADING;
        save();
        postEvent(Event.PROGRESS);

        Response response = null;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
            if (pauseRequested) {
                call.cancel();
            }
            response = call.execute();
            int code = response.code();
            boolean append;
            if (code == 206 && start > 0) {
                append = true;
            } else if (code == 416 && start > 0 && start == progress.totalSize) {
                // nothing left to fetch
                finish(file);
                return;
            } else if (code >= 200 && code < 300) {
                append = false;
                start = 0;
            } else {
                throw new IOException("HTTP " + code + " for " + progress.url);
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("No body for " + progress.url);
            }
            long length = body.contentLength();
            progress.totalSize = length >= 0 ? start + length : -1;
            progress.currentSize = start;
            transfer(body.byteStream(), file, append);
            if (pauseRequested) {
                markPaused();
            } else {
                finish(file);
            }
        } catch (IOException e) {
            if (pauseRequested) {
                markPaused();
            } else {
                fail(e);
            }
        } finally {
            call = null;
            if (response != null) {
                response.close();
            }
        }
    }

    private void transfer(InputStream in, File file, boolean append) throws IOException {
        FileOutputStream out = new FileOutputStream(file, append);
        try {
            byte[] buffer = new byte[8192];
            long lastReport = SystemClock.elapsedRealtime();
            long bytesSinceReport = 0;
            int read;
            while (!pauseRequested && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                progress.currentSize += read;
                bytesSinceReport += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= REPORT_INTERVAL_MS) {
                    progress.speed = bytesSinceReport * 1000 / Math.max(1, now - lastReport);
                    updateFraction();
                    save();
                    postEvent(Event.PROGRESS);
                    lastReport = now;
                    bytesSinceReport = 0;
                }
            }
        } finally {
            out.close();
        }
    }

    private void updateFraction() {
        progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0f;
    }

    private void finish(File file) {
        if (progress.totalSize < 0) {
            progress.totalSize = progress.currentSize;
        }
        progress.fraction = 1f;
        progress.speed = 0;
        progress.status = Progress.FINISH;
        save();
        postFinish();
    }

    private void markPaused() {
        if (removed) {
            return;
        }
        updateFraction();
        progress.speed = 0;
        progress.status = Progress.PAUSE;
        save();
        postEvent(Event.PROGRESS);
    }

    private void fail(Throwable e) {
        progress.speed = 0;
        progress.status = Progress.ERROR;
        progress.exception = e;
        save();
        postEvent(Event.ERROR);
    }

    private void save() {
        if (!removed) {
            DownloadManager.getInstance().replace(progress);
        }
    }

    private enum Event { START, PROGRESS, ERROR, FINISH, REMOVE }

    private void postFinish() {
        postEvent(Event.FINISH);
    }

    private void postEvent(final Event event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> targets;
                synchronized (listeners) {
                    targets = new ArrayList<>(listeners.values());
                    if (event == Event.REMOVE) {
                        listeners.clear();
                    }
                }
                for (DownloadListener listener : targets) {
                    switch (event) {
                        case START:
                            listener.onStart(progress);
                            break;
                        case PROGRESS:
                            listener.onProgress(progress);
                            break;
                        case ERROR:
                            listener.onError(progress);
                            break;
                        case FINISH:
                            listener.onFinish(new File(progress.filePath), progress);
                            break;
                        case REMOVE:
                            listener.onRemove(progress);
                            break;
                    }
                }
            }
        });
    }

    private static String fileNameOf(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? Integer.toHexString(url.hashCode()) : name;
    }
}
