/*
 * Extracts a frame from a video url on a background thread and delivers it, or null on any
 * failure, to the listener on the main thread.
 */
package com.torvalia.ptgapi.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.ThreadUtils;

import java.util.HashMap;

public class MediaUtils {

    /**
     * Takes a frame of the video off the main thread and hands it over on the main thread; null
     * when the video gives none.
     */
    public static void getImageForVideo(final String videoUrl, final OnLoadVideoImageListener listener) {
        ThreadUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // The header-map overload is the one that accepts network urls; the empty map
                    // adds no request headers.
                    retriever.setDataSource(videoUrl, new HashMap<String, String>());
                    // With no time given, the retriever picks a representative frame itself.
                    frame = retriever.getFrameAtTime();
                } catch (Exception e) {
                    Logger.e("MediaUtils", videoUrl + ": " + e);
                } finally {
                    try {
                        // Release has its own try so that a failure there cannot skip the
                        // callback.
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                // A final copy is needed for the capture by the main-thread runnable.
                final Bitmap bitmap = frame;
                ThreadUtils.runMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadImage(bitmap);
                    }
                });
            }
        });
    }

    public interface OnLoadVideoImageListener {
        void onLoadImage(Bitmap bitmap);
    }
}
