/*
 * Binds a list of FrameItem borders to RecyclerView rows, loading each thumbnail as a bitmap from
 * the app's assets folder through Glide with a center crop and 8-pixel rounded corners. A tap on a
 * thumbnail goes to onBorderClick, which treats listener as a BorderFragment. It moves the single
 * selected flag in that fragment's frames list and refreshes the fragment's adapter. Once the host
 * CollageFragment has a collageView, it stores the picked frame and index there and calls
 * loadLayout. listener has to be assigned before the first tap.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.fragment.BorderFragment;
import app.collage.fragment.CollageFragment;
import app.frame.model.FrameItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.photoframe.photocollage.photobook.R;

import java.util.List;

public class BorderAdapter extends RecyclerView.Adapter {
    public OnBorderSelectListener listener;
    public List<FrameItem> borders;
    public Context context;
    public RequestOptions requestOptions;

    public BorderAdapter(Context context, List<FrameItem> borders) {
        this.borders = borders;
        this.context = context;
        requestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(8));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_border, parent, false);
        return new BorderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BorderViewHolder holder = (BorderViewHolder) viewHolder;
        FrameItem border = borders.get(position);

        String inToUri = "file:///android_asset/";
        Uri resource = Uri.parse(border.thumbnailPath);
        inToUri = inToUri + resource;
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.load(inToUri);
        requestBuilder.apply(requestOptions).into(holder.thumbnailView);

        // The position is captured at bind time; onBorderClick's notifyDataSetChanged rebinds
        // every row, which refreshes the captured values.
        holder.thumbnailView.setOnClickListener(v -> onBorderClick(position, v));

        // Both branches set an image, since a recycled holder would otherwise keep the previous
        // row's indicator.
        if (border.selected) {
            holder.selectIndicator.setImageResource(R.drawable.boder);
        } else {
            holder.selectIndicator.setImageResource(R.drawable.bg_border_selected);
        }
    }

    @Override
    public int getItemCount() {
        return borders.size();
    }

    /**
     * Declares no methods; onBorderClick casts listener straight to BorderFragment.
     */
    public interface OnBorderSelectListener {
    }

    public class BorderViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView;
        public ImageView selectIndicator;

        public BorderViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.ivThumb);
            selectIndicator = itemView.findViewById(R.id.iv_select);
        }
    }

    public void onBorderClick(int pos, View view) {
        BorderFragment borderFragment = (BorderFragment) listener;
        // A position at or past the end of frames leaves everything unchanged.
        if (pos < borderFragment.frames.size()) {
            // Clearing every flag first leaves exactly one item selected after the next line.
            for (int index = 0; index < borderFragment.frames.size(); index++) {
                borderFragment.frames.get(index).selected = false;
            }
            borderFragment.frames.get(pos).selected = true;
            borderFragment.adapter.notifyDataSetChanged();
            CollageFragment collageFragment = (CollageFragment) borderFragment.host;
            FrameItem border = borderFragment.frames.get(pos);
            // Nothing is applied until collageView exists; the frame panel's Save stores the index.
            if (collageFragment.collageView != null && border != null) {
                collageFragment.photoKey = pos;
                collageFragment.isEditingCover = true;
                collageFragment.currentFrame = border;
                collageFragment.loadLayout();
            }
        }
    }
}
