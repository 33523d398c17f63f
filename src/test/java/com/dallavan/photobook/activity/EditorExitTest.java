/*
 * Robolectric tests that drive MainActivity from the photo picker into CollageFragment and back
 * out, on a 360×640 dp xxhdpi screen. AppRun's helpers seed three photos, tap cells and press
 * Back. The first test follows one activity through a frame and then a collage. After each Back it
 * checks which fragment is on top and whether the dialog tagged ExitDialogFragment is added. The
 * second test rotates the device just after the editor opens and checks where the recreated
 * activity lands.
 */
package com.dallavan.photobook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.collage.fragment.CollageFragment;
import app.collage.fragment.EditImageFragment;
import app.collage.fragment.FrameTabsFragment;
import app.collage.fragment.HomeFragment;
import app.collage.fragment.ImageSelectFragment;
import app.collage.photo.PhotoList;

import com.photoframe.photocollage.photobook.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Back from the editor: the exit dialog leaves a frame for the photo book and a collage for home. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditorExitTest extends AppRun {

    @Test
    public void backFromTheEditorLeavesThroughTheExitDialog() throws Exception {
        threePhotos();
        MainActivity main = home();

        // a frame: two slots, Next wants both
        ImageSelectFragment picker = openFrame(main, 0, 0);
        // The picker's slot strip has one entry per slot of the chosen frame, two here.
        assertEquals(2, picker.selectedAdapter.getItemCount());
        tapCell(picker, 0);
        click(picker.getView(), R.id.iv_next);
        // With one of the two slots filled, Next only shows the select_image_tow toast and stays
        // on the picker.
        assertEquals(main.getString(R.string.select_image_tow), ShadowToast.getTextOfLatestToast());
        tapCell(picker, 1);
        click(picker.getView(), R.id.iv_next);
        CollageFragment editor = editor(main);
        // The frame path gives frameType 0, while the collage path in PhotoPickerTest gives 3.
        assertEquals(0, editor.frameType);
        PhotoList cells = editor.collageView.getPhotoViewList();
        assertEquals(2, cells.size());

        // a photo of a frame opens EditImageFragment; Back closes it, then asks to leave
        tap(editor.collageView, cells.get(1));
        assertTrue(panel(editor) instanceof EditImageFragment);
        // The old reference is kept so that assertNotSame proves the mirror put a new Bitmap
        // object into cell 1.
        Bitmap shownBitmap = cells.get(1).bitmap;
        click(panel(editor).getView(), R.id.ln_mirror);
        assertNotSame(shownBitmap, cells.get(1).bitmap);
        // The first Back only closes the edit panel and clears the chosen cell, so selectedIndex
        // drops to -1 and no exit dialog shows yet.
        back(main);
        assertEquals(-1, cells.selectedIndex);
        assertNull(exitDialog(main));
        back(main);
        // Cancel removes the dialog and leaves the very same editor instance on top, so a
        // cancelled exit keeps the editor's state.
        click(exitDialog(main).getView(), R.id.dialog_cancel);
        assertNull(exitDialog(main));
        assertSame(editor, shown(main));
        back(main);
        // Exit from a frame editor returns to FrameTabsFragment, not to home.
        click(exitDialog(main).getView(), R.id.dialog_exit);
        assertTrue(shown(main) instanceof FrameTabsFragment);

        // a collage leaves for home
        back(main);
        openCollage(main, 0, 1);
        back(main);
        click(exitDialog(main).getView(), R.id.dialog_exit);
        assertTrue(shown(main) instanceof HomeFragment);
        assertNull(exitDialog(main));
    }

    @Test
    public void turningTheDeviceJustAfterTheEditorOpens() throws Exception {
        threePhotos();
        MainActivity main = home();
        click(shown(main).getView(), R.id.rl_collage);
        ImageSelectFragment picker = picker(main);
        tapCell(picker, 0);
        tapCell(picker, 1);
        picker.nextButton.performClick();
        // The idle is short, so the rotation lands before the delayed photo load runs.
        idle(20);
        CollageFragment editor = (CollageFragment) shown(main);
        // the editor is torn down before the photos' load, due 400 ms after it opens
        main = rotate();
        // Once the old editor is torn down its collageView is null, and the recreated activity
        // shows HomeFragment instead of rebuilding the editor.
        assertNull(editor.collageView);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    private static DialogFragment exitDialog(MainActivity main) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("ExitDialogFragment");
        // A fragment still found under the tag but no longer added reads as null, the same as no
        // dialog, so the callers can check that exit and cancel really dismissed it.
        return dialog != null && dialog.isAdded() ? (DialogFragment) dialog : null;
    }
}
