/*
 * Keeps the tab activity's selectedIndex equal to the page the ViewPager last selected. Scroll
 * progress and scroll state changes are ignored.
 */
package app.cordova;

import androidx.viewpager.widget.ViewPager;

import com.dradator.shopcore.ui.TabActivity;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    public final TabActivity activity;

    public TabPageChangeListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Receives the new zero-based page index, for example 2 for the third page.
        activity.selectedIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
