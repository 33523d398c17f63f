/*
 * Shows each FrameItem's layout as an SvgImageView preview, with a marker visible only on items
 * flagged selected. A tap, handled by the holder, rebinds the tapped and the previously tapped
 * rows and records the new selectedPosition. When listener is set it is cast to ShapeFragment, and
 * the selected flag moves to the tapped item within that fragment's collageItems. If the host
 * CollageFragment already has a collageView, the layout is applied to it and loadLayout runs.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.fragment.CollageFragment;
import app.collage.fragment.ShapeFragment;
import app.frame.model.FrameHolder;
import app.frame.model.FrameItem;

import com.dallavan.photobook.custom.SvgImageView;
import com.lib.collageview.CollageView;
import com.photoframe.photocollage.photobook.R;

import java.util.Iterator;
import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter {

    /**
     * Only tells onClick which earlier row to rebind; the marker itself follows each item's
     * selected flag.
     */
    public int selectedPosition = 0;

    public OnFrameItemSelectListener listener = null;

    public Context context;

    public List<FrameItem> frames;

    public FrameAdapter(Context context, List<FrameItem> list) {
        this.context = context;
        this.frames = list;
    }

    @Override
    public int getItemCount() {
        return this.frames.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FrameViewHolder holder = (FrameViewHolder) viewHolder;
        FrameItem frameItem = this.frames.get(position);
        holder.frameView.setItem(frameItem.layout);
        holder.frameView.invalidate();
        // Magazine mode and stroke width are reset on each bind because holders are recycled
        // between rows.
        holder.frameView.setIsMagazine(false);
        holder.frameView.setStrokeWidthPaint(1.0f);
        if (frameItem.selected) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(this.context).inflate(R.layout.frame_item, viewGroup, false));
    }

    public interface OnFrameItemSelectListener {
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SvgImageView frameView;

        public View selectedView;

        public FrameViewHolder(View view) {
            super(view);
            this.frameView = view.findViewById(R.id.frame_item);
            this.selectedView = view.findViewById(R.id.svgSelected);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder has no
            // position, and such taps are dropped here.
            if (position < FrameAdapter.this.frames.size() && position >= 0) {
                FrameItem frameItem = FrameAdapter.this.frames.get(position);
                // Going from row 2 to row 5 rebinds 5 and 2 and then stores 5.
                FrameAdapter.this.notifyItemChanged(position);
                FrameAdapter.this.notifyItemChanged(FrameAdapter.this.selectedPosition);
                FrameAdapter.this.selectedPosition = position;
                OnFrameItemSelectListener frameListener = FrameAdapter.this.listener;
                if (frameListener != null) {
                    ShapeFragment shapeFragment = (ShapeFragment) frameListener;
                    // Every item in collageItems is cleared before the tapped one is flagged,
                    // leaving at most one selected when frameItem is in that list.
                    Iterator<FrameItem> iterator = shapeFragment.collageItems.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().selected = false;
                    }
                    frameItem.selected = true;
                    shapeFragment.shapeAdapter.notifyDataSetChanged();
                    CollageFragment collageFragment = (CollageFragment) shapeFragment.host;
                    CollageView collageView = collageFragment.collageView;
                    // Without a collageView the selection changes in the list only; nothing
                    // reaches the editor.
                    if (collageView != null) {
                        collageFragment.layoutStyle = frameItem.layout;
                        collageFragment.currentFrame = frameItem;
                        // layoutStyle and currentFrame are set even for a null layout, but
                        // setChangedLayout is only called with a non-null one.
                        if (frameItem.layout != null) {
                            collageView.setChangedLayout(frameItem.layout);
                        }
                        collageFragment.isEditingCover = true;
                        collageFragment.loadLayout();
                    }
                }
            }
        }
    }
}
