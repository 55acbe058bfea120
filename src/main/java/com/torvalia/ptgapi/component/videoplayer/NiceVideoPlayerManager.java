/*
 * Holds one global NiceVideoPlayer. Registering a different one releases the previous player
 * first, so only the latest started player keeps its MediaPlayer.
 */
package com.torvalia.ptgapi.component.videoplayer;

/**
 * Keeps the one player that plays, so that starting another or leaving the screen releases it.
 */
public class NiceVideoPlayerManager {

    private static final NiceVideoPlayerManager instance = new NiceVideoPlayerManager();
    private NiceVideoPlayer currentPlayer;

    public static NiceVideoPlayerManager instance() {
        return instance;
    }

    public void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        // Registering the current player again does nothing, so it never releases itself.
        if (currentPlayer != player) {
            releaseNiceVideoPlayer();
            currentPlayer = player;
        }
    }

    public void releaseNiceVideoPlayer() {
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }
    }
}
