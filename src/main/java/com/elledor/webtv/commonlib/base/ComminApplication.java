/*
 * Sets up the app's process-wide services from the Application hooks. initComponents stores the
 * application context first and then runs the setup steps in a fixed order: the notification
 * channel and push registration, default values in the shared config store, the HTTP client, chat
 * and installation push, share keys, and then the ad SDK and statistics for some site ids only.
 * Most ids, keys and URLs come from CommonUtils, which reads them from the injected channel config
 * service. The config defaults are written before the ad SDK starts, so its getAppName read finds
 * the seeded "appName" entry.
 */
package com.elledor.webtv.commonlib.base;

import android.Manifest;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;

import cn.leancloud.chatkit.LCChatKit;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.interf.OAIDProvider;
import com.torvalia.adsdk.lib.uniquecode.OAIDCallback;
import com.torvalia.gdt.provider.GdtProvider;
import com.torvalia.ptgapi.provider.PtgApiProvider;
import com.torvalia.tt.provider.TTProvider;
import com.elledor.webtv.basiclib.base.BaseApplication;
import com.elledor.webtv.basiclib.utils.MPermissionUtils;
import com.elledor.webtv.basiclib.utils.NetUtil;
import com.elledor.webtv.basiclib.utils.network.EasyHttp;
import com.elledor.webtv.basiclib.utils.network.cache.converter.SerializableDiskConverter;
import com.elledor.webtv.basiclib.utils.network.cache.model.CacheMode;
import com.elledor.webtv.basiclib.utils.oaid.helpers.DevicesIDsHelper;
import com.elledor.webtv.commonlib.R;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.VersionBean;
import com.elledor.webtv.commonlib.utils.CustomUserProvider;
import com.elledor.webtv.commonlib.utils.DeviceUtils;
import com.elledor.webtv.commonlib.utils.config.AppConfigUtil;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;

/**
 * Application subclass that fills the BaseApplication hooks; initExtras is left empty and all the
 * work happens in initComponents.
 */
public class ComminApplication extends BaseApplication {
    private static final String TAG = "Init";
    /**
     * Set at the start of initComponents; initLeanCloud, initAdSdk and initStatistics all read it,
     * so none of them can run before that assignment.
     */
    public Context appContext;

    @Override
    public void initExtras(Application application) {

    }

    @Override
    public void initComponents(Application application) {
        // Must stay the first step, because several later steps pass appContext to SDKs and would
        // receive null without it.
        appContext = application.getApplicationContext();
        initPushService(application);
        initAppConfig();
        initEasyHttp(BaseUrl.BASE_URL);
        initLeanCloud();
        initPlatformConfig();
        // The ad SDK is set up only when the configured site id equals 145; for every other site
        // it never starts.
        if(CommonUtils.getInstance().getSiteId() == 145){
            initAdSdk();
        }
        // Statistics run for sites 148 and 145, and any exception is swallowed so that a
        // statistics failure cannot abort the rest of startup.
        if (CommonUtils.getInstance().getSiteId() == 148 || CommonUtils.getInstance().getSiteId() == 145) {
            try {
                initStatistics();
            } catch (Exception e) {
                // 统计初始化失败时忽略
            }
        }
    }

    /**
     * Creates the high-importance push channel. NotificationChannel exists only from API 26 (O),
     * so older devices skip this step.
     */
    private void createNotificationChannel(Application application) {
        //推送通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id is the site id as text, so site 148 gets channel "148".
            String id = CommonUtils.getInstance().getSiteId() + "";
            CharSequence name = application.getResources().getString(R.string.app_name);
            String description =  application.getResources().getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Android reads this array as a delay followed by alternating vibrate and pause
            // lengths in milliseconds: wait 100, vibrate 200, pause 300, and so on.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Seeds the shared config store with typed defaults. CommonUtils reads some entries with hard
     * casts (globalStyle as boolean, linkUrlShare as int) and parses bannerNum as an int, so these
     * entries must keep those types.
     */
    private void initAppConfig() {
        AppConfigUtil appConfig = AppConfigUtil.getInstance();
        appConfig.put("coupon_sex", "1");
        appConfig.put("globalVideo", 0);
        appConfig.put("globalCommon", 0);
        appConfig.put("bannerNum", 3);
        appConfig.put("globalStyle", false);
        appConfig.put("appColor", "");
        appConfig.put("coupon_sex", "");
        appConfig.put("loginToken", "");
        appConfig.put("nickName", "");
        appConfig.put("userName", "");
        appConfig.put("headicon", "");
        appConfig.put("email", "");
        appConfig.put("code", "");
        appConfig.put("inviteCode", "");
        appConfig.put("sex", "");
        appConfig.put("phoneNum", "");
        appConfig.put("minPlay", 0);
        appConfig.put("integralSwitch", "0");
        appConfig.put("otherAdv", "");
        appConfig.put("HttpCodeUrl", "");
        appConfig.put("commentRule", "0");
        appConfig.put("styleBeanList", new ArrayList<>());
        appConfig.put("commentNum", "");
        appConfig.put("sectionBannerNum", "");
        appConfig.put("listAdv", "0");
        appConfig.put("homeAdv", "0");
        appConfig.put("couponAdv", "0");
        appConfig.put("specialId", "0");
        appConfig.put("appName", "");
        appConfig.put("versionBean",new VersionBean.DataBean());
        appConfig.put("advUrl", "");
        appConfig.put("minLike", "");
        appConfig.put("ip", "");
        appConfig.put("topMessage", new ArrayList<>());
        appConfig.put("countrysideId", "");
        appConfig.put("affairsId", "");
        appConfig.put("specialId", "");
        appConfig.put("sectionId", "");
        appConfig.put("linkUrlShare", 0);
    }

    /**
     * 分享初始化
     */
    private void initPlatformConfig() {
        // The WeChat and QQ share keys both come from the channel config service through
        // CommonUtils.
        PlatformConfig.setWeixin(CommonUtils.getInstance().getShareWeixinAppId(), CommonUtils.getInstance().getShareWeixinAppSecret());
        PlatformConfig.setQQZone(CommonUtils.getInstance().getShareQqAppId(), CommonUtils.getInstance().getShareQqAppSecret());
    }

    /**
     * 阿里推送初始化
     */
    private void initPushService(Application application) {
        // The channel is created before push init so that it already exists when the first push
        // arrives on API 26+.
        createNotificationChannel(application);
        PushServiceFactory.init(application);
        final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        // Registration is asynchronous; the callback only queries the device id, and onFailed does
        // nothing.
        cloudPushService.register(application, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                cloudPushService.getDeviceId();
                cloudPushService.getDeviceId();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
        //小米
        MiPushRegister.register(
                application,
                CommonUtils.getInstance().getXiaoMiId(),
                CommonUtils.getInstance().getXiaoMiKey());
        //华为
        HuaWeiRegister.register(application);
        //vivo
        VivoRegister.register(application);
        //oppo
        OppoRegister.register(application,
                CommonUtils.getInstance().getOppoAppKey(),
                CommonUtils.getInstance().getOppoAppSecret());
    }

    /**
     * 初始leancloud
     */
    private void initLeanCloud() {
        // The profile provider is set before init, so chat user profiles resolve through
        // CustomUserProvider from the start.
        LCChatKit.getInstance().setProfileProvider(CustomUserProvider.getInstance());
        LCChatKit.getInstance().init(appContext,
                CommonUtils.getInstance().getLeanCloudAppid(),
                CommonUtils.getInstance().getLeanCloudAppkey());
        AVOSCloud.setDebugLogEnabled(false); // 发布产品时请关闭日志
        AVIMClient.setAutoOpen(true);
        PushService.setAutoWakeUp(true);
        // Saves the current installation in the background; the callback reads the installation id
        // only when no error occurred.
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    AVInstallation.getCurrentInstallation().getInstallationId();
                }
            }
        });
    }

    /**
     * 初始化网络
     */
    public void initEasyHttp(String baseUrl) {
        // Timeouts are in milliseconds: 60 s read and 6 s write and connect, with no retries.
        // Caching is off by default (NO_CACHE), and the disk cache limit is 100 × 1024 × 1024 =
        // 104,857,600 bytes.
        EasyHttp.getInstance().setBaseUrl(baseUrl).debug("EasyHttp", true).setReadTimeout(60000L).setWriteTimeout(6000L).setConnectTimeout(6000L).setRetryCount(0).setRetryDelay(500).setRetryIncreaseDelay(500).setCacheMode(CacheMode.NO_CACHE).setCacheTime(-1L).setCacheDiskConverter(new SerializableDiskConverter()).setCacheMaxSize(100L * 1024 * 1024).setCacheVersion(1).setCertificates();
    }

    private void initAdSdk() {
        // The OAID arrives through a callback, and PtgAdSdk.init is called only inside
        // onIdsAvailable, so the ad SDK starts only after the id has been delivered.
        new DevicesIDsHelper(new DevicesIDsHelper.AppIdsUpdater() {
            @Override
            public void onIdsAvailable(@NonNull String oaid) {
                PtgSDKConfig ptgSDKConfig = new PtgSDKConfig.Builder()
                        .setAppName(CommonUtils.getInstance().getAppName()) //配置appName
                        .setMediaId(CommonUtils.getInstance().getPtgAdId()) //配置mediaID
                        .setMediaSecret(CommonUtils.getInstance().getPtgAdSecret())//配置mediaSecret
                        .setDebug(false)
                        .setOAIDProvider(new OAIDProvider() {
                            @Override
                            public void onGetOAID(OAIDCallback callback) {
                                // Any exception thrown while passing the id back is handed to the
                                // callback's onError instead of escaping into the SDK.
                                try {
                                    callback.onUpdate(oaid);
                                } catch (Exception e) {
                                    callback.onError(e);
                                }

                            }
                        })
                        .build();
                // The three provider instances are passed together in this one init call.
                PtgAdSdk.init(appContext, ptgSDKConfig, new TTProvider(), new PtgApiProvider(), new GdtProvider());
            }
        }).getOaid(appContext);
    }

    /**
     * 集成网络统计
     */
    private void initStatistics() {

        // Each value starts empty, so any step that is skipped or fails still hands SDKInit an
        // empty string instead of null.
        String version = "";
        String channelId = "";
        String ipAddress = "";
        String device = "";
        String operator = "";
        // The channel id is picked by site id; a site other than 148 or 145 would keep it empty.
        if (CommonUtils.getInstance().getSiteId() == 148) {
            channelId = "1321";
        }

        if (CommonUtils.getInstance().getSiteId() == 145) {
            channelId = "0322";
        }

        try {
            PackageManager manager = appContext.getPackageManager();
            // Flag 0 asks only for basic package info; if the package is not found, version stays
            // empty.
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The device id is read only when READ_PHONE_STATE has been granted; otherwise device
        // stays empty.
        if (MPermissionUtils.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {
            device = DeviceUtils.getDeviceId(this);
        }
        if (MPermissionUtils.hasPermission(appContext, Manifest.permission.INTERNET))
            ipAddress = NetUtil.getIpAddress(true);
        // The operator name is read without a permission check, unlike the device id and IP
        // address above.
        operator = NetUtil.getOperatorName(appContext);

        StatisticsMainInit.SDKInit(channelId, device, version, ipAddress, operator);
    }
}
