package com.garlavo.android.nfl.ui.passiveview;

/**
 * One method named onSignInSuccess satisfies both this interface and SignInPassiveView if a class
 * implements both.
 */
public interface RegisterPassiveView extends BasePassiveView{
    /**
     * called when sign success
     */
    public void onSignInSuccess();

    /**
     * called when sign failed
     */
    public void onSignFailed(String error);

    /**
     * called when user register success
     */
    public void onRegisterSuccess();


    /**
     * called when user register failed
     */
    public void onRegisterFailed(String errorInfo);


    /**
     * called when the checked user name is not available
     * @param username The username we checked
     * @param errorInfo this username is not available,you can tell user the reason
     */
    public void onCheckUsernameFailed(String username, String errorInfo);
}
