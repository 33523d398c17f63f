/*
 * Builds the My Photo screen from the same photo-book layout as the frame tabs screen: a banner
 * ad, a titled toolbar, and a view pager whose pages come from OrientationTabAdapter, with the tab
 * strip mirroring them. The toolbar's back button pops the top entry off the parent fragment
 * manager's back stack.
 */
package app.collage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentActivity;

import app.rate.nativead.BannerAdLoader;
import app.ui.adapter.OrientationTabAdapter;

import com.google.android.material.tabs.TabLayout;
import com.photoframe.photocollage.photobook.R;

public class MyPhotoFragment
        extends BaseFragment {

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void initViews(View view) {
        FragmentActivity activity = requireActivity();

        // init ad layout first
        FrameLayout bannerLayout = view.findViewById(R.id.fl_banner_ad);
        BannerAdLoader bannerAdLoader = new BannerAdLoader(activity, bannerLayout);
        bannerAdLoader.adView.setAdUnitId(getString(R.string.admob_banner_id));
        // The ad unit id must be set before load is called.
        bannerAdLoader.load();

        // init view widgets
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        // init view content
        toolbar.setTitle(getString(R.string.my_photo));
        // The title replaces whatever the shared layout's toolbar shows.
        toolbar.setNavigationOnClickListener(this::onBackClick);

        OrientationTabAdapter orientationTabAdapter =
                new OrientationTabAdapter(getContext(), getChildFragmentManager());
        viewPager.setAdapter(orientationTabAdapter);
        // Keeps two pages on each side of the current one alive, enough to hold every orientation
        // tab without rebuilding it.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void onBackClick(View v) {
        // Uses the parent manager because this fragment was added there, not to a child manager.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses fragment_photo_book, so every id looked up in initViews must exist in that
        // layout.
        return inflater.inflate(R.layout.fragment_photo_book, container, false);
    }
}
