/*
 * A feed ad view that shows an ad's title and an optional description over a single cover image
 * fetched from the ad's source address. init inflates the floating-title layout, finds its child
 * views, including the description text, and attaches it to fill this view; setAd relies on those
 * fields, so init must run first. setAd fills the title and description, hides the video parts and
 * keeps the whole view GONE while the image downloads. On load the bitmap goes into the cover, the
 * view becomes visible and the render listener is told of success. A download error or an
 * exception during setup reports failure with code 50009.
 */
package com.torvalia.ptgapi.component.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.RequiresApi;

import com.example.ptgapi.R;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.utils.ContextUtils;
import com.torvalia.adsdk.lib.utils.DownloadImageTask;

public class NativeTopImgFloatAdView extends BaseFeedView {
    private RelativeLayout Rl_bot1;
    private RelativeLayout Rl_bot2;
    private ImageView cover;
    private TextView video_duration;
    private RelativeLayout rl_video;
    private TextView time;
    private TextView title;
    private TextView comment;
    private TextView source;
    private View itemView;
    private VideoView videoView;
    private View line;
    private TextView floatText;

    public NativeTopImgFloatAdView(Context context) {
        super(context);
        // initAttr is empty, so none of the constructors reads any XML attributes of its own.
        initAttr(null, 0);
    }

    public NativeTopImgFloatAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs, 0);
    }

    @SuppressLint("NewApi")
    public NativeTopImgFloatAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs, defStyleAttr);
    }

    @Override
    public void initAttr(AttributeSet attrs, int defStyleAttr) {

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void init(Context context) {
        // A null parent means the root layout params in the XML are not applied; the addView call
        // further down supplies MATCH_PARENT in both directions.
        itemView = LayoutInflater.from(context).inflate(R.layout.ptg_native_img_top_float, null);
        source = itemView.findViewById(R.id.ptg_source);
        line = itemView.findViewById(R.id.ptg_line);
        videoView = itemView.findViewById(R.id.ptg_videoView);
        // rootView, tipsView and closeView are inherited fields, and they are filled here from
        // this layout.
        rootView = itemView.findViewById(R.id.ptg_ll_item);
        title = itemView.findViewById(R.id.ptg_tv_title);
        cover = itemView.findViewById(R.id.ptg_img_video);
        rl_video = itemView.findViewById(R.id.ptg_ll_videoCenter);
        video_duration = itemView.findViewById(R.id.ptg_tv_video_duration);
        tipsView = itemView.findViewById(R.id.ptg_tv_1);
        comment = itemView.findViewById(R.id.ptg_tv_2);
        time = itemView.findViewById(R.id.ptg_tv_3);
        closeView = itemView.findViewById(R.id.ptg_img_close);
        Rl_bot1 = itemView.findViewById(R.id.ptg_rl_bot1);
        // floatText is the one view this class has beyond the plain top-image variant, and it
        // carries the ad description.
        floatText = itemView.findViewById(R.id.ptg_tv_float_title);
        addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // CENTER_CROP fills the cover completely and crops the overflow, so a wide or tall image
        // leaves no gaps.
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On attach a fresh measure and layout pass and a redraw are requested.
        requestLayout();
        invalidate();
    }


    @Override
    public void setParams(int w, int h) {

    }

    @Override
    public void startAnimation() {
    }

    @Override
    public void setAd(final Ad ad) {
        try {
            title.setText(ad.getTitle());
            // The description is set and shown only when it is non-empty. Otherwise floatText
            // is hidden, so no earlier ad's description stays on this view.
            if (!TextUtils.isEmpty(ad.getDesc())){
                floatText.setText(ad.getDesc());
                floatText.setVisibility(VISIBLE);
            } else {
                floatText.setVisibility(GONE);
            }
            Rl_bot1.setVisibility(VISIBLE);
            // The image-only form shows the bottom row and the tips view and hides both video
            // views, even if an earlier ad had left them visible.
            tipsView.setVisibility(VISIBLE);
            rl_video.setVisibility(GONE);
            videoView.setVisibility(GONE);
            // Hidden until the bitmap loads; only onLoad makes the view visible, so a failed
            // download leaves the ad unseen.
            setVisibility(GONE);
            new DownloadImageTask(ContextUtils.getApplication(this),
                    new DownloadImageTask.Callback() {
                        @Override
                        public void onError(Exception e) {
                            if (adRenderListener != null) {
                                // Code 50009 matches the code used in the catch, so the two
                                // failure paths look the same to the listener.
                                adRenderListener.onAdRenderFail(NativeTopImgFloatAdView.this, 50009, e);
                            }
                        }

                        @Override
                        public void onLoad(Bitmap bitmap) {
                            cover.setImageBitmap(bitmap);
                            setVisibility(VISIBLE);
                            if (adRenderListener != null) {
                                adRenderListener.onAdRenderSuccess(NativeTopImgFloatAdView.this);
                            }
                        }
                    }).start(ad.getSrc());
        } catch (Exception e) {
            if (adRenderListener != null) {
                adRenderListener.onAdRenderFail(this, 50009, e);
            }
        }
    }
}
