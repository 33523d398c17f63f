/*
 * Scales red, green and blue separately, trading red against blue through warmth.
 */
package app.photofilter.gpu.adjust;

import android.graphics.ColorMatrix;

import app.photofilter.gpu.base.BaseFilter;

/**
 * Warms the photo (warmth above 1: more red, less blue) or cools it (below 1); 1 leaves it as it
 * is. green and blue are further gains on those channels.
 */
public class WarmthFilter extends BaseFilter {
    public float warmth;
    public int warmthLocation;

    public WarmthFilter(float warmth, float green, float blue) {
        this.warmth = warmth;
        // green and blue go straight into uniforms 1 and 2; warmth waits for onInit at
        // warmthLocation.
        setFloatUniform(1, green);
        setFloatUniform(2, blue);
    }

    @Override
    public void onInit() {
        setFloatUniform(warmthLocation, warmth);
    }

    @Override
    public ColorMatrix getColorMatrix() {
        float value = uniforms[warmthLocation];
        // warmth 1.2 with green and blue at 1 scales red by 1.2, green by 1 and blue by 0.8.
        return scaleAndShift(value, uniforms[1], uniforms[2] * (2 - value), 0, 0, 0);
    }
}
