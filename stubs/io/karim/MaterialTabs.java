// Stand-in for MaterialTabs (io.karim): a horizontal strip of tabs over a ViewPager, one per page
// (the adapter's own tab view, the adapter being a c_2); a tap opens that page.
package io.karim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Builds one equal-width tab per adapter page from the adapter, which is cast to c_2. A tap moves
 * the pager to that page and calls the listener, and each page change marks only that page's tab
 * selected.
 */
public class MaterialTabs extends HorizontalScrollView {
    /** CustomTabProvider: a(parent, position) = getCustomTabView. */
    public interface c_2 {
        View a(ViewGroup parent, int position);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public final LinearLayout tabsContainer;
    public OnTabSelectedListener onTabSelectedListener;

    public MaterialTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = ((c_2) adapter).a(tabsContainer, i);
            int position = i;
            tab.setOnClickListener(v -> {
                pager.setCurrentItem(position);
                onTabSelectedListener.onTabSelected(position);
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }
}
