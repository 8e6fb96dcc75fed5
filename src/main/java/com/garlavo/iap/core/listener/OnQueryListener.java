/*
 * Callback that receives the outcome of an inventory query and the receipts it found.
 */
package com.garlavo.iap.core.listener;

import com.garlavo.iap.core.Result;
import com.garlavo.iap.core.payment.Receipts;

public interface OnQueryListener
{

    void onQueryFinished(Result result, Receipts inventory);

}
