// Stand-in for Tencent's GDT ad SDK: one native express ad, a view showing a placeholder.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.Placeholder;

/**
 * A picture ad (pattern type 1), so it plays no video. render() fills the view (the ad at child
 * 0, the close button at child 1) and lays it out at the ad size. onADExposure comes once the
 * rendered view is attached to a window; a click on the ad reports onADClicked, the close button
 * onADClosed.
 */
public class NativeExpressADView extends FrameLayout {

    private final ADSize adSize;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;
    private boolean exposed;

    NativeExpressADView(Context context, ADSize adSize, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adSize = adSize;
        this.listener = listener;
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getAdPatternType() {
                return 1;
            }
        };
    }

    /**
     * Only video ads report to it.
     */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    /**
     * Nothing calls onRenderSuccess or onRenderFail here, unlike the SDK, whose render() ends in
     * one of them.
     */
    public void render() {
        if (!rendered) {
            rendered = true;
            TextView ad = Placeholder.ad(getContext(), "GDT native ad", Color.rgb(139, 195, 74), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onADClicked(NativeExpressADView.this);
                }
            });
            ad.setMinHeight(dp(60));
            addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Placeholder.button(this, "Close", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onADClosed(NativeExpressADView.this);
                }
            });
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = adSize.width == ADSize.FULL_WIDTH ? dm.widthPixels : dp(adSize.width);
        int height = adSize.height == ADSize.AUTO_HEIGHT ? ViewGroup.LayoutParams.WRAP_CONTENT : dp(adSize.height);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                height < 0 ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        expose();
    }

    public void destroy() {
        removeAllViews();
        rendered = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        expose();
    }

    private void expose() {
        if (rendered && !exposed && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
