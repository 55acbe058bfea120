// Stand-in for the FileDownloader library: one download of a URL into a file.
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads its URL into its path (R) on a thread of its own once started, and tells the
 * listener on the main thread. B is the path.
 */
public class BaseDownloadTask {

    private final String url;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String path;
    private FileDownloadListener listener;

    BaseDownloadTask(String url) {
        this.url = url;
    }

    public BaseDownloadTask R(String path) {
        this.path = path;
        return this;
    }

    public String B() {
        return path;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.completed(BaseDownloadTask.this);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.error(BaseDownloadTask.this, e);
                        }
                    });
                }
            }
        }, "FileDownloader").start();
    }

    private void download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            final String etag = connection.getHeaderField("ETag");
            final int total = connection.getContentLength();
            post(new Runnable() {
                @Override
                public void run() {
                    // Always a fresh download from byte 0, with isContinue false; FileDownloader
                    // itself can resume a partly written file.
                    listener.connected(BaseDownloadTask.this, etag, false, 0, total);
                }
            });
            File file = new File(path);
            File folder = file.getParentFile();
            if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("can't create " + folder);
            }
            byte[] buffer = new byte[8192];
            int soFar = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    soFar += read;
                    final int progress = soFar;
                    // One progress callback per read of up to 8192 bytes; FileDownloader itself
                    // limits how often it reports progress.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.progress(BaseDownloadTask.this, progress, total);
                        }
                    });
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void post(Runnable runnable) {
        if (listener != null) {
            main.post(runnable);
        }
    }
}
