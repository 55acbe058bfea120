/*
 * Reports a one-time show event: a callback set before the view is attached runs one second after
 * attachment, but only if the view is still attached then.
 */
package com.torvalia.ptgapi.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

public class TrackingView extends View {

    /**
     * Cleared on detach, so a delayed check that runs after detachment skips the callback.
     */
    private boolean hasAttachedWindow = false;
    private ShowCallback callback;

    public TrackingView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        hasAttachedWindow = true;
        if (callback != null) {
            // Posted only if a callback is already set at attach time; one set later waits for the
            // next attach.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && hasAttachedWindow) {
                        callback.onShowSuccess();
                        // Cleared so the callback fires at most once, even across later
                        // re-attachments.
                        callback = null;
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hasAttachedWindow = false;
    }

    public void setShowCallback(ShowCallback callback) {
        this.callback = callback;
    }

    public interface ShowCallback {
        /**
         * 显示成功，保证view调用onAttachedToWindow后被调用
         */
        void onShowSuccess();
    }

    public TrackingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
