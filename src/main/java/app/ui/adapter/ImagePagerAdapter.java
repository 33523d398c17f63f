package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import b.y.a.a_2;

import c.d.a.b_2;
import c.d.a.h;
import c.d.a.m.x.c.i;
import c.d.a.m.x.c.y;
import c.d.a.q.e;
import c.f.a.a.j;

/**
 * Shows the single imageUrl in one j view. The view returned by f is also the key object that g
 * and b receive.
 */
public class ImagePagerAdapter extends a_2 {
    public Context context;
    public String imageUrl;
    public e requestOptions;

    public ImagePagerAdapter(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
        // Built once and reused for every load instead of per page.
        requestOptions = new e()
                .w(new i(), new y(10));
    }

    @Override
    public int d() {
        return 1;
    }

    @Override
    public boolean g(View view, Object object) {
        // f returns the view itself as the key, so an identity check is enough to match them.
        return view == object;
    }

    @Override
    public Object f(ViewGroup container, int position) {
        j zoomImageView = new j(container.getContext());
        h<Bitmap> requestBuilder = b_2.d(context).i();
        requestBuilder.D(imageUrl);
        requestBuilder.b(requestOptions).B(zoomImageView);
        // Added at full width and height; b removes this same object later.
        container.addView(zoomImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return zoomImageView;
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
