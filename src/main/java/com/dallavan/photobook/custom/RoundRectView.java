/*
 * Reads four corner radii from XML in the constructor and hands clipping to a RoundRectClipper
 * given this view. clampRadius and createRoundRectPath are public helpers for building a clip from
 * the stored radii, and rectF is a bounds rectangle kept for reuse.
 */
package com.dallavan.photobook.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.shape.ClipFrameLayout;
import app.shape.RoundRectClipper;

import com.photoframe.photocollage.photobook.R;

/**
 * A ClipFrameLayout clipped to a rectangle whose four corners have their own radius (XML
 * attributes shape_roundRect_*Radius).
 */
public class RoundRectView extends ClipFrameLayout {
    public final RectF rectF = new RectF();
    public float topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius;

    public RoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectView);
        // An unset attribute gives 0, a square corner; getDimension returns pixels, converting dp
        // or sp values.
        topLeftRadius = a.getDimension(R.styleable.RoundRectView_shape_roundRect_topLeftRadius, 0f);
        topRightRadius = a.getDimension(R.styleable.RoundRectView_shape_roundRect_topRightRadius, 0f);
        bottomRightRadius = a.getDimension(R.styleable.RoundRectView_shape_roundRect_bottomRightRadius, 0f);
        bottomLeftRadius = a.getDimension(R.styleable.RoundRectView_shape_roundRect_bottomLeftRadius, 0f);
        // Recycled once all four values are read, as TypedArray requires.
        a.recycle();
        setClipPathCreator(new RoundRectClipper(this));
    }

    /** A corner's radius, at most half the shorter side. */
    public float clampRadius(float radius, float width, float height) {
        // Keeps neighbouring corners from overlapping: a radius of 50 on an 80 by 200 rectangle
        // becomes 40.
        return Math.min(radius, Math.min(width, height) / 2f);
    }

    public Path createRoundRectPath(RectF rect, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        Path path = new Path();
        // addRoundRect takes an x and a y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left, so each radius is given twice to make circular corners.
        path.addRoundRect(rect, new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft}, Path.Direction.CW);
        return path;
    }
}
