/*
 * Holds four key strings in a DataType.KeyData and moves them between memory and files or streams
 * with Java serialization. encrypt builds an instance from keys the native NeuPlayer library
 * generates for a password, loading and initializing that library once per process under a lock.
 * read accepts only this class, KeyData and String from the stream, and write deletes a partly
 * written file when writing fails. The getters and chainable setters read and change the one
 * KeyData in place.
 */
package com.garlavo.media.control;

import android.content.Context;

import com.garlavo.media.core.DataType;
import com.garlavo.media.core.NeuPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;

public class MediaEncryption implements Serializable {

    /**
     * Fixed, so streams written earlier stay readable as long as the fields remain compatible.
     */
    private static final long serialVersionUID = -548492387678694058L;

    /**
     * Process-wide flags, each set only once its native step succeeds; a failed step leaves its
     * flag false, so the next call tries it again.
     */
    private static boolean libraryLoaded;
    private static boolean initialized;

    private final DataType.KeyData keyData;

    public MediaEncryption() {
        this((DataType.KeyData) null);
    }

    private MediaEncryption(DataType.KeyData keyData) {
        // A null KeyData is replaced by a new default one, so keyData is never null and the
        // getters never throw on it.
        this.keyData = keyData != null ? keyData : new DataType.KeyData();
    }

    public static MediaEncryption encrypt(Context context, String password) {
        context = context.getApplicationContext();
        // If native setup fails, null is passed and the constructor substitutes a default KeyData,
        // so the caller gets an instance rather than an exception; a null password becomes "".
        return new MediaEncryption(ensureNativeReady(context) ? NeuPlayer.generateKeyData(password == null ? "" : password) : null);
    }

    public static MediaEncryption read(File file) throws IOException, ClassNotFoundException {
        FileInputStream in = new FileInputStream(file);
        try {
            // Close errors are swallowed so they cannot hide the result or the exception from
            // reading.
            return read(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // Ignored.
            }
        }
    }

    public static MediaEncryption read(InputStream inputStream) throws IOException, ClassNotFoundException {
        ObjectInputStream input = null;
        try {
            input = new ObjectInputStream(inputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!name.equals(MediaEncryption.class.getName())
                            && !name.equals(DataType.KeyData.class.getName())
                            && !name.equals(String.class.getName())) {
                        throw new InvalidClassException(name, "Unexpected serialized class");
                    }
                    return super.resolveClass(desc);
                }
            };
            return (MediaEncryption) input.readObject();
        } finally {
            if (input != null) {
                try {
                    // Closing the ObjectInputStream also closes the caller's stream.
                    input.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }
    }

    public void write(File file) throws IOException {
        // success turns true only after write returns, so any exception leaves it false and the
        // finally block deletes the file.
        boolean success = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            write(out);
            success = true;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
            if (!success) {
                file.delete();
            }
        }
    }

    public void write(OutputStream outputStream) throws IOException {
        ObjectOutputStream output = null;
        try {
            output = new ObjectOutputStream(outputStream);
            // Closing the ObjectOutputStream afterwards also closes the caller's stream.
            output.writeObject(this);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }
    }

    public String getPublicKey() {
        return this.keyData.publicKey;
    }

    /**
     * Setters change the shared KeyData in place and return this, so calls can be chained.
     */
    public MediaEncryption setPublicKey(String publicKey) {
        this.keyData.publicKey = publicKey;
        return this;
    }

    public String getDeviceKey() {
        return this.keyData.deviceKey;
    }

    public MediaEncryption setDeviceKey(String deviceKey) {
        this.keyData.deviceKey = deviceKey;
        return this;
    }

    public String getPrivateKey() {
        return this.keyData.privateKey;
    }

    public MediaEncryption setPrivateKey(String privateKey) {
        this.keyData.privateKey = privateKey;
        return this;
    }

    public String getDecryptKey() {
        return this.keyData.decryptKey;
    }

    public MediaEncryption setDecryptKey(String decryptKey) {
        this.keyData.decryptKey = decryptKey;
        return this;
    }

    /**
     * Package-private and returns the live KeyData, not a copy, so changes made through it show up
     * in this object.
     */
    DataType.KeyData getKeyData() {
        return this.keyData;
    }

    /**
     * synchronized, so two threads cannot load or initialize at once; loading must succeed before
     * init is attempted.
     */
    private static synchronized boolean ensureNativeReady(Context context) {
        if (!libraryLoaded) {
            if (!NeuPlayer.loadLibrary(context)) {
                return false;
            }
            libraryLoaded = true;
        }

        if (!initialized) {
            if (!NeuPlayer.init()) {
                return false;
            }
            initialized = true;
        }

        return true;
    }
}
