// Stand-in for the TT ad SDK: the plain placeholder views its ads show.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class Placeholder {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A grey frame with the label in its middle.
     */
    static FrameLayout frame(Context context, String label) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(context);
        text.setText(label);
        frame.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    /**
     * A button in the frame's top right corner.
     */
    static TextView button(FrameLayout frame, String text, View.OnClickListener listener) {
        TextView button = new TextView(frame.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        frame.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return button;
    }

    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Runs shown on the main thread after the view is first attached to a window, and hidden each
     * time it is detached.
     */
    static void onShown(View view, final Runnable shown, final Runnable hidden) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean once;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!once) {
                    once = true;
                    MAIN.post(shown);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (hidden != null) {
                    hidden.run();
                }
            }
        });
    }
}
