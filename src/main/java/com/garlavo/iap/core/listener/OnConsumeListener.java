/*
 * Callback that receives the outcome and the receipt when a consume operation finishes.
 */
package com.garlavo.iap.core.listener;

import com.garlavo.iap.core.Result;
import com.garlavo.iap.core.payment.IapReceipt;

public interface OnConsumeListener
{

    void onConsumeFinished(Result result, IapReceipt receipt);

}
