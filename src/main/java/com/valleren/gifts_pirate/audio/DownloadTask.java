/*
 * Background task that fetches every listed sound not yet present in the app data directory. Each
 * file is streamed into the cache directory in 1024-byte chunks, and the data-directory file is
 * written only after the whole stream has been read. A failure is swallowed inside downloadFile,
 * so the loop moves on to the next entry.
 */
package com.valleren.gifts_pirate.audio;

import android.os.AsyncTask;

import com.valleren.gifts_pirate.utils.UtilFiles;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class DownloadTask extends AsyncTask<Void, Void, Void> {
    private static final String LOG_TAG = "DownloadTask";
    private List<FileInfo> list;

    public DownloadTask(List<FileInfo> list) {
        this.list = list;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (FileInfo info : list) {
            if (!info.getFile().exists()) {
                downloadFile(info);
            }
        }
        return null;
    }

    private void downloadFile(FileInfo fileInfo) {
        InputStream inputStream = null;

        /**
         * Writes the downloaded data to the cache file, which is then
         * copied to the app data directory
         */
        OutputStream outputStream = null;
        try {
            /**
             * Process the URL format
             */
            URL url = new URL(fileInfo.getURL());

            /**
             * Create the connection
             */
            URLConnection connection = url.openConnection();
            connection.connect();
            inputStream = new BufferedInputStream(url.openStream(), 8192);
            outputStream = new FileOutputStream(fileInfo.getCacheFile());

            byte data[] = new byte[1024];
            int count = 0;
            while ((count = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, count);
            }
            outputStream.flush();
            // Closing before the copy makes sure all bytes have reached the cache file before it
            // is read. The finally block closes the stream again on every path.
            UtilFiles.closeOutputStream(outputStream);
            UtilFiles.copyFile(fileInfo.getCacheFile(), fileInfo.getFile());
        } catch (Exception e) {
            // download failures are ignored
        } finally {
            UtilFiles.closeInputStream(inputStream);
            UtilFiles.closeOutputStream(outputStream);
        }
    }
}
