package com.dallavan.photobook.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.collage.core.template.shape.ShapeDefinition;
import app.collage.shape.PathBuilder;

/**
 * A collage layout's thumbnail: the outline of each of its cells, fitted to the view. A magazine
 * layout's cells are drawn filled.
 */
public class SvgImageView extends View {
    public ShapeDefinition item;
    public boolean isMagazine;
    public float strokeWidth = 1f;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SvgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
    }

    public void setItem(ShapeDefinition item) {
        this.item = item;
    }

    public void setIsMagazine(boolean isMagazine) {
        this.isMagazine = isMagazine;
    }

    /** The outline's width in dp. */
    public void setStrokeWidthPaint(float width) {
        strokeWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (item == null) {
            return;
        }
        float scale = Math.min(getWidth() / item.width, getHeight() / item.height);
        canvas.translate((getWidth() - item.width * scale) / 2f, (getHeight() - item.height * scale) / 2f);
        canvas.scale(scale, scale);
        paint.setStyle(isMagazine ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth * getResources().getDisplayMetrics().density / scale);
        for (String spec : item.paths) {
            canvas.drawPath(PathBuilder.toPath(spec), paint);
        }
    }
}
