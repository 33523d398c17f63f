/*
 * Supplies a two-page tab pager: a portrait page and a landscape page, each a new
 * SavedPhotoListFragment with layoutType 1 or 0 set directly on its field.
 */
package app.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.collage.fragment.SavedPhotoListFragment;

import com.photoframe.photocollage.photobook.R;

public class OrientationTabAdapter extends FragmentPagerAdapter {

    public Context context;

    public OrientationTabAdapter(Context context, FragmentManager fm) {
        // Behavior 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // visible page is resumed.
        super(fm, 1);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Position 0 pairs layoutType 1 with the portrait title from getPageTitle;
                // position 1 pairs layoutType 0 with the landscape title.
                SavedPhotoListFragment fragmentVP = new SavedPhotoListFragment();
                fragmentVP.layoutType = 1;
                return fragmentVP;
            case 1:
                SavedPhotoListFragment fragmentHL = new SavedPhotoListFragment();
                fragmentHL.layoutType = 0;
                return fragmentHL;
        }
        // Any other position gives null. getCount() returns 2 to match the two cases.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.tab_portrait);
            case 1:
                return context.getString(R.string.tab_landscape);
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
