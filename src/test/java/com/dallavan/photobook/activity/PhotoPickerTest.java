/*
 * Robolectric tests of the collage picker, ImageSelectFragment, opened from the home screen's
 * rl_collage button. AppRun's helpers seed photos, tap grid cells and press Back. The picker fills
 * its albums after it opens, so each test polls with await before reading them. The first test
 * covers the folder overlay, the album list, Next's empty check, filling and clearing slots, and
 * the hand-off of the picked paths to CollageFragment. The second seeds two photos whose suffixes
 * differ in case and checks that both reach the albums.
 */
package com.dallavan.photobook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.fragment.CollageFragment;
import app.collage.fragment.HomeFragment;
import app.collage.fragment.ImageSelectFragment;

import com.photoframe.photocollage.photobook.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Home, Collage: albums, folder list, slot strip, Next's count check and Back, on three photos in two folders. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoPickerTest extends AppRun {

    @Test
    public void picksPhotosIntoSlotsAndOpensTheEditor() throws Exception {
        String[] photos = threePhotos();
        // threePhotos returns its paths as red, green, blue, and the grid lists blue first, so
        // cell 0 is blue and cell 2 is red.
        String red = photos[0], green = photos[1], blue = photos[2];
        MainActivity main = home();

        // Back closes the folder list first, then leaves
        click(shown(main).getView(), R.id.rl_collage);
        ImageSelectFragment first = (ImageSelectFragment) shown(main);
        click(first.getView(), R.id.view);
        assertEquals(View.VISIBLE, first.folderList.getVisibility());
        back(main);
        // The first Back only hides the folder list and keeps this same picker on top; the second
        // Back leaves for home.
        assertEquals(View.GONE, first.folderList.getVisibility());
        assertTrue(shown(main) == first);
        back(main);
        assertTrue(shown(main) instanceof HomeFragment);

        click(shown(main).getView(), R.id.rl_collage);
        // This is a fresh picker, so its albums load again from the start.
        ImageSelectFragment picker = picker(main);
        await(() -> picker.albums.size() == 3);
        assertEquals("All", picker.albums.get(0).path);
        // Here kind equals each folder's photo count: 3 for All and 2 for Camera, and the
        // Screenshots grid below holds 1.
        assertEquals(3, picker.albums.get(0).kind);
        assertEquals("Camera", picker.albums.get(1).path);
        assertEquals(2, picker.albums.get(1).kind);
        assertEquals("Screenshots", picker.albums.get(2).path);
        assertEquals(3, picker.albumList.getAdapter().getItemCount());
        // The collage path offers six empty slots, against two for the frame in EditorExitTest.
        assertEquals(6, picker.selectedList.getAdapter().getItemCount());

        // the folder list opens; a folder switches the grid and closes the list
        View screen = picker.getView();
        click(screen, R.id.view);
        tapRow(picker.folderList, 2);
        assertEquals(View.GONE, picker.folderList.getVisibility());
        assertEquals("Screenshots", picker.folderNameText.getText().toString());
        // Choosing Screenshots shows its one photo; row 0, All, brings all three back.
        assertEquals(1, picker.albumList.getAdapter().getItemCount());
        click(screen, R.id.view);
        tapRow(picker.folderList, 0);
        assertEquals(3, picker.albumList.getAdapter().getItemCount());

        // Next with no photo: a toast and no editor
        click(screen, R.id.iv_next);
        assertEquals(main.getString(R.string.select_image), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) == picker);

        // photos fill the slots in order (grid: newest modified first); a clear button empties a slot
        tapCell(picker, 0);
        tapCell(picker, 1);
        assertEquals(blue, picker.selectedAdapter.items.get(0).imagePath);
        assertEquals(green, picker.selectedAdapter.items.get(1).imagePath);
        // selectedIndex points at the next slot to fill, so after two picks it is 2.
        assertEquals(2, picker.selectedAdapter.selectedIndex);
        click(picker.selectedList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clear_btn));
        // Clearing leaves a null hole at slot 0 instead of shifting slot 1 down.
        assertNull(picker.selectedAdapter.items.get(0));
        tapCell(picker, 2);
        // The next pick fills the hole at slot 0 before it fills slot 2.
        assertEquals(red, picker.selectedAdapter.items.get(0).imagePath);
        ImageView slot = picker.selectedList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_picked);
        await(() -> slot.getDrawable() != null && slot.getWidth() > 0);
        click(screen, R.id.iv_next);
        CollageFragment editor = (CollageFragment) shown(main);
        assertEquals(3, editor.frameType);
        assertEquals(red, editor.photoList.get(0).imagePath);
        assertEquals(green, editor.photoList.get(1).imagePath);
        // Only filled slots reach the editor, in slot order, so the four empty ones are dropped.
        assertEquals(2, editor.photoList.size());
    }

    @Test
    public void albumsHoldPhotosWhateverTheCaseOfTheirSuffix() throws Exception {
        photo("DCIM/Camera/upper.JPG", Color.RED, 100, 20, 20);
        photo("DCIM/Camera/long.jpeg", Color.BLUE, 200, 20, 20);
        MainActivity main = home();
        click(shown(main).getView(), R.id.rl_collage);
        ImageSelectFragment picker = picker(main);
        // Both the upper-case .JPG and the .jpeg file count, so All and Camera each hold two.
        await(() -> picker.albums.size() == 2);
        assertEquals(2, picker.albums.get(0).kind);
        assertEquals("Camera", picker.albums.get(1).path);
        assertEquals(2, picker.albums.get(1).kind);
    }

    private static void tapRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so tapping a
        // row that is off screen fails with a NullPointerException.
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }
}
