/*
 * Unit checks of model and utility rules under Robolectric. An ErrorInfo built with both a message
 * and a throwable is round-tripped through JSON. AdSlotLazier must read and write through its
 * proxy only while one is set. SimpleLogger must open debug only through openDebug.
 * WebviewUtil.getProcessName is checked for the application context and for null.
 */
package com.torvalia.adsdk.lib.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvalia.adsdk.lib.tracking.TrackingData;
import com.torvalia.adsdk.lib.utils.SimpleLogger;
import com.torvalia.adsdk.lib.utils.WebviewUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ErrorInfo, AdSlotLazier, SimpleLogger and WebviewUtil as written.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void errorInfoRoundTripsThroughJsonWithoutMessage() throws Exception {
        // Both a custom message and a throwable are set: getErrMsg answers the throwable's "boom",
        // while "custom" is kept as the custom message.
        ErrorInfo built = new ErrorInfo.Builder().setPtgSlotId("gdt_splash").setCodeId("gdt-splash-1")
                .setTag("load").setMessage("custom").setThrowable(new IllegalStateException("boom")).build();
        assertTrue(built.isLegal());
        assertEquals("boom", built.getErrMsg());
        assertTrue(built.getErrorStacks().length > 0);
        assertFalse(built.getEventTime().isEmpty());

        // Going through a string shows what toJSON keeps: slot id, custom message, stacks and
        // event time survive, while the error message comes back null.
        ErrorInfo read = new ErrorInfo(new JSONObject(built.toJSON().toString()));
        assertTrue(read.isLegal());
        assertEquals("gdt_splash", read.getPtgSlotId());
        assertEquals("custom", read.getCustomMsg());
        assertArrayEquals(built.getErrorStacks(), read.getErrorStacks());
        assertNull(read.getErrMsg());
        assertEquals(built.getEventTime(), read.getEventTime());

        // A null JSONObject gives an ErrorInfo that is not legal but still writes an empty
        // errorStacks array.
        ErrorInfo none = new ErrorInfo((JSONObject) null);
        assertFalse(none.isLegal());
        assertEquals(0, none.toJSON().getJSONArray("errorStacks").length());
    }

    @Test
    public void lazierActsOnItsProxyWhileOneIsSet() {
        AdSlotLazier lazier = new AdSlotLazier();
        // Set before any proxy exists, so it lands on the lazier's own field and reappears once
        // the proxy is cleared.
        lazier.setCodeID("own");
        AdSlot proxy = new AdSlot.Builder().setPtgSlotID("gdt_native").setRewardName("coin").build();
        TrackingData data = new TrackingData("gdt_native", "gdt", "gdt-native-1", 1L, 2);

        // While a proxy is set, getters read from it and setters write into it, so the proxy's
        // code id and tracking data change.
        lazier.setProxy(proxy);
        lazier.setCodeID("gdt-native-1");
        lazier.setTrackingData(data);
        assertEquals("gdt_native", lazier.getPtgSlotID());
        assertEquals("coin", lazier.getRewardName());
        assertEquals("gdt-native-1", proxy.getCodeId());
        assertSame(data, proxy.getTrackingData());

        // Clearing the proxy brings back the lazier's own values: "own" as code id and null
        // tracking data.
        lazier.setProxy(null);
        assertEquals("own", lazier.getCodeId());
        assertNull(lazier.getTrackingData());
    }

    @Test
    public void loggerOpensOnlyThroughOpenDebugAndProcessNameIsTheMainOne() {
        SimpleLogger logger = new SimpleLogger();
        // Even the most verbose log level leaves debug closed; only openDebug opens it.
        logger.setLogLevel(android.util.Log.VERBOSE);
        assertFalse(logger.checkDebugOpen());
        logger.openDebug();
        assertTrue(logger.checkDebugOpen());

        Context context = RuntimeEnvironment.getApplication();
        // Robolectric runs one process named after the package, so that is the expected name; a
        // null context answers null.
        assertEquals(context.getPackageName(), WebviewUtil.getProcessName(context));
        assertNull(WebviewUtil.getProcessName(null));
    }
}
