/*
 * Shifts red and blue one way and green the other by an amount set by tone.
 */
package app.photofilter.gpu.adjust;

import android.graphics.ColorMatrix;

import app.photofilter.gpu.base.BaseFilter;

/**
 * Tints the photo towards magenta (tone above 0) or green (below 0); 0 leaves it as it is.
 */
public class ToneFilter extends BaseFilter {
    public float tone;
    public int toneLocation;

    public ToneFilter(float tone) {
        this.tone = tone;
    }

    @Override
    public void onInit() {
        setFloatUniform(toneLocation, tone);
    }

    @Override
    public ColorMatrix getColorMatrix() {
        float shift = uniforms[toneLocation] * 255;
        // tone 0.2 gives a shift of 51: red and blue rise by 25.5 and green falls by 51.
        return scaleAndShift(1, 1, 1, shift / 2, -shift, shift / 2);
    }
}
