/*
 * Pages a fixed list of fragments, one page each, with optional titles taken by position from the
 * public titles list.
 */
package app.imageviewer;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TitledFragmentAdapter extends FragmentPagerAdapter {
	public List<Fragment> fragments;
	public List<String> titles;

	public TitledFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		// Only the visible fragment is moved to the resumed state; the others stay at most
		// started.
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		// A null list becomes an empty one, so getCount returns 0.
		this.fragments = fragments == null ? new ArrayList<>() : fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int index) {
		return fragments.get(index);
	}

	// Pages are not kept across notifyDataSetChanged(), so they are recreated
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A missing or short titles list yields null: with two titles, position 2 has no title.
		return titles == null || position >= this.titles.size() ? null
				: this.titles.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
