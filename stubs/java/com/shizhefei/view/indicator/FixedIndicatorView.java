// Replacement of the shizhefei indicator library (not served here): tabs sharing the width of the view, bound to
// a ViewPager through IndicatorViewPager; the scroll bar follows the pager and the transition listener colours
// the tabs. The one-letter methods are the names the app calls.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class FixedIndicatorView extends LinearLayout implements f {
    private final Rect barBounds = new Rect();
    private TabSource source;
    private OnTransitionListener transitionListener;
    private OnItemSelectedListener itemSelectedListener;
    private ScrollBar scrollBar;
    private int selected;
    private int scrollPosition;
    private float scrollOffset;
    /** True: the tabs share the width; false: each tab is as wide as it needs. */
    boolean split = true;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    /** setScrollBar */
    public void a(ScrollBar bar) {
        setScrollBar(bar);
    }

    /** setOnTransitionListener */
    public void a(OnTransitionListener listener) {
        setOnTransitionListener(listener);
    }

    public void setScrollBar(ScrollBar bar) {
        scrollBar = bar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        applyTransition();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void setTabs(TabSource tabs) {
        source = tabs;
        int count = tabs == null ? 0 : tabs.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View tab = tabs.getViewForTab(i, old, this);
            if (tab != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(tab, i, split ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                        : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(position);
                    }
                }
            });
        }
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        if (selected >= count) {
            selected = Math.max(count - 1, 0);
        }
        setCurrentItem(selected);
    }

    public int getCurrentItem() {
        return selected;
    }

    @Override
    public void setCurrentItem(int position) {
        selected = position;
        scrollPosition = position;
        scrollOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        applyTransition();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float offset) {
        scrollPosition = position;
        scrollOffset = offset;
        applyTransition();
        invalidate();
    }

    private void applyTransition() {
        if (transitionListener == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            float percent = i == scrollPosition ? 1 - scrollOffset : i == scrollPosition + 1 ? scrollOffset : 0;
            transitionListener.onTransition(getChildAt(i), i, percent);
        }
    }

    /** The bar's bounds: the tab at the scroll position, moved toward the next tab by the offset. */
    Rect barBounds() {
        View tab = getChildAt(scrollPosition);
        if (tab == null) {
            return null;
        }
        int left = tab.getLeft();
        int right = tab.getRight();
        View next = getChildAt(scrollPosition + 1);
        if (next != null && scrollOffset > 0) {
            left += Math.round((next.getLeft() - left) * scrollOffset);
            right += Math.round((next.getRight() - right) * scrollOffset);
        }
        barBounds.set(left, tab.getTop(), right, tab.getBottom());
        return barBounds;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Rect bar = scrollBar == null ? null : barBounds();
        if (bar != null && scrollBar.isBackground()) {
            scrollBar.draw(canvas, bar);
        }
        super.dispatchDraw(canvas);
        if (bar != null && !scrollBar.isBackground()) {
            scrollBar.draw(canvas, bar);
        }
    }
}
