/*
 * Holds the fixed identity of one ad request and the mutable values its reports carry, and turns
 * both into query parameters. The constructor fixes the slot, consumer and random parts. The
 * setters and the nested Data builder change values that every later report reads. TrackingManager
 * takes a snapshot through toParams at each send, so a value set after a send reaches only later
 * hits. Data values, once set, take precedence over the constructor's slot and consumer values.
 */
package com.torvalia.adsdk.lib.tracking;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the tracking of one ad request carries. One instance is shared by every report of the
 * request.
 */
public class TrackingData {

    /**
     * Used as the slotId fallback and as the first part of the request id.
     */
    private final String ptgSlotId;
    private final String consumerType;
    private final String consumerSlotId;
    /**
     * randomTime and randomToken only make the request id differ between requests of one slot.
     */
    private final long randomTime;
    private final int randomToken;
    /**
     * Stays 0 until setErrorCode is called, and is then sent as "0" rather than left out.
     */
    private int errorCode;
    /**
     * Null until set, and TrackingManager drops null values, so no adKey parameter is sent before
     * then.
     */
    private String adKey;
    /**
     * Starts true for a fresh request, and only setFirstImp changes it.
     */
    private boolean firstImp = true;
    private final Data data = new Data();

    public TrackingData(String ptgSlotId, String consumerType, String consumerSlotId, long randomTime, int randomToken) {
        this.ptgSlotId = ptgSlotId;
        this.consumerType = consumerType;
        this.consumerSlotId = consumerSlotId;
        this.randomTime = randomTime;
        this.randomToken = randomToken;
    }

    /**
     * Tells this request apart from others of the same slot.
     */
    public String getRequestId() {
        // For example, slot "s1", time 123 and token 45 give "s1_123_45".
        return ptgSlotId + "_" + randomTime + "_" + randomToken;
    }

    public Data getData() {
        return data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public boolean isFirstImp() {
        return firstImp;
    }

    public void setFirstImp(boolean firstImp) {
        this.firstImp = firstImp;
    }

    /**
     * The values as they are now, for the query of one tracking hit.
     */
    Map<String, String> toParams() {
        // LinkedHashMap keeps insertion order, so the hit's query lists the parameters in the
        // order of these puts.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("requestId", getRequestId());
        params.put("mediaId", data.mediaId);
        // For example, with data.slotId null and ptgSlotId "s1", slotId is "s1"; after
        // getData().setSlotId("s2") it becomes "s2".
        params.put("slotId", data.slotId != null ? data.slotId : ptgSlotId);
        params.put("uid", data.uid);
        params.put("consumerType", data.consumerType != null ? data.consumerType : consumerType);
        params.put("consumerSlotId", data.consumerSlotId != null ? data.consumerSlotId : consumerSlotId);
        params.put("adKey", adKey);
        params.put("errorCode", String.valueOf(errorCode));
        // These three are primitives that default to 0, so they are always sent, as "0" when never
        // set.
        params.put("videoDuration", String.valueOf(data.videoDuration));
        params.put("videoProcess", String.valueOf(data.videoProcess));
        params.put("isInCome", String.valueOf(data.isInCome));
        return params;
    }

    /**
     * Builder for the values filled in as the request goes on. Each setter returns this so calls
     * chain, as in getData().setUid(u).setVideoDuration(d). The enclosing toParams reads the
     * private fields directly.
     */
    public static class Data {
        private String mediaId;
        private String slotId;
        private String uid;
        private String consumerSlotId;
        private String consumerType;
        private long videoDuration;
        private int videoProcess;
        private int isInCome;

        public Data setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Data setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Data setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Data setConsumerSlotId(String consumerSlotId) {
            this.consumerSlotId = consumerSlotId;
            return this;
        }

        public Data setConsumerType(String consumerType) {
            this.consumerType = consumerType;
            return this;
        }

        /**
         * Play time in milliseconds.
         */
        public Data setVideoDuration(long videoDuration) {
            this.videoDuration = videoDuration;
            return this;
        }

        /**
         * Played share in percent.
         */
        public Data setVideoProcess(int videoProcess) {
            this.videoProcess = videoProcess;
            return this;
        }

        /**
         * 1 when the reward was earned.
         */
        public Data setIsInCome(int isInCome) {
            this.isInCome = isInCome;
            return this;
        }
    }
}
