/*
 * Single callback a password-reset page invokes once the reset succeeds.
 */
package com.garlavo.app.core.callback;

public interface ResetPwdPageCallback {
    public void onResetPwdSuccess();
}
