// Part of the Google Cast SDK stand-in (the SDK is not served here): the PendingResult that cast
// requests return. It becomes ready when the stand-in receiver has answered; callbacks run on the
// main thread, after the call that set them has returned.
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

import java.util.concurrent.TimeUnit;

public class CastPendingResult<R extends Result> extends PendingResult<R> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private R result;
    private ResultCallback<? super R> callback;
    private boolean canceled;

    /** Called once, when the receiver has answered the request. */
    public synchronized void setResult(R result) {
        if (this.result != null || canceled) {
            return;
        }
        this.result = result;
        notifyAll();
        deliver();
    }

    private void deliver() {
        final ResultCallback<? super R> target = callback;
        final R ready = result;
        if (target != null && ready != null) {
            callback = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isCanceled()) {
                        target.onResult(ready);
                    }
                }
            });
        }
    }

    @Override
    public R await() {
        return await(0, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized R await(long time, TimeUnit unit) {
        if (Looper.myLooper() == Looper.getMainLooper() && result == null) {
            throw new IllegalStateException("await must not be called on the UI thread when time is greater than zero.");
        }
        long end = time > 0 ? System.currentTimeMillis() + unit.toMillis(time) : Long.MAX_VALUE;
        while (result == null && !canceled) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return result;
    }

    @Override
    public synchronized void cancel() {
        canceled = true;
        callback = null;
        notifyAll();
    }

    @Override
    public synchronized boolean isCanceled() {
        return canceled;
    }

    /** A null callback is allowed and ignored. */
    @Override
    public synchronized void setResultCallback(ResultCallback<? super R> callback) {
        this.callback = callback;
        deliver();
    }

    @Override
    public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
        setResultCallback(callback);
    }
}
