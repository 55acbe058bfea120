/*
 * Leaves the dialog's layout to subclasses through abstract getters; this class itself only passes
 * the context on to Dialog.
 */
package com.torvalia.adsdk.lib.component;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * The media's own "not interested" dialog: its layout and the ids of the list views in it.
 */
public abstract class PtgDislikeDialogAbstract extends Dialog {

    public PtgDislikeDialogAbstract(Context context) {
        super(context);
    }

    public abstract int getLayoutId();

    public abstract ViewGroup.LayoutParams getLayoutParams();

    /**
     * Several ids may be returned, one for each list view in the layout.
     */
    public abstract int[] getPtgDislikeListViewIds();
}
