/*
 * Fresco image view with several loading modes, all ignoring empty or null URLs. Plain and
 * cache-dropping fetches go through drawee controllers, whose listeners run after the final image
 * is set. Outline-cut and joint fetches instead decode bitmaps straight from the image pipeline on
 * the UI thread, size them to this view and hand them to delegates. When the view is not yet laid
 * out, those two modes retry once after 500 ms. The jointDelegate field is shared between joint
 * loads, and it decides which load's results still count.
 */
package com.garlavo.android.nlwidgetkit.imageview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.garlavo.android.nlwidgetkit.imageview.config.NLImageJointConfig;
import com.garlavo.android.nlwidgetkit.imageview.config.NLImageOutlineCutConfig;
import com.garlavo.android.nlwidgetkit.imageview.delegate.BaseNLImageViewJointDelegate;
import com.garlavo.android.nlwidgetkit.imageview.delegate.NLImageViewDiagonalJointDelegate;
import com.garlavo.android.nlwidgetkit.imageview.delegate.NLImageViewHorizontalJointDelegate;
import com.garlavo.android.nlwidgetkit.imageview.delegate.NLImageViewOutlineCutDelegate;
import com.garlavo.android.nlwidgetkit.imageview.delegate.NLImageViewVerticalJointDelegate;

public class NLImageView extends SimpleDraweeView implements NLImageViewAware {

    /**
     * Delegate of the newest joint load with a known joint type; results from older loads are
     * checked against it.
     */
    private BaseNLImageViewJointDelegate jointDelegate;

    public NLImageView(final Context context, final GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public NLImageView(final Context context) {
        super(context);
    }

    public NLImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NLImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public NLImageView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void fetchImage(final String url) {
        // An empty or null URL does nothing, so the current image stays.
        if (!TextUtils.isEmpty(url)) {
            setImageURI(Uri.parse(url));
        }
    }

    @Override
    public void fetchImageNoDiskCache(final String url) {
        if (!TextUtils.isEmpty(url)) {
            final Uri uri = Uri.parse(url);
            // The image is shown first and is evicted from the disk cache only afterwards, so it
            // stays in memory, but a later request for the URI cannot be served from disk.
            setControllerWithListener(uri, new BaseControllerListener() {
                @Override
                public void onFinalImageSet(final String id, @Nullable final Object imageInfo, @Nullable final Animatable anim) {
                    handleFinalImage(id, (ImageInfo) imageInfo, anim);
                }

                public void handleFinalImage(final String id, @Nullable final ImageInfo imageInfo, @Nullable final Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    if (uri != null) {
                        Fresco.getImagePipeline().evictFromDiskCache(uri);
                    }
                }
            });
        }
    }

    @Override
    public void fetchImageNoCache(final String url) {
        if (!TextUtils.isEmpty(url)) {
            final Uri uri = Uri.parse(url);
            setControllerWithListener(uri, new BaseControllerListener() {
                @Override
                public void onFinalImageSet(final String id, @Nullable final Object imageInfo, @Nullable final Animatable anim) {
                    handleFinalImage(id, (ImageInfo) imageInfo, anim);
                }

                public void handleFinalImage(final String id, @Nullable final ImageInfo imageInfo, @Nullable final Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    if (uri != null) {
                        // evictFromCache drops the URI from both memory and disk caches, so the
                        // next fetch of the same URL downloads it again.
                        Fresco.getImagePipeline().evictFromCache(uri);
                    }
                }
            });
        }
    }

    @Override
    public void fetchImageWithCallback(final String url, final boolean memoryCache, final boolean diskCache, final NLImageViewCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            BaseControllerListener controllerListener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(final String id, @Nullable final Object imageInfo, @Nullable final Animatable anim) {
                    handleFinalImage(id, (ImageInfo) imageInfo, anim);
                }

                public void handleFinalImage(final String id, @Nullable final ImageInfo imageInfo, @Nullable final Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    if (callback != null) {
                        callback.onImageLoaded();
                    }
                    if (uri != null) {
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        if (!memoryCache) {
                            imagePipeline.evictFromMemoryCache(uri);
                        }
                        if (!diskCache) {
                            imagePipeline.evictFromDiskCache(uri);
                        }
                    }
                }

                @Override
                public void onFailure(final String id, final Throwable throwable) {
                    super.onFailure(id, throwable);
                    if (callback != null) {
                        callback.onImageLoadingFailed();
                    }
                }
            };

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setUri(uri)
                    .setOldController(getController())
                    .build();
            setController(controller);
        }
    }

    @SuppressWarnings("unused")
    public void fetchImageWithOutline(final String url, final int outlineType) {
        // Forwards alpha as -1.
        fetchImageWithOutline(url, outlineType, -1);
    }

    @Override
    public void fetchImageWithOutline(final String url, int outlineType, int alpha) {
        if (!TextUtils.isEmpty(url)) {
            // loadOutlineCutImage needs a nonzero size. If the view is still not laid out after
            // the single 500 ms retry, the size check there skips the result and nothing is shown.
            // new Handler() binds to the calling thread's looper, so this must be called on a
            // looper thread.
            if (ViewCompat.isLaidOut(this)) {
                loadOutlineCutImage(url, outlineType, alpha);
            }
            else {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadOutlineCutImage(url, outlineType, alpha);
                    }
                }, 500);
            }
        }
    }

    private void loadOutlineCutImage(final String url, final int outlineType, final int alpha) {
        fetchDecodedBitmap(url, new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(final Bitmap bitmap) {
                Bitmap result = null;
                // A null bitmap or a zero-size view leaves the current image unchanged.
                if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
                    // Scales to the view's exact size without keeping the aspect ratio and without
                    // filtering; for example, a 400x300 bitmap in a 200x200 view becomes 200x200
                    // and is squeezed horizontally.
                    result = Bitmap.createScaledBitmap(bitmap, getWidth(), getHeight(), false);
                    NLImageOutlineCutConfig config = new NLImageOutlineCutConfig.Builder(result)
                            .outlineType(outlineType)
                            .containerHeight(getHeight())
                            .containerWidth(getWidth())
                            .alpha(alpha)
                            .build();
                    NLImageViewOutlineCutDelegate delegate = new NLImageViewOutlineCutDelegate(config);
                    Bitmap cropOutline = delegate.cut();
                    // The cut bitmap replaces whatever image the view held before.
                    setImageBitmap(cropOutline);
                }
            }

            // Decoding failures are ignored, so the previous image stays.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }
        });
    }

    @Override
    public void fetchJointImage(final NLImageJointConfig jointConfig) {
        if (jointConfig != null) {
            if (ViewCompat.isLaidOut(this)) {
                loadJointImage(jointConfig);
            }
            else {
                // Clears the old picture during the wait so it is not left on screen; the laid-out
                // path keeps it until the new bitmap arrives.
                setImageBitmap(null);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadJointImage(jointConfig);
                    }
                }, 500);
            }
        }
    }

    /**
     * Does nothing here.
     */
    @Override
    public void hasNewTaskPending() {

    }

    /**
     * jointDelegate is replaced on every call. Subscribers keep the delegate of their own load,
     * and a late result from an earlier load is dropped.
     */
    private void loadJointImage(final NLImageJointConfig config) {
        BaseNLImageViewJointDelegate.OnImageJointCompleteCallback callback = new BaseNLImageViewJointDelegate.OnImageJointCompleteCallback() {
            @Override
            public void onImageJointComplete(final Bitmap bitmap) {
                // A null joined bitmap leaves the current image in place.
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                }
            }
        };
        switch (config.getJointType()) {
            case BaseNLImageViewJointDelegate.JOINT_TYPE_HORIZONTAL:
                jointDelegate = new NLImageViewHorizontalJointDelegate(this, config, callback);
                break;
            case BaseNLImageViewJointDelegate.JOINT_TYPE_VERTICAL:
                jointDelegate = new NLImageViewVerticalJointDelegate(this, config, callback);
                break;
            case BaseNLImageViewJointDelegate.JOINT_TYPE_DIAGONAL:
                jointDelegate = new NLImageViewDiagonalJointDelegate(this, config, callback);
                break;
            // An unknown joint type returns before jointDelegate changes, so a joint load already
            // in flight still counts as the newest and can still deliver.
            default:
                return;
        }
        // Captured in a final local so each subscriber compares its own delegate with the field
        // when results arrive.
        final BaseNLImageViewJointDelegate delegate = jointDelegate;

        // Both bitmaps are requested at once and may arrive in either order. An empty URL starts
        // no request, so that side never reaches the delegate.
        fetchDecodedBitmap(config.getLeftUrl(), new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (delegate == jointDelegate) {
                    delegate.setLeftBitmap(bitmap);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Destroy runs even when this load has been replaced. One side failing destroys
                // the delegate while the other side may still call its setter.
                delegate.destroy();
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                super.onCancellation(dataSource);
                delegate.destroy();
            }
        });
        fetchDecodedBitmap(config.getRightUrl(), new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (delegate == jointDelegate) {
                    delegate.setRightBitmap(bitmap);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                delegate.destroy();
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                super.onCancellation(dataSource);
                delegate.destroy();
            }
        });
    }

    private void setControllerWithListener(final Uri uri, final ControllerListener listener) {
        // A null URI leaves the current controller in place.
        if (uri != null) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(uri)
                    .setOldController(getController())
                    .build();
            setController(controller);
        }
    }

    /**
     * Decodes without attaching to the view's controller. Results are delivered through the
     * UI-thread executor, so subscribers can touch the view directly. An empty URL starts no
     * request, and the subscriber is never called.
     */
    private void fetchDecodedBitmap(final String url, final BaseBitmapDataSubscriber listener) {
        if (!TextUtils.isEmpty(url)) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>>
                    dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
            dataSource.subscribe(listener, UiThreadImmediateExecutorService.getInstance());
        }
    }
}
