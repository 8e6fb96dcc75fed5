/*
 * Holds keyed content in two stores: an in-memory map for any object, and a private app directory
 * with one Java-serialized file per id. onCreate must run before any other call, because it
 * creates both the map and the directory. Saving writes the object with ObjectOutputStream, and
 * loading reads it back, giving null when the file is absent or cannot be read as an object. The
 * "Quietly" variants print IOExceptions and then return null or do nothing. NLContents forwards
 * static calls to the registered instance.
 */
package com.garlavo.engine.application.manager;

import android.app.Application;
import android.content.Context;

import com.garlavo.engine.application.BaseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ContentManager extends BaseManager {

    /**
     * Collections.synchronizedMap lets single puts and gets come from different threads without
     * corrupting the HashMap. Null keys and values are allowed.
     */
    private Map<String, Object> contents;
    /**
     * Each id is used directly as a file name inside this directory, so an id must be a valid file
     * name.
     */
    private File contentDir;

    public static ContentManager getDefault() {
        return (ContentManager) BaseManager.NLManagers.getManager("lib.manager.content");
    }

    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
        contentDir = application.getDir("_nl_content_serializable_dir", Context.MODE_PRIVATE);
        contents = Collections.synchronizedMap(new HashMap<String, Object>());
    }

    public void setContent(String id, Object content) {
        contents.put(id, content);
    }

    /**
     * The cast is unchecked. A type mismatch appears as a ClassCastException where the caller
     * assigns the result, not here. An unknown id returns null.
     */
    public <T> T getContent(String id) {
        return (T)contents.get(id);
    }

    public void savePersistentContentQuietly(String id, Serializable content) {
        try {
            savePersistentContent(id, content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null content deletes the stored file instead of writing a null object, so a later load of
     * that id returns null. An existing file is overwritten.
     */
    public void savePersistentContent(String id, Serializable content) throws IOException {
        if (content == null) {
            deletePersistentContent(id);
            return;
        }

        FileOutputStream fileOut = null;
        ObjectOutputStream out = null;
        try {
            fileOut = new FileOutputStream(new File(contentDir, id));
            out = new ObjectOutputStream(fileOut);
            out.writeObject(content);
        } finally {
            // Closing the ObjectOutputStream also closes the file stream beneath it, so fileOut is
            // closed directly only when the object stream was never created.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // Ignore
                }
            } else if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }

    }

    public <T> T loadPersistentContentQuietly(String id, Class<? extends T> classType) {
        Object content = loadPersistentContentQuietly(id);
        // A stored object of another type returns null instead of throwing. For example, a stored
        // String requested with Integer.class yields null.
        if (content != null && classType.isAssignableFrom(content.getClass())) {
            return (T)content;
        } else {
            return null;
        }
    }

    public Object loadPersistentContentQuietly(String id) {
        Object content = null;
        try {
            content = loadPersistentContent(id);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    public Object loadPersistentContent(String id) throws IOException {
        Object content = null;
        File file = new File(contentDir, id);

        // A missing file, or a directory with that name, skips reading and returns null without an
        // exception.
        if (file.exists() && file.isFile()) {
            FileInputStream fileIn = null;
            ObjectInputStream in = null;
            try {
                fileIn = new FileInputStream(new File(contentDir, id));
                in = new ObjectInputStream(fileIn);
                content = in.readObject();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                } else if (fileIn != null) {
                    try {
                        fileIn.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            }
        }

        return content;
    }

    public boolean deletePersistentContent(String id) {
        File file = new File(contentDir, id);
        // Returns true when the file is already absent, so deleting an unknown id counts as
        // success. It returns false only when the delete fails.
        return !file.exists() || file.delete();
    }

    /**
     * Static shortcuts that look up the registered ContentManager on every call and forward to it.
     */
    public static final class NLContents {

        private NLContents() {

        }

        public static void setContent(String id, Object content) {
            getDefault().setContent(id, content);
        }

        public static <T> T getContent(String id) {
            return getDefault().getContent(id);
        }

        public static void savePersistentContentQuietly(String id, Serializable content) {
            getDefault().savePersistentContentQuietly(id, content);
        }

        public static void savePersistentContent(String id, Serializable content) throws IOException {
            getDefault().savePersistentContent(id, content);
        }

        public static <T> T loadPersistentContentQuietly(String id, Class<? extends T> classType) {
            return getDefault().loadPersistentContentQuietly(id, classType);
        }

        public static Object loadPersistentContentQuietly(String id) {
            return getDefault().loadPersistentContentQuietly(id);
        }

        public static Object loadPersistentContent(String id) throws IOException {
            return getDefault().loadPersistentContent(id);
        }

        public static boolean deletePersistentContent(String id) {
            return getDefault().deletePersistentContent(id);
        }

    }
}
