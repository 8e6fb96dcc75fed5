/*
 * Contract every payment back end offers: setup, purchase, consume and query, each reporting to a
 * one-off listener and to registered listeners. It also covers a receipt snapshot, status checks
 * and an ActivityListener for activity events. BaseIapManager supplies the listener, receipt, flag
 * and activity-listener parts, and subclasses supply the operations and status checks.
 */
package com.garlavo.iap.core;

import com.garlavo.iap.core.listener.OnConsumeListener;
import com.garlavo.iap.core.listener.OnIapListener;
import com.garlavo.iap.core.listener.OnPurchaseListener;
import com.garlavo.iap.core.listener.OnQueryListener;
import com.garlavo.iap.core.listener.OnSetupListener;
import com.garlavo.iap.core.payment.IapReceipt;
import com.garlavo.iap.core.payment.PurchasableItem;
import com.garlavo.iap.core.payment.Receipts;

public interface IPurchase {

    void setup(OnSetupListener singleListener);

    void purchase(PurchasableItem item, OnPurchaseListener listener);

    void consume(IapReceipt receipt, OnConsumeListener listener);

    void query( OnQueryListener listener);

    void registerListener(OnIapListener l);

    void unregisterListener(OnIapListener l);

    Receipts getReceipts();

    String getPaymentName();

    boolean isSupported();

    boolean isAvailable();
    boolean isInProgressing();

    /**
     * Takes the action bit constants of BaseIapManager; true if the given bit is set.
     */
    boolean checkActionFlag(@BaseIapManager.ActionFlag int actionFlag);

    boolean isEnabled();

    ActivityListener getActivityListener();

}
