/*
 * Scales the colours around mid-grey by one factor.
 */
package app.photofilter.gpu.adjust;

import android.graphics.ColorMatrix;

import app.photofilter.gpu.base.BaseFilter;

/**
 * Stretches the colours away from mid-grey by the contrast factor (1 leaves the photo as it is).
 */
public class ContrastFilter extends BaseFilter {
    public float contrast;
    public int contrastLocation;

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void onInit() {
        setFloatUniform(contrastLocation, contrast);
    }

    @Override
    public ColorMatrix getColorMatrix() {
        float factor = uniforms[contrastLocation];
        // The shift keeps 127.5 fixed. At factor 2 the shift is -127.5, so 100 becomes 72.5 and
        // 200 becomes 272.5, clamped to 255.
        float shift = 127.5f * (1 - factor);
        return scaleAndShift(factor, factor, factor, shift, shift, shift);
    }
}
