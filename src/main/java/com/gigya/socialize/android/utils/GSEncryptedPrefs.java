/*
 * Stores strings in the app-private preferences file "GSLIB" and keeps a 128-bit AES key whose
 * bytes are saved under "GS_PREFA" after encryption with an RSA key pair held in the Android
 * Keystore under "GS_ALIAS". Construction opens the keystore, then generateKeys either creates the
 * RSA pair and the wrapped AES key or checks the existing ones, and loadSecretKey then unwraps the
 * AES key with the RSA private key. Failures during this chain are caught and recorded in the
 * static keyError flag instead of being thrown, so getInstance always returns an object. setString
 * and getString pass values straight to the preferences; the AES key is handed out through
 * getSecretKey.
 */
package com.gigya.socialize.android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.gigya.socialize.android.log.GigyaLog;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class GSEncryptedPrefs {

    /**
     * Created on the first getInstance call; the context passed to later calls is ignored.
     */
    private static GSEncryptedPrefs instance = null;
    private static SharedPreferences prefs;
    /**
     * Set to true by any failure in the constructor, generateKeys or loadSecretKey, and never set
     * back to false anywhere in this class.
     */
    private static Boolean keyError = false;

    private PrivateKey privateKey;
    private PublicKey publicKey;
    private KeyStore keyStore;
    /**
     * Used for both wrapping and unwrapping, so it must match the ECB block mode and PKCS1 padding
     * the key pair is generated with.
     */
    private final String transformation = "RSA/ECB/PKCS1Padding";
    /**
     * Becomes true only when an existing alias and stored key were both found valid.
     */
    private Boolean keysReady;
    private SecretKey secretKey;

    /**
     * prefs is assigned first and the keystore loaded next because generateKeys reads and writes
     * both.
     */
    GSEncryptedPrefs(Context context) {
        try {
            prefs = context.getSharedPreferences("GSLIB", Context.MODE_PRIVATE);
            loadKeyStore();
            keysReady = false;
            setupKeys(context);
        } catch (GeneralSecurityException | IOException e) {
            keysReady = false;
            keyError = true;
        }
    }

    public static GSEncryptedPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new GSEncryptedPrefs(context);
        }
        return instance;

    }

    public void setString(@Nullable String key, @Nullable String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void deleteEntity(@Nullable String key) {
        prefs.edit().remove(key).apply();
    }

    public String getString(@Nullable String key, @Nullable String defValue) {
        return prefs.getString(key, defValue);
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    /**
     * generateKeys must run first because it writes the "GS_PREFA" value that loadSecretKey reads;
     * even right after generation the key is rebuilt from the decrypted bytes.
     */
    private void setupKeys(Context context) throws NoSuchAlgorithmException, KeyStoreException, UnrecoverableEntryException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, InvalidKeyException {
        generateKeys(context);
        loadSecretKey();
    }

    private Context applyEnglishLocale(Context context) {
        return applyLocale(context, Locale.ENGLISH);
    }

    /**
     * Chooses createConfigurationContext from SDK 25 and in-place resource update below it.
     */
    private Context applyLocale(Context context, Locale locale) {
        if (Build.VERSION.SDK_INT >= 25) {
            return applyLocaleModern(context, locale);
        } else {
            return applyLocaleLegacy(context, locale);
        }
    }

    @TargetApi(25)
    private Context applyLocaleModern(Context context, Locale locale) {
        // generateKeys discards the returned context, so the lasting effect of this path is the
        // changed JVM default locale.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Updates the existing resources in place and returns the same context; layout direction is
     * set only from SDK 17.
     */
    private Context applyLocaleLegacy(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        if (Build.VERSION.SDK_INT >= 17) {
            config.setLayoutDirection(locale);
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        resources.updateConfiguration(config, metrics);
        return context;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void generateKeys(Context context) throws KeyStoreException {
        GigyaLog.i("GSEncryptedPrefs", "generateKeys");
        // Three cases: no alias, so generate everything; alias present but not a private key entry
        // or no stored AES key, so delete and regenerate; otherwise mark keys ready.
        if (!keyStore.containsAlias("GS_ALIAS")) {
            // Keys are generated under the English locale; the previous locale is restored afterwards.
            Locale locale = Locale.getDefault();
            try {
                GigyaLog.i("GSEncryptedPrefs", "generating...");
                applyEnglishLocale(context);
                keysReady = false;
                // One generator serves every API level; only the spec passed to it differs by
                // version.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                KeyPairGeneratorSpec spec = null;
                KeyGenParameterSpec spec23 = null;
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The 25-year validity window is used only by the pre-M specs.
                end.add(Calendar.YEAR, 25);
                // From M the key parameters are declared per purpose; KitKat to L fixes a 2048-bit
                // key size, and earlier levels use the default size.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    spec23 = new KeyGenParameterSpec.Builder("GS_ALIAS", KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                            .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                            .build();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    spec = new KeyPairGeneratorSpec.Builder(context)
                            .setAlias("GS_ALIAS")
                            .setKeySize(2048)
                            .setKeyType("RSA")
                            .setEndDate(end.getTime())
                            .setStartDate(start.getTime())
                            .setSerialNumber(BigInteger.ONE)
                            .setSubject(new X500Principal("CN = Secured Preference Store, O = Sample Organization"))
                            .build();
                } else {
                    spec = new KeyPairGeneratorSpec.Builder(context)
                            .setAlias("GS_ALIAS")
                            .setEndDate(end.getTime())
                            .setStartDate(start.getTime())
                            .setSerialNumber(BigInteger.ONE)
                            .setSubject(new X500Principal("CN = Secured Preference Store, O = Sample Organization"))
                            .build();
                }

                // Exactly one of the two specs is non-null after the branches above.
                generator.initialize(spec != null ? spec : spec23);

                generator.generateKeyPair();


                // generateKeyPair stores the pair under the alias, so it is read back from the
                // keystore with no protection parameter.
                KeyStore.Entry entry = keyStore.getEntry("GS_ALIAS", null);
                publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();

                KeyGenerator generatorAES = KeyGenerator.getInstance("AES");
                generatorAES.init(128);
                secretKey = generatorAES.generateKey();

                // PKCS1 padding limits input to key bytes minus 11: with a 2048-bit key that is
                // 256 − 11 = 245 bytes, ample for the 16-byte AES key.
                Cipher cipher = Cipher.getInstance(transformation);
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                String encryptedKeyB64 = Utils.bytesToString(cipher.doFinal(secretKey.getEncoded()));
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("GS_PREFA", encryptedKeyB64);
                // commit writes synchronously, so the wrapped key is persisted before
                // loadSecretKey reads it.
                editor.commit();

            } catch (Exception e) {
                keysReady = false;
                keyError = true;
            } finally {
                // Runs even on failure, restoring the default locale captured before generation.
                applyLocale(context, locale);
            }
        } else if (!keyStore.entryInstanceOf("GS_ALIAS", KeyStore.PrivateKeyEntry.class) || prefs.getString("GS_PREFA", null) == null) {
            keyStore.deleteEntry("GS_ALIAS");
            // The deleted alias sends this call into the generation branch, so the recursion goes
            // one level deep.
            generateKeys(context);
        } else {
            keysReady = true;
        }
    }


    private void loadSecretKey() throws KeyStoreException, UnrecoverableEntryException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

        // When the stored key or a valid private key entry is absent, only keyError is set and
        // secretKey keeps its earlier value, null or what generateKeys just created.
        String encryptedKeyB64 = prefs.getString("GS_PREFA", null);
        if (encryptedKeyB64 != null) {
            if (keyStore.containsAlias("GS_ALIAS") && keyStore.entryInstanceOf("GS_ALIAS", KeyStore.PrivateKeyEntry.class)) {

                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("GS_ALIAS", null);
                publicKey = privateKeyEntry.getCertificate().getPublicKey();
                privateKey = privateKeyEntry.getPrivateKey();

                Cipher cipher = Cipher.getInstance(transformation);
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                byte[] encryptedKey = Utils.stringToBytes(encryptedKeyB64);
                byte[] decryptedKey = cipher.doFinal(encryptedKey);
                // Keys produced by this class yield 16 decrypted bytes, that is a 128-bit AES key.
                this.secretKey = new SecretKeySpec(decryptedKey, 0, decryptedKey.length, "AES");
            } else {
                keyError = true;
            }
        } else {
            keyError = true;
        }
    }


    private void loadKeyStore() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android Keystore is opened with a null load parameter rather than an input stream or
        // password.
        keyStore.load(null);
    }
}
