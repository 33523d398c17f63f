/*
 * Shows pattern thumbnails two per row, taken from two parallel lists of asset paths. Each
 * thumbnail is loaded through Glide into its own ImageView. Row i pairs primaryPaths[i] with
 * secondaryPaths[i], and the row count follows primaryPaths only. Tapping either image passes that
 * image's asset-relative path to the listener, if one is set.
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

import com.bumptech.glide.RequestBuilder;

import com.photoframe.photocollage.photobook.R;

import java.util.ArrayList;

/**
 * Adapter for displaying pattern pairs (primary and secondary) from assets.
 * Notifies the listener on selection.
 */
public class PatternAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<String> primaryPaths;
    /**
     * Must have at least as many entries as primaryPaths, since row i reads index i from both
     * lists.
     */
    public ArrayList<String> secondaryPaths;
    public PatternSelectListener listener = null;

    /**
     * Creates a new adapter with the given asset paths.
     */
    public PatternAdapter(Context ctx, ArrayList<String> primaryAssets, ArrayList<String> secondaryAssets) {
        context = ctx;
        primaryPaths = primaryAssets;
        secondaryPaths = secondaryAssets;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        PatternHolder holder = (PatternHolder) viewHolder;
        String primary = new StringBuilder("file:///android_asset/").append(primaryPaths.get(position)).toString();
        RequestBuilder<Bitmap> firstRequest = com.bumptech.glide.Glide.with(context).asBitmap();
        firstRequest.load(primary);
        firstRequest.into(holder.firstImage);
        // The second image of the row is built the same way from the parallel list at the same
        // index.
        String secondPath = "file:///android_asset/" + secondaryPaths.get(position);
        RequestBuilder<Bitmap> secondRequest = com.bumptech.glide.Glide.with(context).asBitmap();
        secondRequest.load(secondPath);
        secondRequest.into(holder.secondImage);

        // The unprefixed paths are captured for the click handlers, so the listener receives the
        // asset-relative path, not the file URI used for loading.
        String selectedFirst = primaryPaths.get(position);
        String selectedSecond = secondaryPaths.get(position);
        // Handlers are replaced on every bind, so a recycled holder reports the paths of the row
        // it now shows.
        holder.firstImage.setOnClickListener(view -> {
            if (listener != null) {
                listener.onPatternSelected(selectedFirst);
            }
        });
        holder.secondImage.setOnClickListener(view -> {
            if (listener != null) {
                listener.onPatternSelected(selectedSecond);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new PatternHolder(inflater.inflate(R.layout.list_patern_text_adapter, parent, false));
    }

    @Override
    public int getItemCount() {
        // Only primaryPaths sets the count; a shorter secondaryPaths would make binding throw
        // IndexOutOfBoundsException.
        return primaryPaths.size();
    }

    public interface PatternSelectListener {
        void onPatternSelected(String assetPath);
    }

    /**
     * ViewHolder for a pattern pair row.
     */
    public static class PatternHolder extends RecyclerView.ViewHolder {
        public ImageView firstImage;
        public ImageView secondImage;

        public PatternHolder(@NonNull View itemView) {
            super(itemView);
            firstImage = (ImageView) itemView.findViewById(R.id.imgPatternText1);
            secondImage = (ImageView) itemView.findViewById(R.id.imgPatternText2);
        }
    }
}
