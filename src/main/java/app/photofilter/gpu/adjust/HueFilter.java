/*
 * Rotates hue with a colour matrix built from the angle's cosine and sine.
 */
package app.photofilter.gpu.adjust;

import android.graphics.ColorMatrix;

import app.photofilter.gpu.base.BaseFilter;

/**
 * Turns every colour round the colour wheel by hue degrees, keeping its luminance (0 leaves the
 * photo as it is).
 */
public class HueFilter extends BaseFilter {
    public float hue;
    public int hueLocation;

    public HueFilter(float hue) {
        this.hue = hue;
    }

    @Override
    public void onInit() {
        setFloatUniform(hueLocation, hue);
    }

    @Override
    public ColorMatrix getColorMatrix() {
        double angle = Math.toRadians(uniforms[hueLocation]);
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        // The three weights sum to 1, and so every row sums to 1 at any angle, which keeps greys
        // grey.
        float r = 0.213f, g = 0.715f, b = 0.072f;
        // At 0° the cosine is 1 and the sine 0, which gives the identity; alpha passes through
        // unchanged.
        return new ColorMatrix(new float[]{
                r + c * (1 - r) - s * r, g - c * g - s * g, b - c * b + s * (1 - b), 0, 0,
                r - c * r + s * 0.143f, g + c * (1 - g) + s * 0.140f, b - c * b - s * 0.283f, 0, 0,
                r - c * r - s * (1 - r), g - c * g + s * g, b + c * (1 - b) + s * b, 0, 0,
                0, 0, 0, 1, 0});
    }
}
