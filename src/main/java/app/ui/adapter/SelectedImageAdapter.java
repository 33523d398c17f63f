/*
 * Shows a fixed row of slotCount picture slots for the photos chosen so far; a null entry is an
 * empty slot drawn with a gray placeholder. selectedIndex marks the slot that the next addItem
 * fills, and addItem then moves it to the next empty slot, wrapping past the end. Tapping a slot
 * selects it. A slot's clear button empties it, selects it and lowers the ImageSelectFragment's
 * pendingCount, stopping at zero. A filled slot whose file no longer exists cannot be selected or
 * cleared and shows a short toast instead.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.fragment.ImageSelectFragment;
import app.frame.model.PictureInfo;

import base.util.AppUtils;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.photoframe.photocollage.photobook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectedImageAdapter extends RecyclerView.Adapter {
    public Activity activity = null;
    /**
     * Holds exactly slotCount entries after construction. Later changes only set entries, never
     * add or remove them, so slot indexes stay valid.
     */
    public List<PictureInfo> items = new ArrayList<>();
    public SelectionListener listener;
    /**
     * The slot the next addItem writes into; it also gets the border when drawn.
     */
    public int selectedIndex = 0;
    public final int slotCount;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_image, null, false);
        return new SelectedHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        SelectedHolder holder = (SelectedHolder) viewHolder;
        if (items.get(holder.getAdapterPosition()) != null) {
            PictureInfo pictureInfo = items.get(holder.getAdapterPosition());

            // The path is checked on disk before loading, so a deleted file shows the rounded
            // fallback drawable instead of a Glide error.
            if (pictureInfo.imagePath != null) {
                File file = new File(pictureInfo.imagePath);
                if (!file.exists()) {
                    holder.preview.setImageResource(R.drawable.roundedview);

                } else {
                    AppUtils.checkNotNull(activity,
                            "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                    RequestManager requestManager = com.bumptech.glide.Glide.with(activity);
                    File imageFile = new File(items.get(holder.getAdapterPosition()).imagePath);
                    RequestBuilder builder = requestManager.asDrawable();
                    builder.load(imageFile);
                    // The memory cache is skipped, so each bind decodes again.
                    // DiskCacheStrategy.ALL keeps both the source data and the transformed data on
                    // disk. The image is center-cropped and given corners with a radius of 5.
                    com.bumptech.glide.request.BaseRequestOptions request = builder.apply(((RequestOptions) new RequestOptions()
                                    .error(R.drawable.roundedview)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .skipMemoryCache(true))
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(5));
                    ((RequestBuilder) request).into(holder.preview);

                }
            }
        } else {
            AppUtils.checkNotNull(activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            // An empty slot loads the gray drawable, center-cropped with rounded corners, as its
            // placeholder.
            RequestBuilder placeholderRequest = com.bumptech.glide.Glide.with(activity).asBitmap().load(R.drawable.ic_gray);
            com.bumptech.glide.request.BaseRequestOptions request = placeholderRequest
                    .apply(RequestOptions.centerCropTransform())
                    .apply((RequestOptions) new RequestOptions().error(R.drawable.roundedview))
                    .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(5));
            ((RequestBuilder) request).into(holder.preview);

        }

        // Only the selected slot gets the border drawable; every other slot's background is set to
        // color 0, which is fully transparent.
        if (selectedIndex == position) {
            holder.background.setBackgroundResource(R.drawable.boder);
        } else {
            holder.background.setBackgroundColor(0);
        }
        // The handlers capture position at bind time. Every change below rebinds the affected
        // slots, so the captured positions stay current.
        holder.itemView.setOnClickListener(view -> {
            selectItem(position, view);
        });
        holder.clearButton.setOnClickListener(view -> {
            removeItem(position, view);
        });
    }

    @Override
    public int getItemCount() {
        // The count is the fixed slot count, so empty slots are drawn too.
        return slotCount;
    }

    public SelectedImageAdapter(Activity activity, SelectionListener listener, int slotCount) {
        this.activity = activity;
        this.listener = listener;
        this.slotCount = slotCount;
        selectedIndex = 0;
        List<PictureInfo> initial = new ArrayList<>();
        if (!initial.isEmpty()) {
            items.addAll(initial);
        } else {
            // For example, slotCount 3 gives [null, null, null], one empty slot per cell.
            for (int i = 0; i < slotCount; i++) {
                items.add(null);
            }
        }
    }

    public void selectItem(int position, View view) {
        // Tapping the slot that is already selected does nothing.
        if (selectedIndex == position) return;

        PictureInfo item = items.get(position);

        // An empty slot can always be selected; a filled one only while its file still exists.
        if (item != null) {
            File file = new File(item.imagePath);
            if (!file.exists()) {
                Toast.makeText(activity, "Error file", Toast.LENGTH_SHORT).show();
                SelectionListener selectionListener = listener;
                if (selectionListener != null) {
                    ImageSelectFragment imageSelectFragment = (ImageSelectFragment) selectionListener;
                }
                return;
            }
        }
        // Both the new slot and the previous slot are rebound, so the border moves from one to the
        // other.
        int before = selectedIndex;
        selectedIndex = position;
        notifyItemRangeChanged(position, 1);
        notifyItemChanged(before);
    }

    public void removeItem(int position, View view) {
        PictureInfo itemAt = items.get(position);
        // Clearing an empty slot does nothing.
        if (itemAt != null) {
            File file = new File(itemAt.imagePath);
            if (!file.exists()) {
                Toast.makeText(activity, "Error file", Toast.LENGTH_SHORT).show();
                SelectionListener selectionListener = listener;
                if (selectionListener != null) {
                    ImageSelectFragment imageSelectFragment = (ImageSelectFragment) selectionListener;
                }
                return;
            }
            items.set(position, null);
            SelectionListener selectionListener2 = listener;
            if (selectionListener2 != null) {
                ImageSelectFragment imageSelectFragment = (ImageSelectFragment) selectionListener2;
                // The count goes down by one but never below zero; for example, 1 becomes 0, and 0
                // becomes -1 and is then reset to 0.
                int i3 = imageSelectFragment.pendingCount - 1;
                imageSelectFragment.pendingCount = i3;
                if (i3 <= 0) {
                    imageSelectFragment.pendingCount = 0;
                }
            }
            // The cleared slot becomes the selected one, so the next addItem refills it.
            selectedIndex = position;
            notifyDataSetChanged();
        }
    }

    public void addItem(PictureInfo item) {
        // The selected slot is overwritten even if it already holds a picture.
        items.set(selectedIndex, item);
        notifyItemChanged(selectedIndex);

        boolean allFilled = true;
        Iterator<PictureInfo> iterator = items.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            } else if (iterator.next() == null) {
                allFilled = false;
                break;
            }
        }
        // When every slot is filled, the selection stays on the slot just written, and the search
        // below is skipped. That search needs at least one null to end.
        if (allFilled) return;

        // Move the selection on to the next empty slot, wrapping around.
        do {
            // For example, with [X, new, Y, null] and selectedIndex 1, the search tries 2, which
            // is filled, and stops at 3. With [null, X, Y, new] and selectedIndex 3, it wraps to
            // 0.
            selectedIndex++;
            if (selectedIndex >= items.size()) {
                selectedIndex = 0;
            }
        } while (items.get(selectedIndex) != null);
        // The slot just filled was already notified above, so both the old and the new selection
        // redraw.
        notifyItemChanged(selectedIndex);
    }

    public class SelectedHolder extends RecyclerView.ViewHolder {
        public FrameLayout background;
        public ImageView preview;
        public View clearButton;

        public SelectedHolder(@NonNull View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.fl_bg_preview);
            preview = itemView.findViewById(R.id.img_picked);
            clearButton = itemView.findViewById(R.id.clear_btn);
        }
    }

    public interface SelectionListener {
    }
}
