/*
 * Singleton around OkDownload that starts plain and encrypted downloads, reads stored tasks and
 * fans download events out to registered listeners. One internal NLDownloadListener is attached to
 * every restored task at construction and to each new download. For each event it forwards to
 * downloadListeners first, then refreshes and checks cached free external storage against the
 * bytes still to fetch, warning the storage callbacks. A connectivity receiver pushes Wi-Fi state
 * to the Wi-Fi callbacks. The mobile-download flag is only stored and returned here.
 */
package com.garlavo.android.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.garlavo.android.download.encrypt.DownloadEncrypt;
import com.garlavo.android.download.encrypt.DownloadEncryptListener;
import com.garlavo.android.download.request.DownloadKeyFileRequest;
import com.garlavo.android.download.ui.model.DownloadListUIModel;
import com.garlavo.android.download.util.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class NLDownloadManager {

    private static NLDownloadManager instance;
    private final String tag;
    private boolean allowMobileDownload;
    private NLDownloadListener downloadListener;
    /**
     * Cached free bytes on external storage. It is replaced only by refreshExternalStorageSpace,
     * so it can lag the real value by under 10 MB.
     */
    private long availableStorageSize;
    private BroadcastReceiver wiFiReceiver;
    private List<ExternalStorageSpaceCallback> externalStorageCallbacks;
    private List<WiFiConnectCallback> wiFiConnectCallbacks;
    private List<DownloadListener> downloadListeners;

    public static NLDownloadManager getInstance() {
        if (instance == null) {
            synchronized (NLDownloadManager.class) {
                instance = new NLDownloadManager();
            }
        }
        return instance;
    }

    private NLDownloadManager() {
        // Built from the class name and identity hash, and passed as the tag of the internal
        // listener.
        tag = getClass().getSimpleName() + "@" + hashCode();
        allowMobileDownload = false;
        // The internal listener is the only one registered on tasks. Outside listeners receive
        // events through the downloadListeners list instead.
        downloadListener = new NLDownloadListener(tag) {

            @Override
            public void onStart(Progress progress) {
                for (DownloadListener downloadListener : downloadListeners) {
                    downloadListener.onStart(progress);
                }

                // Skipped when the total size is unknown (0 or less). Warns when free space minus
                // 100 MB cannot exceed the bytes still to fetch. For example, 600 MB free and a
                // 500 MB file not yet begun gives 500 <= 500, so it warns. onStart does not
                // refresh first, so it uses the last cached value.
                if (progress.totalSize > 0) {
                    // keep 100 MB free
                    long remainAvailableSize = availableStorageSize - 104857600L;
                    if (remainAvailableSize <= progress.totalSize - progress.currentSize) {
                        notifyExternalStorageNoEnough(availableStorageSize);
                    }
                }
            }

            @Override
            public void onProgress(Progress progress) {
                for (DownloadListener downloadListener : downloadListeners) {
                    downloadListener.onProgress(progress);
                }
                // Refreshing with a difference of 0 updates the cache only if the disk reading
                // moved by 10 MB or more.
                refreshExternalStorageSpace(0);

                // Same low-space check as onStart, but it runs after the refresh above.
                if (progress.totalSize > 0) {
                    long remainAvailableSize = availableStorageSize - 104857600L;
                    if (remainAvailableSize <= progress.totalSize - progress.currentSize) {
                        notifyExternalStorageNoEnough(availableStorageSize);
                    }
                }

            }

            @Override
            public void onError(Progress progress) {
                for (DownloadListener downloadListener : downloadListeners) {
                    downloadListener.onError(progress);
                }
                refreshExternalStorageSpace(0);

                if (progress.totalSize > 0) {
                    long remainAvailableSize = availableStorageSize - 104857600L;
                    if (remainAvailableSize <= progress.totalSize - progress.currentSize) {
                        notifyExternalStorageNoEnough(availableStorageSize);
                    }
                }
            }

            @Override
            public void onFinish(File file, Progress progress) {
                for (DownloadListener downloadListener : downloadListeners) {
                    downloadListener.onFinish(file, progress);
                }
                // No low-space check here, since a finished task has nothing left to fetch.
                refreshExternalStorageSpace(0);
            }

            @Override
            public void onRemove(Progress progress) {
                for (DownloadListener downloadListener : downloadListeners) {
                    downloadListener.onRemove(progress);
                }
                // Passing the removed task's downloaded bytes means a small disk change still
                // raises the cache by that amount. With a 2,000 MB reading and 50 MB downloaded,
                // the cache becomes 2,050 MB.
                refreshExternalStorageSpace(progress.currentSize);
            }
        };
        // Starting at the maximum keeps the low-space check silent until the first refresh. That
        // refresh always differs by over 10 MB, so it stores the real reading.
        availableStorageSize = Long.MAX_VALUE;
        wiFiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkWiFiState(context, true);
            }
        };
        externalStorageCallbacks = new ArrayList<>();
        wiFiConnectCallbacks = new ArrayList<>();
        downloadListeners = new ArrayList<>();

        // This runs after the lists are created, because the listener iterates downloadListeners
        // whenever an event fires.
        List<DownloadTask> allTasks = getAllTask();
        for (DownloadTask task : allTasks) {
            task.register(downloadListener);
        }
    }

    /**
     * The data source's tag is the task key, and its MD5 is the file name, so a given tag always
     * maps to the same file. The data source is stored as extra1 on the task.
     */
    public void download(DownloadListUIModel dataSource, String url) {
        GetRequest request = OkGo.get(url);
        OkDownload.request(dataSource.getTag(), request)
                .extra1(dataSource)
                .fileName(DownloadUtil.createMD5(dataSource.getTag()))
                .register(downloadListener)
                .start();
    }

    /**
     * Only fetches the decryption key and does not start a download. On HTTP 200 it stores the hex
     * key in downloadEncrypt, writes the media encryption data under the same MD5 file name that
     * download uses, then calls onSuccess. listener may be null.
     */
    public void downloadEncryptFile(final DownloadListUIModel dataSource, String keyUrl,
             final DownloadEncrypt downloadEncrypt, final DownloadEncryptListener listener) {
        String aesRsaKey = DownloadUtil.getRequestAesRsaKey(downloadEncrypt.getAesKey(), downloadEncrypt.getRsaKey());
        new DownloadKeyFileRequest<String>(dataSource.getTag(), keyUrl, aesRsaKey).execute(new AbsCallback<String>() {
            @Override
            public String convertResponse(Response response) throws Throwable {
                return toKeyString(response);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                // Any code other than 200 reports failure. A 200 with a missing body still counts
                // as success, with a null key.
                if (response.code() == 200) {
                    downloadEncrypt.setDecryptKey(response.body());

                    String fileName = DownloadUtil.createMD5(dataSource.getTag());
                    DownloadUtil.createFile(fileName, downloadEncrypt.getMediaEncryption());

                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                if (listener != null) {
                    listener.onFailed();
                }
            }

            // Hex-encodes the raw response bytes. Returns null when the code is not 200 or the
            // body is absent.
            public String toKeyString(Response response) throws Throwable {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        byte[] bytes = response.body().bytes();
                        return DownloadUtil.toHexString(bytes);
                    }
                }
                return null;
            }
        });
    }

    public void pause(DownloadTask task) {
        task.pause();
    }

    public void pauseAll() {
        OkDownload.getInstance().pauseAll();
    }

    public void delete(DownloadTask task) {
        // The file is removed by the name recorded in the task's progress.
        DownloadUtil.deleteFile(task.progress.fileName);
        // delete not only the task, but also the downloaded file
        task.remove(true);
    }

    public void openVideo(Context context, DownloadTask task) {
        // Null tasks and tasks not in the FINISH state are ignored.
        if (task != null && task.progress.status == Progress.FINISH) {
            DownloadUtil.openVideo(context, task);
        }
    }

    /**
     * True when any stored task, in any state, has a tag equal to the data source's tag.
     */
    public boolean hasDownloadTask(DownloadListUIModel dataSource) {
        List<DownloadTask> tasks = getAllTask();
        if (tasks == null || tasks.size() == 0) {
            return false;
        }

        for (DownloadTask task : tasks) {
            if (task.progress.tag.equals(dataSource.getTag())) {
                return true;
            }
        }
        return false;
    }

    public void allowDownloadInMobileNetwork(boolean allow) {
        allowMobileDownload = allow;
    }

    public boolean isAllowDownloadByMobileNetwork() {
        return allowMobileDownload;
    }

    /**
     * Each query reads stored progress records and wraps them as tasks through OkDownload.restore.
     */
    public List<DownloadTask> getDownloadingTask() {
        return OkDownload.restore(DownloadManager.getInstance().getDownloading());
    }

    public List<DownloadTask> getFinishedTask() {
        return OkDownload.restore(DownloadManager.getInstance().getFinished());
    }

    public List<DownloadTask> getAllTask() {
        return OkDownload.restore(DownloadManager.getInstance().getAll());
    }

    public void registerDownloadListener(DownloadListener downloadListener) {
        downloadListeners.add(downloadListener);
    }

    public void unregisterDownloadListener(DownloadListener downloadListener) {
        downloadListeners.remove(downloadListener);
    }

    /**
     * Reads free space and compares it with the cache. With a 5,000 MB cache and a 4,995 MB
     * reading, the 5 MB change is under the threshold. A zero difference then keeps the cache and
     * notifies no one, while a positive difference stores the reading plus that difference and
     * notifies.
     */
    private void refreshExternalStorageSpace(long diffrentSize) {
        long remainAvailableSize = DownloadUtil.getExternalStorageAvailableSize();
        // notify only when the change reaches 10 MB
        if (Math.abs(availableStorageSize - remainAvailableSize) >= 10485760L) {
            availableStorageSize = remainAvailableSize;
            for (ExternalStorageSpaceCallback callback : externalStorageCallbacks) {
                callback.onExternalStorageSpaceChanged(remainAvailableSize);
            }
        } else if (diffrentSize > 0) {
            availableStorageSize = remainAvailableSize + diffrentSize;
            for (ExternalStorageSpaceCallback callback : externalStorageCallbacks) {
                callback.onExternalStorageSpaceChanged(availableStorageSize);
            }
        }
    }

    /**
     * Callbacks receive the cached value, not a fresh reading.
     */
    private void notifyExternalStorageNoEnough(long remainAvailableSize) {
        for (ExternalStorageSpaceCallback callback : externalStorageCallbacks) {
            callback.onExternalStorageSpaceNoEnough(remainAvailableSize);
        }
    }

    public void registerExternalStorageCallback(ExternalStorageSpaceCallback callback) {
        if (callback != null) {
            // A new callback first gets a fresh disk reading, before it is added to the list.
            callback.onExternalStorageSpaceChanged(DownloadUtil.getExternalStorageAvailableSize());
            externalStorageCallbacks.add(callback);
        }
    }

    public void unregisterExternalStorageCallback(ExternalStorageSpaceCallback callback) {
        if (callback != null) {
            externalStorageCallbacks.remove(callback);
        }
    }

    public void registerWiFiConnectCallback(Context context, WiFiConnectCallback callback) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on every call, even when the callback is null. Each
        // connectivity broadcast then triggers checkWiFiState with notification on.
        context.registerReceiver(wiFiReceiver, filter);

        if (callback != null) {
            wiFiConnectCallbacks.add(callback);
        }
    }

    public void unregisterWiFiConnectCallback(Context context, WiFiConnectCallback callback) {
        // The receiver is shared by all callbacks, so unregistering it here stops Wi-Fi updates
        // for every registered callback, not only this one.
        context.unregisterReceiver(wiFiReceiver);

        if (callback != null) {
            wiFiConnectCallbacks.remove(callback);
        }
    }

    /**
     * 判断当前 wifi 是否已连接并可用
     */
    public boolean isWiFiAvailable(Context context) {
        return checkWiFiState(context, false);
    }

    /**
     * Wi-Fi counts as available only when network info exists and reports both connected and
     * available. Callbacks are notified only when notify is true, as it is from the receiver;
     * isWiFiAvailable passes false.
     */
    private boolean checkWiFiState(Context context, boolean notify) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean wifiAvailable = false;
        if (netWorkInfo != null && netWorkInfo.isConnected() && netWorkInfo.isAvailable()) {
            wifiAvailable = true;
        }
        if (notify) {
            for (WiFiConnectCallback callback : wiFiConnectCallbacks) {
                callback.onWiFiStateChanged(wifiAvailable);
            }
        }
        return wifiAvailable;
    }

    public interface ExternalStorageSpaceCallback {
        void onExternalStorageSpaceChanged(long available);

        void onExternalStorageSpaceNoEnough(long available);
    }

    public interface WiFiConnectCallback {
        void onWiFiStateChanged(boolean isActive);
    }

}
