/*
 * Draws a see-through copy of a dragged photo over the collage view at alpha 150 of 255, and
 * invalidates the view on each move.
 */
package app.collage.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lib.collageview.CollageView;

/**
 * The half-transparent copy of a photo that follows the finger while it is dragged onto another
 * cell to swap the two.
 */
public class ShadowDrawer {
    public interface ShadowListener {
    }

    public final CollageView collageView;
    public ShadowListener listener;
    public RectF rect;
    public Matrix matrix = new Matrix();
    public Bitmap bitmap;
    public float halfWidth;
    public float halfHeight;
    public float left;
    public float top;
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ShadowDrawer(CollageView collageView) {
        this.collageView = collageView;
        paint.setAlpha(150);
    }

    /** Centres the shadow on (x, y). */
    public void moveTo(float x, float y) {
        // The translation is relative: it moves by the gap between the new top-left and the stored
        // one, so matrix must already place the bitmap at (left, top). With halfWidth 50,
        // halfHeight 40 and left = top = 0, moveTo(100, 80) shifts by (50, 40) and stores left 50,
        // top 40.
        matrix.postTranslate(x - halfWidth - left, y - halfHeight - top);
        left = x - halfWidth;
        top = y - halfHeight;
        collageView.invalidate();
    }

    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
