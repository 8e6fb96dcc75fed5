/*
 * Keeps a single Serializable object in one file under the app's files directory, using Java
 * object serialization on AsyncTask threads. The constructor builds the directory path and creates
 * the directory if needed. When asked, it also starts a background task that deletes every other
 * entry there. readData and writeData each cancel the earlier task of the same kind and start a
 * new one. Results reach the listener in onPostExecute unless the task was cancelled. All
 * directory and file work in the three tasks locks FileDataProvider.class, so cleanup, reads and
 * writes from any instance never interleave.
 */
package com.garlavo.notification.dp;

import android.content.Context;
import android.os.AsyncTask;

import com.garlavo.notification.utils.ILog;
import com.garlavo.notification.utils.NotificationLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileDataProvider implements IDataProvider {
    /**
     * Shared by the static nested tasks and created on first use through getLogger().
     */
    private static ILog logger;

    private static ILog getLogger() {
        if (logger == null) {
            logger = new NotificationLogger("FileDataProvider");
        }
        return logger;
    }

    /**
     * Only the latest read and write tasks are tracked, so a new call can cancel the previous one
     * of the same kind.
     */
    private DataReadTask readTask;
    private DataWriteTask writeTask;
    private final File savedFile;

    /**
     * The cleanup task is started before savedFile is resolved and runs in the background. It
     * keeps only savedFileName in mainDir; with autoCleanDir false, other files in the directory
     * are left alone.
     */
    public FileDataProvider(Context context, String mainDir, String savedFileName, boolean autoCleanDir) {
        getLogger().info("file data provider instance created. [context:{}, databaseName:{}, databaseVersion:{}, needCheckDir:{}]", context, mainDir, savedFileName, autoCleanDir);
        File savedFilePath = getSavedFilePath(context, mainDir);
        if (autoCleanDir) {
            DirCheckTask checkTask = new DirCheckTask(savedFilePath, savedFileName);
            checkTask.execute();
        }
        savedFile = getSerializedFile(savedFilePath, savedFileName);
        getLogger().info("thread start called");
    }

    protected File getSavedFilePath(Context context, String mainDir) {
        // Example: mainDir "alerts" gives <filesDir>/alerts; the directory is not created here but
        // in getSerializedFile.
        File file = new File(context.getFilesDir().getAbsolutePath() + "/" + mainDir);
        getLogger().info("Saved file path:{}", file);
        return file;
    }

    @Override
    public void readData(OnDataReadListener listener) {
        getLogger().info("readData called. [listener:{}]", listener);
        // With no listener the read is skipped entirely, because its result would have nowhere to
        // go.
        if (listener == null) {
            getLogger().info("readData returned. [listener:Null}]");
            return;
        }
        if (this.readTask != null) {
            // Cancelling the earlier read stops its result from reaching its listener, so only the
            // newest read reports back.
            this.readTask.cancel(true);
        }
        this.readTask = new DataReadTask(this.savedFile, listener);
        this.readTask.execute();
    }

    @Override
    public void writeData(Serializable data, OnDataWriteListener listener) {
        getLogger().info("writeData called. [object:{}, listener:{}]", data, listener);
        // A null object ends the call without writing, and without notifying the listener.
        if (data == null) {
            getLogger().error("object is null or not Serializable, return");
            return;
        }
        if (this.writeTask != null) {
            // A cancelled earlier write that has not yet taken the lock never writes. If it is
            // already writing, its listener is not told the result.
            this.writeTask.cancel(true);
        }
        this.writeTask = new DataWriteTask(data, this.savedFile, listener);
        this.writeTask.execute();
    }

    protected File getSerializedFile(File savedFilePath, String savedFileName) {
        // A null directory yields a null file. The read task then reports null, and the write task
        // would fail when it dereferences the file.
        if (savedFilePath == null) {
            return null;
        }
        // Creates the whole directory chain when missing, so the later write only has to create
        // the file itself.
        if (!savedFilePath.exists()) {
            savedFilePath.mkdirs();
        }
        return new File(savedFilePath.getAbsolutePath() + "/" + savedFileName);
    }

    /**
     * Deletes only an existing, writable file; otherwise it just logs, so callers get no failure
     * signal.
     */
    private static void deleteFile(File file) {
        getLogger().info("deleteFile called. [file:{}]", file);
        if (file != null && file.exists()) {
            if (file.canWrite()) {
                file.delete();
                getLogger().info("file is deleted.");
            } else {
                getLogger().error("file is not writable.");
            }
        } else {
            getLogger().info("file is null or does not exist. return");
        }
    }

    /**
     * Background task that empties a directory except for one named entry.
     */
    private static final class DirCheckTask extends AsyncTask<Void, Void, Void> {

        private final File dir;
        private final String fileName;

        public DirCheckTask(File dir, String fileName) {
            this.dir = dir;
            this.fileName = fileName;
        }

        @Override
        protected Void doInBackground(Void... params) {
            cleanDir(dir, fileName);
            return null;
        }

        private void cleanDir(File dir, String leftFileName) {
            getLogger().info("check dir called. [dir:{}, leftFileName:{}]", dir, leftFileName);
            // A missing directory, a plain file in place of the directory, or no name to keep all
            // end the cleanup without touching anything.
            if (dir == null || !dir.exists() || !dir.isDirectory() || leftFileName == null) {
                return;
            }
            // Holds the same class lock as reads and writes, so the listing and deletions never
            // overlap a file access.
            synchronized (FileDataProvider.class) {
                File[] files = dir.listFiles();
                if (files == null || files.length <= 0) {
                    getLogger().info("no file in dir, return");
                    return;
                }
                for (File file : files) {
                    getLogger().info("check file. [file:{}]", file);
                    // Example: with data.ser and old.ser present and fileName "data.ser", only
                    // old.ser is deleted.
                    if (leftFileName.equals(file.getName())) {
                        getLogger().info("do nothing for this file, will only left this file.");
                    } else {
                        deleteFile(file);
                    }
                }
            }
        }
    }

    /**
     * Deserialises the saved file on a background thread and hands the object to the listener on
     * the main thread.
     */
    private static final class DataReadTask extends AsyncTask<Void, Void, Object> {

        private final File file;
        private final OnDataReadListener listener;

        public DataReadTask(File file, OnDataReadListener listener) {
            this.listener = listener;
            this.file = file;
        }

        @Override
        protected Object doInBackground(Void... params) {
            return readObjectFromFile();
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // The listener gets null whenever the file is missing or unreadable or deserialisation
            // throws, and cannot tell these cases apart.
            if (!isCancelled() && this.listener != null) {
                this.listener.onDataRead(object);
            }
        }

        protected Object readObjectFromFile() {
            // The timestamp pairs the "maybe need wait" log line with the one after the lock is
            // taken, showing how long the read waited.
            long tempCode = System.currentTimeMillis();
            getLogger().info("[tempCode:{}] reading object from file, maybe need wait.", tempCode);
            synchronized (FileDataProvider.class) {
                getLogger().info("[tempCode:{}] reading object from file.", tempCode);
                Object ret = null;
                if (this.file != null && this.file.canRead()) {
                    FileInputStream fileStream = null;
                    ObjectInputStream stream = null;
                    try {
                        fileStream = new FileInputStream(this.file);
                        stream = new ObjectInputStream(fileStream);
                        ret = stream.readObject();
                    } catch (IOException exception) {
                        getLogger().error("read file failed. [exception:{}]", exception);
                    } catch (ClassNotFoundException e) {
                        getLogger().error("read file failed. [exception:{}]", e);
                    } finally {
                        // Closing the object stream also closes the file stream it wraps; the file
                        // stream is closed directly only when the wrapper was never built.
                        if (stream != null) {
                            try {
                                getLogger().info("close stream.");
                                stream.close();
                            } catch (IOException exception) {
                                getLogger().error("close stream failed. [exception:{}]", exception);
                            }
                        } else if (fileStream != null) {
                            try {
                                fileStream.close();
                            } catch (IOException exception) {
                                getLogger().error("close stream failed. [exception:{}]", exception);
                            }
                        }
                    }
                } else {
                    getLogger().info("file does not exist or is not readable. return.");
                }
                return ret;
            }
        }
    }

    /**
     * Serialises one object into the file on a background thread and reports success to the
     * listener on the main thread.
     */
    private static final class DataWriteTask extends AsyncTask<Void, Void, Boolean> {
        private final Serializable object;
        private final File file;
        private final OnDataWriteListener listener;

        public DataWriteTask(Serializable object, File file, OnDataWriteListener listener) {
            this.object = object;
            this.file = file;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return writeObjectToFile(this.object);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            notifyResult(aBoolean);
        }

        /**
         * The listener receives the Boolean from doInBackground; true means the object was fully
         * written and flushed.
         */
        protected void notifyResult(Boolean result) {
            super.onPostExecute(result);
            if (!isCancelled() && this.listener != null) {
                this.listener.onDataWrite(result);
            }
        }

        private boolean writeObjectToFile(Serializable object) {
            long tempCode = System.currentTimeMillis();
            getLogger().info("[tempCode:{}] writing object to file, maybe need wait.", tempCode);
            synchronized (FileDataProvider.class) {
                getLogger().info("[tempCode:{}] writing object to file.", tempCode);
                if (object != null) {
                    // The file is created first; if that fails, the write returns false without
                    // opening any stream.
                    if (!this.file.exists()) {
                        getLogger().info("file does not exist, create file. [file:{}]", this.file);
                        try {
                            this.file.createNewFile();
                        } catch (IOException exception) {
                            getLogger().error("create file failed. return. [exception:{}]", exception);
                            return false;
                        }
                    }
                    FileOutputStream fileStream = null;
                    ObjectOutputStream stream = null;
                    try {
                        // Opening the output stream truncates the file, so it always holds only
                        // the most recently written object.
                        fileStream = new FileOutputStream(this.file);
                        stream = new ObjectOutputStream(fileStream);
                        stream.writeObject(object);
                        stream.flush();
                        getLogger().info("write file correctly.");
                        // The finally block still closes the stream before this true value is
                        // returned.
                        return true;
                    } catch (IOException exception) {
                        getLogger().error("write file failed. [exception:{}]", exception);
                    } finally {
                        if (stream != null) {
                            try {
                                getLogger().info("close stream.");
                                stream.close();
                            } catch (IOException exception) {
                                getLogger().error("close stream failed. [exception:{}]", exception);
                            }
                        } else if (fileStream != null) {
                            try {
                                fileStream.close();
                            } catch (IOException exception) {
                                getLogger().error("close stream failed. [exception:{}]", exception);
                            }
                        }
                    }
                    // Reached only after an IOException while writing, so the listener receives
                    // false.
                    return false;
                } else {
                    // A null object deletes the saved file instead of writing it, and the result
                    // is still false.
                    deleteFile(this.file);
                }
                return false;
            }
        }
    }

}
