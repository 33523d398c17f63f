/*
 * Lists fonts by display name and draws each row in its own typeface. A tap applies that typeface
 * to the text sticker currently selected in the collage view. Each KeyValue pairs a font path
 * (key) with a display name (value). The row position decides where the path is read from: row 0
 * uses the system default, rows 1 to 13 load from app assets, and rows 14 and above load from a
 * file path. The click handler reaches the collage view by walking back through a chain of hosts
 * that starts at the listener.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.fragment.CollageFragment;
import app.collage.fragment.PhotoPickerTabFragment;
import app.collage.fragment.TextFragment;
import app.frame.model.KeyValue;

import com.lib.collageview.CollageView;
import com.photoframe.photocollage.photobook.R;

import java.util.List;

/**
 * List adapter for fonts.
 * Shows each font name in its own font and applies the font to the current text sticker on click.
 */
public class FontAdapter extends RecyclerView.Adapter {

    public Context context = null;
    public List<KeyValue> fonts;
    public FontSelectListener listener = null;

    public FontAdapter(Context ctx, List<KeyValue> fontList) {
        context = ctx;
        fonts = fontList;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FontHolder holder = (FontHolder) viewHolder;
        KeyValue keyValue = fonts.get(position);
        // The row shows the value as its label; the key is used only as the font path below.
        holder.fontName.setText(keyValue.value);
        Typeface typeface = null;
        // For example, position 0 ignores its key, position 13 reads its key as an asset path, and
        // position 14 reads its key as a file path.
        if (position == 0) {
            typeface = Typeface.DEFAULT;
        } else {
            if (position > 13) {
                typeface = Typeface.createFromFile(keyValue.key);
            } else {
                typeface = Typeface.createFromAsset(context.getAssets(), keyValue.key);
            }
        }
        if (typeface != null) {
            holder.fontName.setTypeface(typeface);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new FontHolder(inflater.inflate(R.layout.list_font_adapter, parent, false));
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public interface FontSelectListener {
    }

    public class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView fontName;

        public FontHolder(@NonNull View itemView) {
            super(itemView);
            fontName = (TextView) itemView.findViewById(R.id.tvListFont);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Typeface typeface;
            int position = getAdapterPosition();
            // A row being removed or not yet laid out reports NO_POSITION (-1); without this
            // return, fonts.get would throw.
            if (position == RecyclerView.NO_POSITION) return;
            KeyValue keyValue = fonts.get(position);
            if (keyValue == null) return;
            // This uses the same position rule as onBindViewHolder, so the sticker gets exactly
            // the typeface its row is drawn in.
            if (position == 0) {
                typeface = Typeface.DEFAULT;
            } else {
                if (position > 13) {
                    typeface = Typeface.createFromFile(keyValue.key);
                } else {
                    typeface = Typeface.createFromAsset(context.getAssets(), keyValue.key);
                }
            }
            // The cast chain requires the listener to be a PhotoPickerTabFragment whose host is an
            // EditorTabPagerAdapter, whose listener is a TextFragment hosted by a CollageFragment.
            // Any other arrangement throws ClassCastException.
            if (listener != null) {
                // Reach the collage view through the fragments hosting this list.
                CollageView collageView = ((CollageFragment) ((TextFragment) ((EditorTabPagerAdapter) ((PhotoPickerTabFragment) listener).host).listener).host).collageView;
                if (collageView != null) {
                    app.collage.sticker.Sticker currentSticker = collageView.getCurrentSticker();
                    // Only a text sticker takes the font; any other selected sticker, or no
                    // selection, leaves the view unchanged.
                    if (currentSticker instanceof app.collage.sticker.text.TextSticker) {
                        app.collage.sticker.text.TextSticker textSticker = (app.collage.sticker.text.TextSticker) currentSticker;
                        textSticker.paint.setTypeface(typeface);
                        textSticker.updateLayout();
                    }
                }
            }
        }
    }
}
