// Replacement of the shizhefei indicator library (not served here): binds an Indicator to a ViewPager. Pages are
// fragments from the adapter, tabs are its tab views; tapping a tab turns the pager, turning the pager moves
// the indicator.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wires two listeners in the constructor: a tapped tab turns the pager with smooth scrolling, and
 * each pager scroll or page change is passed on to the indicator. setAdapter gives the pager the
 * adapter's wrapped FragmentPagerAdapter and the indicator its TabSource, then marks the pager's
 * current page in the indicator. An adapter's notifyDataSetChanged rebuilds the tabs only after
 * setAdapter has set its host.
 */
public class IndicatorViewPager {
    private final Indicator indicator;
    private final ViewPager viewPager;
    private IndicatorFragmentPagerAdapter adapter;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                IndicatorViewPager.this.viewPager.setCurrentItem(position, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                IndicatorViewPager.this.indicator.onPageScrolled(position, offset);
            }

            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicator.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        adapter.host = this;
        viewPager.setAdapter(adapter.pagerAdapter);
        refreshTabs();
    }

    void refreshTabs() {
        indicator.setTabs(adapter.tabSource);
        indicator.setCurrentItem(viewPager.getCurrentItem());
    }

    /** The pages (fragments) and tabs of an IndicatorViewPager. */
    public abstract static class IndicatorFragmentPagerAdapter {
        final FragmentPagerAdapter pagerAdapter;
        final Indicator.TabSource tabSource;
        IndicatorViewPager host;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }

                /** Each fragment is its own item, so a page given a new fragment shows the new one. */
                @Override
                public long getItemId(int position) {
                    return System.identityHashCode(getFragmentForPage(position));
                }
            };
            tabSource = new Indicator.TabSource() {
                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public View getViewForTab(int position, View convertView, ViewGroup container) {
                    return IndicatorFragmentPagerAdapter.this.getViewForTab(position, convertView, container);
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        /** Rebuilds the pages and the tabs. */
        public void notifyDataSetChanged() {
            pagerAdapter.notifyDataSetChanged();
            if (host != null) {
                host.refreshTabs();
            }
        }
    }
}
