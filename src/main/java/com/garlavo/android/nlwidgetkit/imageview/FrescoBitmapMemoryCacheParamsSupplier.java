/*
 * Supplies Fresco's bitmap memory cache limits: the byte budget is scaled from the per-app heap
 * limit that ActivityManager reports, and the entry count is capped by API level.
 */
package com.garlavo.android.nlwidgetkit.imageview;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * <pre>
 *     description : fresco config
 * </pre>
 */
public class FrescoBitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private final ActivityManager activityManager;


    public FrescoBitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        // From Lollipop on, the cache holds at most 56 entries; on older releases it holds 256.
        // The three remaining limits are left unbounded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new MemoryCacheParams(
                    computeMemoryCacheSize(),
                    56,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
        } else {
            return new MemoryCacheParams(
                    computeMemoryCacheSize(),
                    256,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
        }
    }

    private int computeMemoryCacheSize() {
        int maxCacheSize = Integer.MAX_VALUE;
        // getMemoryClass is in megabytes, so multiplying by 1048576 gives bytes.
        final int memoryClassBytes = this.activityManager.getMemoryClass() * 1048576;
        if (memoryClassBytes < maxCacheSize) {
            maxCacheSize = memoryClassBytes;
        }

        // Heaps under 32 MB get 4 MB and heaps under 64 MB get 6 MB; any larger heap gets a
        // quarter of itself. For example, a 48 MB class gives 50331648 bytes, which yields 6 MB,
        // while a 256 MB class yields 64 MB.
        return maxCacheSize < 33554432 ? 4194304 :
                (maxCacheSize < 67108864 ? 6291456 : maxCacheSize / 4);
    }

}
