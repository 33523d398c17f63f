package com.dallavan.photobook.activity;

import static com.dallavan.photobook.activity.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.fragment.CollageFragment;
import app.collage.fragment.EditImageFragment;
import app.collage.fragment.FrameCollageFragment;
import app.collage.fragment.FrameTabsFragment;
import app.collage.fragment.HomeFragment;
import app.collage.fragment.ImageSelectFragment;
import app.collage.photo.PhotoList;
import app.ui.adapter.PhotoFrameAdapter;

import com.photoframe.photocollage.photobook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Back from the editor: the exit dialog leaves a frame for the photo book and a collage for home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditorExitTest {

    @Test
    public void backFromTheEditorLeavesThroughTheExitDialog() throws Exception {
        threePhotos();
        MainActivity main = home();

        // a frame: two slots, Next wants both
        click(shown(main).getView(), R.id.rl_photo_book);
        FrameTabsFragment book = (FrameTabsFragment) shown(main);
        FrameCollageFragment frames = (FrameCollageFragment) book.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = frames.getView().findViewById(R.id.rv_frame);
        ((PhotoFrameAdapter.PhotoFrameViewHolder) list.findViewHolderForAdapterPosition(0)).thumbnailView.performClick();
        idle(400);
        ImageSelectFragment picker = (ImageSelectFragment) shown(main);
        assertEquals(2, picker.selectedAdapter.getItemCount());
        await(() -> picker.albumList.getAdapter().getItemCount() == 3);
        tapCell(picker, 0);
        click(picker.getView(), R.id.iv_next);
        assertEquals(main.getString(R.string.select_image_tow), ShadowToast.getTextOfLatestToast());
        tapCell(picker, 1);
        click(picker.getView(), R.id.iv_next);
        CollageFragment editor = (CollageFragment) shown(main);
        assertEquals(0, editor.frameType);
        PhotoList cells = editor.collageView.getPhotoViewList();
        await(() -> cells.size() == 2 && cells.get(0).bitmap != null && cells.get(1).bitmap != null);

        // a photo of a frame opens EditImageFragment; Back closes it, then asks to leave
        tap(editor.collageView, cells.get(1));
        assertTrue(panel(editor) instanceof EditImageFragment);
        Bitmap shownBitmap = cells.get(1).bitmap;
        click(panel(editor).getView(), R.id.ln_mirror);
        assertNotSame(shownBitmap, cells.get(1).bitmap);
        main.onBackPressed();
        idle(400);
        assertEquals(-1, cells.selectedIndex);
        assertNull(exitDialog(main));
        main.onBackPressed();
        idle(400);
        click(exitDialog(main).getView(), R.id.dialog_cancel);
        assertNull(exitDialog(main));
        assertSame(editor, shown(main));
        main.onBackPressed();
        idle(400);
        click(exitDialog(main).getView(), R.id.dialog_exit);
        assertTrue(shown(main) instanceof FrameTabsFragment);

        // a collage leaves for home
        main.onBackPressed();
        idle(400);
        openCollage(main, 0, 1);
        main.onBackPressed();
        idle(400);
        click(exitDialog(main).getView(), R.id.dialog_exit);
        assertTrue(shown(main) instanceof HomeFragment);
        assertNull(exitDialog(main));
    }

    private static DialogFragment exitDialog(MainActivity main) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("ExitDialogFragment");
        return dialog != null && dialog.isAdded() ? (DialogFragment) dialog : null;
    }
}
