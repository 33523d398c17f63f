/*
 * Lists FrameItem templates as asset thumbnails, with each item's maxSize shown in the count text.
 * A tap calls onPhotoFrameClick, which casts listener to FrameCollageFragment and branches on its
 * frameType. It saves that type under "type" and the tapped frame's id under a per-type key
 * through AppUtils. It then opens an ImageSelectFragment for the type and logs an analytics event
 * named from the type and the tapped position.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import base.util.AppUtils;

import app.collage.fragment.FrameCollageFragment;
import app.collage.fragment.ImageSelectFragment;
import app.common.AnalyticsLogger;
import app.frame.model.FrameItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.dallavan.photobook.MyApplication;
import com.photoframe.photocollage.photobook.R;

import java.util.List;

public class PhotoFrameAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<FrameItem> frames;
    public OnPhotoFrameClickListener listener;
    public RequestOptions requestOptions;

    public PhotoFrameAdapter(Context context, List<FrameItem> frames,
                             OnPhotoFrameClickListener listener, boolean showTitles, int type) {
        this.context = context;
        this.frames = frames;
        this.listener = listener;
        // Thumbnails are center-cropped before the 10-pixel rounded corners are applied.
        requestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(10));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_frame_photo, parent, false);
        return new PhotoFrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PhotoFrameViewHolder holder = (PhotoFrameViewHolder) viewHolder;
        FrameItem frame = frames.get(position);
        // Appending an empty string turns the int into text; setText with a bare int would be read
        // as a string resource id.
        holder.hotCountView.setText(frame.maxSize + "");

        String inToUri = "file:///android_asset/";
        Uri resource = Uri.parse(frame.thumbnailPath);
        inToUri = inToUri + resource;

        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.load(inToUri);
        requestBuilder.apply(requestOptions).into(holder.thumbnailView);

        // Only the thumbnail view takes taps, not the whole row.
        holder.thumbnailView.setOnClickListener(v -> onPhotoFrameClick(position, v));
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    public void onPhotoFrameClick(int pos, View view) {
        FrameCollageFragment fragment = (FrameCollageFragment) listener;
        // frameType is read from the host fragment, not from the type passed to the constructor.
        int type = fragment.frameType;
        String eventPrefix;
        if (type == 0) {
            // "type" and the per-type key are written before the picker fragment is created. The key
            // holds the frame's id, its index in the editor's list, since a priority reorders this one.
            AppUtils.putInt(MyApplication.instance, "type", 0);
            AppUtils.putInt(MyApplication.instance, "Key_frame", frames.get(pos).id);
            fragment.replaceFragment(ImageSelectFragment.newInstance(0, null, false, 0, 0));
            eventPrefix = "photo_book_frame_";
        } else if (type == 1) {
            AppUtils.putInt(MyApplication.instance, "type", 1);
            AppUtils.putInt(MyApplication.instance, "Key_covers", frames.get(pos).id);
            fragment.addFragment(ImageSelectFragment.newInstance(1, null, false, 0, 0));
            eventPrefix = "photo_book_covers_";
        } else {
            // Any frameType other than 0 or 1 takes this branch and is saved as type 2.
            AppUtils.putInt(MyApplication.instance, "type", 2);
            AppUtils.putInt(MyApplication.instance, "Key_magazine", frames.get(pos).id);
            fragment.addFragment(ImageSelectFragment.newInstance(2, null, false, 0, 0));
            eventPrefix = "photo_book_magazine_";
        }
        // The event uses the list position, not the saved id: type 1 at position 4 logs
        // "photo_book_covers_4".
        AnalyticsLogger.logEvent(eventPrefix + pos);
    }

    public static class PhotoFrameViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnailView;
        public ConstraintLayout hotBadge;
        public TextView hotCountView;

        public PhotoFrameViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.im_frame);
            hotBadge = itemView.findViewById(R.id.ct_hot);
            hotCountView = itemView.findViewById(R.id.tv_hot);
        }
    }

    /**
     * Declares no methods; onPhotoFrameClick casts listener to FrameCollageFragment.
     */
    public interface OnPhotoFrameClickListener {

    }

}
