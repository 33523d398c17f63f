/*
 * A CPU colour filter: apply runs onInit once per instance, then draws source onto a new ARGB_8888
 * bitmap of the same size, using getColorMatrix as a ColorMatrixColorFilter. Subclasses keep their
 * values in the three-slot uniforms array and override getColorMatrix. The base returns null and
 * so copies the photo unchanged.
 */
package app.photofilter.gpu.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * A photo filter computed on the CPU. Its values live in float uniforms addressed by location;
 * onInit pushes a filter's fields into them before its first draw. This base filter draws the
 * photo unchanged.
 */
public class BaseFilter {
    /**
     * Only locations 0 to 2 exist; any other location makes setFloatUniform throw
     * ArrayIndexOutOfBoundsException.
     */
    public final float[] uniforms = new float[3];
    public boolean initialized;

    public void setFloatUniform(int location, float value) {
        uniforms[location] = value;
    }

    public void onInit() {
    }

    /**
     * The colour change this filter makes, or null for none.
     */
    public ColorMatrix getColorMatrix() {
        return null;
    }

    public void draw(Canvas canvas, Bitmap source) {
        Paint paint = new Paint();
        ColorMatrix matrix = getColorMatrix();
        if (matrix != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        canvas.drawBitmap(source, 0, 0, paint);
    }

    /**
     * Returns a new bitmap: source with this filter applied.
     */
    public Bitmap apply(Bitmap source) {
        if (!initialized) {
            // onInit runs only on the first apply, so later field changes are not pushed into
            // uniforms; setFloatUniform can still change them directly.
            onInit();
            initialized = true;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(result), source);
        return result;
    }

    /**
     * A matrix that multiplies each colour channel by its scale and then adds its shift (0..255).
     */
    public static ColorMatrix scaleAndShift(float redScale, float greenScale, float blueScale, float redShift, float greenShift, float blueShift) {
        // The rows are red, green, blue and alpha, five entries each, so each channel becomes
        // scale × channel + shift. For example, scale 1 with shift 25.5 turns 100 into 125.5.
        return new ColorMatrix(new float[]{
                redScale, 0, 0, 0, redShift,
                0, greenScale, 0, 0, greenShift,
                0, 0, blueScale, 0, blueShift,
                0, 0, 0, 1, 0});
    }
}
