/*
 * Filled once through its constructor and never changed afterwards, since it has no setters. Only
 * the request id has a getter; everything else leaves the object through toJSON, whose string form
 * AdInteractionListenerProvider sends with the first impression of a request.
 */
package com.torvalia.adsdk.lib.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * What a consumer's ad shows, read from the consumer's ad object. It goes with the impression
 * tracking as JSON.
 */
public class AdInfo {

    private String requestId;
    private String adId;
    private String ptgSlotId;
    private int stype;
    private String codeId;
    private String consumer;
    private String title;
    private String iconUrl;
    private List<String> imageUrls;
    private String desc;
    private String headline;
    private String source;
    private String callToAction;
    private String clickUrl;
    private String appName;
    private String downloadUrl;
    private String packageName;
    private String industryId;
    private long score;

    /**
     * Stores every argument as given, with no checks: null strings are allowed, and the list is
     * kept by reference.
     */
    public AdInfo(String requestId, String adId, String ptgSlotId, int stype, String codeId, String consumer,
                  String title, String iconUrl, List<String> imageUrls, String desc, String headline,
                  String source, String callToAction, String clickUrl, String appName, String downloadUrl,
                  String packageName, String industryId, long score) {
        this.requestId = requestId;
        this.adId = adId;
        this.ptgSlotId = ptgSlotId;
        this.stype = stype;
        this.codeId = codeId;
        this.consumer = consumer;
        this.title = title;
        this.iconUrl = iconUrl;
        this.imageUrls = imageUrls;
        this.desc = desc;
        this.headline = headline;
        this.source = source;
        this.callToAction = callToAction;
        this.clickUrl = clickUrl;
        this.appName = appName;
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
        this.industryId = industryId;
        this.score = score;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Null values are left out.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("requestId", requestId);
            json.putOpt("adId", adId);
            json.putOpt("ptgSlotId", ptgSlotId);
            // Primitives go in with put rather than putOpt, so stype and score are always present,
            // as 0 when they were passed as 0.
            json.put("stype", stype);
            json.putOpt("codeId", codeId);
            json.putOpt("consumer", consumer);
            json.putOpt("title", title);
            json.putOpt("iconUrl", iconUrl);
            // The list is wrapped in a JSONArray; a null list leaves the key out, while an empty
            // list gives [].
            json.putOpt("imageUrls", imageUrls == null ? null : new JSONArray(imageUrls));
            json.putOpt("desc", desc);
            json.putOpt("headline", headline);
            json.putOpt("source", source);
            json.putOpt("callToAction", callToAction);
            json.putOpt("clickUrl", clickUrl);
            json.putOpt("appName", appName);
            json.putOpt("downloadUrl", downloadUrl);
            json.putOpt("packageName", packageName);
            json.putOpt("industryId", industryId);
            json.put("score", score);
        } catch (Exception ignored) {
        }
        // An exception part way through is swallowed, so the object holds the keys added before it
        // and toJSON itself never throws.
        return json;
    }
}
