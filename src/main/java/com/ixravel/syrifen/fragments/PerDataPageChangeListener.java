/*
 * Keeps the page indicator dots in step with the fans ranking ViewPager. When a page is selected,
 * the dot at that index gets the selected drawable and every other dot gets the unselected one.
 * levelIcons is read from the fragment on each call, so a rebuilt list is used.
 */
package com.ixravel.syrifen.fragments;

import android.support.v4.view.ViewPager;

import com.ixravel.syrifen.R;

class PerDataPageChangeListener implements ViewPager.OnPageChangeListener {

	PerDataPageChangeListener(PerDataResponseHandler handler) {
		super();
		this.handler = handler;
	}

	final PerDataResponseHandler handler;

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < handler.fragment.levelIcons.size(); i++) {
			if (i == position) {
				handler.fragment.levelIcons.get(i).setImageResource(
						R.drawable.bg_dot_selected);
			} else {
				handler.fragment.levelIcons.get(i).setImageResource(
						R.drawable.bg_dot_unselected);
			}
		}
	}

}
