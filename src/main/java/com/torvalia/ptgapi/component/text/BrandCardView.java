/*
 * Builds a vertical card with a title above a description on a white background, and a zero-size
 * TrackingView inside it to tell when the card is shown. The fields are public, so callers set the
 * texts and restyle the card directly.
 */
package com.torvalia.ptgapi.component.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvalia.ptgapi.component.TrackingView;

/**
 * A card with the ad's title over its description, on a rounded background. The tracking view
 * tells when the card is shown.
 */
public class BrandCardView extends LinearLayout {

    public final TextView title;
    public final TextView description;
    public final TrackingView trackingView;
    /**
     * Public, so callers can change colour or corners on the same drawable the card shows.
     */
    public final GradientDrawable background = new GradientDrawable();

    public BrandCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 12 dp in pixels: at density 2 that is 24 px on every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        background.setColor(Color.WHITE);
        setBackground(background);
        title = new TextView(context);
        // TextView.setTextSize takes sp, so these sizes follow the user's font scale.
        title.setTextSize(16);
        title.setTextColor(Color.BLACK);
        addView(title);
        description = new TextView(context);
        description.setTextSize(13);
        description.setTextColor(Color.GRAY);
        addView(description);
        trackingView = new TrackingView(context);
        // Zero width and height keep it out of the layout, while it still attaches along with the
        // card.
        addView(trackingView, 0, 0);
    }
}
