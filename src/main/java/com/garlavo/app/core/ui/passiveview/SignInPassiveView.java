/*
 * Passive view that reports the sign-in outcome: success, or failure with a message.
 */
package com.garlavo.app.core.ui.passiveview;

public interface SignInPassiveView extends BasePassiveView {
    void onSignInSuccess();
    void onSignInFailed(String errorMsg);
}
