/*
 * Maps a sound URL to a local file name, placed either in the app data directory or in the cache
 * directory. The name is derived from the URL alone, so URLs that yield the same name share one
 * local file.
 */
package com.valleren.gifts_pirate.audio;

import com.valleren.gifts_pirate.utils.UtilFiles;

import java.io.File;

public class FileInfo {
    private String URL;
    private String filename;

    public FileInfo(String URL) {
        this.URL = URL;
        filename = UtilFiles.getFileName(URL);
    }

    String getURL() {
        return URL;
    }

    File getFile() {
        return new File(UtilFiles.getAppDataDirectory(), filename);
    }

    File getCacheFile() {
        return new File(UtilFiles.getAppCacheDir(), filename);
    }

    public boolean isCached() {
        return getFile().exists();
    }

    @Override
    public String toString() {
        return "FileInfo{" +
                "URL='" + URL + '\'' +
                '}';
    }
}
