/*
 * Callback with two outcomes: onUpdate delivers the identifier, and onError delivers the failure.
 */
package com.torvalia.adsdk.lib.uniquecode;

/**
 * Answer of the media's OAIDProvider.
 */
public interface OAIDCallback {
    void onUpdate(String oaid);

    void onError(Exception e);
}
