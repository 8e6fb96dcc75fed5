/*
 * A background thread that runs tracking requests through JavaScript modules. run() creates the JS
 * engine and preloads every script under the "js" assets folder. It then loops: it takes the
 * highest-ordered request, finds or loads the module for the request's path, and calls track or
 * trackMedia. The resulting map is posted to the request's delivery on the main thread. Loading a
 * module also caches six of its settings, which other threads read through getJSSettings. Nothing
 * is processed until the thread is started, and quit() ends the loop.
 */
package com.garlavo.android.tracking.core.tracker;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.garlavo.android.tracking.js.JSTrackingEngine;
import com.garlavo.android.tracking.js.JSTrackingModule;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class JSDispatcher extends Thread {

    /**
     * Ordered by JSRequest.compareTo: higher priority comes first, then FIFO by sequence within
     * the same priority.
     */
    private final BlockingQueue<JSRequest> requestQueue = new PriorityBlockingQueue<JSRequest>();
    private final AssetManager assets;

    private final Context appContext;

    /**
     * This map is concurrent because getJSSettings reads it from other threads while the
     * dispatcher thread writes it. modulesByPath is touched only from run() on the dispatcher
     * thread.
     */
    private final ConcurrentHashMap<String, ArrayMap<String, String>> jsSettingsByPath = new ConcurrentHashMap<String, ArrayMap<String, String>>();
    private final ArrayMap<String, JSTrackingModule> modulesByPath = new ArrayMap<String, JSTrackingModule>();

    /**
     * The first sequence issued is 1.
     */
    private final AtomicInteger sequenceCounter = new AtomicInteger();

    private final Handler mainHandler;

    /**
     * The engine is created inside run(), so it is built and used only on the dispatcher thread.
     */
    private JSTrackingEngine engine;

    /**
     * Used for telling us to die.
     */
    private volatile boolean quit = false;

    /**
     * Creates a new jsDispatcher with the specified context.
     */
    public JSDispatcher(Context context) {
        appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        assets = appContext.getAssets();

        setName("NLTracking_JSDispatcher");
    }

    /**
     * Add a tracking request to request queue.
     */
    public void addRequest(JSRequest request) {
        if (!quit) {
            // The sequence must be set before queuing because compareTo reads it. Requests added
            // after quit are dropped silently.
            request.sequence = nextSequence();
            requestQueue.add(request);
        }
    }

    /**
     * Get path level settings set, like tracking interval, vod milestone etc.
     */
    public Map<String, String> getJSSettings(String path) {
        // Returns null until the module for that path has been loaded on the dispatcher thread.
        return jsSettingsByPath.get(path);
    }

    /**
     * Forces this dispatcher to quit immediately.  If any requests are still in
     * the queue, they are not guaranteed to be processed.
     */
    public void quit() {
        // interrupt wakes a take() that is blocked on an empty queue. The resulting exception is
        // caught in dispatchNextRequest, and the loop then sees quit and exits.
        requestQueue.clear();
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        engine = new JSTrackingEngine(new JSTrackingEngine.JSModuleSourceProvider(appContext));

        // A throw while listing or loading any asset module aborts the remaining preloads and
        // quits the whole dispatcher.
        if (!loadJsAssets()) {
            quit();
            return;
        }

        while (!quit) {
            dispatchNextRequest();
        }
    }

    private int nextSequence() {
        return sequenceCounter.incrementAndGet();
    }

    private boolean loadJsAssets() {
        try {
            String[] fileNames = assets.list("js");
            if (fileNames != null && fileNames.length > 0) {
                for (String fileName : fileNames) {
                    // Modules are keyed by "js/" plus the file name, so a request must use that
                    // exact path to reach a preloaded module.
                    loadModule("js/" + fileName);
                }
            }
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    private void dispatchNextRequest() {
        JSRequest request = null;
        try {
            // Blocks until a request arrives. After quit, the interrupt surfaces here as an
            // InterruptedException.
            request = requestQueue.take();
            String path = request.path;
            Map<String, Object> trackingParams = request.params;

            JSTrackingModule module = modulesByPath.get(path);
            if (module == null) {
                module = loadModule(path);
            }

            // A request with null or empty params, or with no delivery, is dropped after its
            // module is loaded.
            if (module != null && trackingParams != null && !trackingParams.isEmpty() && request.delivery != null) {
                deliverResult(request, request.isMedia() ? module.trackMedia(trackingParams) : module.track(trackingParams));
            }
        } catch (Throwable throwable) {
            // Catching everything here means one failing request or module is logged and the
            // thread moves on to the next request.
            NLTrackerLog.d("JSDispatcher", String.format("Unhandled %s %s", request != null ? request.path : "Non-Request", throwable.toString()));
        }
    }

    private JSTrackingModule loadModule(String name) {
        JSTrackingModule module = engine.require(name);
        modulesByPath.put(name, module);

        ArrayMap<String, String> settingMap = new ArrayMap<String, String>();
        // Six settings are copied per module, and they are stored under the same path key as the
        // module.
        settingMap.put("VOD_MILESTONES", module.getSettings("VOD_MILESTONES"));
        settingMap.put("LIVE_DURATION", module.getSettings("LIVE_DURATION"));
        settingMap.put("VOD_DURATION", module.getSettings("VOD_DURATION"));
        settingMap.put("TIME_INTERVAL", module.getSettings("TIME_INTERVAL"));
        settingMap.put("OVER_SEEK_MILESTONE", module.getSettings("OVER_SEEK_MILESTONE"));
        settingMap.put("OA_TRACK_TYPE", module.getSettings("OA_TRACK_TYPE"));
        jsSettingsByPath.put(name, settingMap);

        return module;
    }

    private void deliverResult(final JSRequest request, final Map<String, String> postParams) {
        if (request.delivery != null) {
            // The delivery runs on the main thread, not on the dispatcher thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    request.delivery.onJSResult(request, postParams);
                }
            });
        }
    }

    public interface JSResultDelivery {

        public void onJSResult(JSRequest request, Map<String, String> postParams);

    }
}
