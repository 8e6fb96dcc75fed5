/*
 * Loads a user's pay-per-view orders and subscriptions as two separate requests and forwards each
 * result or error to the purchase view. A shared counter tracks how many of the two are still
 * outstanding, so callers can poll isFinishedOrderRequest to know when both have answered. The
 * view is held in its own field rather than passed to the base presenter, and destroy clears that
 * field so callbacks arriving later are dropped.
 */
package com.garlavo.app.core.presenter;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.app.core.ui.passiveview.PurchasePassiveView;
import com.garlavo.services.request.NLSPayPerViewOrdersRequest;
import com.garlavo.services.response.NLSPayPerViewOrdersResponse;
import com.garlavo.services.response.NLSSubscriptionsResponse;

public class PurchasePresenter extends BasePresenter<PurchasePassiveView>
{
    /**
     * Outstanding request count: it is set to 2 by loadPurchaseOrder and decremented by each
     * success, error or no-connection callback of either request.
     */
    private int pendingRequestCount;
    private PurchasePassiveView passiveView;
    private Request<?> ordersRequest;
    private Request<?> subscriptionsRequest;

    public PurchasePresenter(PurchasePassiveView purchasePassiveView)
    {
        this.passiveView = purchasePassiveView;
    }

    public void loadPurchaseOrder()
    {
        // The count is set before the requests start, so every callback decrements from 2. For
        // example, one success plus one error takes it from 2 to 1 to 0, at which point
        // isFinishedOrderRequest returns true.
        pendingRequestCount = 2;
        loadPayPerViewOrders();
        loadSubscriptions();
    }

    public boolean isFinishedOrderRequest()
    {
        return pendingRequestCount == 0;
    }

    private void loadPayPerViewOrders()
    {
        BaseRequestListener listener = new BaseRequestListener()
        {
            @Override
            public void onResponse(Object response)
            {
                handlePayPerViewOrdersResponse((NLSPayPerViewOrdersResponse) response);
            }

            private void handlePayPerViewOrdersResponse(NLSPayPerViewOrdersResponse response)
            {
                pendingRequestCount--;
                if (passiveView != null)
                {
                    passiveView.onPayPerViewOrderLoaded(response);
                }
            }

            @Override
            public void onError(VolleyError error)
            {
                // Errors still count as answered, so a failing request does not leave
                // isFinishedOrderRequest stuck at false.
                pendingRequestCount--;
                if (passiveView != null)
                {
                    passiveView.onError(error);
                }
            }

            @Override
            public void onNoConnectionError(String defaultMessage)
            {
                pendingRequestCount--;
                if (passiveView != null)
                {
                    passiveView.onNoConnectionError(defaultMessage);
                }
            }
        };

        // Orders go through the base presenter's queue while subscriptions go through APIManager,
        // and both requests are tagged with TAG.
        ordersRequest = addRequestQueue(new BaseNLServiceRequest<>(new NLSPayPerViewOrdersRequest(), listener, listener));
        ordersRequest.setTag(TAG);
    }

    private void loadSubscriptions()
    {
        BaseRequestListener listener = new BaseRequestListener()
        {
            @Override
            public void onResponse(Object response)
            {
                handleSubscriptionsResponse((NLSSubscriptionsResponse) response);
            }

            private void handleSubscriptionsResponse(NLSSubscriptionsResponse response)
            {
                pendingRequestCount--;
                if (passiveView != null)
                {
                    passiveView.onSubscriptionsLoaded(response);
                }
            }

            @Override
            public void onError(VolleyError error)
            {
                // If both requests fail, the view receives onError twice, once for each request.
                pendingRequestCount--;
                if (passiveView != null)
                {
                    passiveView.onError(error);
                }

            }

            @Override
            public void onNoConnectionError(String defaultMessage)
            {
                pendingRequestCount--;
                if (passiveView != null)
                {
                    passiveView.onNoConnectionError(defaultMessage);
                }
            }
        };

        subscriptionsRequest = APIManager.getDefault().loadSubscriptions(listener);
        subscriptionsRequest.setTag(TAG);
    }

    @Override
    public void destroy()
    {
        // The view is cleared before super.destroy, so listener callbacks still in flight see null
        // and skip the view.
        passiveView = null;
        super.destroy();
    }
}
