/*
 * Shares one map of runtime settings across the process through a single eagerly built instance.
 * put and get synchronize on that instance, so threads see each other's writes.
 */
package com.elledor.webtv.commonlib.utils.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide runtime settings: values of any type by key; a missing key gives null.
 */
public class AppConfigUtil {

    private static final AppConfigUtil instance = new AppConfigUtil();
    private final Map<String, Object> values = new HashMap<>();

    public static AppConfigUtil getInstance() {
        return instance;
    }

    public synchronized void put(String key, Object value) {
        // Putting a key that already exists replaces its value; a null value reads back the same
        // as a missing key.
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }
}
