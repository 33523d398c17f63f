package app.ui.adapter;

import app.frame.model.PictureInfo;
import c.d.a.m.a_2;
import c.d.a.q.d_2;
import c.d.a.q.h.h;

/**
 * Sets loadFailed on its photo when a load fails. The adapter argument is not stored.
 */
public class ImageLoadListener implements d_2 {
    public final PictureInfo photoItem;

    public ImageLoadListener(PhotoSelectAdapter adapter, PictureInfo photoItem) {
        this.photoItem = photoItem;
    }

    @Override
    public boolean a(Object resource, Object model, h target, a_2 dataSource, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean b(c.d.a.m.v.r e, Object model, h target, boolean isFirstResource) {
        photoItem.loadFailed = true;
        return false;
    }
}
