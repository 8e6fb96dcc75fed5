/*
 * Signs the user out through APIManager and reports the outcome to the bound view. Only a non-null
 * successful response counts as success; every other outcome, including failed commands and thrown
 * errors, becomes onError with no exception.
 */
package com.garlavo.android.nfl.presenter;

import com.garlavo.android.nfl.ui.passiveview.MenuPassiveView;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.services.response.NLSAbsCodeResponse;

public class MenuPresenter extends BasePresenter<MenuPassiveView> {

  public MenuPresenter(MenuPassiveView view) {
    super(view);
  }


  public void signout() {
    APIManager.getDefault().logout(new APIManager.OnNLSAbsCodeResponseListener() {
      @Override
      public void onSuccess(NLSAbsCodeResponse response) {
        // The view may have been unbound by the time the logout callback arrives.
        if (mView == null) {
          return;
        }
        if (response != null && response.isSuccess()) {
          mView.onSignOutSuccess();
        } else {
          mView.onError(null);
        }
      }

      @Override
      public void onFailed(String sourceCmd, String errorCode) {
        if (mView != null) {
          mView.onError(null);
        }
      }

      @Override
      public void onError(Throwable throwable) {
        if (mView != null) {
          mView.onError(null);
        }
      }
    });
  }

}
