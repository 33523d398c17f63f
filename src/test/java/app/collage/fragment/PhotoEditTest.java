/*
 * Drives the filter, adjust and crop screens for the first photo of an editor opened either from
 * Collage or from the photo book's first Frame. Each test selects the first cell's photo to get
 * the edit panel, opens a screen from it, and compares the screen's image with the cell's bitmap
 * at pixel (6, 6). done() clicks a screen's confirm button and waits until the cell holds a new
 * bitmap object and the editor is shown again. Cancel and Back paths must leave the cell's bitmap
 * untouched, checked by identity.
 */
package app.collage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavan.photobook.activity.AppRun;
import com.dallavan.photobook.activity.MainActivity;
import com.photoframe.photocollage.photobook.R;

import org.junit.Test;

/** Filter, adjust and crop of a photo selected in the editor, reached from the app's start. */
public class PhotoEditTest extends AppRun {
    /**
     * Set by openEditor, and read by done and every shown(main) call after it.
     */
    private MainActivity main;

    /** Two photos in the media store; from the start, Home's button (collage, or photo book's first frame), both photos, Next. */
    private CollageFragment openEditor(int homeButton) throws Exception {
        // Two 100 by 100 photos in different flat colours, so a filter or adjust change is seen at
        // any pixel.
        photo("DCIM/photo0.png", 0xFF4080C0, 0, 100, 100);
        photo("DCIM/photo1.png", 0xFF806040, 1, 100, 100);
        main = home();
        if (homeButton == R.id.rl_collage) {
            return openCollage(main, 0, 1);
        }
        ImageSelectFragment picker = openFrame(main, 0, 0);
        tapCell(picker, 0);
        tapCell(picker, 1);
        // The book route needs Next after both photos, as Frame is the tab that takes two.
        click(picker.getView(), R.id.iv_next);
        return editor(main);
    }

    /** Taps the middle of the first cell, which selects its photo and shows the edit panel. */
    private View selectFirstPhoto(CollageFragment editor) {
        // The tap lands in the first photo's view. The panel slot then holds the photo's edit
        // panel, whose view is returned.
        tap(editor.collageView, editor.collageView.getPhotoViewList().get(0));
        return panel(editor).getView();
    }

    private static Bitmap cell(CollageFragment editor) {
        return editor.collageView.getPhotoViewList().get(0).bitmap;
    }

    private static int shown(ImageView view) {
        // Reads pixel (6, 6) of the view's bitmap. The cast throws if the drawable is not a
        // BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(6, 6);
    }

    /** Clicks done and lets the screen's result reach the cell and the screen close. */
    private Bitmap done(View button, CollageFragment editor) throws InterruptedException {
        Bitmap old = cell(editor);
        button.performClick();
        // Waits for the reference to change, not the pixels, so the screen must hand back a new
        // bitmap object.
        until(() -> cell(editor) != old);
        // Gives the screen time to close, so the editor is the shown fragment again.
        idle(1000);
        assertSame(editor, shown(main));
        return cell(editor);
    }

    @Test
    public void filterPutsTheFilteredPhotoIntoTheCell() throws Exception {
        CollageFragment editor = openEditor(R.id.rl_collage);
        View panel = selectFirstPhoto(editor);
        Bitmap before = cell(editor);
        click(panel.findViewById(R.id.collage_filter));
        // The filter screen opens with the cell's own photo.
        assertEquals(before.getPixel(6, 6), shown(shown(main).getView().findViewById(R.id.filter_image)));
        click(shown(main).getView().findViewById(R.id.filter_back));
        assertSame(editor, shown(main));
        // Back from the filter screen keeps the very same bitmap object in the cell.
        assertSame(before, cell(editor));

        click(panel.findViewById(R.id.collage_filter));
        View screen = shown(main).getView();
        ((ViewGroup) screen.findViewById(R.id.filter_row)).getChildAt(3).performClick();
        int filtered = shown(screen.findViewById(R.id.filter_image));
        assertNotEquals(before.getPixel(6, 6), filtered);
        assertEquals(filtered, done(screen.findViewById(R.id.filter_done), editor).getPixel(6, 6));
    }

    @Test
    public void adjustPutsTheKeptValuesIntoTheCell() throws Exception {
        CollageFragment editor = openEditor(R.id.rl_photo_book);
        View panel = selectFirstPhoto(editor);
        int original = cell(editor).getPixel(6, 6);
        click(panel.findViewById(R.id.ln_adjust));
        AdjustFragment adjust = (AdjustFragment) shown(main);
        View screen = adjust.getView();
        // The adjust screen starts from the cell's photo, not from the filtered or stored one.
        assertEquals(original, shown(adjust.gpuImageView));
        int[] tools = {R.id.adjust_brightness, R.id.adjust_contrast, R.id.adjust_hue, R.id.adjust_tone,
                R.id.adjust_warmth, R.id.adjust_fade, R.id.adjust_vignette};
        // The Cancel pass runs before the Accept pass, so the Accept pass adds every tool's change
        // onto the image kept after the cancels.
        for (int button : new int[]{R.id.img_cancel, R.id.img_accept}) {
            for (int tool : tools) {
                int kept = shown(adjust.gpuImageView);
                screen.findViewById(tool).performClick();
                // warmth's slider ends at 50, its neutral value
                adjust.seekBar.setProgress(tool == R.id.adjust_warmth ? 10 : 90);
                int moved = shown(adjust.gpuImageView);
                assertNotEquals(kept, moved);
                screen.findViewById(button).performClick();
                // Cancel brings the image back to what it was before the tool, while Accept keeps
                // the moved value.
                assertEquals(button == R.id.img_cancel ? kept : moved, shown(adjust.gpuImageView));
            }
        }
        int adjusted = shown(adjust.gpuImageView);

        View compare = screen.findViewById(R.id.img_original_adjust);
        touch(compare, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // Holding the compare button shows the original image view in place of the adjusted one.
        assertTrue(adjust.originalGpuImageView.getVisibility() == View.VISIBLE && adjust.gpuImageView.getVisibility() != View.VISIBLE);
        assertEquals(original, shown(adjust.originalGpuImageView));
        // Releasing it swaps back. The last argument sets the event time, 500 after the press.
        touch(compare, MotionEvent.ACTION_UP, 1, 1, 500);
        assertTrue(adjust.gpuImageView.getVisibility() == View.VISIBLE && adjust.originalGpuImageView.getVisibility() != View.VISIBLE);

        assertEquals(adjusted, done(screen.findViewById(R.id.tv_done), editor).getPixel(6, 6));
    }

    @Test
    public void cropPutsTheCropAtTheLabelledRatioIntoTheCell() throws Exception {
        CollageFragment editor = openEditor(R.id.rl_photo_book);
        View panel = selectFirstPhoto(editor);
        // Each pass crops the current cell, so before is the previous pass's result rather than
        // the photo as picked.
        for (int ratio : new int[]{R.id.ln_default, R.id.ln_crop_one, R.id.ln_crop_two, R.id.ln_crop_three, R.id.ln_four}) {
            Bitmap before = cell(editor);
            click(panel.findViewById(R.id.ln_crop_photo));
            View screen = shown(main).getView();
            ViewGroup button = screen.findViewById(ratio);
            button.performClick();
            // The button's first child holds its label, and a ratio label splits on ":" into two
            // numbers.
            String[] label = ((TextView) button.getChildAt(0)).getText().toString().split(":");
            Bitmap crop = done(screen.findViewById(R.id.tv_done_crop), editor);
            if (label.length == 2) {
                assertNotSame(before, crop);
                float wide = Float.parseFloat(label[0]), high = Float.parseFloat(label[1]);
                // A label "16:9" gives 1.778, and the crop's width over height must be within 0.02
                // of it.
                assertEquals(wide / high, crop.getWidth() / (float) crop.getHeight(), 0.02f);
                // The crop keeps either the full width or the full height of the bitmap it was cut
                // from.
                assertTrue(crop.getWidth() == before.getWidth() || crop.getHeight() == before.getHeight());
            } else {
                // free and fit keep the whole photo while the frame is not dragged
                assertEquals(before.getWidth() + "x" + before.getHeight(), crop.getWidth() + "x" + crop.getHeight());
            }
        }
        // 80 by 45 is a 16:9 shape, the cell the loop's last ratio leaves behind.
        assertEquals("80x45", cell(editor).getWidth() + "x" + cell(editor).getHeight());
    }
}
