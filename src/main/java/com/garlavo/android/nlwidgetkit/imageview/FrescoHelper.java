/*
 * Initializes Fresco with an OkHttp-backed pipeline whose client sends every image request through
 * NLImageViewInterceptor. The pipeline also gets a custom cache key factory, downsampling, the
 * heap-sized bitmap cache supplier and a trim registry. That registry is driven by the
 * application's component callbacks, and the trimmable registered on it clears Fresco's memory
 * caches under memory pressure. Debug builds add request logging and verbose FLog output.
 * Separately, a static timestamp serves as a cache key that rotates once cacheTimeOut seconds have
 * passed.
 */
package com.garlavo.android.nlwidgetkit.imageview;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.facebook.common.logging.FLog;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.OkHttpClient;

public class FrescoHelper {
    /**
     * Measured in seconds, since getCacheKey multiplies it by 1000. With the default of 0, the key
     * changes on any call made at least a millisecond after the stored timestamp.
     */
    private static long cacheTimeOut = 0L;
    /**
     * A value of -1 means no key has been generated yet.
     */
    private static long cacheTimestamp = -1L;

    public static void initFresco(Application application, boolean isDebug) {
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Application.ACTIVITY_SERVICE);
        FrescoBitmapMemoryCacheParamsSupplier frescoBitmapMemoryCacheParamsSupplier = new FrescoBitmapMemoryCacheParamsSupplier(activityManager);
        MemoryTrimmableRegistry trimmableRegistry = createTrimmableRegistry(application);

        trimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType trimType) {
                double ratio = trimType.getSuggestedTrimRatio();
                // Trim types are matched by their suggested ratio rather than by identity. Any
                // trim type that shares one of these three ratios also clears the caches.
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == ratio ||
                        MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == ratio ||
                        MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == ratio) {
                    // Only the in-memory caches are dropped; the disk cache is left intact.
                    Fresco.getImagePipeline().clearMemoryCaches();
                }
            }
        });

        ImagePipelineConfig config;
        // The two branches differ only in the logging listener and the FLog level. When changing a
        // shared setting, update it in both branches.
        if (isDebug) {
            Set<RequestListener> requestListeners = new HashSet<>();
            requestListeners.add(new RequestLoggingListener());
            OkHttpClient okHttpClient = createHttpClient(application);
            ImagePipelineConfig.Builder configBuilder = OkHttpImagePipelineConfigFactory.newBuilder(application, okHttpClient);
            configBuilder.setRequestListeners(requestListeners);
            configBuilder.setCacheKeyFactory(new NLFrescoCacheKeyFactory());
            configBuilder.setDownsampleEnabled(true);
            configBuilder.setBitmapMemoryCacheParamsSupplier(frescoBitmapMemoryCacheParamsSupplier);
            configBuilder.setMemoryTrimmableRegistry(trimmableRegistry);
            config = configBuilder.build();
            FLog.setMinimumLoggingLevel(FLog.VERBOSE);
        } else {
            OkHttpClient okHttpClient = createHttpClient(application);
            ImagePipelineConfig.Builder configBuilder = OkHttpImagePipelineConfigFactory.newBuilder(application, okHttpClient);
            configBuilder.setCacheKeyFactory(new NLFrescoCacheKeyFactory());
            configBuilder.setDownsampleEnabled(true);
            configBuilder.setBitmapMemoryCacheParamsSupplier(frescoBitmapMemoryCacheParamsSupplier);
            configBuilder.setMemoryTrimmableRegistry(trimmableRegistry);
            config = configBuilder.build();
        }
        // Fresco.getImagePipeline, which the trimmable calls, depends on this initialization
        // having run.
        Fresco.initialize(application, config);
    }

    private static OkHttpClient createHttpClient(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // With this interceptor, every image download can be short-circuited or rewritten by the
        // low-bandwidth logic.
        builder.addInterceptor(new NLImageViewInterceptor(application));
        return builder.build();
    }

    /**
     * Keeps registered trimmables and forwards the application's memory callbacks to them.
     */
    private static MemoryTrimmableRegistry createTrimmableRegistry(Application application) {
        // CopyOnWriteArraySet ignores duplicate registrations and lets dispatch iterate while
        // another thread registers or unregisters.
        final Set<MemoryTrimmable> trimmables = new CopyOnWriteArraySet<>();
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // Levels from TRIM_MEMORY_BACKGROUND (40) upward map to the background type.
                // RUNNING_LOW (10) and RUNNING_CRITICAL (15) fall below UI_HIDDEN (20) and map to
                // the foreground type. RUNNING_MODERATE (5) and UI_HIDDEN itself dispatch nothing.
                if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
                    dispatch(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
                } else if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                        && level < ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    dispatch(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                dispatch(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
            }

            // Iterates over a snapshot of the set, so registrations made during a dispatch do not
            // affect the current pass.
            private void dispatch(MemoryTrimType trimType) {
                for (MemoryTrimmable trimmable : trimmables) {
                    trimmable.trim(trimType);
                }
            }
        });
        // The registry only adds and removes entries; all trimming is triggered by the callbacks
        // registered above.
        return new MemoryTrimmableRegistry() {
            @Override
            public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
                trimmables.add(trimmable);
            }

            @Override
            public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
                trimmables.remove(trimmable);
            }
        };
    }

    /**
     * The value is in seconds and is widened from int to long.
     */
    public static void setCacheTimeOut(int time) {
        cacheTimeOut = time;
    }

    public static long getCacheTimeOut() {
        return cacheTimeOut;
    }

    /**
     * For example, with a timeout of 60, the first call at time T stores and returns T. A call at
     * T+30s still returns T, and a call at T+61s stores and returns the new time.
     */
    public static String getCacheKey() {
        if (cacheTimestamp == -1) {
            cacheTimestamp = System.currentTimeMillis();
        }

        if (System.currentTimeMillis() - cacheTimestamp > cacheTimeOut * 1000) {
            cacheTimestamp = System.currentTimeMillis();
            return String.valueOf(cacheTimestamp);
        } else {
            return String.valueOf(cacheTimestamp);
        }
    }

}
