/*
 * Drives the photo book (the Frame, Covers and Magazine tabs) from the home screen. It checks each
 * tab's frame order, the reordering driven by a JSON priority setting, the editor a tapped frame
 * opens, and saving into the studio list. A @Before step puts two single-colour photos in the
 * media store, and openEditor or openBook set the shared main field before each flow. The tab type
 * indexes the parallel arrays: type 0 is Frame, which takes two photos and needs Next, while types
 * 1 and 2 take one photo and go straight to the editor.
 */
package app.collage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.frame.model.FrameItem;
import app.frame.model.PhotoData;

import base.util.AppUtils;
import common.util.FileUtils;

import c.g.c.t.g;

import com.dallavan.photobook.activity.AppRun;
import com.dallavan.photobook.activity.MainActivity;
import com.lib.collageview.CollageView;
import com.photoframe.photocollage.photobook.R;

import io.realm.RealmQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The photo book: Frame (type 0), Covers (1) and Magazine (2), from the home screen on. */
public class PhotoBookTest extends AppRun {
    /**
     * Indexed by tab type. Each entry forms the priority key "book_<kind>_priority" and names that
     * type's screenshot.
     */
    private static final String[] KINDS = {"frame", "covers", "magazine"};
    /**
     * The list id passed to AppUtils.getListFrames for each tab type: type 0 reads list 2, type 1
     * list 1, type 2 list 3.
     */
    private static final int[] LISTS = {2, 1, 3};
    /**
     * Preference keys that hold the frame id last kept for each tab type.
     */
    private static final String[] KEYS = {"Key_frame", "Key_covers", "Key_magazine"};
    /**
     * COLORS[i] fills photo i. The checks compare it with the cell that should show that photo.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN};

    private MainActivity main;

    @Before
    public void photosOnTheDevice() throws Exception {
        // photo0 is the newest, so it comes first in the picker
        for (int i = 0; i < COLORS.length; i++) {
            photo("DCIM/Camera/photo" + i + ".png", COLORS[i], 1000 - i, 60, 40);
        }
    }

    @Test
    public void bookScreenListsTheFramesOfEachTab() throws Exception {
        // Tab index equals frame type: 0 Frame, 1 Covers, 2 Magazine.
        FrameTabsFragment book = openBook();
        assertEquals(3, book.tabLayout.getTabCount());
        for (int type = 0; type < 3; type++) {
            assertEquals(main.getString(new int[]{R.string.tab_frame, R.string.tab_covers, R.string.tab_magazine}[type]),
                    book.tabLayout.getTabAt(type).getText());
            FrameCollageFragment tab = tab(book, type);
            // the in-app default priority lists no frame, so the frames keep the list's order
            List<FrameItem> expected = AppUtils.getListFrames(main, LISTS[type]);
            assertEquals(expected.size(), tab.frameAdapter.getItemCount());
            for (int i = 0; i < expected.size(); i++) {
                assertEquals(expected.get(i).id, tab.frameAdapter.frames.get(i).id);
            }
            // Only the first row's view holder is read, so the list must be laid out with position
            // 0 visible.
            ImageView thumbnail = tab.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_frame);
            // Thumbnails load asynchronously, so the test waits for the image to be set rather
            // than checking right away.
            await(() -> thumbnail.getDrawable() != null);
        }
        // The toolbar's navigation icon leads back to the home screen.
        clickNavigation(book);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void remotePriorityListsItsFramesFirstAndATapOpensThatFrame() throws Exception {
        // no remote value, so "": each tab keeps the list's order
        g.a().setDefaults(new HashMap<>());
        FrameTabsFragment book = openBook();
        for (int type = 0; type < 3; type++) {
            // With no priority, every tab starts with frame id 0.
            assertEquals(0, tab(book, type).frameAdapter.frames.get(0).id);
        }
        clickNavigation(book);

        // frame 2 named first on each tab: it leads, the others follow
        Map<String, Object> remote = new HashMap<>();
        for (String kind : KINDS) {
            // Each tab gets a key such as "book_covers_priority" with the JSON {"priority":[2]},
            // naming frame 2 first.
            remote.put("book_" + kind + "_priority", "{\"priority\":[2]}");
        }
        g.a().setDefaults(remote);
        // The book is opened again, so the new priority is read when its tabs are built.
        click(main.findViewById(R.id.rl_photo_book));
        book = (FrameTabsFragment) shown(main);
        for (int type = 0; type < 3; type++) {
            List<FrameItem> listed = tab(book, type).frameAdapter.frames;
            // The priority only reorders frames. The count stays that of the full list.
            assertEquals(AppUtils.getListFrames(main, LISTS[type]).size(), listed.size());
            // Frame 2 moves to the front and frame 0 follows, so the frames that are not named
            // keep their relative order.
            assertEquals(2, listed.get(0).id);
            assertEquals(0, listed.get(1).id);
        }
        FrameCollageFragment covers = tab(book, 1);
        // Position 0 of Covers is now frame 2. A cover takes one photo, so a single tap in the
        // picker opens the editor.
        click(covers.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_frame));
        tapCell(picker(main), 0);
        assertEquals(2, editor(main).currentFrame.id);
    }

    @Test
    public void tappedFrameTakesThePickedPhotosUnderItsOverlay() throws Exception {
        for (int type = 0; type < 3; type++) {
            CollageFragment editor = openEditor(type, 1);
            // Opening a frame stores the tab type under "type" and the frame's index under that
            // tab's key.
            assertEquals(type, AppUtils.getInt(main, "type", -1));
            assertEquals(1, AppUtils.getInt(main, KEYS[type], -1));
            assertEquals(1, editor.currentFrame.id);
            // Frame takes two photos, while Covers and Magazine take one.
            assertEquals(type == 0 ? 2 : 1, editor.photoList.size());
            Bitmap screen = render(main, "book-" + KINDS[type]);
            CollageView view = editor.collageView;
            int[] at = new int[2];
            // Canvas rectangles are in the view's own coordinates. The view's offset in the window
            // turns them into points of the window render.
            view.getLocationInWindow(at);
            // the middle of each window shows its photo
            for (int i = 0; i < editor.photoList.size(); i++) {
                android.graphics.RectF window = view.getPhotoViewList().get(i).rect;
                assertEquals(COLORS[i], screen.getPixel(at[0] + (int) window.centerX(), at[1] + (int) window.centerY()));
            }
            // and near the bottom the frame's opaque art covers the canvas
            Bitmap overlay = view.magazineBitmap;
            int x = view.getWidth() / 2, y = view.getHeight() * 9 / 10;
            // Scales the canvas point to the overlay's pixel grid. A 720-wide view with a
            // 1440-wide overlay maps x = 360 to 720.
            int art = overlay.getPixel(x * overlay.getWidth() / view.getWidth(), y * overlay.getHeight() / view.getHeight());
            // Only a fully opaque art pixel is checked, so the screen must show it unchanged over
            // whatever lies beneath.
            assertEquals(255, Color.alpha(art));
            assertEquals(art, screen.getPixel(at[0] + x, at[1] + y));
        }
    }

    @Test
    public void framePanelPreviewsKeepsOrRestoresThenSwapAndSave() throws Exception {
        for (int type = 0; type < 3; type++) {
            CollageFragment editor = openEditor(type, 0);
            // Back runs first and Save second, so Save's result is what remains for the swap and
            // save steps below.
            for (int button : new int[]{R.id.btn_back, R.id.btn_save_photo}) {
                click(editor.getView().findViewById(R.id.book_frame));
                Fragment panel = editor.getChildFragmentManager().findFragmentById(R.id.myCollageFragment);
                assertTrue(panel instanceof BorderFragment);
                RecyclerView frames = panel.getView().findViewById(R.id.rv_border);
                // Adapter position 2 holds frame id 2 here, and tapping it previews that frame in
                // the editor at once.
                click(frames.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivThumb));
                assertEquals(2, editor.currentFrame.id);
                click(panel.getView().findViewById(button));
                // Back restores frame 0 in both the editor and the stored preference, while Save
                // keeps frame 2 in both.
                int kept = button == R.id.btn_back ? 0 : 2;
                assertEquals(kept, editor.currentFrame.id);
                assertEquals(kept, AppUtils.getInt(main, KEYS[type], -1));
            }
            CollageView view = editor.collageView;
            if (type == 0) {
                // Only Frame has two photos. Swap exchanges them, so cell 0 turns green and cell 1
                // red.
                click(editor.getView().findViewById(R.id.book_swap));
                assertEquals(COLORS[1], view.getPhotoViewList().get(0).bitmap.getPixel(1, 1));
                assertEquals(COLORS[0], view.getPhotoViewList().get(1).bitmap.getPixel(1, 1));
            }
            int rows = savedRows().size();
            Thread.sleep(1100); // the file name has one-second resolution
            click(editor.getView().findViewById(R.id.tv_save));
            await(() -> shown(main) instanceof PreviewFragment);
            List<PhotoData> saved = savedRows();
            assertEquals(rows + 1, saved.size());
            // The first row is taken as the newest save, and its title is the saved image's path,
            // which must exist on disk.
            assertTrue(new File(saved.get(0).getTitle()).exists());
        }
        // the studio lists the Frame page, wider than tall, under Landscape; the cover and magazine page under Portrait
        SavedPhotoTest.click(main, R.id.iv_home);
        SavedPhotoTest.click(main, R.id.ln_my_photo);
        for (int layoutType = 0; layoutType < 2; layoutType++) {
            List<PhotoData> listed = SavedPhotoTest.tab(main, layoutType).frames;
            // Three saves, one per tab: the Frame page fills Landscape, and the cover and magazine
            // pages fill Portrait.
            assertEquals(layoutType == 0 ? 1 : 2, listed.size());
            for (PhotoData row : listed) {
                Bitmap image = BitmapFactory.decodeFile(row.getTitle());
                assertEquals(layoutType == 0, image.getWidth() > image.getHeight());
            }
        }
    }

    private List<PhotoData> savedRows() {
        RealmQuery<PhotoData> query = new RealmQuery<>(FileUtils.loadItems("ItemData", main), PhotoData.class);
        query.b("timestamp", d.c.d0.DESCENDING);
        return new ArrayList<>(query.a());
    }

    /** From the app's start to the editor of frame `index` of the tab `type`, through the picker. */
    private CollageFragment openEditor(int type, int index) throws Exception {
        main = home();
        ImageSelectFragment picker = openFrame(main, type, index);
        // Frame (type 0) takes two photos and needs Next. The other types go to the editor after
        // one tap.
        for (int i = 0; i < (type == 0 ? 2 : 1); i++) {
            tapCell(picker, i);
        }
        if (type == 0) {
            click(picker.nextButton);
        }
        return editor(main);
    }

    private FrameTabsFragment openBook() {
        main = home();
        click(main.findViewById(R.id.rl_photo_book));
        // Fails here, before the cast below, if the tap did not show the book screen.
        assertTrue(shown(main) instanceof FrameTabsFragment);
        return (FrameTabsFragment) shown(main);
    }

    private void clickNavigation(FrameTabsFragment book) {
        // The navigation button is taken to be the toolbar's first ImageView child. Without one
        // the test fails with an AssertionError.
        for (int i = 0; i < book.toolbar.getChildCount(); i++) {
            if (book.toolbar.getChildAt(i) instanceof ImageView) {
                click(book.toolbar.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }
}
