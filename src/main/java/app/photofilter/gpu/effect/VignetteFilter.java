/*
 * Draws a vignette over the photo. draw first lets the base class render the source, then paints a
 * radial gradient from transparent to black over the whole photo. setVignette passes the start
 * distance to setFloatUniform at index 0, and draw reads the start from uniforms[0] on every call.
 */
package app.photofilter.gpu.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import app.photofilter.gpu.base.BaseFilter;

/**
 * Darkens the photo towards its edges. Distances are fractions of the photo's size from its
 * centre: the darkening starts at the vignette value and reaches black at END. At END itself it
 * never reaches the corners (about 0.707), so the photo stays as it is.
 */
public class VignetteFilter extends BaseFilter {
    public static final float END = 0.75f;

    public void setVignette(float start) {
        setFloatUniform(0, start);
    }

    @Override
    public void draw(Canvas canvas, Bitmap source) {
        super.draw(canvas, source);
        int width = source.getWidth();
        int height = source.getHeight();
        // The gradient lives in a unit space with radius END, so its middle stop is start / END: a
        // start of 0.3 gives 0.4, which keeps the photo clear out to 0.3 and black at 0.75.
        RadialGradient fade = new RadialGradient(0, 0, END, new int[]{Color.TRANSPARENT, Color.TRANSPARENT, Color.BLACK},
                new float[]{0, uniforms[0] / END, 1}, Shader.TileMode.CLAMP);
        // Scaling by width and height stretches the unit circle into an ellipse fitted to the
        // photo, and the translation by half of each moves its centre to the photo's centre.
        Matrix matrix = new Matrix();
        matrix.setScale(width, height);
        matrix.postTranslate(width / 2f, height / 2f);
        fade.setLocalMatrix(matrix);
        Paint paint = new Paint();
        paint.setShader(fade);
        canvas.drawRect(0, 0, width, height, paint);
    }
}
