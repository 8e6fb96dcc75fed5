/*
 * Receipt processors built on this base always run off the main thread.
 */
package com.garlavo.android.nfl.iap;

import com.garlavo.iap.core.processerer.ReceiptProcess;

public abstract class BaseReceiptProcess implements ReceiptProcess {

  @Override
  public final boolean inMainThread() {
    return false;
  }
}
