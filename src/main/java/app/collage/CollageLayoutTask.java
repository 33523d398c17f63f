/*
 * Lays out the collage for the view's current size and is run as a Runnable. For collage type 19,
 * it sets the draw bounds to the whole view and calls updateLayout directly. For other types, it
 * needs a shape: it rebuilds the photo list with one PhotoItem per shape path. Each item keeps the
 * path in shape units and a display copy scaled to view pixels. The widest item rect is stored as
 * maxWidth before updateLayout. In every case, it then notifies the surface listener and enables
 * drawing.
 */
package app.collage;

import android.graphics.Matrix;
import android.graphics.Path;
import android.util.Log;

import app.collage.photo.PhotoItem;
import app.collage.photo.PhotoList;
import app.collage.shape.PathBuilder;

import com.lib.collageview.CollageView;

public class CollageLayoutTask implements Runnable {
    public final CollageView collageView;

    public CollageLayoutTask(final CollageView collageView) {
        this.collageView = collageView;
    }

    @Override
    public void run() {
        CollageView cv = collageView;

        // Type 19 skips the shape paths entirely and uses only the view's bounds.
        if(cv.collageType ==19){
            cv.setDrawBounds(0,0,cv.getWidth(),collageView.getHeight());
            collageView.updateLayout();
        }else {
            int viewWidth = cv.getWidth();
            int viewHeight = collageView.getHeight();

            // With no shape and a type other than 19, no items are built and updateLayout is not
            // called, but the listener is still notified below.
            if (cv.shape != null) {
                cv.pathCount = cv.shape.pathCount;
                //将路径缩放到当前控件尺寸
                float sw = viewWidth / (cv.shape.width);
                // The x and y factors are separate, so paths can stretch unevenly. For example, a
                // 100x100 shape in an 800x600 view gives sw 8 and sh 6.
                float sh = viewHeight / (cv.shape.height);
                android.graphics.Matrix matrix = new android.graphics.Matrix();
                matrix.setScale(sw, sh);

                cv.setDrawBounds(0,0,viewWidth,viewHeight);
                if(cv.photoList==null)
                    cv.photoList = new PhotoList(cv);
                // Clearing first means running the task again after a resize replaces the items
                // instead of adding duplicates.
                cv.photoList.clear();
                PhotoItem photoItem;
                //测试最大宽度
                float maxWidth = 0;
                for (int i = 0; i < cv.pathCount; i++) {
                    photoItem = new PhotoItem(cv,i);
                    photoItem.collageView = cv;
                    Path prop0 = PathBuilder.toPath(cv.shape.paths.get(i));
                    // The item gets its own copy of the built path, not the object returned by
                    // PathBuilder.
                    Path prop =new Path(prop0);
                    //分别保存原始路径和变换后路径
                    photoItem.setOriginalPath(prop);
                    // The transform is applied to a second copy, so the original path stays in
                    // shape units while the display path is in view pixels.
                    Path p = new Path(prop);
                    p.transform(matrix);
                    photoItem.setDisplayPath(p);
                    cv.photoList.add(photoItem);
                    // This tracks the widest item rect across all paths, which is later exposed as
                    // photoList.maxWidth.
                    if(maxWidth<photoItem.rect.width()) {
                        maxWidth=photoItem.rect.width();
                    }
                }
                Log.d(CollageView.TAG,"maxWidth="+maxWidth);

                cv.photoList.maxWidth =maxWidth;
                cv.updateLayout();
            }
        }

        // The listener runs after the layout on both branches, so it sees the updated bounds and
        // items.
        if(collageView.surfaceListener!=null){
            collageView.surfaceListener.onSurfaceChanged();
        }

        // Turning off willNotDraw makes the view's onDraw run on the next redraw.
        collageView.setWillNotDraw(false);
    }
}
