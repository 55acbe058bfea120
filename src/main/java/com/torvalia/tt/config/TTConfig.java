/*
 * Holds an optional download listener that a caller sets on a Builder; build() copies it into a
 * new TTConfig, which the loaders fetch from an AdSlot with getConfig and read through
 * getDownloadListener().
 */
package com.torvalia.tt.config;

import com.torvalia.adsdk.lib.config.PtgConfig;
import com.torvalia.tt.download.TTDownloadListener;

public class TTConfig implements PtgConfig {

    private TTDownloadListener downloadListener;

    public TTDownloadListener getDownloadListener() {
        return downloadListener;
    }


    private TTConfig(Builder builder) {
        this.downloadListener = builder.downloadListener;
    }

    public static class Builder {

        private TTDownloadListener downloadListener;

        public void setDownloadListener(TTDownloadListener downloadListener) {
            this.downloadListener = downloadListener;
        }
        /**
         * build() works with no listener set; getDownloadListener() then returns null, and the
         * loaders check for that before wiring a listener onto an ad.
         */
        public TTConfig build() {
            return new TTConfig(this);
        }
    }
}
