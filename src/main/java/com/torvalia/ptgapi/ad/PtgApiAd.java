/*
 * Base for the own-API ads: it wraps the ad model and answers the PtgAd calls that are the same
 * for every format. The filter adapter is null until setAdFilterAdapter is called.
 */
package com.torvalia.ptgapi.ad;

import com.torvalia.adsdk.lib.interf.PtgAd;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;

/**
 * What every own-API ad answers alike: the id of its ad content, the PtgApi consumer, and the
 * filter adapter it is given.
 */
abstract class PtgApiAd implements PtgAd {

    /**
     * Protected so that subclasses read the title, description and other content from it.
     */
    protected final Ad ad;
    private AdFilterAdapter adFilterAdapter;

    PtgApiAd(Ad ad) {
        this.ad = ad;
    }

    @Override
    public AdFilterAdapter getAdFilterAdapter() {
        return adFilterAdapter;
    }

    @Override
    public void setAdFilterAdapter(AdFilterAdapter adFilterAdapter) {
        this.adFilterAdapter = adFilterAdapter;
    }

    @Override
    public int getInteractionType() {
        // Always 0, for every own-API ad.
        return 0;
    }

    @Override
    public String getAdId() {
        return ad.getId();
    }

    @Override
    public Consumer getConsumer() {
        return Consumer.PTG_API;
    }
}
