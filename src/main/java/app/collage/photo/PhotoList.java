/*
 * An ArrayList of collage cells that adds hit-testing and the freeing of their photos.
 */
package app.collage.photo;

import android.view.MotionEvent;

import com.lib.collageview.CollageView;

import java.util.ArrayList;

/**
 * The collage's cells, in slot order.
 */
public class PhotoList extends ArrayList<PhotoItem> {
    /** -1 means no photo is selected. */
    public int selectedIndex = -1;
    public float maxWidth;
    public final CollageView collageView;

    public PhotoList(CollageView collageView) {
        this.collageView = collageView;
    }

    /** The topmost cell under the first pointer, or -1. */
    public int findTouchedIndex(MotionEvent e) {
        // Searching from the end makes the last-added cell win where cells overlap; only the first
        // pointer is tested.
        for (int i = size() - 1; i >= 0; i--) {
            if (get(i).contains(e.getX(0), e.getY(0))) {
                return i;
            }
        }
        return -1;
    }

    /** Frees the cells' photos. */
    public void release() {
        for (PhotoItem item : this) {
            if (item.bitmap != null && !item.bitmap.isRecycled()) {
                item.bitmap.recycle();
            }
            // The cells stay in the list; only their bitmaps are recycled and cleared, so
            // PhotoItem.draw skips them afterwards.
            item.bitmap = null;
        }
    }
}
