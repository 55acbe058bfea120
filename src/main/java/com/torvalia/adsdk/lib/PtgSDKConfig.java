/*
 * Carries the media's settings into PtgAdSdk.init through a builder. The constructor is private,
 * so instances only come from Builder.
 */
package com.torvalia.adsdk.lib;

import com.torvalia.adsdk.lib.interf.OAIDProvider;

/**
 * The media's settings for PtgAdSdk.init.
 */
public class PtgSDKConfig {

    private String appName;
    private String mediaId;
    private String mediaSecret;
    private boolean debug;
    /**
     * Null unless it is set, and PtgAdSdk.init then skips the OAID lookup.
     */
    private OAIDProvider oaidProvider;

    private PtgSDKConfig() {
    }

    public String getAppName() {
        return appName;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean isDebug() {
        return debug;
    }

    public OAIDProvider getOAIDProvider() {
        return oaidProvider;
    }

    public static class Builder {
        /**
         * build returns this same object every time. Setters called after build still change a
         * config already handed out, and two calls to build give one instance.
         */
        private final PtgSDKConfig config = new PtgSDKConfig();

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            config.mediaId = mediaId;
            return this;
        }

        public Builder setMediaSecret(String mediaSecret) {
            config.mediaSecret = mediaSecret;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setOAIDProvider(OAIDProvider oaidProvider) {
            config.oaidProvider = oaidProvider;
            return this;
        }

        public PtgSDKConfig build() {
            return config;
        }
    }
}
