/*
 * Draws a bitmap sticker on a collage view through its transformation matrix. While the sticker is
 * in edit mode, it also outlines the transformed bitmap and places handle icons on its corners.
 * setBitmap resets the shared matrix and scales a newly set bitmap to cover one twenty-fifth of
 * the view's area, then asks the view to redraw. draw later reads that same matrix to position the
 * bitmap, the outline and the handles.
 */
package app.collage.sticker.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import app.collage.sticker.Sticker;

import com.lib.collageview.CollageView;

public class ImageSticker extends Sticker {

    /**
     * Records the given position as the sticker's index; the other constructor leaves index as the
     * superclass sets it.
     */
    public ImageSticker(CollageView collageView, int index) {
        super(collageView);
        this.index = index;
        this.type = 0;
        this.scaleLimit = 1.2f;
    }

    public ImageSticker(CollageView collageView) {
        super(collageView);
        this.type = 0;
        this.scaleLimit = 1.2f;
    }

    @Override
    public void draw(Canvas canvas) {
        // Without a bitmap or a matrix there is nothing to place, so the sticker is skipped
        // entirely.
        if (bitmap == null || matrix == null) {
            return;
        }

        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        // The outline and handles are drawn only in edit mode and only once every handle rectangle
        // and icon is set, so a partly initialised sticker still shows its bitmap.
        if (isEdit && handleRect1 != null && handleRect2 != null && handleRect3 != null && handleRect4 != null && icon1 != null && icon2 != null && icon3 != null && icon4 != null) {

            // The corners are mapped as x' = x*[0] + y*[1] + [2] and y' = x*[3] + y*[4] + [5];
            // each expression averages two identical terms, so the result is the mapped point
            // itself.
            matrix.getValues(matrixValues);

            // Bitmap corners mapped through the matrix: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right
            float x1 = ( 0 * matrixValues[0] + 0 * matrixValues[1] + matrixValues[2]
                    + 0 * matrixValues[0] + 0 * matrixValues[1] + matrixValues[2]) / 2;
            float y1 = ( 0 * matrixValues[3] + 0 * matrixValues[4] + matrixValues[5]
                    + 0 * matrixValues[3] + 0 * matrixValues[4] + matrixValues[5]) / 2;
            // For a 100-pixel-wide bitmap under a pure scale of 2 with translation (10, 20),
            // corner 2 lands at (210, 20).
            float x2 = (bitmap.getWidth() * matrixValues[0] + 0 * matrixValues[1] + matrixValues[2]
                    + bitmap.getWidth() * matrixValues[0] + 0 * matrixValues[1] + matrixValues[2]) / 2;
            float y2 = (bitmap.getWidth() * matrixValues[3] + 0 * matrixValues[4] + matrixValues[5]
                    + bitmap.getWidth() * matrixValues[3] + 0 * matrixValues[4] + matrixValues[5]) / 2;
            float x3 = (0 * matrixValues[0] + bitmap.getHeight() * matrixValues[1] + matrixValues[2]
                    + 0 * matrixValues[0] + bitmap.getHeight() * matrixValues[1] + matrixValues[2]) / 2;
            float y3 = (0 * matrixValues[3] + bitmap.getHeight() * matrixValues[4] + matrixValues[5]
                    + 0 * matrixValues[3] + bitmap.getHeight() * matrixValues[4] + matrixValues[5]) / 2;
            float x4 = (bitmap.getWidth() * matrixValues[0] + bitmap.getHeight() * matrixValues[1] + matrixValues[2]
                    + bitmap.getWidth() * matrixValues[0] + bitmap.getHeight() * matrixValues[1] + matrixValues[2]) / 2;
            float y4 = (bitmap.getWidth() * matrixValues[3] + bitmap.getHeight() * matrixValues[4] + matrixValues[5]
                    + bitmap.getWidth() * matrixValues[3] + bitmap.getHeight() * matrixValues[4] + matrixValues[5]) / 2;

            // Each handle rectangle is centred on a corner, with half-sizes from an integer shift,
            // so a 41-pixel handle spans 20 on each side; rectangle 2 sits on corner 4, 1 on
            // corner 2, 4 on corner 1 and 3 on corner 3.
            handleRect2.left = (int) (x4 - (handle2Width >> 1));
            handleRect2.right = (int) (x4 + (handle2Width >> 1));
            handleRect2.top = (int) (y4 - (handle2Height >> 1));
            handleRect2.bottom = (int) (y4 + (handle2Height >> 1));
            handleRect1.left = (int) (x2 - (handle1Width >> 1));
            handleRect1.right = (int) (x2 + (handle1Width >> 1));
            handleRect1.top = (int) (y2 - (handle1Height >> 1));
            handleRect1.bottom = (int) (y2 + (handle1Height >> 1));

            handleRect4.left = (int) (x1 - (handle3Width >> 1));
            handleRect4.right = (int) (x1 + (handle3Width >> 1));
            handleRect4.top = (int) (y1 - (handle3Height >> 1));
            handleRect4.bottom = (int) (y1 + (handle3Height >> 1));
            handleRect3.left = (int) (x3 - (handle4Width >> 1));
            handleRect3.right = (int) (x3 + (handle4Width >> 1));
            handleRect3.top = (int) (y3 - (handle4Height >> 1));
            handleRect3.bottom = (int) (y3 + (handle4Height >> 1));

            // The lines trace the edges top, right, bottom, left, so the outline follows any
            // rotation or skew in the matrix.
            canvas.drawLine(x1, y1, x2, y2, linePaint);
            canvas.drawLine(x2, y2, x4, y4, linePaint);
            canvas.drawLine(x3, y3, x4, y4, linePaint);
            canvas.drawLine(x3, y3, x1, y1, linePaint);

            canvas.drawBitmap(icon1, null, handleRect1, null);
            canvas.drawBitmap(icon2, null, handleRect2, null);
            canvas.drawBitmap(icon3, null, handleRect3, null);
        }

    }


    @Override
    public void setBitmap(Bitmap bitmap) {
        if (matrix != null && bitmap != null && collageView != null) {
            // Resetting first makes the new scale start from identity instead of compounding with
            // the previous bitmap's transform.
            matrix.reset();
            this.bitmap = bitmap;
            updateHandles();
            updateMatrix();
            int width = this.bitmap.getWidth();
            int height = this.bitmap.getHeight();

            // For a 1000x1000 view and a 500x500 bitmap, ratio = sqrt(1000000 / 25 / 250000) =
            // 0.4, which gives a 200x200 sticker.
            float ratio = (float) Math.sqrt((collageView.getWidth() * collageView.getHeight()) / 25f / (width * height));
            // Scaling about the bitmap's own centre keeps that centre at (width/2, height/2) in
            // view coordinates.
            matrix.postScale(ratio, ratio, (width) / 2f, (height) / 2f);
            matrix.postTranslate(0, 0);
            collageView.invalidate();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }
}
