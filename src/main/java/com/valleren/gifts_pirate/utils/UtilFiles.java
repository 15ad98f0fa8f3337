package com.valleren.gifts_pirate.utils;

import android.net.Uri;

import com.valleren.gifts_pirate.App;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the downloaded sounds: where they live, how they are named, and quiet closing.
 */
public final class UtilFiles {

    private UtilFiles() {
    }

    /**
     * The last path segment of the URL, without query or fragment; for example
     * "https://host/sounds/coin.mp3?v=2" gives "coin.mp3".
     */
    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            // No path: fall back to the text after the last slash.
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        return name;
    }

    /**
     * Persistent folder for downloaded files, inside the app's private files folder.
     */
    public static File getAppDataDirectory() {
        File dir = App.getApp().getFilesDir();
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * Folder for temporary files, which the system may clear.
     */
    public static File getAppCacheDir() {
        File dir = App.getApp().getCacheDir();
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * A failed copy removes the partial target, so it is not taken for a complete file.
     */
    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
        } catch (IOException e) {
            closeOutputStream(out);
            dst.delete();
            throw e;
        } finally {
            closeInputStream(in);
            closeOutputStream(out);
        }
    }

    /**
     * Null-safe and quiet; closing an already closed stream does nothing.
     */
    public static void closeOutputStream(OutputStream stream) {
        closeQuietly(stream);
    }

    public static void closeInputStream(InputStream stream) {
        closeQuietly(stream);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do
        }
    }
}
