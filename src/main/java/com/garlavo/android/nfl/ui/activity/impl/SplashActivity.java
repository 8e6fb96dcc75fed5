/*
 * Shows the splash screen while the application launch runs, then routes the user onward. A strict
 * StepsMarker waits for two steps, launch_succeed and minimum_splash_time, before calling
 * notifyLaunchCompleted(false); the splash therefore lasts at least the configured minimum even
 * when launch is quick. Listeners registered with LaunchManager in onCreate receive progress and
 * completion, and onDestroy removes them. Progress can pause on a greeting dialog. A completed
 * launch can lead to offline, geo or exit handling. The onLaunchCompleted hook runs a chain of geo
 * check, access token, subscriptions and app-data warm-up, and every branch ends in
 * launchNextScreen or the offline dialog.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.android.nfl.assists.jobs.AppDataWarmUpJob;
import com.garlavo.android.nfl.assists.jobs.AppGeoJob;
import com.garlavo.android.nfl.bean.AppData;
import com.garlavo.android.nfl.ui.activity.NFLBaseLaunchActivity;
import com.garlavo.android.nlrouter.api.NLRouter;
import com.garlavo.android.nlwidgetkit.scheduler.NLScheduler;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerConfig;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerJob;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.application.manager.LaunchManager;
import com.garlavo.app.core.assist.AppBlackoutError;
import com.garlavo.app.core.assist.StepsMarker;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.engine.application.manager.ApplicationManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.ContentManager;
import com.garlavo.services.response.NLSSubscriptionsResponse;
import com.garlavo.toolkit.assist.job.Job;
import com.garlavo.toolkit.util.ParseUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends NFLBaseLaunchActivity {

    /**
     * Passes a null pending intent, so launchNextScreen later finds no extra and falls back to the
     * intent's data URI or the main screen.
     */
    public static Intent makeIntent(Context context) {
        return makeIntent(context, null);
    }

    public static Intent makeIntent(Context context, Intent pendingIntent) {
        Intent intent = new Intent(context, SplashActivity.class);
        // launchNextScreen reads this extra back and starts it in place of the home screen when
        // the user is signed in with a subscription.
        intent.putExtra("com.garlavo.framework.intent.extra.PENDING_INTENT", pendingIntent);
        return intent;
    }

    /**
     * Created in onCreate; onDestroy tests it for null before tearing down the marker and the
     * launch listeners.
     */
    private StepsMarker stepsMarker;

    @Override
    protected void attachBaseContext(final Context newBase) {
        // Calligraphy wraps the base context so that its font handling applies to the views this
        // activity inflates.
        Context context = CalligraphyContextWrapper.wrap(newBase);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adjust the orientation.
        DeviceManager.getDefault().adjustOrientation(this);

        // Build the steps marker to manage the steps of launching.
        StepsMarker.Builder builder = new StepsMarker.Builder().setListener(stepsMarkedListener).setStrict(true);
        // With strict mode on, both named steps must be marked before stepsMarkedListener fires.
        builder.add("launch_succeed");
        builder.add("minimum_splash_time");
        stepsMarker = builder.build();

        // Post a mark with delay specified by minimum_splash_time parameter.
        String param = ConfigurationManager.NLConfigurations.getParam("minimum_splash_time");
        // This step is marked only after the configured delay, so the launch_succeed step alone
        // cannot end the splash early.
        stepsMarker.postMark("minimum_splash_time", ParseUtil.parseLong(param));

        setContentView(R.layout.activity_splash);

        // Register a progress listener to receive the progress updates.
        LaunchManager launchManager = LaunchManager.getDefault();
        // Listeners are registered before the launch is started, so progress and completion
        // reported during startLaunchApplication reach this activity.
        launchManager.registerOnLaunchProgressChangedListener(launchProgressListener);
        launchManager.registerOnLaunchCompletedListener(launchCompletedListener);

        ApplicationManager applicationManager = ApplicationManager.getDefault();
        // When the app is already initialized, no new launch is started: every progress step up to
        // the last one is replayed and launch_succeed is marked directly.
        if (applicationManager.isApplicationInitialized()) {
            replayLaunchProgress(LaunchManager.COUNT_LAUNCH_PROGRESSES - 1);
            markLaunchSucceed();
        } else {
            // Start the launch process.
            int launchResult = launchManager.startLaunchApplication(1);
            // startLaunchApplication returns the progress already reached, and the screen catches
            // up to it through the replay.
            replayLaunchProgress(launchResult);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // The launch-target extra is removed before the base class handles the new intent, so that
        // extra is not acted on again.
        intent.removeExtra("com.garlavo.framework.intent.extra.LAUNCH_TARGET");
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the marker and unregisters both listeners, so that LaunchManager stops
        // calling into an activity that is gone.
        if (stepsMarker != null) {
            stepsMarker.destroy();

            LaunchManager launchManager = LaunchManager.getDefault();
            launchManager.unregisterOnLaunchProgressChangedListener(launchProgressListener);
            launchManager.unregisterOnLaunchCompletedListener(launchCompletedListener);
        }
    }

    /*=================================================
     * Override methods
     *=================================================*/

    @Override
    protected void onLaunchCompleted() {
        // Here what the activity does is
        // Geo, Access Token, App data, Go next screen.

        AppGeoJob job = new AppGeoJob(new NLSchedulerJob.NLSchedulerCallback() {
            @Override
            public void onResponse(final Object responseBean) {
                handleGeoResult((Boolean) responseBean);
            }

            public void handleGeoResult(Boolean hasSubscription) {
                if (hasSubscription == null) {
                    // The geo check gave no result, go on without a message.
                    launchNextScreen();
                } else {
                    if (hasSubscription) {
                        loadAccessToken();
                    } else {
                        launchNextScreen();
                    }
                }
            }
        });
        NLScheduler.getInstance().schedule(new NLSchedulerConfig.Builder(job).build());
    }

    private void loadAccessToken() {
        // Both outcomes of the token request end by leaving the splash: errors go directly to the
        // next screen, and a new token first loads subscriptions and then warms up app data.
        APIManager.OnAccessTokenListener tokenListener = new APIManager.OnAccessTokenListener() {
            @Override
            public void onError(final Throwable exception) {
                // An AppBlackoutError stores true under the geo flag key, and any other error
                // clears it to null, so later screens can tell a blackout apart from other
                // failures.
                ContentManager.NLContents.setContent("com.garlavo.nfl.KEY_APP_GEO_FLAG",
                        exception instanceof AppBlackoutError ? Boolean.valueOf(true) : null);
                // Get access token failed, but we still give the user some pages to display.
                launchNextScreen();
            }

            @Override
            public void onNewToken(final String token, final boolean anonymous) {
                ContentManager.NLContents.setContent("com.garlavo.nfl.KEY_APP_GEO_FLAG", null);
                // Success and failure of the subscription load both lead to warmUpAppData, so a
                // failed load does not stall the splash.
                SubscriptionHelper.getInstance().loadSubscriptions(new VolleyListener() {
                    public void handleSubscriptions(NLSSubscriptionsResponse response) {
                        warmUpAppData();
                    }

                    @Override
                    public void onResponse(final Object response) {
                        handleSubscriptions((NLSSubscriptionsResponse) response);
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // Load subscription failed, we still try to warm up the data.
                        warmUpAppData();
                    }
                });
            }
        };
        APIManager.getDefault().requestAccessToken(tokenListener);
    }

    private void warmUpAppData() {
        // The warm-up result decides the exit: null shows the offline dialog; a failed result goes
        // on only when isGeo is true and otherwise shows the offline dialog; a successful result
        // goes on to the next screen.
        AppDataWarmUpJob job = new AppDataWarmUpJob(new NLSchedulerJob.NLSchedulerCallback() {
            @Override
            public void onResponse(final Object responseBean) {
                handleAppData((AppData) responseBean);
            }

            public void handleAppData(AppData response) {
                if (response == null) {
                    showOfflineDialog();
                } else if (!response.isSuccess()) {
                    if (response.isGeo()) {
                        launchNextScreen();
                    } else {
                        showOfflineDialog();
                    }
                } else {
                    launchNextScreen();
                }
            }
        });
        NLScheduler.getInstance().schedule(new NLSchedulerConfig.Builder(job).build());
    }

    private void launchNextScreen() {
        LaunchManager launchManager = LaunchManager.getDefault();
        launchManager.notifySplashShown();

        // Both conditions must hold: a user who is authenticated but has no subscription is sent
        // to the landing page.
        boolean hasSubscription = APIManager.getDefault().isAuthenticated() &&
                SubscriptionHelper.getInstance().isHasSubscription();
        if (hasSubscription) {
            // Try to load the favorite team.
            PersonalManager.getDefault().loadFavoriteTeam();

            // The user is signed in and has a subscription: open the pending intent, the deep link or the home page.
            Intent pendingIntent = getIntent().getParcelableExtra("com.garlavo.framework.intent.extra.PENDING_INTENT");
            // Order of precedence: a pending intent from makeIntent first, then a deep-link URI
            // through NLRouter, then MainActivity.
            if (pendingIntent != null) {
                startActivity(pendingIntent);
            } else {
                Uri uri = getIntent().getData();
                if (uri == null) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    NLRouter.linkToActivity(this, uri);
                }
            }
        } else {
            // Otherwise show the landing page.
            LandingActivity.startThisActivity(this);
        }

        // The splash-specific animation is applied to the transition into the activity just
        // started, and finish then removes the splash from the back stack.
        overridePendingTransition(R.anim.activity_splash_enter, R.anim.activity_splash_exit);
        finish();
    }

    /*=================================================
     * UI methods
     *=================================================*/

    void updateLaunchProgress(int progress, boolean animated) {
        if (animated) {
            if (progress == LaunchManager.LAUNCH_PROGRESS_IDLE) {
                showLoadingStatus("Loading Configuration");
            } else if (progress == LaunchManager.LAUNCH_PROGRESS_CONFIGURATION_LOADED) {
                showLoadingStatus("Loading Contents");
            }
        }
    }

    private void showLoadingStatus(String status) {
    }

    void markLaunchSucceed() {
        // This is one of the two steps the strict marker waits for, and the minimum-time step must
        // also be marked before launch completion is reported.
        stepsMarker.mark("launch_succeed");
    }

    void showOfflineDialog() {
        // Skipping the dialog while the activity is finishing avoids showing a window on an
        // activity that is being torn down.
        if (!isFinishing()) {
            // One listener serves both the OK button and a back-press cancel: each invalidates the
            // application state and then closes the splash.
            SimpleOnCancelListener listener = new SimpleOnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    ApplicationManager.getDefault().invalidate();
                    finish();
                }
            };

            new AlertDialog.Builder(this)
                    .setTitle(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.error"))
                    .setMessage(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.offline"))
                    .setNegativeButton(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.ok"), listener)
                    .setOnCancelListener(listener)
                    .show();
        }
    }

    void showGeoFailedDialog() {
        // The dialog cannot be canceled, so the user's only way out is OK, which dismisses it and
        // finishes the activity.
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.alert"))
                    .setMessage(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.failedgeo"))
                    .setCancelable(false)
                    .setPositiveButton(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.ok"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();
                        }
                    }).show();
        }
    }

    void exitActivity() {
        finish();
    }

    /**
     * Returns FINISHED with a success result at once when no greeting title is configured.
     * Otherwise it shows a dialog, returns WAITING, and lets a dialog listener set the result and
     * call finishJob later. For a plain greeting, OK or cancel both count as success. For a forced
     * upgrade, update-now opens upgradeUrl and fails the job, while no-thanks or cancel also fail
     * it, because forceUpgrade is true in that branch.
     */
    Job.Status handleGreeting(final Job.ForegroundJob job) {
        Job.Status jobStatus;
        String title = ConfigurationManager.NLConfigurations.getParam("nl.app.greeting", "title");
        if (title == null) {
            job.setJobResult(Job.JOB_RESULT_SUCCESS);
            jobStatus = Job.Status.FINISHED;
        } else {
            String message = ConfigurationManager.NLConfigurations.getParam("nl.app.greeting", "message");
            final boolean forceUpgrade = ParseUtil.parseBoolean(ConfigurationManager.NLConfigurations.getParam("nl.app.greeting", "forceUpgrade"));

            final String upgradeUrl = ConfigurationManager.NLConfigurations.getParam("nl.app.greeting", "upgradeUrl");
            if (!forceUpgrade) {
                SimpleOnCancelListener listener = new SimpleOnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        job.setJobResult(Job.JOB_RESULT_SUCCESS);
                        job.finishJob();
                    }
                };

                new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                        .setNegativeButton(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.ok"), listener)
                        .setOnCancelListener(listener).show();
                // WAITING is returned while the dialog is open; the job completes only when the
                // listener calls finishJob.
                jobStatus = Job.Status.WAITING;
            } else {
                SimpleOnCancelListener listener = new SimpleOnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        job.setJobResult(forceUpgrade ? Job.JOB_RESULT_FAILED : Job.JOB_RESULT_SUCCESS);
                        job.finishJob();
                    }
                };

                new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                        .setPositiveButton(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.updatenow"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeUrl)));
                                job.setJobResult(Job.JOB_RESULT_FAILED);
                                job.finishJob();
                            }
                        })
                        .setNegativeButton(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.nothanks"), listener)
                        .setOnCancelListener(listener)
                        .show();
                jobStatus = Job.Status.WAITING;
            }
        }
        return jobStatus;
    }

    /**
     * For a progress three steps past LAUNCH_PROGRESS_IDLE this makes four calls, and only the
     * last has animated set to true.
     */
    private void replayLaunchProgress(int progress) {
        // Replay every progress step up to the given one.
        for (int i = LaunchManager.LAUNCH_PROGRESS_IDLE; i <= progress; i++) {
            updateLaunchProgress(i, i == progress);
        }
    }

    /*=================================================
     * Inner class
     *=================================================*/

    private final StepsMarker.OnStepsMarkedListener stepsMarkedListener = new StepsMarker.OnStepsMarkedListener() {
        @Override
        public void onStepsMarked() {
            notifyLaunchCompleted(false);
        }
    };

    private final LaunchManager.OnLaunchProgressChangedListener launchProgressListener = new LaunchManager.OnLaunchProgressChangedListener() {
        @Override
        public Job.Status onLaunchProgressChanged(final Job.ForegroundJob job, final int progress) {
            updateLaunchProgress(progress, true);

            if (progress == LaunchManager.LAUNCH_PROGRESS_CONFIGURATION_LOADED) {
                // Show the greeting dialog.
                return handleGreeting(job);
            }
            return Job.Status.FINISHED;
        }
    };

    private final LaunchManager.OnLaunchCompletedListener launchCompletedListener = new LaunchManager.OnLaunchCompletedListener() {
        @Override
        public void onLaunchCompleted(int result) {
            // Success marks the launch step, failure shows the offline dialog, cancel closes the
            // splash, and a geo failure shows the geo dialog; any other result value is ignored.
            switch (result) {
                case LaunchManager.LAUNCH_RESULT_SUCCESS:
                    markLaunchSucceed();
                    break;

                case LaunchManager.LAUNCH_RESULT_FAILED:
                    showOfflineDialog();
                    break;

                case LaunchManager.LAUNCH_RESULT_CANCELED:
                    exitActivity();
                    break;

                case LaunchManager.LAUNCH_RESULT_FAILED_GEO:
                    showGeoFailedDialog();
                    break;
            }
        }
    };

    /**
     * onClick forwards button presses to onCancel, so one instance can be used both as a dialog
     * button listener and as the cancel listener.
     */
    public abstract class SimpleOnCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            onCancel(dialog);
        }
    }
}
