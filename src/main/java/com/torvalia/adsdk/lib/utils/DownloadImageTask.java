/*
 * Loads one image per start call: the download runs on a background thread and the result is
 * delivered on the main thread. Which constructor is used decides the target: an ImageView is
 * filled, or a Callback receives the bitmap. On failure only a Callback hears of it, and an
 * ImageView keeps what it showed. Each start call begins a new download, so two calls deliver
 * twice.
 */
package com.torvalia.adsdk.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Downloads an image off the main thread and hands it to an ImageView or a Callback on the main
 * thread. The context is the caller's application context; the download needs none.
 */
public class DownloadImageTask {

    /**
     * Each constructor sets exactly one of these two fields, and the other stays null.
     */
    private ImageView imageView;
    private Callback callback;

    public DownloadImageTask(Context context, ImageView imageView) {
        this.imageView = imageView;
    }

    public DownloadImageTask(Context context, Callback callback) {
        this.callback = callback;
    }

    /**
     * Same as start, under another name.
     */
    public void execute(String url) {
        start(url);
    }

    public void start(final String url) {
        ThreadUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // download throws for a non-200 answer, a network error or data that does not
                    // decode, and all of these go to the catch below.
                    final Bitmap bitmap = download(url);
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both null checks are needed because only one of the two targets is
                            // set.
                            if (imageView != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                            if (callback != null) {
                                callback.onLoad(bitmap);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // The failure is always logged. An ImageView target is left unchanged because
                    // only a Callback is told.
                    Logger.e("DownloadImageTask", url + ": " + e);
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    });
                }
            }
        });
    }

    private static Bitmap download(String url) throws IOException {
        // openGet has already disconnected and thrown when the status was not 200, so this point
        // is reached only with an open 200 response.
        HttpURLConnection connection = HttpUtils.openGet(url);
        // try-with-resources closes the stream before the finally block disconnects.
        try (InputStream in = connection.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode, which is turned into an
            // IOException so the caller's error path runs.
            if (bitmap == null) {
                throw new IOException("not an image");
            }
            return bitmap;
        } finally {
            connection.disconnect();
        }
    }

    public interface Callback {
        void onLoad(Bitmap bitmap);

        void onError(Exception error);
    }
}
