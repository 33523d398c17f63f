/*
 * Supplies a three-page tab pager for frames, covers and magazines, each page a
 * FrameCollageFragment built from its position and the same showTitles flag.
 */
package app.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.collage.fragment.FrameCollageFragment;

import com.photoframe.photocollage.photobook.R;

public class PhotoBookTabAdapter extends FragmentPagerAdapter {

    public Context context;
    /**
     * Passed unchanged to every page the adapter creates.
     */
    public boolean showTitles;

    public PhotoBookTabAdapter(Context context, FragmentManager fm, boolean showTitles) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen reaches
        // the resumed state.
        super(fm, 1);
        this.context = context;
        this.showTitles = showTitles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The position is passed as newInstance's first argument, so tab order and that
                // argument line up with the titles below: 0 frame, 1 covers, 2 magazine.
                return FrameCollageFragment.newInstance(0, showTitles);
            case 1:
                return FrameCollageFragment.newInstance(1, showTitles);
            case 2:
                return FrameCollageFragment.newInstance(2, showTitles);
        }
        // Positions outside 0..2 give null. getCount() returns 3 to match the three cases.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.tab_frame);
            case 1:
                return context.getString(R.string.tab_covers);
            case 2:
                return context.getString(R.string.tab_magazine);
        }
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
