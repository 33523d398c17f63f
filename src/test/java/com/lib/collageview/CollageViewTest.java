/*
 * Checks that CollageView draws each loaded photo inside its own cell when saved at a larger size.
 * The view is measured and laid out at exactly 300×300 before the layout style is set.
 * CollageLayoutTask then runs directly on this thread. Two solid 40×30 photos are loaded into
 * cells 0 and 1, and the test waits for cell 1's bitmap before saving.
 */
package com.lib.collageview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import app.collage.CollageLayoutTask;
import base.util.AppUtils;

import com.dallavan.photobook.activity.AppRun;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

public class CollageViewTest extends AppRun {
    @Test
    public void photosShowInTheirCells() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CollageView view = new CollageView(context, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        // two columns, each 150 x 300
        view.setLayoutStyle(AppUtils.parseLayout(context, "collage/square/2/square_0.xml"));
        new CollageLayoutTask(view).run();

        ArrayList<String> paths = new ArrayList<>(Arrays.asList(AppRun.photo("DCIM/red.png", Color.RED, 0, 40, 30),
                AppRun.photo("DCIM/blue.png", Color.BLUE, 0, 40, 30)));
        view.loadPhotos(new ArrayList<>(Arrays.asList(0, 1)), paths, 100, 100);
        AppRun.await(() -> view.getPhotoViewList().get(1).bitmap != null);

        // Saving at 600×600 doubles every coordinate, so the centres of the two cells, (75, 150)
        // and (225, 150), are sampled at (150, 300) and (450, 300).
        Bitmap image = view.saveImage(600, 600);
        assertEquals(600, image.getWidth());
        assertEquals(Color.RED, image.getPixel(150, 300));
        assertEquals(Color.BLUE, image.getPixel(450, 300));
        // the spacing between the cells shows the white background
        assertEquals(Color.WHITE, image.getPixel(300, 300));
    }
}
