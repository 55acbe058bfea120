/*
 * Draws one line of text that moves left by speed pixels per 16 ms frame, from a runnable that
 * posts itself on the view's queue between attach and detach. In loop mode a second copy is drawn
 * one text width plus distance behind the first, and the offset wraps back by that same span, so
 * the jump lands where the copy already stood and never shows. In once mode the runnable stops
 * posting after the text has fully passed. The start offset is a fraction of the width: it is
 * applied at the first size and, when resetLocation is set, at every attach.
 */
package com.torvalia.ptgapi.component.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.torvalia.ptgapi.component.TrackingView;

/**
 * One line of text that scrolls to the left while the view is attached. A click pauses and
 * resumes it when clickStop is set.
 */
public class ScrollMarqueeView extends TrackingView {

    /** Scrolls on without end; REPEAT_ONCE stops once the text has left the view. */
    public static final int REPEAT_LOOP = 0;
    public static final int REPEAT_ONCE = 1;
    /**
     * Delay between frames in milliseconds, so speed is pixels moved per frame, about 62 frames a
     * second.
     */
    private static final long FRAME = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    /**
     * Horizontal shift of the first copy from the left padding; it starts positive (to the right)
     * and falls as the text scrolls.
     */
    private float offset;
    private float speed = 2;
    /**
     * Gap in pixels between the end of one copy and the start of the next in loop mode, and part
     * of the wrap span.
     */
    private int distance = 100;
    private float startLocation = 1;
    private boolean clickStop;
    private boolean resetLocation = true;
    private int repeatType = REPEAT_LOOP;
    private boolean paused;

    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            offset -= speed;
            float textWidth = paint.measureText(text);
            // With a text width of 200 and a distance of 100, the wrap happens once offset drops
            // below -300; -301 plus 300 gives -1, which is exactly where the second copy was
            // drawn.
            if (offset < -textWidth - distance) {
                if (repeatType == REPEAT_ONCE) {
                    // Returns without invalidate or a new post, so no further frames run and the
                    // last drawn frame stays on screen.
                    return;
                }
                offset += textWidth + distance;
            }
            invalidate();
            postDelayed(this, FRAME);
        }
    };

    public ScrollMarqueeView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        requestLayout();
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

    public void setTextDistance(int distance) {
        this.distance = distance;
    }

    public void setTextSpeed(float speed) {
        this.speed = speed;
    }

    public void setClickStop(boolean clickStop) {
        this.clickStop = clickStop;
    }

    /**
     * Where the text starts, as a part of the view's width from the left: 1 starts it at the
     * right edge.
     */
    public void setStartLocationDistance(float startLocation) {
        this.startLocation = startLocation;
    }

    /**
     * Whether an attach starts the text again from its start location.
     */
    public void setResetLocation(boolean resetLocation) {
        this.resetLocation = resetLocation;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    @Override
    public boolean performClick() {
        if (clickStop) {
            // The callback is removed first so that only one runnable is ever queued; a resume
            // that posted on top of a running one would double the speed.
            paused = !paused;
            removeCallbacks(scroll);
            if (!paused) {
                post(scroll);
            }
        }
        return super.performClick();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resetLocation) {
            // getWidth can still be 0 on the first attach before layout, which gives an offset of
            // 0; onSizeChanged then sets the real start.
            offset = startLocation * getWidth();
        }
        paused = false;
        post(scroll);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(scroll);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An old width of 0 means this is the first layout, so the start is placed here; later
        // resizes keep the current scroll position.
        if (oldw == 0) {
            offset = startLocation * w;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Height is one line of the current font, descent minus the negative ascent, plus vertical
        // padding; width takes whatever the parent offers.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ascent is negative, so subtracting it puts the baseline low enough for the glyph tops to
        // meet the top padding.
        float y = getPaddingTop() - paint.getFontMetrics().ascent;
        float x = getPaddingLeft() + offset;
        canvas.drawText(text, x, y, paint);
        if (repeatType == REPEAT_LOOP) {
            canvas.drawText(text, x + paint.measureText(text) + distance, y, paint);
        }
    }
}
