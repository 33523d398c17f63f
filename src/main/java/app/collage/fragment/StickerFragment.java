/*
 * Sticker picker with a horizontal strip of six tabs, kept in step with a ViewPager of sticker
 * pages in both directions. A tab click marks only that tab as enabled, moves the pager and
 * scrolls the strip; swiping the pager goes through the same handler. The back and save buttons
 * act on the host CollageFragment through callback, which must be set to that fragment before
 * either is tapped.
 */
package app.collage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.frame.model.LabeledFlag;
import app.ui.adapter.StickerTabAdapter;
import app.ui.adapter.TabPagerAdapter;

import com.photoframe.photocollage.photobook.R;

import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends BaseFragment implements StickerTabAdapter.StickerClickListener, TabPagerAdapter.PageTabListener {

    public RecyclerView stickerList;

    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;

    public StickerTabAdapter stickerAdapter;
    public ImageView backButton, saveButton;

    public StickerCallback callback;
    public int currentPage;

    /**
     * Declares no methods. onClick casts callback to CollageFragment, so any other implementation
     * throws ClassCastException.
     */
    public interface StickerCallback {
    }

    /**
     * Clears every enabled flag and then sets the chosen one, so exactly one tab is enabled;
     * position must be a valid index into stickers. Setting the pager to the page it already shows
     * does not fire onPageSelected again, so this call does not loop back through the pager
     * listener.
     */
    @Override
    public void onStickerClick(View view, LabeledFlag labeledFlag, int position) {
        for (int i = 0; i < this.stickers.size(); i++) {
            this.stickers.get(i).enabled = false;
        }
        this.stickers.get(position).enabled = true;
        this.stickerAdapter.notifyDataSetChanged();
        this.viewPager.setCurrentItem(position);
        this.stickerList.scrollToPosition(position);
    }

    public List<LabeledFlag> stickers = new ArrayList<>();

    @Override
    public void initViews(View view) {
        this.stickers.clear();

        List<LabeledFlag> list = this.stickers;
        ArrayList arrayList = new ArrayList();
        // Six tabs with thumbnails "sticker/N/1.png" for N from 1 to 6. Only the first is enabled,
        // matching page 0.
        for (int i = 1; i <= 6; i++) {
            String str = "sticker/" + i + "/1.png";
            if (i == 1) {
                arrayList.add(new LabeledFlag(str, true));
            } else {
                arrayList.add(new LabeledFlag(str, false));
            }
        }
        list.addAll(arrayList);
        currentPage = 0;
        this.viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        this.stickerList = (RecyclerView) view.findViewById(R.id.rv_sticker);
        this.backButton = (ImageView) view.findViewById(R.id.btn_back);
        this.saveButton = (ImageView) view.findViewById(R.id.btn_save_photo);
        this.backButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        RecyclerView recyclerView = this.stickerList;
        // Orientation 0 is horizontal.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        StickerTabAdapter stickerTabAdapter = new StickerTabAdapter(getContext(), this.stickers, 0);
        this.stickerAdapter = stickerTabAdapter;
        stickerTabAdapter.listener = this;
        this.stickerList.setAdapter(this.stickerAdapter);
        this.pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        this.pagerAdapter.listener = this;
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(currentPage);
        // A limit of 6 exceeds the five other pages, so all six sticker pages stay created while
        // swiping.
        this.viewPager.setOffscreenPageLimit(6);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {

                // i indexes stickers, so the pager must have no more pages than there are tabs.
                onStickerClick(view, stickers.get(i), i);
                stickerList.scrollToPosition(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btn_back) {
            // Save records the current sticker count as stickerBaseCount before refreshing panels
            // and showing the top layout again. Other ids besides back are ignored.
            if (id == R.id.btn_save_photo) {
                ((CollageFragment) callback).stickerBaseCount = ((CollageFragment) callback).collageView.getStickerViewList().size();
                ((CollageFragment) callback).refreshPanels();

                ((CollageFragment) callback).clearSelection();
                ((CollageFragment) callback).topLayout.setVisibility(View.VISIBLE);
            }
        } else {
            ((CollageFragment) callback).removeExtraStickers();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frame_sticker, container, false);
    }

}
