package app.ui.adapter;

import androidx.fragment.app.Fragment;

import app.collage.fragment.StickerPageFragment;

/**
 * ViewPager adapter for sticker category pages.
 * Creates one fragment per category and registers itself as its listener.
 */
public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter implements StickerPageFragment.StickerSelectListener {

    /**
     * Each page index from 0 to 5 becomes a fragment's categoryIndex.
     */
    private final int PAGE_COUNT = 6;
    public PageTabListener listener = null;

    /**
     * Creates a new adapter bound to the given fragment manager.
     */
    public TabPagerAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made for each call, with this adapter as its listener.
        StickerPageFragment fragment = new StickerPageFragment();
        fragment.categoryIndex = position;
        fragment.listener = this;
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    public interface PageTabListener {
    }
}
