/*
 * Base for items drawn over the collage: a bitmap placed by matrix, an edit flag, and four round
 * handle icons painted at construction. Subclasses supply draw and setBitmap. After a change to
 * matrix, refresh copies it into matrixValues and redraws the view.
 */
package app.collage.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lib.collageview.CollageView;

/**
 * An item drawn over the collage, moved and scaled by its matrix. In edit mode it shows its
 * outline and handles: 1 delete, 2 scale and turn, 3 edit.
 */
public abstract class Sticker {
    /** Handle colours: delete, scale, edit, spare. */
    private static final int[] HANDLE_COLORS = {0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFF757575};
    /**
     * Index i of both arrays belongs to handle i + 1; the last mark is empty.
     */
    private static final String[] HANDLE_MARKS = {"x", "+", "E", ""};

    public CollageView collageView;
    public int index;
    /** 0 image, 1 text. */
    public int type;
    public float scaleLimit;
    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public float[] matrixValues = new float[9];
    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean isEdit;
    public Rect handleRect1 = new Rect();
    public Rect handleRect2 = new Rect();
    public Rect handleRect3 = new Rect();
    public Rect handleRect4 = new Rect();
    public Bitmap icon1;
    public Bitmap icon2;
    public Bitmap icon3;
    public Bitmap icon4;
    public int handle1Width, handle2Width, handle3Width, handle4Width;
    public int handle1Height, handle2Height, handle3Height, handle4Height;

    public Sticker(CollageView collageView) {
        this.collageView = collageView;
        // Sizes scale with density: at density 3 the outline is 6 px wide and each icon is 72 px
        // square.
        float density = collageView.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * density);
        int size = (int) (24 * density);
        icon1 = handleIcon(0, size);
        icon2 = handleIcon(1, size);
        icon3 = handleIcon(2, size);
        icon4 = handleIcon(3, size);
        // updateHandles reads the icon sizes, so it has to follow the icon creation above.
        updateHandles();
    }

    private static Bitmap handleIcon(int i, int size) {
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(HANDLE_COLORS[i]);
        // The circle fills the square icon. The mark is 70% of the icon's height, centred
        // horizontally, with its baseline 72% of the way down.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(HANDLE_MARKS[i], size / 2f, size * 0.72f, paint);
        return icon;
    }

    public abstract void draw(Canvas canvas);

    public abstract void setBitmap(Bitmap bitmap);

    public void refresh() {
        updateMatrix();
        collageView.invalidate();
    }

    public void updateHandles() {
        handle1Width = icon1.getWidth();
        handle1Height = icon1.getHeight();
        handle2Width = icon2.getWidth();
        handle2Height = icon2.getHeight();
        handle3Width = icon3.getWidth();
        handle3Height = icon3.getHeight();
        handle4Width = icon4.getWidth();
        handle4Height = icon4.getHeight();
    }

    public void updateMatrix() {
        // matrixValues is only a snapshot and does not follow matrix until this runs again.
        matrix.getValues(matrixValues);
    }

    /** Whether view point (x, y) falls on the sticker's bitmap. */
    public boolean contains(float x, float y) {
        if (bitmap == null) {
            return false;
        }
        Matrix inverse = new Matrix();
        // Mapping through the inverse puts the point in bitmap pixels. If matrix scales by 2 and
        // then moves by (100, 50), the point (140, 70) maps to (20, 10), inside a 40x20 bitmap. If
        // matrix cannot be inverted, invert returns false and leaves inverse as identity.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // With bitmap null, contains returns false from then on.
        bitmap = null;
    }
}
