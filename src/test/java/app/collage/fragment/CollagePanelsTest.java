/*
 * Drives the collage editor from the home screen through its border, background, outer, sticker
 * and text panels, rendering the canvas after each step and checking single pixels or whole
 * bitmaps. Each test opens the editor with two generated photos, red in the first cell and blue in
 * the second. Each panel is then put through a preview, OK, which keeps the preview, and Back,
 * which restores the last kept state rather than the starting one. Small helpers map sticker
 * bitmap points onto the canvas, tap recycler items after a layout pass, and rebuild a panel's
 * view to count its pattern rows. The field main is set by openEditor, so every helper that reads
 * it needs openEditor to run first.
 */
package app.collage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.sticker.Sticker;
import app.collage.sticker.text.TextSticker;

import com.dallavan.photobook.activity.AppRun;
import com.dallavan.photobook.activity.MainActivity;
import com.lib.collageview.CollageView;
import com.photoframe.photocollage.photobook.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The collage editor's border, background, sticker and text panels, reached from the app's start. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollagePanelsTest extends AppRun {
    /**
     * Set only by openEditor; click(int) and tapItem read it, so they fail with a null activity if
     * called before the editor is opened.
     */
    MainActivity main;

    /** Home, Collage, tap two photos, Next; waits until both cells show their photo. */
    private CollageFragment openEditor() throws Exception {
        // red the newest, the first in the grid
        photo("DCIM/Camera/photo0.png", Color.RED, 1001, 60, 40);
        // Its date is lower than photo0's, so this blue photo sorts second and lands in the second
        // cell.
        photo("DCIM/Camera/photo1.png", Color.BLUE, 1000, 60, 40);
        main = home();
        // Picker positions 0 and 1 are the red and the blue photo, in that order.
        return openCollage(main, 0, 1);
    }

    /** Alike but for resampling: under 1% of the pixels differ by more than 32 in a channel. */
    private static void assertLooksAlike(Bitmap expected, Bitmap actual) {
        // Counts pixels, not channel differences: the break below stops at the first channel past
        // the limit, so a pixel is counted at most once.
        int off = 0;
        for (int x = 0; x < expected.getWidth(); x++) {
            for (int y = 0; y < expected.getHeight(); y++) {
                int a = expected.getPixel(x, y), b = actual.getPixel(x, y);
                // Shifts 0, 8, 16 and 24 pick out all four 8-bit channels of the ARGB int, so
                // alpha is compared as well.
                for (int shift = 0; shift < 32; shift += 8) {
                    // >> binds tighter than &, so this is (a >> shift) & 0xFF, and the mask also
                    // removes the sign bits an arithmetic shift brings in for opaque colours.
                    if (Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)) > 32) {
                        off++;
                        break;
                    }
                }
            }
        }
        // The limit uses integer division, so a 720 by 720 bitmap allows at most 5183 differing
        // pixels out of 518400. Both bitmaps must be at least expected's size, or getPixel throws.
        assertTrue(off + " pixels differ", off < expected.getWidth() * expected.getHeight() / 100);
    }

    private void click(int id) {
        click((View) main.findViewById(id));
    }

    @Test
    public void borderSlidersChangeTheCanvasOkKeepsBackRestores() throws Exception {
        CollageFragment editor = openEditor();
        CollageView canvas = editor.collageView;
        Bitmap before = render(canvas, "editor");
        // side is the shorter edge. With a 720 by 720 canvas, side * 3 / 100 is 21, so the third
        // probe sits at x = 339, just left of the vertical middle.
        int w = canvas.getWidth(), h = canvas.getHeight(), side = Math.min(w, h);
        // A copy of the first cell's rectangle, taken before any slider moves, so later changes to
        // the rect do not move these probes.
        RectF cell = new RectF(canvas.getPhotoViewList().get(0).rect);
        // The three probes are a point 6% in from the left edge, a point 3 pixels inside the first
        // cell's corner, and the point just left of the middle. All three start in the red photo.
        assertEquals(Color.RED, before.getPixel(w * 6 / 100, h / 2));
        assertEquals(Color.RED, before.getPixel((int) cell.left + 3, (int) cell.top + 3));
        assertEquals(Color.RED, before.getPixel(w / 2 - side * 3 / 100, h / 2));

        click(R.id.collage_border);
        assertTrue(panel(editor) instanceof BorderTabFragment);
        ((SeekBar) main.findViewById(R.id.seekbarMargin)).setProgress(0);
        // With the margin slider at 0, the left probe no longer shows the photo.
        assertEquals(Color.WHITE, render(canvas, "border_margin").getPixel(w * 6 / 100, h / 2));
        ((SeekBar) main.findViewById(R.id.seekbarMargin)).setProgress(100);
        // The cell is read again after the margin is set to 100, because the margin moves the
        // cell. The corner probe below must follow the new rectangle.
        cell = new RectF(canvas.getPhotoViewList().get(0).rect);
        ((SeekBar) main.findViewById(R.id.seekbarRoundConner)).setProgress(100);
        // Full corner rounding cuts the cell's corner away, so a point 3 pixels inside it turns
        // white.
        assertEquals(Color.WHITE, render(canvas, "border_corner").getPixel((int) cell.left + 3, (int) cell.top + 3));
        ((SeekBar) main.findViewById(R.id.seekbarPadding)).setProgress(100);
        Bitmap live = render(canvas, "border_padding");
        assertEquals(Color.WHITE, live.getPixel(w / 2 - side * 3 / 100, h / 2));

        // OK closes the panel, and the editor shows BlankFragment in the panel slot.
        click(R.id.btn_ok);
        assertTrue(panel(editor) instanceof BlankFragment);
        Bitmap kept = render(canvas, "border_ok");
        // Bitmap.sameAs compares size, config and every pixel, so OK must leave the canvas exactly
        // as the live preview drew it.
        assertTrue(kept.sameAs(live));

        click(R.id.collage_border);
        // Reopening the panel shows the values kept by OK, not the defaults.
        assertEquals(100, ((SeekBar) main.findViewById(R.id.seekbarMargin)).getProgress());
        assertEquals(100, ((SeekBar) main.findViewById(R.id.seekbarRoundConner)).getProgress());
        assertEquals(100, ((SeekBar) main.findViewById(R.id.seekbarPadding)).getProgress());
        ((SeekBar) main.findViewById(R.id.seekbarMargin)).setProgress(0);
        ((SeekBar) main.findViewById(R.id.seekbarPadding)).setProgress(0);
        // Moving two sliders changes the canvas, so the Back check below really shows a restore.
        assertFalse(render(canvas, "border_moved").sameAs(kept));
        click(R.id.btn_back);
        assertTrue(panel(editor) instanceof BlankFragment);
        // Back returns to the state kept by the last OK, not to the canvas before the first edit.
        assertTrue(render(canvas, "border_back").sameAs(kept));
    }

    /**
     * The id is looked up under the fragment's own view rather than the whole activity.
     * findViewById returns the first match, so this scoping decides which button is clicked.
     */
    private void click(Fragment fragment, int id) {
        click(fragment.requireView(), id);
    }

    /** Taps the list's item at index (its view with that id, or the item itself). */
    private void tapItem(Fragment fragment, int list, int index, int id) {
        // requireView throws if the fragment has no view yet, so the panel must already be shown.
        View root = fragment.requireView();
        // A RecyclerView only has children after a layout pass, so without this getChildAt could
        // return null.
        layout(main);
        // getChildAt counts attached children, not adapter positions. The two match only while the
        // list is scrolled to its start, and an index past the visible rows gives null.
        View item = ((RecyclerView) root.findViewById(list)).getChildAt(index);
        // An id of 0 means the row itself is clicked. Otherwise the click goes to the child view
        // with that id inside the row.
        click((id == 0 ? item : item.findViewById(id)));
    }

    /** The panel's view dropped and built again, the panel kept (as a pager does with a page it leaves); the pattern list's rows. */
    private static int patternRowsAfterRebuild(Fragment panel, int list) {
        // commitNow runs the detach at once, which destroys the panel's view but keeps the
        // fragment instance and its fields.
        panel.getParentFragmentManager().beginTransaction().detach(panel).commitNow();
        panel.getParentFragmentManager().beginTransaction().attach(panel).commitNow();
        // After the attach, the view and adapter are built again. The count shows whether the
        // rebuilt list still has every row, 14 in both uses here.
        return ((RecyclerView) panel.requireView().findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void backgroundAndOuterPreviewOkKeepsBackRestores() throws Exception {
        CollageFragment editor = openEditor();
        CollageView canvas = editor.collageView;
        // Positions in the rv_color list line up with this array. The checks below compare
        // palette[i] with the colour drawn after tapping row i.
        int[] palette = main.getResources().getIntArray(R.array.color_picker);
        // This is the canvas centre. The checks below expect it to show the background colour, so
        // no photo covers it.
        int gapX = canvas.getWidth() / 2, gapY = canvas.getHeight() / 2;
        Bitmap before = render(canvas, "background_before");
        click(R.id.collage_background);
        // Row 1 is only previewed. Back right after it must give back the untouched canvas.
        tapItem(panel(editor), R.id.rv_color, 1, 0);
        click(panel(editor), R.id.btn_back);
        assertTrue(render(canvas, "background_back_first").sameAs(before));

        click(R.id.collage_background);
        // The view is rebuilt before any tap, so the item taps below run against the rebuilt rows.
        assertEquals(14, patternRowsAfterRebuild(panel(editor), R.id.rv_background));
        tapItem(panel(editor), R.id.rv_color, 2, 0);
        assertEquals(palette[2], render(canvas, "background_color").getPixel(gapX, gapY));
        click(panel(editor), R.id.btn_ok);
        Bitmap kept = render(canvas, "background_ok");
        assertEquals(palette[2], kept.getPixel(gapX, gapY));
        click(R.id.collage_background);
        tapItem(panel(editor), R.id.rv_background, 0, R.id.imgPatternText1);
        // A pattern tapped after the kept colour changes the centre, and the Back below must undo
        // only this preview.
        assertNotEquals(palette[2], render(canvas, "background_pattern").getPixel(gapX, gapY));
        click(panel(editor), R.id.btn_back);
        assertTrue(panel(editor) instanceof BlankFragment);
        assertTrue(render(canvas, "background_back").sameAs(kept));

        click(R.id.collage_outer);
        tapItem(panel(editor), R.id.rv_background, 0, R.id.imgPatternText1);
        Bitmap pattern = render(canvas, "outer_pattern");
        // The outer panel also paints the centre, here with the first pattern instead of the kept
        // colour.
        assertNotEquals(palette[2], pattern.getPixel(gapX, gapY));
        click(panel(editor), R.id.btn_ok);
        kept = render(canvas, "outer_ok");
        assertTrue(kept.sameAs(pattern));
        click(R.id.collage_outer);
        tapItem(panel(editor), R.id.rv_color, 5, 0);
        assertEquals(palette[5], render(canvas, "outer_color").getPixel(gapX, gapY));
        click(panel(editor), R.id.btn_back);
        // Only a loose match is asserted here, because the restored pattern is drawn again and
        // sameAs would also compare resampled pixels.
        assertLooksAlike(kept, render(canvas, "outer_back"));

        // the photo's own outer: its cell around the zoomed-out photo
        RectF cell = new RectF(canvas.getPhotoViewList().get(0).rect);
        // The probe is 12 pixels below the cell's top, at its middle column. Once the photo is
        // zoomed out twice, the photo no longer covers it.
        int edgeX = (int) cell.centerX(), edgeY = (int) cell.top + 12;
        // Tapping a cell selects its photo and swaps the panel slot to the photo's
        // EditCollageFragment.
        tap(canvas, cell.centerX(), cell.centerY());
        assertTrue(panel(editor) instanceof EditCollageFragment);
        click(panel(editor), R.id.collage_zoom_out);
        click(panel(editor), R.id.collage_zoom_out);
        // The uncovered edge shows the kept background colour until the photo gets its own outer.
        assertEquals(palette[2], render(canvas, "photo_zoomed").getPixel(edgeX, edgeY));
        click(panel(editor), R.id.collage_outer);
        tapItem(panel(editor), R.id.rv_color, 1, 0);
        assertEquals(palette[1], render(canvas, "photo_outer_color").getPixel(edgeX, edgeY));
        click(panel(editor), R.id.btn_ok);
        kept = render(canvas, "photo_outer_ok");
        assertEquals(palette[1], kept.getPixel(edgeX, edgeY));
        // The photo's outer colour fills only around the photo. The cell centre still shows the
        // red photo.
        assertEquals(Color.RED, kept.getPixel((int) cell.centerX(), (int) cell.centerY()));
        // OK cleared the photo panel, so the photo is tapped again to reach its outer panel.
        tap(canvas, cell.centerX(), cell.centerY());
        click(panel(editor), R.id.collage_outer);
        tapItem(panel(editor), R.id.rv_background, 0, R.id.imgPatternText1);
        pattern = render(canvas, "photo_outer_pattern");
        assertNotEquals(palette[1], pattern.getPixel(edgeX, edgeY));
        assertEquals(Color.RED, pattern.getPixel((int) cell.centerX(), (int) cell.centerY()));
        click(panel(editor), R.id.btn_back);
        click(R.id.layout_container_collage);
        assertTrue(render(canvas, "photo_outer_back").sameAs(kept));
    }

    /** Where the sticker's bitmap point (x, y) shows on the canvas. */
    private static float[] onCanvas(Sticker sticker, float x, float y) {
        // mapPoints writes the mapped coordinates back into the same array, which then holds
        // canvas coordinates.
        float[] point = {x, y};
        sticker.matrix.mapPoints(point);
        return point;
    }

    private static StickerPageFragment page(StickerFragment stickers, int category) {
        // The pager creates pages only as it needs them, so a category that was never shown is not
        // in the list, and null comes back.
        for (Fragment f : stickers.getChildFragmentManager().getFragments()) {
            if (f instanceof StickerPageFragment && ((StickerPageFragment) f).categoryIndex == category) return (StickerPageFragment) f;
        }
        return null;
    }

    @Test
    public void stickersAddSelectMoveScaleOkKeepsBackRemovesOpacity() throws Exception {
        CollageFragment editor = openEditor();
        CollageView canvas = editor.collageView;
        Bitmap before = render(canvas, "sticker_before");

        click(R.id.collage_sticker);
        StickerFragment stickers = (StickerFragment) panel(editor);
        // Tapping the category icon at index 2 also moves the pager to page 2, as the next
        // assertion checks.
        tapItem(stickers, R.id.rv_sticker, 2, R.id.img_sticker);
        assertEquals(2, stickers.viewPager.getCurrentItem());
        StickerPageFragment page = page(stickers, 2);
        // The label holds one-based numbers: category index 2 and sticker index 5 give folder 3
        // and file 6.png.
        assertEquals("sticker/3/6.png", page.stickers.get(5).label);
        tapItem(page, R.id.rv_frame, 5, R.id.img_sticker);
        assertEquals(1, canvas.getStickerViewList().size());
        assertFalse(render(canvas, "sticker_added").sameAs(before));
        // Back removes the sticker added while the panel was open, and the canvas again matches
        // the starting render.
        click(stickers, R.id.btn_back);
        assertEquals(0, canvas.getStickerViewList().size());
        assertTrue(render(canvas, "sticker_back").sameAs(before));

        click(R.id.collage_sticker);
        stickers = (StickerFragment) panel(editor);
        page = page(stickers, 0);
        tapItem(page, R.id.rv_frame, 5, R.id.img_sticker);
        // btn_save_photo is this panel's OK: the sticker stays and the panel slot returns to
        // BlankFragment.
        click(stickers, R.id.btn_save_photo);
        assertTrue(panel(editor) instanceof BlankFragment);
        Sticker sticker = canvas.getStickerViewList().get(0);
        // Bitmap point (32, 44) is used as the sticker's centre. The colour read there is only
        // asserted to differ from the red photo beneath it.
        float[] centre = onCanvas(sticker, 32, 44);
        int green = render(canvas, "sticker_ok").getPixel((int) centre[0], (int) centre[1]);
        assertNotEquals(Color.RED, green);

        // A tap on the kept sticker selects it (index 0, isEdit) and opens the opacity panel
        // instead of the photo panel.
        tap(canvas, centre[0], centre[1]);
        assertEquals(0, canvas.getStickerViewList().selectedIndex);
        assertTrue(sticker.isEdit);
        assertTrue(panel(editor) instanceof OpacityStickerFragment);
        touch(canvas, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0);
        // A drag that starts on the sticker body moves it. The x of the same bitmap point must
        // follow the 150-pixel move to within 1 pixel.
        touch(canvas, MotionEvent.ACTION_MOVE, centre[0] + 150, centre[1] + 200, 0);
        touch(canvas, MotionEvent.ACTION_UP, centre[0] + 150, centre[1] + 200, 0);
        // Lets the posted touch handling and redraws finish before the matrix is read.
        idle(500);
        assertEquals(centre[0] + 150, onCanvas(sticker, 32, 44)[0], 1);
        centre = onCanvas(sticker, 32, 44);
        render(canvas, "sticker_moved");
        // Bitmap point (64, 64) is taken as the far corner, and its mapped x minus that of (0, 0)
        // is the on-canvas width.
        float[] corner = onCanvas(sticker, 64, 64);
        float width = corner[0] - onCanvas(sticker, 0, 0)[0];
        // The mapped corner must fall inside handleRect2, so the following drag hits that handle
        // instead of moving the body.
        assertTrue(sticker.handleRect2.contains((int) corner[0], (int) corner[1]));
        touch(canvas, MotionEvent.ACTION_DOWN, corner[0], corner[1], 0);
        touch(canvas, MotionEvent.ACTION_MOVE, corner[0] + 60, corner[1] + 60, 0);
        touch(canvas, MotionEvent.ACTION_UP, corner[0] + 60, corner[1] + 60, 0);
        idle(500);
        // Dragging the handle 60 pixels out on both axes must grow the width by more than 30%.
        assertTrue(onCanvas(sticker, 64, 64)[0] - onCanvas(sticker, 0, 0)[0] > width * 1.3f);
        centre = onCanvas(sticker, 32, 44);
        Bitmap scaledShot = render(canvas, "sticker_scaled");
        // Scaling redraws the same art, so the mapped centre keeps its colour.
        assertEquals(green, scaledShot.getPixel((int) centre[0], (int) centre[1]));

        ((SeekBar) panel(editor).requireView().findViewById(R.id.seek_bar)).setProgress(80);
        // Slider progress 80 gives the sticker's paint an alpha of 100, out of 255 for full
        // opacity.
        assertEquals(100, sticker.bitmapPaint.getAlpha());
        int faded = render(canvas, "sticker_opacity").getPixel((int) centre[0], (int) centre[1]);
        assertNotEquals(green, faded);
        // The faded pixel differs from both earlier reads, so the opacity change reached the
        // rendered canvas and not only the paint.
        assertNotEquals(scaledShot.getPixel((int) centre[0], (int) centre[1]), faded);
    }

    @Test
    public void textDialogAddsTextStickerPanelStylesItEditReopensDialog() throws Exception {
        CollageFragment editor = openEditor();
        CollageView canvas = editor.collageView;
        Bitmap before = render(canvas, "text_before");

        click(R.id.collage_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the field empty, Add shows the blank-text toast and keeps the dialog open.
        click(dialog.findViewById(R.id.tv_add_text));
        assertEquals(main.getString(R.string.text_cannot_blank), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.ed_add)).setText("Hello");
        click(dialog.findViewById(R.id.tv_add_text));
        assertFalse(dialog.isShowing());
        // The text sticker is the only sticker, so it sits at index 0.
        TextSticker sticker = (TextSticker) canvas.getStickerViewList().get(0);
        assertEquals("Hello", sticker.text);
        Bitmap shot = render(canvas, "text_added");
        assertFalse(shot.sameAs(before));

        // The middle of the sticker's own bitmap, mapped to the canvas, is a point that surely
        // hits the sticker.
        float[] centre = onCanvas(sticker, sticker.bitmap.getWidth() / 2f, sticker.bitmap.getHeight() / 2f);
        tap(canvas, centre[0], centre[1]);
        TextFragment text = (TextFragment) panel(editor);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 0 finds the font page.
        Fragment fonts = text.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPagerTextCollage + ":0");
        tapItem(fonts, R.id.shell_font_list, 3, 0);
        assertNotEquals(Typeface.DEFAULT, sticker.paint.getTypeface());
        // The receiver shot is evaluated before the assignment, so the old render is compared with
        // the new one, and shot is left holding the newest render.
        assertFalse(shot.sameAs(shot = render(canvas, "text_font")));

        // The second tab of the text panel shows the settings page at pager position 1.
        click(text.tabs.tabsContainer.getChildAt(1));
        Fragment setting = text.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPagerTextCollage + ":1");
        assertEquals(14, patternRowsAfterRebuild(setting, R.id.rvTextPattern));
        tapItem(setting, R.id.rvTextColor, 7, 0);
        // Colour row 7 sets the paint to palette entry 7, using the same colour array as the
        // background panel.
        assertEquals(main.getResources().getIntArray(R.array.color_picker)[7], sticker.paint.getColor());
        assertFalse(shot.sameAs(shot = render(canvas, "text_color")));
        tapItem(setting, R.id.rvTextPattern, 0, R.id.imgPatternText1);
        // A pattern row replaces the flat colour with a BitmapShader on the paint.
        assertTrue(sticker.paint.getShader() instanceof BitmapShader);
        assertFalse(shot.sameAs(shot = render(canvas, "text_pattern")));
        int width = sticker.bitmap.getWidth();
        ((SeekBar) setting.requireView().findViewById(R.id.seekbarTextPadding)).setProgress(30);
        // Padding 30 is added on both sides, so a 200-pixel-wide sticker bitmap grows to 260.
        assertEquals(width + 60, sticker.bitmap.getWidth());
        assertFalse(shot.sameAs(render(canvas, "text_padding")));

        // handleRect3 is the edit handle. Tapping it reopens the text dialog filled with the
        // current text.
        tap(canvas, sticker.handleRect3.exactCenterX(), sticker.handleRect3.exactCenterY());
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hello", ((EditText) dialog.findViewById(R.id.ed_add)).getText().toString());
        ((EditText) dialog.findViewById(R.id.ed_add)).setText("Bye");
        click(dialog.findViewById(R.id.tv_add_text));
        // Confirming edits the same sticker object instead of adding a new one.
        assertEquals("Bye", sticker.text);
        render(canvas, "text_edited");
    }
}
