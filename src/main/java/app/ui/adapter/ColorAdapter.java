/*
 * Shows a palette of color swatches, one row per entry of the colors array, and tints each row's
 * image with its color. onCreateViewHolder inflates a row and wraps it in a ColorHolder, which
 * makes itself the row's click handler. onBindViewHolder applies the color at the row's position.
 * ColorHolder.onClick reads the same array at the clicked position and passes that color to the
 * listener, if one is set.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.photoframe.photocollage.photobook.R;

/**
 * Adapter for displaying a palette of color swatches.
 * Provides click callbacks to the host.
 */
public class ColorAdapter extends RecyclerView.Adapter {
    public Context context;
    public int[] colors;
    /**
     * Optional; while it is null, taps on swatches do nothing.
     */
    public ColorSelectListener listener = null;

    /**
     * Creates a new adapter for the given color array.
     */
    public ColorAdapter(Context ctx, int[] swatches) {
        context = ctx;
        colors = swatches;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // setColorFilter tints the drawable already in the row's image using SRC_ATOP, so the
        // layout's image gives the swatch its shape and the int color gives its fill.
        int color = colors[position];
        ((ColorHolder) viewHolder).colorView.setColorFilter(color);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ColorHolder(inflater.inflate(R.layout.list_color_text_adapter, parent, false));
    }

    @Override
    public int getItemCount() {
        // The row count follows the array length, so colors must be set before the list is shown.
        return colors.length;
    }

    /**
     * Callback for color selections.
     */
    public interface ColorSelectListener {
        void onColorSelected(int selectedColor);
    }

    /**
     * ViewHolder for color swatches.
     */
    public class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView colorView;

        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.imgTextColor);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens rather than captured at bind time, so it
            // reflects the row's current place in the list.
            int position = getAdapterPosition();
            if (listener != null) {
                listener.onColorSelected(colors[position]);
            }
        }
    }
}
