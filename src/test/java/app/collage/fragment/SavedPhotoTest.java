/*
 * Drives the collage save flow on the emulated device from AppRun. Before each test two
 * solid-colour photos are put on the card; each test opens the editor on both through the picker
 * and then saves. save returns the saved file from the preview's item. mediaRows and databaseRows
 * then count the rows that refer to that path in the media store and in the app's item store, so
 * each check covers the file, both stores and the screen together. Steps rely on earlier ones: a
 * preview must be shown before its buttons are clicked, and delete comes last.
 */
package app.collage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppPaths;
import app.frame.model.PhotoData;

import common.util.FileUtils;

import com.dallavan.photobook.activity.AppRun;
import com.dallavan.photobook.activity.MainActivity;
import com.photoframe.photocollage.photobook.R;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.realm.RealmQuery;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Saves a collage of two photos from the picker, then previews, lists and deletes it. */
public class SavedPhotoTest extends AppRun {

    @Before
    public void photosOnTheDevice() throws Exception {
        photo("DCIM/Camera/p0.png", Color.RED, 1000, 60, 40);
        photo("DCIM/Camera/p1.png", Color.BLUE, 1001, 60, 40);
    }

    /**
     * Clicks inside whichever fragment fills the main container at the moment of the call, so the
     * id must belong to the screen shown now.
     */
    static void click(MainActivity main, int id) {
        click(shown(main).requireView(), id);
    }

    /** Starts the app, picks both photos on Home, Collage and opens the editor with Next. */
    MainActivity openEditor() throws Exception {
        MainActivity main = home();
        // openCollage returns only once both editor cells hold their bitmaps, so a save right
        // after works on a complete collage.
        openCollage(main, 0, 1);
        return main;
    }

    /** Saves the collage on the editor's Save and waits for the preview; the saved file. */
    static File save(MainActivity main) throws Exception {
        click(main, R.id.tv_save);
        // Saving finishes asynchronously; await pumps the main looper until the container holds
        // the preview, and fails after about 15 seconds of looper time.
        await(() -> shown(main) instanceof PreviewFragment);
        // The preview item's title holds the saved file's full path, which is how every test here
        // finds the file on disk.
        return new File(((PreviewFragment) shown(main)).item.getTitle());
    }

    /**
     * Counts media store rows for the file: _data must equal its path and description must equal
     * the literal in the query, so a row inserted without that description is not counted. The
     * cursor is closed by try-with-resources.
     */
    int mediaRows(File file) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_data=? AND description='0xPhotoBook1'", new String[]{file.getPath()}, null)) {
            return c.getCount();
        }
    }

    /**
     * Counts the app's item records whose title is the file's path, taken from what
     * FileUtils.loadItems gives for "ItemData"; a save should leave exactly one and a delete none.
     */
    static int databaseRows(File file) {
        return new RealmQuery<>(FileUtils.loadItems("ItemData", RuntimeEnvironment.getApplication()), PhotoData.class)
                .equalTo("title", file.getPath()).a().size();
    }

    @Test
    public void saveStoresThePhotoAndOpensItsPreview() throws Exception {
        MainActivity main = openEditor();
        File saved = save(main);

        // The file goes directly into the folder named by AppPaths.photoBookDir, not into a
        // subfolder of it.
        assertEquals(new File(AppPaths.photoBookDir), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // the newest photo, the first in the picker, was picked first
        assertEquals(Color.BLUE, image.getPixel(image.getWidth() / 4, image.getHeight() / 2));
        // With the line above, samples the vertical middle at a quarter and at three quarters of
        // the width, so a swapped order or a missing photo in either cell fails.
        assertEquals(Color.RED, image.getPixel(image.getWidth() * 3 / 4, image.getHeight() / 2));
        // Exactly one row in each store, so a duplicate insert on save fails as much as a missing
        // one.
        assertEquals(1, mediaRows(saved));
        assertEquals(1, databaseRows(saved));
        TextView title = shown(main).requireView().findViewById(R.id.tv_title);
        assertEquals(main.getString(R.string.save_successful), title.getText().toString());
        // Writes target/screens/preview.png; it asserts nothing.
        render(main, "preview");
    }

    @Test
    public void previewOutlivesATurnOfTheDevice() throws Exception {
        // rotate works on the controller that home() stored, and openEditor called home(), so no
        // further setup is needed.
        save(openEditor());
        // the preview is built again from its saved state, then the activity shows home
        assertTrue(shown(rotate()) instanceof HomeFragment);
    }

    @Test
    public void saveWithTooLittleSpaceShowsTheDialog() throws Exception {
        // Replaces AppRun's stats for the card with 256 available blocks out of 10000, so the save
        // finds too little room.
        ShadowStatFs.registerStats(CARD, 10000, 10000, 256);
        MainActivity main = openEditor();
        click(main, R.id.tv_save);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The editor stays shown and the photo book folder is never created, so nothing was
        // written.
        assertTrue(shown(main) instanceof CollageFragment);
        assertFalse(new File(AppPaths.photoBookDir).exists());
    }

    @Test
    public void previewActionsAndDelete() throws Exception {
        MainActivity main = openEditor();
        File saved = save(main);
        // The application shadow queues every started activity; each getNextStartedActivity below
        // takes the oldest one not yet taken, so the checks must follow the click order.
        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());

        click(main, R.id.iv_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.name) + ": " + saved.getName(), ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(main.getString(R.string.path) + ": " + saved.getPath(), ((TextView) info.findViewById(R.id.tv_path)).getText().toString());
        // The expected size is the byte length over 1024, rounded half-even to two places: 5120
        // bytes gives "5.00 kB". Only the ending is compared, because the text begins with a
        // label.
        String kb = new BigDecimal(saved.length() / 1024.0).setScale(2, RoundingMode.HALF_EVEN) + " kB";
        assertTrue(((TextView) info.findViewById(R.id.tv_size)).getText().toString().endsWith(kb));
        // The date is formatted in the device locale's pattern for today, so a run that crosses
        // midnight between save and check would not match.
        String today = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault()).format(new Date());
        assertTrue(((TextView) info.findViewById(R.id.tvCreateTimeDetail)).getText().toString().endsWith(today));
        info.findViewById(R.id.tv_ok).performClick();
        assertFalse(info.isShowing());

        click(main, R.id.iv_more);
        // Sharing goes through a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // stream is kept for the open-with check below, which expects the very same URI.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith(saved.getName()));

        click(main, R.id.iv_whatsapp);
        // With no matching package installed, the button only shows a toast; null from the queue
        // shows that no activity was started.
        assertEquals(main.getString(R.string.need_install_app), ShadowToast.getTextOfLatestToast());
        assertEquals(null, started.getNextStartedActivity());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp.android";
        // Installing a package with the checked name in the shadow package manager makes the
        // second click start a chooser whose wrapped intent is addressed to that package.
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
        // Delete first asks for confirmation; the file is still there until OK in the dialog is
        // clicked.
        assertTrue(saved.exists());
        click(ask.findViewById(R.id.deleteOK));
        // After OK, the file, its media row and its item record are all gone, and the editor that
        // led to the preview is shown again.
        assertFalse(saved.exists());
        assertEquals(0, mediaRows(saved));
        assertEquals(0, databaseRows(saved));
        assertTrue(shown(main) instanceof CollageFragment);
    }

    /**
     * Returns the list page of the given layoutType among the shown screen's child fragments, or
     * null. Every child is cast to SavedPhotoListFragment, so the shown screen must hold only such
     * pages.
     */
    static SavedPhotoListFragment tab(MainActivity main, int layoutType) {
        for (Fragment f : shown(main).getChildFragmentManager().getFragments()) {
            if (((SavedPhotoListFragment) f).layoutType == layoutType) {
                return (SavedPhotoListFragment) f;
            }
        }
        return null;
    }

    static String title(MainActivity main) {
        return ((TextView) shown(main).requireView().findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void studioAndHomeListTheSavedPhotos() throws Exception {
        MainActivity main = openEditor();
        File first = save(main);
        // Back leaves the preview for the editor with the same photos, so the next save writes a
        // second file; the one-second wait keeps its name different.
        click(main, R.id.iv_back);
        Thread.sleep(1100); // the file name has one-second resolution
        File second = save(main);
        click(main, R.id.iv_home);
        HomeFragment home = (HomeFragment) shown(main);
        // Home lists saved photos newest first: the second save comes before the first.
        assertEquals(second.getPath(), home.photoItems.get(0).getTitle());
        assertEquals(first.getPath(), home.photoItems.get(1).getTitle());
        RecyclerView strip = home.requireView().findViewById(R.id.rcv_my_photo);
        assertTrue(strip.getChildCount() >= 2);
        // Thumbnails load asynchronously, so the looper is pumped until the second cell of the
        // strip has its image.
        await(() -> ((ImageView) strip.getChildAt(1).findViewById(R.id.im_my_photo)).getDrawable() != null);
        render(main, "home-saved");

        click(main, R.id.ln_my_photo);
        assertTrue(shown(main) instanceof MyPhotoFragment);
        // Layout type 1 holds both saves and type 0 none, so only type 0 shows its empty text.
        SavedPhotoListFragment portrait = tab(main, 1);
        RecyclerView list = portrait.requireView().findViewById(R.id.rv_frame);
        assertEquals(2, list.getChildCount());
        assertEquals(second.getPath(), portrait.frames.get(0).getTitle());
        assertEquals(View.GONE, portrait.requireView().findViewById(R.id.tv_no_photo).getVisibility());
        assertEquals(View.VISIBLE, tab(main, 0).requireView().findViewById(R.id.tv_no_photo).getVisibility());
        await(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.im_frame)).getDrawable() != null);
        render(main, "studio");

        // the first photo's file goes, then the second is deleted in its preview
        first.delete();
        // The row of the second photo, still on disk, opens its preview under the preview title.
        click(list.getChildAt(0));
        assertEquals(second.getPath(), ((PreviewFragment) shown(main)).item.getTitle());
        assertEquals(main.getString(R.string.preview), title(main));
        click(main, R.id.iv_delete);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.deleteOK));
        assertFalse(second.exists());
        assertEquals(0, databaseRows(second));
        assertTrue(shown(main) instanceof MyPhotoFragment);
        // The page is looked up again from the shown screen. Its list is empty, even though only
        // the second file was deleted through the app, because the first was removed from disk
        // earlier.
        portrait = tab(main, 1);
        assertEquals(0, portrait.frames.size());
        assertEquals(View.VISIBLE, portrait.requireView().findViewById(R.id.tv_no_photo).getVisibility());
    }
}
