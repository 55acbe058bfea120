// Stand-in for Tencent's GDT ad SDK: the plain placeholder views its ads show.
package com.qq.e.comm.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Placeholder {

    /**
     * The ad itself: the label in the middle of a coloured view; a click on it goes to the
     * listener.
     */
    public static TextView ad(Context context, String label, int color, View.OnClickListener listener) {
        TextView ad = new TextView(context);
        ad.setText(label);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(color);
        ad.setOnClickListener(listener);
        return ad;
    }

    /**
     * A button in the frame's top right corner.
     */
    public static TextView button(FrameLayout frame, String text, View.OnClickListener listener) {
        TextView button = new TextView(frame.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        frame.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return button;
    }
}
