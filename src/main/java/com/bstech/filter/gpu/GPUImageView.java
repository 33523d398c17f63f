/*
 * An ImageView that keeps the unfiltered image and the filter, and shows filter.apply(image).
 * setImage renders at once, while setFilter only stores the filter, so requestRender must follow a
 * filter change.
 */
package com.bstech.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.photofilter.gpu.base.BaseFilter;

/**
 * Shows its image with its filter applied. The filter is set first; setImage and requestRender
 * draw the image through it again.
 */
public class GPUImageView extends ImageView {
    private Bitmap image;
    private BaseFilter filter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public void setFilter(BaseFilter filter) {
        this.filter = filter;
    }

    public BaseFilter getFilter() {
        return filter;
    }

    public void requestRender() {
        // Each render filters the stored original, so filters never stack; a filter must be set
        // before the first setImage.
        setImageBitmap(filter.apply(image));
    }
}
