/*
 * Callback that receives the outcome once setup finishes.
 */
package com.garlavo.iap.core.listener;

import com.garlavo.iap.core.Result;

public interface OnSetupListener
{

    void onSetupFinished(Result result);

}
