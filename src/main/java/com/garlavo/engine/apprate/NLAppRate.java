/*
 * Holds one process-wide set of rate-prompt triggers and decides when to ask the user for a
 * rating. init must run first: it creates the instance and registers the launch, video-start and
 * video-minutes triggers, after which callers add counter events and bump counts through the
 * static helpers. appLaunch resets everything on a version change, then lets each trigger record
 * the launch. The prompt shows only when the "nl.app.rating" configuration flag, the enabled flag,
 * the remind time and every trigger agree, or always in debug mode; the user's choice then updates
 * those flags and is reported to an optional status listener.
 */
package com.garlavo.engine.apprate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.LogManager;
import com.garlavo.toolkit.util.DeviceUtil;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NLAppRate {

    private static NLAppRate instance;

    /**
     * Replaces any earlier instance, so triggers added before a repeated init are lost.
     */
    public static void init(final Context context) {
        instance = new NLAppRate(context);
        instance.addTrigger(new LaunchAppRateTrigger(context));
        instance.addTrigger(new VideoStartsTrigger(context));
        instance.addTrigger(new VideoWatchedTrigger(context));
    }

    public static void appLaunch() {
        NLAppRate.get().monitorOnce();
    }

    public static boolean showRateDialogIfNeeded(final Activity activity) {
        // In debug mode every check is skipped; the result is true even if showRateDialog then
        // returns early for a finishing activity.
        final boolean shouldShow = instance.isDebug() || instance.shouldShowRateDialog();
        if (shouldShow) {
            instance.showRateDialog(activity);
        }
        return shouldShow;
    }

    public static VideoStartsTrigger countVideoStarts(final int count) {
        // The cast relies on init having registered a VideoStartsTrigger under this id; addTrigger
        // keeps the first trigger per id, so a later one with the same id cannot replace it.
        VideoStartsTrigger trigger = (VideoStartsTrigger) NLAppRate.get().getTrigger(VideoStartsTrigger.TRIGGER_ID_VIDEOSTARTS);
        trigger.count(count);
        return trigger;
    }

    public static VideoWatchedTrigger countVideoWatched(final int count) {
        VideoWatchedTrigger trigger = (VideoWatchedTrigger) NLAppRate.get().getTrigger(VideoWatchedTrigger.TRIGGER_ID_VIDEO_MINUTES_WATCHED);
        trigger.count(count);
        return trigger;
    }

    /**
     * Returns null without registering for a null context, empty id or negative target. The
     * trigger is returned even if its id was already taken; it then shares the stored count under
     * that key, but only the first trigger's condition is checked.
     */
    public static BasicCounterTrigger addEvnet(Context context, String id, int target) {
        if (context == null || TextUtils.isEmpty(id) || target < 0) {
            return null;
        }

        BasicCounterTrigger trigger = new BasicCounterTrigger(context.getApplicationContext(), id, target);
        addEvent(trigger);

        return trigger;
    }

    public static void addEvent(BasicCounterTrigger trigger) {
        NLAppRate.get().addTrigger(trigger);
    }

    public static void countEvent(String id) {
        countEvent(id, 1);
    }

    public static void countEvent(String id, int count) {
        AppRateTrigger trigger = NLAppRate.get().getTrigger(id);
        // Ids that are unknown or belong to a non-counter trigger, such as the launch trigger, are
        // ignored silently.
        if (trigger instanceof BasicCounterTrigger) {
            ((BasicCounterTrigger) trigger).count(count);
        }
    }

    public interface RateActionListener {
        /**
         * The user has chosen to rate the app.
         */
        void rate();

        /**
         * The user would like to be reminded to rate at another time.
         */
        void remindLater();

        /**
         * The user does not want to rate the app.
         */
        void cancel();
    }

    public interface OnShowAppRateListener {
        void onRate(final Activity activity, final RateActionListener actionListener);
    }

    public interface OnAppRatingStatusChangedListener {
        /**
         * Status codes passed to onChanged: SHOW_DIALOG right before the prompt is shown, the
         * others from the matching action callback.
         */
        int STATUS_SHOW_DIALOG = 0;
        int STATUS_RATE_CLICK = 1;
        int STATUS_REMIND_LATER = 2;
        int STATUS_CANCEL_CLICK = 3;

        void onChanged(final int status);
    }

    private static class ShowAppRateDialog implements OnShowAppRateListener {

        private int iconResId;


        public ShowAppRateDialog(final int iconResId) {
            this.iconResId = iconResId;
        }

        @Override
        public void onRate(final Activity activity, final RateActionListener actionListener) {
            RateHelper.createRateDialog(activity, actionListener, iconResId).show();
        }

    }

    private int dialogIconResId;
    private Context appContext;
    private int appVersionCode;
    /**
     * Keyed by trigger id in insertion order; stays null until the first accepted addTrigger,
     * which is why each reader checks for null.
     */
    private LinkedHashMap<String, AppRateTrigger> triggers;
    private OnShowAppRateListener showRateListener;
    private OnAppRatingStatusChangedListener statusChangedListener;
    /**
     * When true, showRateDialogIfNeeded shows the prompt without checking configuration, remind
     * time or triggers.
     */
    private boolean debug = false;

    private NLAppRate(final Context context) {
        appContext = context.getApplicationContext();
        appVersionCode = DeviceUtil.getAppVersionCode(appContext);
    }

    /**
     * @param id Icon resource id used for the rate dialog.
     */
    public void setDialogIconResId(final int id) {
        dialogIconResId = id;
    }

    public void addTrigger(final AppRateTrigger trigger) {
        if (trigger == null) {
            LogManager.NLLog.e(NLAppRate.class.getSimpleName(), "AppRateTrigger MUST NOT be null.");
            return;
        }
        if (TextUtils.isEmpty(trigger.getId())) {
            LogManager.NLLog.e(NLAppRate.class.getSimpleName(), trigger.getClass().getSimpleName()+" getId() method returns empty.");
            return;
        }

        if (triggers == null) {
            triggers = new LinkedHashMap<>();
        }
        // On a duplicate id the first registered trigger is kept and the new one is only logged,
        // so built-in ids like videoStarts cannot be overridden.
        if (triggers.containsKey(trigger.getId())) {
            LogManager.NLLog.e(NLAppRate.class.getSimpleName(), trigger.getId() + " is duplicate.");

        } else {
            triggers.put(trigger.getId(), trigger);
        }
    }

    public List<AppRateTrigger> getTriggers() {
        // Returns a copy, so changing the list does not change registration; null before any
        // trigger is added.
        return triggers == null ? null : new ArrayList<>(triggers.values());
    }

    public AppRateTrigger getTrigger(final String id) {
        return triggers == null ? null : triggers.get(id);
    }

    public void monitorOnce() {
        if (triggers == null) {
            return;
        }

        // The version check runs before the launch hooks, so after an update the launch is counted
        // on freshly reset data.
        if (RateHelper.isVersionChanged(appContext, appVersionCode)) {
            reset();
        }

        // Counter triggers ignore this hook; the launch trigger records the install date and
        // launch count.
        for (final AppRateTrigger trigger : triggers.values()) {
            trigger.appLaunch();
        }
    }

    /**
     * Reset the AppRate system.
     */
    public void reset() {
        // Re-enable the rating system
        setRateEnabled(true);

        // Runs before the null check, so the remind time is cleared even when no triggers are
        // registered.
        RateHelper.resetRemindTime(appContext);

        if (triggers == null) {
            return;
        }

        // Reset all triggers.
        for (final AppRateTrigger trigger : triggers.values()) {
            // Counter triggers delete their stored totals; the launch trigger clears its launch
            // data through RateHelper.
            trigger.reset();
        }
    }

    /**
     * Checks whether rating is enabled and all triggers are satisfied.
     */
    private boolean shouldShowRateDialog() {
        // No triggers means never show, except through debug mode.
        if (triggers == null || triggers.isEmpty()) {
            return false;
        }

        // Logging runs before the checks, so status is written even when the prompt is then
        // refused.
        logRatingStatus();

        // check if we're good to go
        boolean result = ConfigurationManager.getDefault().isEnabled("nl.app.rating")
                && isRateEnabled()
                && RateHelper.isRemindTimeReached(appContext);

        // Check all triggers
        if (result) {
            for (final AppRateTrigger trigger : triggers.values()) {
                // All triggers must be satisfied; once one fails, the && skips isTriggered for the
                // rest. Example: launch satisfied but videoStarts at 2 of 3 gives false.
                result = result && trigger.isTriggered();
            }

        }

        return result;
    }

    private void logRatingStatus() {
        final String debugLog = ConfigurationManager.NLConfigurations.getParam("nl.app.settings", "debugLog");
        if (ParseUtil.parseBoolean(debugLog, false)) {
            StringBuilder sb = new StringBuilder();
            sb.append("RATINGS STATUS SO FAR:");
            sb.append("\n");
            sb.append("Installed: ");
            sb.append(RateHelper.getInstallDateText(appContext));
            sb.append("\n");

            sb.append("daysUsed: ");
            sb.append(RateHelper.getDaysUsed(appContext));
            // Targets are parsed again with the same defaults LaunchAppRateTrigger uses, 7 days
            // and 10 opens, so the log shows the values it compares against.
            sb.append(String.format(" (target: %s)", ParseUtil.parseInt(RateHelper.getConfigParam("daysUsed"), 7)));
            sb.append("\n");

            sb.append("appOpens: ");
            sb.append(RateHelper.getLaunchCount(appContext));
            sb.append(String.format(" (target: %s)", ParseUtil.parseInt(RateHelper.getConfigParam("appOpens"), 10)));
            sb.append("\n");

            for (AppRateTrigger trigger : triggers.values()) {
                // Only counter triggers get their own line; the launch trigger is covered by the
                // daysUsed and appOpens lines above.
                if (trigger instanceof BasicCounterTrigger) {
                    BasicCounterTrigger counterTrigger = (BasicCounterTrigger) trigger;

                    sb.append(counterTrigger.getId());
                    sb.append(": ");
                    sb.append(counterTrigger.getResult());
                    sb.append(String.format(" (target: %s)", counterTrigger.getCondition()));
                    sb.append("\n");

                }
            }

            LogManager.NLLog.d(NLAppRate.class.getSimpleName(), sb.toString());
            sb.setLength(0);
        }
    }

    public void setOnShowAppRateListener(final OnShowAppRateListener listener) {
        showRateListener = listener;
    }

    public void setOnStatusChangedListener(final OnAppRatingStatusChangedListener statusChangedListener) {
        this.statusChangedListener = statusChangedListener;
    }

    /**
     * Create and show a rate dialog.
     *
     * @param activity The activity to host the dialog.
     */
    public void showRateDialog(final Activity activity) {
        // A finishing activity gets no dialog, and no remind time or status change is recorded.
        if (activity.isFinishing()) {
            return;
        }

        // Cancel and rate both disable further prompts until reset re-enables them; remind later
        // keeps prompting enabled.
        final RateActionListener actionListener = new RateActionListener() {
            @Override
            public void cancel() {
                setRateEnabled(false);
                RateHelper.resetRemindTime(activity);
                notifyStatusChanged(OnAppRatingStatusChangedListener.STATUS_CANCEL_CLICK);
            }

            @Override
            public void remindLater() {
                setRateEnabled(true);
                RateHelper.updateRemindTime(activity);
                notifyStatusChanged(OnAppRatingStatusChangedListener.STATUS_REMIND_LATER);
            }

            @Override
            public void rate() {
                setRateEnabled(false);
                RateHelper.resetRemindTime(activity);
                activity.startActivity(RateHelper.getRateIntent(activity));
                notifyStatusChanged(OnAppRatingStatusChangedListener.STATUS_RATE_CLICK);
            }
        };
        // A custom show listener, if set, replaces the built-in dialog, and dialogIconResId is
        // then unused.
        final OnShowAppRateListener showListener = showRateListener == null ? new ShowAppRateDialog(dialogIconResId) : showRateListener;

        // Runs before the dialog appears, so it applies even if the user leaves without choosing
        // an action.
        RateHelper.updateRemindTime(activity);

        // Listeners hear SHOW_DIALOG before onRate runs, so it comes first even if the dialog
        // calls back at once.
        notifyStatusChanged(OnAppRatingStatusChangedListener.STATUS_SHOW_DIALOG);
        showListener.onRate(activity, actionListener);
    }

    public void setRateEnabled(final boolean enabled) {
        RateHelper.setRateEnabled(appContext, enabled);
    }

    public boolean isRateEnabled() {
        return RateHelper.isRateEnabled(appContext);
    }

    public void setDebug(final boolean debug) {
        // Kept only in memory on this instance; it is not persisted.
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    private void notifyStatusChanged(final int status) {
        if (statusChangedListener != null) {
            statusChangedListener.onChanged(status);
        }
    }

    public static NLAppRate get() {
        return instance;
    }
}
