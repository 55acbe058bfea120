/*
 * Plays a url through a MediaPlayer drawn on a full-size SurfaceView, with the controller view
 * stacked over it. The controller passes the url in through setUp. start then creates the
 * MediaPlayer, registers this view with NiceVideoPlayerManager so that any other player is
 * released, and prepares asynchronously; when preparing finishes, playback begins and both the
 * controller and the outside listener are told. The surface callback and start each attach the
 * display, whichever runs second finding the other ready. release frees the MediaPlayer so that a
 * later start builds a new one.
 */
package com.torvalia.ptgapi.component.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.utils.Logger;

/**
 * Plays the url its controller sets on a MediaPlayer, shown on a surface under the controller.
 * start prepares and plays; the MediaPlayer lives until release.
 */
public class NiceVideoPlayer extends FrameLayout {

    private final SurfaceView surfaceView;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed.
     */
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private PtgVideoPlayerController controller;
    private String url;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Covers a player created before the surface existed: it gets its display here
                // instead of in start.
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    // Detaches the display so the player stops drawing to a surface that is gone;
                    // a new surface reattaches it in surfaceCreated.
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setUp(String url) {
        this.url = url;
    }

    public void setController(PtgVideoPlayerController controller) {
        // A previous controller is removed so that two overlays never stack.
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        // The controller needs this reference before its setUrl can reach setUp.
        controller.setNiceVideoPlayer(this);
        // Added after the surface view, so it is drawn above the video.
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    /**
     * Plays once prepared; a player already started keeps going.
     */
    public void start() {
        if (mediaPlayer != null) {
            // The MediaPlayer stays non-null from here until release, which makes repeated start
            // calls no-ops, including after a failed setDataSource.
            return;
        }
        // Runs before the new MediaPlayer exists, so the previous player is released first; the
        // manager does nothing when this view is already current.
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts in the callback because prepareAsync returns before the media is
                // ready.
                mp.start();
                if (controller != null) {
                    controller.onPlaying(mp);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (controller != null) {
                    // Completion stops the controller's progress polling.
                    controller.onStopped();
                }
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.e("NiceVideoPlayer", url + ": " + e);
        }
    }

    public void pause() {
        // isPlaying keeps this from acting while preparing or when already paused, so the
        // controller is only told on a real pause.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (controller != null) {
                controller.onStopped();
            }
        }
    }

    /**
     * Plays on after pause.
     */
    public void restart() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            if (controller != null) {
                controller.onPlaying(mediaPlayer);
            }
        }
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) {
            // MediaPlayer takes milliseconds as an int, so the long is narrowed.
            mediaPlayer.seekTo((int) position);
        }
    }

    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    void release() {
        // The controller stops polling first, because its progress runnable still holds this
        // MediaPlayer and would query it after release.
        if (controller != null) {
            controller.onStopped();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
