package com.lib.collageview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import app.collage.CollageLayoutTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CollageViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void photosShowInTheirCells() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CollageView view = new CollageView(context, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        // two columns, each 150 x 300
        view.setLayoutStyle(b.v.j0.E0(context, "collage/square/2/square_0.xml"));
        new CollageLayoutTask(view).run();

        ArrayList<String> paths = new ArrayList<>();
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            File file = folder.newFile();
            Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        view.loadPhotos(new ArrayList<>(Arrays.asList(0, 1)), paths, 100, 100);
        for (int i = 0; i < 200 && view.getPhotoViewList().get(1).bitmap == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Bitmap image = view.saveImage(600, 600);
        assertEquals(600, image.getWidth());
        assertEquals(Color.RED, image.getPixel(150, 300));
        assertEquals(Color.BLUE, image.getPixel(450, 300));
        // the spacing between the cells shows the white background
        assertEquals(Color.WHITE, image.getPixel(300, 300));
    }
}
