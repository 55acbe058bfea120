/*
 * Returns a new InnerTextCore as the Core on every load call; the Context goes unused.
 */
package com.torvalia.ptgapi;

import android.content.Context;

import com.torvalia.adsdk.lib.model.Core;
import com.torvalia.ptgapi.source.InnerTextCore;

public class Loader {
    /**
     * 加载返回Core对象
     */
    public static Core load(Context context) {
        return new InnerTextCore();
    }

}
