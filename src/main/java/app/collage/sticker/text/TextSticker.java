/*
 * Renders its text into the sticker bitmap so that it behaves like an image sticker; type 1 marks
 * it as text. Every setter redraws through updateLayout, which sizes the bitmap to the text's
 * width (at least 1) and laid-out height, plus padding on each side.
 */
package app.collage.sticker.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.collage.sticker.image.ImageSticker;

import com.lib.collageview.CollageView;

/**
 * A text sticker: its text, laid out with its paint and padding, is drawn into the sticker's
 * bitmap, so it moves, scales and shows handles like an image sticker.
 */
public class TextSticker extends ImageSticker {
    public String text = "";
    public TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    /** Text size in sp. */
    public float textSize;
    public DisplayMetrics displayMetrics;
    /**
     * Read on each redraw, so set it before a setter runs; changing it alone does not redraw.
     */
    public int padding;

    public TextSticker(CollageView collageView) {
        super(collageView);
        type = 1;
        displayMetrics = collageView.getResources().getDisplayMetrics();
    }

    public void setText(String text) {
        this.text = text;
        updateLayout();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        updateLayout();
    }

    public void setTextSize(int size) {
        textSize = size;
        // textSize keeps the sp value while the paint gets pixels: 20 sp at a scaled density of 2
        // gives 40 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, displayMetrics));
        updateLayout();
    }

    /** Draws the text again into the bitmap, keeping the sticker's position. */
    public void updateLayout() {
        // The floor of 1 keeps Bitmap.createBitmap from getting a zero width for empty text.
        int width = Math.max((int) Math.ceil(StaticLayout.getDesiredWidth(text, paint)), 1);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(width + 2 * padding, layout.getHeight() + 2 * padding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(padding, padding);
        layout.draw(canvas);
        // The old bitmap is recycled only after its replacement has been assigned.
        if (old != null) {
            old.recycle();
        }
        collageView.invalidate();
    }

    /** Centres the sticker in the view. */
    public void updateBounds() {
        // Needs a bitmap and a laid-out view: in a 1080x1920 view, a 200x100 bitmap goes to (440,
        // 910).
        matrix.setTranslate((collageView.getWidth() - bitmap.getWidth()) / 2f, (collageView.getHeight() - bitmap.getHeight()) / 2f);
        refresh();
    }
}
