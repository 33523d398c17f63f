/*
 * Walks one long editing session through the collage editor. Each block starts from the state the
 * previous one left, so their order matters. With AppRun.threePhotos the picker lists blue and
 * green in cells 0 and 1 and red in cell 2, which is what the colour checks rely on. Assertions
 * read the editor's shared model: the canvas's photo view list and its selectedIndex, the editor's
 * photoList and the panel fragment that AppRun.panel finds.
 */
package com.dallavan.photobook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;

import app.collage.fragment.BlankFragment;
import app.collage.fragment.CollageFragment;
import app.collage.fragment.EditCollageFragment;
import app.collage.fragment.ImageSelectFragment;
import app.collage.fragment.ShapeFragment;
import app.collage.photo.PhotoItem;
import app.collage.photo.PhotoList;
import app.frame.model.FrameItem;

import com.lib.collageview.CollageView;
import com.photoframe.photocollage.photobook.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The collage editor on the photos picked from home: edit panel, replace, layouts, add photo, outside tap. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CollageEditorTest extends AppRun {

    @Test
    public void editsThePhotosOfACollage() throws Exception {
        String red = threePhotos()[0];
        MainActivity main = home();
        CollageFragment editor = openCollage(main, 0, 1);
        CollageView canvas = editor.collageView;
        PhotoList cells = canvas.getPhotoViewList();
        assertEquals(2, cells.size());
        Bitmap screen = render(main, "editor");
        // The canvas's position in the window turns cell centres, given in canvas coordinates,
        // into screenshot pixels in pixelOf.
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        assertEquals(Color.BLUE, pixelOf(screen, at, cells.get(0)));
        assertEquals(Color.GREEN, pixelOf(screen, at, cells.get(1)));

        // a tap on a photo selects it and opens the edit panel, whose buttons act on it
        tap(canvas, cells.get(0));
        assertEquals(0, cells.selectedIndex);
        assertTrue(panel(editor) instanceof EditCollageFragment);
        View buttons = panel(editor).getView();
        // The matrix is copied so that a change made in place to the cell's own matrix still shows
        // up as a difference.
        Matrix before = new Matrix(cells.get(0).matrix);
        click(buttons, R.id.collage_right);
        assertNotEquals(before, cells.get(0).matrix);
        Matrix moved = new Matrix(cells.get(0).matrix);
        click(buttons, R.id.collage_zoom_in);
        assertNotEquals(moved, cells.get(0).matrix);
        // After moving right and zooming, align must restore exactly the matrix from before both.
        click(buttons, R.id.collage_align);
        assertEquals(before, cells.get(0).matrix);
        // Flip and mirror are checked by identity: each must put a new bitmap object into the
        // cell.
        Bitmap shown = cells.get(0).bitmap;
        click(buttons, R.id.collage_flip);
        assertNotSame(shown, cells.get(0).bitmap);
        shown = cells.get(0).bitmap;
        click(buttons, R.id.collage_mirror);
        assertNotSame(shown, cells.get(0).bitmap);

        // replace: the picker in replace mode, its photo goes into that cell
        click(buttons, R.id.collage_replace);
        ImageSelectFragment picker = picker(main);
        assertTrue(picker.replaceMode);
        // Cell 2 is the red JPEG; the same editor instance stays shown after Next.
        tapCell(picker, 2);
        click(picker.getView(), R.id.iv_next);
        assertSame(editor, shown(main));
        assertEquals(red, editor.photoList.get(0).imagePath);
        // The new bitmap is decoded in the background, hence await; looks allows for JPEG's shift
        // in the sample at (5, 5).
        await(() -> cells.get(0).bitmap != null && looks(Color.RED, cells.get(0).bitmap.getPixel(5, 5)));

        // the layout panel: tabs list layouts for the count, a tap shows one, OK keeps it, Back restores it
        click(editor.getView(), R.id.collage_layout);
        ShapeFragment layouts = (ShapeFragment) panel(editor);
        idle(300);
        // The second title tab is selected, and every layout it then lists must have sort 2,
        // matching the two photos of the collage.
        click(layouts.titleRecycler.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(layouts.collageItems.size() > 1);
        for (int i = 0; i < layouts.collageItems.size(); i++) {
            assertEquals(2, layouts.collageItems.get(i).sort);
        }
        // A tap on a layout applies it to the canvas at once and OK keeps it. The panel is then
        // reopened and layout 0 tried; back must throw that trial away and restore the kept
        // layout.
        click(layouts.shapeRecycler.findViewHolderForAdapterPosition(1).itemView);
        FrameItem kept = layouts.collageItems.get(1);
        assertSame(kept.layout, canvas.shape);
        click(layouts.getView(), R.id.iv_ok);
        click(editor.getView(), R.id.collage_layout);
        // Reopening shows a new panel, so the reference is fetched again.
        layouts = (ShapeFragment) panel(editor);
        idle(300);
        click(layouts.shapeRecycler.findViewHolderForAdapterPosition(0).itemView);
        assertSame(layouts.collageItems.get(0).layout, canvas.shape);
        back(main);
        assertTrue(panel(editor) instanceof BlankFragment);
        assertSame(kept.layout, canvas.shape);

        // add photo: the picker for more photos, the collage rebuilt for the new count
        click(editor.getView(), R.id.collage_add);
        ImageSelectFragment more = picker(main);
        assertEquals(6, more.selectedAdapter.getItemCount());
        tapCell(more, 1);
        click(more.getView(), R.id.iv_next);
        assertSame(editor, shown(main));
        // The same PhotoList object gains a third cell, so the reference taken at the start sees
        // it; await also waits for that cell's bitmap.
        await(() -> cells.size() == 3 && cells.get(2).bitmap != null);
        assertEquals(3, editor.photoList.size());

        // delete empties the selected cell
        tap(canvas, cells.get(2));
        click(panel(editor).getView(), R.id.collage_delete);
        // Delete leaves the slot in place as null rather than removing it, so the cell count stays
        // at three.
        assertNull(editor.photoList.get(2));
        assertNull(cells.get(2).bitmap);
        tap(canvas, cells.get(1));
        buttons = panel(editor).getView();
        // a tap outside the canvas clears the selection and closes the panel; a tap on the panel
        // as it slides away asks for a photo
        editor.getView().findViewById(R.id.layout_container_collage).performClick();
        // Clicked at once, without idling, so the button still exists while the selection is
        // already cleared, and it answers with the toast.
        buttons.findViewById(R.id.collage_zoom_in).performClick();
        assertEquals(main.getString(R.string.please_select_a_photo), ShadowToast.getTextOfLatestToast());
        // 400 ms lets the panel change finish before the selection and the panel are checked.
        idle(400);
        assertEquals(-1, cells.selectedIndex);
        assertTrue(panel(editor) instanceof BlankFragment);
    }

    /**
     * Maps a cell's centre from canvas coordinates to screenshot pixels by adding the canvas's
     * window offset; the int cast drops the fractions.
     */
    private static int pixelOf(Bitmap screen, int[] at, PhotoItem cell) {
        return screen.getPixel(at[0] + (int) cell.rect.centerX(), at[1] + (int) cell.rect.centerY());
    }
}
