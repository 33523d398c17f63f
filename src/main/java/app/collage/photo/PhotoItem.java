/*
 * One collage cell: a photo drawn through a clip path, with an optional flat colour or pattern
 * behind it. The bitmap is read from, and written back to, the collage view's slot for index.
 * setDisplayPath or setClipPath must run before contains or draw, because both need clipPath and
 * the bounds rect it yields. Each new path or bitmap refits the photo through reset.
 */
package app.collage.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.RectF;

import com.lib.collageview.CollageView;

/**
 * One cell of the collage: a photo shown through a path. The original path is in the layout's
 * coordinates, the display path in the view's, and the clip path is the display path after the
 * view's margin, spacing and corners.
 */
public class PhotoItem {
    public CollageView collageView;
    public int index;
    public Path originalPath;
    public Path displayPath;
    public Path clipPath;
    public RectF rect = new RectF();
    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public boolean changed;
    public int backgroundColor;
    public Paint backgroundPaint;

    public PhotoItem(CollageView collageView, int index) {
        this.collageView = collageView;
        this.index = index;
        this.bitmap = collageView.getSlotBitmap(index);
    }

    public void setOriginalPath(Path path) {
        originalPath = path;
    }

    public void setDisplayPath(Path path) {
        displayPath = path;
        setClipPath(path);
    }

    public void setClipPath(Path path) {
        clipPath = path;
        // rect holds the clip path's bounds; reset and contains both depend on it.
        path.computeBounds(rect, true);
        reset();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        collageView.setSlotBitmap(index, bitmap);
        reset();
        collageView.invalidate();
    }

    /** Fits the photo to the cell: scaled to cover it, centred. */
    public void reset() {
        // With no bitmap or an empty cell, the matrix stays identity.
        matrix.reset();
        if (bitmap == null || rect.isEmpty()) {
            return;
        }
        // The larger ratio makes the photo cover the cell and crops the overflow. A 100x100 photo
        // in a 200x100 cell at (0,0) gets scale 2 and offset (0, -50), so 50 px are cut off at the
        // top and at the bottom.
        float scale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(rect.centerX() - bitmap.getWidth() * scale / 2f, rect.centerY() - bitmap.getHeight() * scale / 2f);
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        // Clearing the pattern paint lets the colour show, since draw prefers a pattern.
        backgroundPaint = null;
        collageView.invalidate();
    }

    public void setBackgroundPattern(Bitmap pattern) {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setShader(collageView.stretchedPattern(pattern));
        collageView.invalidate();
    }

    public boolean contains(float x, float y) {
        Region region = new Region();
        // The clip region is bounded by rect widened by one pixel, so the right and bottom edges
        // count; the touch coordinates are truncated to ints.
        region.setPath(clipPath, new Region((int) rect.left, (int) rect.top, (int) rect.right + 1, (int) rect.bottom + 1));
        return region.contains((int) x, (int) y);
    }

    public void draw(Canvas canvas, Paint photoPaint) {
        canvas.save();
        // save and restore keep this cell's clip from reaching later drawing. A colour of 0 draws
        // no fill, and a recycled photo is skipped.
        canvas.clipPath(clipPath);
        if (backgroundPaint != null) {
            canvas.drawPaint(backgroundPaint);
        } else if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, photoPaint);
        }
        canvas.restore();
    }
}
