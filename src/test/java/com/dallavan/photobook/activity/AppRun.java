package com.dallavan.photobook.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.collage.fragment.CollageFragment;
import app.collage.fragment.ImageSelectFragment;
import app.collage.photo.PhotoItem;
import app.common.ClickGuard;

import com.lib.collageview.CollageView;
import com.photoframe.photocollage.photobook.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part of a run: the media store with photos, the app started to home, time. */
public final class AppRun {
    /** The device's media store, empty. */
    public static void mediaStore() {
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    /** Red (oldest) and green in Pictures/Camera, blue (newest) in Pictures/Screenshots; their paths. */
    public static String[] threePhotos() throws IOException {
        mediaStore();
        return new String[]{putPhoto("Camera", "red.jpg", Color.RED, 100), putPhoto("Camera", "green.png", Color.GREEN, 200),
                putPhoto("Screenshots", "blue.png", Color.BLUE, 300)};
    }

    /** A photo of one colour in Pictures/folder, with its media store row. */
    public static String putPhoto(String folder, String name, int color, long seconds) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder + "/" + name);
        file.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(name.endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
        row.put(MediaStore.Images.Media.BUCKET_ID, folder.hashCode());
        row.put(MediaStore.Images.Media.DATE_ADDED, seconds);
        row.put(MediaStore.Images.Media.DATE_MODIFIED, seconds);
        row.put(MediaStore.Images.Media.ORIENTATION, 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    /** Starts the app as Android does, with storage permission, and returns the home screen's activity. */
    public static MainActivity home() {
        // a new process: the tap guard's static clock reading does not outlive it (Robolectric's clock restarts)
        ClickGuard.lastClickTime = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(2000);
        return main;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until background work (tasks, image loads) has delivered. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A tap on the view found by id, then time for the fragment transactions and animations. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(400);
    }

    /** Whether a pixel shows the colour, allowing for JPEG's small shifts. */
    public static boolean looks(int color, int pixel) {
        return Math.abs(Color.red(color) - Color.red(pixel)) < 12 && Math.abs(Color.green(color) - Color.green(pixel)) < 12
                && Math.abs(Color.blue(color) - Color.blue(pixel)) < 12;
    }

    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** From home: Collage, the grid cells given, Next. */
    public static CollageFragment openCollage(MainActivity main, int... cells) throws Exception {
        click(shown(main).getView(), R.id.rl_collage);
        ImageSelectFragment picker = (ImageSelectFragment) shown(main);
        await(() -> picker.albumList.getAdapter().getItemCount() == 3);
        for (int cell : cells) {
            tapCell(picker, cell);
        }
        click(picker.getView(), R.id.iv_next);
        return (CollageFragment) shown(main);
    }

    public static void tapCell(ImageSelectFragment picker, int position) {
        idle(300);
        picker.albumList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.clickable_view).performClick();
        idle(400);
    }

    public static Fragment panel(CollageFragment editor) {
        return editor.getChildFragmentManager().findFragmentById(R.id.myCollageFragment);
    }

    /** A finger down and up at the middle of a cell. */
    public static void tap(CollageView canvas, PhotoItem cell) {
        long now = SystemClock.uptimeMillis();
        float x = cell.rect.centerX();
        float y = cell.rect.centerY();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(400);
    }

    /** Draws the activity's window at 1080 x 1920 (w360dp-h640dp-xxhdpi) into target/screens/name.png. */
    public static Bitmap render(MainActivity main, String name) throws IOException {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return screen;
    }
}
