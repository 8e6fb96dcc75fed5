/*
 * Wraps the sign-in, access-token, device-linking and account calls of a remote service behind one
 * manager that queues each call on a shared Volley request queue. Outcomes flow through private
 * listener classes that update shared state before the caller's callback runs: the authenticated
 * response, the access token (also installed as the authorization for later requests), and a
 * device linking token kept in private SharedPreferences. Whether the device is linked decides the
 * token path: a stored linking token is exchanged for an authenticated session, otherwise an
 * anonymous token is fetched, and a scheduler repeats this on an interval. Device registration
 * starts with one request and then polls its status on a Handler until the server stops reporting
 * it as pending. Registered NLAPIListeners are told of every authentication change and every
 * non-empty token.
 */
package com.garlavo.app.core.application.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garlavo.android.nlwidgetkit.scheduler.NLScheduler;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerConfig;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.NLTrackingGlobalParams;
import com.garlavo.app.core.assist.AppBlackoutError;
import com.garlavo.app.core.assist.ServerTimeClock;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.common.volley.toolbox.NLVolleyHolder;
import com.garlavo.engine.application.BaseManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.services.request.NLSAccessTokenRequest;
import com.garlavo.services.request.NLSAuthenticationRequest;
import com.garlavo.services.request.NLSBillingUpdateRequest;
import com.garlavo.services.request.NLSCheckUsernameRequest;
import com.garlavo.services.request.NLSDeviceLinkRequest;
import com.garlavo.services.request.NLSDeviceRegistrationRequest;
import com.garlavo.services.request.NLSDeviceRegistrationStatusRequest;
import com.garlavo.services.request.NLSDeviceUnlinkRequest;
import com.garlavo.services.request.NLSEndSessionRequest;
import com.garlavo.services.request.NLSMyProfileRequest;
import com.garlavo.services.request.NLSPackagesRequest;
import com.garlavo.services.request.NLSProfileUpdateRequest;
import com.garlavo.services.request.NLSPurchaseRequest;
import com.garlavo.services.request.NLSRegistrationRequest;
import com.garlavo.services.request.NLSResetPasswordRequest;
import com.garlavo.services.request.NLSSubscriptionsRequest;
import com.garlavo.services.response.NLSAbsCodeResponse;
import com.garlavo.services.response.NLSAccessTokenResponse;
import com.garlavo.services.response.NLSAuthenticationResponse;
import com.garlavo.services.response.NLSBillingUpdateResponse;
import com.garlavo.services.response.NLSCheckUsernameResponse;
import com.garlavo.services.response.NLSDeviceLinkResponse;
import com.garlavo.services.response.NLSDeviceRegistrationResponse;
import com.garlavo.services.response.NLSDeviceRegistrationStatusResponse;
import com.garlavo.services.response.NLSDeviceUnlinkResponse;
import com.garlavo.services.response.NLSEndSessionResponse;
import com.garlavo.services.response.NLSMyProfileResponse;
import com.garlavo.services.response.NLSPackagesResponse;
import com.garlavo.services.response.NLSProfileUpdateResponse;
import com.garlavo.services.response.NLSPurchaseResponse;
import com.garlavo.services.response.NLSRegistrationResponse;
import com.garlavo.services.response.NLSResetPasswordResponse;
import com.garlavo.services.response.NLSSubscriptionsResponse;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Looked up through the BaseManager registry under "lib.manager.api"; the same string names the
 * SharedPreferences file that holds the linking token. Most public calls return the queued Volley
 * request so callers can cancel it.
 */
public class APIManager extends BaseManager {

    /**
     * Casts whatever is registered under the key; this throws ClassCastException if another
     * manager type sits there.
     */
    public static APIManager getDefault() {
        return (APIManager) BaseManager.NLManagers.getManager("lib.manager.api");
    }

    /**
     * Preference key for the device linking token; an absent or empty value means the device is
     * not linked.
     */
    private static final String DEVICE_LINKING_TOKEN = "key.devicelinking.token";

    /**
     * Callbacks fan out to every registered listener: onAuthenticate from updateAuthentication,
     * onAccessToken from updateAccessToken, and only for non-empty tokens.
     */
    public interface NLAPIListener {
        void onAccessToken(String freshToken, boolean isAnonymous);

        void onAuthenticate(boolean isAuthenticated);
    }

    /**
     * No-op adapter so a caller can override just one of the two callbacks.
     */
    public static class SimpleAPIListener implements NLAPIListener {
        @Override
        public void onAccessToken(String freshToken, boolean isAnonymous) {
        }

        @Override
        public void onAuthenticate(boolean isAuthenticated) {
        }
    }

    /**
     * Base of the callback interfaces below; receives transport errors and errors built locally,
     * such as AppBlackoutError or UnsupportedOperationException.
     */
    public interface OnAPIErrorListener {
        void onError(Throwable tr);
    }

    /**
     * onDeviceReg fires once per registration request; onDeviceRegStatus fires once per status
     * poll answered while registration is active.
     */
    public interface DeviceRegistrationListener extends OnAPIErrorListener {
        void onDeviceReg(NLSDeviceRegistrationResponse response);

        void onDeviceRegStatus(NLSDeviceRegistrationStatusResponse response);
    }

    public interface OnAccessTokenListener extends OnAPIErrorListener {
        void onNewToken(String freshToken, boolean isAnonymous);
    }

    /**
     * onSuccess and onFailed report a server answer whose success flag is set or not; onError
     * reports a request that failed outright.
     */
    public interface OnNLSAbsCodeResponseListener extends OnAPIErrorListener {
        void onSuccess(NLSAbsCodeResponse response);

        void onFailed(String code, String message);
    }

    /**
     * Created in the constructor, so delayed status polling is posted to the looper of the thread
     * that built the manager.
     */
    private Handler handler;
    /**
     * Copy-on-write so the notification loops iterate a snapshot while listeners are added or
     * removed, possibly from inside a callback.
     */
    private CopyOnWriteArrayList<NLAPIListener> listeners = new CopyOnWriteArrayList<NLAPIListener>();
    /**
     * Non-null exactly while signed in; isAuthenticated and the tracking parameters both depend on
     * it.
     */
    private NLSAuthenticationResponse authenticationResponse;
    private DeviceRegistrationStatusHolder deviceRegistrationStatusHolder;
    private DeviceRegistrationListener deviceRegistrationListener;
    /**
     * Holds the pending first-poll task only until it runs, so stopDeviceRegistration can still
     * remove it.
     */
    private Runnable statusRefreshRunnable;
    private String accessToken;
    private ServerTimeClock serverTimeClock = new ServerTimeClock();
    /**
     * Defaults to true and is replaced in onCreate; when false every anonymous token request fails
     * locally.
     */
    private boolean anonymousAccessEnabled = true;

    public APIManager() {
        handler = new Handler();
    }

    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
        // A missing config entry, or one ParseUtil cannot read, falls back to true.
        anonymousAccessEnabled =
                ParseUtil.parseBoolean(ConfigurationManager.NLConfigurations.getParam("anonymousAccessToken"), true);
    }

    public Request login(String username, String password,
                         final OnNLSAbsCodeResponseListener listener) {
        // Username and password sign-in always links the device afterwards.
        return login(new NLSAuthenticationRequest(username, password), true, listener);
    }

    /**
     * Signs in with the request's credentials (e.g. a carrier's); linkDevice: the device is linked
     * after a successful sign-in of a non-transient user.
     */
    public Request login(NLSAuthenticationRequest authenticationRequest, final boolean linkDevice,
                         final OnNLSAbsCodeResponseListener listener) {
        // AuthenticateRequestListener stores the session and token first; this inner listener only
        // adds the optional linking step and the caller's callbacks.
        return executeAuthentication(authenticationRequest, new AuthenticateRequestListener(new VolleyListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((NLSAuthenticationResponse) response);
            }

            public void handleResponse(NLSAuthenticationResponse response) {
                if (response.isSuccess()) {
                    // Linking is started without a listener, so onSuccess below runs before the
                    // link answer arrives and a linking failure is never reported to the caller.
                    if (linkDevice && !response.isTransientUser()) {
                        deviceLink(null);
                    }
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(response.getCode(), response.getResultMsg());
                    }
                }
            }
        }));
    }

    /**
     * Unlinks first when a linking token exists, then ends the session; EndSessionListener clears
     * the signed-in state and fetches an anonymous token.
     */
    public Request logout(OnNLSAbsCodeResponseListener listener) {
        EndSessionListener endSessionListener = new EndSessionListener(listener);
        Request request = unlinkDevice(new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The stored token is dropped whether or not the unlink call succeeded, so a
                // failed unlink still leaves the device unlinked locally.
                saveDeviceLinkingToken(null);
                endSession(endSessionListener);
            }

            @Override
            public void onResponse(Object response) {
                handleUnlinkResponse((NLSDeviceUnlinkResponse) response);
            }

            public void handleUnlinkResponse(NLSDeviceUnlinkResponse response) {
                saveDeviceLinkingToken(null);
                endSession(endSessionListener);
            }
        });
        // unlinkDevice returns null when no token is stored; the session is then ended directly.
        // When linked, the returned request is the unlink call, not the end-session call.
        if (request == null) {
            request = endSession(endSessionListener);
        }
        return request;
    }

    /**
     * Authenticates with the device linking token when the device is linked,
     * otherwise requests an anonymous access token. Reschedules the periodic refresh.
     */
    public void requestAccessToken(final OnAccessTokenListener listener) {
        if (TextUtils.isEmpty(getDeviceLinkingToken())) {
            // Without a linking token a remaining session is stale, so it is cleared, and
            // listeners notified, before the anonymous token is asked for.
            if (isAuthenticated()) {
                updateAuthentication(null);
            }
            requestAnonymousAccessToken(listener);
        } else {
            authenticateWithDeviceLinkingToken(new VolleyListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.onError(error);
                    }
                }

                @Override
                public void onResponse(Object response) {
                    handleAuthentication((NLSAuthenticationResponse) response);
                }

                public void handleAuthentication(NLSAuthenticationResponse response) {
                    if (response.isSuccess()) {
                        if (listener != null) {
                            // The field is already updated here, because
                            // AuthenticateRequestListener handled the response before this
                            // callback.
                            listener.onNewToken(accessToken, false);
                        }
                    } else {
                        // A geo failure is turned into an AppBlackoutError so the caller can tell
                        // a blackout from other rejections; either way it reaches
                        // listener.onError. AuthenticateRequestListener has already cleared the
                        // linking token for any unsuccessful response.
                        if (response.isFailedGeo()) {
                            onErrorResponse(new AppBlackoutError(response.getGeoInfo()));
                        } else {
                            onErrorResponse(new VolleyError("NLSResponse code is " +response.getCode()));
                        }
                    }
                }
            });
        }

        // Runs right after the request is queued, not after its answer, so each call restarts the
        // refresh timer from now.
        scheduleAccessTokenRefresh();
    }

    private void scheduleAccessTokenRefresh() {
        // Cancelling the group first keeps at most one periodic refresh; the scheduled task calls
        // requestAccessToken again, which reschedules itself the same way.
        NLScheduler.getInstance().cancelGroup("NLSCHEDULER_GROUP_ACCESSTOKEN");
        // Seconds from configuration, converted to milliseconds: with no entry the default is 90 *
        // 60 = 5400 s, giving 5,400,000 ms for both the first delay and the repeat interval; a
        // configured 600 gives 600,000 ms.
        int interval =
                ParseUtil.parseInt(ConfigurationManager.NLConfigurations.getParam("nl.service.interval", "accessToken"),
                        90 * 60) * 1000;
        NLSchedulerConfig schedulerConfig =
                new NLSchedulerConfig.Builder(new Runnable() {
                    @Override
                    public void run() {
                        requestAccessToken(null);
                    }
                }).runInMainThread(true).delayInMillis(interval).intervalInMillis(interval)
                        .groupTag("NLSCHEDULER_GROUP_ACCESSTOKEN").build();
        NLScheduler.getInstance().schedule(schedulerConfig);
    }

    private void requestAnonymousAccessToken(OnAccessTokenListener listener) {
        // The request goes out without any check on the signed-in state; callers clear it first
        // where needed.
        if (anonymousAccessEnabled) {
            AnonymousAccessTokenListener anonymousAccessTokenListener =
                    new AnonymousAccessTokenListener(listener);
            NLSAccessTokenRequest request = new NLSAccessTokenRequest();
            execute(new BaseNLServiceRequest<NLSAccessTokenResponse>(request,
                    anonymousAccessTokenListener, anonymousAccessTokenListener));
        } else {
            if (listener != null) {
                listener.onError(
                        new UnsupportedOperationException("Unsupported anonymous access token, enable it in builtin_configuration by 'anonymousAccessToken'"));
            }
        }

    }

    /**
     * Credential sign-in through the same wrapper, so a success also updates the session and
     * access token.
     */
    private Request<NLSAuthenticationResponse> authenticate(String username, String password,
                                                            VolleyListener listener) {
        NLSAuthenticationRequest request = new NLSAuthenticationRequest(username, password);
        return executeAuthentication(request, new AuthenticateRequestListener(listener));
    }

    /**
     * Re-authenticates the linked device (with its stored device linking token); without a token
     * the listener gets an error.
     */
    public Request<NLSAuthenticationResponse> authenticate(VolleyListener listener) {
        Request<NLSAuthenticationResponse> request = authenticateWithDeviceLinkingToken(listener);
        // When not linked the error is delivered synchronously, before this method returns null.
        if (request == null && listener != null) {
            listener.onErrorResponse(new VolleyError("The device is not linked"));
        }
        return request;
    }

    /**
     * Authenticates with the stored device linking token.
     *
     * @return the request, or null if the device is not linked
     */
    private Request<NLSAuthenticationResponse> authenticateWithDeviceLinkingToken(
            VolleyListener listener) {
        String token = getDeviceLinkingToken();
        if (!TextUtils.isEmpty(token)) {
            NLSAuthenticationRequest request = new NLSAuthenticationRequest(token);
            return executeAuthentication(request, new AuthenticateRequestListener(listener));
        } else {
            return null;
        }
    }

    /**
     * Last token set by any sign-in or anonymous fetch; null until the first one arrives.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public boolean isAuthenticated() {
        return authenticationResponse != null;
    }

    public NLSAuthenticationResponse getNLSAuthenticationResponse() {
        return authenticationResponse;
    }

    /**
     * Time from the server clock, which is fed by updateServerTime.
     */
    public Date getCurrentDate() {
        return serverTimeClock.getCurrentDate();
    }

    public Date getCurrentDate(boolean allowSystemClock) {
        return serverTimeClock.getCurrentDate(allowSystemClock);
    }

    public boolean isDeviceLinked() {
        return !TextUtils.isEmpty(getDeviceLinkingToken());
    }

    /**
     * Read from preferences on every call rather than cached, so a value saved by any path is seen
     * at once; null when never stored or removed.
     */
    public String getDeviceLinkingToken() {
        SharedPreferences pref =
                getApplication().getSharedPreferences("lib.manager.api", Context.MODE_PRIVATE);
        return pref.getString(DEVICE_LINKING_TOKEN, null);
    }

    public Request<NLSDeviceLinkResponse> deviceLink(
            VolleyListener listener) {
        LinkDeviceRequestListener linkDeviceRequestListener = new LinkDeviceRequestListener(listener);
        // LinkDeviceRequestListener stores or clears the linking token before the caller's
        // listener runs.
        return execute(new BaseNLServiceRequest<NLSDeviceLinkResponse>(new NLSDeviceLinkRequest(
                getApplication()), linkDeviceRequestListener, linkDeviceRequestListener));
    }

    public Request<NLSCheckUsernameResponse> checkUsername(String username,
                                                           VolleyListener<NLSCheckUsernameResponse> listener) {
        // The pass-through calls below use one listener for both success and error, and rely on
        // the authorization header set by updateAccessToken.
        return execute(new BaseNLServiceRequest<NLSCheckUsernameResponse>(new NLSCheckUsernameRequest(
                username), listener, listener));
    }

    public Request<NLSMyProfileResponse> getProfile(NLSMyProfileRequest request,
                                                    VolleyListener<NLSMyProfileResponse> listener) {
        return execute(new BaseNLServiceRequest<NLSMyProfileResponse>(request, listener, listener));
    }

    public Request<NLSProfileUpdateResponse> updateProfile(NLSProfileUpdateRequest request,
                                                           VolleyListener<NLSProfileUpdateResponse> listener) {
        return execute(new BaseNLServiceRequest<NLSProfileUpdateResponse>(request, listener, listener));
    }

    public Request<NLSBillingUpdateResponse> updateBilling(NLSBillingUpdateRequest request,
                                                           VolleyListener<NLSBillingUpdateResponse> listener) {
        return execute(new BaseNLServiceRequest<NLSBillingUpdateResponse>(request, listener, listener));
    }

    public Request resetPassword(String username, VolleyListener<NLSResetPasswordResponse> listener) {
        return execute(new BaseNLServiceRequest<NLSResetPasswordResponse>(new NLSResetPasswordRequest(
                username), listener, listener));
    }

    public Request register(NLSRegistrationRequest request,
                            VolleyListener<NLSRegistrationResponse> listener) {
        return execute(new BaseNLServiceRequest<NLSRegistrationResponse>(request, listener, listener));
    }

    public Request purchase(NLSPurchaseRequest request, VolleyListener<NLSPurchaseResponse> listener) {
        return execute(new BaseNLServiceRequest<NLSPurchaseResponse>(request, listener, listener));
    }

    public Request loadPackages(VolleyListener<NLSPackagesResponse> listener) {
        return loadPackages(new NLSPackagesRequest(), listener);
    }

    public Request loadPackages(NLSPackagesRequest request,
                                VolleyListener<NLSPackagesResponse> listener) {
        return execute(new BaseNLServiceRequest<NLSPackagesResponse>(request, listener, listener));
    }

    public Request loadSubscriptions(VolleyListener<NLSSubscriptionsResponse> listener) {
        return execute(new BaseNLServiceRequest<NLSSubscriptionsResponse>(new NLSSubscriptionsRequest(),
                listener, listener));
    }

    /**
     * The string must match the pattern exactly, with milliseconds and no zone offset; it is read
     * as US/Eastern local time before it resets the server clock.
     */
    public void updateServerTime(String dateStr) {
        Date date =
                DateManager.NLDates.parse(dateStr, "yyyy-MM-dd'T'HH:mm:ss.SSS", TimeZone.getTimeZone("US/Eastern"));
        serverTimeClock.updateServerTime(date);
    }

    /**
     * Every call in this class goes through here, so all share the NLVolley queue.
     */
    public Request execute(BaseNLServiceRequest request) {
        return NLVolley.getRequestQueue().add(request);
    }

    public void startDeviceRegistration(final DeviceRegistrationListener listener) {
        // Callbacks read this field, not the parameter, so replacing or clearing it redirects or
        // silences answers still in flight.
        this.deviceRegistrationListener = listener;
        // Any earlier polling for an older registration code is cancelled before a new code is
        // requested.
        if (deviceRegistrationStatusHolder != null) {
            deviceRegistrationStatusHolder.cancel();
            deviceRegistrationStatusHolder = null;
        }
        VolleyListener deviceRegVolleyListener = new VolleyListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (APIManager.this.deviceRegistrationListener != null) {
                    APIManager.this.deviceRegistrationListener.onError(error);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleRegistrationResponse((NLSDeviceRegistrationResponse) response);
            }

            public void handleRegistrationResponse(NLSDeviceRegistrationResponse response) {
                // A response that arrives after stopDeviceRegistration cleared the listener is
                // dropped, and no polling starts.
                if (APIManager.this.deviceRegistrationListener != null) {
                    if (response.isSuccess()) {
                        // Polling only starts when the server returned a registration code;
                        // without one the listener still gets onDeviceReg and nothing else runs.
                        if (!TextUtils.isEmpty(response.getRegCode())) {
                            deviceRegistrationStatusHolder =
                                    new DeviceRegistrationStatusHolder(response.getRegCode());
                            // A negative interval falls back to 10 s: an interval of -1 waits
                            // 10,000 ms before the first poll; an interval of 5 waits 5,000 ms.
                            final int seconds = response.getInterval() < 0 ? 10 : response.getInterval();
                            statusRefreshRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // The field is cleared before polling starts, so
                                    // stopDeviceRegistration never tries to remove a callback that
                                    // has already run. From here on the holder repeats the status
                                    // request every seconds * 1000 ms; with 0 it asks once.
                                    statusRefreshRunnable = null;
                                    if (deviceRegistrationStatusHolder != null) {
                                        deviceRegistrationStatusHolder.refresh(seconds * 1000L);
                                    }
                                }
                            };
                            handler.postDelayed(statusRefreshRunnable, seconds * 1000L);
                        }
                    }
                    // Called for successful and unsuccessful responses alike, after the polling is
                    // set up.
                    APIManager.this.deviceRegistrationListener.onDeviceReg(response);
                }
            }
        };
        execute(new BaseNLServiceRequest<NLSDeviceRegistrationResponse>(new NLSDeviceRegistrationRequest(
                getApplication()), deviceRegVolleyListener, deviceRegVolleyListener));
    }

    /**
     * Order matters: removing the pending first-poll task and cancelling the holder stop polling,
     * and clearing the listener makes any late answers be ignored.
     */
    public void stopDeviceRegistration() {
        if (statusRefreshRunnable != null) {
            handler.removeCallbacks(statusRefreshRunnable);
        }
        if (deviceRegistrationStatusHolder != null) {
            deviceRegistrationStatusHolder.cancel();
            deviceRegistrationStatusHolder = null;
        }
        deviceRegistrationListener = null;
    }

    /**
     * The lock makes the contains-then-add check atomic, so the same listener is never registered
     * twice.
     */
    public void registerNLAPIListener(NLAPIListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    public void unregisterNLAPIListener(NLAPIListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (listeners != null) {
                    listeners.remove(listener);
                }
            }
        }
    }

    private Request<NLSAuthenticationResponse> executeAuthentication(NLSAuthenticationRequest request,
                                                                     VolleyListener listener) {
        return execute(new BaseNLServiceRequest<NLSAuthenticationResponse>(request, listener, listener));
    }

    /**
     * The field is set first so isAuthenticated is correct for the tracking update and for each
     * listener; null means signed out.
     */
    private void updateAuthentication(NLSAuthenticationResponse authenticationResponse) {
        this.authenticationResponse = authenticationResponse;
        updateTrackingParams(isAuthenticated());
        for (NLAPIListener apiListener : listeners) {
            apiListener.onAuthenticate(isAuthenticated());
        }
    }

    private void updateAccessToken(String accessToken, boolean isAnonymous) {
        this.accessToken = accessToken;
        // The authorization is replaced even when the new token is null or empty, but listeners
        // hear only about non-empty tokens.
        BaseNLServiceRequest.setAuthorization(this.accessToken);
        if (!TextUtils.isEmpty(accessToken)) {
            for (NLAPIListener apiListener : listeners) {
                apiListener.onAccessToken(accessToken, isAnonymous);
            }
        }
    }

    /**
     * Passing null removes the key, which makes the device count as unlinked; commit writes
     * synchronously so the next read sees the change.
     */
    private void saveDeviceLinkingToken(String deviceLinkingToken) {
        SharedPreferences pref =
                getApplication().getSharedPreferences("lib.manager.api", Context.MODE_PRIVATE);
        pref.edit().putString(DEVICE_LINKING_TOKEN, deviceLinkingToken).commit();
    }

    /**
     * Returns null without queuing anything when no linking token is stored.
     */
    private Request unlinkDevice(VolleyListener<NLSDeviceUnlinkResponse> listener) {
        String token = getDeviceLinkingToken();
        if (!TextUtils.isEmpty(token)) {
            return execute(new BaseNLServiceRequest<NLSDeviceUnlinkResponse>(new NLSDeviceUnlinkRequest(
                    token), listener, listener));
        }
        return null;
    }

    private Request endSession(VolleyListener<NLSEndSessionResponse> listener) {
        NLSEndSessionRequest request = new NLSEndSessionRequest();
        return execute(new BaseNLServiceRequest<NLSEndSessionResponse>(request, listener, listener));
    }

    /**
     * The enable branch reads authenticationResponse, so it must only run while signed in;
     * updateAuthentication passes isAuthenticated to ensure that.
     */
    private void updateTrackingParams(boolean enable) {
        NLTrackingGlobalParams params = NLTracking.getInstance().getGlobalParams();
        if (enable) {
            params.setUserId(authenticationResponse.getUsername());
            params.setTrackUsername(authenticationResponse.getTrackUsername());
            params.setHasSubscription(authenticationResponse.isHasSubscription());
            params.setVip(authenticationResponse.isVIP());
        } else {
            params.remove("userId");
            params.remove("trackUsername");
            params.remove("hasSubscription");
            params.remove("isVip");
        }
    }

    /**
     * Polls the status of one registration code; the request is rebuilt from the code by
     * newRequest each time it is needed.
     */
    private class DeviceRegistrationStatusHolder extends NLVolleyHolder {

        private String registrationCode;

        DeviceRegistrationStatusHolder(String registrationCode) {
            this.registrationCode = registrationCode;
        }

        @Override
        public Request<?> newRequest() {
            NLSDeviceRegistrationStatusRequest request =
                    new NLSDeviceRegistrationStatusRequest(registrationCode);
            VolleyListener volleyListener =
                    new VolleyListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (deviceRegistrationListener != null) {
                                deviceRegistrationListener.onError(error);
                            }
                        }

                        @Override
                        public void onResponse(Object response) {
                            handleRegistrationStatus((NLSDeviceRegistrationStatusResponse) response);
                        }

                        public void handleRegistrationStatus(NLSDeviceRegistrationStatusResponse response) {
                            if (deviceRegistrationListener != null) {
                                // Any state other than pending ends polling, whether success,
                                // expiry or failure.
                                if (!response.isPending()) {
                                    DeviceRegistrationStatusHolder.this.cancel();
                                }
                                // A successful status with a token links the device. An expired
                                // code restarts registration with the same listener, which cancels
                                // this holder and requests a new code.
                                if (response.isSuccess() && !TextUtils.isEmpty(response.getToken())) {
                                    saveDeviceLinkingToken(response.getToken());
                                } else if (response.isExpired()) {
                                    startDeviceRegistration(deviceRegistrationListener);
                                }
                                // The listener hears every polled status, including the final one
                                // that stopped polling.
                                deviceRegistrationListener.onDeviceRegStatus(response);
                            }
                        }
                    };
            return new BaseNLServiceRequest<NLSDeviceRegistrationStatusResponse>(request, volleyListener,
                    volleyListener);
        }

    }

    /**
     * Wraps every authentication call so session state and the linking token are updated before
     * the caller's listener runs.
     */
    private class AuthenticateRequestListener implements
            VolleyListener {
        private VolleyListener<NLSAuthenticationResponse> listener;

        public AuthenticateRequestListener(VolleyListener<NLSAuthenticationResponse> listener) {
            this.listener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A blackout error or an HTTP 404 drops the linking token, so the next
            // requestAccessToken falls back to an anonymous token.
            if (error instanceof AppBlackoutError) {
                saveDeviceLinkingToken(null);
            }

            // networkResponse is null for errors without an HTTP answer, such as timeouts; those
            // keep the token.
            if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                saveDeviceLinkingToken(null);
            }
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }

        @Override
        public void onResponse(Object response) {
            onAuthenticationResponse((NLSAuthenticationResponse) response);
        }

        public void onAuthenticationResponse(NLSAuthenticationResponse response) {
            if (response.isSuccess()) {
                // The session is stored before the token so listeners told of the new token
                // already see the device as signed in.
                updateAuthentication(response);
                updateAccessToken(response.getAccessToken(), false);
            } else {
                // Any unsuccessful answer unlinks the device locally.
                saveDeviceLinkingToken(null);
            }
            if (listener != null) {
                listener.onResponse(response);
            }
        }

    }

    private class LinkDeviceRequestListener implements
            VolleyListener {
        private VolleyListener<NLSDeviceLinkResponse> listener;

        public LinkDeviceRequestListener(VolleyListener<NLSDeviceLinkResponse> listener) {
            this.listener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }

        @Override
        public void onResponse(Object response) {
            onDeviceLinkResponse((NLSDeviceLinkResponse) response);
        }

        /**
         * A successful answer with an empty token keeps whatever token was stored; an unsuccessful
         * one removes it.
         */
        public void onDeviceLinkResponse(NLSDeviceLinkResponse response) {
            if (response.isSuccess()) {
                String token = response.getToken();
                if (!TextUtils.isEmpty(token)) {
                    saveDeviceLinkingToken(token);
                }
            } else {
                saveDeviceLinkingToken(null);
            }
            if (listener != null) {
                listener.onResponse(response);
            }
        }
    }

    private class AnonymousAccessTokenListener implements VolleyListener {
        private OnAccessTokenListener listener;

        public AnonymousAccessTokenListener(OnAccessTokenListener listener) {
            this.listener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (listener != null) {
                listener.onError(error);
            }
        }

        @Override
        public void onResponse(Object response) {
            onAccessTokenResponse((NLSAccessTokenResponse) response);
        }

        /**
         * The response's success is not checked; its token is installed as anonymous, and the
         * session state is left as it is.
         */
        public void onAccessTokenResponse(NLSAccessTokenResponse response) {
            updateAccessToken(response.getAccessToken(), true);
            if (listener != null) {
                listener.onNewToken(accessToken, true);
            }
        }
    }

    /**
     * Error and success are handled alike: the session is cleared locally and the caller is told
     * of success either way.
     */
    private class EndSessionListener implements VolleyListener {
        private OnNLSAbsCodeResponseListener listener;

        public EndSessionListener(OnNLSAbsCodeResponseListener listener) {
            this.listener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed end-session request still signs out locally; the caller then gets a new,
            // empty response object instead of a server answer.
            updateAuthentication(null);
            if (anonymousAccessEnabled) {
                requestAnonymousAccessToken(new OnAccessTokenListener() {

                    @Override
                    public void onError(Throwable tr) {
                        // One more anonymous token request is queued without a listener, and
                        // success is reported without waiting for it.
                        requestAnonymousAccessToken(null);
                        if (listener != null) {
                            listener.onSuccess(new NLSEndSessionResponse());
                        }
                    }

                    @Override
                    public void onNewToken(String freshToken, boolean isAnonymous) {
                        if (listener != null) {
                            listener.onSuccess(new NLSEndSessionResponse());
                        }
                    }

                });
            } else {
                if (listener != null) {
                    listener.onSuccess(new NLSEndSessionResponse());
                }
            }
        }

        @Override
        public void onResponse(Object response) {
            onEndSessionResponse((NLSEndSessionResponse) response);
        }

        public void onEndSessionResponse(final NLSEndSessionResponse response) {
            // Listeners learn of the sign-out before the anonymous token arrives, so for a while
            // no token may be installed for the signed-out state.
            updateAuthentication(null);
            if (anonymousAccessEnabled) {
                requestAnonymousAccessToken(new OnAccessTokenListener() {

                    @Override
                    public void onError(Throwable tr) {
                        // As on the error path, a second anonymous attempt is fired without a
                        // listener, and the caller still gets the server's response.
                        requestAnonymousAccessToken(null);
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }

                    @Override
                    public void onNewToken(String freshToken, boolean isAnonymous) {
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }

                });
            } else {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }
        }
    }

}
