// Stand-in for Tencent's GDT ad SDK: the interstitial, loaded in-process and shown as a placeholder dialog.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Placeholder;

import java.util.HashMap;
import java.util.Map;

/**
 * loadAD answers on the main thread: onNoAD(4001) without GDTAdSdk's app id or a pos id,
 * onNoAD(5004, no fill) for a pos id starting with "empty", otherwise onADReceive. show opens a
 * dialog over the activity (its content a FrameLayout: the ad at child 0, the close button at
 * child 1) and reports onADOpened and onADExposure. A click on the ad reports onADClicked; closing
 * the dialog reports onADClosed.
 */
public class UnifiedInterstitialAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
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
                    loaded = true;
                    listener.onADReceive();
                }
            }
        });
    }

    public void show(Activity activity) {
        if (!loaded || dialog != null) {
            return;
        }
        dialog = new Dialog(activity);
        FrameLayout content = new FrameLayout(activity);
        TextView ad = Placeholder.ad(activity, "GDT interstitial ad", Color.rgb(233, 30, 99), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        content.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Placeholder.button(content, "Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onADClosed();
            }
        });
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        loaded = false;
    }
}
