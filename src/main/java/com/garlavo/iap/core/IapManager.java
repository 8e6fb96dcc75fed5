/*
 * Combines several registered payment managers behind one purchase interface. Managers are kept in
 * insertion order, each with a display name. Setup and query go to every usable manager (enabled
 * and supported), and the caller hears back once after all of them have answered. A purchase goes
 * straight to the single usable manager, or through a selection dialog when there are several, and
 * a consume is routed by the receipt's payment name. Status checks report true when any manager
 * does, and activity and permission results are forwarded to every registered manager.
 */
package com.garlavo.iap.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.garlavo.iap.core.listener.OnConsumeListener;
import com.garlavo.iap.core.listener.OnPurchaseListener;
import com.garlavo.iap.core.listener.OnQueryListener;
import com.garlavo.iap.core.listener.OnSetupListener;
import com.garlavo.iap.core.payment.IapReceipt;
import com.garlavo.iap.core.payment.PurchasableItem;
import com.garlavo.iap.core.payment.Receipts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IapManager extends BaseIapManager {

    private static final IapLogger logger = IapLogger.create(BaseIapManager.class);

    //////////////////////////////////////////////////////////////////////////
    //////////////////////////* payment name *//////////////////////////
    //////////////////////////////////////////////////////////////////////////

    /**
     * @see IapManager#getPaymentName()
     */
    public static String S_PAYMENT_NAME = "GARLAVO_IN-APP_PURCHASING";

    /**
     * Keys passed to the text lookup; with the dots turned into underscores they match the string
     * resource names, e.g. nl.ui.ok and nl_ui_ok.
     */
    public static final class Text {

        public static final String NL_UI_ALERT = "nl.ui.alert";
        public static final String NL_MESSAGE_IAP_NOAVAILABLEPAYMENTS = "nl.message.iap.noavailablepayments";
        public static final String NL_UI_OK = "nl.ui.ok";
        public static final String NL_UI_CANCEL = "nl.ui.cancel";

        public static final String NL_UI_PAYMENTS = "nl.ui.payments";
        public static final String NL_UI_ERROR = "nl.ui.error";
    }

    /**
     * Registered managers mapped to the name shown in the payment selection dialog; insertion
     * order fixes the order of dialog entries, fan-out calls and name lookups.
     */
    private final LinkedHashMap<IPurchase, String> managers = new LinkedHashMap<>();

    public IapManager(Context context) {
        super(context);
    }

    @Override
    public String getPaymentName() {
        return S_PAYMENT_NAME;
    }

    @Override
    public void setup(final OnSetupListener listener) {
        // Only managers that are both enabled and supported take part; disabled or unsupported
        // ones are never set up.
        final ArrayList<IPurchase> usableManagers = getUsableManagers();
        logger.info("setup allManagers:{}, enable and support managers: {}", managers, usableManagers);
        if (usableManagers != null && !usableManagers.isEmpty()) {
            // Collects one result per manager, and the final listener call waits until the count
            // reaches the number of usable managers, so each manager must call back exactly once;
            // e.g. with two managers the first callback only records, the second reports.
            final List<Result> results = new ArrayList<>();
            OnSetupListener internalListener = new OnSetupListener() {

                @Override
                public void onSetupFinished(Result result) {
                    logger.info("onSetupFinished:{}", result);
                    results.add(result);
                    if (results.size() >= usableManagers.size()) {
                        for (Result result_ : results) {
                            // The first failed or null result, in callback order, is passed on as
                            // the overall result; success is reported only if every one succeeded,
                            // and then wraps the last callback's result as its original.
                            if (result_ == null || !result_.isSuccess()) {
                                // The flag is added on both the failure and the success path,
                                // before the listener is told.
                                addActionFlag(4);
                                IapManager.this.onSetupFinished(result_, false, listener);
                                return;
                            }
                        }
                        addActionFlag(4);
                        IapManager.this.onSetupFinished(new ResultImpl(Result.Code.SUCCESS, result), false, listener);
                    }
                }
            };
            for (IPurchase item : usableManagers) {
                item.setup(internalListener);
            }
        } else {
            logger.warn("setup, Failed: no available manager");
            // With no usable manager it fails at once without calling any manager, passing true
            // here where the callback paths pass false.
            onSetupFinished(new ResultImpl(Result.Code.FAILED_NOT_SUPPORTED), true, listener);
        }
    }

    @Override
    public void purchase(final PurchasableItem item, final OnPurchaseListener listener) {
        logger.info("purchase:[{}, {}]", item, listener);


        // Same enabled-and-supported filter as getUsableManagers, kept as a map so the display
        // names stay paired with their managers in order.
        final LinkedHashMap<IPurchase, String> enabledManagers = new LinkedHashMap<>();
        for (Map.Entry<IPurchase, String> entry : managers.entrySet()) {
            if (entry.getKey().isEnabled() && entry.getKey().isSupported()) {
                enabledManagers.put(entry.getKey(), entry.getValue());
            }
        }
        if (enabledManagers.isEmpty()) {
            logger.warn("purchase, Failed: available managers is empty");
            // If the error dialog is shown, the failure is reported when the user clicks it; if
            // showErrorMsgDialog returns false, it is reported at once with the true flag.
            if (!showErrorMsgDialog(Text.NL_MESSAGE_IAP_NOAVAILABLEPAYMENTS, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onPurchaseFinished(item, new ResultImpl(Result.Code.FAILED_NOT_AVAILABLE), null, false, listener);
                }
            })) {
                onPurchaseFinished(item, new ResultImpl(Result.Code.FAILED_NOT_AVAILABLE), null, true, listener);
            }
        } else {
            logger.info("purchase, available managers:[{}]", enabledManagers);
            // Wraps the caller's listener so every manager's result is routed through this class's
            // onPurchaseFinished with the false flag.
            final OnPurchaseListener purchaseListener = new OnPurchaseListener() {
                @Override
                public void onPurchaseFinished(PurchasableItem item, Result result, IapReceipt receipt) {
                    IapManager.this.onPurchaseFinished(item, result, receipt, false, listener);
                }
            };
            if (enabledManagers.size() == 1) {
                Iterator<IPurchase> iterator = enabledManagers.keySet().iterator();
                if (iterator.hasNext()) {
                    iterator.next().purchase(item, purchaseListener);
                }
            } else {
                showPaymentsDialog(enabledManagers, new DialogFactory.OnItemSelectedListener() {
                    @Override
                    public void onSelected(int index) {
                        // The index is a position in the dialog list, whose names come from
                        // values() in the same order as keySet(), so list.get(index) is the
                        // manager behind the chosen name; e.g. index 1 picks the second enabled
                        // manager.
                        ArrayList<IPurchase> list = new ArrayList<>(enabledManagers.keySet());
                        IPurchase payment = list.get(index);
                        logger.info("purchase, payment selected:[{}]", payment == null ? null : payment.getPaymentName());
                        payment.purchase(item, purchaseListener);
                    }

                    @Override
                    public void onCanceled() {
                        // Dismissing the dialog ends the purchase as FAILED_USER_CANCELED without
                        // reaching any manager.
                        onPurchaseFinished(item, new ResultImpl(Result.Code.FAILED_USER_CANCELED), null, false, listener);
                    }
                });
            }
        }
    }

    @Override
    public void consume(final IapReceipt receipt, final OnConsumeListener listener) {
        // The receipt carries the payment name that issued it, so it is consumed by the usable
        // manager with the same name.
        IPurchase manager = getManagerForReceipt(receipt);
        logger.info("consume:[{}, {}, {}]", receipt, listener, manager);
        if (manager == null) {
            logger.warn("consume, Failed: available managers is empty");
            // No match, a null receipt or no usable managers all end here as FAILED_NOT_AVAILABLE.
            onConsumeFinished(new ResultImpl(Result.Code.FAILED_NOT_AVAILABLE), null, false, listener);
        } else {
            manager.consume(receipt, new OnConsumeListener() {
                @Override
                public void onConsumeFinished(Result result, IapReceipt receipt) {
                    logger.info("consume onConsumeFinished:[{}, {}]", result, receipt);
                    IapManager.this.onConsumeFinished(result, receipt, false, listener);
                }
            });
        }
    }

    /**
     * Returns the first usable manager, in registration order, whose payment name equals the
     * receipt's; TextUtils.equals treats two nulls as equal.
     */
    private IPurchase getManagerForReceipt(IapReceipt receipt) {
        final List<IPurchase> usableManagers = getUsableManagers();
        if (usableManagers == null || usableManagers.isEmpty() || receipt == null) {
            return null;
        }
        for (IPurchase manager : usableManagers) {
            if (TextUtils.equals(receipt.getPaymentName(), manager.getPaymentName())) {
                return manager;
            }
        }
        return null;
    }

    @Override
    public void query(final OnQueryListener listener) {
        final List<IPurchase> usableManagers = getUsableManagers();
        logger.info("query:[{}, {}]", listener, usableManagers);
        if (usableManagers != null && !usableManagers.isEmpty()) {
            // Same counting scheme as setup: one holder per callback, with a null Receipts kept as
            // a null list, and the listener is called once all usable managers have answered.
            final List<QueryResultHolder> results = new ArrayList<>();
            OnQueryListener internalListener = new OnQueryListener() {
                @Override
                public void onQueryFinished(Result result, Receipts receipts) {
                    logger.info("query onQueryFinished:[{}, {}]", result, receipts);
                    results.add(new QueryResultHolder(result, receipts == null ? null : receipts.getAll()));
                    if (results.size() >= usableManagers.size()) {
                        List<IapReceipt> all = new ArrayList<>();
                        for (QueryResultHolder holder : results) {
                            if (holder.receipts != null) {
                                all.addAll(holder.receipts);
                            }
                        }
                        // The overall code is SUCCESS whatever the individual results were.
                        IapManager.this.onQueryFinished(new ResultImpl(Result.Code.SUCCESS), null, false, listener);
                    }
                }
            };
            for (IPurchase purchase : usableManagers) {
                purchase.query(internalListener);
            }
        } else {
            logger.warn("query, Failed: available managers is empty");
            // Without usable managers it fails at once with the true flag.
            onQueryFinished(new ResultImpl(Result.Code.FAILED_NOT_AVAILABLE), null, true, listener);
        }
    }

    @Override
    public Receipts getReceipts() {
        // Concatenates the receipts of all usable managers in registration order; a manager
        // returning null, or a Receipts whose list is null, adds nothing.
        ArrayList<IapReceipt> receipts = new ArrayList<>();
        Receipts all;
        for (IPurchase manager : getUsableManagers()) {
            all = manager.getReceipts();
            if (all != null && all.getAll() != null) {
                receipts.addAll(all.getAll());
            }
        }
        return new Receipts(receipts);
    }

    @Override
    public boolean checkActionFlag(int flag) {
        // True if any usable manager has the flag; disabled or unsupported managers are not asked.
        for (IPurchase manager : getUsableManagers()) {
            if (manager.checkActionFlag(flag)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isInProgressing() {
        for (IPurchase manager : getUsableManagers()) {
            if (manager.isInProgressing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        // Unlike checkActionFlag and isInProgressing, isEnabled, isAvailable and isSupported ask
        // every registered manager, usable or not, and return false when none is registered.
        for (IPurchase manager : managers.keySet()) {
            if (manager.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        for (IPurchase manager : managers.keySet()) {
            if (manager.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSupported() {
        for (IPurchase manager : managers.keySet()) {
            if (manager.isSupported()) {
                return true;
            }
        }
        return false;
    }

    //////////////////////////////////////////////////////////////////////////
    ///////////////////////////* Manager & Helper operation*/////////////////
    //////////////////////////////////////////////////////////////////////////

    public void addManager(IPurchase manager, String displayName) {
        logger.info("addManager:[{}, {}]", manager, displayName);
        // Adding a manager that is already registered replaces its display name but keeps its
        // original position in the order.
        managers.put(manager, displayName);
    }

    public void removeManager(IapManager manager) {
        logger.info("removeManager:[{}]", manager);
        managers.remove(manager);
    }

    /**
     * Searches all registered managers, not only usable ones, and returns the first with a
     * matching payment name, or null.
     */
    public IPurchase getManager(String paymentName) {
        for (IPurchase purchase : managers.keySet()) {
            if (TextUtils.equals(paymentName, purchase.getPaymentName())) {
                return purchase;
            }
        }
        return null;
    }

    public ArrayList<IPurchase> getManagers() {
        // Returns a new list, so changing it does not change the registrations.
        return new ArrayList<IPurchase>(managers.keySet());
    }


    /**
     * Builds a new list on every call from the managers' current enabled and supported states, in
     * registration order; it is never null, only possibly empty.
     */
    public ArrayList<IPurchase> getUsableManagers() {
        ArrayList<IPurchase> usableManagers = new ArrayList<>();
        for (IPurchase manager : managers.keySet()) {
            if (manager.isEnabled() && manager.isSupported()) {
                usableManagers.add(manager);
            }
        }
        return usableManagers;
    }

    //////////////////////////////////////////////////////////////////////////
    //////////////////////////////* Dialog operation *////////////////////////
    //////////////////////////////////////////////////////////////////////////

    protected boolean showPaymentsDialog(LinkedHashMap<IPurchase, String> managers, DialogFactory.OnItemSelectedListener listener) {
        // Copies the display names in the map's iteration order, which lets the selected index be
        // mapped back through keySet(); a null or empty map shows nothing and returns false.
        if (managers != null && !managers.isEmpty()) {
            String[] displayNames = new String[managers.size()];
            int index = 0;
            for (String m : managers.values()) {
                displayNames[index] = m;
                index++;
            }
            return showSelectionDialog(Text.NL_UI_PAYMENTS, displayNames, listener);
        }
        return false;
    }


    private class ConsumeResultHolder {
    }

    /**
     * Pairs one manager's query result with its receipt list, which may be null.
     */
    private class QueryResultHolder {

        Result result;
        List<IapReceipt> receipts;

        public QueryResultHolder(Result result, List<IapReceipt> receipts) {
            this.result = result;
            this.receipts = receipts;
        }
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////* Activity Callback *////////////////////////
    ///////////////////////////////////////////////////////////////////////

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);

        // The base class handles the callback first, then it goes to every registered manager,
        // including disabled or unsupported ones.
        for (IPurchase manager : managers.keySet()) {
            manager.getActivityListener().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);

        // Permission results are forwarded the same way.
        for (IPurchase manager : managers.keySet()) {
            manager.getActivityListener().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
