/*
 * Shows the ad's title and description joined into one scrolling line of a ScrollMarqueeView. bind
 * builds that line from the texts picked by types, and render in PtgApiSelfRenderAd acts on its
 * result. Each style setter passes its value to the view and returns this for chaining.
 */
package com.torvalia.ptgapi.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torvalia.adsdk.lib.interf.ScrollMarqueeTextAd;
import com.torvalia.adsdk.lib.interf.ScrollMarquessTextStyle;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.ptgapi.component.TrackingView;
import com.torvalia.ptgapi.component.text.ScrollMarqueeView;

/**
 * The ad's title and description scrolling in one line.
 */
public class PtgApiScrollMarqueeTextAd extends PtgApiSelfRenderAd implements ScrollMarqueeTextAd {

    private final ScrollMarqueeView view;
    /**
     * The order here is the order in the line: title, then description.
     */
    private String[] types = {"title", "desc"};

    public PtgApiScrollMarqueeTextAd(Context context, Ad ad) {
        super(ad);
        view = new ScrollMarqueeView(context);
    }

    @Override
    protected boolean bind() {
        // Texts are joined with four spaces, so title "Sale" and description "Today" give "Sale
        // Today"; a single text has no separator, and no text gives an empty line.
        view.setText(TextUtils.join("    ", texts(types)));
        // An empty line means the ad had no text of the chosen types, which render reports as its
        // no-text error.
        return !view.getText().isEmpty();
    }

    @Override
    protected TrackingView getTrackingView() {
        return view;
    }

    @Override
    public View getAdView() {
        return view;
    }

    @Override
    public ScrollMarquessTextStyle setTextSize(int size) {
        view.setTextSize(size);
        return this;
    }

    @Override
    public ScrollMarquessTextStyle setTextColor(int color) {
        view.setTextColor(color);
        return this;
    }

    @Override
    public ScrollMarquessTextStyle setTextDistance(int distance) {
        view.setTextDistance(distance);
        return this;
    }

    @Override
    public ScrollMarquessTextStyle setTextSpeed(float speed) {
        view.setTextSpeed(speed);
        return this;
    }

    @Override
    public ScrollMarquessTextStyle setIsClickStop(boolean isClickStop) {
        view.setClickStop(isClickStop);
        return this;
    }

    @Override
    public ScrollMarquessTextStyle setTextMargin(float start, float top, float end, float bottom) {
        // The casts drop fractions, so 3.9 becomes 3 pixels; start and end follow the layout
        // direction.
        view.setPaddingRelative((int) start, (int) top, (int) end, (int) bottom);
        return this;
    }

    @Override
    public ScrollMarquessTextStyle setStartLocationDistance(float distance) {
        view.setStartLocationDistance(distance);
        return this;
    }

    /**
     * The texts shown, by type: "title", "desc".
     */
    @Override
    public ScrollMarquessTextStyle setTextTypes(String... types) {
        this.types = types;
        // Rebinds at once so the scrolling line follows the new types without another render.
        bind();
        return this;
    }

    @Override
    public ScrollMarquessTextStyle setIsResetLocation(boolean isReset) {
        view.setResetLocation(isReset);
        return this;
    }

    /**
     * ScrollMarqueeView.REPEAT_LOOP or REPEAT_ONCE.
     */
    @Override
    public ScrollMarquessTextStyle setRepeatType(int repeatType) {
        view.setRepeatType(repeatType);
        return this;
    }
}
