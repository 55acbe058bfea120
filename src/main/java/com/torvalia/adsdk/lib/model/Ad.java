/*
 * Getter-only holder for one served ad; each getter returns its field as stored, so nulls pass
 * through and getExt_urls hands out the same list, not a copy.
 */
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
    private String id;
    private String adtype;
    private String btn_text;
    private String icon_url;
    private String download_url;
    private String pkg_name;
    private String jump_url;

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

    public String getId() {
        return id;
    }

    /**
     * "APP" for an app to download, "H5" for a page to open.
     */
    public String getAdtype() {
        return adtype;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public String getJump_url() {
        return jump_url;
    }
}
