/*
 * A VideoView that takes full-screen options from XML attributes. It can also enter full screen
 * automatically once attached to a window. The pending automatic request lives in
 * mInitializeFullScreen, which is consumed on the first attach. An explicit setFullScreen call or
 * a reported full-screen change cancels the request before that.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garlavo.media.R;
import com.garlavo.media.control.VideoView;

/**
 * 通用的VideoView
 * <ul>
 *     <li>如果{@code m_fullScreen}为true，视频将在{@link #onAttachedToWindow()}之后
 *     进入全屏</li>
 * </ul>
 * <br>
 * 可使用的XML属性
 * <ul>
 *     <li>m_fullScreen: {@link #setInitializeFullScreen(boolean)}</li>
 *     <li>m_fullScreenOnLandscape: {@link #setFullScreenOnLandscape(boolean)}</li>
 *     <li>m_fullScreenSystemUiSupported: {@link #setFullScreenSystemUiSupported(boolean)} </li>
 *     <li>m_fullScreenOrientation</li>
 * </ul>
 */
public class CommonVideoView extends VideoView {
    /**
     * Pending request to go full screen on attach; false unless set by XML or
     * setInitializeFullScreen.
     */
    private boolean mInitializeFullScreen;

    public CommonVideoView(Context context) {
        super(context);
        initialize(context, null);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public CommonVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // Reset before reading attributes so the XML value, when present, is the one that counts.
        mInitializeFullScreen = false;
        initStyleable(context, attrs);
    }

    private void initStyleable(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray =
                    context.obtainStyledAttributes(attrs, R.styleable.M_CommonVideoView, 0, 0);

            mInitializeFullScreen =
                    typedArray.getBoolean(R.styleable.M_CommonVideoView_m_fullScreen, mInitializeFullScreen);

            setFullScreenOnLandscape(typedArray.getBoolean(
                    R.styleable.M_CommonVideoView_m_fullScreenOnLandscape, false));

            setFullScreenSystemUiSupported(typedArray.getBoolean(
                    R.styleable.M_CommonVideoView_m_fullScreenSystemUiSupported, false));

            // The XML enum index selects an ActivityInfo orientation: 0 unspecified, 1 sensor, 2
            // sensor landscape, 3 landscape, 4 reverse landscape. Any other value skips
            // setFullScreenOrientation and leaves the superclass setting as is.
            int fullScreenOrientation = typedArray.getInt(
                    R.styleable.M_CommonVideoView_m_fullScreenOrientation, 0);
            switch (fullScreenOrientation) {

                case 0:
                    setFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    break;
                case 1:
                    setFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
                case 2:
                    setFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case 3:
                    setFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case 4:
                    setFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                default:
                    break;
            }

            typedArray.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is cleared before switching, so detaching and attaching again does not re-enter
        // full screen.
        if (mInitializeFullScreen) {
            mInitializeFullScreen = false;
            setFullScreen(true);
        }
    }

    @Override
    public void setFullScreen(boolean fullscreen) {
        // Any explicit call, even setFullScreen(false) before attach, cancels the pending
        // automatic full screen.
        mInitializeFullScreen = false;
        super.setFullScreen(fullscreen);
    }

    @Override
    protected void onFullScreenChanged(boolean fullscreen) {
        mInitializeFullScreen = false;
        // A change reported by the superclass also cancels the pending request, so full screen is
        // not applied a second time on attach.
        super.onFullScreenChanged(fullscreen);
    }

    /**
     * 在控件onAttachedToWindow之后，自动全屏
     * @param initializeFullScreen 是否自动全屏
     */
    public void setInitializeFullScreen(boolean initializeFullScreen) {
        this.mInitializeFullScreen = initializeFullScreen;
    }
}
