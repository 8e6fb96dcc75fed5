/*
 * A singleton that runs bitmap jointing and outline cutting on a cached thread pool and posts
 * results to the main thread. executeJoint asks the delegate to joint its images, cuts the result
 * to the configured outline when the outline type is non-zero, and delivers it. executeOutlineCut
 * first scales the source bitmap to the container size and then cuts it. The executor and the
 * main-thread handler are both created on first use.
 */
package com.garlavo.android.nlwidgetkit.imageview.delegate;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.garlavo.android.nlwidgetkit.imageview.config.NLImageJointConfig;
import com.garlavo.android.nlwidgetkit.imageview.config.NLImageOutlineCutConfig;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * <pre>
 *     description : helper class for {@link Bitmap} related process
 * </pre>
 */
public class NLImageViewHelper {


    /**
     * The executor is created on the first getExecutor call. A cached pool starts a thread per
     * concurrent task and reuses idle ones.
     */
    private ThreadPoolExecutor executor;

    private Handler mainHandler;

    public static NLImageViewHelper getInstance() {
        return ClassHolder.instance;
    }

    public ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            // Executors.newCachedThreadPool returns a ThreadPoolExecutor, so this cast holds.
            executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        }

        return executor;
    }

    public void executeJoint(final BaseNLImageViewJointDelegate jointDelegate) {
        if (jointDelegate == null) {
            return;
        }

        final BaseNLImageViewJointDelegate.OnImageJointCompleteCallback jointCallback = jointDelegate.mCallback;
        // When the delegate has no callback, this stays null. The jointing work still runs, but
        // deliverBitmap posts nothing.
        final BitmapProcessedCallback callback = jointCallback == null ? null : new BitmapProcessedCallback() {
            @Override
            public void onBitmapProcessed(Bitmap bitmap) {
                jointCallback.onImageJointComplete(bitmap);
            }
        };
        final NLImageJointConfig jointConfig = jointDelegate.mJointConfig;
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = jointDelegate.joint();
                // A null joint result delivers nothing, so the callback never fires.
                if (bitmap != null) {
                    // outline type 0 means the joint bitmap is delivered without cutting
                    if (jointConfig.getImageOutline() != 0) {
                        // A container dimension of zero or less falls back to the bitmap's own
                        // size. For example, a width of 0 with a 300-pixel-wide bitmap gives 300.
                        NLImageOutlineCutConfig outlineCutConfig = new NLImageOutlineCutConfig.Builder(bitmap)
                                .containerWidth(jointDelegate.mContainerWidth > 0 ? jointDelegate.mContainerWidth : bitmap.getWidth())
                                .containerHeight(jointDelegate.mContainerHeight > 0 ? jointDelegate.mContainerHeight : bitmap.getHeight())
                                .outlineType(jointConfig.getImageOutline())
                                .build();
                        deliverBitmap(new NLImageViewOutlineCutDelegate(outlineCutConfig).cut(), callback);
                    } else {
                        deliverBitmap(bitmap, callback);
                    }
                }
            }
        });
    }

    public void executeOutlineCut(final NLImageOutlineCutConfig config, final BitmapProcessedCallback callback) {
        // If either argument is null, the method returns without doing any work or calling back.
        if (config == null || callback == null) {
            return;
        }

        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The source is stretched to exactly the container size without preserving aspect
                // ratio; for example, 400x400 into 200x100 gives 200x100. With filter set to
                // false, no bilinear filtering is applied.
                final Bitmap bitmap = Bitmap.createScaledBitmap(
                        config.getSourceBitmap(),
                        config.getContainerWidth(),
                        config.getContainerHeight(), false);

                // The new config keeps the original outline type, container size and alpha, but
                // carries the scaled bitmap.
                NLImageOutlineCutConfig newOutlineCutConfig = new NLImageOutlineCutConfig.Builder(bitmap)
                        .outlineType(config.getOutlineType())
                        .containerWidth(config.getContainerWidth())
                        .containerHeight(config.getContainerHeight())
                        .alpha(config.getAlpha())
                        .build();
                deliverBitmap(new NLImageViewOutlineCutDelegate(newOutlineCutConfig).cut(), callback);
            }
        });
    }

    private void deliverBitmap(final Bitmap bitmap, final BitmapProcessedCallback callback) {
        if (callback != null) {
            // The handler is bound to the main looper no matter which worker thread makes the
            // first delivery.
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }

            // The callback always runs on the main thread, after the worker task has finished.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBitmapProcessed(bitmap);
                }
            });
        }
    }

    public interface BitmapProcessedCallback {
        void onBitmapProcessed(Bitmap bitmap);
    }

    /**
     * JVM class initialization builds the instance once, on the first getInstance call.
     */
    private static class ClassHolder {
        private static final NLImageViewHelper instance = new NLImageViewHelper();
    }
}
