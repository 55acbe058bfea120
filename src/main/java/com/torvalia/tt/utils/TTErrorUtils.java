/*
 * Tells TT's no-ad load errors apart from its other load errors.
 */
package com.torvalia.tt.utils;

public class TTErrorUtils {

    /**
     * TT's answers for a load that found no ad: 20001 (no ad) and -3 (the answer held no ad).
     */
    public static boolean isNoAd(int code) {
        return code == 20001 || code == -3;
    }
}
