/*
 * Lifts the dark tones by an amount set by fade and strength.
 */
package app.photofilter.gpu.adjust;

import android.graphics.ColorMatrix;

import app.photofilter.gpu.base.BaseFilter;

/**
 * Washes the photo out by lifting its blacks towards grey: at fade × strength = 1 black becomes
 * mid-grey while white stays white. 0 leaves the photo as it is.
 */
public class FadeFilter extends BaseFilter {
    public float fade;
    public int fadeLocation;

    public FadeFilter(float fade, float strength) {
        this.fade = fade;
        // Strength goes into uniform 1 straight away, so fadeLocation must not be 1, or onInit
        // would overwrite it.
        setFloatUniform(1, strength);
    }

    @Override
    public void onInit() {
        setFloatUniform(fadeLocation, fade);
    }

    @Override
    public ColorMatrix getColorMatrix() {
        // lift is fade × strength / 2. At 1 and 1, lift 0.5 gives scale 0.5 and shift 127.5, so 0
        // becomes 127.5 and 255 stays 255.
        float lift = uniforms[fadeLocation] * uniforms[1] / 2;
        float scale = 1 - lift;
        float shift = lift * 255;
        return scaleAndShift(scale, scale, scale, shift, shift, shift);
    }
}
