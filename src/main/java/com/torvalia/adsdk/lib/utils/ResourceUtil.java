/*
 * Looks up resource ids by name and type in the app's own package.
 */
package com.torvalia.adsdk.lib.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package; -1 when there is none.
 */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        // getIdentifier returns 0 for an unknown name. For example, a missing "ptg_close" id gives
        // 0, which becomes -1.
        return id == 0 ? -1 : id;
    }
}
