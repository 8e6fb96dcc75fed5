/*
 * Runs the subscribe step of onboarding. PurchaseFragment shows the offer and calls onPurchase,
 * which logs a click and asks the IapManager purchase manager to buy the chosen SKU. The outcome
 * comes back to purchaseListener: on success it returns RESULT_OK and closes, and when the SKU is
 * already owned it shows a localized alert. Activity results and permission results are forwarded
 * to the purchase manager's activity listener so that flows started from this screen can complete.
 * purchaseManager is set in onActivityCreated, and these callbacks rely on it being set.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.IapManager;
import com.garlavo.android.nfl.tracking.NLTrackingHelper;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.impl.PurchaseFragment;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.iap.core.IPurchase;
import com.garlavo.iap.core.listener.OnPurchaseListener;
import com.garlavo.iap.core.payment.IapReceipt;
import com.garlavo.iap.core.payment.PurchasableItem;
import com.garlavo.iap.core.payment.PurchaseType;

@PageTracking(pageName = "onboarding",
    category = "onboarding",
    pageDetail = "subscribe")
public class PurchaseActivity extends NFLBaseActivity implements PurchaseFragment.PurchaseFragmentCallback {

  private IPurchase purchaseManager;

  /**
   * Kept in a final field so that one listener instance serves every purchase made from this
   * screen.
   */
  private final OnPurchaseListener purchaseListener = new OnPurchaseListener() {
    @Override
    public void onPurchaseFinished(PurchasableItem item, com.garlavo.iap.core.Result result, IapReceipt receipt) {
      // Tracking runs before the null check, so it also receives a null result.
      NLTrackingHelper.trackPurchaseEvent(receipt, result);
      if (result != null) {
        if (result.isSuccess()) {
          PurchaseActivity.this.setResult(RESULT_OK);
          PurchaseActivity.this.finish();
        } else if (result.getCode() == com.garlavo.iap.core.Result.Code.FAILED_ALREADY_OWNED_SKU) {
          PurchaseActivity.this.showAlert(null, ConfigurationManager.NLConfigurations.NLLocalization
              .getString("nl.core.purchase.failedhassubscription"));
        }
      }
    }
  };

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    updateTitle("nl.p.subscribe.title");
    // Assigned before the fragment transaction, so the manager is in place by the time the
    // fragment can call onPurchase.
    purchaseManager = IapManager.getManager();
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.fragment_page, new PurchaseFragment()).commit();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_purchase;
  }

  @Override protected int getCastMenu() {
    return -1;
  }

  @Override protected int getPrimaryNavigationIcon() {
    return R.drawable.icon_action_bar_navigation_close;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes this activity along with the result, so purchase flows launched from here receive
    // their results.
    purchaseManager.getActivityListener().onActivityResult(this, requestCode, resultCode, data);
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                   @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    purchaseManager.getActivityListener()
        .onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Override
  public void onPurchase(String packages, String method, String sku, String discountCode) {
    NLTrackingBasicParams customParams = new NLTrackingBasicParams();
    // The click is tracked before the purchase starts, so the event is logged whatever the
    // outcome.
    customParams.put("page_detail", "iap");
    NLTrackingHelper.tryTrackPageClick(PurchaseActivity.class, customParams);
    // Builds a CONSUMABLE item from the fragment-supplied sku; the outcome is delivered to
    // purchaseListener.
    purchaseManager.purchase(new PurchasableItem(sku, PurchaseType.CONSUMABLE), purchaseListener);
  }
}
