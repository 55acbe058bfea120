// Stand-in for the TT ad SDK: the base of a media's own "not interested" dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shown by an express ad's close button. Its layout is the media's; a cancel reports onCancel, and
 * select(position, value) stands for the user's tap on a reason in its list.
 */
public abstract class TTDislikeDialogAbstract extends Dialog {

    private TTAdDislike.DislikeInteractionCallback callback;

    public TTDislikeDialogAbstract(Context context) {
        super(context);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public abstract int getLayoutId();

    public abstract ViewGroup.LayoutParams getLayoutParams();

    /**
     * Never read here, so no list shows the ad's reasons, while the SDK fills the
     * TTDislikeListViews named by these ids.
     */
    public abstract int[] getTTDislikeListViewIds();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            View content = getLayoutInflater().inflate(getLayoutId(), null);
            if (getLayoutParams() != null) {
                setContentView(content, getLayoutParams());
            } else {
                setContentView(content);
            }
        }
    }

    void setDislikeCallback(TTAdDislike.DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    /**
     * The user picks the reason at position: the dialog closes and the ad's dislike callback hears
     * onSelected.
     */
    public void select(int position, String value) {
        dismiss();
        if (callback != null) {
            callback.onSelected(position, value);
        }
    }
}
