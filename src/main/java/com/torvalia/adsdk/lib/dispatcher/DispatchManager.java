/*
 * Keeps dispatch policies in a concurrent map from slot id to candidates. requestPolicies fills
 * the map from a background HTTP GET, and dispatchPolicy reads it from any thread. A lookup made
 * before the answer arrives, or after a failed fetch, returns null, so callers must handle a slot
 * that has no policy.
 */
package com.torvalia.adsdk.lib.dispatcher;

import com.torvalia.adsdk.lib.dispatcher.policy.DispatchPolicyCandidate;
import com.torvalia.adsdk.lib.dispatcher.policy.DispatchPolicyCustomerItem;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.ThreadUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The media's dispatch policies, per slot, as the ad platform gives them.
 */
public class DispatchManager {

    private static final String TAG = "DispatchManager";
    /**
     * ConcurrentHashMap lets the background fetch write while other threads read. It also rejects
     * null keys, which is why dispatchPolicy checks for null first.
     */
    private final Map<String, DispatchPolicyCandidate> policies = new ConcurrentHashMap<>();

    /**
     * The slot's candidates, or null while the slot has no policy.
     */
    public DispatchPolicyCandidate dispatchPolicy(String ptgSlotId) {
        return ptgSlotId == null ? null : policies.get(ptgSlotId);
    }

    /**
     * Fetches the policies off the main thread. The answer is an object with an array of
     * candidates per slot id; a failure is logged and leaves the policies as they were.
     */
    public void requestPolicies(final String url) {
        ThreadUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body must be a JSON object in which each key is a slot id and each value
                    // an array of candidate objects. For example, {"s1":[{...},{...}]} stores one
                    // entry, s1, with two items.
                    JSONObject slots = new JSONObject(get(url));
                    for (Iterator<String> ids = slots.keys(); ids.hasNext(); ) {
                        String id = ids.next();
                        JSONArray array = slots.getJSONArray(id);
                        List<DispatchPolicyCustomerItem> items = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            items.add(new DispatchPolicyCustomerItem(array.getJSONObject(i)));
                        }
                        // Slots are stored one at a time as each is parsed, so a failure midway
                        // keeps the slots already put. A slot id that is already in the map has
                        // its policy replaced.
                        policies.put(id, new DispatchPolicyCandidate(items));
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "dispatch policies failed: " + url + " " + e);
                }
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each time out after 10000 ms, that is 10 seconds.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // getInputStream throws on an HTTP error status, and that ends in the caller's catch.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The whole body is buffered and decoded as UTF-8, whatever charset the server
            // declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
