// Stand-in for SimpleCropView's CropImageView: shows the bitmap with its crop frame (the largest
// centred frame of the ratio set; FREE and FIT_IMAGE take the whole image) and crops to it.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum CropMode {
        FIT_IMAGE,
        FREE,
        CUSTOM
    }

    public CropMode cropMode = CropMode.FREE;
    public int customRatioX = 1;
    public int customRatioY = 1;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    /** Crops at x:y; the mode becomes CUSTOM. */
    public void setCustomRatio(int ratioX, int ratioY) {
        customRatioX = ratioX;
        customRatioY = ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    private Bitmap getBitmap() {
        return getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) getDrawable()).getBitmap() : null;
    }

    /** The crop frame in bitmap pixels. */
    private RectF getFrame(Bitmap bitmap) {
        // The frame is fixed at the largest centred rectangle, while the library's frame can be
        // moved and resized by touch, and cropping follows it.
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (cropMode == CropMode.CUSTOM) {
            float scale = Math.min(width / customRatioX, height / customRatioY);
            float frameWidth = customRatioX * scale;
            float frameHeight = customRatioY * scale;
            return new RectF((width - frameWidth) / 2, (height - frameHeight) / 2, (width + frameWidth) / 2, (height + frameHeight) / 2);
        }
        return new RectF(0, 0, width, height);
    }

    /** The bitmap cut to the crop frame; null when no bitmap is shown. */
    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return null;
        }
        RectF frame = getFrame(bitmap);
        int left = (int) frame.left;
        int top = (int) frame.top;
        int width = Math.min(bitmap.getWidth() - left, Math.max(1, Math.round(frame.width())));
        int height = Math.min(bitmap.getHeight() - top, Math.max(1, Math.round(frame.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return;
        }
        RectF frame = getFrame(bitmap);
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        Path shade = new Path();
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(frame, Path.Direction.CCW);
        // Only the shade and the frame outline are drawn, without the handles and guide lines the
        // library draws.
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(frame, framePaint);
    }
}
