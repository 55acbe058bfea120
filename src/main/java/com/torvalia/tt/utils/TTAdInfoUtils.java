/*
 * Reads ad content from the private fields of the ad SDK's splash, express (interstitial,
 * template, banner) and reward-video ad objects by reflection, and packs it with the request data
 * from an AdSlot into an AdInfo. Fields are looked up by declared name on each object's runtime
 * class and kept in one shared map, so repeated parses skip the lookup. Each parser follows a
 * chain of fields: some read a JSONObject found deep in that chain, others read single fields, and
 * several try a JSON path first and then a field-by-field path. Failures yield null, except in the
 * banner parser, which falls back to the template parser.
 */
package com.torvalia.tt.utils;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 穿山甲广告对象中确实需要的字段解析
 * <p>
 * 主要使用了反射
 */
public class TTAdInfoUtils {

    /**
     * Field cache shared by both lookup helpers, keyed as "<runtime class name>_<field name>".
     * Every read and write locks the map itself because HashMap is not thread-safe. Failed lookups
     * are not stored, so a field that is missing is searched for again on every call.
     */
    private static final Map<String, Field> sFieldPool = new HashMap<>();

    private TTAdInfoUtils() {
    }

    /**
     * Returns the accessible Field named fieldName that is declared on the object's runtime class.
     * Returns null for a null object, an empty name, or a lookup that throws, and swallows the
     * exception. getDeclaredField only sees fields declared by that exact class, so a field
     * inherited from a superclass also gives null.
     */
    private static Field getAccessibleField(Object object, String fieldName) {

        if (object == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }

        // Example: an object of class a.b.C with fieldName "m" gives the key "a.b.C_m", so
        // same-named fields on different classes never share an entry.
        String key = object.getClass().getName() + "_" + fieldName;

        Field field = null;
        // The lock covers only the get and the later put, not the reflective lookup. Two threads
        // may both look up the same field, and the second put just replaces an equivalent Field.
        synchronized (sFieldPool) {
            field = sFieldPool.get(key);
        }

        if (field == null) {
            try {
                field = object.getClass().getDeclaredField(fieldName);
                // setAccessible must succeed before field.get can read a private field. If it
                // throws, control jumps past the put, so a field that cannot be opened is never
                // cached.
                field.setAccessible(true);

                if (field != null) {
                    synchronized (sFieldPool) {
                        sFieldPool.put(key, field);
                    }
                }

            } catch (Exception e) {
            }
        }

        return field;

    }

    /**
     * Varargs overload that follows fieldNames in order, each read from the previous result. For
     * example, (ad, "j", "i", "j") reads ad.j, then that value's i, then that value's j. Once a
     * step yields null, the later names are skipped and null is returned. With no names, value
     * itself is returned. The call inside the loop passes one String, so Java picks the
     * two-argument overload below rather than recursing into this one.
     */
    private static Object getAccessibleObject(Object value, String... fieldNames) {

        Object target = value;

        for (String name : fieldNames) {
            if (target != null) {
                target = getAccessibleObject(target, name);
            }
        }

        return target;
    }

    /**
     * 获取广告相关对象的变量值
     *
     * @param object    广告相关对象
     * @param fieldName 字段名
     * @return 变量值
     */
    private static Object getAccessibleObject(Object object, String fieldName) {
        // Uses the same lookup and cache as getAccessibleField, then reads the field's value from
        // object. It returns null for a null object, an empty name, a missing field, or a failed
        // read, and prints the stack trace of a failed read. Primitive fields come back boxed
        // through Field.get. Callers can pass the null result of an earlier read without checking
        // it first.
        try {

            if (object == null || TextUtils.isEmpty(fieldName)) {
                return null;
            }

            String key = object.getClass().getName() + "_" + fieldName;

            Field field = null;
            synchronized (sFieldPool) {
                field = sFieldPool.get(key);
            }

            if (field == null) {
                try {
                    field = object.getClass().getDeclaredField(fieldName);
                    field.setAccessible(true);

                    if (field != null) {
                        synchronized (sFieldPool) {
                            sFieldPool.put(key, field);
                        }
                    }

                } catch (Exception e) {
                }
            }

            if (field != null) {
                // The cached Field was looked up on this object's own class, so get reads the
                // instance value directly.
                return field.get(object);
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 穿山甲 开屏广告
     *
     * @param slot 条件对象
     * @param ad   结果对象
     * @return 解析结果
     */
    public static AdInfo parseTTSplashAd(AdSlot slot, TTSplashAd ad) {

        // Follows the ad's field e to an inner object, then reads strings, the image list and JSON
        // from that object. An AdInfo is built only when e is declared and holds a non-null value.
        // Otherwise, or when any step throws, the method ends at the null return below.
        try {
            if (slot == null || ad == null) {
                return null;
            }

            String title = null;
            String description = null;
            String appName = null;
            String packageName = null;
            String buttonText = null;
            String iconUrl = null;
            String source = null;
            String downloadUrl = null;
            String bidB = null;
            String bidA = null;

            List<String> images = new ArrayList<>();

            {
                // Unlike most reads in this class, a missing field e aborts the parse at once
                // instead of leaving the values empty.
                Field field = getAccessibleField(ad, "e");
                if (field == null) {
                    return null;
                }
                // If e holds null, none of the blocks below run and control reaches the final null
                // return.
                Object adO = field.get(ad);

                if (adO != null) {
                    Field fTitle = getAccessibleField(adO, "m");
                    // These four reads cast straight to String. A field of another type throws
                    // ClassCastException, which the outer catch turns into a null result for the
                    // whole parse. The getAccessibleObject reads further down test instanceof
                    // instead and just leave the value null.
                    title = fTitle != null ? (String) fTitle.get(adO) : null;

                    Field fDesc = getAccessibleField(adO, "l");
                    description = fDesc != null ? (String) fDesc.get(adO) : null;

                    Field fBtn = getAccessibleField(adO, "n");
                    buttonText = fBtn != null ? (String) fBtn.get(adO) : null;

                    Field fSource = getAccessibleField(adO, "s");
                    source = fSource != null ? (String) fSource.get(adO) : null;

                    {
                        // App name and package name are taken first from the object in field ad
                        // (its fields f and e). The next block fills them from field p only when
                        // they are still null or empty.
                        Object appO = getAccessibleObject(adO, "ad");
                        if (appO != null) {
                            Object appNameO = getAccessibleObject(appO, "f");
                            if (appNameO instanceof String) appName = (String) appNameO;

                            Object packageNameO = getAccessibleObject(appO, "e");
                            if (packageNameO instanceof String) packageName = (String) packageNameO;

                        }
                    }

                    {
                        // extraO may be null. getAccessibleObject returns null for a null object,
                        // so the three lookups below then find nothing instead of throwing.
                        // downloadUrl is only ever taken from this object in this parser.
                        Object extraO = getAccessibleObject(adO, "p");

                        if (appName == null || appName.isEmpty()) {
                            Object appNameO = getAccessibleObject(extraO, "b");
                            if (appNameO instanceof String) appName = (String) appNameO;
                        }

                        if (packageName == null || packageName.isEmpty()) {
                            Object packageNameO = getAccessibleObject(extraO, "c");
                            if (packageNameO instanceof String) packageName = (String) packageNameO;
                        }

                        {
                            Object downloadUrlO = getAccessibleObject(extraO, "a");
                            if (downloadUrlO instanceof String)
                                downloadUrl = (String) downloadUrlO;
                        }

                    }

                    {
                        // The object in field q supplies bidA from its field a and bidB from its
                        // field b. AdInfo receives them as bidB then bidA.
                        Field fBid = getAccessibleField(adO, "q");
                        Object bidO = fBid != null ? fBid.get(adO) : null;

                        if (bidO != null) {
                            Field fBidA = getAccessibleField(bidO, "a");
                            bidA = fBidA != null ? (String) fBidA.get(bidO) : null;

                            Field fBidB = getAccessibleField(bidO, "b");
                            bidB = fBidB != null ? (String) fBidB.get(bidO) : null;
                        }
                    }

                    // Image URLs are read from field a of each non-null list element, and empty or
                    // null strings are skipped. A non-String value in a throws ClassCastException,
                    // which ends the parse with null.
                    Field fImage = getAccessibleField(adO, "h");
                    if (fImage != null) {
                        Object objImage = fImage.get(adO);
                        if (objImage instanceof List) {
                            List listImage = (List) objImage;
                            for (Object itemO : listImage) {
                                if (itemO != null) {
                                    Field itemF = getAccessibleField(itemO, "a");
                                    if (itemF != null) {
                                        String imageUrl = (String) itemF.get(itemO);
                                        if (!TextUtils.isEmpty(imageUrl)) {
                                            images.add(imageUrl);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    {
                        // Field t is expected to be a JSON string. Its "ad_id" value becomes adId,
                        // and optString gives "" when the key is absent. If t is not a String,
                        // adId stays null. Malformed JSON throws JSONException, so the parse
                        // returns null.
                        Object adIdO = getAccessibleObject(adO, "t");
                        String adId = null;

                        if (adIdO instanceof String) {
                            JSONObject object = new JSONObject((String) adIdO);
                            adId = object.optString("ad_id");
                        }

                        // iconUrl is never assigned in this parser, so it is passed as null.
                        // getTrackingData() is called on slot without a null check; if it throws,
                        // the outer catch returns null.
                        return new AdInfo(slot.getTrackingData().getRequestId(),
                                adId, slot.getPtgSlotID(), slot.getStype(), slot.getCodeId(), "tt",
                                buttonText, iconUrl, images, title, description,
                                source, bidB, bidA, appName, downloadUrl, packageName, null, -1);
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 穿山甲 插屏广告
     *
     * @param slot 条件对象
     * @param ad   结果对象
     * @return 解析结果
     */
    public static AdInfo parseTTInteractionExpressAd(AdSlot slot, TTNativeExpressAd ad) {

        // Tries two strategies in turn. First, a JSONObject found at ad.j.i.j gives the material
        // under "open_ad_sdk_download_extra" then "material_meta". If that value is missing or not
        // a JSONObject, the object in field c is read field by field. Returns null when neither
        // path applies or when anything throws.
        try {
            if (slot == null || ad == null) {
                return null;
            }

            // The if (true) blocks only limit the scope of the variables. Each block either
            // returns or falls through to the next strategy.
            if (true) {
                Object infoO = getAccessibleObject(ad, "j", "i", "j");
                if (infoO instanceof JSONObject) {
                    JSONObject infoObject = (JSONObject) infoO;
                    JSONObject jsonObject = infoObject.optJSONObject("open_ad_sdk_download_extra");
                    jsonObject = jsonObject.optJSONObject("material_meta");

                    // optString returns "" for missing keys, so absent text is empty here rather
                    // than null as on the reflection path below.
                    String title = jsonObject.optString("title");
                    String description = jsonObject.optString("description");
                    String buttonText = jsonObject.optString("button_text");
                    String iconUrl = null;
                    String adId = null;
                    String appName = null;
                    String packageName = null;
                    String deeplinkUrl = null;
                    String targetUrl = null;
                    String downloadUrl = null;
                    List<String> images = new ArrayList<>();

                    {
                        JSONObject app = jsonObject.optJSONObject("app");
                        if (app != null) {
                            appName = app.optString("app_name");
                            packageName = app.optString("package_name");
                            downloadUrl = app.optString("download_url");
                        }
                    }

                    {
                        JSONObject deepLinkJson = jsonObject.optJSONObject("deep_link");
                        if (deepLinkJson != null) {
                            deeplinkUrl = deepLinkJson.optString("deeplink_url");
                        }
                    }

                    {
                        targetUrl = jsonObject.optString("target_url");
                    }

                    {
                        adId = jsonObject.optString("ad_id");
                    }

                    {
                        JSONObject iconJson = jsonObject.optJSONObject("icon");
                        if (iconJson != null) {
                            iconUrl = iconJson.optString("url");
                        }
                    }

                    {
                        // Entries without a url, or with an empty one, are skipped.
                        JSONArray imageArray = jsonObject.optJSONArray("image");
                        if (imageArray != null) {
                            int len = imageArray.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject imageJson = imageArray.optJSONObject(i);
                                if (imageJson != null) {
                                    String imageUrl = imageJson.optString("url");
                                    if (!TextUtils.isEmpty(imageUrl)) {
                                        images.add(imageUrl);
                                    }
                                }
                            }
                        }
                    }

                    {
                        // The video URL is added to the same list after the images. For example,
                        // two image entries plus a video give three entries, with the video last.
                        JSONObject videoObject = jsonObject.optJSONObject("video");
                        if (videoObject != null) {
                            String videoUrl = videoObject.optString("video_url");
                            if (!TextUtils.isEmpty(videoUrl)) {
                                images.add(videoUrl);
                            }
                        }
                    }

                    // On this path targetUrl and deeplinkUrl fill the two places after the null
                    // source; the reflection path puts downloadUrl and bidA there. iconUrl comes
                    // from the "icon" object's url.
                    return new AdInfo(slot.getTrackingData().getRequestId(),
                            adId, slot.getPtgSlotID(), slot.getStype(), slot.getCodeId(), "tt",
                            buttonText, iconUrl, images, title, description,
                            null, targetUrl, deeplinkUrl, appName, downloadUrl, packageName, null, -1);
                }
            }

            if (true) {
                // Reached only when the JSON path found no JSONObject. Values are read with
                // toString(), so fields that are not Strings still give text, and a missing field
                // leaves the value null.
                Object adO = getAccessibleObject(ad, "c");
                if (adO != null) {
                    String buttonText = null;
                    String iconUrl = null;
                    String title = null;
                    String description = null;
                    String appName = null;
                    String packageName = null;
                    String source = null;
                    String downloadUrl = null;
                    String bidA = null;
                    String adId = null;
                    List<String> images = new ArrayList<>();

                    {
                        Object titleO = getAccessibleObject(adO, "m");
                        if (titleO != null) {
                            title = titleO.toString();
                        }
                    }

                    {
                        Object descriptionO = getAccessibleObject(adO, "l");
                        if (descriptionO != null) {
                            description = descriptionO.toString();
                        }
                    }

                    {
                        Object buttonTextO = getAccessibleObject(adO, "n");
                        if (buttonTextO != null) {
                            buttonText = buttonTextO.toString();
                        }
                    }

                    {
                        // downloadUrl is taken from field e first. If that leaves it empty, the
                        // video's field h is tried. If it is still null after that, the bid
                        // object's field b is used.
                        Object downloadUrlO = getAccessibleObject(adO, "e");
                        if (downloadUrlO != null) {
                            downloadUrl = downloadUrlO.toString();
                        }
                    }

                    {
                        // Each non-null picture element gives its field a as a URL. Unlike the
                        // splash parser, empty strings are kept.
                        Object listO = getAccessibleObject(adO, "h");
                        if (listO instanceof List) {
                            List pictureList = (List) listO;
                            int size = pictureList.size();
                            if (size > 0) {
                                for (int i = 0; i < size; i++) {
                                    Object imageO = pictureList.get(i);
                                    if (imageO != null) {
                                        Object imageUrlO = getAccessibleObject(imageO, "a");
                                        if (imageUrlO != null) {
                                            images.add(imageUrlO.toString());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    {
                        // The video object's fields f and g are added after the picture URLs, in
                        // that order.
                        Object videoO = getAccessibleObject(adO, "v");
                        if (videoO != null) {
                            {
                                Object videoUrlO = getAccessibleObject(videoO, "f");
                                if (videoUrlO != null) {
                                    images.add(videoUrlO.toString());
                                }
                            }

                            {
                                Object coverUrlO = getAccessibleObject(videoO, "g");
                                if (coverUrlO != null) {
                                    images.add(coverUrlO.toString());
                                }
                            }

                            // TextUtils.isEmpty treats null and "" alike, so an empty value from
                            // field e does not block this fallback.
                            if (TextUtils.isEmpty(downloadUrl)) {
                                Object downloadUrlO = getAccessibleObject(videoO, "h");
                                if (downloadUrlO != null) {
                                    downloadUrl = downloadUrlO.toString();
                                }
                            }
                        }
                    }

                    {
                        Object adIdO = getAccessibleObject(adO, "t");
                        if (adIdO instanceof String) {
                            JSONObject object = new JSONObject((String) adIdO);
                            adId = object.optString("ad_id");
                        }
                    }

                    {
                        // Field ae is read as a JSON string for app_name and package_name.
                        // Malformed JSON throws JSONException, so the whole parse returns null.
                        Object appO = getAccessibleObject(adO, "ae");
                        if (appO instanceof String) {
                            JSONObject object = new JSONObject((String) appO);
                            appName = object.optString("app_name");
                            packageName = object.optString("package_name");
                        }
                    }

                    {
                        Object bidO = getAccessibleObject(adO, "q");
                        if (bidO != null) {
                            {
                                Object bidAO = getAccessibleObject(bidO, "a");
                                if (bidAO instanceof String) {
                                    bidA = (String) bidAO;
                                }
                            }

                            {
                                Object bidBO = getAccessibleObject(bidO, "b");
                                // This check is == null, not isEmpty. Example: field e gives ""
                                // and video field h is null, so downloadUrl stays "" and the bid
                                // value b is not used.
                                if (downloadUrl == null && bidBO instanceof String) {
                                    downloadUrl = (String) bidBO;
                                }
                            }
                        }
                    }

                    // downloadUrl goes in the place right after source, and the later download
                    // place gets null. iconUrl and source are never set on this path, so both stay
                    // null.
                    return new AdInfo(slot.getTrackingData().getRequestId(),
                            adId, slot.getPtgSlotID(), slot.getStype(), slot.getCodeId(), "tt",
                            buttonText, iconUrl, images, title, description,
                            source, downloadUrl, bidA, appName, null, packageName, null, -1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 穿山甲 模板广告
     *
     * @param slot 条件对象
     * @param ad   结果对象
     * @return 解析结果
     */
    public static AdInfo parseTTNativeExpressAd(AdSlot slot, TTNativeExpressAd ad) {

        // Works in two stages. Field c of the ad gives the bid values and the ad id, and the chain
        // a, I, f gives a JSONObject whose "creative" object holds the content. Returns null only
        // when field c or a is not declared on the ad's class, or when something outside the inner
        // try throws. Otherwise it returns an AdInfo even if every content value is empty.
        try {
            if (slot == null || ad == null) {
                return null;
            }


            String adId = null;
            String bidB = null;
            String bidA = null;

            {
                Field fAd = getAccessibleField(ad, "c");
                if (fAd == null) {
                    return null;
                }
                fAd.setAccessible(true);
                Object adO = fAd.get(ad);
                if (adO != null) {

                    Object bidO = null;
                    {
                        Field fBid = getAccessibleField(adO, "q");
                        // Failures while reading the bid object are swallowed here. bidA and bidB
                        // keep whatever was set before the failure, and the parse goes on.
                        try {
                            if (fBid != null) {
                                fBid.setAccessible(true);
                                bidO = fBid.get(adO);

                                if (bidO != null) {
                                    Field fBidA = getAccessibleField(bidO, "a");
                                    if (fBidA != null) {
                                        fBidA.setAccessible(true);
                                        bidA = (String) fBidA.get(bidO);
                                    }

                                    Field fBidB = getAccessibleField(bidO, "b");
                                    if (fBidB != null) {
                                        fBidB.setAccessible(true);
                                        bidB = (String) fBidB.get(bidO);
                                    }

                                    // If the value in field q is itself a String, it replaces any
                                    // bidB read above.
                                    if (bidO instanceof String) bidB = (String) bidO;

                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    // The ad id is read from the JSON string in field t, as in the other parsers.
                    // This lies outside the inner try, so malformed JSON ends the parse with null.
                    Object adIdO = getAccessibleObject(adO, "t");

                    if (adIdO instanceof String) {
                        JSONObject object = new JSONObject((String) adIdO);
                        adId = object.optString("ad_id");
                    }

                }
            }

            String title = null;
            String description = null;
            String appName = null;
            String packageName = null;
            String buttonText = null;
            String iconUrl = null;
            String source = null;
            String downloadUrl = null;

            List<String> images = new ArrayList<>();

            JSONObject target = null;

            {
                Field fData = getAccessibleField(ad, "a");
                if (fData == null) {
                    return null;
                }

                fData.setAccessible(true);

                Object adData = fData.get(ad);
                if (adData != null) {
                    Field fInfo = getAccessibleField(adData, "I");

                    fInfo.setAccessible(true);

                    Object infoO = fInfo.get(adData);
                    if (infoO != null) {

                        Field fTarget = getAccessibleField(infoO, "f");
                        fTarget.setAccessible(true);

                        Object targetO = fTarget.get(infoO);

                        // Only a JSONObject is accepted. Any other value leaves target null, and
                        // the AdInfo then carries only the slot data, ad id and bid values.
                        if (targetO instanceof JSONObject) {
                            target = (JSONObject) targetO;
                        }
                    }
                }
            }

            if (target != null) {
                // Creative values come from optString, so keys that are absent give "", not null.
                JSONObject creative = target.optJSONObject("creative");
                if (creative != null) {
                    {
                        buttonText = creative.optString("button_text");
                    }

                    {
                        iconUrl = creative.optString("icon");
                    }

                    {
                        title = creative.optString("title");
                    }

                    {
                        description = creative.optString("description");
                    }

                    {
                        source = creative.optString("source");
                    }

                    {
                        // Image entries are added without an empty check. For example,
                        // [{"url":"x"},{}] gives ["x", ""].
                        JSONArray array = creative.optJSONArray("image");
                        if (array != null) {
                            int len = array.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject imageJson = array.optJSONObject(i);

                                if (imageJson != null) {
                                    images.add(imageJson.optString("url"));
                                }
                            }
                        }
                    }

                    {

                        JSONObject appJson = creative.optJSONObject("app");
                        if (appJson != null) {
                            appName = appJson.optString("app_name");
                            downloadUrl = appJson.optString("download_url");
                            packageName = appJson.optString("package_name");
                            appJson.optLong("score", -1);
                        }
                    }
                }
            }

            // Passes "" rather than null as the argument before -1, unlike the splash and
            // interstitial parsers.
            return new AdInfo(slot.getTrackingData().getRequestId(),
                    adId, slot.getPtgSlotID(), slot.getStype(), slot.getCodeId(), "tt",
                    buttonText, iconUrl, images, title, description,
                    source, bidB, bidA, appName, downloadUrl, packageName, "", -1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 穿山甲 banner广告
     *
     * @param slot 条件对象
     * @param ad   结果对象
     * @return 解析结果
     */
    public static AdInfo parseTTBannerAd(AdSlot slot, TTNativeExpressAd ad) {
        // Reads the ad id from ad.c.t, tokens from ad.c.q, and content from a JSONObject at
        // ad.a.b.i.r. It returns directly only when that last value is a JSONObject. Otherwise, or
        // on any exception, it falls through to parseTTNativeExpressAd with the same arguments, so
        // its results can follow either this parser's rules or the template parser's.
        try {
            if (slot == null || ad == null) {
                return null;
            }

            if (true) {
                // Two-step chain: ad.c, then that value's t. If any link is missing, the result is
                // null and adId stays null.
                Object adIdO = getAccessibleObject(ad, "c", "t");

                String adId = null;

                if (adIdO instanceof String) {
                    JSONObject object = new JSONObject((String) adIdO);
                    adId = object.optString("ad_id");
                }

                String token = null;
                String encodeToken = null;
                // The object at ad.c.q gives token from its field a and encodeToken from its field
                // b. AdInfo receives them as encodeToken then token, in the same places the
                // template parser puts bidB and bidA.
                Object tokenO = getAccessibleObject(ad, "c", "q");
                if (tokenO != null) {
                    {
                        Object tokenAO = getAccessibleObject(tokenO, "a");
                        if (tokenAO instanceof String) {
                            token = (String) tokenAO;
                        }
                    }
                    {
                        Object tokenEO = getAccessibleObject(tokenO, "b");
                        if (tokenEO instanceof String) {
                            encodeToken = (String) tokenEO;
                        }
                    }
                }

                String buttonText = null;
                String iconUrl = null;
                String title = null;
                String description = null;
                String appName = null;
                String packageName = null;
                String source = null;
                String downloadUrl = null;
                long score = -1;
                List<String> images = new ArrayList<>();

                JSONObject info = null;

                Object infoO = getAccessibleObject(ad, "a", "b", "i", "r");
                if (infoO instanceof JSONObject) {
                    info = (JSONObject) infoO;

                    // info is reassigned to the "creative" object. If that key is missing, the
                    // content values stay null, yet an AdInfo is still returned here rather than
                    // the fallback being used.
                    if (info != null && (info = info.optJSONObject("creative")) != null) {
                        buttonText = info.optString("button_text");
                        iconUrl = info.optString("icon");
                        title = info.optString("title");
                        description = info.optString("description");
                        source = info.optString("source");

                        {
                            JSONArray array = info.optJSONArray("image");
                            if (array != null) {
                                int len = array.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject imageJson = array.optJSONObject(i);

                                    if (imageJson != null) {
                                        // As in the template parser, entries without a url add "".
                                        images.add(imageJson.optString("url"));
                                    }
                                }
                            }
                        }

                        {

                            JSONObject appJson = info.optJSONObject("app");
                            if (appJson != null) {
                                appName = appJson.optString("app_name");
                                downloadUrl = appJson.optString("download_url");
                                packageName = appJson.optString("package_name");
                                // score is the last AdInfo argument. It stays -1 when the app
                                // object or its score key is absent.
                                score = appJson.optLong("score", -1);
                            }
                        }
                    }

                    return new AdInfo(slot.getTrackingData().getRequestId(),
                            adId, slot.getPtgSlotID(), slot.getStype(), slot.getCodeId(), "tt",
                            buttonText, iconUrl, images, title, description,
                            source, encodeToken, token, appName, downloadUrl, packageName, "", score);
                }

            }

        } catch (Exception e) {
            // The stack trace is printed and control continues to the template parser below
            // instead of returning null.
            e.printStackTrace();
        }

        // 反射结构不匹配时按模板广告解析
        return parseTTNativeExpressAd(slot, ad);
    }

    /**
     * 穿山甲 激励广告
     *
     * @param slot 条件对象
     * @param ad   结果对象
     * @return 解析结果
     */
    public static AdInfo parseTTRewardVideoAd(AdSlot slot, TTRewardVideoAd ad) {

        // Has the same two-strategy structure as the interstitial parser. The JSON chain starts at
        // field e instead of j, and the fallback reads field b with its own set of field names.
        // Returns null when neither path applies or when anything throws.
        try {
            if (slot == null || ad == null) {
                return null;
            }

            if (true) {
                // Three-step chain ad.e.i.j; any missing link gives null, and then the fallback
                // path runs.
                Object infoO = getAccessibleObject(ad, "e", "i", "j");
                if (infoO instanceof JSONObject) {
                    JSONObject infoObject = (JSONObject) infoO;
                    // The material sits under "open_ad_sdk_download_extra" then "material_meta",
                    // as in the interstitial parser.
                    JSONObject jsonObject = infoObject.optJSONObject("open_ad_sdk_download_extra");
                    jsonObject = jsonObject.optJSONObject("material_meta");

                    String title = jsonObject.optString("title");
                    String description = jsonObject.optString("description");
                    String buttonText = jsonObject.optString("button_text");
                    String iconUrl = null;
                    String adId = null;
                    String appName = null;
                    String packageName = null;
                    String deeplinkUrl = null;
                    String targetUrl = null;
                    String downloadUrl = null;
                    List<String> images = new ArrayList<>();

                    {
                        JSONObject app = jsonObject.optJSONObject("app");
                        if (app != null) {
                            appName = app.optString("app_name");
                            packageName = app.optString("package_name");
                            downloadUrl = app.optString("download_url");
                        }
                    }

                    {
                        JSONObject deepLinkJson = jsonObject.optJSONObject("deep_link");
                        if (deepLinkJson != null) {
                            deeplinkUrl = deepLinkJson.optString("deeplink_url");
                        }
                    }

                    {
                        targetUrl = jsonObject.optString("target_url");
                    }

                    {
                        adId = jsonObject.optString("ad_id");
                    }

                    {
                        JSONObject iconJson = jsonObject.optJSONObject("icon");
                        if (iconJson != null) {
                            iconUrl = iconJson.optString("url");
                        }
                    }

                    {
                        JSONArray imageArray = jsonObject.optJSONArray("image");
                        if (imageArray != null) {
                            int len = imageArray.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject imageJson = imageArray.optJSONObject(i);
                                if (imageJson != null) {
                                    String imageUrl = imageJson.optString("url");
                                    if (!TextUtils.isEmpty(imageUrl)) {
                                        images.add(imageUrl);
                                    }
                                }
                            }
                        }
                    }

                    {
                        // The video URL is added after the image URLs in the same list.
                        JSONObject videoObject = jsonObject.optJSONObject("video");
                        if (videoObject != null) {
                            String videoUrl = videoObject.optString("video_url");
                            if (!TextUtils.isEmpty(videoUrl)) {
                                images.add(videoUrl);
                            }
                        }
                    }

                    // targetUrl and deeplinkUrl take the two places after the null source,
                    // matching the interstitial JSON path.
                    return new AdInfo(slot.getTrackingData().getRequestId(),
                            adId, slot.getPtgSlotID(), slot.getStype(), slot.getCodeId(), "tt",
                            buttonText, iconUrl, images, title, description,
                            null, targetUrl, deeplinkUrl, appName, downloadUrl, packageName, null, -1);
                }
            }

            if (true) {
                // Fallback path: title, description, button text, download URL and pictures come
                // from fields s, i, k, d and e of the object in field b. There is no video lookup
                // on this path.
                Object adO = getAccessibleObject(ad, "b");
                if (adO != null) {
                    String buttonText = null;
                    String iconUrl = null;
                    String title = null;
                    String description = null;
                    String appName = null;
                    String packageName = null;
                    String source = null;
                    String downloadUrl = null;
                    String bidA = null;
                    String adId = null;
                    List<String> images = new ArrayList<>();

                    {
                        Object titleO = getAccessibleObject(adO, "s");
                        if (titleO != null) {
                            title = titleO.toString();
                        }
                    }

                    {
                        Object descriptionO = getAccessibleObject(adO, "i");
                        if (descriptionO != null) {
                            description = descriptionO.toString();
                        }
                    }

                    {
                        Object buttonTextO = getAccessibleObject(adO, "k");
                        if (buttonTextO != null) {
                            buttonText = buttonTextO.toString();
                        }
                    }

                    {
                        Object downloadUrlO = getAccessibleObject(adO, "d");
                        if (downloadUrlO != null) {
                            downloadUrl = downloadUrlO.toString();
                        }
                    }

                    {
                        // Each non-null picture element gives its field a via toString(), and
                        // empty strings are kept.
                        Object listO = getAccessibleObject(adO, "e");
                        if (listO instanceof List) {
                            List pictureList = (List) listO;
                            int size = pictureList.size();
                            if (size > 0) {
                                for (int i = 0; i < size; i++) {

                                    Object imageO = pictureList.get(i);
                                    if (imageO != null) {
                                        Object imageUrlO = getAccessibleObject(imageO, "a");
                                        if (imageUrlO != null) {
                                            images.add(imageUrlO.toString());
                                        }
                                    }

                                }
                            }
                        }
                    }

                    {
                        Object adIdO = getAccessibleObject(adO, "t");
                        if (adIdO instanceof String) {
                            JSONObject object = new JSONObject((String) adIdO);
                            adId = object.optString("ad_id");
                        }
                    }

                    {
                        Object bidO = getAccessibleObject(adO, "q");
                        if (bidO != null) {
                            {
                                Object bidAO = getAccessibleObject(bidO, "a");
                                if (bidAO instanceof String) {
                                    bidA = (String) bidAO;
                                }
                            }

                            {
                                Object bidBO = getAccessibleObject(bidO, "b");
                                // downloadUrl is filled from the bid object's field b only when
                                // field d gave null. An empty string from d is kept.
                                if (downloadUrl == null && bidBO instanceof String) {
                                    downloadUrl = (String) bidBO;
                                }
                            }
                        }
                    }

                    {
                        // App data is read after the bids here but before them in the interstitial
                        // parser. The order does not change the result, because each step writes
                        // its own variables.
                        Object appO = getAccessibleObject(adO, "ae");
                        if (appO instanceof String) {
                            JSONObject object = new JSONObject((String) appO);
                            appName = object.optString("app_name");
                            packageName = object.optString("package_name");
                        }
                    }

                    // The argument order matches the interstitial fallback: downloadUrl after
                    // source, bidA next, and null in the later download place. iconUrl and source
                    // stay null.
                    return new AdInfo(slot.getTrackingData().getRequestId(),
                            adId, slot.getPtgSlotID(), slot.getStype(), slot.getCodeId(), "tt",
                            buttonText, iconUrl, images, title, description,
                            source, downloadUrl, bidA, appName, null, packageName, null, -1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

}
