// Stand-in for Tencent's GDT ad SDK: the banner, a view that loads in-process and shows a placeholder.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Placeholder;

import java.util.HashMap;
import java.util.Map;

/**
 * loadAD answers on the main thread: onNoAD(4001) without GDTAdSdk's app id or a pos id,
 * onNoAD(5004, no fill) for a pos id starting with "empty", otherwise the banner (the ad at child
 * 0, the close button at child 1) fills this view and onADReceive follows. onADExposure comes
 * once the loaded banner is attached to a window. A click on the ad reports onADClicked; the close
 * button empties the view with onADClosed. The stand-in neither downloads nor refreshes.
 */
public class UnifiedBannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean loaded;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    /**
     * Auto refresh interval in seconds, 0 for none.
     */
    public void setRefresh(int seconds) {
    }

    public Map<String, Object> getExt() {
        return new HashMap<>();
    }

    public void loadAD() {
        final AdError error = GDTAdSdk.loadError(GDTAdSdk.getAppId(), posId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onNoAD(error);
                } else {
                    fill();
                    listener.onADReceive();
                    expose();
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        loaded = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        expose();
    }

    private void fill() {
        removeAllViews();
        TextView ad = Placeholder.ad(getContext(), "GDT banner ad", Color.rgb(255, 152, 0), new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Placeholder.button(this, "Close", new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAllViews();
                listener.onADClosed();
            }
        });
        loaded = true;
    }

    private void expose() {
        if (loaded && !exposed && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure();
        }
    }
}
