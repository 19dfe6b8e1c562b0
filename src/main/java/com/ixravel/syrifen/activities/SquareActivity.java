/*
 * Home "square" fragment: a list of live users with a banner header, pull-to-refresh and paging.
 * onCreate opens the preferences and the hint builder. onCreateView inflates the layout, wraps the
 * list page in a one-page ViewPager, starts loading (or shows the no-network view when offline)
 * and binds the listeners. onPageVisible and onPageHidden drive banner rotation, first-run guides
 * and a login-check timer. The guides are sequenced by the "squareTabGuide" and "squareItemGuide"
 * preference flags together with needsRefresh, showItemGuide and itemView. Network replies, timers
 * and posted runnables come back through helper classes that each take this fragment.
 */
package com.ixravel.syrifen.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.LiveUserGridAdapter;
import com.ixravel.syrifen.adapter.ViewPagerAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.usercard.SignInDialog;
import com.ixravel.syrifen.entity.ADContent;
import com.ixravel.syrifen.entity.LiveUser;
import com.ixravel.syrifen.event.IndexMapper;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.HighlightTipDialog;
import com.syrifen.view.SquareLoadListView;

import in.srain.cube.views.ptr.PtrSquareFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页-广场
 * 
 */
public class SquareActivity extends Fragment implements
		OnDismissListener, OnClickListener, OnTouchListener,
		IndexMapper
{
	/**
	 * Static, so every instance shares the same image display options.
	 */
	public static DisplayImageOptions displayOptions = ImageOptions.defaultOptions;
	View noNetworkView, errorView, locationOffView, locationView;
	ImageView placeholderImage, bannerImage, locationGuide;
	LinearLayout contentContainer;
	// 下拉刷新-列表容器
	PtrSquareFrameLayout refreshLayout;
	SquareLoadListView listView;
	LiveUserGridAdapter listAdapter;
	ConvenientBanner banner;
	View bannerHeaderView;
	RelativeLayout headerLayout, titleLayout;
	List<LiveUser> liveUsers;

	// 滑块标题
	private TextView firstTab, secondTab;
	private ImageView searchButton, signButton, signTip;
	private ViewPager viewPager;

	private SharedPreferences preferences;
	private LayoutInflater inflater;
	private SignInDialog signDialog;
	SharedPreferences.Editor prefsEditor;

	private View rootView;

	Gson gson = new Gson();

	/**
	 * Set only through setItemView. While it is null, item-guide requests are deferred through
	 * showItemGuide.
	 */
	private View itemView = null;
	Context context;
	ImageLoader imageLoader;
	/**
	 * visible changes only in onPageVisible and onPageHidden, and it gates both guide paths.
	 */
	boolean refreshing;
	boolean showItemGuide;
	boolean visible;
	boolean started;
	/**
	 * Set by checkGuides and cleared once a guide is shown, so onPageVisible retries checkGuides
	 * while a guide is still pending.
	 */
	boolean needsRefresh;
	boolean dataLoaded = false;
	/**
	 * Returned by getSize and restored to 75 by resetPageSize.
	 */
	int pageSize = 75;
	// 记录广告标签
	List<ADContent> adList = new ArrayList<ADContent>();
	/**
	 * While this is 0, indexToRow puts two items per row for indices 0 to 2.
	 */
	private int layoutMode = 0;
	// 双击标题栏回到顶部用的计数与时间
	int clickCount = 0;
	/**
	 * Timestamps for the title-bar double tap. onTouch resets both to 0 after every second tap.
	 */
	long firstClickTime = 0;
	long secondClickTime = 0;
	// 广场Item内容显示引导
	HighlightTipDialog itemViewFactory;

	/**
	 * Each call creates its own Timer and runs PageCountTask once after 500 ms on that timer's
	 * background thread.
	 */
	final void showDelayed(final int what)
	{
		Timer timer = new Timer();
		timer.schedule(new PageCountTask(this, what), 500);
	}

	final void showTabGuide()
	{
		// Clears needsRefresh so the next onPageVisible does not re-enter checkGuides for a guide
		// already shown.
		if (visible)
		{
			((MainActivity) getActivity()).displaySquareTabGuide();
			needsRefresh = false;
		}
	}

	final void addHeaderView()
	{
		// Builds the item hint overlay around itemView, offset by the status-bar height.
		View infalteredView = itemViewFactory
				.buildInflatedSquareHint(context,
						LiveHelper.getStatusBarHeight(context), itemView);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		contentContainer.addView(infalteredView, contentParams);
		infalteredView.setOnClickListener(new SquareGuideClickListener(this));
		contentContainer.setVisibility(View.VISIBLE);
		// Clearing both flags stops onPageVisible and setItemView from showing the hint again.
		needsRefresh = false;
		showItemGuide = false;
	}

	private void loadAdContents()
	{
		// Same URL as loadLiveUsers but a different reply handler. The session id goes in the form
		// body, not the query string.
		String url = ApiUrls.liveUsersUrl;
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", LiveRoomState.streamName);
		HttpUtils.postJson(url, params, new SquareUserResponseHandler(this));
	}

	final void resetPageSize()
	{
		pageSize = 75;
		loadLiveUsers();
	}

	// 获取广场数据
	private void loadLiveUsers()
	{
		// Also runs on every onResume after the first.
		String url = ApiUrls.liveUsersUrl;
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", LiveRoomState.streamName);
		HttpUtils.postJson(url, params, new SquareUserHandler(this));
	}

	final void loadSquareData()
	{
		// GET with no parameters; SquareBannerHandler handles the reply.
		HttpUtils.getJson(ApiUrls.squareDataUrl, null, new SquareBannerHandler(this));
	}

	@Override
	public int getSize()
	{
		return pageSize;
	}

	final void checkSignStatus()
	{
		// A sign status of 1 hides the tip. Any other value shows it and may open the sign-in
		// dialog.
		if (LiveRoomState.currentUser.getSignStatus() == 1)
		{
			signTip.setVisibility(View.GONE);
		}
		else
		{
			signTip.setVisibility(View.VISIBLE);
			// onDismiss sets pushStarted, so after the dialog is dismissed once it is not reopened
			// automatically while that flag stays true.
			if (LiveRoomState.pushStarted
					|| (signDialog != null && signDialog.isShowing()))
			{
				return;
			}
			signDialog = new SignInDialog(getActivity());
			signDialog.setOnDismissListener(this);
			signDialog.show();
		}
	}

	// 检查首次进入广场的引导
	public void checkGuides()
	{
		// Set first so that a call made while hidden is repeated by the next onPageVisible.
		needsRefresh = true;
		if (visible)
		{
			if (!preferences.getBoolean("squareTabGuide", false))
			{
				// The tab guide always comes before the item guide. The item guide is considered
				// only once "squareTabGuide" is stored.
				MainActivity.view_square.post(new SquareLoadRunnable(this));
			}
			else if (!preferences.getBoolean("squareItemGuide", false))
			{
				// 下面分两种情况：1.还没完成初始化2.已经初始化
				if (itemView == null)
				{
					showItemGuide = true;
				}
				else
				{
					itemView.post(new SquareReloadRunnable(this));
				}
			}
		}
	}

	// 标记用户第一次进入广场tab引导页
	public void markTabGuideShown()
	{
		// commit writes synchronously, so the flag is stored before the next checkGuides reads it.
		prefsEditor.putBoolean("squareTabGuide", true);
		prefsEditor.commit();
		if (itemView == null)
		{
			showItemGuide = true;
		}
		else
		{
			// If itemView exists, message 102 goes to the SquareMessageHandler. Otherwise the
			// guide waits for setItemView.
			handler.sendEmptyMessage(102);
		}
	}

	public void onPageVisible()
	{
		// 页面Visible
		MobclickAgent.onPageStart("SquareActivity");
		visible = true;
		// Rotation starts only with more than one ad. onPageHidden uses the same test to stop it.
		if (adList.size() > 1)
		{
			// 开始轮播
			banner.a(3000L);
		}
		if (needsRefresh)
		{
			checkGuides();
		}
		startPolling();
	}

	public void startPolling()
	{
		// Without a user id, the tip is shown and no timer starts. With an id but no loaded user,
		// session data is fetched before polling.
		if (LiveRoomState.hasUserId())
		{
			if (LiveRoomState.currentUser == null)
			{
				LiveHelper.fetchSessionData();
			}
		}
		else
		{
			if (signTip != null)
			{
				signTip.setVisibility(View.VISIBLE);
			}
			return;
		}
		Timer timer = new Timer();
		// Starts after 100 ms and then repeats every 100 ms. Each call creates a separate Timer.
		timer.schedule(new LoginCheckTask(this), 100, 100);
	}

	public void onPageHidden()
	{
		MobclickAgent.onPageEnd("SquareActivity");
		visible = false;
		if (adList.size() > 1)
		{
			// 停止轮播
			banner.a();
		}
	}

	public void scrollToTop()
	{
		listView.setSelection(0);
		// Jumps to the first row and starts a pull-to-refresh programmatically.
		refreshLayout.autoRefresh(true);
	}

	public void goToLogin()
	{
		Intent intent = new Intent(context, PhoneLogin.class);
		// onActivityResult handles only 135, so this result goes straight to super.
		startActivityForResult(intent, 136);
	}

	@Override
	public int indexToRow(int index)
	{
		// For example, with layoutMode 0, index 1 gives 2 and index 5 gives 3. Any other
		// layoutMode always gives 3.
		if (layoutMode == 0
				&& (index == 0 || index == 1 || index == 2))
		{
			return 2;
		}
		else
		{
			return 3;
		}
	}

	@Override
	public int rowToIndex(int row)
	{
		// Example: liveDuration 1080 and padding 10. Row 0 gives 2 per row, (1080 - 10*6)/2 = 510,
		// then 510*3/4 = 382 by integer division. Row 5 gives 3 per row, (1080 - 10*8)/3 = 333.
		int padding = getResources().getDimensionPixelSize(
				R.dimen.square_item_margin);
		if (row == 0 || row == 1 || row == 2)
			// 去掉间隔后按每行个数平分，前三项再取3/4
			return (LiveRoomState.liveDuration - padding
					* ((indexToRow(row) + 1) * 2))
					/ indexToRow(row) * 3 / 4;
		else
			return (LiveRoomState.liveDuration - padding
					* ((indexToRow(row) + 1) * 2))
					/ indexToRow(row);
	}

	public void loadData()
	{
		// When offline, nothing is requested; the retry button in the no-network view restarts
		// loading.
		if (NetworkUtils.isNetworkAvailable(context) == false)
		{
			placeholderImage.setVisibility(View.GONE);
			noNetworkView.setVisibility(View.VISIBLE);
			return;
		}
		loadAdContents();
		loadSquareData();
	}

	public void initViews(View rootView)
	{
		contentContainer = (LinearLayout) rootView
				.findViewById(R.id.content_container);
		titleLayout = (RelativeLayout) rootView
				.findViewById(R.id.title_layout);
		headerLayout = (RelativeLayout) rootView
				.findViewById(R.id.header_layout);
		firstTab = (TextView) rootView.findViewById(R.id.tab_first);
		searchButton = (ImageView) rootView
				.findViewById(R.id.square_search_button);
		signButton = (ImageView) rootView
				.findViewById(R.id.square_sign_button);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		signTip = (ImageView) rootView.findViewById(R.id.sign_tip);
		List<View> lists = new ArrayList<View>();
		View listView = inflater.inflate(R.layout.viewpager_square_list,
				null);
		lists.add(listView);
		// The adapter holds only this one list page.
		viewPager.setAdapter(new ViewPagerAdapter(lists));
		placeholderImage = (ImageView) listView
				.findViewById(R.id.square_placeholder);
		refreshLayout = (PtrSquareFrameLayout) listView
				.findViewById(R.id.frame_square);
		this.listView = (SquareLoadListView) listView
				.findViewById(R.id.square_list);
		// The list is attached to its own parent container.
		this.listView.attachTo((ViewGroup) this.listView.getParent());
		// 通过设置Selector的颜色以达到去除列表点击背景的效果
		this.listView.setSelector(new ColorDrawable(0));
		this.listView.setDividerHeight(0);
		// Banner
		bannerHeaderView = inflater.inflate(
				R.layout.syrifen_banner_layout, null);
		banner = (ConvenientBanner) bannerHeaderView
				.findViewById(R.id.convenientBanner);
		banner.a((ViewGroup) banner.getParent());
		bannerImage = (ImageView) bannerHeaderView
				.findViewById(R.id.banner_image);

		noNetworkView = listView
				.findViewById(R.id.no_network_layout);
		retryButton = (Button) listView
				.findViewById(R.id.retry_button);
	}

	public void bindListeners()
	{
		firstTab.setOnClickListener(this);
		titleLayout.setOnTouchListener(this);
		searchButton.setOnClickListener(this);
		signButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		listView.setLoadMoreListener(new SquareLoadMoreListener(this));
	}

	public void setItemView(View view)
	{
		itemView = view;
		// post puts the guide runnable on the main thread's queue, so it runs after the current
		// work on that view.
		if (showItemGuide)
		{
			// 显示引导
			view.post(new SquareRetryRunnable(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Mode 0 is private mode.
		preferences = context.getSharedPreferences(
				getString(R.string.syrifen_preferences_name), 0);
		prefsEditor = preferences.edit();
		imageLoader = ImageLoader.getInstance();
		itemViewFactory = new HighlightTipDialog(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		context = getActivity();
		rootView = inflater.inflate(R.layout.fragment_square,
				container, false);
		this.inflater = inflater;
		// initViews must come before loadData, which touches placeholderImage and noNetworkView.
		initViews(rootView);
		// 加载数据
		loadData();
		bindListeners();
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		// Drops the context and inflater and detaches rootView from its parent before the view is
		// destroyed.
		if (context != null)
			context = null;
		if (rootView != null)
		{
			inflater = null;
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface)
	{
		// Any sign-in dialog dismissal, including one opened from the sign button, sets
		// pushStarted, which blocks the automatic reopen in checkSignStatus.
		LiveRoomState.pushStarted = true;
		startPolling();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		onPageHidden();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Only the first resume runs onPageVisible. Later resumes just reload the user list.
		if (!started)
		{
			started = true;
			onPageVisible();
		}
		else
		{
			loadLiveUsers();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		// 135 is the request code used to open location settings. On return, SquareTimerTask runs
		// once after 2 s.
		if (requestCode == 135)
		{
			locationView.setVisibility(View.GONE);
			locationGuide.setVisibility(View.VISIBLE);
			Timer timer = new Timer();
			TimerTask task = new SquareTimerTask(this);
			timer.schedule(task, 2000);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.square_error_button:
			locationGuide.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			break;
		case R.id.location_settings_button:
			startActivityForResult(new Intent(
					"android.settings.LOCATION_SOURCE_SETTINGS"), 135);
			break;
		case R.id.location_open_button:
		{
			locationGuide.setVisibility(View.VISIBLE);
			locationOffView.setVisibility(View.GONE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isOpenLocationService", true);
			editor.commit();
			break;
		}
		case R.id.tab_first:
			if (viewPager.getCurrentItem() == 1)
			{
				viewPager.setCurrentItem(0);
				firstTab.setTextColor(Color.WHITE);
				secondTab.setTextColor(getResources().getColor(
						R.color.syrifen_red));
			}
			break;
		case R.id.tab_second:
			if (viewPager.getCurrentItem() == 0)
			{
				viewPager.setCurrentItem(1);
				firstTab.setTextColor(getResources().getColor(
						R.color.syrifen_red));
				secondTab.setTextColor(Color.WHITE);
			}
			break;
		case R.id.square_search_button:
			startActivity(new Intent(context,
					SearchAnchorActivity.class));
			break;
		case R.id.square_sign_button:
			// 当前用户登录
			if (LiveRoomState.hasUserId())
			{
				SignInDialog signDialog = new SignInDialog(
						getActivity());
				signDialog.setOnDismissListener(this);
				signDialog.show();
			}
			else
			{
				goToLogin();
			}
			break;
		case R.id.retry_button:
			// 重试加载
			placeholderImage.setVisibility(View.VISIBLE);
			noNetworkView.setVisibility(View.GONE);
			// Ads are always re-requested; square data only while adList is null or empty.
			loadAdContents();
			// 如果还未加载广场数据
			if (adList == null || adList.isEmpty())
			{
				loadSquareData();
			}
			break;
		}
	}

	@Override
	@TargetApi(21)
	public boolean onTouch(View view, MotionEvent event)
	{
		// Touches on the title bar are always consumed; touches on other views are passed on.
		boolean handled = true;
		switch (view.getId())
		{
		case R.id.title_layout:
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				clickCount++;
				if (clickCount == 1)
				{
					firstClickTime = System.currentTimeMillis();
					break;
				}
				if (clickCount == 2)
				{
					secondClickTime = System.currentTimeMillis();
					Log.e("差距",
							String.valueOf(secondClickTime - firstClickTime));
					// 两次点击间隔小于1秒视为双击，回到顶部
					if (secondClickTime - firstClickTime < 1000)
					{
						scrollToTop();
					}
					clickCount = 0;
					firstClickTime = 0;
					secondClickTime = 0;
				}
			}
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	Button retryButton;
	public int minHeightValue = 75;

	/**
	 * Receives message 102 from markTabGuideShown.
	 */
	Handler handler = new SquareMessageHandler(this);
}
