/*
 * Feeds a ViewPager exactly one page: a j view into which Glide loads imageUrl as a bitmap,
 * center-cropped with 10-pixel rounded corners. The view itself serves as the page key, added to
 * the container in instantiateItem and removed again in destroyItem.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import c.f.a.a.j;

public class ImagePagerAdapter extends PagerAdapter {
    public Context context;
    public String imageUrl;
    public RequestOptions requestOptions;

    public ImagePagerAdapter(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
        requestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(10));
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the same view it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view and Glide request are made each time the pager instantiates the page, using
        // the adapter's context for Glide and the container's for the view.
        j zoomImageView = new j(container.getContext());
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.load(imageUrl);
        requestBuilder.apply(requestOptions).into(zoomImageView);
        container.addView(zoomImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return zoomImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
