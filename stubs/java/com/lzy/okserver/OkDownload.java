// Stand-in for com.lzy.okserver.OkDownload of the okserver download library (not served by any
// registry): keeps the download tasks by tag, the folder files are written into, and the thread
// pool the transfers run on.
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OkDownload {

    private static final OkDownload instance = new OkDownload();

    private final Map<String, DownloadTask> taskMap = new LinkedHashMap<>();
    /** Tasks wait in the queue while the core threads are busy, so the core size is how many run at once. */
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "OkDownload-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });
    private String folder;

    public static OkDownload getInstance() {
        return instance;
    }

    /** The task of this tag, made from the request when there is none yet. */
    public static DownloadTask request(String tag, Request<?, ?> request) {
        synchronized (instance.taskMap) {
            DownloadTask task = instance.taskMap.get(tag);
            if (task == null) {
                task = new DownloadTask(tag, request);
                instance.taskMap.put(tag, task);
            }
            return task;
        }
    }

    /** The tasks of the stored progresses, reusing the tasks already known by tag. */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> tasks = new ArrayList<>();
        if (progressList != null) {
            synchronized (instance.taskMap) {
                for (Progress progress : progressList) {
                    DownloadTask task = instance.taskMap.get(progress.tag);
                    if (task == null) {
                        task = new DownloadTask(progress);
                        instance.taskMap.put(progress.tag, task);
                    }
                    tasks.add(task);
                }
            }
        }
        return tasks;
    }

    private OkDownload() {
    }

    /** Files are written into this folder; it is made when missing. */
    public OkDownload setFolder(String folder) {
        this.folder = folder;
        new File(folder).mkdirs();
        return this;
    }

    /** The folder set, or "download" on the external storage when none is. */
    public String getFolder() {
        if (folder == null) {
            folder = new File(Environment.getExternalStorageDirectory(), "download").getAbsolutePath();
        }
        return folder;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    /** Starts every stored or known task that has not finished. */
    public void startAll() {
        restore(DownloadManager.getInstance().getAll());
        for (DownloadTask task : getTasks()) {
            if (task.progress.status != Progress.FINISH) {
                task.start();
            }
        }
    }

    public void pauseAll() {
        for (DownloadTask task : getTasks()) {
            task.pause();
        }
    }

    /** Forgets the task of this tag (DownloadTask.remove calls it). */
    public DownloadTask removeTask(String tag) {
        synchronized (taskMap) {
            return taskMap.remove(tag);
        }
    }

    private List<DownloadTask> getTasks() {
        synchronized (taskMap) {
            return new ArrayList<>(taskMap.values());
        }
    }
}
