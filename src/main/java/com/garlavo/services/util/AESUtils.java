/*
 * Decrypts a byte array with AES in ECB mode with PKCS#7 padding, using a 128-bit key built from a
 * string. Any cipher error is printed and becomes a null return, so callers must check for null.
 * Only an unsupported encoding escapes as an exception.
 */
package com.garlavo.services.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    public static byte[] decrypt(byte[] content, String key) throws UnsupportedEncodingException {
        try {
            SecretKeySpec secretKey = buildAesKey(key);
            Cipher cipher = Cipher.getInstance("AES/ECB/pkcs7padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(content);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a 16-byte AES key from the UTF-8 bytes of the given string,
     * zero-padded or truncated as needed.
     */
    private static SecretKeySpec buildAesKey(String key) throws UnsupportedEncodingException {
        byte[] bytes = new byte[16];
        Arrays.fill(bytes, (byte) 0);
        byte[] keyBytes = key.getBytes("UTF-8");
        // Copies at most 16 key bytes. A key of 20 UTF-8 bytes keeps its first 16, while a 10-byte
        // key fills positions 0 to 9 and leaves 10 to 15 as the zeros set above.
        System.arraycopy(keyBytes, 0, bytes, 0, keyBytes.length < bytes.length ? keyBytes.length : bytes.length);
        return new SecretKeySpec(bytes, "AES");
    }
}
