/*
 * Wraps ViewPager's intercept check in a catch for IllegalArgumentException and returns false
 * instead, so the event goes on to the page rather than crashing. Only interception is guarded,
 * not onTouchEvent.
 */
package com.dallavan.photobook.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager over zoomable pages: a pinch on a page can hand ViewPager a pointer index it has
 * lost, which it reports with IllegalArgumentException; that touch is not taken as a swipe.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
