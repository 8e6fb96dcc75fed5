/*
 * Reset-password view: a success callback carrying an email, plus error callbacks.
 */
package com.garlavo.android.nfl.ui.passiveview;

public interface ResetPwdPassiveView extends BasePassiveView {
    public void onResetSuccess(String email);
}
