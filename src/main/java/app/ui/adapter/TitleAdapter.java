/*
 * Shows FlagItem labels in a RecyclerView; an enabled item gets the accent text color and a
 * visible indicator, any other item the background color and a hidden one. Taps are passed with
 * the row view and position to ShapeFragment.onTitleSelected, so listener must be a ShapeFragment.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.fragment.ShapeFragment;
import app.frame.model.FlagItem;

import com.photoframe.photocollage.photobook.R;

import java.util.List;

public class TitleAdapter extends RecyclerView.Adapter {

    public OnTitleClickListener listener;
    public Context context;
    public List<FlagItem> titles;

    public TitleAdapter(Context context, List<FlagItem> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tiltle_collage, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TitleViewHolder holder = (TitleViewHolder) viewHolder;
        FlagItem title = titles.get(position);
        holder.titleView.setText(title.label);

        // Both branches set color and visibility because a recycled holder would otherwise keep
        // the state of the row it showed before.
        if (title.enabled) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.colorBg));
            holder.selectedIndicator.setVisibility(View.GONE);
        }

        // The cast happens at tap time, so listener may be assigned after binding as long as it is
        // set before the first tap; position is the one captured at bind.
        holder.itemView.setOnClickListener(v ->
                ((ShapeFragment) listener).onTitleSelected(v, position));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View selectedIndicator;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            selectedIndicator = itemView.findViewById(R.id.iv_select);
        }
    }

    /**
     * Declares no methods; the click handler casts listener to ShapeFragment.
     */
    public interface OnTitleClickListener {

    }
}
