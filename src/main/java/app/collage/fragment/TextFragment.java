/*
 * Hosts the text tools as tabs. A pager filled by EditorTabPagerAdapter is linked to MaterialTabs,
 * and the adapter reports back to this fragment as its tool tab listener. The hide button asks the
 * host, cast to CollageFragment, to pop its layout fragment.
 */
package app.collage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallavan.photobook.custom.CustomViewPager;
import com.photoframe.photocollage.photobook.R;

import app.ui.adapter.EditorTabPagerAdapter;

import io.karim.MaterialTabs;

public class TextFragment extends BaseFragment implements EditorTabPagerAdapter.ToolTabListener {

    public MaterialTabs tabs;
    public View tabLayout;
    public CustomViewPager viewPager;
    public EditorTabPagerAdapter tabAdapter;
    /**
     * Handed to the adapter when the view is built. The text settings slider writes its value
     * here, so a rebuilt view starts the adapter with the last padding.
     */
    public float tabPadding;
    public TextFragmentHost host;
    public ImageView hideTextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text, container, false);
    }

    @Override
    public void initViews(View view) {
        hideTextButton = view.findViewById(R.id.imgHideText);
        tabs = view.findViewById(R.id.tabTextCollage);
        viewPager = view.findViewById(R.id.viewPagerTextCollage);

        // Uses the child fragment manager, so the tab pages belong to this fragment.
        tabAdapter = new EditorTabPagerAdapter(getChildFragmentManager(), tabPadding);
        tabAdapter.listener = this;
        tabLayout = view.findViewById(R.id.layoutTabText);

        viewPager.setAdapter(tabAdapter);
        tabs.setViewPager(viewPager);
        // Keeps up to two pages on each side of the current one alive instead of rebuilding them
        // on each swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.swipeEnabled = true;

        tabs.setOnTabSelectedListener(this::onTabSelected);
        hideTextButton.setOnClickListener(v -> ((CollageFragment)host).popLayoutFragment());
    }

    public void onTabSelected(int tabPosition) {
        getContext().getResources().getDimension(R.dimen._150sdp);
    }

    public interface TextFragmentHost {

    }
}
