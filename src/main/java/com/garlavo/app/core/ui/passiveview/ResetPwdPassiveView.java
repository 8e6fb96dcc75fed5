package com.garlavo.app.core.ui.passiveview;

/**
 * Result of a password reset request.
 */
public interface ResetPwdPassiveView extends BasePassiveView {
    void onResetSuccess();
    void onResetFailed(String errorMsg);
}
