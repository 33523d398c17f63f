/*
 * Raises or lowers every colour channel by the same amount.
 */
package app.photofilter.gpu.adjust;

import android.graphics.ColorMatrix;

import app.photofilter.gpu.base.BaseFilter;

/**
 * Adds brightness (a fraction of full scale, 0 leaves the photo as it is) to every colour channel.
 */
public class BrightnessFilter extends BaseFilter {
    public float brightness;
    public int brightnessLocation;

    public BrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    public void onInit() {
        setFloatUniform(brightnessLocation, brightness);
    }

    @Override
    public ColorMatrix getColorMatrix() {
        // The shift comes from the uniform that onInit filled, not from brightness. For example,
        // 0.1 adds 25.5, so 240 becomes 255 after clamping.
        float shift = uniforms[brightnessLocation] * 255;
        return scaleAndShift(1, 1, 1, shift, shift, shift);
    }
}
