// Replacement of the shizhefei indicator library (not served here): a row of tabs bound to a ViewPager; the
// selected tab is marked by a scroll bar and by the tab text colours of the transition listener.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

public interface Indicator {
    /** Colours a tab while it is (partly) selected: selectPercent runs from 0 (not selected) to 1 (selected). */
    interface OnTransitionListener {
        void onTransition(View tab, int position, float selectPercent);
    }

    /** Hears a tab tapped. */
    interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /** Where the tabs come from. */
    interface TabSource {
        int getCount();

        View getViewForTab(int position, View convertView, ViewGroup container);
    }

    void setOnTransitionListener(OnTransitionListener listener);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    /** Builds the tabs again from the source. */
    void setTabs(TabSource source);

    void setCurrentItem(int position);

    /** Follows the pager while it scrolls from the page at position by offset (0 to 1) toward the next. */
    void onPageScrolled(int position, float offset);
}
