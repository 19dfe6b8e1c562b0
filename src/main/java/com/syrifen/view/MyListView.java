/*
 * ListView with an optional pull-to-refresh header and a load-more check. init inflates the
 * header, measures it and hides it with a negative top padding equal to its height, then registers
 * the list as its own scroll listener. When pull refresh is enabled, onTouchEvent tracks vertical
 * drags that start with the first item visible. It moves state among DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING, and updateHeaderState syncs the header views and padding.
 * Releasing in RELEASE_TO_REFRESH calls the refresh listener. Load more is checked each time
 * scrolling goes idle.
 */
package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixravel.syrifen.R;

public class MyListView extends ListView implements AbsListView.OnScrollListener {

	/** 用于添加头部视图 */
	private LayoutInflater inflater;

	/** Footer */
	private View footerView;// 添加listview最后一个条目的View对象

	private LinearLayout footerLayout;

	private ProgressBar footerProgress;

	private TextView footerText;

	/** Header */
	private LinearLayout headerLayout;

	private ImageView arrowImage;

	private ProgressBar progressBar;

	private TextView tipText;

	private TextView lastUpdateText;

	/** 箭头图标向上旋转动画 */
	private RotateAnimation rotateUp; // 旋转动画

	/** 箭头图标向下旋转动画 */
	private RotateAnimation rotateDown;

	private int headerWidth; // headerview的宽度

	/**
	 * Used both as the hiding padding and as the drag threshold in onTouchEvent.
	 */
	private int headerHeight;// hreaderview的高度

	/**
	 * Y of the touch where the current drag was first recorded; drag distance is measured from
	 * here.
	 */
	private int startY;

	/**
	 * Updated by onScroll; a drag is recorded only while this is 0.
	 */
	private int firstVisibleItem;

	/**
	 * Holds one of the constants below; starts as DONE.
	 */
	private int state;

	private static final int RELEASE_TO_REFRESH = 0;

	private static final int PULL_TO_REFRESH = 1;

	private static final int REFRESHING = 2;

	private static final int DONE = 3;

	private static final int LOADING = 4;

	/**
	 * Whether startY has been set for the current gesture; reset on ACTION_UP.
	 */
	private boolean isRecorded;

	/**
	 * Set on entering RELEASE_TO_REFRESH so that falling back to PULL_TO_REFRESH plays the
	 * rotate-down animation once.
	 */
	private boolean fromRelease;

	/** Whether using a push pull refresh widget. 是否可用拉取刷新* */
	private boolean pullRefreshEnabled;

	/** Listener to process load more items when user reaches the end of the list.
	 * 用于处理加载更多条目的监听器 */
	private RefreshLoadListener loadMoreListener;// 用于处理加载更多条目的监听器

	private RefreshLoadListener refreshListener;

	/** Whether the load more event has occurred. */
	private boolean loading;

	/**
	 * checkLoadMore fires only while this is false.
	 */
	private boolean loadMoreEnabled;

	/**
	 * checkLoadMore does nothing unless this is true.
	 */
	private boolean autoLoadMore = false;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setCacheColorHint(context.getResources()
				.getColor(R.color.transparent));
		inflater = LayoutInflater.from(context);

		// Header初始化，添加视图
		headerLayout = (LinearLayout) inflater.inflate(
				R.layout.stock_pull_to_refresh, null);
		// isInEditMode guards keep the layout editor from running the arrow and progress lookups.
		if (!isInEditMode()) {
			arrowImage = (ImageView) headerLayout
					.findViewById(R.id.go_down_image);
			arrowImage.setMinimumWidth(70);
			arrowImage.setMinimumHeight(50);
		}

		if (!isInEditMode()) {
			progressBar = (ProgressBar) headerLayout
					.findViewById(R.id.go_down_progress);
		}
		tipText = (TextView) headerLayout.findViewById(R.id.go_down_text);
		lastUpdateText = (TextView) headerLayout
				.findViewById(R.id.last_update_time_text);

		measureHeaderView(headerLayout);// 测量头部视图
		headerHeight = headerLayout.getMeasuredHeight();
		headerWidth = headerLayout.getMeasuredWidth();
		// Top padding of minus the header height pushes the header fully out of view until a drag
		// reveals it.
		headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
		headerLayout.invalidate();
		Log.v("size", "width:" + headerWidth + " height:" + headerHeight);
		addHeaderView(headerLayout, null, false);
		setOnScrollListener(this);// 键听滚动条

		// Rotations turn about the arrow's centre; fillAfter keeps the final angle after they end.
		rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, // 以自身为基准。
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(250);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, // 以自身为基准。
				0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setDuration(200);
		rotateDown.setFillAfter(true);

		state = DONE; // 当前状态，刷新完成
		pullRefreshEnabled = false; // 默认关闭下拉刷新

		// Footer initialization.
		footerView = inflater.inflate(R.layout.view_load_more, null);
		footerLayout = (LinearLayout) footerView
				.findViewById(R.id.pull_to_load_layout);
		footerText = (TextView) footerView
				.findViewById(R.id.pull_to_load_text);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.pull_to_load_progress);
	}

	/**
	 * Measures the header before it is laid out so headerHeight is known in init. A positive
	 * layout height is used exactly; otherwise the height is unspecified, so the header takes its
	 * natural height.
	 */
	private void measureHeaderView(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int height;
		int tempHeight = lp.height;
		if (tempHeight > 0) {
			//指定view的大小
			height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
		} else {
			//指定view的默认大小
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);//设置view的宽带和高度
	}

	/**
	 * 检查一个加载更多的事件时，用户停止滚动。
	 */
	private void checkLoadMore(AbsListView view, int scrollState){
		// Fires only when all of these hold: autoLoadMore is true, the scroll has just gone idle,
		// no load is flagged, the last visible position equals the footer's position, and
		// loadMoreEnabled is false. loading is set after the notify so later idle events do not
		// fire again.
		if (autoLoadMore && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Any exception from the position lookup is swallowed, so the check then simply does
			// nothing.
			try {
				if (!loading && view.getLastVisiblePosition() == view.getPositionForView(footerView) && !loadMoreEnabled) {
					notifyLoadMore();
					loading = true;
				}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * 更新头部刷新状态
	 */
	private void updateHeaderState() { //
		switch (state) {
		case RELEASE_TO_REFRESH: // 松开刷新
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(rotateUp);
			tipText.setText("快松手，快松手啦");
			Log.v("listview", "当前状态，松开刷新");
			break;
		case PULL_TO_REFRESH: // 下拉刷新
			progressBar.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (fromRelease) {
				fromRelease = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateDown);
				tipText.setText("下拉刷新");
			} else {
				tipText.setText("下拉刷新");// 是由done或者下拉刷新状态转变来的
			}
			Log.v("listview", "当前状态，下拉刷新");
			break;
		case REFRESHING: // 正在刷新
			// Zero padding shows the whole header while refreshing; DONE below puts back the
			// negative padding.
			headerLayout.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipText.setText("非常努力刷新中");
			Log.v("listview", "当前状态,正在刷新...");
			break;
		case DONE:
			headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.stock_list_icon_arrow);
			tipText.setText("下拉刷新");
			Log.v("listview", "当前状态，done");
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新监听
	 */
	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 加载更多
	 */
	public void notifyLoadMore() {
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * 应用适配器到这个ListView。
	 */
	public void applyAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;//显示当前页面中的第一项列表项的索引
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		checkLoadMore(view, scrollState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without pull refresh, touches go straight to the normal list handling.
		if (!this.pullRefreshEnabled) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 手机按下时
			// A down event starts a drag record only when the list is at its top, and only once
			// per gesture.
			if (firstVisibleItem == 0) {
				if (!isRecorded) {
					isRecorded = true;
					startY = (int) event.getY(); // 手指按下时记录当前位置
					Log.v("listview", "在down时候记录当前位置‘");
				}
			}
			break;
		case MotionEvent.ACTION_UP: // 手机松开时
			// 正在刷新或加载时不需要处理
			if (state != REFRESHING && state != LOADING) {
				if (state == DONE) {
					// 什么都不做
				}
				// PULL_TO_REFRESH is tested before RELEASE_TO_REFRESH, so a release that was not
				// pulled far enough just hides the header without refreshing.
				if (state == PULL_TO_REFRESH) {
					state = DONE;
					updateHeaderState();
					Log.v("listview", "由下拉刷新状态，到done状态");
				}
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					updateHeaderState();
					notifyRefresh();
					Log.v("listview", "由松开刷新状态，到done状态");
				}
			}
			// Clearing these makes the next gesture record a fresh startY.
			isRecorded = false;
			fromRelease = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();// 手机拉动时距离屏幕顶部的距离
			// Covers drags where the list reached its top only after the finger went down.
			if (!isRecorded && firstVisibleItem == 0) {
				Log.v("listview", "在move时候记录下位置");
				isRecorded = true;
				startY = tempY;
			}
			// 正在刷新或加载时不处理
			if (state != REFRESHING && isRecorded && state != LOADING)
			{
				if (state == RELEASE_TO_REFRESH) {
					// Keeps the list pinned to its first item while the header is being pulled.
					setSelection(0);
					// 往上推了一段距离
					if (((tempY - startY) / 3 < headerHeight)
							&& (tempY - startY) > 0) {
						state = PULL_TO_REFRESH;
						updateHeaderState();
						Log.v("listview", "由松开刷新状态转变到下拉刷新状态");
					}
					// 一下子推到顶
					else if (tempY - startY <= 0) {
						state = DONE;
						updateHeaderState();
						Log.v("listview", "由松开刷新状态转变到done状态");
					}
				}
				if (state == PULL_TO_REFRESH) {
					setSelection(0);
					// 往下拉了一段距离
					if ((tempY - startY) / 3 >= headerHeight) {// 拉的长度大于头部的距离
						state = RELEASE_TO_REFRESH;
						fromRelease = true;
						updateHeaderState();
						Log.v("listview", "由done或者下拉刷新状态转变到松开刷新");
					}
					// 上推到顶了
					else if (tempY - startY <= 0) {
						state = DONE;
						updateHeaderState();
						Log.v("listview", "由DOne或者下拉刷新状态转变到done状态");
					}
				}

				// 还没有到达显示松开刷新的时候,DONE或者是STATE_PULL状态
				if (state == DONE) {
					if (tempY - startY > 0) {
						state = PULL_TO_REFRESH;
						updateHeaderState();
					}
				}

				if (state == PULL_TO_REFRESH) {
					// The header slides in at a third of the finger's travel; with headerHeight 60
					// and a 90 px drag, the top padding is -60 + 30 = -30.
					headerLayout.setPadding(0, -1 * headerHeight
							+ (tempY - startY) / 3, 0, 0);
				}

				if (state == RELEASE_TO_REFRESH) {
					headerLayout.setPadding(0, (tempY - startY) / 3
							- headerHeight, 0, 0);
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

}
