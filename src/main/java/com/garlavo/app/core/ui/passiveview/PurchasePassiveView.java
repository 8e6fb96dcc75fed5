package com.garlavo.app.core.ui.passiveview;

import com.garlavo.services.response.NLSPayPerViewOrdersResponse;
import com.garlavo.services.response.NLSSubscriptionsResponse;

/**
 * Each of the two order lists is reported on its own.
 */
public interface PurchasePassiveView extends BasePassiveView {
    void onPayPerViewOrderLoaded(NLSPayPerViewOrdersResponse response);
    void onSubscriptionsLoaded(NLSSubscriptionsResponse response);
}
