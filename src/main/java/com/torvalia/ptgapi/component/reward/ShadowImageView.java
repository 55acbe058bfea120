/*
 * An ImageView that paints a filled ellipse the full size of the view behind its image. onMeasure
 * keeps the bounds rectangle equal to the measured size, and onDraw uses half its width and half
 * its height as corner radii, then lets ImageView draw the image on top.
 */
package com.torvalia.ptgapi.component.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class ShadowImageView extends ImageView {

    private Paint paint;
    private RectF bounds;

    public ShadowImageView(Context context) {
        super(context);
        initDrawing();
    }

    public ShadowImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    public ShadowImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing();
    }

    /**
     * Paint and bounds are created once here and reused on every draw, so nothing is allocated
     * inside onDraw.
     */
    private void initDrawing(){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.parseColor("#99333333"));
        paint.setAntiAlias(true);
        // With FILL_AND_STROKE, a stroke width of 0 draws a one-pixel hairline outline around the
        // fill.
        paint.setStrokeWidth(0);
        //背景矩形
        bounds = new RectF();
    }
    /**
     * Radii of half the width and half the height turn the rounded rect into an ellipse: a 120×80
     * view gives radii 60 and 40 and fills the whole box. Until the first measure the bounds are
     * empty, so nothing is drawn.
     */
    @Override
    public void onDraw(Canvas canvas) {
        //绘制阴影
        canvas.drawRoundRect(bounds, bounds.right/2, bounds.bottom/2, paint);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The rectangle is only reset when the measured size has changed.
        if (bounds.right != getMeasuredWidth() || bounds.bottom != getMeasuredHeight()) {
            bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
