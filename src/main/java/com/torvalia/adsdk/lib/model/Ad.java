package com.torvalia.adsdk.lib.model;

import java.util.List;

/**
 * Content of one own-API ad as the ad platform serves it.
 */
public class Ad {

    private String title;
    private String desc;
    private String src;
    private List<String> ext_urls;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The ad's main media: the video, or the picture of a feed ad.
     */
    public String getSrc() {
        return src;
    }

    public List<String> getExt_urls() {
        return ext_urls;
    }
}
