/*
 * A brand card ad: the ad's title and description are shown on a BrandCardView, and the ad itself
 * is the card's style builder. bind fills the texts and reports whether there is anything to show.
 * Each setter changes the view at once and returns this, so calls chain. The background setters
 * and the corner setters share view.background, which makes the order of calls matter.
 */
package com.torvalia.ptgapi.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.torvalia.adsdk.lib.interf.BrandCardAd;
import com.torvalia.adsdk.lib.interf.StyleConfiguration;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.ptgapi.component.TrackingView;
import com.torvalia.ptgapi.component.text.BrandCardView;

/**
 * The ad's title and description on a card. Sizes are in dp, margins and corners in pixels.
 */
public class PtgApiBrandCardAd extends PtgApiSelfRenderAd implements BrandCardAd {

    private final BrandCardView view;

    public PtgApiBrandCardAd(Context context, Ad ad) {
        super(ad);
        // The card is built once per ad, and getAdView always returns this same view.
        view = new BrandCardView(context);
    }

    @Override
    protected boolean bind() {
        view.title.setText(ad.getTitle());
        view.description.setText(ad.getDesc());
        // True when at least one text is non-empty. For example, title "" with description "x"
        // gives true, while two empty texts give false.
        return !TextUtils.isEmpty(ad.getTitle()) || !TextUtils.isEmpty(ad.getDesc());
    }

    @Override
    protected TrackingView getTrackingView() {
        return view.trackingView;
    }

    @Override
    public View getAdView() {
        return view;
    }

    /**
     * None: the setters style the card directly.
     */
    @Override
    public StyleConfiguration getStyleConfiguration() {
        return null;
    }

    @Override
    public BrandCardAd setBackgroundColor(int color) {
        // Colors the card's own drawable and puts it back as the background, which undoes an
        // earlier setBackgroundResource or setBackgroundDrawable.
        view.background.setColor(color);
        view.setBackground(view.background);
        return this;
    }

    @Override
    public BrandCardAd setBackgroundResource(int resId) {
        // Replaces view.background on screen, so later corner and color changes to view.background
        // stay hidden until setBackgroundColor restores it.
        view.setBackgroundResource(resId);
        return this;
    }

    @Override
    public BrandCardAd setBackgroundDrawable(Drawable background) {
        view.setBackground(background);
        return this;
    }

    @Override
    public BrandCardAd setTitleSize(int titleSizeInDp) {
        // Uses dip rather than sp, so the user's font scale has no effect on the size.
        view.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSizeInDp);
        return this;
    }

    @Override
    public BrandCardAd setTitleColor(int color) {
        view.title.setTextColor(color);
        return this;
    }

    @Override
    public BrandCardAd setTitleMargin(float start, float top, float end, float bottom) {
        setMargin(view.title, start, top, end, bottom);
        return this;
    }

    @Override
    public BrandCardAd setDescriptionSize(int descriptionSizeInDp) {
        view.description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descriptionSizeInDp);
        return this;
    }

    @Override
    public BrandCardAd setDescriptionColor(int color) {
        view.description.setTextColor(color);
        return this;
    }

    @Override
    public BrandCardAd setDescriptionMargin(float start, float top, float end, float bottom) {
        setMargin(view.description, start, top, end, bottom);
        return this;
    }

    @Override
    public BrandCardAd setRectCorner(int radius) {
        // Acts on view.background, which shows only while that drawable is the card's background.
        view.background.setCornerRadius(radius);
        return this;
    }

    @Override
    public BrandCardAd setRectCorner(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // The radii come as x,y pairs in the order top-left, top-right, bottom-right, bottom-left.
        // Each corner gets equal x and y. For example, (8, 8, 0, 0) rounds only the top.
        view.background.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return this;
    }

    private static void setMargin(View text, float start, float top, float end, float bottom) {
        // The cast requires the text's parent to give it MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
        // Float margins are truncated, so 12.9 becomes 12. Start and end swap sides in
        // right-to-left layouts.
        params.setMarginStart((int) start);
        params.topMargin = (int) top;
        params.setMarginEnd((int) end);
        params.bottomMargin = (int) bottom;
        // Setting the params again makes the view lay out with the new margins.
        text.setLayoutParams(params);
    }
}
