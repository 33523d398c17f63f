/*
 * Shows up to four photo cells on a home screen, one of which is an "add" cell. The add cell is a
 * PhotoData whose title is null. Binding position 0 inserts that placeholder once into the items
 * list, changing it in place. Taps go through onItemClick, which needs the listener to be a
 * HomeFragment. It opens a frame picker for the add cell or a preview of the tapped photo, and
 * calls AppUtils.prepare with the AdTiming delay before either one.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.util.AppUtils;

import app.collage.fragment.BaseFragment;
import app.collage.fragment.FrameTabsFragment;
import app.collage.fragment.HomeFragment;
import app.collage.fragment.PreviewFragment;
import app.common.AdTiming;
import app.frame.model.PhotoData;

import com.photoframe.photocollage.photobook.R;

import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter {
    public GridItemListener listener = null;
    public Context context = null;
    public List<PhotoData> items;
    public com.bumptech.glide.request.RequestOptions options;

    /**
     * The cell is looked up in the fragment's photoItems, not in items, so index i must refer to
     * the same entry in both lists.
     */
    public void onItemClick(int i, View view) {
        BaseFragment fragment;
        HomeFragment fragment2 = (HomeFragment) listener;
        // A null title marks the add cell, which starts the frame picker instead of a preview.
        if (fragment2.photoItems.get(i).getTitle() == null) {
            AppUtils.prepare(AdTiming.getAdDelay(fragment2.requireContext()));
            fragment = FrameTabsFragment.newInstance(fragment2.dateChanged);
        } else {
            AppUtils.prepare(AdTiming.getAdDelay(fragment2.requireContext()));
            fragment = PreviewFragment.newInstance(fragment2.photoItems.get(i), 0, fragment2.photoItems.get(i).getScale());
        }
        fragment2.addFragment(fragment);
    }

    public PhotoGridAdapter(Context context2, List<PhotoData> items2) {
        this.context = context2;
        this.items = items2;
        // Each thumbnail is center-cropped and then given corners rounded with a radius of 15
        // pixels.
        this.options = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(15));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image, viewGroup, false);
        return new ImageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        ImageHolder imageHolder = (ImageHolder) viewHolder;
        // Binding the first cell inserts an empty placeholder item (the "add" cell) once.
        boolean hasAddCell = false;
        // The scan runs on every bind and covers the whole list, because the placeholder may sit
        // at index 3 or at the end.
        for (PhotoData item : this.items) {
            hasAddCell |= item.getTitle() == null;
        }
        if (i == 0 && !hasAddCell) {
            // For example, [A, B, C, D, E] becomes [A, B, C, P, D, E], so the placeholder P shows
            // as the fourth of the 4 cells.
            if (this.items.isEmpty() || this.items.size() == 1 || this.items.size() == 2 || this.items.size() == 3) {
                this.items.add(new PhotoData());
            } else {
                this.items.add(3, new PhotoData());
            }
        }
        // Keeps items.get in range. With an empty list, getItemCount still reports one cell, and
        // the placeholder inserted above fills it.
        if (i < this.items.size()) {
            PhotoData photoData = items.get(i);
            if (photoData.getTitle() == null) {
                imageHolder.addIcon.setVisibility(View.VISIBLE);
                imageHolder.photo.setImageResource(R.drawable.bg_add_image);
            } else {
                imageHolder.addIcon.setVisibility(View.GONE);
                com.bumptech.glide.Glide.with(this.context)
                        .load(photoData.getTitle())
                        .apply(this.options)
                        .into(imageHolder.photo);
            }
        }
        // The listener captures i at bind time, so onItemClick receives the position the cell had
        // when it was last bound.
        imageHolder.itemView.setOnClickListener(view -> {
            onItemClick(i, view);
        });
    }

    @Override
    public int getItemCount() {
        // The count is capped at four. For example, six photos plus the placeholder at index 3
        // show photos 0 to 2 and the add cell. An empty list reports one cell so that position 0
        // is bound and the placeholder gets inserted.
        if (this.items.size() > 4) {
            return 4;
        }
        if (this.items.isEmpty()) {
            return 1;
        }
        return this.items.size();
    }

    public interface GridItemListener {
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView addIcon;
        public ImageView photo;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            this.photo = itemView.findViewById(R.id.im_my_photo);
            this.addIcon = itemView.findViewById(R.id.ic_add);
        }
    }
}
