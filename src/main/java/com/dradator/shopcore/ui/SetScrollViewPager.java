/*
 * A ViewPager whose swiping stays off until setCanScroll(true). While canScroll is false, both
 * touch hooks return false, so drags are neither intercepted nor used to move pages. The
 * one-argument setCurrentItem always jumps to the page without smooth scrolling.
 */
package com.dradator.shopcore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class SetScrollViewPager extends ViewPager {

    public boolean canScroll = false;

    public SetScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public SetScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) return false;
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) return false;
        return super.onTouchEvent(ev);
    }


    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }
}
