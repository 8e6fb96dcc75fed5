package com.garlavo.engine.apprate;

import android.content.Context;

import com.garlavo.toolkit.util.ParseUtil;

/**
 * Met only when both the days-since-install and launch-count targets are reached. Targets fall
 * back to 10 opens and 7 days when config gives no value.
 */
class LaunchAppRateTrigger implements AppRateTrigger {

    private Context appContext;
    private int appOpensTarget;
    private int daysUsedTarget;

    LaunchAppRateTrigger(final Context context) {
        this.appContext = context.getApplicationContext();
        appOpensTarget = ParseUtil.parseInt(RateHelper.getConfigParam("appOpens"), 10);
        daysUsedTarget = ParseUtil.parseInt(RateHelper.getConfigParam("daysUsed"), 7);
    }

    @Override
    public String getId() {
        return "android_rate_trigger_launch";
    }

    @Override
    public boolean isTriggered() {
        return hasReachedDaysUsed() && hasReachedAppOpens();
    }

    @Override
    public void appLaunch() {
        // The install date is saved only on the first launch, so the days-used clock starts there.
        if (RateHelper.isFirstLaunch(appContext)) {
            RateHelper.saveInstallDate(appContext);
        }

        // Every launch, including the first, counts toward appOpensTarget.
        RateHelper.setLaunchCount(appContext, RateHelper.getLaunchCount(appContext) + 1);
    }

    @Override
    public void reset() {
        RateHelper.resetLaunchData(appContext);
    }

    /**
     * @return {@code true} if the user has launched the application enough times to satisfy
     * the {@link #appOpensTarget}.
     */
    private boolean hasReachedAppOpens() {
        return RateHelper.getLaunchCount(appContext) >= appOpensTarget;
    }

    /**
     * @return {@code true} if enough days have passed since the install date to satisfy
     * the {@link #daysUsedTarget}.
     */
    private boolean hasReachedDaysUsed() {
        return RateHelper.hasDaysPassed(RateHelper.getInstallDate(appContext), daysUsedTarget);
    }

}
