/*
 * Polls the server session while a user is authenticated. onCreate listens for APIManager
 * authentication changes and starts or stops a repeating NLScheduler job in one group tag. Each
 * run sends AppSessionCheckRequest through the Volley queue. When the server says the user is no
 * longer logged in, handleSessionCheckResponse either logs out or tries re-authenticating, and on
 * logout it stops polling. startCheckSession cancels the group before scheduling, so repeated
 * starts do not stack polls.
 */
package com.garlavo.android.nfl.application.manager;

import android.app.Application;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.nlservice.AppSessionCheckRequest;
import com.garlavo.android.nlwidgetkit.scheduler.NLScheduler;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerConfig;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.engine.application.BaseManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.response.NLSAuthenticationResponse;
import com.garlavo.services.response.NLSSessionCheckResponse;
import com.garlavo.toolkit.util.ParseUtil;

public class SessionCheckManager extends BaseManager {
    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
        // The session is polled while a user is signed in.
        APIManager.getDefault().registerNLAPIListener(new APIManager.SimpleAPIListener() {
            @Override
            public void onAuthenticate(boolean isAuthenticated) {
                if (isAuthenticated) {
                    startCheckSession();
                } else {
                    stopCheckSession();
                }
            }
        });
    }

    public static SessionCheckManager getDefault() {
        return (SessionCheckManager) NLManagers.getManager("lib.manager.check_session");
    }

    /**
     * Holds the config built by the latest startCheckSession call.
     */
    private NLSchedulerConfig checkSessionConfig;

    public void startCheckSession() {
        NLScheduler.getInstance().cancelGroup("NLSCHEDULER_GROUP_CHECKSESSION");
        // Reads the configured poll period in seconds, with 300 as the fallback, and converts it
        // to milliseconds: 300 becomes 300000 ms, or five minutes.
        final int checkSessionInterval = ParseUtil.parseInt(ConfigurationManager.NLConfigurations.getParam("nl.service.interval", "sessionPoll"), 300) * 1000;
        // The same value serves as both the initial delay and the interval, so the first check
        // happens one full interval after start, not immediately. The job runs on the main thread.
        checkSessionConfig = new NLSchedulerConfig.Builder(new Runnable() {
            @Override
            public void run() {
                sendSessionCheckRequest();
            }
        }).runInMainThread(true).delayInMillis(checkSessionInterval).intervalInMillis(checkSessionInterval).groupTag("NLSCHEDULER_GROUP_CHECKSESSION").build();
        NLScheduler.getInstance().schedule(checkSessionConfig);
    }

    private void sendSessionCheckRequest() {
        AppSessionCheckRequest request = new AppSessionCheckRequest();
        VolleyListener volleyListener = new VolleyListener() {
            @Override
            public void onResponse(Object response) {
                // Network errors below are ignored, so a failed check just waits for the next
                // scheduled run.
                handleResponse((NLSSessionCheckResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            public void handleResponse(NLSSessionCheckResponse nlsSessionCheckResponse) {
                handleSessionCheckResponse(nlsSessionCheckResponse);
            }
        };
        // The same listener receives both success and error callbacks.
        BaseNLServiceRequest baseNLServiceRequest = new BaseNLServiceRequest<NLSSessionCheckResponse>(request, volleyListener, volleyListener);
        NLVolley.getRequestQueue().add(baseNLServiceRequest);
    }

    private void handleSessionCheckResponse(NLSSessionCheckResponse response) {
        // Ignores null responses and any response that arrives after the user is no longer
        // authenticated. It acts only when the server reports the session as logged out.
        if (response != null && APIManager.getDefault().isAuthenticated()) {
            if (!response.isLoggedIn()) {
                NLSAuthenticationResponse authenticationResponse = APIManager.getDefault().getNLSAuthenticationResponse();
                // With no stored authentication response there is nothing to re-authenticate, so
                // the user is logged out and polling stops.
                if (authenticationResponse == null) {
                    APIManager.getDefault().logout(null);
                    stopCheckSession();
                    return;
                }
                // Transient users are logged out instead of re-authenticated.
                if (authenticationResponse.isTransientUser()) {
                    APIManager.getDefault().logout(null);
                    stopCheckSession();
                    return;
                }
                // Tries to restore the session. On success the existing polling schedule continues
                // unchanged.
                APIManager.getDefault().authenticate(new VolleyListener() {
                    @Override
                    public void onResponse(Object o) {
                        // do nothing on success.
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // re-authentication failed, log out.
                        APIManager.getDefault().logout(null);
                        stopCheckSession();
                    }
                });
            }
        }
    }

    public void stopCheckSession() {
        NLScheduler.getInstance().cancelGroup("NLSCHEDULER_GROUP_CHECKSESSION");
    }
}
