/*
 * Shows the current user's fans in a list with pull-to-refresh and load-more, and opens a fan's
 * profile or live room on tap. onCreate builds the helpers and views, sends a first page-1 request
 * through refreshFans with a progress dialog, and only then binds listeners. Pull-to-refresh posts
 * PULL_REFRESH to the handler, which calls loadFans. Load-more raises page and calls loadFans
 * directly. The shared loading flag keeps the two from overlapping. Page 1 replies go to
 * FansListHandler and later pages to FansLoadMoreHandler, and a LOADDATA message ends the list's
 * refresh or load state. The filter button starts hideHeader, which slides the view up by the
 * title bar's height.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.UserListAdapter2;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.DrawableCenterTextView;
import com.syrifen.view.RefreshLoadListener;
import com.syrifen.view.XListView;

import java.util.List;

public class MyFansActivity extends BaseActivity implements Handler.Callback,
		View.OnClickListener, AdapterView.OnItemClickListener, RefreshLoadListener {

	/**
	 * Converts density-independent pixels to pixels with the current display metrics, truncating
	 * toward zero; for example 10 dip at a density of 1.5 gives 15 px.
	 */
	final int dipToPx(int dipValue) {
		int pxValue = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources()
						.getDisplayMetrics());
		return pxValue;
	}

	View slideView;
	RelativeLayout titleBar;
	private ImageView backButton;
	private DrawableCenterTextView filterButton;
	XListView listView;
	LinearLayout footerLayout;

	UserListAdapter2 fanAdapter;

	DialogFactory dialogHelper;
	Gson gson;
	Handler handler;
	/**
	 * Set by onLoadMore and cleared by the LOADDATA message; while it is true, both onRefresh and
	 * onLoadMore ignore new gestures.
	 */
	boolean loading;

	Dialog filterDialog;
	EditText searchEdit;
	private TextView cancelText;
	ImageView clearButton;
	TextView hintText;
	ListView dialogList;
	List<UserModel> searchResults;

	/**
	 * Handler message codes: PULL_REFRESH carries the page to load in arg1, and LOADDATA ends a
	 * refresh or load-more.
	 */
	public final int LOADDATA = 11;
	public final int CANCEL_REFRESHING = 0;
	public final int PULL_REFRESH = 1;

	/**
	 * type is sent unchanged as the request's type parameter; page is the last page requested and
	 * is reset to 1 by a refresh.
	 */
	private int type = 0;
	private int page = 1;
	/**
	 * Fans backing the rows; onItemClick reads it at list position minus two.
	 */
	List<UserModel> fans;

	/**
	 * Creates the dialog factory, the Gson instance and a Handler that delivers messages to
	 * handleMessage; must run before refreshFans, which uses dialogHelper.
	 */
	private void initPushNotification() {
		dialogHelper = new DialogFactory(this);
		gson = new Gson();
		handler = new Handler(this);
	}

	private void findViews() {
		slideView = findViewById(R.id.slide);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		backButton = (ImageView) findViewById(R.id.back_btn);

		// 这个就是listview的头部布局
		View headerLayout = LayoutInflater.from(this).inflate(
				R.layout.header_fans_layout, null);
		filterButton = (DrawableCenterTextView) headerLayout
				.findViewById(R.id.filter_btn);

		listView = (XListView) findViewById(R.id.fans_listView);
		listView.setThemeColor(-1);
		// Passing false for selectable keeps the header row from acting as an item; it is one of
		// the leading rows that onItemClick skips.
		listView.addHeaderView(headerLayout, null, false);
		footerLayout = (LinearLayout) findViewById(R.id.loading_layout);
	}

	/**
	 * When offline this shows a toast, steps a load-more's page back and ends the load at once.
	 * Page 1 (a refresh) replaces the list; later pages are appended.
	 */
	private void loadFans(int page) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			new ToastHelper(this, getString(R.string.network_not_connected))
					.show();
			// Only a load-more sets loading, so only its page increment is undone; for example a
			// failed request for page 3 leaves page at 2.
			if (loading) {
				this.page--;
			}
			// LOADDATA is still sent so the list stops its spinner and loading is cleared, even
			// though no request went out.
			handler.sendEmptyMessage(LOADDATA);
			return;
		}

		// 参数
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("uid", LiveRoomState.userId);
		params.put("p", page);
		// Each request asks for 25 rows per page.
		params.put("limit", 25);

		// 发起请求
		HttpUtils.getJson(ApiUrls.FANS_LIST
				+ "?PHPSESSID=" + LiveRoomState.streamName, params,
				page == 1 ? new FansListHandler(this)
						: new FansLoadMoreHandler(MyFansActivity.this));
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		listView.setRefreshEnabled(true);
		listView.setLoadMoreEnabled(true);
		listView.setRefreshLoadListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Loads the first page at startup. Unlike loadFans, it shows a progress dialog. When offline
	 * it only shows a toast and leaves page and loading alone.
	 */
	private void refreshFans() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			new ToastHelper(this, getString(R.string.network_not_connected))
					.show();
			return;
		}
		dialogHelper.showProgressDialog(true);
		// 对这个页面里的粉丝数据重新请求
		// 参数
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("uid", LiveRoomState.userId);
		params.put("p", 1);
		params.put("limit", 25);
		// 发起请求
		HttpUtils.getJson(ApiUrls.FANS_LIST
				+ "?PHPSESSID=" + LiveRoomState.streamName, params,
				new FansListHandler(this));
	}

	/**
	 * 隐藏这个标题栏
	 */
	private void hideHeader() {
		// Moves slideView up by the title bar's height over 300 ms; setFillAfter keeps it in the
		// moved position after the animation ends.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
				-titleBar.getHeight());
		anim.setDuration(300);
		anim.setFillAfter(true);
		anim.setInterpolator(new LinearInterpolator());
		slideView.startAnimation(anim);
		anim.setAnimationListener(new FansAnimationListener(MyFansActivity.this));
	}

	/**
	 * Slides slideView from one title-bar height above back down to its place, undoing hideHeader.
	 */
	final void showHeader() {
		TranslateAnimation anim = new TranslateAnimation(0, 0,
				-titleBar.getHeight(), 0);
		anim.setDuration(300);
		anim.setInterpolator(new LinearInterpolator());
		anim.setFillAfter(true);
		slideView.startAnimation(anim);
	}

	/**
	 * Builds the search dialog, sends its cancel and clear clicks to onClick, and hands its text,
	 * editor, key, dismiss and item events to the listener classes. searchEdit, used by the clear
	 * case in onClick, is assigned only here.
	 */
	final void initFilterDialog() {
		filterDialog = dialogHelper.createSearchDialog();
		cancelText = (TextView) filterDialog.findViewById(R.id.filter_cancel);
		cancelText.setOnClickListener(this);
		clearButton = (ImageView) filterDialog
				.findViewById(R.id.filter_clear_btn);
		clearButton.setOnClickListener(this);
		hintText = (TextView) filterDialog.findViewById(R.id.inner_frame_hint);
		dialogList = (ListView) filterDialog
				.findViewById(R.id.filter_listView);
		searchEdit = (EditText) filterDialog
				.findViewById(R.id.search_input_edit);

		searchEdit.addTextChangedListener(new FansSearchTextWatcher(
				MyFansActivity.this));
		searchEdit.setOnEditorActionListener(new FansSearchEditorListener(
				MyFansActivity.this));
		filterDialog
				.setOnKeyListener(new FansDialogKeyListener(MyFansActivity.this));
		filterDialog
				.setOnDismissListener(new FansDialogDismissListener(MyFansActivity.this));
		dialogList
				.setOnItemClickListener(new FansItemClickListener(MyFansActivity.this));
	}

	/**
	 * PULL_REFRESH runs loadFans with the page from arg1. LOADDATA resets the footer padding,
	 * stops refresh and load-more and clears loading. Returning false leaves the message unclaimed
	 * by this callback.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case PULL_REFRESH:
			loadFans(msg.arg1);
			break;
		case LOADDATA:
			listView.getFooterView().setPadding(0, 0, 0, 0);
			listView.getFooterView().post(new FansPaddingRunnable(MyFansActivity.this));
			onFinishComplete();
			loading = false;
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		// filter_cancel and filter_clear_btn belong to the search dialog; back_btn and filter_btn
		// belong to the activity and the list header.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.filter_btn:
			hideHeader();
			break;
		case R.id.filter_cancel:
			if (filterDialog != null) {
				filterDialog.dismiss();
			}
			break;
		case R.id.filter_clear_btn:
			searchEdit.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);
		initPushNotification();
		findViews();
		// refreshFans runs before bindListeners, so the first request goes out before the list
		// accepts refresh or load-more gestures.
		refreshFans();
		bindListeners();
	}

	/**
	 * Re-enables both refresh and load-more, which onRefresh and onLoadMore each switch off while
	 * their request is running.
	 */
	public void onFinishComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setFooterVisible(true);
		listView.setRefreshEnabled(true);
		listView.setLoadMoreEnabled(true); // 头 脚显示....
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 2 maps to fans index 0, because the list's leading rows, including the filter
		// header, come before the first fan. A fan who is not living opens PersonalActivity with
		// the uid; a living fan enters the room through LiveHelper.
		if (!fans.get(position - 2).isLiving()) {
			String receiverId = fans.get(position - 2).getUid();
			Intent intent = new Intent(this, PersonalActivity.class);
			intent.putExtra("uid", receiverId);
			startActivity(intent);
		} else {
			LiveHelper.enterRoom(this, fans.get(position - 2).getUid());
		}
	}

	@Override
	public void onLoadMore() {
		// 当正在加载的时候，这个点击事件就不处理。
		if (!loading) {
			// Refresh is turned off until onFinishComplete, so a pull cannot start a page-1 load
			// while this page is in flight.
			listView.setRefreshEnabled(false);
			page++;
			loading = true;
			loadFans(page);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyFans");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		if (!loading) {
			listView.setLoadMoreEnabled(false); // 设置底部隐藏..
			// With page back at 1, loadFans chooses FansListHandler, the handler whose page-1
			// reply replaces the list instead of appending to it.
			page = 1;
			Message message = new Message();
			message.what = PULL_REFRESH;
			message.arg1 = page;
			// The refresh goes through the handler as a message instead of calling loadFans
			// directly.
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyFans");
		MobclickAgent.onResume(this);
	}

	com.baoyz.swipemenulistview.c menuCreator = new FansSwipeMenuCreator(
			MyFansActivity.this);

}
