/*
 * Exposes media encryption data plus AES and RSA key strings, and accepts a decrypt key.
 */
package com.garlavo.android.download.encrypt;

import java.io.Serializable;

public interface DownloadEncrypt {

    Serializable getMediaEncryption();
    String getAesKey();
    String getRsaKey();

    void setDecryptKey(String key);
}
