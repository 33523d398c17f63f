/*
 * Shows one sticker category as a six-column grid of twelve asset paths, and on a tap builds an
 * ImageSticker and adds it to the collage. The tap travels from this fragment's listener, which
 * must be a TabPagerAdapter, through that adapter's page tab listener, a StickerFragment, to that
 * fragment's callback, a CollageFragment that owns collageView.
 */
package app.collage.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.sticker.image.ImageSticker;
import app.frame.model.LabeledFlag;
import app.ui.adapter.StickerTabAdapter;
import app.ui.adapter.TabPagerAdapter;

import base.util.AppUtils;

import com.photoframe.photocollage.photobook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One sticker category page; tapping a sticker adds it to the collage view.
 */
public class StickerPageFragment
        extends BaseFragment
        implements StickerTabAdapter.StickerClickListener {
    /**
     * Picks the asset folder sticker/(categoryIndex + 1), so 0 maps to folder 1; it must be set
     * before initViews.
     */
    public int categoryIndex;
    public List<LabeledFlag> stickers = new ArrayList<>();
    public RecyclerView recyclerView;
    public StickerTabAdapter stickerAdapter;
    public StickerSelectListener listener;

    @Override
    public void onStickerClick(View itemView, LabeledFlag flag, int position) {
        TabPagerAdapter.PageTabListener pageTabListener;
        // With no listener, throw null raises a NullPointerException. A null flag, or a
        // TabPagerAdapter without a page tab listener, makes the tap do nothing.
        TabPagerAdapter tabAdapter = (TabPagerAdapter) listener;
        if (tabAdapter == null) {
            throw null;
        } else if (flag == null || (pageTabListener = tabAdapter.listener) == null) {
        } else {
            // These casts throw ClassCastException if the listener chain holds other types.
            StickerFragment stickerFragment = (StickerFragment) pageTabListener;
            CollageFragment collageFragment = (CollageFragment) stickerFragment.callback;
            if (collageFragment == null) {
                throw null;
            }
            ImageSticker sticker = new ImageSticker(collageFragment.collageView);
            // Enabled flags load their label through AppUtils.getBitmapFromAsset with the collage's
            // context. Other flags decode label as a file path.
            sticker.setBitmap(flag.enabled ? AppUtils.getBitmapFromAsset(collageFragment.getContext(), flag.label) : BitmapFactory.decodeFile(flag.label));
            collageFragment.collageView.addSticker(sticker);
        }
    }

    @Override
    public void initViews(View view) {
        // Clearing first keeps a second initViews call from adding the twelve paths twice.
        stickers.clear();
        // Each category has exactly 12 stickers: categoryIndex 0 gives sticker/1/1.png through
        // sticker/1/12.png, all flagged enabled.
        for (int number = 1; number <= 12; number++) {
            stickers.add(new LabeledFlag("sticker/" + (categoryIndex + 1) + "/" + number + ".png", true));
        }
        recyclerView = view.findViewById(R.id.rv_frame);
        stickerAdapter = new StickerTabAdapter(getContext(), stickers, 1);
        stickerAdapter.listener = this;
        // Six columns, so the 12 stickers fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        recyclerView.setAdapter(stickerAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Reuses the fragment_frame_collage layout, whose rv_frame list initViews fills.
        return layoutInflater.inflate(R.layout.fragment_frame_collage, viewGroup, false);
    }

    public interface StickerSelectListener {
    }
}
