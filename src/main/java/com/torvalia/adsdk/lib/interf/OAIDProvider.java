/*
 * The media implements onGetOAID and answers through the given OAIDCallback, which lets it reply
 * after the call has returned.
 */
package com.torvalia.adsdk.lib.interf;

import com.torvalia.adsdk.lib.uniquecode.OAIDCallback;

/**
 * Given by the media: hands the device's OAID to the SDK.
 */
public interface OAIDProvider {
    void onGetOAID(OAIDCallback callback);
}
