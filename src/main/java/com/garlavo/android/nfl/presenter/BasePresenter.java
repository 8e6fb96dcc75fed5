/*
 * Holds an optional passive view for a presenter. The notify methods forward errors to it only
 * while it is bound, and destroy cancels queued requests before unbinding.
 */
package com.garlavo.android.nfl.presenter;

import com.garlavo.android.nfl.ui.passiveview.BasePassiveView;

/**
 * Description : For the control logic UI part
 */
public class BasePresenter<T extends BasePassiveView> extends BaseCorePresenter {

  protected T mView;

  public BasePresenter() {
  }

  public BasePresenter(T passiveView) {
    bindView(passiveView);
  }

  public void bindView(T mView) {
    this.mView = mView;
  }

  public void unbindView() {
    mView = null;
  }

  @Override
  public void destroy() {
    super.destroy();
    unbindView();
  }

  /**
   * The null checks matter because unbindView or destroy may have cleared mView before a callback
   * fires.
   */
  public void notifyError(Exception e) {
    if (mView != null) {
      mView.onError(e);
    }
  }

  public void notifyNoConnectionError(String functionName) {
    if (mView != null) {
      mView.onNoConnectionError(functionName);
    }
  }
}
