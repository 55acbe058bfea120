/*
 * Plays a rewarded video ad full screen and reports each ad event to the RewardMessageHandler
 * singleton. onCreate reads the ad fields from the launching Intent, picks the layout, wires the
 * mute and action buttons, then starts the player, whose prepared and completion callbacks drive
 * what is visible. For APP ads the action button downloads an APK into the app's external files
 * folder and then becomes an install button; other types open a landing page. A package receiver
 * reports installs and first launches, while pause and resume keep the playback position and muted
 * volume consistent.
 */
package com.torvalia.ptgapi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.torvalia.adsdk.lib.core.receiver.PackageInstallReceiver;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.utils.DownloadImageTask;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.ptgapi.component.videoplayer.NiceVideoPlayerManager;
import com.torvalia.ptgapi.component.videoplayer.PtgVideoPlayerController;
import com.torvalia.ptgapi.interf.RewardMessageHandler;
import com.torvalia.ptgapi.utils.InstallUtil;
import com.torvalia.ptgapi.utils.MediaUtils;
import com.torvalia.ptgapi.utils.ResourceUtil;

import java.io.File;
import java.io.IOException;

public class PtgRewardVideoActivity extends PtgBaseVideoActivity {

    /**
     * Never assigned in this class, so it keeps the default 0; position is set to it after
     * completion so onResume knows not to restart playback.
     */
    public static long CLEAN;

    public String mVideoUrl, mIconUrl, mMainTitle, mSubTitle, mDownloadUrl, mJumpUrl, mBigPicUrl;
    public String adtype, btnText, mPkgName, mUniqueKey;
    /**
     * duration holds the clip length in milliseconds from MediaPlayer.getDuration and feeds the
     * countdown; it stays 0 until the player is prepared.
     */
    public int currentPosition, duration;
    public long position;

    /**
     * Stays false until the video finishes, and onBackPressed ignores the back key while it is
     * false, so the ad cannot be left early.
     */
    public boolean complete = false;
    public boolean videomute = false;
    /**
     * Music-stream volume saved when muting and restored on unmute; -1 means nothing has been
     * saved yet, so unmuting then leaves the current volume unchanged.
     */
    public int lastVolumn = -1;



    /**
     * Registered in onCreate and unregistered in onDestroy, so package events are only reported
     * while this activity exists.
     */
    public PackageInstallReceiver watcher;
    public PtgRewardVideoAd.RewardAdInteractionListener rewardAdListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: getData must fill adtype before initView chooses the layout, and the
        // layout must be set before addListen and setData touch view fields such as ptg_top_mute.
        super.onCreate(savedInstanceState);
        initReceiver();
        getData();
        initView();
        findBaseView();
        findView();
        addListen();
        setData();
    }

    private void initReceiver() {
        // Only a new install and a first launch are forwarded to the handler; replacements and
        // removals are just logged.
        watcher = new PackageInstallReceiver(new PackageInstallReceiver.PackageInstallListener() {
            @Override
            public void onPackageReplaced(String pkg) {
                Logger.e("onPackageReplaced", pkg);
            }
            @Override
            public void onPackageAdded(String pkg) {
                Logger.e("onPackageAdded", pkg);
                RewardMessageHandler.getInstance().onAdAppInstall();
            }
            @Override
            public void onPackageRemoved(String pkg, boolean replacing) {
                Logger.e("onPackageRemoved", pkg);
            }
            @Override
            public void onPackageFirstLaunch(String pkg) {
                Logger.e("onPackageFirstLaunch", pkg);
                RewardMessageHandler.getInstance().onAdAppActive();
            }
        });
        watcher.register(this);
    }


    /**
     * Any extra the Intent lacks is left null; a null mBigPicUrl later switches the cover to a
     * frame taken from the video.
     */
    private void getData() {
        Intent intent = getIntent();
        adtype = intent.getStringExtra("adtype");
        btnText = intent.getStringExtra("btnText");
        mDownloadUrl = intent.getStringExtra("mDownloadUrl");
        mIconUrl = intent.getStringExtra("mIconUrl");
        mMainTitle = intent.getStringExtra("mMainTitle");
        mPkgName = intent.getStringExtra("mPkgName");
        mSubTitle = intent.getStringExtra("mSubTitle");
        mVideoUrl = intent.getStringExtra("mVideoUrl");
        mJumpUrl = intent.getStringExtra("mJumpUrl");
        mUniqueKey = intent.getStringExtra("mUniqueKey");
        mBigPicUrl = intent.getStringExtra("mBigPicUrl");
    }


    private void findView() {
    }

    private void addListen() {

        // 设置初始不静音
        setSoundMute(false);

        ptg_top_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSoundMute(!videomute);
            }
        });

        ptg_reward_ad_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both click events are reported before branching, so every tap is counted
                // regardless of ad type.
                RewardMessageHandler.getInstance().onAdClick();
                RewardMessageHandler.getInstance().onAdVideoBarClick();

                // Any ad type other than APP opens the jump URL in the landing page activity
                // instead of downloading.
                if (!adtype.equals("APP")) {
                    Intent intent = new Intent(PtgRewardVideoActivity.this, PtgLandingPageActivity.class);
                    intent.putExtra("url", mJumpUrl);
                    startActivity(intent);
                } else {
                    //开始下载
                    String folder = context.getExternalFilesDir(null) + "/download/";
                    // The file name comes from mUniqueKey, so the same ad always writes to the
                    // same path.
                    String path = folder + mUniqueKey + ".apk";
                    // Canonical paths catch a key containing separators or ".." that would resolve
                    // outside the download folder; such a path is logged and the tap does nothing
                    // more.
                    if (!isInsideFolder(folder, path)) {
                        Logger.e("download_path", path);
                        return;
                    }
                    final BaseDownloadTask task = FileDownloader.getImpl().create(mDownloadUrl)
                            .R(path)
                            .setListener(new FileDownloadListener() {
                                @Override
                                public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                }

                                @Override
                                public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    Logger.e("download_progress", soFarBytes + "|" + totalBytes);
                                    // Percent to one decimal: 2,500,000 of 10,000,000 bytes gives
                                    // 100 × 0.25, shown as "25.0%".
                                    String value = String.format("%.1f", (100 * (double) soFarBytes / totalBytes));
                                    ptg_reward_ad_download.setText(value + "%");
                                }

                                @Override
                                public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                }

                                @Override
                                public void error(final BaseDownloadTask task, Throwable e) {
                                    // A failed download is only printed; the button keeps its
                                    // download listener, so another tap starts a new task.
                                    e.printStackTrace();
                                }

                                @Override
                                public void completed(final BaseDownloadTask task) {
                                    // After success the click listener is replaced, so later taps
                                    // install the file at task.B() instead of downloading again.
                                    RewardMessageHandler.getInstance().onAdDownSucess(task.B());
                                    ptg_reward_ad_download.setText("安装");
                                    ptg_reward_ad_download.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                new InstallUtil(PtgRewardVideoActivity.this, task.B(), null).install();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void warn(BaseDownloadTask task) {
                                }

                                @Override
                                public void blockComplete(BaseDownloadTask task) {
                                }

                                @Override
                                public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                    // The download is reported as begun once the connection is
                                    // established, not when the task is created.
                                    RewardMessageHandler.getInstance().onAdDownBegin();
                                }

                                @Override
                                public void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                                }
                            });
                    task.start();
                }
            }
        });

    }

    private static boolean isInsideFolder(String folder, String path) {
        try {
            // The trailing separator stops a sibling such as a folder named "download2" from
            // passing the prefix test; an IOException while resolving counts as outside.
            String base = new File(folder).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void setData() {
        ptg_reward_playable_loading.setProgress(10);
        PtgVideoPlayerController controller = new PtgVideoPlayerController(this);
        niceVideoPlayer.setController(controller);
        // The controller only supplies the URL and seek bar listener; it stays hidden, so the ad
        // shows no playback controls.
        controller.setVisibility(View.GONE);

        controller.setUrl(mVideoUrl);
        controller.setSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Treats progress as a percentage and turns the remaining share of duration from
                // milliseconds into whole seconds: progress 40 on a 30000 ms clip gives 60 × 30000
                // / 100000 = 18.
                ptg_countdown.setText(((100 - progress) * duration / 100000 + ""));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        niceVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The loading bar and cover hide only once the player is ready, and the ad counts
                // as shown from this moment.
                ptg_reward_playable_loading.setVisibility(View.GONE);
                ptg_cover.setVisibility(View.GONE);
                //视频开始播放，展示
                RewardMessageHandler.getInstance().onAdShow();
                mediaPlayer.start();
                mediaPlayer.setLooping(false);
                // Until this runs, duration is 0 and the countdown shows 0.
                duration = mediaPlayer.getDuration();
            }
        });
        // 设置视频完成的回调
        niceVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Setting complete first lets the close button's onBackPressed call actually
                // finish the activity.
                complete = true;
                ptg_cover.setVisibility(View.VISIBLE);
                ptg_close.setVisibility(View.VISIBLE);
                ptg_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RewardMessageHandler.getInstance().onAdClose();
                        onBackPressed();
                    }
                });
                ptg_countdown.setVisibility(View.GONE);
                ptg_top_mute.setVisibility(View.GONE);
                // Marks playback as finished so onResume does not restart the video.
                position = CLEAN;
                RewardMessageHandler.getInstance().onVideoComplete();
            }
        });
        niceVideoPlayer.start();
        new DownloadImageTask(getApplicationContext(), ptg_reward_ad_icon).execute(mIconUrl);
        ptg_reward_ad_appname.setText(mMainTitle);
        ptg_comment_vertical.setText(mSubTitle);
        // APP ads show a fixed download label; other types use the button text from the Intent.
        if (adtype.equals("APP")) {
            ptg_reward_ad_download.setText("下载");
        } else {
            ptg_reward_ad_download.setText(btnText);
        }

        // The cover is the supplied big picture when there is one, otherwise a frame taken from
        // the video itself.
        if (mBigPicUrl != null) {
            new DownloadImageTask(getApplicationContext(), ptg_cover).start(mBigPicUrl);
        }else{
            MediaUtils.getImageForVideo(mVideoUrl, new MediaUtils.OnLoadVideoImageListener() {
                @Override
                public void onLoadImage(Bitmap bitmap) {
                    ptg_cover.setImageBitmap(bitmap);
                }
            });
        }
    }

    public void initView() {
        // Only APP and H5 set a layout here, both the same full-screen one; any other adtype
        // leaves no content view set.
        if (adtype.equals("APP")) {
            setContentView(ResourceUtil.getLayoutId(this, "ptg_activity_reward_video_full"));
        } else {
            if (adtype.equals("H5")) {
                setContentView(ResourceUtil.getLayoutId(this, "ptg_activity_reward_video_full"));
            }
        }
    }

    // 设置视频静音
    public void setSoundMute(boolean mute) {
        videomute = mute;
        int resID = ResourceUtil.getDrawableId(this, videomute ? "ptg_mute" : "ptg_unmute");
        ptg_top_mute.setImageResource(resID);
        // setVoiceVolume only compares its value with 1, so 0 saves the volume and mutes, while 1
        // restores it.
        if (videomute) {
            setVoiceVolume(0, this);
        } else {
            setVoiceVolume(1, this);
        }
    }

    /**
     * 调节media音量大小
     *
     * @param voiceValue 音量大小
     * @param context    上下文环境
     */
    private void setVoiceVolume(float voiceValue, Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int streamVolume = 0;
            streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Unmuting restores lastVolumn when one was saved; muting first saves the current
            // music volume, then sets 0. At volume 9, muting stores 9 and sets 0, and unmuting
            // sets 9 again.
            if (voiceValue == 1) {
                if (lastVolumn != -1) {
                    streamVolume = lastVolumn;
                }
            } else {
                lastVolumn = streamVolume;
                streamVolume = 0;
            }
            // Flag 0 changes the volume without showing the system volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (niceVideoPlayer != null) {
            niceVideoPlayer.pause();
            // Saved right after pausing so onResume can seek back to the same point.
            position = niceVideoPlayer.getCurrentPosition();
        }
        // The mute lowers the device's music volume: give it back while the ad is away.
        if (videomute) {
            setVoiceVolume(1, this);
        }
    }



    @Override
    public void onBackPressed() {
        // Back is swallowed until the video has completed.
        if (complete)
            super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the mute that onPause lifted.
        if (videomute) {
            setVoiceVolume(0, this);
        }
        // Resumes only when playback has not completed and position differs from CLEAN; since both
        // start at 0, a resume before any pause skips the restart.
        if (niceVideoPlayer != null && position != CLEAN && !complete) {
            niceVideoPlayer.restart();
            niceVideoPlayer.seekTo(position);
            Logger.e("position:" + position);
        }
    }





    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
        // A null Bundle is replaced with an empty one before the superclass stores state into it.
        if(outState == null){
            outState = new Bundle();
        }
        super.onSaveInstanceState(outState);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate, then releases the shared player through
        // NiceVideoPlayerManager.
        if(watcher != null) {
            watcher.unregister(this);
        }
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }


}
