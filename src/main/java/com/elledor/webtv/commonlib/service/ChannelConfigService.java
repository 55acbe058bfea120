/*
 * Declares read access to the site's configuration: app keys, sharing, push and ad ids, and the
 * page URLs the app opens. The interface lets callers change only the site name and the lucky-draw
 * URL; every other value can only be read.
 */
package com.elledor.webtv.commonlib.service;

/**
 * The site's settings, routed at "/app/config".
 */
public interface ChannelConfigService {
    String getUMAppKey();

    String getUMChannlId();

    int getSiteId();

    String getSITE_NAME();

    void setSiteName(String siteName);

    /**
     * Returns a drawable resource id, not an image.
     */
    int getAppLauncherIcon();

    String getSHARE_WEIXIN_APPID();

    String getSHARE_WEIXIN_APPSECRET();

    String getSHARE_QQ_APPID();

    String getSHARE_QQ_APPSECRET();

    /**
     * The home ad ids come as an array, while every other id here is a single string.
     */
    String[] getPtgHomeId();

    String getPtgDetailId();

    String getPtgAdId();

    String getPtgAdSecret();

    String getPtgSplashId();

    String getIntegralUrl();

    String getCivilizedUrl();

    String getQuestionUrl();

    String getRecNewsUrl();

    String getBannerID();

    String getLeanCloudAppid();

    String getLeanCloudAppkey();

    String getXiaoMiId();

    String getXiaoMiKey();

    String getOppoAppKey();

    String getOppoAppSecret();

    String getBaseUrl();

    String getShopUrl();

    String getChatRoomUrl();

    String getComplainUrl();

    String getSceneUrl();

    String getActivityUrl();

    String getMicroVideoUrl();

    String getCircleUrl();

    String getGoldUrl();

    String getLuckDrawUrl();

    void setLuckDrawUrl(String luckDrawUrl);

    String getUserCenterUrl();

    String getPrivacy();

    String getSocketUrl();

    String getCachePath();
}
