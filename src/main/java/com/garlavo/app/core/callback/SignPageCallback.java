/*
 * Sign-in page callbacks: go to registration or password recovery, or report sign-in.
 */
package com.garlavo.app.core.callback;

public interface SignPageCallback {
    public void toRegister();
    public void toForgotPassword();
    public void onSignInSuccess();
}
