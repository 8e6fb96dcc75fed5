/*
 * Callback invoked when setup finishes, carrying only its result.
 */
package com.garlavo.iap.core.listener;

import com.garlavo.iap.core.Result;

public interface NLSetupListener {

    public void onSetupFinished(Result result);
}
