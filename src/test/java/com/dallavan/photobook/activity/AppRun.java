/*
 * Gives every test the same emulated device and a set of helpers to drive the app. device()
 * empties and remounts a fixed card folder, gives it free space and registers MediaRows, an
 * in-memory SQLite table that answers for the media store. photo() writes solid-colour files and
 * adds their rows, counting them in photos so that picker() knows how many grid items to wait for.
 * home() runs the launch from the splash screen and keeps the controller that rotate() later
 * recreates. Every tap or navigation step is followed by idling the paused main looper, and
 * background work is awaited through until, which alternates real sleeps with looper time.
 */
package com.dallavan.photobook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.collage.fragment.CollageFragment;
import app.collage.fragment.FrameCollageFragment;
import app.collage.fragment.FrameTabsFragment;
import app.collage.fragment.ImageSelectFragment;
import app.collage.photo.PhotoItem;
import app.collage.photo.PhotoList;
import app.common.ClickGuard;

import com.photoframe.photocollage.photobook.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The host's part of every test: the device (card, media store), the app started to home, taps, time, screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    /** One card for the whole run, as the app keeps its folders' paths for the process. */
    public static final File CARD = new File("target/device/sdcard").getAbsoluteFile();
    /**
     * Photos added since device(); picker waits until its grid lists at least this many, so a
     * photo created outside photo() is not waited for.
     */
    private static int photos;
    /** The home screen's activity as Android holds it, to turn the device. */
    private static ActivityController<MainActivity> running;

    /** The device's media store: one table of images. */
    public static class MediaRows extends ContentProvider {
        /**
         * An in-memory database made when the provider is created, which device() does before each
         * test, so rows never carry over between tests.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns are untyped, so any value fits; their names match the MediaStore
            // constants photo() writes and the columns the tests query.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data, title, _display_name, bucket_display_name,"
                    + " bucket_id, date_added, date_modified, orientation, _size, description, mime_type)");
            return true;
        }
        /**
         * The URI is ignored here and in insert, update and delete: everything goes to the one
         * images table.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return db.query("images", columns, where, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the URI; db.insert gives -1 on failure, and that value
            // would be appended as it is.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }
        @Override public int delete(Uri uri, String where, String[] args) {
            return db.delete("images", where, args);
        }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) {
            return db.update("images", values, where, args);
        }
        /**
         * Always answers image/png, whatever the URI.
         */
        @Override public String getType(Uri uri) {
            return "image/png";
        }
    }

    /** The same device for every test: the card emptied, a mounted card with room, an empty media store. */
    @Before
    public void device() throws IOException {
        // Deletes the previous test's card contents deepest first: reverse order of the walked
        // paths puts each file before its folder, and a folder must be empty before it can be
        // deleted.
        if (CARD.exists()) {
            try (Stream<Path> files = Files.walk(CARD.toPath())) {
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
        CARD.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(CARD.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Total, free and available blocks are all 10000, room enough for a save; a test may
        // register lower numbers afterwards, as the too-little-space test does.
        ShadowStatFs.registerStats(CARD, 10000, 10000, 10000);
        // A new provider instance for the media store authority, and so a new empty database, for
        // each test.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        photos = 0;
        // a new process: the tap guard's static clock reading does not outlive it (Robolectric's clock restarts)
        ClickGuard.lastClickTime = 0;
    }

    /** Red (oldest) and green in Pictures/Camera, blue (newest) in Pictures/Screenshots; their paths. */
    public static String[] threePhotos() throws IOException {
        // The seconds 100, 200 and 300 set the date order. Red is a JPEG because save picks the
        // format from the .jpg name, so colour checks on it must use looks(); the others are
        // lossless PNG.
        return new String[]{photo("Pictures/Camera/red.jpg", Color.RED, 100, 200, 150),
                photo("Pictures/Camera/green.png", Color.GREEN, 200, 200, 150),
                photo("Pictures/Screenshots/blue.png", Color.BLUE, 300, 200, 150)};
    }

    /** A photo of one colour at path on the card, with its media store row (its folder the album); its path. */
    public static String photo(String path, int color, long seconds, int width, int height) throws IOException {
        // Paths are relative to CARD. The parent folder's name becomes the album:
        // Pictures/Camera/red.jpg goes into album Camera with BUCKET_ID "Camera".hashCode(), so
        // photos from one folder share an album id.
        File file = new File(CARD, path);
        file.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        save(photo, file);
        String folder = file.getParentFile().getName();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
        row.put(MediaStore.Images.Media.BUCKET_ID, folder.hashCode());
        row.put(MediaStore.Images.Media.DATE_ADDED, seconds);
        row.put(MediaStore.Images.Media.DATE_MODIFIED, seconds);
        row.put(MediaStore.Images.Media.ORIENTATION, 0);
        // The insert goes through the content resolver to MediaRows; photos is counted only after
        // it has returned without throwing.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        photos++;
        return file.getPath();
    }

    /** Starts the app as Android does, with storage permission, and returns the home screen's activity. */
    public static MainActivity home() {
        // Both storage permissions are granted up front so the splash screen moves on without
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time let the splash screen's delayed work start MainActivity.
        // Robolectric does not launch it by itself, so the intent it recorded is checked and used
        // to build MainActivity.
        idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept in running for rotate().
        running = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle(2000);
        return running.get();
    }

    /** The device turned: Android destroys the activity and builds it again from its saved state; the new one. */
    public static MainActivity rotate() {
        // recreate goes through the saved-state path, so fragments are restored from their saved
        // state; the controller then holds the new activity.
        running.recreate();
        idle(1000);
        return running.get();
    }

    public static void idle(long millis) {
        // The paused main looper runs tasks only when told to; idleFor advances its clock and runs
        // everything due in that span, posted delays included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until background work (tasks, image loads) has delivered, or 15 s; whether it has. */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 10 ms real sleep and 50 ms of looper time, about 3 s of wall time
        // and 15 s of looper time. The sleep lets background threads post their results and the
        // idle delivers them. The condition is read once more after the loop so that a last
        // delivery counts.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(50);
        }
        return done.getAsBoolean();
    }

    /**
     * Fails the test if the condition never holds within that time.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(until(done));
    }

    /** A tap on the view, then time for the fragment transactions and animations. */
    public static void click(View view) {
        view.performClick();
        idle(500);
    }

    public static void back(MainActivity main) {
        // Goes through the activity's back handling rather than a view, with the same pause as a
        // click.
        main.onBackPressed();
        idle(500);
    }

    public static void click(View root, int id) {
        // findViewById gives null for an id that is not in the tree, and the click then fails with
        // a NullPointerException, so the id must be on screen.
        click(root.findViewById(id));
    }

    /** Whether a pixel shows the colour, allowing for JPEG's small shifts. */
    public static boolean looks(int color, int pixel) {
        // Each channel may differ by up to 11, and alpha is not compared. Pure red matches a pixel
        // of (245, 8, 3) but not one of (240, 0, 0).
        return Math.abs(Color.red(color) - Color.red(pixel)) < 12 && Math.abs(Color.green(color) - Color.green(pixel)) < 12
                && Math.abs(Color.blue(color) - Color.blue(pixel)) < 12;
    }

    public static Fragment shown(MainActivity main) {
        // The fragment now in the main container, which is the screen the user sees, or null if
        // none is there.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The picker shown, once its grid lists the photos. */
    public static ImageSelectFragment picker(MainActivity main) throws InterruptedException {
        ImageSelectFragment picker = (ImageSelectFragment) shown(main);
        // photos counts every photo() call of the test, so the grid must list all of them before
        // cells are tapped by position.
        await(() -> picker.albumList.getAdapter().getItemCount() >= photos);
        return picker;
    }

    /** From home: Collage, the grid cells given, Next; the editor once its photos show. */
    public static CollageFragment openCollage(MainActivity main, int... cells) throws Exception {
        // The shown fragment must be the home screen, as the collage entry is looked up in its
        // view.
        click(shown(main).getView(), R.id.rl_collage);
        ImageSelectFragment picker = picker(main);
        for (int cell : cells) {
            tapCell(picker, cell);
        }
        click(picker.getView(), R.id.iv_next);
        return editor(main);
    }

    public static void tapCell(ImageSelectFragment picker, int position) {
        // The 300 ms idle lets the grid lay out. findViewHolderForAdapterPosition gives null for a
        // position without a laid-out holder, and the click would then fail.
        idle(300);
        click(picker.albumList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.clickable_view));
    }

    /** The page of the photo book's tab of the type, shown. */
    public static FrameCollageFragment tab(FrameTabsFragment book, int type) {
        // The tab index equals the frame type. After a second for the page to appear, the child
        // page whose frameType matches is taken, and an AssertionError is thrown when there is
        // none.
        book.tabLayout.getTabAt(type).select();
        idle(1000);
        for (Fragment page : book.getChildFragmentManager().getFragments()) {
            if (page instanceof FrameCollageFragment && ((FrameCollageFragment) page).frameType == type) {
                return (FrameCollageFragment) page;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** From home: Photo book, the tab of the type, its frame at index; the picker. */
    public static ImageSelectFragment openFrame(MainActivity main, int type, int index) throws InterruptedException {
        click(shown(main).getView(), R.id.rl_photo_book);
        FrameCollageFragment page = tab((FrameTabsFragment) shown(main), type);
        // Taps the frame image at the adapter position, which must be laid out on the page.
        click(page.recyclerView.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.im_frame));
        return picker(main);
    }

    /** The editor shown, once every cell shows its photo. */
    public static CollageFragment editor(MainActivity main) throws InterruptedException {
        // Waits for the editor to replace the picker, then for the canvas to have one cell per
        // entry of the editor's photo list, each holding a bitmap, so decoding is done before any
        // pixel is read.
        await(() -> shown(main) instanceof CollageFragment);
        CollageFragment editor = (CollageFragment) shown(main);
        PhotoList cells = editor.collageView.getPhotoViewList();
        await(() -> cells.size() == editor.photoList.size() && cells.stream().allMatch(cell -> cell.bitmap != null));
        return editor;
    }

    public static Fragment panel(CollageFragment editor) {
        // The panel is the fragment in the editor's child container, which switches between the
        // edit, layout and blank panels.
        return editor.getChildFragmentManager().findFragmentById(R.id.myCollageFragment);
    }

    public static void touch(View view, int action, float x, float y, long after) {
        // Both times are taken from the current uptime; after shifts the event time from the down
        // time, so 50 ms gives an up 50 ms after its down, well under the long-press timeout.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + after, action, x, y, 0));
    }

    /** A finger down and up at a point of the view. */
    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(view, MotionEvent.ACTION_UP, x, y, 50);
        idle(500);
    }

    /** A tap at the middle of a cell. */
    public static void tap(View canvas, PhotoItem cell) {
        // The cell's rect is in canvas coordinates, the same space the canvas view receives its
        // touches in.
        tap(canvas, cell.rect.centerX(), cell.rect.centerY());
    }

    /** Lays the window out at once at the screen's size. */
    public static View layout(MainActivity main) {
        // Measures the decor view exactly at the display size and lays it out, so the window can
        // be drawn even when no layout pass has run.
        View root = main.getWindow().getDecorView();
        DisplayMetrics screen = main.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        return root;
    }

    /** Draws the activity's window at the screen's size into target/screens/name.png. */
    public static Bitmap render(MainActivity main, String name) throws IOException {
        return render(layout(main), name);
    }

    /** Draws the view as it shows into target/screens/name.png. */
    public static Bitmap render(View view, String name) throws IOException {
        // Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
        // out; the window overload ensures this through layout().
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        save(screen, new File("target/screens/" + name + ".png"));
        return screen;
    }

    public static void save(Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The name picks the format: a name ending in jpg is saved as JPEG, anything else as
            // PNG, both at quality 100, which PNG ignores.
            bitmap.compress(file.getName().endsWith("jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
