/*
 * A HorizontalScrollView that turns its single LinearLayout child, holding a menu view and a
 * content view, into a sliding side menu. onMeasure sizes both panes once from the screen width
 * and menuWidth, and onLayout scrolls to maxScroll so the content fills the screen.
 * onScrollChanged scales and fades the panes in proportion to the scroll, and onTouchEvent snaps
 * to one end on release.
 */
package com.syrifen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.DensityUtil;

public class SlidingLayout extends HorizontalScrollView
{
	/**
	 * 左侧的菜单View
	 */
	private ViewGroup leftView;
	/**
	 * 右侧的内容View
	 */
	private ViewGroup rightView;

	/**
	 * 菜单打开时右侧内容露出的宽度
	 */
	private int menuWidth;

	/**
	 * 屏幕的宽度
	 */
	private int screenWidth;
	/**
	 * half width of menu
	 * pxs
	 */
	private int halfScroll;

	/**
	 * 菜单的宽度，也是最大的滚动距离
	 * pxs
	 */
	private int maxScroll;

	/**
	 * 是否已经关闭
	 */
	private boolean isClosed;

	/**
	 * 是否已经调过一次
	 */
	private boolean laidOut;

	public SlidingLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * 使用style 里的自定义属性定义参数
	 * 构造方法中完成对自定义参数的取值。
	 */
	public SlidingLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		screenWidth = DensityUtil.getScreenWidth(context);
		// 获取自定义的属性
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SlidingLayout, defStyle, 0);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++)
		{
			int attr = a.getIndex(i);
			switch (attr)
			{
				// Only attributes present in the XML are visited, so without state_menuWidth
				// menuWidth stays 0 and maxScroll becomes the full screen width.
				case R.styleable.SlidingLayout_state_menuWidth:
					menuWidth = a.getDimensionPixelSize(attr,
							(int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 50f,
									getResources().getDisplayMetrics()));
					break;
			}
		}
		a.recycle();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		if (changed)
		{
			// 将菜单隐藏
            this.scrollTo(maxScroll, 0);
			laidOut = true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// 初始化
		if (!laidOut)
		{
			LinearLayout wrapper = (LinearLayout) getChildAt(0);
			leftView = (ViewGroup) wrapper.getChildAt(0);
			rightView = (ViewGroup) wrapper.getChildAt(1);
			// With a 1080 px screen and a 180 px menuWidth, maxScroll is 900 and halfScroll is
			// 450. The menu is then 900 wide and the content a full 1080.
			maxScroll = screenWidth - menuWidth;
			halfScroll = maxScroll / 2;
			// 设置菜单和内容的宽度
			leftView.getLayoutParams().width = maxScroll;
			rightView.getLayoutParams().width = screenWidth;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 滚动发生时
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// scale runs from 0 with the menu fully open to 1 with it hidden. At scrollX 450 of 900,
		// scale is 0.5. The menu then scales to 0.85, fades to alpha 0.8 and shifts right by 315
		// px, while the content scales to 0.9 around its left middle point.
		float scale = l * 1.0f / maxScroll;

		//1.0 ~ 0.7
		float leftScale = 1 - 0.3f * scale;
		//0.8 ~ 1.0
		float rightScale = 0.8f + 0.2f * scale;
		ViewHelper.setScaleX(leftView, leftScale);
		ViewHelper.setScaleY(leftView, leftScale);
		ViewHelper.setAlpha(leftView, 0.6f + 0.4f * (1 - scale));
		ViewHelper.setTranslationX(leftView, maxScroll * scale * 0.7f);
		ViewHelper.setPivotX(rightView, 0);
		ViewHelper.setPivotY(rightView, rightView.getHeight() / 2);
		ViewHelper.setScaleX(rightView, rightScale);
		ViewHelper.setScaleY(rightView, rightScale);
	}

	/**
	 * 抬起手指时根据滚动距离自动滑到一边
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		boolean flag = true;
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_UP:
				int scrollX = getScrollX();
				// Returning without calling super means the scroll view's own fling on release
				// does not run, so smoothScrollTo alone sets the final position. Past halfScroll
				// it snaps to maxScroll; otherwise it snaps back to 0.
				if (scrollX > halfScroll)
				{
                    this.smoothScrollTo(maxScroll, 0);
					isClosed = false;
				} else
				{
					this.smoothScrollTo(0, 0);
					isClosed = true;
				}
				break;
			default:
				flag = super.onTouchEvent(ev);
				break;
		}
		return flag;
	}

}
