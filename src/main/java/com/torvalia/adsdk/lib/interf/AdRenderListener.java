/*
 * Two outcomes of rendering a view: success, or failure with a code and an exception.
 */
package com.torvalia.adsdk.lib.interf;

import android.view.View;

public interface AdRenderListener {
    void onAdRenderSuccess(View view);

    void onAdRenderFail(View view, int code, Exception error);
}
