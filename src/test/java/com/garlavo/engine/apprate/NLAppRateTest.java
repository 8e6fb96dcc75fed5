/*
 * Checks that the app-rating feature, once configured through the dynamic configuration, shows its
 * dialog only after the configured number of launches. Loading the configuration initializes the
 * feature, a real activity hosts the dialog, and a status listener records each change in order.
 * After the neutral (remind later) button is pressed, the main looper is idled so posted work
 * runs, and the dialog stays hidden because no remind time has elapsed.
 */
package com.garlavo.engine.apprate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.garlavo.app.core.application.CoreApplication;
import com.garlavo.engine.application.data.impl.DefaultDynamicConfigurationParser;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.activity.CommonActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * App rating as the application sets it up from the "nl.app.rating" option: the launch trigger, the
 * dialog and its remind time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class NLAppRateTest {

    /**
     * appOpens is 2 and daysUsed is 0, so only the launch count gates the dialog; remindDays is 3,
     * and the test never moves the clock that far.
     */
    private static final String CONFIG = "{\"base\":{\"app\":[{\"nlid\":\"nl.app.rating\","
            + "\"params\":{\"appOpens\":\"2\",\"daysUsed\":\"0\",\"remindDays\":\"3\"}}]}}";

    @Test
    public void dialogShowsOnceTheLaunchesAreReachedAndWaitsAfterRemindLater() throws Exception {
        ConfigurationManager manager = ConfigurationManager.getDefault();
        // the first configuration makes the application initialize NLAppRate
        manager.notifyConfigurationLoaded(new DefaultDynamicConfigurationParser(CONFIG, manager.getDataFactory()).parse(), null);
        // The rating dialog needs a live activity to attach to, so one is built through its full
        // lifecycle.
        Activity activity = Robolectric.buildActivity(CommonActivity.class).setup().get();
        final List<Integer> statuses = new ArrayList<>();
        // Statuses are collected in call order so that the whole sequence can be compared as one
        // string at the end.
        NLAppRate.get().setOnStatusChangedListener(new NLAppRate.OnAppRatingStatusChangedListener() {
            @Override
            public void onChanged(int status) {
                statuses.add(status);
            }
        });

        NLAppRate.appLaunch();
        // One launch is below appOpens=2, so the check answers false and shows nothing.
        assertFalse(NLAppRate.showRateDialogIfNeeded(activity));
        NLAppRate.appLaunch();
        // The second launch reaches appOpens=2, so the dialog is shown and the check answers true.
        assertTrue(NLAppRate.showRateDialogIfNeeded(activity));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Button handling can post work to the main looper, so the looper is drained before the
        // recorded statuses are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[0, 2]", statuses.toString());
        // Remind later keeps rating enabled; only the remind window holds back the next dialog.
        assertTrue(NLAppRate.get().isRateEnabled());
        // reminded later: not before remindDays have passed
        assertFalse(NLAppRate.showRateDialogIfNeeded(activity));
    }
}
