/*
 * Runs one receipt processor on a background thread through AsyncTask. Afterwards it tells an
 * optional listener on the main thread, passing back the processor and the receipts it was given.
 */
package com.garlavo.iap.core.processerer;

import android.os.AsyncTask;

import com.garlavo.iap.core.IPurchase;
import com.garlavo.iap.core.payment.IapReceipt;

import java.util.List;

public class ReceiptsProcessorTask extends AsyncTask<Void, Void, Void>
{

    private final IPurchase purchase;

    private final ReceiptProcess processor;

    private final List<IapReceipt> receipts;

    private final ReceiptProcess.ActionType actionType;

    private ReceiptsProcessListener processListener;

    public ReceiptsProcessorTask(IPurchase purchase, ReceiptProcess processor, List<IapReceipt> receipts,
            ReceiptProcess.ActionType actionType)
    {
        this.purchase = purchase;
        this.processor = processor;
        this.receipts = receipts;
        this.actionType = actionType;
    }

    /**
     * Returns this so the call can be chained. Set the listener before execute, because
     * onPostExecute reads it once the work is done.
     */
    public ReceiptsProcessorTask setProcessListener(ReceiptsProcessListener listener)
    {
        this.processListener = listener;
        return this;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        // With a null processor or a null list nothing runs, but onPostExecute still reports
        // completion.
        if ((processor != null) && (receipts != null))
            processor.process(purchase, receipts, actionType);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);
        if (processListener != null)
            processListener.onProcessFinished(processor, receipts);
    }

    public interface ReceiptsProcessListener
    {
        void onProcessFinished(ReceiptProcess processor, List<IapReceipt> origin);
    }

}
