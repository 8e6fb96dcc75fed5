/*
 * Checks Google Play purchases against a server before the receipts are used. process walks the
 * receipt list and picks receipts whose original object is a Purchase. For each one still
 * available, markReceiptIfInvalid sends it to a verify endpoint through a blocking Volley request.
 * Any receipt that the server does not answer with the code "valid" is set unavailable, so later
 * steps can skip it. Because each check waits on the network, this processor relies on its base to
 * stay off the main thread.
 */
package com.garlavo.android.nfl.iap;

import android.text.TextUtils;

import com.android.volley.toolbox.RequestFuture;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.iap.core.IPurchase;
import com.garlavo.iap.core.payment.IapReceipt;
import com.garlavo.iap.core.processerer.ReceiptProcess;
import com.garlavo.iap.google.helper.Purchase;
import com.garlavo.services.NLSResponse;
import com.garlavo.services.request.NLSAbsRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class GoogleReceiptVerifier extends BaseReceiptProcess {

  @Override
  public void process(IPurchase manager, List<IapReceipt> receiptList,
                      ReceiptProcess.ActionType actionType) {
    if (receiptList == null || receiptList.isEmpty()) {
      return;
    }

    for (IapReceipt receipt : receiptList) {
      Object originData = receipt.getOriginalObj();
      // Receipts from other stores, or with no original object, are left untouched.
      if (originData == null || !(originData instanceof Purchase)) {
        continue;
      }
      Purchase purchase = (Purchase) originData;
      markReceiptIfInvalid(receipt, purchase);
    }
  }

  private void markReceiptIfInvalid(IapReceipt receipt, Purchase purchase) {
    // Receipts that are already unavailable are skipped, so no request is sent for them.
    if (receipt == null || !receipt.isAvailable()) {
      return;
    }

    if (purchase != null && !verifyPurchase(purchase)) {
      receipt.setAvailable(false);
    }
  }

  /**
   * Posted to /service/googleplayverify with the purchase's original JSON and signature as params,
   * and with auto-renew always sent as "true".
   */
  private class GoogleVerifyRequest extends NLSAbsRequest<NLSResponse> {
    private final Purchase purchase;

    public GoogleVerifyRequest(Purchase purchase) {
      this.purchase = purchase;
    }

    @Override
    public NLSResponse parseResponse(String jsonString) throws ParserException {
      return CommonParser.parseJson(jsonString, NLSResponse.class);
    }

    @Override
    public Map<String, String> getDefaultParams() {
      Map<String, String> param = new HashMap<>();
      param.put("receipt", purchase.getOriginalJson());
      param.put("googleplaysignature", purchase.getSignature());
      param.put("googleplayautorenew", "true");
      return param;
    }

    @Override
    public String getMethodName() {
      return "/service/googleplayverify";
    }

    @Override
    public boolean isUsePost() {
      return true;
    }
  }

  @Override
  public String getTag() {
    return "GoogleReceiptVerifier";
  }

  private boolean verifyPurchase(Purchase purchase) {
    boolean isValid = false;
    try {
      RequestFuture<NLSResponse> future = RequestFuture.newFuture();
      NLVolley.getRequestQueue().add(new BaseNLServiceRequest<>(new GoogleVerifyRequest(purchase), future, future));
      // get() blocks until the response or error arrives. Interrupts and request failures land in
      // the catch blocks and leave isValid false, and so does a null response, so the receipt is
      // marked unavailable.
      NLSResponse response = future.get();
      isValid = TextUtils.equals("valid", response == null ? null : response.getCode());
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (ExecutionException e) {
      e.printStackTrace();
    }
    return isValid;
  }
}
