/*
 * Implements the site configuration as an ARouter provider. init caches the Resources and copies
 * the two replaceable values into fields; every other getter looks up its resource again on each
 * call. init must run before any getter that goes through resources, because that field is null
 * until then. Values follow the resource set of the context passed to init. Only setSiteName and
 * setLuckDrawUrl change what later calls return.
 */
package com.elledor.webtv.commonlib.service.impl;

import android.content.Context;
import android.content.res.Resources;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elledor.webtv.commonlib.R;
import com.elledor.webtv.commonlib.service.ChannelConfigService;

/**
 * The site's settings from the file the app ships, res/values/site.xml; the site name and the
 * lucky-draw URL can be changed while the app runs.
 */
public class ChannelConfigServiceImpl implements ChannelConfigService, IProvider {

    /**
     * Set once by init; before that it is null, so a resource-backed getter called earlier throws
     * a NullPointerException.
     */
    private Resources resources;
    /**
     * Starts as the site_name resource and afterwards holds whatever setSiteName last stored; the
     * resource itself is never rewritten.
     */
    private String siteName;
    /**
     * Starts as site_luck_draw_url and afterwards holds whatever setLuckDrawUrl last stored.
     */
    private String luckDrawUrl;

    @Override
    public void init(Context context) {
        // Keeping the Resources rather than the context lets each getter look its value up when it
        // is called.
        resources = context.getResources();
        // Only these two values are copied at init, because they are the ones callers may replace;
        // a setter overrides the copy and leaves the resource alone.
        siteName = resources.getString(R.string.site_name);
        luckDrawUrl = resources.getString(R.string.site_luck_draw_url);
    }

    @Override
    public String getUMAppKey() {
        return resources.getString(R.string.site_um_app_key);
    }

    @Override
    public String getUMChannlId() {
        return resources.getString(R.string.site_um_channel_id);
    }

    @Override
    public int getSiteId() {
        // Read as an integer resource, so site_id must be declared as an integer, not a string.
        return resources.getInteger(R.integer.site_id);
    }

    @Override
    public String getSITE_NAME() {
        // Returns the field, so a name stored through setSiteName wins over the one in site.xml.
        return siteName;
    }

    @Override
    public void setSiteName(String siteName) {
        // Accepts null, and getSITE_NAME then returns null until a name is set again.
        this.siteName = siteName;
    }

    @Override
    public int getAppLauncherIcon() {
        // Returns the resource id itself without a lookup, so this is the one getter that works
        // even before init.
        return R.drawable.site_launcher_icon;
    }

    @Override
    public String getSHARE_WEIXIN_APPID() {
        return resources.getString(R.string.site_share_weixin_appid);
    }

    @Override
    public String getSHARE_WEIXIN_APPSECRET() {
        return resources.getString(R.string.site_share_weixin_appsecret);
    }

    @Override
    public String getSHARE_QQ_APPID() {
        return resources.getString(R.string.site_share_qq_appid);
    }

    @Override
    public String getSHARE_QQ_APPSECRET() {
        return resources.getString(R.string.site_share_qq_appsecret);
    }

    @Override
    public String[] getPtgHomeId() {
        // Read from an array resource, so the ids keep the order they have in site.xml.
        return resources.getStringArray(R.array.site_ptg_home_id);
    }

    @Override
    public String getPtgDetailId() {
        return resources.getString(R.string.site_ptg_detail_id);
    }

    @Override
    public String getPtgAdId() {
        return resources.getString(R.string.site_ptg_ad_id);
    }

    @Override
    public String getPtgAdSecret() {
        return resources.getString(R.string.site_ptg_ad_secret);
    }

    @Override
    public String getPtgSplashId() {
        return resources.getString(R.string.site_ptg_splash_id);
    }

    @Override
    public String getIntegralUrl() {
        return resources.getString(R.string.site_integral_url);
    }

    @Override
    public String getCivilizedUrl() {
        return resources.getString(R.string.site_civilized_url);
    }

    @Override
    public String getQuestionUrl() {
        return resources.getString(R.string.site_question_url);
    }

    @Override
    public String getRecNewsUrl() {
        return resources.getString(R.string.site_rec_news_url);
    }

    @Override
    public String getBannerID() {
        return resources.getString(R.string.site_banner_id);
    }

    @Override
    public String getLeanCloudAppid() {
        return resources.getString(R.string.site_leancloud_appid);
    }

    @Override
    public String getLeanCloudAppkey() {
        return resources.getString(R.string.site_leancloud_appkey);
    }

    @Override
    public String getXiaoMiId() {
        return resources.getString(R.string.site_xiaomi_id);
    }

    @Override
    public String getXiaoMiKey() {
        return resources.getString(R.string.site_xiaomi_key);
    }

    @Override
    public String getOppoAppKey() {
        return resources.getString(R.string.site_oppo_app_key);
    }

    @Override
    public String getOppoAppSecret() {
        return resources.getString(R.string.site_oppo_app_secret);
    }

    @Override
    public String getBaseUrl() {
        // Changing site_base_url alone leaves BaseUrl.BASE_URL, a compile-time constant,
        // unchanged.
        return resources.getString(R.string.site_base_url);
    }

    @Override
    public String getShopUrl() {
        return resources.getString(R.string.site_shop_url);
    }

    @Override
    public String getChatRoomUrl() {
        return resources.getString(R.string.site_chat_room_url);
    }

    @Override
    public String getComplainUrl() {
        return resources.getString(R.string.site_complain_url);
    }

    @Override
    public String getSceneUrl() {
        return resources.getString(R.string.site_scene_url);
    }

    @Override
    public String getActivityUrl() {
        return resources.getString(R.string.site_activity_url);
    }

    @Override
    public String getMicroVideoUrl() {
        return resources.getString(R.string.site_micro_video_url);
    }

    @Override
    public String getCircleUrl() {
        return resources.getString(R.string.site_circle_url);
    }

    @Override
    public String getGoldUrl() {
        return resources.getString(R.string.site_gold_url);
    }

    @Override
    public String getLuckDrawUrl() {
        // Returns the field, so a URL stored with setLuckDrawUrl replaces the site.xml value for
        // the rest of the process.
        return luckDrawUrl;
    }

    @Override
    public void setLuckDrawUrl(String luckDrawUrl) {
        this.luckDrawUrl = luckDrawUrl;
    }

    @Override
    public String getUserCenterUrl() {
        return resources.getString(R.string.site_user_center_url);
    }

    @Override
    public String getPrivacy() {
        return resources.getString(R.string.site_privacy);
    }

    @Override
    public String getSocketUrl() {
        return resources.getString(R.string.site_socket_url);
    }

    @Override
    public String getCachePath() {
        // The path is a plain string from the resources; nothing here checks that it exists or can
        // be written.
        return resources.getString(R.string.site_cache_path);
    }
}
