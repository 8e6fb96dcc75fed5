/*
 * Shared base for a payment back end. An inner ActivityManager subclass tracks the foreground
 * activity and forwards lifecycle events to overridable hooks, and the class also keeps a bit set
 * of running actions and a local receipt history. Subclasses start an operation, then call the
 * matching on...Finished method, which either runs at once or is posted to the main thread.
 * Successful purchases and queries first pass through the optional receipt processor helper, and
 * only in its callback update the history and notify. Results go to the one-off listener first,
 * then to every registered listener.
 */
package com.garlavo.iap.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.garlavo.iap.core.listener.OnConsumeListener;
import com.garlavo.iap.core.listener.OnIapListener;
import com.garlavo.iap.core.listener.OnPurchaseListener;
import com.garlavo.iap.core.listener.OnQueryListener;
import com.garlavo.iap.core.listener.OnSetupListener;
import com.garlavo.iap.core.payment.IapReceipt;
import com.garlavo.iap.core.payment.PurchasableItem;
import com.garlavo.iap.core.payment.Receipts;
import com.garlavo.iap.core.processerer.ReceiptProcess;
import com.garlavo.iap.core.processerer.ReceiptProcessorHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseIapManager implements ActivityListener, IPurchase {

  private final static IapLogger logger = IapLogger.create(BaseIapManager.class);

  /**
   * Each action is a distinct single bit, so several can be held in actionFlags at once; bit 1 <<
   * 0 is not used.
   */
  public static final int S_IAP_ACTION_INITIALIZING = 1 << 1;
  public static final int S_IAP_ACTION_INITIALIZED = 1 << 2;
  public static final int S_IAP_ACTION_PURCHASING = 1 << 3;
  public static final int S_IAP_ACTION_CONSUMING = 1 << 5;
  public static final int S_IAP_ACTION_QUERYING = 1 << 4;

  /**
   * Marks int parameters that take the action bits above; with SOURCE retention it is dropped at
   * compile time.
   */
  @Retention(RetentionPolicy.SOURCE)
  public  @interface ActionFlag {}

  protected final Context mAppContext;
  private final ActivityManager activityManager;
  /**
   * Kept free of null and duplicate entries by registerListener; notified in registration order.
   */
  private final List<OnIapListener> listeners;
  /**
   * Bound to the main looper, so work sent through post runs on the UI thread.
   */
  private final Handler handler;
  /**
   * Local receipt history: appended on a successful purchase, replaced wholesale on a successful
   * query, and trimmed by one entry on a successful consume.
   */
  private final ArrayList<IapReceipt> receipts;
  private  int actionFlags;

  private TextFactory textFactory;
  private DialogFactory dialogFactory;
  /**
   * Stays null until the first addReceiptProcess; while null, results skip processing and update
   * history directly.
   */
  private ReceiptProcessorHelper receiptProcessorHelper;

  public BaseIapManager(Context context) {
    mAppContext = context.getApplicationContext();
    activityManager = new ActivityManagerWrapper(context);
    handler = new Handler(context.getMainLooper());
    listeners = new ArrayList<OnIapListener>();
    receipts = new ArrayList<>();
  }

  protected Activity getCurrentActivity() {
    return activityManager.findResumedActivity();
  }

  /**
   * A null processor is ignored; the helper is created on first use through the overridable
   * factory method.
   */
  public void addReceiptProcess(ReceiptProcess receiptProcess) {
    if(receiptProcess != null) {
      if(receiptProcessorHelper == null) {
        receiptProcessorHelper = createReceiptProcessHelper();
      }
      receiptProcessorHelper.addReceiptProcessor(receiptProcess);
    }
  }

  public ReceiptProcessorHelper getReceiptProcessHelper() {
    return receiptProcessorHelper;
  }

  protected ReceiptProcessorHelper createReceiptProcessHelper() {
    return new ReceiptProcessorHelper(this);
  }

  @Override public String toString() {
    return getPaymentName();
  }

  @Override public ActivityListener getActivityListener() {
    return this;
  }

  public TextFactory getTextFactory() {
    if(textFactory == null) {
      textFactory = new TextFactoryImpl(mAppContext);
    }
    return textFactory;
  }

  public void setTextFactory(TextFactory textFactory) {
    this.textFactory =textFactory;
  }

  public DialogFactory getDialogFactory() {
    if(dialogFactory == null) {
      dialogFactory = new DialogFactoryImpl();
    }
    return dialogFactory;
  }

  public void setDialogFactory(DialogFactory dialogFactory) {
    this.dialogFactory = dialogFactory;
  }

  /**
   * True only when the factory returned a dialog; the default factory returns null when no
   * activity is resumed, so false means nothing was shown.
   */
  protected boolean showErrorMsgDialog(String msg_key, DialogInterface.OnClickListener listener) {
    return getDialogFactory()
            .showMessageDialog(getCurrentActivity(), getTextFactory().getString("nl.ui.error"),getTextFactory().getString(msg_key),getTextFactory().getString("nl.ui.ok"), listener) !=null ;
  }

  protected boolean showAlertMsgDialog(String msg_key, DialogInterface.OnClickListener listener) {
    return getDialogFactory().showMessageDialog(getCurrentActivity(), getTextFactory().getString("nl.ui.alert"),getTextFactory().getString(msg_key),getTextFactory().getString("nl.ui.ok"), listener)!=null;
  }

  /**
   * The default factory also returns null, and so this returns false, when items is null or empty.
   */
  protected boolean showSelectionDialog( String title_key, String[] items,DialogFactory.OnItemSelectedListener listener ) {
    return getDialogFactory()
            .showSelectionDialog(getCurrentActivity(), getTextFactory().getString(title_key), getTextFactory().getString("nl.ui.cancel"), items, listener) !=null;
  }

  /**
   * May return null when no activity is resumed; the caller owns dismissing a returned dialog.
   */
  protected Dialog showLoading(String msg_key) {
    return getDialogFactory().showLoadingDialog(getCurrentActivity(), getTextFactory().getString(msg_key));
  }

  /**
   * OR sets the bit, e.g. flags 2 (INITIALIZING) plus 8 (PURCHASING) gives 10; removeActionFlag(8)
   * then gives 10 & ~8 = 2.
   */
  protected void addActionFlag(@ActionFlag int flag) {
    this.actionFlags |= flag;
  }

  protected void removeActionFlag(@ActionFlag int flag) {
    this.actionFlags &= ~flag;
  }

  protected  int getActionFlag() {
    return this.actionFlags;
  }

  /**
   * With a mask of several bits this is true if any one of them is set; every defined bit is below
   * the sign bit, so the test > 0 holds.
   */
  @Override public boolean checkActionFlag(@ActionFlag int flag) {
    return (this.actionFlags & flag)>0;
  }

  /**
   * INITIALIZED does not count as in progress; only the four running actions do.
   */
  @Override public boolean isInProgressing() {
    return checkActionFlag(S_IAP_ACTION_INITIALIZING) || checkActionFlag(S_IAP_ACTION_PURCHASING)  || checkActionFlag(S_IAP_ACTION_CONSUMING) ||checkActionFlag(S_IAP_ACTION_QUERYING);
  }

  @Override
  public void registerListener(OnIapListener listener) {
    logger.info("registerListener:[{}]",listener);
    // Duplicates are found with equals, so registering the same listener twice adds it once.
    if (listener == null || listeners.contains( listener)){
        return;
    }
    listeners.add(listener);
  }

  @Override
  public void unregisterListener(OnIapListener listener) {
    logger.info("unregisterListener:[{}]",listener);
    listeners.remove(listener);
  }

  @Override
  public Receipts getReceipts() {
    // Wraps a copy, so later changes to the history do not show in a snapshot already handed out.
    return new Receipts(receipts==null?null:new ArrayList<>(receipts));
  }

  /**
   * Always queues, even when already on the main thread, so the runnable runs after the current
   * main-thread message; a null runnable is ignored.
   */
  protected void post(final Runnable runnable) {
    if(runnable != null) {
      handler.post(new Runnable() {
        @Override public void run() {
          handler.removeCallbacks(this);
          runnable.run();
        }
      });
    }
  }

  /// ACTIVITY LIFE CYCLE EVENT ----------------------------------------------------------------
  protected void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  /**
   * Empty hooks for subclasses, called by ActivityManagerWrapper after the stage map is updated.
   */
  protected void onActivityStarted(Activity activity) {}

  protected void onActivityResumed(Activity activity) {}

  protected void onActivityPaused(Activity activity) {}

  protected void onActivityStopped(Activity activity) {}

  protected void onActivityDestroyed(Activity activity) {}

  /**
   * Default only logs; subclasses override to act on results routed to them as the activity
   * listener.
   */
  @Override public void onActivityResult(Activity activity, int requestCode, int resultCode,
      Intent data) {
    logger.info("-> onActivityResult: [{}, {}, {}, {}]",activity,requestCode,resultCode,data);
  }

  @Override public void onRequestPermissionsResult(Activity activity, int requestCode,
      String[] permissions, int[] grantResults) {
    logger.info("-> onRequestPermissionsResult: [{}, {}, {}, {}]",activity,requestCode,permissions,grantResults);
  }

  /**
   * Each override logs and calls super first, so getCurrentActivity already reflects the new stage
   * when the outer hook runs.
   */
  private class ActivityManagerWrapper extends ActivityManager {
    public ActivityManagerWrapper(Context context) {
      super(context);
      logger.info("ActivityManagerWrapper created:[{}]",context);
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      logger.info("-> onActivityCreated:[{}, {}]",activity,savedInstanceState );
      super.onActivityCreated(activity, savedInstanceState);
      BaseIapManager.this.onActivityCreated(activity, savedInstanceState);
    }

    @Override public void onActivityStarted(Activity activity) {
      logger.info("-> onActivityStarted:[{}]",activity );
      super.onActivityStarted(activity);
      BaseIapManager.this.onActivityStarted(activity);
    }

    @Override public void onActivityResumed(Activity activity) {
      logger.info("-> onActivityResumed:[{}]",activity );
      super.onActivityResumed(activity);
      BaseIapManager.this.onActivityResumed(activity);
    }

    @Override public void onActivityPaused(Activity activity) {
      logger.info("-> onActivityPaused:[{}]",activity );
      super.onActivityPaused(activity);
      BaseIapManager.this.onActivityPaused(activity);
    }

    @Override public void onActivityStopped(Activity activity) {
      logger.info("-> onActivityStopped:[{}]",activity );
      super.onActivityStopped(activity);
      BaseIapManager.this.onActivityStopped(activity);
    }

    @Override public void onActivityDestroyed(Activity activity) {
      logger.info("-> onActivityDestroyed:[{}]",activity );
      super.onActivityDestroyed(activity);
      BaseIapManager.this.onActivityDestroyed(activity);
    }
  }

  /**
   * When isNotifyInUiThread is true, listeners are called later on the main thread; otherwise they
   * are called synchronously on the calling thread.
   */
  protected final void onSetupFinished(final Result result, boolean isNotifyInUiThread, final OnSetupListener singleListener) {
    logger.info("onSetupFinished:[{}, {}, {}]",result,isNotifyInUiThread,singleListener );
    if (isNotifyInUiThread) {
      post(new Runnable() {
        @Override public void run() {
          notifySetupFinished(result, singleListener);
        }
      });
    } else {
      notifySetupFinished(result, singleListener);
    }
  }

  protected final void onPurchaseFinished(final PurchasableItem item,final Result result,final IapReceipt receipt, boolean
      isNotifyInUiThread, final OnPurchaseListener listener) {
    logger.info("onPurchaseFinished:[{}, {}, {}, {}, {}]",item,result,receipt,isNotifyInUiThread,listener );
    if (isNotifyInUiThread) {
      post(new Runnable() {
        @Override public void run() {
          innerPurchaseFinished(item, result, receipt, listener);
        }
      });
    } else {
      innerPurchaseFinished(item, result, receipt, listener);
    }
  }

  /**
   * On success with a helper set, the history update and notification wait for the helper's
   * onProcessFinished, so listeners hear nothing until the helper calls back. A failed or null
   * result notifies at once and leaves history untouched.
   */
  private final void innerPurchaseFinished(final PurchasableItem item,final Result result,final IapReceipt receipt, final OnPurchaseListener listener) {
    logger.info("innerPurchaseFinished:[{}, {}, {}, {}]",item,result,receipt,listener );
    if(result != null && result.isSuccess()) {
      if (receiptProcessorHelper != null) {
        receiptProcessorHelper.process(receipt,ReceiptProcess.ActionType.PURCHASE
            , new ReceiptProcessorHelper.ProcessCallback() {
              @Override public void onProcessFinished() {
                logger.info("innerPurchaseFinished -> onProcessFinished:[{}, {}, {}, {}]",item,result,receipt,listener );
                addReceiptToHistory(result,receipt);
                notifyPurchaseFinished(item, result, receipt, listener );
              }
            });
      } else {
        addReceiptToHistory(result,receipt);
        notifyPurchaseFinished(item,result,receipt,listener);
      }
    } else {
      notifyPurchaseFinished(item,result,receipt,listener);
    }
  }

  private void addReceiptToHistory(Result result,IapReceipt receipt) {
    // Only a successful result with a non-null receipt is recorded; no check is made for a receipt
    // already present.
    if (result != null && result.isSuccess() && receipt != null) {
      this.receipts.add(receipt);
    }
  }


  protected final void onConsumeFinished(final Result result,final IapReceipt receipt, boolean isNotifyInUiThread, final OnConsumeListener singleListener) {
    logger.info("onConsumeFinished:[{}, {}, {}, {}]",result,receipt,isNotifyInUiThread,singleListener );
    if (isNotifyInUiThread) {
      post(new Runnable() {
        @Override public void run() {
          innerConsumeFinished(result, receipt, singleListener);
        }
      });
    } else {
      innerConsumeFinished(result, receipt, singleListener);
    }
  }

  private void innerConsumeFinished(final Result result,final IapReceipt receipt, final OnConsumeListener listener) {
    logger.info("innerOnConsumeFinished:[{}, {}, {}]",result,receipt,listener );
    // Removes just the first receipt with the same SKU, e.g. history [A, B, A] after consuming A
    // becomes [B, A]; TextUtils.equals treats two null SKUs as equal. Listeners are notified
    // whether or not anything was removed.
    if(result != null && result.isSuccess() && receipt != null && !receipts.isEmpty()) {
      Iterator<IapReceipt> receiptIterator = receipts.iterator();
      while (receiptIterator.hasNext()) {
        IapReceipt tempReceipt = receiptIterator.next();
        if (TextUtils.equals(tempReceipt.getSku(), receipt.getSku())) {
          receiptIterator.remove();
          break;
        }
      }
    }
    notifyConsumeFinished(result, receipt, listener);
  }

  protected final void onQueryFinished(final Result result,final List<IapReceipt> allReceipts, boolean isNotifyInUiThread, final OnQueryListener listener) {
    logger.info("onQueryFinished:[{}, {}, {}, {}]",result,allReceipts,isNotifyInUiThread,listener );
    if (isNotifyInUiThread) {
      post(new Runnable() {
        @Override public void run() {
          innerQueryFinished(result, allReceipts, listener);
        }
      });
    } else {
      innerQueryFinished(result, allReceipts, listener);
    }
  }

  private final void innerQueryFinished(final Result result,final List<IapReceipt> allReceipts, final OnQueryListener listener) {
    logger.info("innerOnQueryFinished:[{}, {}, {}]",result,allReceipts,listener );
    if (result!=null && result.isSuccess()) {
      if (receiptProcessorHelper != null) {
        receiptProcessorHelper.process(allReceipts, ReceiptProcess.ActionType.QUERY, new ReceiptProcessorHelper.ProcessCallback() {
          @Override public void onProcessFinished() {
            logger.info("innerOnQueryFinished -> onProcessFinished:[{}, {}, {}]",result,allReceipts,listener );
            replaceReceiptHistory(result,allReceipts);
            notifyQueryFinished(result, allReceipts, listener);
          }
        });
      } else {
        replaceReceiptHistory(result,allReceipts);
        notifyQueryFinished(result, allReceipts, listener);
      }
    } else {
      logger.info("innerOnQueryFinished -> no ReceiptProcessor" );
      notifyQueryFinished(result, allReceipts, listener);
    }
  }

  /**
   * A null list still clears the history, leaving it empty.
   */
  private void replaceReceiptHistory(Result result, List<IapReceipt> allReceipts) {
    if (result != null && result.isSuccess()) {
      receipts.clear();
      if(allReceipts!=null) {
        receipts.addAll(allReceipts);
      }
    }
  }

  private void notifySetupFinished(Result result, OnSetupListener singleListener ) {
    logger.info("notifySetupFinished:[{}, {}]",result,singleListener );
    if (singleListener != null) {
      singleListener.onSetupFinished(result);
    }
    // Iterates the live ArrayList, so a listener must not register or unregister from inside this
    // callback or a ConcurrentModificationException follows.
    for (OnIapListener listener : listeners) {
      listener.onSetupFinished(result);
    }
  }

  private  void notifyPurchaseFinished(PurchasableItem item, Result result, IapReceipt receipt, OnPurchaseListener singleListener ) {
    logger.info("notifyPurchaseFinished:[{}, {}, {}, {}]",item,result,receipt,singleListener );
    if (singleListener != null) {
      singleListener.onPurchaseFinished(item, result,receipt);
    }

    for (OnIapListener listener : listeners) {
      listener.onPurchaseFinished(item, result,receipt);
    }
  }

  private  void notifyConsumeFinished(Result result,IapReceipt receipt, OnConsumeListener singleListener ) {
    logger.info("notifyConsumeFinished:[{}, {}, {}]",result,receipt,singleListener );
    if (singleListener != null) {
      singleListener.onConsumeFinished(result,receipt);
    }

    for (OnIapListener listener : listeners) {
      listener.onConsumeFinished(result,receipt);
    }
  }

  private  void notifyQueryFinished(Result result,final List<IapReceipt> allReceipts, OnQueryListener singleListener ) {
    logger.info("notifyQueryFinished:[{}, {}, {}]",result,allReceipts,singleListener );
    // Listeners get a snapshot of the stored history, not allReceipts, so after a failed query
    // they see the previous history unchanged.
    Receipts receiptsAll = getReceipts();
    if (singleListener != null) {
      singleListener.onQueryFinished(result,receiptsAll);
    }
    for (OnIapListener listener : listeners) {
      listener.onQueryFinished(result, receiptsAll);
    }
  }
}
