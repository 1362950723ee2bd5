/*
 * Pager adapter that serves each page as the root view of a MsgFragment from a shared list and
 * also listens for page changes. The constructor attaches itself to the ViewPager, so creating it
 * wires the pager. Fragments are added to the FragmentManager on first display; a page switch
 * pauses the old fragment, resumes the new one and notifies an optional category updater.
 */
package com.elsalix.messagecenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private List fragments;
	private FragmentManager fragmentManager;
	private ViewPager pager;
	/**
	 * Index of the page treated as visible; onPageSelected pauses the fragment at this index
	 * before updating it.
	 */
	private int currentPage = 0;
	private CategoryBarUpdater categoryUpdater;

	public FragmentViewPagerAdapter(FragmentManager fm,  ViewPager vp, List fragments) {
		this.fragments = fragments;
		fragmentManager = fm;
		pager = vp;
		pager.setAdapter(this);
		pager.setOnPageChangeListener(this);

	}

	public final void setUpdater(CategoryBarUpdater updater) {
		categoryUpdater = updater;
	}

	@Override
	public void destroyItem(ViewGroup vg, int pos, Object arg2) {
		// Only the view is detached; the fragment stays added so instantiateItem can reattach its
		// view.
		MsgFragment v = (MsgFragment) fragments.get(pos);
		vg.removeView(v.getView());
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup vg, int pos) {
		Fragment v = (Fragment) fragments.get(pos);
		if (!v.isAdded()) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(v, v.getClass().getSimpleName());
			ft.commit();
			// Running pending transactions completes the add now, so getView below has the
			// fragment's view right after commit.
			fragmentManager.executePendingTransactions();
		}
		// The parent check avoids adding a view that is already attached.
		if (v.getView().getParent() == null) {
			vg.addView(v.getView());
		}
		return v.getView();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are identified by the view itself, the object instantiateItem returns.
		return arg0 == arg1;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int pos, float pp, int ppx) {
	}

	@Override
	public void onPageSelected(int pos) {
		MsgFragment currentFragment = (MsgFragment) fragments.get(currentPage);
		// MsgFragment.onPause sets its reload flag; onResume runs only on an added fragment and
		// rebuilds its list.
		currentFragment.onPause();

		MsgFragment fragment = (MsgFragment) fragments.get(pos);
		if (fragment.isAdded()) {
			fragment.onResume();// 会执行切换画面时的加载数据操作
		}
		currentPage = pos;
		if (categoryUpdater != null) {
			categoryUpdater.updateCategory(pos);
		}
	}
}
