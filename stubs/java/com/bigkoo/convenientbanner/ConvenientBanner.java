// Replacement of the convenientbanner library (not served here): a banner of pages in a ViewPager. The
// pages come from holders the creator makes; it loops when asked, draws a row of page dots and turns pages
// on a timer. The one-letter method names are the ones the app calls.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    /** Loop pages repeat the data this many times each way, so the user can swipe on in both directions. */
    private static final int LOOP_REPEAT = 500;

    private final ViewPager viewPager;
    private final LinearLayout indicatorRow;
    private final List<ImageView> dots = new ArrayList<ImageView>();
    private List<T> data = new ArrayList<T>();
    private e creator;
    private boolean canLoop;
    private int[] indicatorDrawables;
    private long turningMs;
    private boolean turning;
    private ViewGroup touchParent;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (!turning) {
                return;
            }
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < count ? next : 0, next < count);
            }
            postDelayed(this, turningMs);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorRow = new LinearLayout(context);
        indicatorRow.setOrientation(LinearLayout.HORIZONTAL);
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        indicatorRow.setPadding(pad, pad, pad, pad);
        addView(indicatorRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelectedDot();
            }
        });
    }

    /** Sets the pages: one holder from the creator for each page, the items in order; loops when canLoop. */
    public ConvenientBanner<T> a(e holderCreator, List<T> items, boolean loop) {
        creator = holderCreator;
        data = items == null ? new ArrayList<T>() : items;
        canLoop = loop && data.size() > 1;
        viewPager.setAdapter(new BannerAdapter());
        viewPager.setCurrentItem(canLoop ? data.size() * LOOP_REPEAT : 0, false);
        buildDots();
        return this;
    }

    /** Sets the page dots: the drawable of an unselected page, then of the selected one. */
    public ConvenientBanner<T> a(int[] drawables) {
        indicatorDrawables = drawables;
        buildDots();
        return this;
    }

    /** Sets how a page turn animates. */
    public ConvenientBanner<T> a(g transformer) {
        viewPager.setPageTransformer(true, transformer == null ? null : transformer.transformer);
        return this;
    }

    /** Turns to the next page every ms milliseconds until a() stops it. */
    public ConvenientBanner<T> a(long ms) {
        removeCallbacks(turnPage);
        turningMs = ms;
        turning = true;
        postDelayed(turnPage, ms);
        return this;
    }

    /** Stops turning pages. */
    public void a() {
        turning = false;
        removeCallbacks(turnPage);
    }

    /** The scrolling container the banner sits in: while a finger drags the banner, that container keeps out. */
    public void a(ViewGroup parent) {
        touchParent = parent;
    }

    private int getCurrentItem() {
        return data.isEmpty() ? -1 : viewPager.getCurrentItem() % data.size();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (touchParent != null) {
                touchParent.requestDisallowInterceptTouchEvent(true);
            }
            if (turning) {
                removeCallbacks(turnPage);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (touchParent != null) {
                touchParent.requestDisallowInterceptTouchEvent(false);
            }
            if (turning) {
                removeCallbacks(turnPage);
                postDelayed(turnPage, turningMs);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turnPage);
            postDelayed(turnPage, turningMs);
        }
    }

    private void buildDots() {
        indicatorRow.removeAllViews();
        dots.clear();
        if (indicatorDrawables == null || indicatorDrawables.length < 2) {
            return;
        }
        int gap = Math.round(3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            indicatorRow.addView(dot);
            dots.add(dot);
        }
        showSelectedDot();
    }

    private void showSelectedDot() {
        int selected = getCurrentItem();
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(indicatorDrawables[i == selected ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return canLoop ? data.size() * LOOP_REPEAT * 2 : data.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % data.size();
            d<T> holder = (d<T>) creator.a();
            View page = holder.a(getContext());
            holder.a(getContext(), index, data.get(index));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
