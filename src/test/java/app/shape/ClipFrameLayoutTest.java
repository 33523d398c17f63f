/*
 * Checks that RoundRectView clips to its rounded shape again once a drawable mask set on it is
 * cleared. A 100x100 view with a 40-pixel top-left radius holds a red child that fills it. The
 * private draw helper renders the whole view into a fresh transparent bitmap so corner pixels can
 * be read directly. The test sets an opaque mask and then null, sampling the corner each time.
 */
package app.shape;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.dallavan.photobook.activity.AppRun;
import com.dallavan.photobook.custom.RoundRectView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ClipFrameLayoutTest extends AppRun {
    @Test
    public void aClearedDrawableMaskClipsToTheShapeAgain() {
        Context context = RuntimeEnvironment.getApplication();
        RoundRectView view = new RoundRectView(context, null);
        view.topLeftRadius = 40;
        View child = new View(context);
        child.setBackgroundColor(Color.RED);
        view.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Measured and laid out by hand at exactly 100x100, because the view is not attached to
        // any window.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);

        // an opaque drawable as the mask keeps everything, the rounded corner too
        view.setDrawable(new ColorDrawable(Color.BLACK));
        assertEquals(Color.RED, draw(view).getPixel(0, 0));
        // without it the shape clips again: the corner outside the round rect is erased
        view.setDrawable(null);
        Bitmap clipped = draw(view);
        // Pixel (0,0) lies outside the 40-pixel corner arc, so alpha 0 means nothing was drawn
        // there, while the centre stays red.
        assertEquals(0, Color.alpha(clipped.getPixel(0, 0)));
        assertEquals(Color.RED, clipped.getPixel(50, 50));
    }

    private static Bitmap draw(View view) {
        // A new ARGB_8888 bitmap starts fully transparent, so any pixel the view leaves out reads
        // alpha 0.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
