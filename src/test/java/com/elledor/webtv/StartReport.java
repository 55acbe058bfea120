/*
 * Collects what the app's start configured into an ordered map of labels to values. It reads the
 * notification channel, push device id, app config, HTTP client, chat keys, share keys, ad SDK and
 * statistics, in that order. Each value is one space-separated string, so a test can compare it
 * whole.
 */
package com.elledor.webtv;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.umeng.socialize.PlatformConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.leancloud.chatkit.LCChatKit;

/**
 * What the app's start set up, read back from the stand-ins, the app's stores and the ad SDK.
 */
public class StartReport {

    public static Map<String, Object> read(Context context) {
        Map<String, Object> report = new LinkedHashMap<>();
        // The channel is looked up by the site id as a string, e.g. "145" for site 145.
        NotificationChannel channel = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(String.valueOf(CommonUtils.getInstance().getSiteId()));
        // Null when the start created no channel for the site; otherwise the id and the name, e.g.
        // "145 WebTV".
        report.put("notification channel", channel == null ? null : channel.getId() + " " + channel.getName());
        report.put("push device id", PushServiceFactory.getCloudPushService().getDeviceId());
        // Built from CommonUtils' app config getters, so values set through putAppConfig show up
        // here.
        report.put("app config", "bannerNum=" + CommonUtils.getInstance().getBannerNum()
                + " globalStyle=" + CommonUtils.getInstance().isGlobalStyle()
                + " linkUrlShare=" + CommonUtils.getInstance().getLinkUrlShare());
        EasyHttp http = EasyHttp.getInstance();
        report.put("EasyHttp", http.getBaseUrl() + " read=" + http.getReadTimeout()
                + " write=" + http.getWriteTimeout() + " connect=" + http.getConnectTimeout());
        report.put("LeanCloud", LCChatKit.getInstance().getAppId() + " " + LCChatKit.getInstance().getAppKey()
                + " " + LCChatKit.getInstance().getProfileProvider());
        report.put("share", PlatformConfig.getWeixinId() + " " + PlatformConfig.getWeixinSecret()
                + " " + PlatformConfig.getQQZoneId() + " " + PlatformConfig.getQQZoneKey());
        // Null when PtgAdSdk has no config yet, so the chained getters are not called before init.
        report.put("ad SDK", PtgAdSdk.getConfig() == null ? null : "media " + PtgAdSdk.getConfig().getMediaId()
                + " render " + PtgAdSdk.getRenderProvider().getName() + " native " + PtgAdSdk.getAdNative().getName());
        // An empty field leaves nothing after its label, e.g. "device= " when no device id was
        // read.
        report.put("statistics", StatisticsMainInit.getChannelId() + " device=" + StatisticsMainInit.getDevice()
                + " version=" + StatisticsMainInit.getVersion() + " ip=" + StatisticsMainInit.getIpAddress()
                + " operator=" + StatisticsMainInit.getOperator());
        return report;
    }
}
