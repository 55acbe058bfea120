/*
 * Shows the ad's title and description as lines of a FlipMarqueeView, which flips between them by
 * itself once attached. bind feeds the view the texts picked by types, and render in
 * PtgApiSelfRenderAd acts on its result. Each style setter passes its value to the view and
 * returns this, so calls can be chained.
 */
package com.torvalia.ptgapi.ad;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.torvalia.adsdk.lib.interf.FlipMarqueeTextAd;
import com.torvalia.adsdk.lib.interf.FlipMarquessTextStyle;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.ptgapi.component.TrackingView;
import com.torvalia.ptgapi.component.text.FlipMarqueeView;

/**
 * The ad's title and description as lines that flip in turn.
 */
public class PtgApiFlipMarqueeTextAd extends PtgApiSelfRenderAd implements FlipMarqueeTextAd {

    private final FlipMarqueeView view;
    /**
     * The order here is the order of the lines: the title shows first and the description flips in
     * after it.
     */
    private String[] types = {"title", "desc"};

    public PtgApiFlipMarqueeTextAd(Context context, Ad ad) {
        super(ad);
        view = new FlipMarqueeView(context);
    }

    @Override
    protected boolean bind() {
        view.setLines(texts(types));
        // False when both title and description are empty, or when types names neither of them;
        // render turns that into its no-text error.
        return !view.getLines().isEmpty();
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
    public FlipMarquessTextStyle setTextSize(int textSize) {
        view.setTextSize(textSize);
        return this;
    }

    @Override
    public FlipMarquessTextStyle setTextColor(int color) {
        view.setTextColor(color);
        return this;
    }

    @Override
    public FlipMarquessTextStyle setTextMargin(float start, float top, float end, float bottom) {
        // The casts drop the fraction, so 3.9 becomes 3 pixels; the values are relative padding,
        // so start and end follow the layout direction.
        view.setPaddingRelative((int) start, (int) top, (int) end, (int) bottom);
        return this;
    }

    @Override
    public FlipMarquessTextStyle setFlipInterval(long interval) {
        view.setFlipInterval(interval);
        return this;
    }

    @Override
    public FlipMarquessTextStyle setFlipAnimDuration(long duration) {
        view.setFlipAnimDuration(duration);
        return this;
    }

    @Override
    public FlipMarquessTextStyle setSingleLine(boolean singleLine) {
        view.setSingleLine(singleLine);
        return this;
    }

    @Override
    public FlipMarquessTextStyle setGravity(int gravity) {
        view.setGravity(gravity);
        return this;
    }

    /**
     * FlipMarqueeView.DIRECTION_UP or DIRECTION_DOWN.
     */
    @Override
    public FlipMarquessTextStyle setDirection(int direction) {
        view.setDirection(direction);
        return this;
    }

    /**
     * The bold font.
     */
    @Override
    public FlipMarquessTextStyle setFont() {
        view.setTypeface(Typeface.DEFAULT_BOLD);
        return this;
    }

    /**
     * The lines shown, by type: "title", "desc".
     */
    @Override
    public FlipMarquessTextStyle setTextTypes(String... types) {
        this.types = types;
        // Rebinds at once so the lines follow the new types without another render.
        bind();
        return this;
    }
}
