package app.collage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppPaths;
import app.common.ClickGuard;
import app.frame.model.PhotoData;

import b.v.j0;

import com.dallavan.photobook.activity.MainActivity;
import com.dallavan.photobook.activity.SplashActivity;
import com.photoframe.photocollage.photobook.R;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import io.realm.RealmQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Saves a collage of two photos from the picker, then previews, lists and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class SavedPhotoTest {

    /** The device's media store: one table of images. */
    public static class MediaProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT,"
                    + " bucket_display_name TEXT, bucket_id INTEGER, date_added INTEGER, date_modified INTEGER,"
                    + " orientation INTEGER, _size INTEGER, description TEXT, mime_type TEXT)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return db.query("images", columns, where, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }
        @Override public int delete(Uri uri, String where, String[] args) {
            return db.delete("images", where, args);
        }
        @Override public int update(Uri uri, ContentValues v, String where, String[] args) {
            return 0;
        }
        @Override public String getType(Uri uri) {
            return null;
        }
    }

    MediaProvider media;

    @Before
    public void setUpDevice() throws Exception {
        // a new process: the static double-tap clock starts again with the device clock
        ClickGuard.lastClickTime = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // one card for every test, emptied, as the app keeps its folder's path for the process
        Path card = Paths.get("target/device/sdcard").toAbsolutePath();
        if (Files.exists(card)) {
            try (Stream<Path> files = Files.walk(card)) {
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
        ShadowEnvironment.setExternalStorageDirectory(card);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            File file = new File(camera, "p" + i + ".png");
            Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getPath());
            row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
            row.put(MediaStore.Images.Media.DATE_ADDED, 1000 + i);
            row.put(MediaStore.Images.Media.DATE_MODIFIED, 1000 + i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    static void click(MainActivity main, int id) {
        shown(main).requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Starts the app, picks both photos on Home, Collage and opens the editor with Next. */
    MainActivity openEditor() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(main, R.id.rl_collage);
        RecyclerView album = shown(main).requireView().findViewById(R.id.rv_album);
        idleUntil(() -> album.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            album.getChildAt(i).findViewById(R.id.clickable_view).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        click(main, R.id.iv_next);
        idleUntil(() -> shown(main) instanceof CollageFragment
                && ((CollageFragment) shown(main)).collageView.getPhotoViewList().size() == 2
                && ((CollageFragment) shown(main)).collageView.getPhotoViewList().get(1).bitmap != null);
        return main;
    }

    /** Saves the collage on the editor's Save and waits for the preview; the saved file. */
    static File save(MainActivity main) throws Exception {
        click(main, R.id.tv_save);
        idleUntil(() -> shown(main) instanceof PreviewFragment);
        return new File(((PreviewFragment) shown(main)).item.getTitle());
    }

    int mediaRows(File file) {
        try (Cursor c = media.query(null, null, "_data=? AND description='0xPhotoBook1'", new String[]{file.getPath()}, null)) {
            return c.getCount();
        }
    }

    static int databaseRows(File file) {
        return new RealmQuery<>(j0.S("ItemData", RuntimeEnvironment.getApplication()), PhotoData.class)
                .equalTo("title", file.getPath()).a().size();
    }

    static void render(MainActivity main, String name) throws Exception {
        View root = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    @Test
    public void saveStoresThePhotoAndOpensItsPreview() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        MainActivity main = openEditor();
        File saved = save(main);

        assertEquals(new File(AppPaths.photoBookDir), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // the newest photo, the first in the picker, was picked first
        assertEquals(Color.BLUE, image.getPixel(image.getWidth() / 4, image.getHeight() / 2));
        assertEquals(Color.RED, image.getPixel(image.getWidth() * 3 / 4, image.getHeight() / 2));
        assertEquals(1, mediaRows(saved));
        assertEquals(1, databaseRows(saved));
        TextView title = shown(main).requireView().findViewById(R.id.tv_title);
        assertEquals(main.getString(R.string.save_successful), title.getText().toString());
        render(main, "preview");
    }

    @Test
    public void saveWithTooLittleSpaceShowsTheDialog() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 256);
        MainActivity main = openEditor();
        click(main, R.id.tv_save);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(main) instanceof CollageFragment);
        assertFalse(new File(AppPaths.photoBookDir).exists());
    }

    @Test
    public void previewActionsAndDelete() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        MainActivity main = openEditor();
        File saved = save(main);
        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());

        click(main, R.id.iv_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.name) + ": " + saved.getName(), ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(main.getString(R.string.path) + ": " + saved.getPath(), ((TextView) info.findViewById(R.id.tv_path)).getText().toString());
        String kb = new BigDecimal(saved.length() / 1024.0).setScale(2, RoundingMode.HALF_EVEN) + " kB";
        assertTrue(((TextView) info.findViewById(R.id.tv_size)).getText().toString().endsWith(kb));
        String today = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault()).format(new Date());
        assertTrue(((TextView) info.findViewById(R.id.tvCreateTimeDetail)).getText().toString().endsWith(today));
        info.findViewById(R.id.tv_ok).performClick();
        assertFalse(info.isShowing());

        click(main, R.id.iv_more);
        Intent chooser = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith(saved.getName()));

        click(main, R.id.iv_whatsapp);
        assertEquals(main.getString(R.string.need_install_app), ShadowToast.getTextOfLatestToast());
        assertEquals(null, started.getNextStartedActivity());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp.android";
        shadowOf(main.getPackageManager()).installPackage(whatsapp);
        click(main, R.id.iv_whatsapp);
        share = started.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.android", share.getPackage());

        click(main, R.id.iv_open_with);
        Intent view = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(stream, view.getData());

        click(main, R.id.iv_delete);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(saved.exists());
        ask.findViewById(R.id.deleteOK).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(saved.exists());
        assertEquals(0, mediaRows(saved));
        assertEquals(0, databaseRows(saved));
        assertTrue(shown(main) instanceof CollageFragment);
    }

    static FrameCollageFragment2 tab(MainActivity main, int layoutType) {
        for (Fragment f : shown(main).getChildFragmentManager().getFragments()) {
            if (((FrameCollageFragment2) f).layoutType == layoutType) {
                return (FrameCollageFragment2) f;
            }
        }
        return null;
    }

    static String title(MainActivity main) {
        return ((TextView) shown(main).requireView().findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void studioAndHomeListTheSavedPhotos() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        MainActivity main = openEditor();
        File first = save(main);
        click(main, R.id.iv_back);
        Thread.sleep(1100); // the file name has one-second resolution
        File second = save(main);
        click(main, R.id.iv_home);
        HomeFragment home = (HomeFragment) shown(main);
        assertEquals(second.getPath(), home.photoItems.get(0).getTitle());
        assertEquals(first.getPath(), home.photoItems.get(1).getTitle());
        RecyclerView strip = home.requireView().findViewById(R.id.rcv_my_photo);
        assertTrue(strip.getChildCount() >= 2);
        idleUntil(() -> ((ImageView) strip.getChildAt(1).findViewById(R.id.im_my_photo)).getDrawable() != null);
        render(main, "home-saved");

        click(main, R.id.ln_my_photo);
        assertTrue(shown(main) instanceof MyPhotoFragment);
        FrameCollageFragment2 portrait = tab(main, 1);
        RecyclerView list = portrait.requireView().findViewById(R.id.rv_frame);
        assertEquals(2, list.getChildCount());
        assertEquals(second.getPath(), portrait.frames.get(0).getTitle());
        assertEquals(View.GONE, portrait.requireView().findViewById(R.id.tv_no_photo).getVisibility());
        assertEquals(View.VISIBLE, tab(main, 0).requireView().findViewById(R.id.tv_no_photo).getVisibility());
        idleUntil(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.im_frame)).getDrawable() != null);
        render(main, "studio");

        // the first photo's file goes, then the second is deleted in its preview
        first.delete();
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(second.getPath(), ((PreviewFragment) shown(main)).item.getTitle());
        assertEquals(main.getString(R.string.preview), title(main));
        click(main, R.id.iv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteOK).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(second.exists());
        assertEquals(0, databaseRows(second));
        assertTrue(shown(main) instanceof MyPhotoFragment);
        portrait = tab(main, 1);
        assertEquals(0, portrait.frames.size());
        assertEquals(View.VISIBLE, portrait.requireView().findViewById(R.id.tv_no_photo).getVisibility());
    }
}
