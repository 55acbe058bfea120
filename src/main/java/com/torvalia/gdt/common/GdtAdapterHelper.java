/*
 * Helpers for the GDT adapters: a dp conversion, and the mapping of GDT pattern types to image
 * modes.
 */
package com.torvalia.gdt.common;

import android.content.Context;

import com.torvalia.adsdk.lib.utils.MeasureUtil;

public class GdtAdapterHelper {

    public static int dip2px(Context context, float dp) {
        // Delegates to MeasureUtil, so both give the same rounding.
        return MeasureUtil.dip2px(context, dp);
    }

    /**
     * GDT's ad pattern type as the SDK's image mode: 2 small picture, 3 large picture, 4 picture
     * group, 5 video; -1 when unknown.
     */
    public static int transformAdPatternType2ImageMode(int adPatternType) {
        // For example, pattern 4 gives mode 2 and pattern 1 gives mode 3. An unlisted pattern such
        // as 7 gives -1.
        switch (adPatternType) {
            case 1: // two pictures, two texts
                return 3;
            case 2: // video
                return 5;
            case 3: // three pictures
                return 4;
            case 4: // one picture, two texts
                return 2;
            default:
                return -1;
        }
    }
}
