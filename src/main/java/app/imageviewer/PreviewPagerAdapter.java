/*
 * Supplies the pages of a ViewPager: an optional header view, held only through a weak reference,
 * comes first, followed by one page per image url. Each image page is inflated from a layout, gets
 * the shared click listener on its zoomable view, and is filled by Glide through a target whose
 * callbacks show or hide a loading overlay and its error view.
 */
package app.imageviewer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.dradator.shopcore.view.PreViewImgLoadView;
import com.dradator.shopcore.view.TouchImageView;

import app.common.media.FileUtils;
import app.common.media.ImageTarget;
import app.common.media.PlaceholderStub;
import app.common.media.UrlUtils;
import app.config.AnimResources;
import app.config.DrawableIds;
import app.config.LayoutIds;
import app.config.ViewIds;
import app.gallery.preview.PreviewVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {
	public Context context;
	public List<String> imageUrls = new ArrayList<>();
	public View.OnClickListener listener = null;
	// Optional header page shown before the images
	public WeakReference<View> headerRef;

	public PreviewPagerAdapter(Context context, List<String> imageUrls, View.OnClickListener itemOnClickListener,

			PreviewVideoPlayer headerView) {
		this.context = context;
		// The caller's list is copied into this adapter's own list, so later changes to the
		// caller's list do not change the page count.
		this.imageUrls.clear();
		this.imageUrls.addAll(imageUrls);
		listener = itemOnClickListener;
		headerRef = new WeakReference<>(headerView);
	}

	@Override
	public int getCount() {
		// The header counts as one extra page only while its referent is still reachable. Three
		// urls plus a live header give four pages, and three once the header has been collected.
		return headerRef.get() != null ? imageUrls.size() + 1 : imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View pView, Object pObject) {
		return pView == pObject;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Header and image pages are removed the same way, since each page's object is its own
		// view.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (headerRef.get() != null && position == 0) {
			container.addView(headerRef.get());
			return headerRef.get();
		}
		View viewPagerItem = LayoutInflater.from(context).inflate(LayoutIds.layout_preview_img, container, false);
		// With a header, page positions are shifted by one, so position 2 reads imageUrls[1].
		String path = imageUrls.get(headerRef.get() != null ? position - 1 : position);
		TouchImageView imageView = viewPagerItem.findViewById(ViewIds.touch_view);
		final PreViewImgLoadView loadView = viewPagerItem.findViewById(ViewIds.previewImgLoadView);
		imageView.setOnClickListener(listener);
		container.addView(viewPagerItem);
		PlaceholderStub target = new PlaceholderStub() {
			@Override
			public void onResourceReady(Drawable resource) {
				// The loading overlay and its error view are hidden once the image is ready.
				loadView.setVisibility(View.GONE);
				loadView.errorView.setVisibility(View.GONE);
			}

			@Override
			public void onLoadFailed(Drawable errorDrawable) {
				loadView.errorView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onStart() {
				loadView.setVisibility(View.VISIBLE);
				loadView.errorView.setVisibility(View.GONE);
			}

			@Override
			public void onStop() {
				loadView.setVisibility(View.GONE);
				loadView.errorView.setVisibility(View.GONE);
			}
		};

		// No load is started when the view's context is already destroyed, and the page then shows
		// only its inflated layout.
		if (!FileUtils.isContextDestroyed(imageView)) {
			String url = UrlUtils.formatUrl(path);
			Glide.with(imageView).load(url)
					.apply(FileUtils.defaultOptions().placeholder(DrawableIds.bg_holder_common))
					.transition(GenericTransitionOptions.with(AnimResources.net_load_anim))
					.into(new ImageTarget(imageView, target));
		}
		return viewPagerItem;
	}

}
