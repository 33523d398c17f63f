/*
 * Turns a long press on a collage photo into a drag shadow. It finds the photo under the finger,
 * marks it selected, turns off moving on the collage view, and loads that photo's bitmap into the
 * view's ShadowDrawer. The bitmap is scaled to fit the photo's cell and centred on the press
 * point. The drawer is created on first use and reused on later presses, and invalidating the view
 * triggers the redraw that shows it. A press with no photo list or no hit changes nothing. A hit
 * whose item or bitmap is null still updates the selection, but it stops before moving is turned
 * off.
 */
package app.collage;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.collage.photo.PhotoItem;
import app.collage.photo.PhotoList;
import app.collage.photo.ShadowDrawer;

import com.lib.collageview.CollageView;

public class CollageGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final CollageView collageView;

    public CollageGestureListener(final CollageView collageView) {
        this.collageView = collageView;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        Log.d(CollageView.TAG,"onLongPress onLongPress --");
        PhotoList photoList = collageView.photoList;
        if(photoList==null)return;
        int touchedIdx = photoList.findTouchedIndex(e);
        Log.d(CollageView.TAG,"touchedIdx="+touchedIdx);
        // findTouchedIndex returns -1 when no photo is under the press. The selection changes only
        // on a real hit.
        if (touchedIdx != -1) {
            photoList.selectedIndex = touchedIdx;

            PhotoItem photoItem = photoList.get(touchedIdx);

            if (photoItem==null) {
                return;
            }
            Bitmap bitmap= photoItem.bitmap;
            if(bitmap==null) return;
            collageView.moveEnabled = false;

            // The drawer is built once, with an empty listener, and kept on the view, so later
            // long presses only refill its fields.
            if (collageView.shadowDrawer == null) {
                collageView.shadowDrawer = new ShadowDrawer(collageView);
                collageView.shadowDrawer.listener = new ShadowDrawer.ShadowListener() {
                };
            }

            ShadowDrawer shadowDrawer = collageView.shadowDrawer;
            // This is a copy, so later edits to the shadow's rect do not alter the photo item's
            // own rect.
            shadowDrawer.rect = new RectF(photoItem.rect);

            // These are the coordinates of the first pointer in the event, relative to the view.
            float x = e.getX(0);
            float y = e.getY(0);
            shadowDrawer.matrix.reset();
            shadowDrawer.bitmap = bitmap;
            Log.d("b","rect="+shadowDrawer.rect);
            // fit the bitmap inside the rect, keeping its aspect ratio
            float scale = shadowDrawer.rect.width() / shadowDrawer.bitmap.getWidth();
            // The smaller of the two ratios wins. For a 200x100 rect and a 400x400 bitmap, the
            // ratios are 0.5 and 0.25, so the scale is 0.25, the drawn size is 100x100, and
            // halfWidth and halfHeight are both 50.
            if (scale > shadowDrawer.rect.height() / shadowDrawer.bitmap.getHeight()) {
                scale = shadowDrawer.rect.height() / shadowDrawer.bitmap.getHeight();
            }
            shadowDrawer.halfWidth = shadowDrawer.bitmap.getWidth() * scale / 2.0F;
            shadowDrawer.halfHeight = shadowDrawer.bitmap.getHeight() * scale / 2.0F;
            // center the shadow on the touch point
            shadowDrawer.left = x - shadowDrawer.halfWidth;
            shadowDrawer.top = y - shadowDrawer.halfHeight;
            // The scale is set first and the translation is posted after it, so the offset stays
            // in view pixels and is not itself scaled.
            shadowDrawer.matrix.setScale(scale, scale);
            shadowDrawer.matrix.postTranslate(shadowDrawer.left, shadowDrawer.top);
            Log.d(CollageView.TAG,"start draw shadow");
            collageView.invalidate();
        }else{
            return;
        }
    }}
