/*
 * Overlays a 0 to 100 seek bar on the player and, while playback runs, polls the MediaPlayer once
 * a second on the main looper to set the bar to position over duration. The player drives polling
 * through onPlaying and onStopped. setUrl forwards to the player, so setNiceVideoPlayer must
 * already have run.
 */
package com.torvalia.ptgapi.component.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * The player's controls: a seek bar that follows the playback, in percent, once a second.
 */
public class PtgVideoPlayerController extends FrameLayout {

    private final SeekBar seekBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NiceVideoPlayer player;
    private MediaPlayer mediaPlayer;

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            // A duration of 0 or less is skipped, which avoids dividing by zero; polling continues
            // regardless.
            if (mediaPlayer.getDuration() > 0) {
                // Computed in long so the product cannot overflow an int; a position of 30000 ms
                // in 120000 ms gives 25.
                seekBar.setProgress((int) (100L * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()));
            }
            handler.postDelayed(this, 1000);
        }
    };

    public PtgVideoPlayerController(Context context) {
        super(context);
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    /**
     * Set after the controller is given to its player.
     */
    public void setUrl(String url) {
        player.setUp(url);
    }

    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    void onPlaying(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        // Removing first keeps a single poller when onPlaying comes twice, for example after a
        // restart.
        handler.removeCallbacks(progressUpdate);
        handler.post(progressUpdate);
    }

    void onStopped() {
        handler.removeCallbacks(progressUpdate);
    }
}
