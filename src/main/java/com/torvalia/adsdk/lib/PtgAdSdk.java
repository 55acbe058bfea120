/*
 * Works as the SDK's static front. init stores the application context and the config, starts the
 * OAID lookup and a background fetch of policies, and replaces the default render and native
 * providers with dispatchers that share one DispatchManager. All state is static, so a second init
 * replaces what the first set up. Before init, the getters return the default providers, a manager
 * with no policies, and a null context and config.
 */
package com.torvalia.adsdk.lib;

import android.content.Context;
import android.net.Uri;

import com.torvalia.adsdk.lib.dispatcher.DispatchManager;
import com.torvalia.adsdk.lib.interf.PtgRenderAd;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.provider.nativead.DefaultPtgNativeProvider;
import com.torvalia.adsdk.lib.provider.nativead.PtgDispatchNativeProvider;
import com.torvalia.adsdk.lib.provider.render.DefaultPtgRenderProvider;
import com.torvalia.adsdk.lib.provider.render.PtgDispatchRenderProvider;
import com.torvalia.adsdk.lib.uniquecode.OAIDCallback;
import com.torvalia.adsdk.lib.utils.Logger;

/**
 * The SDK's entry: init keeps the media's config, asks for the OAID, fetches the media's dispatch
 * policies from the ad platform and hands the consumers' providers to the two dispatchers.
 */
public class PtgAdSdk {

    private static final String TAG = "PtgAdSdk";
    /**
     * Holds the application context rather than the one passed in, so an activity given to init is
     * not kept alive.
     */
    private static Context context;
    private static PtgSDKConfig config;
    /**
     * Written by the OAID callback and read only when init builds the policy URL.
     */
    private static String oaid;
    /**
     * init replaces this with a fresh manager; the first one only serves calls made before init.
     */
    private static DispatchManager dispatchManager = new DispatchManager();
    private static PtgRenderAd renderProvider = new DefaultPtgRenderProvider();
    private static PtgAdNative adNative = new DefaultPtgNativeProvider();

    /**
     * Each provider goes to the dispatcher of each type it implements: a PtgRenderAd to the render
     * dispatcher, a PtgAdNative to the native one. The platform's address is the app's string
     * ptg_platform_url.
     */
    public static void init(Context context, PtgSDKConfig config, Object... providers) {
        PtgAdSdk.context = context.getApplicationContext();
        PtgAdSdk.config = config;
        // Debug logging is only switched on here; nothing in this class turns it off, even when a
        // later init passes debug false.
        if (config.isDebug()) {
            Logger.openDebug();
        }
        // Without an OAID provider the id keeps its previous value, which is null on a first init,
        // so the policy URL sends an empty oaid.
        if (config.getOAIDProvider() != null) {
            config.getOAIDProvider().onGetOAID(new OAIDCallback() {
                @Override
                public void onUpdate(String id) {
                    oaid = id;
                }

                @Override
                public void onError(Exception e) {
                    Logger.e(TAG, "OAID failed: " + e);
                }
            });
        }

        dispatchManager = new DispatchManager();
        int platformUrlId = context.getResources().getIdentifier("ptg_platform_url", "string", context.getPackageName());
        // getIdentifier finds the string by name at run time and returns 0 when the host app
        // defines none; in that case the manager stays empty.
        if (platformUrlId == 0) {
            Logger.e(TAG, "no ptg_platform_url, no dispatch policies");
        } else {
            // The query carries oaid as it stands when this line runs. An id the provider delivers
            // later is stored but is not sent with this request.
            dispatchManager.requestPolicies(Uri.parse(context.getString(platformUrlId)).buildUpon()
                    .appendPath("policy")
                    .appendQueryParameter("mediaId", config.getMediaId())
                    .appendQueryParameter("appName", config.getAppName())
                    .appendQueryParameter("oaid", oaid == null ? "" : oaid)
                    .build().toString());
        }

        // Both dispatchers share the new manager, so the policies fetched once serve render and
        // native requests alike.
        PtgDispatchRenderProvider renderDispatcher = new PtgDispatchRenderProvider().setDispatchManager(dispatchManager);
        PtgDispatchNativeProvider nativeDispatcher = new PtgDispatchNativeProvider().setDispatchManager(dispatchManager);
        // A provider that implements both interfaces goes to both dispatchers; one that implements
        // neither is skipped without a message.
        for (Object provider : providers) {
            if (provider instanceof PtgRenderAd) {
                renderDispatcher.addProvider((PtgRenderAd) provider);
            }
            if (provider instanceof PtgAdNative) {
                nativeDispatcher.addProvider((PtgAdNative) provider);
            }
        }
        // The defaults are replaced even when no providers are given, which leaves both
        // dispatchers with nothing added.
        renderProvider = renderDispatcher;
        adNative = nativeDispatcher;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Null before init.
     */
    public static PtgSDKConfig getConfig() {
        return config;
    }

    /**
     * The policies init fetched; a slot has none until the platform's answer arrives.
     */
    public static DispatchManager getDispatchManager() {
        return dispatchManager;
    }

    /**
     * Scroll marquee, flip marquee and brand card ads.
     */
    public static PtgRenderAd getRenderProvider() {
        return renderProvider;
    }

    /**
     * Splash, reward video, express and interaction ads.
     */
    public static PtgAdNative getAdNative() {
        return adNative;
    }
}
