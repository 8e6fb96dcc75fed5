package com.garlavo.app.core.ui.passiveview;

import com.garlavo.services.request.NLSRegistrationRequest;

/**
 * Results of a username check and of a registration.
 */
public interface RegisterPassiveView extends BasePassiveView {
    void onCheckUsernameFailed(String username, String errorInfo);
    void onRegisterSuccess(NLSRegistrationRequest request);
    void onRegisterFailed(String errorInfo);
}
