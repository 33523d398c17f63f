package app.collage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.sticker.Sticker;
import app.collage.sticker.text.TextSticker;
import app.common.ClickGuard;

import com.dallavan.photobook.activity.MainActivity;
import com.dallavan.photobook.activity.SplashActivity;
import com.lib.collageview.CollageView;
import com.photoframe.photocollage.photobook.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The collage editor's border, background, sticker and text panels, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollagePanelsTest {

    /** The device's media store: rows inserted by the test, answered with the asked columns. */
    public static class MediaProvider extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            values.put(MediaStore.Images.Media._ID, rows.size() + 1);
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    MainActivity main;

    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Home, Collage, tap two photos, Next; waits until both cells show their photo. */
    private CollageFragment openEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo" + i + ".png");
            Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getPath());
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
            row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            row.put(MediaStore.Images.Media.DATE_ADDED, 1000 + i);
            row.put(MediaStore.Images.Media.DATE_MODIFIED, 1000 + i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(2000);

        // the app's statics outlive a test here, and the clock starts again
        ClickGuard.lastClickTime = 0;
        main.findViewById(R.id.rl_collage).performClick();
        ImageSelectFragment picker = null;
        for (int i = 0; i < 200 && (picker == null || picker.imageList.size() < 2); i++) {
            Thread.sleep(10);
            idle(10);
            Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
            if (top instanceof ImageSelectFragment) picker = (ImageSelectFragment) top;
        }
        RecyclerView grid = picker.albumList;
        layout(main.getWindow().getDecorView());
        for (int i = 0; i < 2; i++) {
            grid.getChildAt(i).findViewById(R.id.clickable_view).performClick();
            idle(300);
        }
        main.findViewById(R.id.iv_next).performClick();
        idle(500);
        CollageFragment editor = (CollageFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        for (int i = 0; i < 300 && (editor.collageView.getPhotoViewList().size() < 2
                || editor.collageView.getPhotoViewList().get(1).bitmap == null); i++) {
            Thread.sleep(10);
            idle(20);
        }
        return editor;
    }

    /** Lays the window out at once, at the screen's size (720 x 1280). */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The canvas as drawn on screen, saved as target/screens/name.png. */
    private static Bitmap render(CollageView view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return bitmap;
    }

    /** Alike but for resampling: under 1% of the pixels differ by more than 32 in a channel. */
    private static void assertLooksAlike(Bitmap expected, Bitmap actual) {
        int off = 0;
        for (int x = 0; x < expected.getWidth(); x++) {
            for (int y = 0; y < expected.getHeight(); y++) {
                int a = expected.getPixel(x, y), b = actual.getPixel(x, y);
                for (int shift = 0; shift < 32; shift += 8) {
                    if (Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)) > 32) {
                        off++;
                        break;
                    }
                }
            }
        }
        assertTrue(off + " pixels differ", off < expected.getWidth() * expected.getHeight() / 100);
    }

    private Fragment panel(CollageFragment editor) {
        return editor.getChildFragmentManager().findFragmentById(R.id.myCollageFragment);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle(500);
    }

    @Test
    public void borderSlidersChangeTheCanvasOkKeepsBackRestores() throws Exception {
        CollageFragment editor = openEditor();
        CollageView canvas = editor.collageView;
        Bitmap before = render(canvas, "editor");
        int w = canvas.getWidth(), h = canvas.getHeight(), side = Math.min(w, h);
        RectF cell = new RectF(canvas.getPhotoViewList().get(0).rect);
        assertEquals(Color.RED, before.getPixel(w * 6 / 100, h / 2));
        assertEquals(Color.RED, before.getPixel((int) cell.left + 3, (int) cell.top + 3));
        assertEquals(Color.RED, before.getPixel(w / 2 - side * 3 / 100, h / 2));

        click(R.id.collage_border);
        assertTrue(panel(editor) instanceof BorderTabFragment);
        ((SeekBar) main.findViewById(R.id.seekbarMargin)).setProgress(0);
        assertEquals(Color.WHITE, render(canvas, "border_margin").getPixel(w * 6 / 100, h / 2));
        ((SeekBar) main.findViewById(R.id.seekbarMargin)).setProgress(100);
        cell = new RectF(canvas.getPhotoViewList().get(0).rect);
        ((SeekBar) main.findViewById(R.id.seekbarRoundConner)).setProgress(100);
        assertEquals(Color.WHITE, render(canvas, "border_corner").getPixel((int) cell.left + 3, (int) cell.top + 3));
        ((SeekBar) main.findViewById(R.id.seekbarPadding)).setProgress(100);
        Bitmap live = render(canvas, "border_padding");
        assertEquals(Color.WHITE, live.getPixel(w / 2 - side * 3 / 100, h / 2));

        click(R.id.btn_ok);
        assertTrue(panel(editor) instanceof HomeFragment);
        Bitmap kept = render(canvas, "border_ok");
        assertTrue(kept.sameAs(live));

        click(R.id.collage_border);
        assertEquals(100, ((SeekBar) main.findViewById(R.id.seekbarMargin)).getProgress());
        assertEquals(100, ((SeekBar) main.findViewById(R.id.seekbarRoundConner)).getProgress());
        assertEquals(100, ((SeekBar) main.findViewById(R.id.seekbarPadding)).getProgress());
        ((SeekBar) main.findViewById(R.id.seekbarMargin)).setProgress(0);
        ((SeekBar) main.findViewById(R.id.seekbarPadding)).setProgress(0);
        assertFalse(render(canvas, "border_moved").sameAs(kept));
        click(R.id.btn_back);
        assertTrue(panel(editor) instanceof HomeFragment);
        assertTrue(render(canvas, "border_back").sameAs(kept));
    }

    private void click(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        idle(500);
    }

    /** Taps the list's item at index (its view with that id, or the item itself). */
    private void tapItem(Fragment fragment, int list, int index, int id) {
        View root = fragment.requireView();
        layout(main.getWindow().getDecorView());
        View item = ((RecyclerView) root.findViewById(list)).getChildAt(index);
        (id == 0 ? item : item.findViewById(id)).performClick();
        idle(300);
    }

    private void tap(CollageView canvas, float x, float y) {
        long now = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    @Test
    public void backgroundAndOuterPreviewOkKeepsBackRestores() throws Exception {
        CollageFragment editor = openEditor();
        CollageView canvas = editor.collageView;
        int[] palette = main.getResources().getIntArray(R.array.color_picker);
        int gapX = canvas.getWidth() / 2, gapY = canvas.getHeight() / 2;
        Bitmap before = render(canvas, "background_before");
        click(R.id.collage_background);
        tapItem(panel(editor), R.id.rv_color, 1, 0);
        click(panel(editor), R.id.btn_back);
        assertTrue(render(canvas, "background_back_first").sameAs(before));

        click(R.id.collage_background);
        tapItem(panel(editor), R.id.rv_color, 2, 0);
        assertEquals(palette[2], render(canvas, "background_color").getPixel(gapX, gapY));
        click(panel(editor), R.id.btn_ok);
        Bitmap kept = render(canvas, "background_ok");
        assertEquals(palette[2], kept.getPixel(gapX, gapY));
        click(R.id.collage_background);
        tapItem(panel(editor), R.id.rv_background, 0, R.id.imgPatternText1);
        assertNotEquals(palette[2], render(canvas, "background_pattern").getPixel(gapX, gapY));
        click(panel(editor), R.id.btn_back);
        assertTrue(panel(editor) instanceof HomeFragment);
        assertTrue(render(canvas, "background_back").sameAs(kept));

        click(R.id.collage_outer);
        tapItem(panel(editor), R.id.rv_background, 0, R.id.imgPatternText1);
        Bitmap pattern = render(canvas, "outer_pattern");
        assertNotEquals(palette[2], pattern.getPixel(gapX, gapY));
        click(panel(editor), R.id.btn_ok);
        kept = render(canvas, "outer_ok");
        assertTrue(kept.sameAs(pattern));
        click(R.id.collage_outer);
        tapItem(panel(editor), R.id.rv_color, 5, 0);
        assertEquals(palette[5], render(canvas, "outer_color").getPixel(gapX, gapY));
        click(panel(editor), R.id.btn_back);
        assertLooksAlike(kept, render(canvas, "outer_back"));

        // the photo's own outer: its cell around the zoomed-out photo
        RectF cell = new RectF(canvas.getPhotoViewList().get(0).rect);
        int edgeX = (int) cell.centerX(), edgeY = (int) cell.top + 12;
        tap(canvas, cell.centerX(), cell.centerY());
        assertTrue(panel(editor) instanceof EditCollageFragment);
        click(panel(editor), R.id.collage_zoom_out);
        click(panel(editor), R.id.collage_zoom_out);
        assertEquals(palette[2], render(canvas, "photo_zoomed").getPixel(edgeX, edgeY));
        click(panel(editor), R.id.collage_outer);
        tapItem(panel(editor), R.id.rv_color, 1, 0);
        assertEquals(palette[1], render(canvas, "photo_outer_color").getPixel(edgeX, edgeY));
        click(panel(editor), R.id.btn_ok);
        kept = render(canvas, "photo_outer_ok");
        assertEquals(palette[1], kept.getPixel(edgeX, edgeY));
        assertEquals(Color.RED, kept.getPixel((int) cell.centerX(), (int) cell.centerY()));
        tap(canvas, cell.centerX(), cell.centerY());
        click(panel(editor), R.id.collage_outer);
        tapItem(panel(editor), R.id.rv_background, 0, R.id.imgPatternText1);
        pattern = render(canvas, "photo_outer_pattern");
        assertNotEquals(palette[1], pattern.getPixel(edgeX, edgeY));
        assertEquals(Color.RED, pattern.getPixel((int) cell.centerX(), (int) cell.centerY()));
        click(panel(editor), R.id.btn_back);
        click(R.id.layout_container_collage);
        assertTrue(render(canvas, "photo_outer_back").sameAs(kept));
    }

    private static void touch(CollageView canvas, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Where the sticker's bitmap point (x, y) shows on the canvas. */
    private static float[] onCanvas(Sticker sticker, float x, float y) {
        float[] point = {x, y};
        sticker.matrix.mapPoints(point);
        return point;
    }

    @Test
    public void stickersAddSelectMoveScaleOkKeepsBackRemovesOpacity() throws Exception {
        CollageFragment editor = openEditor();
        CollageView canvas = editor.collageView;
        Bitmap before = render(canvas, "sticker_before");

        click(R.id.collage_sticker);
        StickerFragment stickers = (StickerFragment) panel(editor);
        tapItem(stickers, R.id.rv_sticker, 2, R.id.img_sticker);
        assertEquals(2, stickers.viewPager.getCurrentItem());
        StickerFragment2 page = null;
        for (Fragment f : stickers.getChildFragmentManager().getFragments()) {
            if (f instanceof StickerFragment2 && ((StickerFragment2) f).categoryIndex == 2) page = (StickerFragment2) f;
        }
        assertEquals("sticker/3/6.png", page.stickers.get(5).label);
        tapItem(page, R.id.rv_frame, 5, R.id.img_sticker);
        assertEquals(1, canvas.getStickerViewList().size());
        assertFalse(render(canvas, "sticker_added").sameAs(before));
        click(stickers, R.id.btn_back);
        assertEquals(0, canvas.getStickerViewList().size());
        assertTrue(render(canvas, "sticker_back").sameAs(before));

        click(R.id.collage_sticker);
        stickers = (StickerFragment) panel(editor);
        for (Fragment f : stickers.getChildFragmentManager().getFragments()) {
            if (f instanceof StickerFragment2 && ((StickerFragment2) f).categoryIndex == 0) page = (StickerFragment2) f;
        }
        tapItem(page, R.id.rv_frame, 5, R.id.img_sticker);
        click(stickers, R.id.btn_save_photo);
        assertTrue(panel(editor) instanceof HomeFragment);
        Sticker sticker = canvas.getStickerViewList().get(0);
        float[] centre = onCanvas(sticker, 32, 44);
        int green = render(canvas, "sticker_ok").getPixel((int) centre[0], (int) centre[1]);
        assertNotEquals(Color.RED, green);

        tap(canvas, centre[0], centre[1]);
        assertEquals(0, canvas.getStickerViewList().selectedIndex);
        assertTrue(sticker.isEdit);
        assertTrue(panel(editor) instanceof OpacityStickerFragment);
        touch(canvas, MotionEvent.ACTION_DOWN, centre[0], centre[1]);
        touch(canvas, MotionEvent.ACTION_MOVE, centre[0] + 150, centre[1] + 200);
        touch(canvas, MotionEvent.ACTION_UP, centre[0] + 150, centre[1] + 200);
        idle(500);
        assertEquals(centre[0] + 150, onCanvas(sticker, 32, 44)[0], 1);
        centre = onCanvas(sticker, 32, 44);
        render(canvas, "sticker_moved");
        float[] corner = onCanvas(sticker, 64, 64);
        float width = corner[0] - onCanvas(sticker, 0, 0)[0];
        assertTrue(sticker.handleRect2.contains((int) corner[0], (int) corner[1]));
        touch(canvas, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        touch(canvas, MotionEvent.ACTION_MOVE, corner[0] + 60, corner[1] + 60);
        touch(canvas, MotionEvent.ACTION_UP, corner[0] + 60, corner[1] + 60);
        idle(500);
        assertTrue(onCanvas(sticker, 64, 64)[0] - onCanvas(sticker, 0, 0)[0] > width * 1.3f);
        centre = onCanvas(sticker, 32, 44);
        Bitmap scaledShot = render(canvas, "sticker_scaled");
        assertEquals(green, scaledShot.getPixel((int) centre[0], (int) centre[1]));

        ((SeekBar) panel(editor).requireView().findViewById(R.id.seek_bar)).setProgress(80);
        assertEquals(100, sticker.bitmapPaint.getAlpha());
        int faded = render(canvas, "sticker_opacity").getPixel((int) centre[0], (int) centre[1]);
        assertNotEquals(green, faded);
        assertNotEquals(scaledShot.getPixel((int) centre[0], (int) centre[1]), faded);
    }

    @Test
    public void textDialogAddsTextStickerPanelStylesItEditReopensDialog() throws Exception {
        CollageFragment editor = openEditor();
        CollageView canvas = editor.collageView;
        Bitmap before = render(canvas, "text_before");

        click(R.id.collage_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_add_text).performClick();
        idle(100);
        assertEquals(main.getString(R.string.text_cannot_blank), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.ed_add)).setText("Hello");
        dialog.findViewById(R.id.tv_add_text).performClick();
        idle(500);
        assertFalse(dialog.isShowing());
        TextSticker sticker = (TextSticker) canvas.getStickerViewList().get(0);
        assertEquals("Hello", sticker.text);
        Bitmap shot = render(canvas, "text_added");
        assertFalse(shot.sameAs(before));

        float[] centre = onCanvas(sticker, sticker.bitmap.getWidth() / 2f, sticker.bitmap.getHeight() / 2f);
        tap(canvas, centre[0], centre[1]);
        TextFragment text = (TextFragment) panel(editor);
        Fragment fonts = text.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPagerTextCollage + ":0");
        tapItem(fonts, R.id.shell_font_list, 3, 0);
        assertNotEquals(Typeface.DEFAULT, sticker.paint.getTypeface());
        assertFalse(shot.sameAs(shot = render(canvas, "text_font")));

        text.tabs.tabsContainer.getChildAt(1).performClick();
        idle(500);
        Fragment setting = text.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPagerTextCollage + ":1");
        tapItem(setting, R.id.rvTextColor, 7, 0);
        assertEquals(main.getResources().getIntArray(R.array.color_picker)[7], sticker.paint.getColor());
        assertFalse(shot.sameAs(shot = render(canvas, "text_color")));
        tapItem(setting, R.id.rvTextPattern, 0, R.id.imgPatternText1);
        assertTrue(sticker.paint.getShader() instanceof BitmapShader);
        assertFalse(shot.sameAs(shot = render(canvas, "text_pattern")));
        int width = sticker.bitmap.getWidth();
        ((SeekBar) setting.requireView().findViewById(R.id.seekbarTextPadding)).setProgress(30);
        assertEquals(width + 60, sticker.bitmap.getWidth());
        assertFalse(shot.sameAs(render(canvas, "text_padding")));

        tap(canvas, sticker.handleRect3.exactCenterX(), sticker.handleRect3.exactCenterY());
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hello", ((EditText) dialog.findViewById(R.id.ed_add)).getText().toString());
        ((EditText) dialog.findViewById(R.id.ed_add)).setText("Bye");
        dialog.findViewById(R.id.tv_add_text).performClick();
        idle(500);
        assertEquals("Bye", sticker.text);
        render(canvas, "text_edited");
    }
}
