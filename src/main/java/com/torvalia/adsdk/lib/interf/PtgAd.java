/*
 * Base of every ad type here; the SDK attaches a filter adapter through the setter, and
 * AdInteractionListenerProvider reads the ad's info from that adapter for impression tracking.
 */
package com.torvalia.adsdk.lib.interf;

import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;

/**
 * What every loaded ad gives: its consumer, its id and info through the filter adapter, and
 * destroy.
 */
public interface PtgAd {

    void destroy();

    AdFilterAdapter getAdFilterAdapter();

    void setAdFilterAdapter(AdFilterAdapter adFilterAdapter);

    int getInteractionType();

    String getAdId();

    Consumer getConsumer();
}
