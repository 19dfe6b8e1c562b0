// Replacement of the shizhefei indicator library (not served here), under the one-letter name the app uses for
// IndicatorViewPager.IndicatorFragmentPagerAdapter (its members under their one-letter names too).
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class n extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    public n(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /** getCount */
    public abstract int a();

    /** getFragmentForPage */
    public abstract Fragment a(int position);

    /** getViewForTab */
    public abstract View a(int position, View convertView, ViewGroup container);

    /** getItemPosition */
    public int a(Object object) {
        return PagerAdapter.POSITION_UNCHANGED;
    }

    /** notifyDataSetChanged */
    public void b() {
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return a();
    }

    @Override
    public final Fragment getFragmentForPage(int position) {
        return a(position);
    }

    @Override
    public final View getViewForTab(int position, View convertView, ViewGroup container) {
        return a(position, convertView, container);
    }

    @Override
    public final int getItemPosition(Object object) {
        return a(object);
    }
}
