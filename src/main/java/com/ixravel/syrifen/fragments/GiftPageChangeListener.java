/*
 * Keeps the indicator dots of HotGiftFragment in step with a ViewPager: on each page selection it
 * walks the fragment's pageDots list, painting the dot at the selected index blue and every other
 * dot grey.
 */
package com.ixravel.syrifen.fragments;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

import com.ixravel.syrifen.R;

class GiftPageChangeListener implements OnPageChangeListener
{

	final HotGiftFragment fragment;

	GiftPageChangeListener(HotGiftFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageSelected(int arg0)
	{
		// Dot indexes match page positions one to one, so a selected position past the end of the
		// list leaves every dot grey.
		for (int i = 0; i < fragment.pageDots.size(); i++)
		{
			if (i == arg0)
			{
				((ImageView) fragment.pageDots.get(i)).setImageResource(R.drawable.blue_dot);
			}
			else
			{
				((ImageView) fragment.pageDots.get(i)).setImageResource(R.drawable.grey_dot);
			}
		}
	}

}
