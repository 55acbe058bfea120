/*
 * Parses one candidate object from the platform's JSON once, at construction, and answers the
 * getters from the stored fields. Each tracking getter builds a fresh list from trackingUrls on
 * every call, using the key of its own action.
 */
package com.torvalia.adsdk.lib.dispatcher.policy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One consumer a slot may be dispatched to: its type, its own slot and app ids, its weight, and the
 * tracking URLs of each action.
 */
public class DispatchPolicyCustomerItem {

    private String consumerType;
    private String consumerSlotId;
    private String appId;
    private int weight;
    private String adKey;
    private JSONObject trackingUrls;

    /**
     * From the platform's policy JSON: consumerType, consumerSlotId, appId, weight, adKey and
     * trackingUrls, an object with a URL array per action (inAppBid, inAppBidSuc, bidSel,
     * inAppImp, inAppClick, inAppErr, inAppVp).
     */
    public DispatchPolicyCustomerItem(JSONObject json) {
        // The opt readers never throw. A missing text field becomes an empty string and a missing
        // weight becomes 0, so an item is built even from an empty object.
        consumerType = json.optString("consumerType");
        consumerSlotId = json.optString("consumerSlotId");
        appId = json.optString("appId");
        weight = json.optInt("weight");
        adKey = json.optString("adKey");
        // optJSONObject gives null when trackingUrls is missing or is not an object, and urls
        // handles that null.
        trackingUrls = json.optJSONObject("trackingUrls");
    }

    public String getConsumerType() {
        return consumerType;
    }

    public String getConsumerSlotId() {
        return consumerSlotId;
    }

    /**
     * The media's app id at the consumer.
     */
    public String getAppId() {
        return appId;
    }

    public int getWeight() {
        return weight;
    }

    public String getAdKey() {
        return adKey;
    }

    public List<String> getBidTrackingUrls() {
        return urls("inAppBid");
    }

    public List<String> getBidSucTrackingUrls() {
        return urls("inAppBidSuc");
    }

    public List<String> getBidSelectedTrackingUrls() {
        return urls("bidSel");
    }

    public List<String> getImpTrackingUrls() {
        return urls("inAppImp");
    }

    public List<String> getClickTrackingUrls() {
        return urls("inAppClick");
    }

    public List<String> getErrorTrackingUrls() {
        return urls("inAppErr");
    }

    public List<String> getVpTrackingUrls() {
        return urls("inAppVp");
    }

    private List<String> urls(String action) {
        List<String> urls = new ArrayList<>();
        // When there are no trackingUrls, or no array for the action, the result is an empty list
        // rather than null.
        JSONArray array = trackingUrls == null ? null : trackingUrls.optJSONArray(action);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries are read in array order, so the list keeps the order the platform sent.
                urls.add(array.optString(i));
            }
        }
        return urls;
    }
}
