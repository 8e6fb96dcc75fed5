/*
 * Callback that reports success or failure, neither carrying any data.
 */
package com.garlavo.android.download.encrypt;

public interface DownloadEncryptListener {

    void onSuccess();

    void onFailed();

}
