/*
 * A fragment that shows ranking lists for one of four kinds (rankType 0 to 3, chosen from a
 * dropdown popup) across three periods, day, week and month, which a radio group switches between.
 * loadRanks resets a counter and fires three requests, one per period; onAllLoaded counts calls
 * and acts only on the third. It then builds the RankAdapter for the checked period and, for a
 * non-empty daily list, starts the first-use guide. Later tab changes only swap data into that
 * adapter. The guide overlays are built in handleMessage on this fragment's Handler, and
 * SharedPreferences flags record which tips were dismissed.
 */
package com.ixravel.syrifen.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.RankAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HighlightTipDialog;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;

import java.util.List;

public class RankActivity extends Fragment implements Handler.Callback, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	LinearLayout emptyContainer;

	RadioGroup rankTypeGroup;

	ListView rankList;

	TextView titleText;

	ImageView headerImage;

	ImageView loadingView;

	TextView emptyText;

	View networkErrorView;

	View contentView;

	Button retryButton;

	List<UserModel> dayRanks;

	List<UserModel> weekRanks;

	List<UserModel> monthRanks;

	String rankUrl;

	Gson gson;

	RankAdapter rankAdapter;

	View anchorView;

	HighlightTipDialog guideHelper;

	PopupWindow typePopup;

	/**
	 * Flags recording which guide tips were already dismissed, read under the keys "rankTitle" and
	 * "rank".
	 */
	private SharedPreferences prefs;

	SharedPreferences.Editor prefsEditor;

	/**
	 * Holds the day of the last load, which refresh compares with today.
	 */
	private SharedPreferences cachePrefs;

	/**
	 * 命令类型
	 */
	final int MSG_SHOW_TITLE_TIP = 110;

	final int MSG_SHOW_ITEM_TIP = 111;

	/**
	 * 防重复请求的变量
	 */
	boolean hasResumed;

	/**
	 * Set when a guide tip is due and cleared by handleMessage once a tip is attached; if no tip
	 * was attached, refresh tries again.
	 */
	boolean needsGuide;

	/**
	 * 用于判断当前排行榜是显示主播，富豪，魅力，还是家族
	 */
	int rankType = 0;
	
	/**
	 * 已完成的请求数
	 */
	int pendingRequests = 0;

	/**
	 * 上下文
	 */
	Context context;

	/**
	 * 排行榜类型
	 */
	private int checkedType;

	LayoutInflater inflater;

	Handler handler;

	/**
	 * View
	 */
	private View rootView;

	private void bindViews(View rootView) {
		// emptyContainer serves as the overlay that holds the guide hints.
		emptyContainer = (LinearLayout) rootView.findViewById(R.id.fl_rank);
		anchorView = rootView.findViewById(R.id.ll_title);
		((RadioButton) rootView.findViewById(R.id.rb_daily_rank))
				.setChecked(true);
		rankTypeGroup = (RadioGroup) rootView.findViewById(R.id.rg_rank);
		rankTypeGroup.setOnCheckedChangeListener(this);
		rankList = (ListView) rootView.findViewById(R.id.lv_rank_list);
		rankList.setSelector(R.drawable.list_selector_background2);
		loadingView = (ImageView) rootView.findViewById(R.id.loading);
		emptyText = (TextView) rootView.findViewById(R.id.tv_nodata);
		titleText = (TextView) rootView.findViewById(R.id.tv_title);
		headerImage = (ImageView) rootView.findViewById(R.id.iv_title_icon);
		networkErrorView = rootView.findViewById(R.id.rl_loading_fail);
		contentView = rootView.findViewById(R.id.rl_content);
		retryButton = (Button) rootView.findViewById(R.id.btn_repeat_loading);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		rankUrl = ApiUrls.RANK_LIST
				+ "?PHPSESSID=" + LiveRoomState.streamName;
		handler = new Handler(this);
		prefs = context.getSharedPreferences(
				getString(R.string.pref_hint_disappear), 0);
		prefsEditor = prefs.edit();

		cachePrefs = context.getSharedPreferences(
				getString(R.string.pref_date), 0);
		gson = new Gson();
		// Stores today's date at creation, so the first refresh finds it current and does not
		// repeat the load that onCreateView starts.
		SharedPreferences.Editor editor = cachePrefs.edit();
		editor.putString(getString(R.string.pk_date),
				LiveHelper.getCurrentDate());
		editor.commit();
		
		guideHelper = new HighlightTipDialog(context);
	}

	/**
	 * Counts finished requests; only the third call after loadRanks reset the counter builds the
	 * list. The adapter is created here for whichever period is checked, and onCheckedChanged does
	 * nothing until it exists. Only the daily case can start the guide.
	 */
	final void onAllLoaded() {
		pendingRequests += 1;
		if (pendingRequests == 3) {
			loadingView.setVisibility(View.GONE);
			switch (rankTypeGroup.getCheckedRadioButtonId()) {
			case R.id.rb_daily_rank:
				rankAdapter = new RankAdapter(dayRanks, rankType, context, "day");
				rankList.setAdapter(rankAdapter);
				if (dayRanks.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
				}else{
					showGuideTip();
				}
				break;
			case R.id.rb_weekly_rank:
				rankAdapter = new RankAdapter(weekRanks, rankType, context, "week");
				rankList.setAdapter(rankAdapter);
				if (weekRanks.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.rb_monthly_rank:
				rankAdapter = new RankAdapter(monthRanks, rankType, context,
						"month");
				rankList.setAdapter(rankAdapter);
				if (monthRanks.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	private void showGuideTip() {
		// Marks the guide pending before choosing a stage. If the title tip was never dismissed,
		// it is posted to run after anchorView is laid out; otherwise the item tip is queued if
		// that one is still pending.
		needsGuide = true;
		if (!prefs.getBoolean("rankTitle", false)) {
			anchorView.post(new RankDelayedRefreshTask(this));
		} else if (!prefs.getBoolean("rank", false)) {
			handler.sendEmptyMessage(MSG_SHOW_ITEM_TIP);
		}
	}

	private void bindListeners() {
		anchorView.setOnClickListener(new RankDropdownClickListener(this));
		rankList.setOnItemClickListener(new RankItemClickListener(this));
		retryButton.setOnClickListener(this);
	}

	final void togglePopup() {
		// Dismisses typePopup when it is non-null, otherwise builds it.
		if (typePopup != null) {
			typePopup.dismiss();
		} else {
			createPopup();
		}
	}

	private void createPopup() {
		View popupView = inflater.inflate(R.layout.view_pop_anchor_rank, null);
		// The popup is as wide as the title bar it belongs to and is focusable.
		typePopup = new PopupWindow(popupView, anchorView.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		typePopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_gift_pop));
		typePopup.setOnDismissListener(new RankDropdownDismissListener(this));
		TextView anchorItem = (TextView) popupView
				.findViewById(R.id.tv_anchor_rank);
		TextView richItem = (TextView) popupView
				.findViewById(R.id.tv_rich_rank);
		TextView charmItem = (TextView) popupView
				.findViewById(R.id.tv_charm_rank);
		TextView familyItem = (TextView) popupView
				.findViewById(R.id.tv_family_rank);
		// All four kind items route to onClick, which maps them to rankType 0 to 3.
		anchorItem.setOnClickListener(this);
		richItem.setOnClickListener(this);
		charmItem.setOnClickListener(this);
		familyItem.setOnClickListener(this);
	}

	////////// 实现加载数据的方法 //////////
	
	private void loadRanks() {
		// The counter is reset before the three requests so onAllLoaded counts fresh. With no
		// network nothing is requested, and the error view with its retry button is shown instead.
		pendingRequests = 0;
		emptyText.setVisibility(View.GONE);
		if (NetworkUtils.isNetworkAvailable(context)) {
			loadDayRank();
			loadWeekRank();
			loadMonthRank();
		} else {
			networkErrorView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载日排行榜
	 */
	final void loadDayRank() {
		RequestParams params = new RequestParams();
		// type carries rankType as a string and dtype picks the period. The three loaders differ
		// only in dtype and their handler, and the weekly one also sends the session id as a
		// parameter.
		params.put("type", rankType + "");
		params.put("dtype", "day");
		HttpUtils.getJson(rankUrl, params, new RankUserListHandler(this));
	}
	
	/**
	 * 加载周排行榜
	 */
	final void loadWeekRank() {
		RequestParams params = new RequestParams();
		params.put("type", rankType + "");
		params.put("dtype", "week");
		params.put("PHPSESSID", LiveRoomState.streamName);
		HttpUtils.getJson(rankUrl, params, new RankAnchorListHandler(this));
	}
	
	/**
	 * 加载月排行榜
	 */
	final void loadMonthRank() {
		RequestParams params = new RequestParams();
		params.put("type", rankType + "");
		params.put("dtype", "month");
		HttpUtils.getJson(rankUrl, params, new RankFamilyListHandler(this));
	}

	/**
	 * Reloads only when the stored date differs from today and then stores today, so the lists
	 * reload at most once per day. It also retries a pending guide tip.
	 */
	public void refresh() {
		MobclickAgent.onPageStart("RankActivity");
		if (!LiveHelper.getCurrentDate().equals(
				cachePrefs.getString(getString(R.string.pk_date), ""))) {
			rankList.setAdapter(null);
			loadingView.setVisibility(View.VISIBLE);
			loadRanks();
			SharedPreferences.Editor editor = cachePrefs.edit();
			editor.putString(getString(R.string.pk_date),
					LiveHelper.getCurrentDate());
			editor.commit();
		}
		if (needsGuide) {
			showGuideTip();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Both overlays fill the container.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		switch (msg.what) {
		case MSG_SHOW_TITLE_TIP:
			View sview = guideHelper.buildSquareHintCenter(context,
					LiveHelper.getStatusBarHeight(context), anchorView);
			sview.setOnClickListener(new RankTitleClickListener(this));
			emptyContainer.addView(sview, lp);
			emptyContainer.setVisibility(View.VISIBLE);
			needsGuide = false;
			break;
		case MSG_SHOW_ITEM_TIP:
			// The item tip points at the head image of the first visible row; if the list has no
			// child yet, the overlay is hidden and needsGuide stays set.
			View v = rankList.getChildAt(0);
			if (v == null) {
				emptyContainer.setVisibility(View.GONE);
			} else {
				View v1 = v.findViewById(R.id.riv_head);
				View snagView = guideHelper.buildTripleCircleHint(context,
						LiveHelper.getStatusBarHeight(context), v1);
				snagView.setOnClickListener(new RankCloseClickListener(this));
				emptyContainer.removeAllViews();
				emptyContainer.addView(snagView, lp);
				emptyContainer.setVisibility(View.VISIBLE);
				needsGuide = false;
			}
			break;
		}
		// Returning false passes the message on to the Handler's own handleMessage as well.
		return false;
	}

	/**
	 * Values stored in checkedType for the day, week and month tabs.
	 */
	final int TYPE_DAY_RANK = 1;
	
	final int TYPE_WEEK_RANK = 2;
	
	final int TYPE_MONTH_RANK = 3;
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Before the first load finishes there is no adapter, so tab changes only move the radio
		// check; onAllLoaded later reads the checked id.
		if (rankAdapter != null) {
			switch (checkedId) {
			case R.id.rb_daily_rank:
				checkedType = TYPE_DAY_RANK;
				rankAdapter.updateData(dayRanks, rankType, "day");
				if (dayRanks.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.GONE);
				}
				break;
			case R.id.rb_weekly_rank:
				checkedType = TYPE_WEEK_RANK;
				rankAdapter.updateData(weekRanks, rankType, "week");
				if (weekRanks.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.GONE);
				}
				break;
			case R.id.rb_monthly_rank:
				checkedType = TYPE_MONTH_RANK;
				rankAdapter.updateData(monthRanks, rankType, "month");
				if (monthRanks.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	/**
	 * 响应函数
	 */
	@Override
	public void onClick(View v) {
		// Every click first resets the period to daily and hides the error view; if an adapter
		// exists, this check also runs onCheckedChanged.
		rankTypeGroup.check(R.id.rb_daily_rank);
		networkErrorView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		switch (v.getId()) {
		case R.id.tv_anchor_rank:
			// Each kind item closes the popup, sets the title, clears the list, shows the spinner
			// and reloads with the new rankType.
			typePopup.dismiss();
			titleText.setText("主播榜");
			rankList.setAdapter(null);
			loadingView.setVisibility(View.VISIBLE);
			rankType = 0;
			loadRanks();
			break;
		case R.id.tv_rich_rank:
			typePopup.dismiss();
			titleText.setText("富豪榜");
			rankList.setAdapter(null);
			loadingView.setVisibility(View.VISIBLE);
			rankType = 1;
			loadRanks();
			break;
		case R.id.tv_charm_rank:
			typePopup.dismiss();
			titleText.setText("魅力榜");
			rankList.setAdapter(null);
			loadingView.setVisibility(View.VISIBLE);
			rankType = 2;
			loadRanks();
			break;
		case R.id.tv_family_rank:
			typePopup.dismiss();
			titleText.setText("家族榜");
			rankList.setAdapter(null);
			loadingView.setVisibility(View.VISIBLE);
			rankType = 3;
			loadRanks();
			break;
		// Retry keeps the current rankType.
		case R.id.btn_repeat_loading:
			loadingView.setVisibility(View.VISIBLE);
			loadRanks();
			break;
		}
	}

	
	////////// Overrides //////////
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.view_band_list_window, container,
				false);
		this.inflater = inflater;
		context = getActivity();
		bindViews(rootView);
		loadRanks();
		bindListeners();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Drops the context and inflater references and detaches rootView from its parent
		// container.
		if (context != null)
			context = null;
		if (rootView != null) {
			inflater = null;
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// refresh runs only on the first resume of this fragment instance; later resumes skip it.
		if (!hasResumed) {
			hasResumed = true;
			refresh();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that refresh starts.
		MobclickAgent.onPageEnd("RankActivity");
	}
}
