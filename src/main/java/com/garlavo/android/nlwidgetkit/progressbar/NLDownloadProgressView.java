/*
 * Stacks a circular progress view and a centred status icon in a frame. Both are styled from a
 * border colour that comes from the layout attributes or, failing that, the theme. Attributes are
 * read first, then the circle is added, and the icon is added last so it draws above the circle.
 * setProgress forwards to the circle, setDownloadStatus switches the icon's level, and onLayout
 * resizes the icon to half the frame on every layout pass.
 */
package com.garlavo.android.nlwidgetkit.progressbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.annotation.IntDef;
import android.support.annotation.IntRange;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garlavo.android.nlwidgetkit.R;
import com.garlavo.android.nlwidgetkit.helper.TintHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NLDownloadProgressView extends FrameLayout {

    /**
     * Source-retained, so it only lets lint flag an int other than the four status constants where
     * an argument carries this annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DOWNLOAD_STATUS_PAUSE, DOWNLOAD_STATUS_PROCESSING, DOWNLOAD_STATUS_COMPLETE, DOWNLOAD_STATUS_FAIL})
    public @interface DOWNLOAD_STATUS {
    }

    /**
     * The statuses start at 1 while the icon levels start at 0; setDownloadStatus maps between
     * them.
     */
    public static final int DOWNLOAD_STATUS_PAUSE = 1;
    public static final int DOWNLOAD_STATUS_PROCESSING = 2;
    public static final int DOWNLOAD_STATUS_COMPLETE = 3;
    public static final int DOWNLOAD_STATUS_FAIL = 4;

    /**
     * A stroke colour left null, or a stroke width left at -1, means the attribute was not
     * supplied. The border colour always ends as the given or the theme colour. These values are
     * passed unchanged into the progress circle's config.
     */
    private int borderColor = -1;
    private Integer progressStrokeColor;

    private float progressStrokeWidth = -1;

    private NLBaseProgressCircle progressCircle;
    private ImageView statusIcon;

    public NLDownloadProgressView(Context context) {
        super(context);
        initView(null);
    }

    public NLDownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public NLDownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @TargetApi(21)
    public NLDownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The cast holds because addStatusIcon gives the icon FrameLayout params. The WRAP_CONTENT
        // set there is replaced here by half the frame, for example 48 by 48 for a 96 by 96 frame.
        LayoutParams layoutParams = (LayoutParams) statusIcon.getLayoutParams();
        // Keeps the status icon at half the view's width and height. It is measured at that size
        // before the children are laid out, so a new size shows in this same pass.
        layoutParams.width = getWidth() / 2;
        layoutParams.height = getHeight() / 2;
        statusIcon.measure(MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY));
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * readAttributes must run first because both children are built from the colours and width it
     * sets.
     */
    private void initView(AttributeSet attributeSet) {
        setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        readAttributes(attributeSet);
        addProgressCircle();
        addStatusIcon();
    }

    /**
     * Without an AttributeSet, or without a borderColor attribute, the border colour comes from
     * the theme. The stroke colour and width are set only when their attributes are present.
     */
    private void readAttributes(AttributeSet attributeSet) {
        if (attributeSet == null) {
            getThemeColor();
        } else {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.NLDownloadProgressView);

            if (typedArray.hasValue(R.styleable.NLDownloadProgressView_borderColor)) {
                borderColor = typedArray.getColor(R.styleable.NLDownloadProgressView_borderColor, -1);
            } else {
                getThemeColor();
            }

            if (typedArray.hasValue(R.styleable.NLDownloadProgressView_progressStrokeColor)) {
                progressStrokeColor = typedArray.getColor(R.styleable.NLDownloadProgressView_progressStrokeColor, -1);
            }

            if (typedArray.hasValue(R.styleable.NLDownloadProgressView_progressStrokeWidth)) {
                progressStrokeWidth = typedArray.getDimension(R.styleable.NLDownloadProgressView_progressStrokeWidth, -1);
            }

            typedArray.recycle();
        }
    }

    /**
     * Resolves colorPrimaryDark from the current theme; index 0 is the only attribute requested,
     * and 0 is used when the theme does not define it. The finally block recycles the array even
     * if getColor throws.
     */
    private void getThemeColor() {
        TypedArray a = getContext().obtainStyledAttributes(null, new int[]{R.attr.colorPrimaryDark});
        try {
            borderColor = a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * A null stroke colour and a -1 width pass straight into the builder. MATCH_PARENT makes the
     * circle fill the whole frame.
     */
    private void addProgressCircle() {
        NLBaseProgressCircle.ProgressCircleConfig config = new NLBaseProgressCircle.ProgressCircleConfig.Builder()
                .borderColor(borderColor)
                .progressStrokeColor(progressStrokeColor)
                .progressStrokeWidth(progressStrokeWidth)
                .build();
        progressCircle = new NLBaseProgressCircle(getContext(), config);
        progressCircle.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(progressCircle);
    }

    /**
     * Each icon is tinted with a one-entry ColorStateList holding borderColor, and the four icons
     * are stacked in a LevelListDrawable at levels 0 to 3.
     */
    private void addStatusIcon() {
        int[][] states = new int[][]{
                TintHelper.EMPTY_STATE_SET
        };

        int[] colors = new int[]{
                borderColor
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);

        LevelListDrawable drawable = new LevelListDrawable();
        Drawable playDrawable = TintHelper.tintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_play), colorStateList);
        Drawable pauseDrawable = TintHelper.tintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_pause), colorStateList);
        Drawable downloadDrawable = TintHelper.tintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_download), colorStateList);
        Drawable retryDrawable = TintHelper.tintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_error), colorStateList);
        // An ImageView starts at level 0, so the play icon shows until setDownloadStatus is
        // called.
        drawable.addLevel(0, 0, playDrawable);
        drawable.addLevel(1, 1, pauseDrawable);
        drawable.addLevel(2, 2, downloadDrawable);
        drawable.addLevel(3, 3, retryDrawable);

        statusIcon = new ImageView(getContext());
        // Gravity.CENTER keeps the half-size icon in the middle, and FIT_CENTER scales the
        // drawable within it while keeping its aspect ratio.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        statusIcon.setLayoutParams(layoutParams);
        statusIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        statusIcon.setImageDrawable(drawable);
        addView(statusIcon);
    }

    /**
     * Passes the value straight to the circle; the 0 to 100 range comes only from the annotation
     * and is not checked here.
     */
    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        progressCircle.setProgress(progress);
    }

    /**
     * PAUSE shows the play icon (level 0), PROCESSING the pause icon (1), COMPLETE the download
     * icon (2) and FAIL the error icon (3). Any other value leaves the current icon unchanged.
     */
    public void setDownloadStatus(@DOWNLOAD_STATUS int status) {
        switch (status) {
            case DOWNLOAD_STATUS_PAUSE:
                statusIcon.setImageLevel(0);
                break;
            case DOWNLOAD_STATUS_PROCESSING:
                statusIcon.setImageLevel(1);
                break;
            case DOWNLOAD_STATUS_COMPLETE:
                statusIcon.setImageLevel(2);
                break;
            case DOWNLOAD_STATUS_FAIL:
                statusIcon.setImageLevel(3);
                break;
            default:
                break;
        }
    }
}
