/*
 * Runs the added receipt processors in the order they were added, handing each the same receipt
 * list and action type. Later processors therefore see any changes earlier ones made, such as
 * receipts marked unavailable.
 */
package com.garlavo.android.nfl.iap;

import com.garlavo.iap.core.IPurchase;
import com.garlavo.iap.core.payment.IapReceipt;
import com.garlavo.iap.core.processerer.ReceiptProcess;

import java.util.ArrayList;
import java.util.List;

public class MasterProcessor implements ReceiptProcess {

  private final List<BaseReceiptProcess> processors = new ArrayList<BaseReceiptProcess>();

  public void add(BaseReceiptProcess processor) {
    processors.add(processor);
  }

  @Override
  public void process(IPurchase manager, List<IapReceipt> receiptList, ActionType actionType) {
    // A null or empty receipt list skips every processor.
    if (processors != null && receiptList != null && !receiptList.isEmpty()) {
      for (ReceiptProcess processor : processors) {
        processor.process(manager, receiptList, actionType);
      }
    }
  }

  @Override
  public boolean inMainThread() {
    return false;
  }

  @Override
  public String getTag() {
    return "MasterProcessor";
  }
}
