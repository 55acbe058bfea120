/*
 * Base activity for the video ad screens, which exposes their common views as public fields. A
 * subclass sets its layout and then calls findBaseView to fill the fields.
 */
package com.torvalia.ptgapi.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torvalia.ptgapi.component.videoplayer.NiceVideoPlayer;
import com.torvalia.ptgapi.utils.ResourceUtil;

/**
 * The video ad screens: the views of their layout, found by name once the layout is set.
 */
public class PtgBaseVideoActivity extends Activity {

    public Context context;

    public NiceVideoPlayer niceVideoPlayer;
    public ImageView ptg_cover, ptg_top_mute, ptg_close, ptg_reward_ad_icon;
    public ProgressBar ptg_reward_playable_loading;
    public TextView ptg_countdown, ptg_reward_ad_appname, ptg_comment_vertical, ptg_reward_ad_download;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so context is null before then.
        context = this;
    }

    /**
     * Must run after setContentView, since findViewById searches only the current content. A view
     * missing from the layout leaves its field null, so subclasses must check before use.
     */
    public void findBaseView() {
        niceVideoPlayer = findViewById(ResourceUtil.getId(this, "ptg_video_player"));
        ptg_cover = findViewById(ResourceUtil.getId(this, "ptg_cover"));
        ptg_top_mute = findViewById(ResourceUtil.getId(this, "ptg_top_mute"));
        ptg_close = findViewById(ResourceUtil.getId(this, "ptg_close"));
        ptg_reward_ad_icon = findViewById(ResourceUtil.getId(this, "ptg_reward_ad_icon"));
        ptg_reward_playable_loading = findViewById(ResourceUtil.getId(this, "ptg_reward_playable_loading"));
        ptg_countdown = findViewById(ResourceUtil.getId(this, "ptg_countdown"));
        ptg_reward_ad_appname = findViewById(ResourceUtil.getId(this, "ptg_reward_ad_appname"));
        ptg_comment_vertical = findViewById(ResourceUtil.getId(this, "ptg_comment_vertical"));
        ptg_reward_ad_download = findViewById(ResourceUtil.getId(this, "ptg_reward_ad_download"));
    }
}
