/*
 * Draws the current line itself and animates each flip with a ValueAnimator. While the view is
 * attached and has more than one line, the flip runnable animates fraction from 0 to 1 and then
 * reposts itself after interval plus duration. onDraw shifts the current line by fraction of the
 * height and draws the next line one height behind it. When fraction reaches 1 the index moves on
 * and fraction goes back to 0. Setters change the paint or a setting; those that change the size
 * request a layout.
 */
package com.torvalia.ptgapi.component.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

import com.torvalia.ptgapi.component.TrackingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one line at a time and flips to the next every interval while the view is attached: the
 * line leaves upwards and the next comes from below, or the other way for DIRECTION_DOWN.
 */
public class FlipMarqueeView extends TrackingView {

    public static final int DIRECTION_UP = 0;
    public static final int DIRECTION_DOWN = 1;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private List<String> lines = new ArrayList<>();
    /**
     * Position of the line shown; it wraps to 0 after the last line.
     */
    private int index;
    /**
     * 0 at rest, rising to 1 during a flip.
     */
    private float fraction;
    /**
     * Milliseconds between flips; animDuration adds to it, so with the defaults a flip starts
     * every 3500 ms.
     */
    private long interval = 3000;
    private long animDuration = 500;
    private boolean singleLine = true;
    private int gravity = Gravity.START;
    private int direction = DIRECTION_UP;
    private ValueAnimator animator;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            // A new animator for each flip, so a duration changed by setFlipAnimDuration applies
            // from the next flip.
            animator = ValueAnimator.ofFloat(0, 1).setDuration(animDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = (float) animation.getAnimatedValue();
                    // The last update has the value 1, so the index moves on there and the next
                    // line is drawn at rest.
                    if (fraction >= 1) {
                        fraction = 0;
                        // Example: with three lines, index 2 goes back to 0.
                        index = (index + 1) % lines.size();
                    }
                    invalidate();
                }
            });
            animator.start();
            // Posted for the whole cycle, so each line rests for interval after its animation
            // ends.
            postDelayed(this, interval + animDuration);
        }
    };

    public FlipMarqueeView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        // 14 sp by default, scaled the same way as sizes set later.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public List<String> getLines() {
        return lines;
    }

    public String getCurrentLine() {
        return lines.isEmpty() ? "" : lines.get(index);
    }

    /**
     * The given list is kept as is, and the index restarts at 0.
     */
    public void setLines(List<String> lines) {
        this.lines = lines;
        index = 0;
        invalidate();
    }

    public void setTextSize(int size) {
        paint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setFlipInterval(long interval) {
        this.interval = interval;
    }

    public void setFlipAnimDuration(long animDuration) {
        this.animDuration = animDuration;
    }

    /**
     * A single line is cut to the view's width with an ellipsis; otherwise it runs past the edge.
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        invalidate();
    }

    /**
     * The horizontal part of a Gravity value places the line.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setDirection(int direction) {
        // Takes effect at the next redraw, since nothing is invalidated here.
        this.direction = direction;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Flipping is scheduled only here, using the line count as it is at attach time.
        if (lines.size() > 1) {
            postDelayed(flip, interval);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both the pending flip and a running animation, so no flip stays posted while the
        // view is off screen.
        removeCallbacks(flip);
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Height of one line: ascent is negative, so descent minus ascent is the full text height,
        // to which the padding is added.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        // Width takes what the parent offers; height is the line height, capped by an AT_MOST spec
        // or replaced by an EXACTLY spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lines.isEmpty()) {
            return;
        }
        // Example for DIRECTION_UP with a height of 40 and a fraction of 0.25: the current line
        // moves up by 10.
        float shift = (direction == DIRECTION_UP ? -1 : 1) * fraction * getHeight();
        drawLine(canvas, lines.get(index), shift);
        if (fraction > 0) {
            // The next line sits one height behind; in the same example it is drawn at 30 and
            // moves into place as fraction grows.
            drawLine(canvas, lines.get((index + 1) % lines.size()), shift - Math.signum(shift) * getHeight());
        }
    }

    private void drawLine(Canvas canvas, String line, float shift) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // ellipsize cuts the line to the padded width with an ellipsis at the end.
        String shown = singleLine ? TextUtils.ellipsize(line, paint, width, TextUtils.TruncateAt.END).toString() : line;
        float free = width - paint.measureText(shown);
        // START and END turn into LEFT or RIGHT by layout direction, so the default START draws at
        // the left in left-to-right layouts.
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        // Example: a width of 200 and text 120 wide leave 80 free, so centred text starts 40 after
        // the left padding and right-aligned text starts 80 after it.
        float x = getPaddingLeft() + (horizontal == Gravity.CENTER_HORIZONTAL ? free / 2 : horizontal == Gravity.RIGHT ? free : 0);
        // Subtracting ascent puts the top of the text at the top padding.
        canvas.drawText(shown, x, getPaddingTop() - paint.getFontMetrics().ascent + shift, paint);
    }
}
