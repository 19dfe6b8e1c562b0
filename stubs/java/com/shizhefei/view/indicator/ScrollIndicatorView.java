// Replacement of the shizhefei indicator library (not served here): tabs as wide as they need, in a row that
// scrolls sideways to keep the selected tab in sight; otherwise as FixedIndicatorView. The one-letter methods
// are the names the app calls.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class ScrollIndicatorView extends HorizontalScrollView implements f {
    private final FixedIndicatorView tabs;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new FixedIndicatorView(context);
        tabs.split = false;
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** setScrollBar */
    public void a(ScrollBar bar) {
        tabs.setScrollBar(bar);
    }

    /** setOnTransitionListener */
    public void a(OnTransitionListener listener) {
        tabs.setOnTransitionListener(listener);
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        tabs.setOnTransitionListener(listener);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        tabs.setOnItemSelectListener(listener);
    }

    @Override
    public void setTabs(TabSource source) {
        tabs.setTabs(source);
    }

    @Override
    public void setCurrentItem(int position) {
        tabs.setCurrentItem(position);
        final View tab = tabs.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float offset) {
        tabs.onPageScrolled(position, offset);
    }
}
