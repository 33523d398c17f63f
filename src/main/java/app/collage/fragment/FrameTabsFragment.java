/*
 * Builds a tabbed frame-picker screen: it inflates the photo-book layout, starts a banner ad, then
 * binds a toolbar, a tab strip and a view pager. The pager gets a PhotoBookTabAdapter built with
 * the showFrames flag, which newInstance sets on the field before the fragment is shown. The tab
 * strip then mirrors the pager's pages. The toolbar's navigation button asks MainActivity to
 * return to the home screen and logs an analytics event.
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

import app.common.AnalyticsLogger;
import app.rate.nativead.BannerAdLoader;
import app.ui.adapter.PhotoBookTabAdapter;

import com.dallavan.photobook.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.photoframe.photocollage.photobook.R;

public class FrameTabsFragment
        extends BaseFragment {
    public boolean showFrames;

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void initViews(View view) {
        FragmentActivity activity = requireActivity();

        // init ad layout first
        FrameLayout bannerLayout = view.findViewById(R.id.fl_banner_ad);
        // The ad unit id is set on the loader's view before load is called, which is the order a
        // Google ad view expects.
        BannerAdLoader bannerAdLoader = new BannerAdLoader(activity, bannerLayout);
        bannerAdLoader.adView.setAdUnitId(getString(R.string.admob_banner_id));
        bannerAdLoader.load();

        // init view widgets
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        // init view content
        toolbar.setNavigationOnClickListener(view1 -> {
            ((MainActivity)getContext()).showHomeFragment();
            AnalyticsLogger.logEvent("on_back_ select_frame");
        });

        // showFrames comes from newInstance; HomeFragment passes true when the stored date differs
        // from today.
        PhotoBookTabAdapter pagerAdapter =
                new PhotoBookTabAdapter(getContext(), getChildFragmentManager(), showFrames);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs doesn't
        // rebuild them.
        viewPager.setOffscreenPageLimit(3);
        // Runs after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    public static FrameTabsFragment newInstance(boolean newOrder) {
        FrameTabsFragment fragment = new FrameTabsFragment();
        fragment.showFrames = newOrder;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_book, container, false);
    }
}
