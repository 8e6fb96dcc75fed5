package com.garlavo.android.nfl.ui.passiveview;

/**
 * Because this extends ResetPwdPassiveView, implementers must also handle onResetSuccess.
 */
public interface SignInPassiveView extends ResetPwdPassiveView {
    /**
     *called when sign in success
     */
    public void onSignInSuccess();

    /**
     * called when action in fail
     */
    public void onActionInFailed(String errInfo);
}
