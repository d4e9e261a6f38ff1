/*
 * get makes a new instance on each call, pointing at cache/ACache and creating that folder, so
 * instances share data only through the files. putList serialises an ArrayList copy of the list to
 * a file named by the key. getAsList reads it back, or returns null when the file is absent or
 * unreadable. clear deletes every file in the folder. I/O failures are logged through Timber, not
 * thrown.
 */
package com.solranex.ceramicgiftpurchasing.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;

/**
 * A small cache on disk: one file per key under the app's cache folder, holding a serialised list.
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void putList(String key, List list) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, key)));
            // Copying into an ArrayList makes the top object Serializable whatever list type the
            // caller passed. Each element still must be, or writeObject throws an IOException that
            // is only logged.
            out.writeObject(new ArrayList(list));
        } catch (IOException e) {
            Timber.d("ACache putList " + key + ": " + e);
        } finally {
            close(out);
        }
    }

    public List getAsList(String key) {
        File file = new File(cacheDir, key);
        // A missing key gives null, not an empty list, so callers must check for null.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return (List) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Timber.d("ACache getAsList " + key + ": " + e);
            return null;
        } finally {
            close(in);
        }
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
