/*
 * Listens to Glide loads of picker thumbnails. When a load fails, it sets the photo's checked flag
 * to true. Both callbacks return false, so Glide still updates the target itself, showing the
 * loaded image or the error drawable.
 */
package app.ui.adapter;

import app.frame.model.PictureInfo;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener {
    public final PictureInfo photoItem;

    public ImageLoadListener(PhotoSelectAdapter adapter, PictureInfo photoItem) {
        this.photoItem = photoItem;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, Target target, boolean isFirstResource) {
        photoItem.checked = true;
        return false;
    }
}
