/*
 * Shows a splash ad that starts with a downloaded still image and a looping swipe hint, and
 * switches to video playback when the user swipes left. setAd loads the image, reports render
 * success or failure, starts the hint animation and gives the player its URL. onTouchEvent tracks
 * the gesture and calls startPlayVideo, which swaps the image and hint for the playing video and a
 * buy button. Clicks on the video or button go to the shared adClickListener. Detaching from the
 * window stops the hint animation and releases the video player held by NiceVideoPlayerManager.
 */
package com.torvalia.ptgapi.component;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.example.ptgapi.R;
import com.torvalia.adsdk.lib.interf.AdClickListener;
import com.torvalia.adsdk.lib.interf.AdRenderListener;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.utils.ContextUtils;
import com.torvalia.adsdk.lib.utils.DownloadImageTask;
import com.torvalia.ptgapi.component.videoplayer.NiceVideoPlayer;
import com.torvalia.ptgapi.component.videoplayer.NiceVideoPlayerManager;
import com.torvalia.ptgapi.component.videoplayer.PtgVideoPlayerController;

public class SplashSwipeView extends BaseCustomView {

    private NiceVideoPlayer viedoView;
    private FrameLayout lottie;
    private Button buyNow;
    private ImageView image;
    private View mRoot;
    private ImageView pointIv;
    private ImageView arrowIv;
    private TextView hint;

    /**
     * Holds the hint animation that setAd starts, so onDetachedFromWindow can cancel it; its
     * children repeat forever, so it never ends by itself.
     */
    private Animator anim;

    public SplashSwipeView(Context context) {
        super(context);
        initAttr(null, 0);
    }

    /**
     * 开始播放
     */
    private void startPlayVideo(){
        lottie.setVisibility(GONE);
        viedoView.start();
        image.setVisibility(GONE);
        buyNow.setVisibility(VISIBLE);
        viedoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, not when the handler is set, so a
                // listener assigned later still gets the click.
                AdClickListener adClickListener = SplashSwipeView.this.adClickListener;
                if (adClickListener != null) {
                    adClickListener.onClick(v);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, then attached below with explicit MATCH_PARENT sizes so the
        // layout fills this view.
        mRoot = inflater.inflate(R.layout.ptg_splash_swipe_view, null);
        viedoView = mRoot.findViewById(R.id.viedoView);
        image = mRoot.findViewById(R.id.image);
        lottie = mRoot.findViewById(R.id.lottie);
        buyNow = mRoot.findViewById(R.id.buyNow);
        pointIv = mRoot.findViewById(R.id.ptg_point_iv);
        arrowIv = mRoot.findViewById(R.id.ptg_arrow_iv);
        hint = mRoot.findViewById(R.id.hint);

        // The buy button stays hidden until a left swipe starts the video.
        buyNow.setVisibility(GONE);
        buyNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdClickListener adClickListener = SplashSwipeView.this.adClickListener;
                if (adClickListener != null) {
                    adClickListener.onClick(v);
                }
            }
        });

        addView(mRoot, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void initAttr(AttributeSet attrs, int defStyleAttr) {
        // No attribute values are read; the array is only obtained and returned to the pool with
        // recycle.
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ptg_SplashGalleryView, defStyleAttr, 0);
        a.recycle();
    }

    @Override
    public void startAnimation() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The hint children repeat infinitely, so the set keeps running until it is cancelled
        // here.
        if (anim != null && anim.isRunning()) {
            anim.cancel();
        }
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    private float mPosX;
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;

    private static final int FLING_MIN_DISTANCE = 20;
    private static final int FLING_MIN_VELOCITY = 200;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action, ACTION_DOWN included, keeps the MOVE and UP events of
        // the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosX = event.getX();
                mPosY = event.getY();
                // A tap has no MOVE: without this, UP would compare with the last gesture's x.
                mCurPosX = mPosX;
                break;
            case MotionEvent.ACTION_MOVE:
                mCurPosX = event.getX();
                mCurPosY = event.getY();
                break;
            // The swipe must travel more than 25 pixels; for example, DOWN at x=300 and last MOVE
            // at x=260 gives -40, which is negative with a size of 40, so the video starts.
            case MotionEvent.ACTION_UP:
                // Only a swipe to the left starts the video
                if (mCurPosX - mPosX > 0
                        && (Math.abs(mCurPosX - mPosX) > 25)) {
                } else if (mCurPosX - mPosX < 0
                        && (Math.abs(mCurPosX - mPosX) > 25)) {
                    startPlayVideo();
                }
                break;
        }
        return true;
    }

    @Override
    public void setAd(Ad ad) {
        String videoUrl = "";
        // If the first ext URL or the source cannot be read, the render fails with 50009 and
        // neither the hint animation nor the player is set up.
        try{
            // The image arrives through the callback, which reports success once the bitmap is
            // set; the video URL is read right after the download starts.
            new DownloadImageTask(ContextUtils.getApplication(this)
                    , new DownloadImageTask.Callback() {
                @Override
                public void onError(Exception error) {
                    AdRenderListener adRenderListener = SplashSwipeView.this.adRenderListener;
                    if (adRenderListener != null) {
                        adRenderListener.onAdRenderFail(SplashSwipeView.this, 50009, error);
                    }
                }

                @Override
                public void onLoad(Bitmap bitmap) {
                    image.setImageBitmap(bitmap);
                    AdRenderListener adRenderListener = SplashSwipeView.this.adRenderListener;
                    if (adRenderListener != null) {
                        adRenderListener.onAdRenderSuccess(SplashSwipeView.this);
                    }
                }
            }).start(ad.getExt_urls().get(0));

            videoUrl = ad.getSrc();
        }catch (Exception e){
            if (adRenderListener != null) {
                adRenderListener.onAdRenderFail(this, 50009, e);
            }
            return;
        }

        // The hint is shown only after the image request is made and the source is read without
        // error.
        lottie.setVisibility(VISIBLE);

        AnimatorSet anim = new AnimatorSet();
        // Moves the arrow from its current horizontal offset back to 0 and jumps back each cycle,
        // giving a repeating slide.
        ObjectAnimator arrowAnim = ObjectAnimator
                .ofFloat(arrowIv, View.TRANSLATION_X, arrowIv.getTranslationX(), 0);
        arrowAnim.setRepeatCount(ValueAnimator.INFINITE);
        arrowAnim.setRepeatMode(ValueAnimator.RESTART);
        // Turns the pointer from its current rotation back to 0 on the same repeating cycle as the
        // arrow.
        ObjectAnimator pointAnim = ObjectAnimator
                .ofFloat(pointIv, View.ROTATION, pointIv.getRotation(), 0);
        pointAnim.setRepeatCount(ValueAnimator.INFINITE);
        pointAnim.setRepeatMode(ValueAnimator.RESTART);
        anim.playTogether(arrowAnim, pointAnim);
        // The set's duration and interpolator apply to both children, so each cycle lasts one
        // second at a constant speed.
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();

        this.anim = anim;

        PtgVideoPlayerController controller = new PtgVideoPlayerController(getContext());
        viedoView.setController(controller);
        // The controller is hidden, so only the video surface is visible; setting the URL here
        // prepares the player for startPlayVideo.
        controller.setVisibility(GONE);
        controller.setUrl(videoUrl);
        viedoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Shows the still image again after playback, since startPlayVideo hid it.
                image.setVisibility(VISIBLE);
            }
        });
    }

    public SplashSwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passes the XML attributes on to initAttr with no default style.
        initAttr(attrs, 0);
    }

    @SuppressLint("NewApi")
    public SplashSwipeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passes the XML attributes and the given default style on to initAttr.
        initAttr(attrs, defStyleAttr);
    }

}
