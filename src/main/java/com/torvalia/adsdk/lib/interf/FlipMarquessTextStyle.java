/*
 * Fluent interface: each setter returns the style so calls can be chained. It groups the look of
 * the text, margins given as start, top, end, bottom, and the timing and direction of the flip.
 * setTextTypes takes varargs, so none or many types may be passed.
 */
package com.torvalia.adsdk.lib.interf;

/**
 * Style setters of the flip marquee text.
 */
public interface FlipMarquessTextStyle {

    FlipMarquessTextStyle setTextSize(int textSize);

    FlipMarquessTextStyle setTextColor(int color);

    FlipMarquessTextStyle setTextMargin(float start, float top, float end, float bottom);

    FlipMarquessTextStyle setFlipInterval(long interval);

    FlipMarquessTextStyle setFlipAnimDuration(long duration);

    FlipMarquessTextStyle setSingleLine(boolean singleLine);

    FlipMarquessTextStyle setGravity(int gravity);

    FlipMarquessTextStyle setDirection(int direction);

    FlipMarquessTextStyle setFont();

    FlipMarquessTextStyle setTextTypes(String... types);
}
