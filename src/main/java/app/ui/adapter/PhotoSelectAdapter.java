/*
 * Shows gallery photos to pick from, loading each thumbnail through Glide. Photos whose sortIndex
 * is above zero carry a visible count badge and background. Each load gets an ImageLoadListener
 * that marks the photo as checked if loading fails. Taps that ClickGuard does not report as double
 * clicks go to the listener, which must be an ImageSelectFragment, with the row's view and
 * position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ClickGuard;
import app.collage.fragment.ImageSelectFragment;
import app.frame.model.PictureInfo;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.photoframe.photocollage.photobook.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter {
    public Context context = null;
    public List<PictureInfo> photos;
    public PhotoPickListener listener;
    public RequestOptions requestOptions;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_image, parent, false);
        return new PhotoHolder(itemView);
    }

    public PhotoSelectAdapter(Context context, List<PictureInfo> photos, PhotoPickListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
        // Thumbnails are decoded at 300 by 300 and center-cropped. A placeholder drawable shows
        // while loading and a no-image drawable shows on failure.
        requestOptions = new RequestOptions()
                .centerCrop()
                .override(300, 300)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_no_image);;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        PhotoHolder holder = (PhotoHolder) viewHolder;
        TextView textView;
        PictureInfo photoItem = photos.get(position);
        
        int i;
        // A positive sortIndex is shown as the badge text; for example, 3 displays "3". Zero or
        // less hides the badge.
        if (photoItem.sortIndex > 0) {
            holder.countLabel.setText("" + photoItem.sortIndex);
            textView = holder.countLabel;
            i = 0;
        } else {
            textView = holder.countLabel;
            // Visibility values: 0 is View.VISIBLE and 8 is View.GONE.
            i = 8;
        }
        textView.setVisibility(i);
        // The badge background always shares the label's visibility.
        holder.background.setVisibility(i);
        RequestBuilder request = com.bumptech.glide.Glide.with(context)
                .load(photoItem.imagePath)
                .apply(requestOptions);
        // A new listener is made for each bind, tied to the photo at this position, so a failed
        // load marks the right item.
        ImageLoadListener loadListener = new ImageLoadListener(this, photoItem);
        request.addListener(loadListener);
        request.into(holder.photo);
        holder.clickArea.setOnClickListener(view -> {
            // Taps that ClickGuard.isDoubleClick reports as a double click are dropped before
            // reaching the fragment.
            if (ClickGuard.isDoubleClick()) return;
            ((ImageSelectFragment) listener).onItemClick(holder.itemView, position);
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public View clickArea;
        public TextView countLabel;
        public ImageView photo;
        public ImageView background;

        public PhotoHolder(@NonNull View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.img_picked);
            countLabel = (TextView) itemView.findViewById(R.id.text_count);
            clickArea = itemView.findViewById(R.id.clickable_view);
            background = (ImageView) itemView.findViewById(R.id.ln_bg);
        }
    }

    public interface PhotoPickListener {
        void onItemClick(View view, int who);
    }
}
