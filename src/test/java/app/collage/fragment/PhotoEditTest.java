package app.collage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dallavan.photobook.activity.MainActivity;
import com.dallavan.photobook.activity.SplashActivity;
import com.photoframe.photocollage.photobook.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Filter, adjust and crop of a photo selected in the editor, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditTest {
    private MainActivity main;

    /** The device's media store: the rows the test inserts, answered to any query. */
    public static class MediaProvider extends ContentProvider {
        static final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = MediaStore.Images.Media._ID.equals(projection[c]) ? i + 1 : rows.get(i).get(projection[c]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String sel, String[] args) { return 0; }
    }

    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void waitUntil(BooleanSupplier ready) throws InterruptedException {
        for (int i = 0; i < 100 && !ready.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(100);
        }
    }

    private Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Two photos in the media store; from the start, Home's button (collage, or photo book's first frame), both photos, Next. */
    private CollageFragment openEditor(int homeButton) throws Exception {
        MediaProvider.rows.clear();
        // a new process: the tap guard's clock restarts with it
        app.common.ClickGuard.lastClickTime = 0;
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        dir.mkdirs();
        for (int color : new int[]{0xFF4080C0, 0xFF806040}) {
            File file = new File(dir, "photo" + MediaProvider.rows.size() + ".png");
            Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "DCIM");
            values.put(MediaStore.Images.Media.DATE_ADDED, MediaProvider.rows.size());
            values.put(MediaStore.Images.Media.DATE_MODIFIED, MediaProvider.rows.size());
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(2000);
        top().getView().findViewById(homeButton).performClick();
        idle(1000);
        if (top() instanceof FrameTabsFragment) {
            for (Fragment page : top().getChildFragmentManager().getFragments()) {
                if (page instanceof FrameCollageFragment && ((FrameCollageFragment) page).frameType == 0) {
                    ((FrameCollageFragment) page).recyclerView.getChildAt(0).findViewById(R.id.im_frame).performClick();
                }
            }
            idle(1000);
        }
        ImageSelectFragment picker = (ImageSelectFragment) top();
        waitUntil(() -> picker.albumList.getChildCount() >= 2);
        for (int i = 0; i < 2; i++) {
            picker.albumList.getChildAt(i).findViewById(R.id.clickable_view).performClick();
            idle(500);
        }
        picker.getView().findViewById(R.id.iv_next).performClick();
        idle(1000);
        CollageFragment editor = (CollageFragment) top();
        waitUntil(() -> cell(editor) != null);
        return editor;
    }

    /** Taps the middle of the first cell, which selects its photo and shows the edit panel. */
    private View selectFirstPhoto(CollageFragment editor) {
        RectF rect = editor.collageView.getPhotoViewList().get(0).rect;
        long t = SystemClock.uptimeMillis();
        editor.collageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        editor.collageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        idle(1000);
        return editor.getChildFragmentManager().findFragmentById(R.id.myCollageFragment).getView();
    }

    private static Bitmap cell(CollageFragment editor) {
        return editor.collageView.getPhotoViewList().get(0).bitmap;
    }

    private static int shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(6, 6);
    }

    /** Clicks done and lets the screen's result reach the cell and the screen close. */
    private Bitmap done(View button, CollageFragment editor) throws InterruptedException {
        Bitmap old = cell(editor);
        button.performClick();
        waitUntil(() -> cell(editor) != old);
        idle(1000);
        assertSame(editor, top());
        return cell(editor);
    }

    @Test
    public void filterPutsTheFilteredPhotoIntoTheCell() throws Exception {
        CollageFragment editor = openEditor(R.id.rl_collage);
        View panel = selectFirstPhoto(editor);
        Bitmap before = cell(editor);
        panel.findViewById(R.id.collage_filter).performClick();
        idle(1000);
        assertEquals(before.getPixel(6, 6), shown(top().getView().findViewById(R.id.filter_image)));
        top().getView().findViewById(R.id.filter_back).performClick();
        idle(1000);
        assertSame(editor, top());
        assertSame(before, cell(editor));

        panel.findViewById(R.id.collage_filter).performClick();
        idle(1000);
        View screen = top().getView();
        ((ViewGroup) screen.findViewById(R.id.filter_row)).getChildAt(3).performClick();
        int filtered = shown(screen.findViewById(R.id.filter_image));
        assertNotEquals(before.getPixel(6, 6), filtered);
        assertEquals(filtered, done(screen.findViewById(R.id.filter_done), editor).getPixel(6, 6));
    }

    @Test
    public void adjustPutsTheKeptValuesIntoTheCell() throws Exception {
        CollageFragment editor = openEditor(R.id.rl_photo_book);
        View panel = selectFirstPhoto(editor);
        int original = cell(editor).getPixel(6, 6);
        panel.findViewById(R.id.ln_adjust).performClick();
        idle(1000);
        AdjustFragment adjust = (AdjustFragment) top();
        View screen = adjust.getView();
        assertEquals(original, shown(adjust.gpuImageView));
        int[] tools = {R.id.adjust_brightness, R.id.adjust_contrast, R.id.adjust_hue, R.id.adjust_tone,
                R.id.adjust_warmth, R.id.adjust_fade, R.id.adjust_vignette};
        for (int button : new int[]{R.id.img_cancel, R.id.img_accept}) {
            for (int tool : tools) {
                int kept = shown(adjust.gpuImageView);
                screen.findViewById(tool).performClick();
                // warmth's slider ends at 50, its neutral value
                adjust.seekBar.setProgress(tool == R.id.adjust_warmth ? 10 : 90);
                int moved = shown(adjust.gpuImageView);
                assertNotEquals(kept, moved);
                screen.findViewById(button).performClick();
                assertEquals(button == R.id.img_cancel ? kept : moved, shown(adjust.gpuImageView));
            }
        }
        int adjusted = shown(adjust.gpuImageView);

        View compare = screen.findViewById(R.id.img_original_adjust);
        long t = SystemClock.uptimeMillis();
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(adjust.originalGpuImageView.getVisibility() == View.VISIBLE && adjust.gpuImageView.getVisibility() != View.VISIBLE);
        assertEquals(original, shown(adjust.originalGpuImageView));
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(adjust.gpuImageView.getVisibility() == View.VISIBLE && adjust.originalGpuImageView.getVisibility() != View.VISIBLE);

        assertEquals(adjusted, done(screen.findViewById(R.id.tv_done), editor).getPixel(6, 6));
    }

    @Test
    public void cropPutsTheCropAtTheLabelledRatioIntoTheCell() throws Exception {
        CollageFragment editor = openEditor(R.id.rl_photo_book);
        View panel = selectFirstPhoto(editor);
        for (int ratio : new int[]{R.id.ln_default, R.id.ln_crop_one, R.id.ln_crop_two, R.id.ln_crop_three, R.id.ln_four}) {
            Bitmap before = cell(editor);
            panel.findViewById(R.id.ln_crop_photo).performClick();
            idle(1000);
            View screen = top().getView();
            ViewGroup button = screen.findViewById(ratio);
            button.performClick();
            String[] label = ((TextView) button.getChildAt(0)).getText().toString().split(":");
            Bitmap crop = done(screen.findViewById(R.id.tv_done_crop), editor);
            if (label.length == 2) {
                assertNotSame(before, crop);
                float wide = Float.parseFloat(label[0]), high = Float.parseFloat(label[1]);
                assertEquals(wide / high, crop.getWidth() / (float) crop.getHeight(), 0.02f);
                assertTrue(crop.getWidth() == before.getWidth() || crop.getHeight() == before.getHeight());
            } else {
                // free and fit keep the whole photo while the frame is not dragged
                assertEquals(before.getWidth() + "x" + before.getHeight(), crop.getWidth() + "x" + crop.getHeight());
            }
        }
        assertEquals("80x45", cell(editor).getWidth() + "x" + cell(editor).getHeight());
    }
}
