/*
 * Every setter returns a BrandCardStyle so calls can be chained, and getStyleConfiguration gives
 * back a StyleConfiguration. Text sizes are in dp, margins run start, top, end, bottom, and
 * corners take either one radius or four.
 */
package com.torvalia.adsdk.lib.interf;

import android.graphics.drawable.Drawable;

/**
 * Style setters of the brand card (picture and text card).
 */
public interface BrandCardStyle {

    StyleConfiguration getStyleConfiguration();

    BrandCardStyle setBackgroundColor(int color);

    BrandCardStyle setBackgroundResource(int resId);

    BrandCardStyle setBackgroundDrawable(Drawable background);

    BrandCardStyle setTitleSize(int titleSizeInDp);

    BrandCardStyle setTitleColor(int color);

    BrandCardStyle setTitleMargin(float start, float top, float end, float bottom);

    BrandCardStyle setDescriptionSize(int descriptionSizeInDp);

    BrandCardStyle setDescriptionColor(int color);

    BrandCardStyle setDescriptionMargin(float start, float top, float end, float bottom);

    BrandCardStyle setRectCorner(int radius);

    /**
     * Four radii in clockwise order, starting at the top left.
     */
    BrandCardStyle setRectCorner(int topLeft, int topRight, int bottomRight, int bottomLeft);
}
