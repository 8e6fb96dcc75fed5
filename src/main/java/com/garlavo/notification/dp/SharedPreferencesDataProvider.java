/*
 * Stores one Serializable object per named store in Android SharedPreferences, as Base64 text of
 * its Java serialization bytes. The constructor binds to the application context and, if asked,
 * wipes the store when the saved version string differs from the given one. readData and writeData
 * each start an AsyncTask that does the work off the main thread and reports to the listener on
 * the main thread. Starting a new task cancels the pending one of the same kind, so only the
 * latest request of each kind calls back. Reads and writes take the same class-level lock, so they
 * never overlap.
 */
package com.garlavo.notification.dp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;

import com.garlavo.notification.utils.ILog;
import com.garlavo.notification.utils.NotificationLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SharedPreferencesDataProvider implements IDataProvider {

    /**
     * Created on first use by getLogger and shared by all instances.
     */
    private static ILog logger;
    /**
     * databaseName is appended to this to form the preferences file name, e.g. "orders" gives
     * S_PREFERENCES_DATA_NAME_orders.
     */
    private static final String S_PREFERENCES_DATA_NAME = "S_PREFERENCES_DATA_NAME_";
    /**
     * Key holding the Base64 text of the serialized object; if it is absent, nothing is stored.
     */
    private static final String S_PREFERENCES_DATA_KEY_DATA = "S_PREFERENCES_DATA_KEY_DATA";
    /**
     * Key holding the version string that checkDataVersion compares against.
     */
    private static final String S_PREFERENCES_DATA_KEY_DATABASE_VERSION = "S_PREFERENCES_DATA_KEY_DATABASE_VERSION";

    private final Context context;
    private final String databaseName;
    /**
     * Latest read task, kept so the next readData call can cancel it.
     */
    private DataReadTask readTask;
    /**
     * Latest write task, kept so the next writeData call can cancel it.
     */
    private DataWriteTask writeTask;

    private static ILog getLogger() {
        if (logger == null) {
            logger = new NotificationLogger("SharedPreferencesDataProvider");
        }
        return logger;
    }

    public SharedPreferencesDataProvider(Context context, String databaseName, String databaseVersion, boolean needCheckDir) {
        getLogger().info("shared preferences data provider instance created. [context:{}, databaseName:{}, databaseVersion:{}, needCheckDir:{}]", context, databaseName, databaseVersion, needCheckDir);
        // Holds the application context rather than the caller's, since it lives as long as the
        // process and the tasks may outlive an activity.
        this.context = context.getApplicationContext();
        this.databaseName = databaseName;
        // When needCheckDir is false, existing data is kept whatever version wrote it.
        if (needCheckDir) {
            checkDataVersion(databaseVersion);
        }
    }

    /**
     * A stored version of null (first run) counts as different, so the store is cleared and the
     * version written. The clear removes every key, the old data included, and commit applies it
     * synchronously before the constructor returns. databaseVersion must be non-null because
     * equals is called on it.
     */
    protected void checkDataVersion(String databaseVersion) {
        getLogger().info("checkDataVersion. [databaseVersion:{}]", databaseVersion);
        SharedPreferences sharedPreferences = getSharePreferences();
        if (databaseVersion.equals(sharedPreferences.getString(S_PREFERENCES_DATA_KEY_DATABASE_VERSION, null))) {
            getLogger().info("checkDataVersion, same version, return.");
            return;
        }
        getLogger().info("checkDataVersion, NOT same version, clear old data.");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putString(S_PREFERENCES_DATA_KEY_DATABASE_VERSION, databaseVersion);
        editor.commit();
    }

    /**
     * Each databaseName maps to its own private file, so providers with different names never see
     * each other's data.
     */
    protected SharedPreferences getSharePreferences() {
        return context.getSharedPreferences(S_PREFERENCES_DATA_NAME + databaseName, Context.MODE_PRIVATE);
    }

    @Override
    public void readData(OnDataReadListener listener) {
        getLogger().info("readData called. [listener:{}]", listener);
        // A read with no listener could deliver nowhere, so no task is started.
        if (listener == null) {
            getLogger().info("readData returned. [listener:Null]");
            return;
        }
        // The older task's listener is not notified after this cancel, even if its read finishes.
        if (readTask != null) {
            readTask.cancel(true);
        }
        readTask = new DataReadTask(listener);
        readTask.execute();
    }

    @Override
    public void writeData(final Serializable object, OnDataWriteListener listener) {
        getLogger().info("writeData called. [object:{}, listener:{}]", object, listener);
        // A null object is rejected before any task exists, so the listener never gets a callback.
        if (object == null) {
            getLogger().error("object is null or not Serializable, return");
            return;
        }
        // The older write may already have committed; cancelling it only suppresses its callback.
        if (writeTask != null) {
            writeTask.cancel(true);
        }
        writeTask = new DataWriteTask(object, listener);
        writeTask.execute();
    }

    /**
     * Removes every key, the version entry included.
     */
    private void deleteData() {
        getLogger().info("deleteData called.");
        getSharePreferences().edit().clear().commit();
    }

    private class DataReadTask extends AsyncTask<Void, Void, Object> {

        private final OnDataReadListener listener;

        public DataReadTask(OnDataReadListener listener) {
            this.listener = listener;
        }

        @Override
        protected Object doInBackground(Void... params) {
            // Runs on the background thread; the result, possibly null, is handed to onPostExecute
            // on the main thread.
            return readFromFile();
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            getLogger().info("[DataReadTask onPostExecute, result:{}]", object);
            if (isCancelled()) {
                getLogger().warn("[DataReadTask canceled");
                return;
            }
            if (listener != null) {
                // The listener gets null both when nothing is stored and when decoding failed, and
                // cannot tell these apart.
                listener.onDataRead(object);
            }
        }

        protected Object readFromFile() {
            // The timestamp only tags the log lines before and after the lock, so a wait can be
            // matched with its later start.
            long tempCode = System.currentTimeMillis();
            getLogger().info("[DataReadTask tempCode:{}] reading object from file, maybe need wait.", tempCode);
            // Shares its lock with FileDataProvider so reads and writes are serialized across providers
            synchronized (FileDataProvider.class) {
                getLogger().info("[DataReadTask tempCode:{}] reading object from file.", tempCode);
                ObjectInputStream ois = null;
                Object result = null;
                try {
                    String encodedData = getSharePreferences().getString(S_PREFERENCES_DATA_KEY_DATA, null);
                    // With no stored string, the result stays null and no stream is opened.
                    if (encodedData != null) {
                        // This reverses writeToFile's Base64.DEFAULT encoding. The bytes are a
                        // Java serialization stream, so if the stored class can't be loaded or no
                        // longer matches, readObject throws, which is logged and gives null.
                        byte[] data = Base64.decode(encodedData, Base64.DEFAULT);
                        ois = new ObjectInputStream(new ByteArrayInputStream(data));
                        result = ois.readObject();
                    }
                } catch (ClassNotFoundException cne) {
                    getLogger().error("DataReadTask read file failed. [exception:{}]", cne);
                } catch (IOException e) {
                    getLogger().error("DataReadTask read file failed. [exception:{}]", e);
                } finally {
                    if (ois != null) {
                        try {
                            getLogger().info("DataReadTask close stream.");
                            ois.close();
                        } catch (IOException e) {
                            getLogger().error("DataReadTask close stream failed. [exception:{}]", e);
                        }
                    }
                }
                return result;
            }
        }
    }

    private class DataWriteTask extends AsyncTask<Void, Void, Boolean> {

        private final Serializable object;
        private final OnDataWriteListener listener;

        public DataWriteTask(Serializable object, OnDataWriteListener listener) {
            this.object = object;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // This Boolean is exactly what onDataWrite receives.
            return writeToFile(object);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            getLogger().info("[DataWriteTask onPostExecute, result:{}]", result);
            if (isCancelled()) {
                getLogger().warn("[DataWriteTask canceled");
                return;
            }
            if (listener != null) {
                listener.onDataWrite(result);
            }
        }

        private boolean writeToFile(Serializable object) {
            long tempCode = System.currentTimeMillis();
            getLogger().info("[DataWriteTask tempCode:{}] writing object to file, maybe need wait.", tempCode);
            // Shares its lock with FileDataProvider so reads and writes are serialized across providers
            synchronized (FileDataProvider.class) {
                getLogger().info("[DataWriteTask tempCode:{}] writing object to file.", tempCode);
                ByteArrayOutputStream bos = null;
                ObjectOutputStream oos;
                if (object == null) {
                    deleteData();
                    return false;
                }
                try {
                    bos = new ByteArrayOutputStream();
                    oos = new ObjectOutputStream(bos);
                    oos.writeObject(object);
                    // The flush pushes buffered serialization bytes into bos; without it,
                    // toByteArray could return an incomplete stream.
                    oos.flush();

                    byte[] data = bos.toByteArray();
                    if (data == null) {
                        return false;
                    }
                    // Base64.DEFAULT adds line breaks, which readFromFile's decode with the same
                    // flag accepts.
                    String encodeData = new String(Base64.encode(data, Base64.DEFAULT));
                    // The result of commit is ignored, so true is returned once the edit is
                    // submitted, not once it is known to be saved.
                    getSharePreferences().edit().putString(S_PREFERENCES_DATA_KEY_DATA, encodeData).commit();
                    getLogger().info("DataWriteTask write file correctly.");
                    return true;
                } catch (IOException e) {
                    getLogger().error("DataWriteTask write file failed. [exception:{}]", e);
                    return false;
                } finally {
                    if (bos != null) {
                        try {
                            getLogger().info("DataWriteTask close stream.");
                            bos.close();
                        } catch (IOException e) {
                            getLogger().error("DataWriteTask close stream failed. [exception:{}]", e);
                        }
                    }
                }
            }
        }
    }
}
