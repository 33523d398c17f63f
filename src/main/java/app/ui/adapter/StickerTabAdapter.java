/*
 * Shows sticker thumbnails from asset paths held in each LabeledFlag's label. A tap is reported to
 * the listener with the view, the entry and its position. In mode 0, each row's selected indicator
 * is shown when the entry's enabled flag is true and hidden otherwise. Other modes leave the
 * indicator untouched.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.frame.model.LabeledFlag;
import com.bumptech.glide.RequestBuilder;

import com.photoframe.photocollage.photobook.R;

import java.util.List;

/**
 * Adapter for sticker thumbnails loaded from assets.
 * In mode 0 it marks the flagged items as selected.
 */
public class StickerTabAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<LabeledFlag> tabs;
    public int mode;
    /**
     * Must be set before any thumbnail is tapped, since the click handler calls it directly.
     */
    public StickerClickListener listener;

    /**
     * Creates a tab adapter for the given mode.
     */
    public StickerTabAdapter(Context ctx, List<LabeledFlag> tabList, int tabMode) {
        context = ctx;
        tabs = tabList;
        mode = tabMode;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        StickerHolder holder = (StickerHolder) viewHolder;
        LabeledFlag tab = tabs.get(position);
        String thumbPath = new StringBuilder("file:///android_asset/").append(tab.label).toString();
        RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(context).asBitmap();
        request.load(thumbPath);
        request.into(holder.thumbnail);

        // The entry and position are captured at bind time, so a recycled holder reports the row
        // it currently shows.
        holder.thumbnail.setOnClickListener(view -> {
            listener.onStickerClick(view, tab, position);
        });

        // Only mode 0 touches the indicator, toggling it between VISIBLE and GONE from
        // tab.enabled.
        if (mode == 0) {
            holder.selectedIndicator.setVisibility(tab.enabled ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new StickerHolder(inflater.inflate(R.layout.item_tab_sticker, parent, false));
    }

    @Override
    public int getItemCount() {
        // One thumbnail per entry in tabs.
        return tabs.size();
    }

    public interface StickerClickListener {
        void onStickerClick(View view, LabeledFlag tab, int position);
    }

    /**
     * ViewHolder for a sticker tab.
     */
    public class StickerHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public View selectedIndicator;

        public StickerHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_sticker);
            selectedIndicator = itemView.findViewById(R.id.view_selected_sticker);
        }
    }
}
