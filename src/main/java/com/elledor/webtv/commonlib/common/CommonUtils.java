/*
 * Gives the app one global access point for site settings and user state. The injected
 * ChannelConfigService supplies fixed per-site values such as the site id, SDK keys and service
 * URLs. AppConfigUtil holds runtime values seeded by ComminApplication.initAppConfig and written
 * later through putAppConfig. Most store getters convert the value to text with "" + value, while
 * a few cast it to its stored type. The first getInstance call runs the ARouter injection, so the
 * router must be usable by then, or every configService-backed getter will fail.
 */
package com.elledor.webtv.commonlib.common;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elledor.webtv.commonlib.entity.VersionBean;
import com.elledor.webtv.commonlib.entity.config.MessageDetailBean;
import com.elledor.webtv.commonlib.entity.news.NewsStyleBean;
import com.elledor.webtv.commonlib.service.ChannelConfigService;
import com.elledor.webtv.commonlib.service.UserService;
import com.elledor.webtv.commonlib.utils.config.AppConfigUtil;

import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton; every getter reads live data on each call and caches nothing.
 */
public class CommonUtils {
    /**
     * ARouter fills this field by its route path when the constructor calls inject.
     */
    @Autowired(name = "/app/config")
    public ChannelConfigService configService;
    @Autowired(name = "/user/userInfo")
    public UserService userService;

    private CommonUtils() {
        // Injection happens exactly once, when the single instance is built.
        ARouter.getInstance().inject(this);
    }

    private static CommonUtils instance;

    /**
     * Builds the instance on the first call and returns that same object afterwards; the null
     * check has no locking.
     */
    public static CommonUtils getInstance() {
        if (instance == null)
            instance = new CommonUtils();
        return instance;
    }

    /** 友盟相关*/
    //获取友盟Appkey
    public String getUmAppKey() {
        return configService.getUMAppKey();
    }

    //获取友盟ChannelId
    public String getUmChannelId() {
        return configService.getUMChannlId();
    }

    /** 基本信息*/
    //获取网站Id
    public int getSiteId() {
        return configService.getSiteId();
    }

    //获取站名
    public String getSiteName() {
        return configService.getSITE_NAME();
    }

    //设置站名
    public void setSiteName(String siteName) {
        configService.setSiteName(siteName);
    }

    //获取APP名
    public String getAppName() {
        // String concatenation turns a null stored value into the text "null", and an empty seeded
        // name into "".
        return "" + AppConfigUtil.getInstance().get("appName");
    }

    //获取站点启动图标
    public int getAppLauncherIcon() {
        return configService.getAppLauncherIcon();
    }

    /** 分享相关*/
    //获取微信appid
    public String getShareWeixinAppId() {
        return configService.getSHARE_WEIXIN_APPID();
    }

    //获取微信AppSecret
    public String getShareWeixinAppSecret() {
        return configService.getSHARE_WEIXIN_APPSECRET();
    }

    /** QQ相关*/
    public String getShareQqAppId() {
        return configService.getSHARE_QQ_APPID();
    }

    //获取QQ AppSecret
    public String getShareQqAppSecret() {
        return configService.getSHARE_QQ_APPSECRET();
    }

    /** 广告相关*/
    //获取主页横竖图id
    public String[] getPtgHomeId() {
        return configService.getPtgHomeId();
    }

    //获取详情id
    public String getPtgDetailId() {
        return configService.getPtgDetailId();
    }

    //获取广告id
    public String getPtgAdId() {
        return configService.getPtgAdId();
    }

    // 获取广告AdSecret
    public String getPtgAdSecret() {
        return configService.getPtgAdSecret();
    }

    //获取开屏广告id
    public String getPtgSplashId() {
        return configService.getPtgSplashId();
    }

    /** point 积分相关*/
    //获取积分Url
    public String getIntegralUrl() {
        return configService.getIntegralUrl();
    }

    //获取积分开关
    public String getIntegralSwitch() {
        // Seeded as "0", so the result is "0" until another value is stored.
        return "" + AppConfigUtil.getInstance().get("integralSwitch");
    }

    //获取文明网址
    public String getCivilizedUrl() {
        return configService.getCivilizedUrl();
    }

    /** 首页部分*/
    //获取显示样式
    public String getGlobalCommon() {
        // Seeded as the integer 0, so concatenation returns the text "0".
        return "" + AppConfigUtil.getInstance().get("globalCommon");
    }

    public String getQuestionUrl() {
        return configService.getQuestionUrl();
    }

    //获取视频集合显示类型
    public String getGlobalVideo() {
        return "" + AppConfigUtil.getInstance().get("globalVideo");
    }

    public String getRecNewsUrl() {
        return configService.getRecNewsUrl();
    }

/***********************************图片相关*****************************************/
    //获取轮播图id
    public String getBannerId() {
        return configService.getBannerID();
    }

    //获取轮播图片数量
    public int getBannerNum() {
        // The value is turned into text and then parsed: the seeded 3 becomes "3" and then 3. A
        // non-numeric or null entry throws NumberFormatException.
        return Integer.parseInt("" + AppConfigUtil.getInstance().get("bannerNum"));
    }

    /** leancloud信息*/
    public String getLeanCloudAppid(){
        return configService.getLeanCloudAppid();
    }
    public String getLeanCloudAppkey(){
        return configService.getLeanCloudAppkey();
    }

    /** 用户信息*/
    //获取用户部分信息

    public String getInviteCode() {
        return "" + AppConfigUtil.getInstance().get("inviteCode");
    }

    public String getNickName() {
        return "" + AppConfigUtil.getInstance().get("nickName");
    }

    public String getHeadicon() {
        return "" + AppConfigUtil.getInstance().get("headicon");
    }

    /**
     * The login check is passed straight to the injected UserService, together with the caller's
     * callback.
     */
    public void checkUserLogin(UserService.LoginCallBack callBack) {
        userService.checkUserLogin(callBack);
    }

    //获取用户信息
    public String getUserName() {
        return "" + AppConfigUtil.getInstance().get("userName");
    }

    public String getEmail() {
        return "" + AppConfigUtil.getInstance().get("email");
    }

    public String getCode() {
        return "" + AppConfigUtil.getInstance().get("code");
    }

    public String getSex() {
        return "" + AppConfigUtil.getInstance().get("sex");
    }


    /**
     * 阅读历史
     */
    public Map<String, String> getReadHistory() {
        // Unchecked cast with no default in initAppConfig, so the result depends entirely on what
        // another caller has stored.
        return ((Map<String, String>) AppConfigUtil.getInstance().get("readHistory"));
    }

    /**
     * Any failure while reading, such as unboxing a missing value or a wrong type, is turned into
     * false.
     */
    public boolean hasHistory() {
        try {
            return (boolean) AppConfigUtil.getInstance().get("hasHistory");
        } catch (Exception e) {
            return false;
        }
    }

    /** 推送 */

    public String getXiaoMiId() {
        return configService.getXiaoMiId();
    }

    public String getXiaoMiKey() {
        return configService.getXiaoMiKey();
    }

    public String getOppoAppKey() {
        return configService.getOppoAppKey();
    }

    public String getOppoAppSecret() {
        return configService.getOppoAppSecret();
    }


    /** 官方地址接口*/
    //地址
    public String getBaseUrl() {
        return configService.getBaseUrl();
    }

    //获取商城Url
    public String getShopUrl() {
        return configService.getShopUrl();
    }

    //获取聊天室Url
    public String getChatRoomUrl() {
        return configService.getChatRoomUrl();
    }

    //获取投诉Url
    public String getComplainUrl() {
        return configService.getComplainUrl();
    }

    //获取场景图
    public String getSceneUrl() {
        return configService.getSceneUrl();
    }

    //获取活动Url
    public String getActivityUrl() {
        return configService.getActivityUrl();
    }

    //获取微电影Url
    public String getMicroVideoUrl() {
        return configService.getMicroVideoUrl();
    }

    //获取圈子Url
    public String getCircleUrl() {
        return configService.getCircleUrl();
    }

    //获取金币Url
    public String getGoldUrl() {
        return configService.getGoldUrl();
    }

    //获取抽奖的Url
    public String getLuckDrawUrl() {
        return configService.getLuckDrawUrl();
    }

    //设置抽奖的Url
    public void setLuckDrawUrl(String luckDrawUrl) {
        configService.setLuckDrawUrl(luckDrawUrl);
    }

    //获取用户中心Url
    public String getUserCenterUrl() {
        return configService.getUserCenterUrl();
    }

    /** app config基础接口*/
    public String getAppConfigUrl() {
        // Appends the config path segment to the site base URL, so the base URL is expected to end
        // with a slash.
        return configService.getBaseUrl() + "App_Config/";
    }

    /** 短视屏状态*/
    public String getShortVideoState() {
        // Uses a cast instead of concatenation, so a missing entry gives null rather than the text
        // "null".
        return (String) AppConfigUtil.getInstance().get("short_video_state");
    }

    /** 服务协议*/
    public String getPrivacy() {
        return configService.getPrivacy();
    }

    public String getSocketUrl() {
        return configService.getSocketUrl();
    }

    /** video cache url*/
    public String getCachePath() {
        return configService.getCachePath();
    }

    /** 头条样式*/
    public List<NewsStyleBean> getStyleBeanList() {
        // Unchecked cast; initAppConfig seeds an empty ArrayList, so callers get an empty list
        // before real styles are stored.
        return (List<NewsStyleBean>) AppConfigUtil.getInstance().get("styleBeanList");
    }

    public String getHttpCodeUrl() {
        return "" + AppConfigUtil.getInstance().get("HttpCodeUrl");
    }


    /** 更新版本信息*/
    public VersionBean.DataBean getVersionBean() {
        // initAppConfig seeds an empty DataBean, so before update data is stored this returns that
        // placeholder.
        return (VersionBean.DataBean) AppConfigUtil.getInstance().get("versionBean");
    }

    /**
     * Writes directly to the shared store; each getter here reads the entry back under the same
     * key.
     */
    public void putAppConfig(String key, Object value) {
        AppConfigUtil.getInstance().put(key, value);
    }

    public int getLinkUrlShare() {
        // Unboxes the stored value; it must be an Integer, as the seeded 0 is, or the cast throws.
        return (int) AppConfigUtil.getInstance().get("linkUrlShare");
    }

    /** 首页相关*/
    //首页广告
    public String getHomeAdv() {
        return "" + AppConfigUtil.getInstance().get("homeAdv");
    }

    //其他广告
    public String getOtherAdv() {
        return "" + AppConfigUtil.getInstance().get("otherAdv");
    }

    public String getMinPlay() {
        return "" + AppConfigUtil.getInstance().get("minPlay");
    }

    //评论审核规则
    public String getCommentRule() {
        return "" + AppConfigUtil.getInstance().get("commentRule");
    }

    //是否显示全局标题
    public boolean isGlobalStyle() {
        // Seeded as false; storing a non-Boolean under this key makes this cast throw.
        return (boolean) AppConfigUtil.getInstance().get("globalStyle");
    }

    //列表页广告
    public String getListAdv() {
        return "" + AppConfigUtil.getInstance().get("listAdv");
    }

    //获取评论是数量
    public String getCommentNum() {
        return "" + AppConfigUtil.getInstance().get("commentNum");
    }

    public String getCountrysideId() {
        return "" + AppConfigUtil.getInstance().get("countrysideId");
    }

    public String getAffairsId() {
        return "" + AppConfigUtil.getInstance().get("affairsId");
    }

    public String getSpecialId() {
        // initAppConfig writes "0" and then "" for this key, so the seeded value is the later "".
        return "" + AppConfigUtil.getInstance().get("specialId");
    }

    //获取栏目id
    public String getSectionId() {
        return "" + AppConfigUtil.getInstance().get("sectionId");
    }

    //获取专栏页Banner数量
    public String getSectionBannerNum() {
        return "" + AppConfigUtil.getInstance().get("sectionBannerNum");
    }

    //获取广告链接
    public String getAdvUrl() {
        return "" + AppConfigUtil.getInstance().get("advUrl");
    }

    public List<MessageDetailBean> getTopMessage() {
        // Unchecked cast; the seeded empty ArrayList is returned until messages are stored.
        return (List<MessageDetailBean>) AppConfigUtil.getInstance().get("topMessage");
    }

}
