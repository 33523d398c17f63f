/*
 * Gates both touch paths on swipeEnabled, which starts false, so a new pager ignores swipes until
 * the flag is set. Page changes made from code still work.
 */
package com.dallavan.photobook.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping between pages can be turned off.
 */
public class CustomViewPager extends ViewPager {
    public boolean swipeEnabled;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swiping off, ViewPager's own handling never runs, so child views keep their
        // touches.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }
}
