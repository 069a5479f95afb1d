/*
 * Pager listener that acts only on page selection: it updates the dialog's current index and
 * indicator, then informs the builder's optional page listener.
 */
package app.gallery.preview;

import androidx.viewpager.widget.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final ImagePreviewDialog fragment;

    public PageChangeListener(final ImagePreviewDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Assumes onViewCreated ran with a builder, since adapter and builder are dereferenced
        // without checks.
        fragment.currentIndex = position;
        fragment.indicatorText.setText(String.format("%d/%d", fragment.currentIndex + 1, fragment.adapter.getCount()));
        if (fragment.builder.pageListener != null) {
            fragment.builder.pageListener.onIndexChanged(fragment.currentIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
