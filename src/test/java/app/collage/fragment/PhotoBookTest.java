package app.collage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ClickGuard;
import app.frame.model.FrameItem;
import app.frame.model.PhotoData;

import b.v.j0;

import com.dallavan.photobook.activity.MainActivity;
import com.dallavan.photobook.activity.SplashActivity;
import com.lib.collageview.CollageView;
import com.photoframe.photocollage.photobook.R;

import io.realm.RealmQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The photo book: Frame (type 0), Covers (1) and Magazine (2), from the home screen on. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBookTest {
    private static final String[] KINDS = {"frame", "covers", "magazine"};
    private static final int[] LISTS = {2, 1, 3};
    private static final String[] KEYS = {"Key_frame", "Key_covers", "Key_magazine"};
    private static final int[] COLORS = {Color.RED, Color.GREEN};

    private MainActivity main;

    /** The device's media store: one table behind the media authority. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data, bucket_display_name, bucket_id,"
                    + " date_modified, date_added, _display_name, orientation, title, _size, description, mime_type)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return db.query("images", columns, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return db.delete("images", where, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return db.update("images", values, where, args);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }
    }

    @Before
    public void photosOnTheDevice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (int i = 0; i < COLORS.length; i++) {
            File file = new File(camera, "photo" + i + ".png");
            Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(COLORS[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getPath());
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
            row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            // photo0 is the newest, so it comes first in the picker
            row.put(MediaStore.Images.Media.DATE_ADDED, 1000 - i);
            row.put(MediaStore.Images.Media.DATE_MODIFIED, 1000 - i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    @Test
    public void bookScreenListsTheFramesOfEachTab() {
        FrameTabsFragment book = openBook();
        assertEquals(3, book.tabLayout.getTabCount());
        for (int type = 0; type < 3; type++) {
            assertEquals(main.getString(new int[]{R.string.tab_frame, R.string.tab_covers, R.string.tab_magazine}[type]),
                    book.tabLayout.getTabAt(type).getText());
            FrameCollageFragment tab = showTab(book, type);
            // the in-app default priority lists no frame, so the frames keep the list's order
            List<FrameItem> expected = j0.N(main, LISTS[type]);
            assertEquals(expected.size(), tab.frameAdapter.getItemCount());
            for (int i = 0; i < expected.size(); i++) {
                assertEquals(expected.get(i).id, tab.frameAdapter.frames.get(i).id);
            }
            ImageView thumbnail = tab.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_frame);
            idleUntil(() -> thumbnail.getDrawable() != null);
        }
        clickNavigation(book);
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void tappedFrameTakesThePickedPhotosUnderItsOverlay() throws Exception {
        for (int type = 0; type < 3; type++) {
            CollageFragment editor = openEditor(type, 1);
            assertEquals(type, j0.L(main, "type", -1));
            assertEquals(1, j0.L(main, KEYS[type], -1));
            assertEquals(1, editor.currentFrame.id);
            assertEquals(type == 0 ? 2 : 1, editor.photoList.size());
            Bitmap screen = render("book-" + KINDS[type]);
            CollageView view = editor.collageView;
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // the middle of each window shows its photo
            for (int i = 0; i < editor.photoList.size(); i++) {
                android.graphics.RectF window = view.getPhotoViewList().get(i).rect;
                assertEquals(COLORS[i], screen.getPixel(at[0] + (int) window.centerX(), at[1] + (int) window.centerY()));
            }
            // and near the bottom the frame's opaque art covers the canvas
            Bitmap overlay = view.magazineBitmap;
            int x = view.getWidth() / 2, y = view.getHeight() * 9 / 10;
            int art = overlay.getPixel(x * overlay.getWidth() / view.getWidth(), y * overlay.getHeight() / view.getHeight());
            assertEquals(255, Color.alpha(art));
            assertEquals(art, screen.getPixel(at[0] + x, at[1] + y));
        }
    }

    @Test
    public void framePanelPreviewsKeepsOrRestoresThenSwapAndSave() throws Exception {
        for (int type = 0; type < 3; type++) {
            CollageFragment editor = openEditor(type, 0);
            for (int button : new int[]{R.id.btn_back, R.id.btn_save_photo}) {
                click(editor.getView().findViewById(R.id.book_frame));
                Fragment panel = editor.getChildFragmentManager().findFragmentById(R.id.myCollageFragment);
                assertTrue(panel instanceof BorderFragment);
                RecyclerView frames = panel.getView().findViewById(R.id.rv_border);
                click(frames.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivThumb));
                assertEquals(2, editor.currentFrame.id);
                click(panel.getView().findViewById(button));
                int kept = button == R.id.btn_back ? 0 : 2;
                assertEquals(kept, editor.currentFrame.id);
                assertEquals(kept, j0.L(main, KEYS[type], -1));
            }
            CollageView view = editor.collageView;
            if (type == 0) {
                click(editor.getView().findViewById(R.id.book_swap));
                assertEquals(COLORS[1], view.getPhotoViewList().get(0).bitmap.getPixel(1, 1));
                assertEquals(COLORS[0], view.getPhotoViewList().get(1).bitmap.getPixel(1, 1));
            }
            int rows = savedRows().size();
            click(editor.getView().findViewById(R.id.tv_save));
            idleUntil(() -> shown() instanceof PreviewFragment);
            List<PhotoData> saved = savedRows();
            assertEquals(rows + 1, saved.size());
            assertTrue(new File(saved.get(0).getTitle()).exists());
        }
    }

    private List<PhotoData> savedRows() {
        RealmQuery<PhotoData> query = new RealmQuery<>(j0.S("ItemData", main), PhotoData.class);
        query.b("timestamp", d.c.d0.DESCENDING);
        return new ArrayList<>(query.a());
    }

    /** From the app's start to the editor of frame `index` of the tab `type`, through the picker. */
    private CollageFragment openEditor(int type, int index) throws Exception {
        FrameCollageFragment tab = showTab(openBook(), type);
        click(tab.recyclerView.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.im_frame));
        assertTrue(shown() instanceof ImageSelectFragment);
        ImageSelectFragment picker = (ImageSelectFragment) shown();
        idleUntil(() -> picker.albumList.findViewHolderForAdapterPosition(1) != null);
        for (int i = 0; i < (type == 0 ? 2 : 1); i++) {
            click(picker.albumList.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.clickable_view));
        }
        if (type == 0) {
            click(picker.nextButton);
        }
        idleUntil(() -> shown() instanceof CollageFragment);
        CollageFragment editor = (CollageFragment) shown();
        idleUntil(() -> editor.collageView.getPhotoViewList().size() == editor.photoList.size()
                && editor.collageView.getPhotoViewList().get(editor.photoList.size() - 1).bitmap != null);
        return editor;
    }

    private FrameTabsFragment openBook() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(main.findViewById(R.id.rl_photo_book));
        assertTrue(shown() instanceof FrameTabsFragment);
        return (FrameTabsFragment) shown();
    }

    private FrameCollageFragment showTab(FrameTabsFragment book, int type) {
        book.tabLayout.getTabAt(type).select();
        idle();
        for (Fragment page : book.getChildFragmentManager().getFragments()) {
            if (page instanceof FrameCollageFragment && ((FrameCollageFragment) page).frameType == type) {
                return (FrameCollageFragment) page;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private void clickNavigation(FrameTabsFragment book) {
        for (int i = 0; i < book.toolbar.getChildCount(); i++) {
            if (book.toolbar.getChildAt(i) instanceof ImageView) {
                click(book.toolbar.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private void click(View view) {
        assertNotNull(view);
        // the picker drops taps within 200 ms of the last one, and its clock is static
        ClickGuard.lastClickTime = 0;
        view.performClick();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private Bitmap render(String name) throws Exception {
        View root = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return screen;
    }
}
