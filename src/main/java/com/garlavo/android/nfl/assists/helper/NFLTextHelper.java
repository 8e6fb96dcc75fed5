/*
 * Ties the base text helper to this app's stored settings. The initial show-score and local-time
 * states are read from shared preferences. Each change is saved there, announced by a local
 * broadcast and then passed to the base class.
 */
package com.garlavo.android.nfl.assists.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.garlavo.android.nfl.application.manager.SharedPreferenceManager;
import com.garlavo.app.core.assist.NLTextHelper;

public class NFLTextHelper extends NLTextHelper
{
    public NFLTextHelper(Context context)
    {
        super(context);
    }

    @Override
    protected boolean getScoreInitialStatus()
    {
        return SharedPreferenceManager.getDefault().isShowScore();
    }

    @Override
    protected boolean getShowLocalTimeInitialStatus()
    {
        return SharedPreferenceManager.getDefault().isShowLocalTime();
    }

    @Override
    public void notifyLocalizationChanged()
    {
        sendSettingsChangedBroadcast();
        super.notifyLocalizationChanged();
    }

    /**
     * The preference is written before the broadcast, so receivers that read it get the new value.
     */
    @Override
    public void notifyLocalTimeChanged(boolean isLocalTimeOn)
    {
        SharedPreferenceManager.getDefault()
                .setShowLocalTime(isLocalTimeOn);
        sendSettingsChangedBroadcast();
        super.notifyLocalTimeChanged(isLocalTimeOn);
    }

    @Override
    public void notifyScoreAccessChanged(boolean isScoreOn)
    {
        SharedPreferenceManager.getDefault()
                .setShowScore(isScoreOn);
        sendSettingsChangedBroadcast();
        super.notifyScoreAccessChanged(isScoreOn);
    }

    private void sendSettingsChangedBroadcast()
    {
        // Sent through LocalBroadcastManager, so only receivers registered in this app for this
        // action get it.
        LocalBroadcastManager.getInstance(mContext)
                .sendBroadcast(new Intent("com.garlavo.nfl.intentfilter.FILTER_NLTEXT_SETTINGS_CHANGED"));

    }

}
