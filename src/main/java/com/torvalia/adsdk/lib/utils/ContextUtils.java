/*
 * Resolves a view's application context, the one context that stays valid after the view's
 * activity is destroyed.
 */
package com.torvalia.adsdk.lib.utils;

import android.content.Context;
import android.view.View;

public class ContextUtils {

    /**
     * The application context of the view, which outlives the activity it is shown in.
     */
    public static Context getApplication(View view) {
        return view.getContext().getApplicationContext();
    }
}
