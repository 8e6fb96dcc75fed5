/*
 * Wraps the core service client in a process-wide singleton that authenticates, links and unlinks
 * the device, fetches content and publish points, and keeps an access token refreshed. setup()
 * loads the configuration on a worker thread and builds the singleton. It then requests a first
 * token and persists the configuration, so a later getInstance(Context) can rebuild the client
 * from preferences. Every setAccessToken call re-arms a main-thread timer whose runnable calls
 * requestAccessToken on a new thread, which sets a token again and so repeats the cycle. The
 * stored device link token decides whether a refresh authenticates the linked user or fetches an
 * anonymous token.
 */
package com.garlavo.services.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.NLSCoreClient;
import com.garlavo.services.NLSException;
import com.garlavo.services.NLSResponse;
import com.garlavo.services.request.NLSAccessTokenRequest;
import com.garlavo.services.request.NLSAuthenticationRequest;
import com.garlavo.services.request.NLSCategoryProgramsRequest;
import com.garlavo.services.request.NLSChannelDetailRequest;
import com.garlavo.services.request.NLSDeviceLinkRequest;
import com.garlavo.services.request.NLSDeviceUnlinkRequest;
import com.garlavo.services.request.NLSEndSessionRequest;
import com.garlavo.services.request.NLSGameDetailRequest;
import com.garlavo.services.request.NLSGameScheduleRequest;
import com.garlavo.services.request.NLSHomeRequest;
import com.garlavo.services.request.NLSProgramDetailsRequest;
import com.garlavo.services.request.NLSPublishPointRequest;
import com.garlavo.services.request.NLSPurchaseRequest;
import com.garlavo.services.request.NLSRegistrationRequest;
import com.garlavo.services.request.NLSResetPasswordRequest;
import com.garlavo.services.request.NLSSubscriptionsRequest;
import com.garlavo.services.response.NLSAccessTokenResponse;
import com.garlavo.services.response.NLSAuthenticationResponse;
import com.garlavo.services.response.NLSCategoryProgramsResponse;
import com.garlavo.services.response.NLSChannelDetailResponse;
import com.garlavo.services.response.NLSDeviceLinkResponse;
import com.garlavo.services.response.NLSDeviceUnlinkResponse;
import com.garlavo.services.response.NLSEndSessionResponse;
import com.garlavo.services.response.NLSGameDetailResponse;
import com.garlavo.services.response.NLSGameScheduleResponse;
import com.garlavo.services.response.NLSHomeResponse;
import com.garlavo.services.response.NLSProgramDetailsResponse;
import com.garlavo.services.response.NLSPublishPointResponse;
import com.garlavo.services.response.NLSPurchaseResponse;
import com.garlavo.services.response.NLSRegistrationResponse;
import com.garlavo.services.response.NLSResetPasswordResponse;
import com.garlavo.services.response.NLSSubscriptionsResponse;
import com.garlavo.services.util.NLSLog;
import com.garlavo.services.util.NLSParseUtil;
import com.garlavo.services.util.NLSUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.List;

public class NLSClient extends NLSCoreClient {

    public static final String VERSION = "4.1.1";
    private static final String TAG = "NLSClient";

    public static final String BROADCAST_SESSION_TIME_OUT = "com.garlavo.services.manager.session_time_out";

    /**
     * Built once by setup() or by the getInstance(Context) fallback, each time with a fresh
     * CookieManager, and passed to the client; getNLSCookies reads its cookie store.
     */
    private static HurlHandler sHttpHandler;
    /**
     * The singleton returned by both getInstance overloads; stays null until initClient or the
     * Context-based fallback assigns it.
     */
    private static NLSClient sDefault;
    /**
     * Application context captured by setup() and used by the static helpers, so saveConfiguration
     * writes to the application's default preferences.
     */
    private static Context appContext;

    /**
     * Null when no user is authenticated; set only through saveUserAuth, so isAuthenticated,
     * getUserInfo and hasSubscription all read this one field.
     */
    private UserAuth userAuth;
    private PersonalizationService personalizationService;
    /**
     * Posted on the main looper by scheduleAccessTokenRefresh, but the network work runs on a new
     * thread so the main thread never blocks on the token request.
     */
    private Runnable refreshTokenRunnable = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    requestAccessToken();
                }
            }).start();
        }
    };
    /**
     * Like personalizationService, created by a task the constructor posts to the main looper, so
     * it is null until that task has run.
     */
    private PCMService pcmService;
    /**
     * Created lazily by getChannelPublishPointAsync and reused afterwards, so the epg setting it
     * was built with is the one in effect for its lifetime.
     */
    private ChannelPublishPointClient channelPublishPoint;
    private Context applicationContext;
    /**
     * Main-looper handler that owns the refresh timer and delivers every async callback, so
     * listeners always run on the UI thread.
     */
    private Handler mainHandler;

    /**
     * The order is: onStart on the caller's thread, then context and HTTP handler set up
     * synchronously, then configuration loading on a worker thread; onSuccess or onFailed always
     * arrive later through the main-looper handler.
     */
    public static void setup(final Context context, final String appKey, final NLSInitListener listener) {
        // Created here on the calling thread so results can be posted back to the main thread from
        // the worker thread below.
        final Handler handler = new Handler(Looper.getMainLooper());
        if (listener != null) {
            listener.onStart();
        }
        appContext = context.getApplicationContext();
        sHttpHandler = new HurlHandler(context, new CookieManager());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because loading may involve network access through the
                // HTTP handler; a null result means init failed.
                NLSConfiguration configuration = ConfigLoader.load(context, sHttpHandler, appKey);
                if (configuration != null) {
                    setLogging(configuration.isDebugLog());
                    initClient(handler, listener, configuration);
                } else {
                    reportInitFailed(handler, listener);
                }
            }
        }).start();
    }

    /**
     * Runs on the setup worker thread, so requestAccessToken below blocks that thread until the
     * token request finishes or fails.
     */
    private static void initClient(final Handler handler, final NLSInitListener listener, final NLSConfiguration configuration) {
        sDefault = new NLSClient(appContext, configuration, sHttpHandler);
        // Synchronous; the outcome check posted below therefore sees whatever token this call
        // left, and an NLSException here is swallowed inside requestAccessToken, leaving the token
        // empty.
        NLSClient.getInstance(appContext).requestAccessToken();
        if (listener != null) {
            // Without a listener nothing is posted, so the configuration is then never saved by
            // this path.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // the configuration is only saved once an access token is available
                    if (!TextUtils.isEmpty(NLSClient.getInstance(appContext).getAccessToken())
                            && saveConfiguration(configuration)) {
                        listener.onSuccess();
                    } else {
                        listener.onFailed();
                    }
                }
            });
        }
    }

    /**
     * Serializes the configuration with Java object serialization, Base64-encodes the bytes and
     * commits them under a fixed preferences key; returns false on any IOException or failed
     * commit.
     */
    private static boolean saveConfiguration(NLSConfiguration configuration) {
        boolean commitResult = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bao);
            oos.writeObject(configuration);
        } catch (IOException e) {
            e.printStackTrace();
            NLSLog.e(TAG, "save config error");
            return commitResult;
        }
        byte[] buf = bao.toByteArray();
        // Base64 turns the binary serialized form into text, since SharedPreferences only stores
        // strings; loadConfiguration reverses both steps.
        String encodedConfiguration = new String(Base64.encode(buf, Base64.DEFAULT));
        try {
            bao.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
            NLSLog.e(TAG, "save config error");
            return commitResult;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("SHARED_PREFERENCE_CONFIG_KEY", encodedConfiguration);
        // commit() writes synchronously and reports success, which initClient uses to pick between
        // onSuccess and onFailed.
        commitResult = editor.commit();
        return commitResult;
    }

    /**
     * Posts onFailed to the main looper so failure is reported on the same thread as success would
     * be.
     */
    private static void reportInitFailed(Handler handler, final NLSInitListener listener) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed();
                }
            });
        }
    }

    /**
     * Forwards to NLSLog; setup() calls it with the configuration's debug flag once loading
     * succeeds.
     */
    public static void setLogging(boolean logging) {
        NLSLog.setDebugLog(logging);
    }

    @Deprecated
    public static NLSClient newInstance(Context context) {
        return getInstance(context);
    }

    /**
     * get NLSClient default instance must call setup() method first!
     *
     * @param context Context
     * @return NLSClient
     */
    public static NLSClient getInstance(Context context) {
        // Fallback for when the static singleton is gone but setup() once saved a configuration:
        // the client is rebuilt from preferences instead of requiring setup() again.
        if (sDefault == null) {
            Log.e(TAG, "sDefault is null");
            NLSConfiguration savedConfiguration = loadConfiguration(context);
            // Nothing was ever persisted (setup never got a token, or preferences were cleared),
            // so the client cannot be rebuilt.
            if (savedConfiguration == null) {
                Log.e(TAG, "NLSConfig is null");
                throw new IllegalStateException("Must call setup first!");
            }
            appContext = context.getApplicationContext();
            sHttpHandler = new HurlHandler(context, new CookieManager());
            // Loads the saved configuration a second time rather than reusing savedConfiguration;
            // both reads decode the same stored string.
            sDefault = new NLSClient(appContext, loadConfiguration(context), sHttpHandler);
        }
        return sDefault;
    }

    /**
     * get NLSClient default instance must call setup() method first!
     *
     * @return NLSClient
     */
    public static NLSClient getInstance() {
        // Unlike getInstance(Context), this overload never restores from preferences, so it throws
        // whenever the singleton is null.
        if (sDefault == null) {
            throw new IllegalStateException("Must call setup first!");
        }
        return sDefault;
    }

    /**
     * Returns null for a null context, a missing or empty stored string, or any exception during
     * decoding, deserialization or the cast.
     */
    private static NLSConfiguration loadConfiguration(Context context) {
        NLSConfiguration configuration = null;
        if (context == null) {
            Log.e(TAG, "getNLSConfig:" + "context is null");
            return configuration;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            String wordBase64 = preferences
                    .getString("SHARED_PREFERENCE_CONFIG_KEY", "");
            if (wordBase64 == null || wordBase64.equals("")) {
                Log.e(TAG, "getNLSConfig:" + "wordBase64 is null");
            } else {
                // Reverses saveConfiguration: Base64 text back to bytes, then Java deserialization
                // back to an NLSConfiguration.
                byte[] base64 = Base64.decode(wordBase64.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64);
                ObjectInputStream ois = new ObjectInputStream(bais);
                Object obj = ois.readObject();
                bais.close();
                ois.close();
                Log.e(TAG, "getNLSConfig:" + "NLSConfiguration is null");
                configuration = (NLSConfiguration) obj;
            }
        } catch (Exception e) {
            Log.e(TAG, "getNLSConfig:" + "Exception" + e.getCause() + e.getMessage());
        }

        return configuration;
    }

    /**
     * Private so instances come only from initClient or the getInstance(Context) fallback.
     */
    private NLSClient(Context context, NLSConfiguration config, HurlHandler httpHandler) {
        super(context, config, httpHandler);
        this.applicationContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        // The two services are constructed on the main thread, so right after construction
        // getPersonalizationService and getPCMService may still return null.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                personalizationService = new PersonalizationService(NLSClient.this);
                pcmService = new PCMService(NLSClient.this);
            }
        });
    }

    Context getAppContext() {
        return applicationContext;
    }

    NLSConfiguration getConfig() {
        return mConfig;
    }

    /**
     * Returns the cookies the shared CookieManager holds for the configured loc server URI, or
     * null when there is no cookie manager or store.
     */
    public List<HttpCookie> getNLSCookies() {
        CookieManager cookieManager = mHttpHandler.getCookieManager();
        if (cookieManager != null && cookieManager.getCookieStore() != null) {
            return cookieManager.getCookieStore().get(URI.create(mConfig.getLocServer()));
        } else {
            return null;
        }
    }

    /**
     * Linear scan by exact name; returns the first matching cookie's value, or null when the list
     * is null, empty or has no match.
     */
    public String getNLSCookie(String name) {
        List<HttpCookie> nlsCookies = getNLSCookies();
        if (nlsCookies != null && !nlsCookies.isEmpty()) {
            for (HttpCookie cookie : nlsCookies) {
                if (TextUtils.equals(cookie.getName(), name)) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    public String getJSSESSIONID() {
        return getNLSCookie("JSESSIONID");
    }

    public String getXNLDC() {
        return getNLSCookie("X-NL-DC");
    }

    public NLSRegistrationResponse register(NLSRegistrationRequest request) throws NLSException {
        return execute(request);
    }

    public NLSPurchaseResponse purchase(NLSPurchaseRequest request) throws NLSException {
        return execute(request);
    }

    /**
     * Link the device with given username and password
     */
    public NLSAuthenticationResponse linkDevice(String username, String password) throws NLSException {
        // Goes through authenticateAndSave, so a successful login also stores the token, the user
        // and, for non-transient users, a device link token.
        NLSAuthenticationRequest request = new NLSAuthenticationRequest(username, password);
        return authenticateAndSave(request);
    }

    /**
     * Authenticate user. Returns an {@link NLSAuthenticationResponse} that includes a
     * boolean value for the user's authenticated state
     */
    public NLSAuthenticationResponse authenticate() throws NLSException {
        // Uses the stored device link token as the credential; with none stored it returns null
        // without any request.
        String linkToken = getDeviceLinkToken();
        if (TextUtils.isEmpty(linkToken)) {
            return null;
        } else {
            NLSAuthenticationRequest request = new NLSAuthenticationRequest(linkToken);
            return authenticateAndSave(request);
        }
    }

    /**
     * Tries the receipt as a login first; only when the response code is "loginfailed" does it
     * attempt the anonymous IAP link and purchase path.
     */
    public NLSAuthenticationResponse linkDeviceWithReceipt(NLSAuthenticationRequest request) throws NLSException {
        NLSAuthenticationResponse authResp = authenticateWithReceipt(request.getReceipt());
        if (TextUtils.equals(authResp.getCode(), "loginfailed")) {
            NLSAuthenticationResponse purchaseAuthResp = linkDeviceWithPurchase(request);
            // A null from the purchase path (purchase failed) keeps the receipt-login response as
            // the result.
            if (purchaseAuthResp != null) {
                authResp = purchaseAuthResp;
            }
        }
        return authResp;
    }

    /**
     * Receipt-only authentication, saved through authenticateAndSave so success updates token and
     * user state.
     */
    private NLSAuthenticationResponse authenticateWithReceipt(String receipt) throws NLSException {
        NLSAuthenticationRequest request = new NLSAuthenticationRequest();
        request.setReceipt(receipt);
        return authenticateAndSave(request);
    }

    /**
     * Returns the IAP link response when linking fails, the authenticate() result when both link
     * and purchase succeed, and null when the purchase fails.
     */
    private NLSAuthenticationResponse linkDeviceWithPurchase(NLSAuthenticationRequest request) throws NLSException {
        NLSAuthenticationResponse authResp = null;
        NLSAuthenticationResponse iapLinkResp = executeAnonymousIapLink(request);
        if (iapLinkResp.isSuccess()) {
            NLSPurchaseResponse purchaseResponse = purchaseForLink(request);
            if (purchaseResponse.isSuccess()) {
                // Re-authenticates with the stored device link token, which returns null if no
                // link token is stored at this point.
                authResp = authenticate();
            }
        } else {
            authResp = iapLinkResp;
        }
        return authResp;
    }

    /**
     * try Anonymous iap link.
     */
    private NLSAuthenticationResponse executeAnonymousIapLink(NLSAuthenticationRequest request) throws NLSException {
        // Copies the payment fields from the caller's request into a fresh request flagged as
        // anonymous IAP link; it is executed directly, so no token or user state is saved from it.
        NLSAuthenticationRequest authRequest = new NLSAuthenticationRequest(request.getPaytype());
        authRequest.setReceipt(request.getReceipt());
        authRequest.setAnonymousiaplink(true);
        authRequest.setGoogleplaysignature(request.getGoogleplaysignature());
        authRequest.setGoogleplayautorenew(request.getGoogleplayautorenew());
        authRequest.setAmazonuid(request.getAmazonuid());
        return execute(authRequest);
    }

    private NLSPurchaseResponse purchaseForLink(NLSAuthenticationRequest request) throws NLSException {
        // Builds the purchase from the same receipt, signature, auto-renew and Amazon uid fields
        // that were sent for the IAP link.
        NLSPurchaseRequest purchaseRequest = new NLSPurchaseRequest();
        purchaseRequest.setPaytype(request.getPaytype());
        purchaseRequest.setReceipt(request.getReceipt());
        purchaseRequest.setGoogleplaysignature(request.getGoogleplaysignature());
        purchaseRequest.setGoogleplayautorenew(request.getGoogleplayautorenew());
        purchaseRequest.setAmazonuid(request.getAmazonuid());
        return purchase(purchaseRequest);
    }

    /**
     * Get the user's subscription plan
     */
    public NLSSubscriptionsResponse getSubscription() throws NLSException {
        NLSSubscriptionsRequest request = new NLSSubscriptionsRequest();
        return execute(request);
    }

    /**
     * Tell if device is linked
     */
    public boolean isDeviceLinked() {
        // The device counts as linked exactly when a non-empty device link token is stored in
        // preferences.
        return !TextUtils.isEmpty(getDeviceLinkToken());
    }

    /**
     * Tell if user is authenticated
     */
    public boolean isAuthenticated() {
        // userAuth is cleared on unlink, on anonymous token refresh and by saveUserAuth(null), so
        // this tracks the latest saved login.
        return (userAuth != null && userAuth.isAuthenticated());
    }

    public NLSAuthenticationResponse getUserInfo() {
        return (userAuth != null) ? userAuth.getResponse() : null;
    }

    /**
     * Tell if user has any subscription
     */
    public boolean hasSubscription() {
        // isAuthenticated having returned true guarantees userAuth is non-null here.
        if (!isAuthenticated()) {
            return false;
        } else {
            return userAuth.getResponse().isHasSubscription();
        }
    }

    /**
     * get publish point of a given content ID, channel ID or encoded html ID
     */
    public NLSPublishPointResponse getPublishPoint(NLSPublishPointRequest request) {
        // NLSException is swallowed, so callers get null on failure instead of an exception; the
        // same pattern repeats in the content getters below.
        NLSPublishPointResponse publishPointResponse = null;
        try {
            publishPointResponse = execute(request);
        } catch (NLSException e) {
            e.printStackTrace();
        }
        return publishPointResponse;
    }

    /**
     * 获取publish point时，提供PCM的数据（pcid）
     */
    public NLSPublishPointResponse getPublishPointWithPCM(NLSPublishPointRequest request) {
        // Mutates the caller's request by setting its pcid before delegating; pcmService must
        // already exist, since the constructor creates it on the main looper.
        request.setPcid(getPlaybackConcurrencyID());
        return getPublishPoint(request);
    }

    /**
     * Get program details with given program ID
     */
    public NLSProgramDetailsResponse getProgramDetail(NLSProgramDetailsRequest request) {
        // Returns null when execute throws NLSException.
        NLSProgramDetailsResponse responseData = null;
        try {
            responseData = execute(request);
        } catch (NLSException e) {
            e.printStackTrace();
        }
        return responseData;
    }

    /**
     * 使用NLSCategoryProgramsRequest来获取任意分类ID下的节目信息
     *
     * @param request 传入一个分类的ID，即可获取该分类下的视频记录
     * @return 通过请求服务器后而获取的分类视频记录
     */
    public NLSCategoryProgramsResponse getCategoryPrograms(NLSCategoryProgramsRequest request) {
        // Returns null when execute throws NLSException.
        NLSCategoryProgramsResponse responseData = null;
        try {
            responseData = execute(request);
        } catch (NLSException e) {
            e.printStackTrace();
        }
        return responseData;
    }

    /**
     * 获取Home内容
     */
    public NLSHomeResponse getHomeService(NLSHomeRequest request) {
        // Returns null when execute throws NLSException.
        NLSHomeResponse responseData = null;
        try {
            responseData = execute(request);
        } catch (NLSException e) {
            e.printStackTrace();
        }
        return responseData;
    }

    /**
     * Returns null when execute throws NLSException.
     */
    public NLSGameScheduleResponse getGameSchedule(NLSGameScheduleRequest request) {
        NLSGameScheduleResponse gameScheduleResponse = null;
        try {
            gameScheduleResponse = execute(request);
        } catch (NLSException e) {
            e.printStackTrace();
        }
        return gameScheduleResponse;
    }


    /**
     * Returns null when execute throws NLSException.
     */
    public NLSGameDetailResponse getGameDetail(NLSGameDetailRequest request) {
        NLSGameDetailResponse gameDetailResponse = null;
        try {
            gameDetailResponse = execute(request);
        } catch (NLSException e) {
            e.printStackTrace();
        }
        return gameDetailResponse;
    }

    /**
     * Returns null when execute throws NLSException.
     */
    public NLSChannelDetailResponse getChannelDetail(NLSChannelDetailRequest request) {
        NLSChannelDetailResponse channelDetailResponse = null;
        try {
            channelDetailResponse = execute(request);
        } catch (NLSException e) {
            e.printStackTrace();
        }
        return channelDetailResponse;
    }

    /**
     * Ends the session, unlinks the device and ends the session again once unlinking succeeded.
     *
     * @return NLSEndSessionResponse of the first end session request
     */
    public NLSEndSessionResponse unlinkDevice() throws NLSException {
        // Ends the current session first; its response is what the method returns, whatever
        // happens to the unlink.
        NLSEndSessionResponse endSessionResponse = endSession();

        // Fetching a fresh token also passes through setAccessToken, which re-arms the refresh
        // timer.
        String token = fetchAccessToken();
        NLSDeviceUnlinkResponse unlinkResponse = null;
        // With a token, unlinks and clears the user; with no token the user is left as is and the
        // unlink is still tried below.
        if (!TextUtils.isEmpty(token)) {
            unlinkResponse = unlinkDeviceRequest();
            saveUserAuth(null);
        }
        // Reached when no token came back, or when no link token was stored so the first call sent
        // nothing; in the latter case this call also returns null.
        if (unlinkResponse == null) {
            unlinkResponse = unlinkDeviceRequest();
        }
        // The session is ended a second time only after a successful unlink.
        if (unlinkResponse != null && unlinkResponse.isSuccess()) {
            endSession();
        }
        return endSessionResponse;
    }

    public NLSSetting getNLSSetting(String nlid) {
        return (mConfig == null) ? null : mConfig.getSetting(nlid);
    }

    /**
     * Appends the "halfToken" parameter of the "nl.app.settings" setting to the given key, for
     * example "ab" plus "cd" gives "abcd"; with no setting or an empty parameter the key is
     * returned unchanged.
     */
    public String getPptEncryptionKey(String locaKey) {
        String halfKey = locaKey;
        NLSSetting settings = getNLSSetting("nl.app.settings");
        if (settings != null) {
            String keyParam = settings.getParam("halfToken");
            if (!TextUtils.isEmpty(keyParam)) {
                halfKey = halfKey + keyParam;
            }
        }
        return halfKey;
    }

    public NLSResetPasswordResponse resetPassword(String email) throws NLSException {
        NLSResetPasswordRequest request = new NLSResetPasswordRequest(email);
        return execute(request);
    }

    public PersonalizationService getPersonalizationService() {
        return personalizationService;
    }

    public PCMService getPCMService() {
        return pcmService;
    }

    /**
     * Depends on pcmService having been created by the constructor's posted task.
     */
    public String getPlaybackConcurrencyID() {
        return pcmService.getPlaybackConcurrencyID();
    }

    /**
     * 请求access token
     */
    private String fetchAccessToken() throws NLSException {
        // Requests a token without user credentials and stores it through the overridden
        // setAccessToken, which also reschedules the refresh.
        NLSAccessTokenRequest request = new NLSAccessTokenRequest();
        NLSAccessTokenResponse accessTokenResponse = execute(request);
        setAccessToken(accessTokenResponse.getAccessToken());
        return accessTokenResponse.getAccessToken();
    }

    /**
     * Unlink device
     */
    private NLSDeviceUnlinkResponse unlinkDeviceRequest() throws NLSException {
        // Returns null when no link token is stored, and in that case sends no request.
        NLSDeviceUnlinkResponse deviceUnlinkResponse = null;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        String unlinkToken = prefs.getString("devicelink_token", null);
        if (!TextUtils.isEmpty(unlinkToken)) {
            // The stored token is cleared before the request is sent, so the device reads as
            // unlinked even if the request fails or throws.
            saveDeviceLinkToken(null);
            NLSDeviceUnlinkRequest deviceUnlinkRequest = new NLSDeviceUnlinkRequest(unlinkToken);
            deviceUnlinkResponse = execute(deviceUnlinkRequest);
        }

        return deviceUnlinkResponse;
    }

    /**
     * Plain end-session request; unlinkDevice calls it before and, on a successful unlink, after
     * unlinking.
     */
    private NLSEndSessionResponse endSession() throws NLSException {
        NLSEndSessionRequest request = new NLSEndSessionRequest();
        return execute(request);
    }

    /**
     * Authenticate user.
     * Returns an {@link NLSAuthenticationResponse} that includes a
     * boolean value for the user's authenticated state
     */
    private NLSAuthenticationResponse authenticateAndSave(NLSAuthenticationRequest request) throws NLSException {
        // Shared by every login path so success handling is identical: set token, save user, then
        // maybe fetch a link token.
        NLSAuthenticationResponse authResp = execute(request);
        if (authResp.isSuccess()) {
            String token = authResp.getAccessToken();
            setAccessToken(token);
            saveUserAuth(authResp);
            // Transient users get no device link token, so a later refresh for them falls back to
            // the anonymous token path.
            if (!authResp.isTransientUser()) {
                fetchDeviceLinkToken();
            }
        } else {
            // A failed login clears the stored link token, so isDeviceLinked turns false and
            // requestAccessToken stops retrying with it.
            saveDeviceLinkToken(null);
        }
        return authResp;
    }

    /**
     * A successful response with an empty token keeps the previous stored token, a failed response
     * clears it, and an NLSException leaves it untouched.
     */
    private void fetchDeviceLinkToken() {
        NLSDeviceLinkRequest linkRequest = new NLSDeviceLinkRequest(applicationContext);
        try {
            NLSDeviceLinkResponse linkResponse = execute(linkRequest);
            if (linkResponse.isSuccess()) {
                String token = linkResponse.getToken();
                if (!TextUtils.isEmpty(token)) {
                    saveDeviceLinkToken(token);
                }
            } else {
                saveDeviceLinkToken(null);
            }
        } catch (NLSException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Passing null logs the user out locally; otherwise a UserAuth is built from the response.
     */
    private void saveUserAuth(NLSAuthenticationResponse authResp) {
        if (authResp != null) {
            userAuth = UserAuth.createUserAuth(authResp);
        } else {
            userAuth = null;
        }
    }

    /**
     * Every token change, from any login or refresh path, restarts the refresh countdown from
     * zero.
     */
    @Override
    public void setAccessToken(String accessToken) {
        super.setAccessToken(accessToken);
        scheduleAccessTokenRefresh();
    }

    private String getDeviceLinkToken() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return prefs.getString("devicelink_token", null);
    }

    /**
     * Writing null removes the key under SharedPreferences rules; apply() updates memory at once
     * and persists in the background.
     */
    private void saveDeviceLinkToken(String token) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        prefs.edit().putString("devicelink_token", token).apply();
    }

    /**
     * Package-level accessor for the current token.
     */
    String getToken() {
        return getAccessToken();
    }

    /**
     * Called by the refresh timer and during setup: with no link token it drops any saved user and
     * fetches an anonymous token, otherwise it re-authenticates the linked device.
     */
    public String requestAccessToken() {
        try {
            if (TextUtils.isEmpty(getDeviceLinkToken())) {
                if (isAuthenticated()) {
                    saveUserAuth(null);
                }
                fetchAccessToken();
            } else {
                authenticate();
            }
        } catch (NLSException e1) {
            e1.printStackTrace();
        }
        return getAccessToken();
    }

    /**
     * removeCallbacks first ensures at most one refresh is ever pending, even when setAccessToken
     * runs several times in a row.
     */
    private void scheduleAccessTokenRefresh() {
        NLSLog.d("accesstoken", "start refresh access token after " + mConfig.getAccessTokenInterval() + "ms");
        mainHandler.removeCallbacks(refreshTokenRunnable);
        mainHandler.postDelayed(refreshTokenRunnable, mConfig.getAccessTokenInterval());
    }

    /**
     * Does nothing unless the "nl.service.epg" setting exists and is enabled; otherwise it starts,
     * or restarts, the shared channel publish point client with the new request and listener.
     */
    public void getChannelPublishPointAsync(NLSPublishPointRequest config, NLSStreamChangeListener streamListener) {
        NLSSetting epg = getNLSSetting("nl.service.epg");
        if (epg == null || !epg.isEnable()) {
            NLSLog.d("channelppt", "nl.service.epg setting must not be null or disabled");
            return;
        }
        if (channelPublishPoint == null) {
            channelPublishPoint = new ChannelPublishPointClient(this, mHttpHandler, epg);
        }
        channelPublishPoint.start(config, streamListener);
    }

    /**
     * No-op when getChannelPublishPointAsync never created the client.
     */
    public void stopChannelPublishPoint() {
        if (channelPublishPoint != null) {
            channelPublishPoint.stop();
        }
    }

    /**
     * Links through a TV provider in up to four calls: fetch the provider page, log in with
     * session token or credentials, repeat the login with device identifiers, and if needed
     * register and repeat it once more.
     */
    public NLSAuthenticationResponse innerLinkDevice(String providerId, String username, String password, String sessionToken)
            throws IOException, NLSException, ParserException {
        NLSAuthenticationResponse response;
        // Both URLs are built from the loc server and the provider id; for provider "p1" they end
        // in "/mvpd?id=p1" and "/secure/mvpd/p1".
        String locUrl = mConfig.getLocServer() + "/mvpd?id=" + providerId;
        final String publicUrl = mConfig.getLocServer() + "/secure/mvpd/" + providerId;

        // The first request's result is ignored; only its side effects through the shared HTTP
        // handler matter to later requests.
        mHttpHandler.performRequest(locUrl, null);
        HashMap<String, String> params = new HashMap<>();

        // A non-empty session token takes priority, and username and password are then not sent at
        // all.
        if (!TextUtils.isEmpty(sessionToken)) {
            params.put("sessiontoken", sessionToken);
        } else {
            params.put("username", username);
            params.put("password", password);
        }
        params.put("format", "json");

        //NLS linking support with login credential
        String publicResult = mHttpHandler.performRequest(publicUrl, params);
        //Check NL linking response
        response = NLSParseUtil.parseData(publicResult, NLSAuthenticationResponse.class);
        // On failure the server's "error" data, when present, replaces the response code so
        // callers see it through getCode().
        if (response.isSuccess()) {
            //Check if has subscription
            if (response.isHasSubscription()) {
                //Prepare anyauthn params
                params.put("deviceid", NLSUtil.getDeviceId(applicationContext));
                params.put("devicetype", "8");

                //Request anyauthn
                String anyauthnResult = mHttpHandler.performRequest(publicUrl, params);
                NLSAuthenticationResponse anyauthnResponse = NLSParseUtil.parseData(anyauthnResult,
                        NLSAuthenticationResponse.class);
                //Check anyauthn return
                if (anyauthnResponse.isSuccess()) {
                    String accessToken = anyauthnResponse.getAccessToken();
                    boolean isTransient = anyauthnResponse.isTransientUser();
                    // An empty token together with a transient user leads to an account
                    // registration for this provider followed by one more identical request.
                    if (TextUtils.isEmpty(accessToken) && isTransient) {
                        //Register account
                        NLSRegistrationRequest nlsRegistrationRequest = new NLSRegistrationRequest();
                        nlsRegistrationRequest.putParam("exttype", providerId);
                        NLSRegistrationResponse result = execute(nlsRegistrationRequest);
                        if (result.isSuccess()) {
                            //Registered - Request anyauthn again
                            anyauthnResult = mHttpHandler.performRequest(publicUrl, params);
                            response = NLSParseUtil.parseData(anyauthnResult, NLSAuthenticationResponse.class);
                            if (response.isSuccess()) {
                                saveUserAuth(response);
                            }
                            return response;
                        }
                        // Registration failed: the method returns null instead of a response.
                        return null;
                    }
                    // Reached when the second response has a token or the user is not transient;
                    // that response becomes the saved user and the result.
                    saveUserAuth(anyauthnResponse);
                } else {
                    // anyauthn failed: keep the user of the first linking response
                    saveUserAuth(response);
                }
                // Whatever the outcome of the second request, its response is the one returned
                // from this branch.
                response = anyauthnResponse;
            } else {
                saveUserAuth(response);
            }
        } else {
            String error = response.getData("error");
            if (!TextUtils.isEmpty(error)) {
                response.setCode(error);
            }
        }
        return response;
    }

    /**
     * Link the device for TV provider, return NLSAuthenticationResponse; checks the subscription first
     *
     * @param providerId
     * @param username
     * @param password
     * @return NLSAuthenticationResponse
     */
    public NLSAuthenticationResponse linkDevice(String providerId, String username, String password)
            throws IOException, NLSException, ParserException {
        return innerLinkDevice(providerId, username, password, null);
    }

    /**
     * Link the device for TV provider, return NLSAuthenticationResponse; checks the subscription first
     *
     * @param providerId
     * @param sessionToken
     * @return NLSAuthenticationResponse
     */
    public NLSAuthenticationResponse linkDeviceWithSession(String providerId, String sessionToken)
            throws IOException, NLSException, ParserException {
        // An empty session token is replaced by this message text, so innerLinkDevice still takes
        // the session-token branch instead of sending null username and password.
        final String tokenError = "sessiontoken is required for the request";
        String token = (TextUtils.isEmpty(sessionToken)) ? tokenError : sessionToken;
        return innerLinkDevice(providerId, null, null, token);
    }

    /**
     * Link the device with given username and password async
     */
    public void linkDeviceAsync(final String providerId, final String username, final String password,
            final NLSCallback<NLSAuthenticationResponse> callback) {
        // Runs the blocking link on a new thread; only IOException, ParserException and
        // NLSException reach the callback, and both outcomes are posted to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NLSAuthenticationResponse response = innerLinkDevice(providerId, username, password, null);
                    notifyResponse(callback, response);
                } catch (IOException | ParserException | NLSException exception) {
                    notifyError(callback, exception);
                }
            }
        }).start();
    }

    /**
     * Link the device with given sessionToken async
     */
    public void linkDeviceAsyncWithSession(final String providerId, final String providerSession,
            final NLSCallback<NLSAuthenticationResponse> callback) {
        // Same threading as linkDeviceAsync but delegates to linkDeviceWithSession, so an empty
        // session is replaced by the error text first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NLSAuthenticationResponse response = linkDeviceWithSession(providerId, providerSession);
                    notifyResponse(callback, response);
                } catch (IOException | ParserException | NLSException exception) {
                    notifyError(callback, exception);
                }
            }
        }).start();
    }

    /**
     * A null result (no stored link token) is delivered through onResponse, not as an error.
     */
    public void authenticateAsync(final NLSCallback<NLSAuthenticationResponse> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NLSAuthenticationResponse response = authenticate();
                    notifyResponse(callback, response);
                } catch (NLSException e) {
                    e.printStackTrace();
                    notifyError(callback, e);
                }
            }
        }).start();
    }

    /**
     * Delivers the first end-session response from unlinkDevice on the main thread, or its
     * NLSException through onError.
     */
    public void unlinkDeviceAsync(final NLSCallback<NLSEndSessionResponse> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NLSEndSessionResponse response = unlinkDevice();
                    notifyResponse(callback, response);
                } catch (NLSException e) {
                    e.printStackTrace();
                    notifyError(callback, e);
                }
            }
        }).start();
    }

    /**
     * Notify error from background thread
     */
    private void notifyError(final NLSCallback callback, final Exception error) {
        // A null callback drops the error silently; otherwise it is posted to the main looper.
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * Notify response from background thread
     */
    private <T extends NLSResponse> void notifyResponse(final NLSCallback<T> callback, final T response) {
        // A null callback drops the response; otherwise it is posted so onResponse runs on the
        // main thread.
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(response);
                }
            });
        }
    }
}
