/*
 * Cast controller connection view that, after the base handling of a "play now" click, notifies
 * one optional ChromeCastButtonCallBack. The callback is set and cleared through the register and
 * unregister methods.
 */
package com.garlavo.android.nfl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garlavo.android.chromecast.interfaces.OnPlayNowListener;
import com.garlavo.android.chromecast.provider.NLCastProvider;
import com.garlavo.android.chromecast.ui.player.widget.CastControllerConnectionView;
import com.garlavo.android.nfl.ui.listener.ChromeCastButtonCallBack;

public class NFLCastControllerConnectionView extends CastControllerConnectionView {

    private ChromeCastButtonCallBack callBack;

    public NFLCastControllerConnectionView(Context context) {
        super(context);
    }

    public NFLCastControllerConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NFLCastControllerConnectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NFLCastControllerConnectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onPlayNowClicked(NLCastProvider castProvider, OnPlayNowListener onPlayNowListener) {
        // The base handling runs first and the callback runs afterwards, so the callback sees
        // whatever state the base call left behind.
        super.onPlayNowClicked(castProvider, onPlayNowListener);
        if (callBack != null) {
            // Skipped when no callback is registered, including after
            // unregisterChromeCastButtonCallBack.
            callBack.onPlayNowClicked();
        }

    }

    public void registerChromeCastButtonCallBack(ChromeCastButtonCallBack callBack) {
        // Holds a single callback; registering again replaces the previous one.
        this.callBack = callBack;
    }

    public void unregisterChromeCastButtonCallBack() {
        this.callBack = null;

    }
}
