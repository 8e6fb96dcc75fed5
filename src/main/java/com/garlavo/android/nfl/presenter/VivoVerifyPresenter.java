/*
 * Runs the phone-number verification flows and reports each outcome to whichever view or listener
 * the caller last passed in. getVivoPin asks the server for a PIN for a typed number. AutoDetect
 * chains two requests and stores the detected number and e2 value in the SubscriptionHelper
 * singleton. bindVivoAccount then reads that shared state to register, and on success links the
 * device after a delay, so a detect or PIN step must run before it. checkVivoAuthenticate logs in
 * and then loads subscriptions. destroy clears the stored callbacks, so any response that arrives
 * later is dropped.
 */
package com.garlavo.android.nfl.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.application.manager.IapManager;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.android.nfl.bean.GetMisisResponse;
import com.garlavo.android.nfl.bean.VivoAutoDetectResponse;
import com.garlavo.android.nfl.nlservice.AppAuthenticationRequest;
import com.garlavo.android.nfl.request.NFLVivoRegistrationRequest;
import com.garlavo.android.nfl.request.VivoAutoDetectRequest;
import com.garlavo.android.nfl.request.VivoSendMisisRequest;
import com.garlavo.android.nfl.ui.passiveview.AutoDetectPassView;
import com.garlavo.android.nfl.ui.passiveview.GetPinPassView;
import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.response.NLSAbsCodeResponse;
import com.garlavo.services.response.NLSAuthenticationResponse;
import com.garlavo.services.response.NLSRegistrationResponse;
import com.garlavo.services.response.NLSSubscriptionsResponse;

public class VivoVerifyPresenter extends BasePresenter {

    /**
     * Sent as the paytype parameter by NFLVivoRegistrationRequest.
     */
    public static final String PAY_TYPE_TERRA = "terra";
    /**
     * Each callback field holds the target from the latest call; a second call replaces it, so
     * replies to the earlier request also go to the newer target.
     */
    private AutoDetectPassView autoDetectView;
    private GetPinPassView pinView;
    private BaseRequestListener authListener;

    /**
     * Posts a send-msisdn request with type "terrapin" and the typed number. The parsed response
     * goes to pinView as it is, success or not, so the view must inspect the result itself.
     */
    public void getVivoPin(String phoneNum, GetPinPassView getPinPassView) {
        this.pinView = getPinPassView;
        BaseRequestListener misisListener = new BaseRequestListener<GetMisisResponse>() {
            @Override
            public void onResponse(GetMisisResponse response) {
                handlePinResponse(response);
            }

            void handlePinResponse(GetMisisResponse response) {
                // A null check is made on every callback because destroy may have cleared the view
                // before the network reply arrives.
                if (VivoVerifyPresenter.this.pinView != null) {
                    VivoVerifyPresenter.this.pinView.onGetPinFinish(response);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (VivoVerifyPresenter.this.pinView != null) {
                    VivoVerifyPresenter.this.pinView.onError(error);
                }
            }

            @Override
            public void onNoConnectionError(String defaultMessage) {
                if (VivoVerifyPresenter.this.pinView != null) {
                    VivoVerifyPresenter.this.pinView.onNoConnectionError(defaultMessage);
                }
            }
        };
        // The same object serves as success and error listener, so one instance receives every
        // outcome of this request.
        VivoSendMisisRequest request = new VivoSendMisisRequest(1, getSendMisisdnUrl(), misisListener, misisListener);
        request.setType("terrapin");
        request.setMisisdn(phoneNum);
        addRequestQueue(request);
    }

    /**
     * Step one posts a send-msisdn request of type "terraautodetect" with no number. Only if that
     * reply is non-null and successful does step two post to the auto-detect URL, passing on the
     * reply's data and session token. Every outcome of either step reaches autoDetectView.
     */
    public void AutoDetect(AutoDetectPassView passView) {
        this.autoDetectView = passView;
        // Declared final because the step-one listener below captures it to start step two.
        final BaseRequestListener autoDetectListener = new BaseRequestListener<VivoAutoDetectResponse>() {
            @Override
            public void onResponse(VivoAutoDetectResponse response) {
                handleAutoDetectResponse(response);
            }

            void handleAutoDetectResponse(VivoAutoDetectResponse response) {
                // The detected number (e1) and e2 are saved and the PIN is cleared, so a later
                // registerVivo sends e2 rather than an older PIN. If e2 comes back empty, the
                // registration sends neither field.
                if (response != null) {
                    SubscriptionHelper.getInstance().setVivoPhoneNum(response.getE1());
                    SubscriptionHelper.getInstance().setE2(response.getE2());
                    SubscriptionHelper.getInstance().setVivoPin(null);
                }
                // The view is told even when the response is null, so it must handle a null
                // result.
                if (VivoVerifyPresenter.this.autoDetectView != null) {
                    VivoVerifyPresenter.this.autoDetectView.onAutoDetectFinish(response);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (VivoVerifyPresenter.this.autoDetectView != null) {
                    VivoVerifyPresenter.this.autoDetectView.onError(error);
                }
            }

            @Override
            public void onNoConnectionError(String defaultMessage) {
                if (VivoVerifyPresenter.this.autoDetectView != null) {
                    VivoVerifyPresenter.this.autoDetectView.onNoConnectionError(defaultMessage);
                }
            }
        };

        // On success, the returned data and session token are posted to the auto-detect endpoint
        BaseRequestListener misisListener = new BaseRequestListener<GetMisisResponse>() {
            @Override
            public void onResponse(GetMisisResponse response) {
                handleMisisResponse(response);
            }

            void handleMisisResponse(GetMisisResponse response) {
                if (response != null && response.isSuccess()) {
                    VivoAutoDetectRequest autoDetectRequest = new VivoAutoDetectRequest(1, getAutoDetectUrl(), autoDetectListener, autoDetectListener);
                    autoDetectRequest.setData(response.getData());
                    autoDetectRequest.setSessionToken(response.getSessionToken());
                    addRequestQueue(autoDetectRequest);
                } else {
                    // A null reply or one that is not a success ends the chain here, and the
                    // possibly null reply is passed to onAutoDetectError.
                    if (VivoVerifyPresenter.this.autoDetectView != null) {
                        VivoVerifyPresenter.this.autoDetectView.onAutoDetectError(response);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (VivoVerifyPresenter.this.autoDetectView != null) {
                    VivoVerifyPresenter.this.autoDetectView.onError(error);
                }
            }

            @Override
            public void onNoConnectionError(String defaultMessage) {
                if (VivoVerifyPresenter.this.autoDetectView != null) {
                    VivoVerifyPresenter.this.autoDetectView.onNoConnectionError(defaultMessage);
                }
            }
        };
        // No number is set, so VivoSendMisisRequest leaves the msisdn field out of the body.
        VivoSendMisisRequest request = new VivoSendMisisRequest(1, getSendMisisdnUrl(), misisListener, misisListener);
        request.setType("terraautodetect");
        addRequestQueue(request);
    }

    /**
     * Registers using the stored phone state. A code of "subscribedsuccess", in any letter case,
     * triggers IapManager's deviceLink after AssistUtil's delay. Any other code goes to
     * onResponseErrorCode, and network errors go to onError. A null listener is allowed, and those
     * outcomes are then silently ignored.
     */
    public void bindVivoAccount(final IapManager.OnBindIapListener listener) {

        registerVivo(new VolleyListener() {
            @Override
            public void onResponse(Object response) {
                handleRegistrationResponse((NLSRegistrationResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            void handleRegistrationResponse(NLSRegistrationResponse response) {
                // With the constant on the left, a null code is treated as a failure. For example,
                // the code "SubscribedSuccess" passes, while null or "failed" is reported as an
                // error code.
                if (!"subscribedsuccess".equalsIgnoreCase(response.getCode())) {
                    if (listener != null) {
                        listener.onResponseErrorCode(response.getCode());
                    }
                } else {
                    // A Handler built with no arguments posts to the looper of the calling thread,
                    // so deviceLink runs on that thread once the delay has passed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IapManager.getDefault().deviceLink(listener);
                        }
                    }, AssistUtil.getRegisterDelayTime());
                }
            }
        });
    }

    /**
     * Wraps the caller's listener and forwards each result unchanged. It builds the registration
     * from SubscriptionHelper state and sends it through NLVolley's shared queue rather than
     * addRequestQueue.
     */
    private void registerVivo(final VolleyListener listener) {
        VolleyListener tempListener = new VolleyListener() {
            @Override
            public void onResponse(Object response) {
                handleRegistrationResponse((NLSRegistrationResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }

            void handleRegistrationResponse(NLSRegistrationResponse response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        };

        NFLVivoRegistrationRequest request = new NFLVivoRegistrationRequest(SubscriptionHelper.getInstance().getVivoPhoneNum());
        String pin = SubscriptionHelper.getInstance().getVivoPin();
        String e2 = SubscriptionHelper.getInstance().getE2();
        // e2 takes priority over the PIN. With e2 "x" and pin "1234", only e2 is sent; with e2
        // empty and pin "1234", the PIN is sent; with both empty, neither is sent.
        if (!TextUtils.isEmpty(e2)) {
            request.setE2(e2);
        } else if (!TextUtils.isEmpty(pin)) {
            request.setPin(pin);
        }

        BaseNLServiceRequest baseNLServiceRequest = new BaseNLServiceRequest<NLSRegistrationResponse>(request, tempListener, tempListener);
        NLVolley.getRequestQueue().add(baseNLServiceRequest);
    }

    /**
     * Logs in through APIManager with the flag set to true. A thrown error becomes onError(null),
     * and a failure code becomes onResponse(null), so callers must treat a null response as a
     * failed login. On success, subscriptions are loaded first, and then the login response is
     * reported whether or not that load succeeds.
     */
    public void checkVivoAuthenticate(AppAuthenticationRequest request, BaseRequestListener<NLSAuthenticationResponse> relListener) {
        this.authListener = relListener;
        APIManager.OnNLSAbsCodeResponseListener authCallback = new APIManager.OnNLSAbsCodeResponseListener() {
            @Override
            public void onError(Throwable t) {
                if (VivoVerifyPresenter.this.authListener != null) {
                    VivoVerifyPresenter.this.authListener.onError(null);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                if (VivoVerifyPresenter.this.authListener != null) {
                    VivoVerifyPresenter.this.authListener.onResponse(null);
                }
            }

            @Override
            public void onSuccess(final NLSAbsCodeResponse loginResponse) {
                //加载产品信息
                SubscriptionHelper.getInstance().loadSubscriptions(new VolleyListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleSubscriptionsResponse((NLSSubscriptionsResponse) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //产品信息加载失败，但还算登录成功
                        if (VivoVerifyPresenter.this.authListener != null) {
                            VivoVerifyPresenter.this.authListener.onResponse(loginResponse);
                        }
                    }

                    // The subscriptions reply itself is not forwarded; loading it is only a step
                    // before the login response is delivered.
                    void handleSubscriptionsResponse(NLSSubscriptionsResponse response) {
                        if (VivoVerifyPresenter.this.authListener != null) {
                            VivoVerifyPresenter.this.authListener.onResponse(loginResponse);
                        }
                    }
                });
            }
        };
        APIManager.getDefault().login(request, true, authCallback);
    }

    @Override
    public void destroy() {
        // Clearing these fields makes every pending callback a no-op, because each one checks for
        // null first.
        this.autoDetectView = null;
        this.pinView = null;
        this.authListener = null;
        super.destroy();
    }

    /**
     * Reads the vivoAutoDetect parameter from the nl.nfl.vivo config group and falls back to a
     * built-in URL when it is null or empty.
     */
    private String getAutoDetectUrl() {
        String url = ConfigurationManager.NLConfigurations.getParam("nl.nfl.vivo", "vivoAutoDetect");
        return TextUtils.isEmpty(url) ? "http://wstcb-mobile.terra.com/wstcb/Detect.asmx/BrVivoWho&format=json" : url;
    }

    private String getSendMisisdnUrl() {
        String url = ConfigurationManager.NLConfigurations.getUrl("nl.nfl.vivo.sendmsisdnpin");
        // When no dedicated URL is configured, the address is built from the nl.service.app base
        // plus "/service/sendmsisdnpin".
        return TextUtils.isEmpty(url) ? ConfigurationManager.NLConfigurations.getUrl("nl.service.app") + "/service/sendmsisdnpin" : url;
    }

}
