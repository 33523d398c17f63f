/*
 * Supplies two pages for an editor tab strip. Page 0 is a photo picker tab that gets this adapter
 * as its host, and page 1 is a text settings tab that gets this adapter as its listener. The page
 * count comes from tabIcons, and a(...) inflates one icon-only tab view per index. The icon array
 * and the indices handled in getItem must stay in step.
 */
package app.ui.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.collage.fragment.BaseFragment;
import app.collage.fragment.PhotoPickerTabFragment;
import app.collage.fragment.TextSettingFragment;

import com.photoframe.photocollage.photobook.R;

import io.karim.MaterialTabs;

public class EditorTabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter implements MaterialTabs.c_2, TextSettingFragment.TextSettingListener, PhotoPickerTabFragment.PhotoPickerHost {
    /**
     * Given to the text settings page as its textPadding when that page is created.
     */
    public float aspectRatio;
    public final int[] tabIcons = {R.drawable.btn_tab_font, R.drawable.btn_tab_setting};
    public ToolTabListener listener = null;

    @Override
    public Fragment getItem(int i) {
        BaseFragment fragment = null;

        // Only indices 0 and 1 build a page; any other index returns null.
        if (i != 0) {
            if (i == 1) {
                TextSettingFragment textSettingFragment = new TextSettingFragment();
                // An empty arguments bundle is attached before the page's fields are set directly.
                textSettingFragment.setArguments(new Bundle());
                textSettingFragment.textPadding = aspectRatio;
                textSettingFragment.listener = this;
                fragment = textSettingFragment;
            }
        } else {
            PhotoPickerTabFragment pickerTabFragment = new PhotoPickerTabFragment();
            pickerTabFragment.host = this;
            fragment = pickerTabFragment;
        }
        return fragment;
    }

    public EditorTabPagerAdapter(androidx.fragment.app.FragmentManager fm, float aspectRatio) {
        super(fm);
        this.aspectRatio = aspectRatio;
    }

    @Override
    public View a(ViewGroup viewGroup, int i) {
        // The view is inflated with no parent, so the tab strip supplies the layout params when it
        // adds the view.
        View view = View.inflate(viewGroup.getContext(), R.layout.image_tab, null);
        ((ImageView) view.findViewById(R.id.image)).setImageResource(this.tabIcons[i]);
        return view;
    }

    @Override
    public int getCount() {
        return this.tabIcons.length;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // No titles are given, because each tab shows only the icon set in a(...).
        return null;
    }

    public interface ToolTabListener {
    }
}
