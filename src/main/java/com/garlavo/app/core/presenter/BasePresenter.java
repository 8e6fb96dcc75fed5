/*
 * Holds an optional passive view and tags every request it queues with a per-instance TAG. This
 * lets cancelAllRequest cancel only this presenter's requests on the shared NLVolley queue.
 */
package com.garlavo.app.core.presenter;

import com.android.volley.Request;
import com.garlavo.app.core.ui.passiveview.BasePassiveView;
import com.garlavo.common.volley.NLVolley;

public class BasePresenter<T extends BasePassiveView> {

    protected T mView;
    /**
     * Class name plus identity hash makes the tag distinct for each live instance of the same
     * class.
     */
    protected final String TAG = getClass().getName() + "@" + Integer.toHexString(hashCode());

    public BasePresenter() {
    }

    public BasePresenter(T passiveView) {
        bindView(passiveView);
    }

    public void bindView(T passiveView) {
        this.mView = passiveView;
    }

    public void unbindView() {
        mView = null;
    }

    public Request<?> addRequestQueue(Request<?> request) {
        request.setTag(TAG);
        return NLVolley.getRequestQueue().add(request);
    }

    public void cancelAllRequest() {
        NLVolley.getRequestQueue().cancelAll(TAG);
    }

    /**
     * Requests are cancelled before the view is cleared; after that, the notify methods do
     * nothing.
     */
    public void destroy() {
        cancelAllRequest();
        unbindView();
    }

    public void notifyError(Throwable error) {
        if (mView != null) {
            mView.onError(error);
        }
    }

    public void notifyNoConnectionError(String defaultMessage) {
        if (mView != null) {
            mView.onNoConnectionError(defaultMessage);
        }
    }
}
