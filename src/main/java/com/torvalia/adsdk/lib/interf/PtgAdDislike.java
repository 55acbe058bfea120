/*
 * Holds only a nested callback: a choice given by position and value, or a cancel.
 */
package com.torvalia.adsdk.lib.interf;

/**
 * The "not interested" choice on an ad.
 */
public interface PtgAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
