/*
 * Fluent interface: each setter returns the style so calls can be chained. Margins run start, top,
 * end, bottom, setTextSpeed takes a float, and setTextTypes takes varargs, so none or many types
 * may be passed.
 */
package com.torvalia.adsdk.lib.interf;

/**
 * Style setters of the scroll marquee text.
 */
public interface ScrollMarquessTextStyle {

    ScrollMarquessTextStyle setTextSize(int size);

    ScrollMarquessTextStyle setTextColor(int color);

    ScrollMarquessTextStyle setTextDistance(int distance);

    ScrollMarquessTextStyle setTextSpeed(float speed);

    ScrollMarquessTextStyle setIsClickStop(boolean isClickStop);

    ScrollMarquessTextStyle setTextMargin(float start, float top, float end, float bottom);

    ScrollMarquessTextStyle setStartLocationDistance(float distance);

    ScrollMarquessTextStyle setTextTypes(String... types);

    ScrollMarquessTextStyle setIsResetLocation(boolean isReset);

    ScrollMarquessTextStyle setRepeatType(int repeatType);
}
