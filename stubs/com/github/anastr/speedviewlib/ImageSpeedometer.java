/*
 * Small working replacement for speedviewlib's ImageSpeedometer (not served): draws the dial image
 * given to setImageSpeedometer and a needle for the speed given to speedTo, from 0 at the lower
 * left round to MAX_SPEED at the lower right.
 */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class ImageSpeedometer extends View {

    private static final float MAX_SPEED = 240f, START_DEGREE = 135f, SWEEP_DEGREES = 270f;

    private final Paint needle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable image;
    private float speed;

    public ImageSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        needle.setColor(Color.RED);
        needle.setStrokeWidth(6f);
        needle.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setImageSpeedometer(int imageResource) {
        image = ContextCompat.getDrawable(getContext(), imageResource);
        invalidate();
    }

    /**
     * In this stub the needle jumps straight to the clamped speed, unlike speedviewlib, whose
     * speedTo animates the needle to the new speed.
     */
    public void speedTo(float speed) {
        this.speed = Math.max(0f, Math.min(speed, MAX_SPEED));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image != null) {
            image.setBounds(0, 0, getWidth(), getHeight());
            image.draw(canvas);
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The needle's angle, clockwise from the positive x axis.
        double radians = Math.toRadians(START_DEGREE + SWEEP_DEGREES * speed / MAX_SPEED);
        float length = Math.min(cx, cy) * 0.85f;
        canvas.drawLine(cx, cy, cx + (float) (length * Math.cos(radians)), cy + (float) (length * Math.sin(radians)), needle);
    }
}
