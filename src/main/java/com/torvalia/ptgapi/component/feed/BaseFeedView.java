/*
 * Adds the shared click and close wiring that every feed ad view hangs on the three views its init
 * creates.
 */
package com.torvalia.ptgapi.component.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torvalia.ptgapi.component.BaseCustomView;

/**
 * A feed ad view. Its init fills rootView (a click on it is the ad's click), tipsView (the ad
 * label) and closeView (the close button).
 */
public abstract class BaseFeedView extends BaseCustomView {

    protected View rootView;
    protected View tipsView;
    protected View closeView;

    public BaseFeedView(Context context) {
        super(context);
        listenToViews();
    }

    public BaseFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenToViews();
    }

    public BaseFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        listenToViews();
    }

    /**
     * Runs after BaseCustomView's constructor, so after init; init must set rootView, or this
     * throws a NullPointerException.
     */
    private void listenToViews() {
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adClickListener != null) {
                    // Reports the whole feed view, not rootView, as the clicked view.
                    adClickListener.onClick(BaseFeedView.this);
                }
            }
        });
    }

    /**
     * The ad's size as the media accepts it.
     */
    public abstract void setParams(int w, int h);

    public void setOnCloseListener(OnClickListener listener) {
        // closeView must be set by init; this listener replaces any earlier one.
        closeView.setOnClickListener(listener);
    }
}
