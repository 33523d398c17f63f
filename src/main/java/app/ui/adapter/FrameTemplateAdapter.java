package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import b.v.j0;

import app.collage.fragment.FrameCollageFragment2;
import app.collage.fragment.PreviewFragment;
import app.common.AdTiming;
import app.frame.model.PhotoData;

import c.d.a.b_2;
import c.d.a.h;
import c.d.a.m.x.c.i;
import c.d.a.m.x.c.y;
import c.d.a.q.e;

import com.photoframe.photocollage.photobook.R;

import java.util.List;

/**
 * Thumbnails come from PhotoData.getTitle(), which is passed to the loader as the image source.
 */
public class FrameTemplateAdapter extends RecyclerView.e {

    public OnFrameSelectListener listener;
    public Context context;
    public List<PhotoData> items;
    public e requestOptions;

    public FrameTemplateAdapter(Context context, List<PhotoData> items) {
        this.context = context;
        this.items = items;
        requestOptions = new e()
                .w(new i(), new y(10));
    }

    @Override
    public RecyclerView.a0 f(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_frame_photo, parent, false);
        return new FrameTemplateViewHolder(view);
    }

    @Override
    public void e(RecyclerView.a0 viewHolder, int position) {
        FrameTemplateViewHolder holder = (FrameTemplateViewHolder) viewHolder;
        PhotoData item = items.get(position);
        item.getTitle();
        h<Bitmap> requestBuilder = b_2.d(context).i();
        requestBuilder.D(item.getTitle());
        requestBuilder.b(requestOptions).B(holder.imageView);

        // The click uses the position captured at bind time. That index is looked up in the
        // fragment's photos list, not in items, so the two lists must stay in the same order.
        holder.b_4.setOnClickListener(v -> onItemClick(position, v));
        // The badge is hidden on every bind, whatever the item.
        holder.selectedBadge.setVisibility(View.GONE);
    }

    @Override
    public int a() {
        return items.size();
    }

    /**
     * listener must be a FrameCollageFragment2, or the cast throws ClassCastException. The preview
     * gets the item at pos, start index 0 and the item's count.
     */
    public void onItemClick(int pos, View view) {
        FrameCollageFragment2 fragment = (FrameCollageFragment2) listener;
        PhotoData item = fragment.photos.get(pos);
        j0.Q0(AdTiming.from(fragment.a0()));
        fragment.replaceFragment(PreviewFragment.newInstance(item, 0, item.getCount()));
    }

    public static class FrameTemplateViewHolder extends RecyclerView.a0 {
        public ImageView imageView;
        public ConstraintLayout selectedBadge;

        public FrameTemplateViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.im_frame);
            selectedBadge = itemView.findViewById(R.id.ct_hot);
        }
    }

    public interface OnFrameSelectListener {

    }
}
