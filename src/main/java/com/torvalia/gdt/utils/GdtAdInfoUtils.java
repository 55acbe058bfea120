/*
 * Pulls ad creative data out of GDT SDK ad objects and converts it into the AdInfo model. Each
 * public parse method takes an AdSlot and one GDT ad type and walks a fixed chain of private
 * fields by reflection. The chain ends in an "ad_info" JSON string inside a map, an array of JSON
 * strings, or a JSONObject, and that JSON is handed to parseConfig. Resolved Field objects are
 * kept in one shared static map, so later calls skip the lookup. Exceptions raised inside the
 * parse methods are caught and printed, and the caller gets null instead.
 */
package com.torvalia.gdt.utils;

import android.text.TextUtils;

import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the raw ad data out of the GDT SDK's internal (obfuscated) objects via reflection.
 */
public class GdtAdInfoUtils {

    // Cache of reflected fields, keyed by "className_fieldName".
    private static final Map<String, Field> sFieldPool = new HashMap<>();

    /**
     * Only static helpers live here, so no instances are created.
     */
    private GdtAdInfoUtils() {
    }

    /**
     * Resolves a field on a class loaded by name rather than on an object's runtime class. This
     * lets callers read a field declared on a named class from an object whose runtime class
     * differs, as long as that object is an instance of it.
     */
    private static Field getAccessibleField(ClassLoader classLoader, String clazzName, String fieldName) {
        try {
            if (classLoader != null && !TextUtils.isEmpty(clazzName) && !TextUtils.isEmpty(fieldName)) {
                // The key format matches the object-based lookups, so all overloads share one
                // cache entry per class and field pair.
                String key = clazzName + "_" + fieldName;
                Field field;
                // The lookup and the later insert are locked separately, so two threads can both
                // miss and both resolve the same field; the second put only replaces an equivalent
                // Field.
                synchronized (sFieldPool) {
                    field = sFieldPool.get(key);
                }
                // A failed lookup is never stored, so a missing class or field is searched for
                // again on every call.
                if (field == null) {
                    try {
                        Class clazz = classLoader.loadClass(clazzName);
                        // getDeclaredField searches only the named class itself, not its
                        // superclasses.
                        field = clazz.getDeclaredField(fieldName);
                        field.setAccessible(true);
                        if (field != null) {
                            synchronized (sFieldPool) {
                                sFieldPool.put(key, field);
                            }
                        }
                    } catch (Exception e) {
                        // class or field not available; nothing is cached
                    }
                }
                return field;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Follows a chain of field names, stopping once a value is null.
    private static Object getAccessibleObject(Object host, String... fieldNames) {
        Object object = host;
        int count = fieldNames.length;

        for(int i = 0; i < count; ++i) {
            String name = fieldNames[i];
            // Once a step yields null, the remaining names are skipped and null is returned.
            if (object != null) {
                object = getAccessibleObject(object, name);
            }
        }

        return object;
    }

    /**
     * Maps the ad JSON onto AdInfo fields and returns null when config is null or any read throws.
     * Missing string keys come back from optString as empty strings, so most text fields are ""
     * rather than null.
     */
    private static AdInfo parseConfig(AdSlot slot, JSONObject config) {
        try {
            if (config instanceof JSONObject) {
                String title = config.optString("button_txt");
                String iconUrl = config.optString("img2");
                // Despite its name, the list also takes the video URL. For example, img "i1",
                // video "v1" and img_list ["i2", ""] give ["i1", "v1", "i2"]: the empty entry is
                // dropped.
                List<String> imgUrls = new ArrayList<>();
                String imgUrl = config.optString("img");
                String videoUrl = config.optString("video");
                if (!TextUtils.isEmpty(imgUrl)) {
                    imgUrls.add(imgUrl);
                }
                if (!TextUtils.isEmpty(videoUrl)) {
                    imgUrls.add(videoUrl);
                }
                JSONArray array = config.optJSONArray("img_list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // getString throws for a null element, and that exception aborts the whole
                        // parse into a null result.
                        String url = array.getString(i);
                        if (!TextUtils.isEmpty(url)) {
                            imgUrls.add(url);
                        }
                    }
                }
                String desc = config.optString("txt");
                String headline = config.optString("desc");
                String mainBody = config.optString("corporation_name");
                String callToAction = config.optString("rl");
                String clickUrl = config.optString("customized_invoke_url");
                String appName = config.optString("appname");
                String packageName = null;
                String downloadUrl = null;
                JSONObject extObject = config.optJSONObject("ext");
                if (extObject != null) {
                    JSONObject objAlist = extObject.optJSONObject("alist");
                    if (objAlist != null) {
                        Iterator<String> keys = objAlist.keys();
                        if (keys != null) {
                            // The first alist entry the iterator yields that carries a string
                            // aid.iconurl replaces the icon taken from "img2"; later entries are
                            // ignored.
                            while (keys.hasNext()) {
                                Object value = objAlist.opt(keys.next());
                                if (value instanceof JSONObject) {
                                    Object objAid = ((JSONObject) value).opt("aid");
                                    if (objAid instanceof JSONObject) {
                                        Object objIconUrl = ((JSONObject) objAid).opt("iconurl");
                                        if (objIconUrl instanceof String) {
                                            iconUrl = (String) objIconUrl;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The ext app name is used only when the top-level "appname" is empty.
                    if (TextUtils.isEmpty(appName)) {
                        appName = extObject.optString("appname");
                    }

                    // downloadUrl and packageName stay null when there is no "ext" object, but
                    // become "" when ext exists and lacks the keys.
                    downloadUrl = extObject.optString("pkgurl");
                    packageName = extObject.optString("packagename");
                    if (TextUtils.isEmpty(packageName)) {
                        packageName = extObject.optString("pkg_name");
                    }
                }

                // A missing industry id becomes the string "-1", while a missing or zero
                // advertiser id becomes "" below.
                String industryId = String.valueOf(config.optLong("ad_industry_id", -1L));
                long appScore = config.optLong("appscore", 0L);
                long advertiserId = config.optLong("advertiser_id", 0L);
                // The request id falls back to "" when the slot has no tracking data or no request
                // id; the platform name is the fixed string "gdt".
                return new AdInfo(slot.getTrackingData() != null && slot.getTrackingData().getRequestId() != null ? slot.getTrackingData().getRequestId() : "", advertiserId == 0L ? "" : String.valueOf(advertiserId), slot.getPtgSlotID(), slot.getStype(), slot.getCodeId(), "gdt", title, iconUrl, imgUrls, desc, headline, mainBody, callToAction, clickUrl, appName, downloadUrl, packageName, industryId, appScore);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static AdInfo parseInteractionAD(AdSlot slot, UnifiedInterstitialAD ad) {
        if (slot != null && ad != null) {
            try {
                // If any step of the chain yields null, a.getClass() throws, and the catch below
                // turns that into a null result.
                Object a = getAccessibleObject(ad, "a", "a", "a", "d", "f", "a");
                ClassLoader classLoader = a.getClass().getClassLoader();
                // get() on a null Field, or on an object that is not an instance of the named
                // class, throws, which also ends in null.
                Object p_a = getAccessibleField(classLoader, "com.qq.e.comm.plugin.ad.p", "a").get(a);
                if (p_a instanceof Map) {
                    Object adInfoJson = ((Map) p_a).get("ad_info");
                    // Only a string value is parsed; a malformed one makes the JSONObject
                    // constructor throw, which is caught below.
                    if (adInfoJson instanceof String) {
                        JSONObject jsonObject = new JSONObject((String) adInfoJson);
                        return parseConfig(slot, jsonObject);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static AdInfo parseNativeExpressAD(AdSlot slot, NativeExpressADView ad) {
        if (slot != null && ad != null) {
            try {
                // Each hop assumes the previous field exists; a missing one gives a null Field
                // whose get() throws, ending in null.
                Object f = getAccessibleField(ad, "f").get(ad);
                Object a = getAccessibleField(f, "a").get(f);
                ClassLoader classLoader = a.getClass().getClassLoader();
                Object p_a = getAccessibleField(classLoader, "com.qq.e.comm.plugin.ad.p", "a").get(a);
                if (p_a instanceof Map) {
                    Object adInfoJson = ((Map) p_a).get("ad_info");
                    if (adInfoJson instanceof String) {
                        JSONObject jsonObject = new JSONObject((String) adInfoJson);
                        return parseConfig(slot, jsonObject);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static AdInfo parseRewardVideoAd(AdSlot slot, RewardVideoAD ad) {
        if (slot != null && ad != null) {
            try {
                Object h = getAccessibleObject(ad, "c", "a", "h");
                // The chain must end in an object array; any other value skips parsing and returns
                // null.
                if (h != null && h.getClass().isArray()) {
                    Object[] items = (Object[]) h;
                    int length = items.length;

                    for(int i = 0; i < length; ++i) {
                        Object jsonStr = items[i];
                        // Non-string elements are skipped. The first string that parses yields the
                        // result, because parseConfig returns non-null for any JSONObject unless a
                        // read inside it throws.
                        if (jsonStr instanceof String) {
                            // A string that is not valid JSON throws here and the outer catch
                            // returns null, so later elements are not tried.
                            JSONObject jsonObject = new JSONObject((String) jsonStr);
                            AdInfo adInfo = parseConfig(slot, jsonObject);
                            if (adInfo != null) {
                                return adInfo;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static AdInfo parseSplashAd(AdSlot slot, SplashAD ad) {
        if (slot != null && ad != null) {
            try {
                // Unlike the other parse methods, each hop is null-checked explicitly, so a
                // missing field returns null without relying on an exception.
                Field field = getAccessibleField(ad, "a");
                if (field == null) {
                    return null;
                }

                Object a = field.get(ad);
                if (a == null) {
                    return null;
                }

                field = getAccessibleField(a, "a");
                if (field == null) {
                    return null;
                }

                Object a2 = field.get(a);
                if (a2 == null) {
                    return null;
                }

                field = getAccessibleField(a2, "g");
                if (field == null) {
                    return null;
                }

                Object g = field.get(a2);
                if (g == null) {
                    return null;
                }
                // The class loader of the reached object is used so the named class resolves from
                // the same loader that defined it.
                field = getAccessibleField(g.getClass().getClassLoader(), "com.qq.e.comm.plugin.s.a", "H");
                if (field == null) {
                    return null;
                }

                Object config = field.get(g);
                // Here the config is already a JSONObject, not a JSON string, so it is passed on
                // without parsing.
                if (config instanceof JSONObject) {
                    return parseConfig(slot, (JSONObject) config);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static AdInfo parseUnifiedBannerAd(AdSlot slot, UnifiedBannerView ad) {
        if (slot != null && ad != null) {
            try {
                // A null value at any hop makes the next getAccessibleField return null, and its
                // get() throws into the catch below.
                Object a = getAccessibleField(ad, "a").get(ad);
                Object b = getAccessibleField(a, "b").get(a);
                Object d = getAccessibleField(b, "d").get(b);
                Object f = getAccessibleField(d, "f").get(d);
                Object p_a = getAccessibleField(f, "a").get(f);
                Object p_a2 = getAccessibleField(p_a.getClass().getClassLoader(), "com.qq.e.comm.plugin.ad.p", "a").get(p_a);
                if (p_a2 instanceof Map) {
                    Object adInfoJson = ((Map) p_a2).get("ad_info");
                    if (adInfoJson instanceof String) {
                        JSONObject jsonObject = new JSONObject((String) adInfoJson);
                        return parseConfig(slot, jsonObject);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads one field value by name from the host's runtime class. It returns null when host is
     * null, the name is empty, the field is not declared on that exact class, or the read fails.
     */
    private static Object getAccessibleObject(Object host, String fieldName) {
        Field field;
        try {
            if (host != null && !TextUtils.isEmpty(fieldName)) {
                String key = host.getClass().getName() + "_" + fieldName;
                synchronized (sFieldPool) {
                    field = sFieldPool.get(key);
                }
                if (field == null) {
                    try {
                        field = host.getClass().getDeclaredField(fieldName);
                        field.setAccessible(true);
                        if (field != null) {
                            synchronized (sFieldPool) {
                                sFieldPool.put(key, field);
                            }
                        }
                    } catch (Exception e) {
                        // field not available; nothing is cached
                    }
                }
            } else {
                field = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The read is kept in its own try so a failure here is printed and reported as null,
        // separately from lookup failures.
        try {
            if (field != null) {
                return field.get(host);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same lookup and caching as the value reader above but returns the Field itself. This form
     * has no outer try, and callers must handle a null result.
     */
    private static Field getAccessibleField(Object host, String fieldName) {
        Field field;
        if (host != null && !TextUtils.isEmpty(fieldName)) {
            String key = host.getClass().getName() + "_" + fieldName;
            synchronized (sFieldPool) {
                field = sFieldPool.get(key);
            }
            if (field == null) {
                try {
                    field = host.getClass().getDeclaredField(fieldName);
                    field.setAccessible(true);
                    if (field != null) {
                        synchronized (sFieldPool) {
                            sFieldPool.put(key, field);
                        }
                    }
                } catch (Exception e) {
                    // field not available; nothing is cached
                }
            }
        } else {
            field = null;
        }
        return field;
    }
}
