/*
 * Runs registered receipt processors one after another over the same receipts, then reports
 * completion through a single callback. Each step takes the next processor from an iterator, runs
 * it, and from its finish callback moves on to the one after. Processors that ask for the main
 * thread run inline. The others run in a background task, so the chain continues only when that
 * task completes.
 */
package com.garlavo.iap.core.processerer;

import com.garlavo.iap.core.IPurchase;
import com.garlavo.iap.core.payment.IapReceipt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReceiptProcessorHelper {

    private final IPurchase purchase;

    /**
     * Created on the first add and null until then. With no processors, process finishes at once.
     */
    private List<ReceiptProcess> processors;

    public ReceiptProcessorHelper(IPurchase helper) {
        this.purchase = helper;
    }

    public void addReceiptProcessor(ReceiptProcess processor) {
        if (processors == null) {
            processors = new ArrayList<>();
        }
        processors.add(processor);
    }

    /**
     * Returns the live list, or null if no processor was ever added.
     */
    public List<ReceiptProcess> getProcessorList() {
        return processors;
    }

    public void process(IapReceipt receipt, final ReceiptProcess.ActionType actionType, final ProcessCallback
            callback) {
        // With no processors or no receipt the callback still fires, so callers get their
        // completion even when nothing runs.
        if (processors == null || receipt == null) {
            callback.onProcessFinished();
            return;
        }
        List<IapReceipt> list = new ArrayList<>();
        list.add(receipt);
        process(list, actionType, callback);
    }

    public void process(final List<IapReceipt> receipts, final ReceiptProcess.ActionType actionType, final
    ProcessCallback callback) {
        if (processors == null || receipts == null || receipts.isEmpty()) {
            callback.onProcessFinished();
            return;
        }
        // A fresh iterator for each call gives each run its own position in the processor list.
        final Iterator<ReceiptProcess> processors = this.processors.iterator();
        processReceipts(processors, receipts, actionType, callback);
    }

    protected void processReceipts(final Iterator<ReceiptProcess> processors, final List<IapReceipt> receipts, final
    ReceiptProcess.ActionType actionType, final ProcessCallback callback) {
        // Ends the chain once the iterator is exhausted. With processors A and B: A runs, its
        // callback re-enters here, B runs, then this check finds no next processor and fires the
        // caller's callback.
        if (processors == null || !processors.hasNext() || receipts == null || receipts.isEmpty()) {
            callback.onProcessFinished();
            return;
        }

        ReceiptProcess next = processors.next();
        // The wrapper callback is what advances to the next processor. This keeps the order even
        // when a processor finishes later on another thread.
        processReceipts(next, receipts, actionType, new ProcessCallback() {
            @Override
            public void onProcessFinished() {
                processReceipts(processors, receipts, actionType, callback);
            }
        });
    }

    protected void processReceipts(final ReceiptProcess next, final List<IapReceipt> receipts, final ReceiptProcess
            .ActionType actionType, final ProcessCallback callback) {
        if (next == null || receipts == null || receipts.isEmpty()) {
            callback.onProcessFinished();
            return;
        }

        // Inline processors run on the calling thread and the chain continues straight away, so
        // recursion depth grows with each consecutive inline processor.
        if (next.inMainThread()) {
            next.process(purchase, receipts, actionType);
            callback.onProcessFinished();
        } else {
            // Background processors continue the chain from the task's listener, which AsyncTask
            // calls on the main thread after doInBackground returns.
            ReceiptsProcessorTask task = generateTask(purchase, next, receipts, actionType);
            task.setProcessListener(new ReceiptsProcessorTask.ReceiptsProcessListener() {
                @Override
                public void onProcessFinished(ReceiptProcess processor, List<IapReceipt> originalReceipts) {
                    callback.onProcessFinished();
                }
            });
            task.execute();
        }
    }

    /**
     * Overridable factory, so a subclass can supply a different task.
     */
    protected ReceiptsProcessorTask generateTask(IPurchase purchase, ReceiptProcess processor, List<IapReceipt>
            receipts, ReceiptProcess.ActionType actionType) {
        return new ReceiptsProcessorTask(purchase, processor, receipts, actionType);
    }

    public interface ProcessCallback {
        void onProcessFinished();
    }

}
