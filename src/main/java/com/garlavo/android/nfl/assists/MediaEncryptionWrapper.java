package com.garlavo.android.nfl.assists;

import android.content.Context;

import com.garlavo.android.download.encrypt.DownloadEncrypt;
import com.garlavo.media.control.MediaEncryption;

import java.io.Serializable;

/**
 * Wrap a {@link com.garlavo.media.control.MediaEncryption} to {@link com.garlavo.android.download.encrypt.DownloadEncrypt}
 */
public class MediaEncryptionWrapper implements DownloadEncrypt {
    /**
     * Also returned by getMediaEncryption as a Serializable, so the wrapped type must stay
     * Serializable.
     */
    private MediaEncryption mediaEncryption;

    /**
     * Create a new instance of {@link MediaEncryptionWrapper}
     *
     * @param context
     * @param content
     * @return
     */
    public static MediaEncryptionWrapper newInstance(Context context, String content) {
        MediaEncryption encryption = MediaEncryption.encrypt(context, content);
        return new MediaEncryptionWrapper(encryption);
    }

    /**
     * Private constructor to force user create object via {@link #newInstance(Context, String)}
     *
     * @param mediaEncryption
     */
    private MediaEncryptionWrapper(MediaEncryption mediaEncryption) {
        this.mediaEncryption = mediaEncryption;
    }

    @Override
    public String getAesKey() {
        // The download library's AES key is supplied by the media device key.
        return mediaEncryption.getDeviceKey();
    }

    @Override
    public String getRsaKey() {
        // The download library's RSA key is supplied by the media public key.
        return mediaEncryption.getPublicKey();
    }

    @Override
    public void setDecryptKey(String decryptKey) {
        // Passed straight through, so the wrapped encryption object holds the decrypt key.
        mediaEncryption.setDecryptKey(decryptKey);
    }

    @Override
    public Serializable getMediaEncryption() {
        return mediaEncryption;
    }
}
