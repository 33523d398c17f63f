/*
 * Shows saved PhotoData entries as rounded, center-cropped thumbnails, each loaded by Glide as a
 * bitmap from the string getTitle returns. The badge in each row is hidden on every bind. A tap on
 * a row calls onItemClick, which reads the entry from the listener fragment's own frames list. It
 * then runs AppUtils.prepare with the delay from AdTiming.getAdDelay and adds a PreviewFragment
 * through that fragment.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import base.util.AppUtils;

import app.collage.fragment.PreviewFragment;
import app.collage.fragment.SavedPhotoListFragment;
import app.common.AdTiming;
import app.frame.model.PhotoData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.photoframe.photocollage.photobook.R;

import java.util.List;

public class FrameTemplateAdapter extends RecyclerView.Adapter {

    public OnFrameSelectListener listener;
    public Context context;
    public List<PhotoData> items;
    public RequestOptions requestOptions;

    public FrameTemplateAdapter(Context context, List<PhotoData> items) {
        this.context = context;
        this.items = items;
        // Thumbnails are center-cropped and then given 10-pixel rounded corners, in that order.
        requestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(10));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_frame_photo, parent, false);
        return new FrameTemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FrameTemplateViewHolder holder = (FrameTemplateViewHolder) viewHolder;
        PhotoData item = items.get(position);
        item.getTitle();
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.load(item.getTitle());
        requestBuilder.apply(requestOptions).into(holder.imageView);

        // The lambda keeps the bind-time position, which onItemClick uses to index the fragment's
        // frames rather than items, so both lists must line up.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
        // The badge is hidden for every row, so recycled holders never show it.
        holder.selectedBadge.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * listener must be a SavedPhotoListFragment, or the cast throws ClassCastException. The preview
     * gets the item at pos, start index 0 and the item's count.
     */
    public void onItemClick(int pos, View view) {
        SavedPhotoListFragment fragment = (SavedPhotoListFragment) listener;
        PhotoData item = fragment.frames.get(pos);
        AppUtils.prepare(AdTiming.getAdDelay(fragment.requireContext()));
        fragment.addFragment(PreviewFragment.newInstance(item, 0, item.getScale()));
    }

    /**
     * Being a static nested class, the holder keeps no reference to the adapter.
     */
    public static class FrameTemplateViewHolder extends RecyclerView.ViewHolder {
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
