package com.garlavo.media.core;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Reads the crypto info that the demuxer attaches to an encrypted sample. Layout, big endian:
 * mode (1 byte), key id (16), iv (16), sub-sample count (4), then per sub-sample the clear and
 * the encrypted byte counts (4 + 4).
 */
public final class CryptoInfoHelper {

    private CryptoInfoHelper() {
    }

    /**
     * Returns null when the meta data is missing or shorter than its own counts say.
     */
    public static MediaCodec.CryptoInfo parseCryptoInfo(byte[] metaData, int metaSize, int offset) {
        if (metaData == null || offset < 0 || metaSize > metaData.length || metaSize - offset < 37) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(metaData, offset, metaSize - offset);
        int mode = buffer.get() & 0xFF;
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        buffer.get(key);
        buffer.get(iv);
        int count = buffer.getInt();
        if (count <= 0 || buffer.remaining() < count * 8L) {
            return null;
        }
        int[] clear = new int[count];
        int[] encrypted = new int[count];
        for (int i = 0; i < count; i++) {
            clear[i] = buffer.getInt();
            encrypted[i] = buffer.getInt();
        }
        MediaCodec.CryptoInfo info = new MediaCodec.CryptoInfo();
        info.set(count, clear, encrypted, key, iv,
                mode == 2 ? MediaCodec.CRYPTO_MODE_AES_CBC : MediaCodec.CRYPTO_MODE_AES_CTR);
        return info;
    }
}
