/*
 * Shows a paged list of the users that a given uid follows, or of that uid's fans, chosen by the
 * "type" extra (PersonalActivity.TYPE_ATTENTION or TYPE_FANS). Ids starting with "robot" get an
 * empty placeholder and no request. The XListView's refresh and load-more callbacks post messages
 * to a Handler, whose handleMessage requests the page number carried in arg1. A LOADDATA message
 * ends the refresh or load state. Tapping a row opens that user's room if they are live, and their
 * profile otherwise.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.LiveUserAdapter;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.RefreshLoadListener;
import com.syrifen.view.XListView;

import java.util.ArrayList;
import java.util.List;

/** 用户的关注和粉丝列表界面 */
public class PersonalAttenteFans extends Activity implements Handler.Callback,
		View.OnClickListener, AdapterView.OnItemClickListener, RefreshLoadListener {

	/** 没有关注任何人提示页面 */
	LinearLayout emptyAttentionLayout;
	/** 内容布局 */
	RelativeLayout contentLayout;

	private ImageView backButton;
	private TextView titleText;

	XListView userListView;

	LinearLayout emptyRobotAttentionLayout, emptyRobotFansLayout;

	DialogFactory loadingHelper;

	LiveUserAdapter userAdapter;

	Handler handler;

	/**
	 * Set while a load-more is in progress so that onLoadMore and onRefresh ignore new gestures;
	 * it is cleared when LOADDATA is handled.
	 */
	boolean loading;

	private int listType;
	private String uid;

	List<UserModel> pendingUsers;

	/**
	 * These are Handler message codes; arg1 carries the page number for PULL_REFRESH and
	 * PULLLOADMORE.
	 */
	public final int LOADDATA = 11;
	public final int PULLLOADMORE = 12;
	public final int PULL_REFRESH = 1;

	/**
	 * The number of rows requested per page, sent as the limit parameter.
	 */
	private int pageSize = 25;

	/**
	 * The backing list shared with userAdapter.
	 */
	List<UserModel> users = new ArrayList<UserModel>();

	/**
	 * The last page requested, counted from 1.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_attentefans);
		loadingHelper = new DialogFactory(this);
		handler = new Handler(this);
		initViews();
		bindListeners();
		// This must run before the type checks below. A type other than 2 or 3 sets no title and
		// loads nothing.
		readIntentExtras();
		if (listType == PersonalActivity.TYPE_ATTENTION) {
			titleText.setText(getString(R.string.line3_textview_personal));
			if (uid.startsWith("robot")) {
				emptyRobotAttentionLayout.setVisibility(View.VISIBLE);
			} else {
				loadAttentionPage(1);
			}
		}
		if (listType == PersonalActivity.TYPE_FANS) {
			titleText.setText(getString(R.string.line3_textview_myfans));
			if (uid.startsWith("robot")) {
				emptyRobotFansLayout.setVisibility(View.VISIBLE);
			} else {
				loadFansPage(1);
			}
		}
		userAdapter = new LiveUserAdapter(this, users);
		userListView.setAdapter(userAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any type other than attention is reported as the fans page.
		if (listType == PersonalActivity.TYPE_ATTENTION) {
			MobclickAgent.onPageStart("PersonalAttention");
		} else {
			MobclickAgent.onPageStart("PersonalFans");
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (listType == PersonalActivity.TYPE_ATTENTION) {
			MobclickAgent.onPageEnd("PersonalAttention");
		} else {
			MobclickAgent.onPageEnd("PersonalFans");
		}
		MobclickAgent.onPause(this);
	}

	/** 初始化变量 */
	private void initViews() {
		emptyAttentionLayout = (LinearLayout) findViewById(R.id.personal_attentefans_empty);
		contentLayout = (RelativeLayout) findViewById(R.id.personal_attentefans_content);
		backButton = (ImageView) findViewById(R.id.personal_back);
		titleText = (TextView) findViewById(R.id.personal_attentefans_title);

		userListView = (XListView) findViewById(R.id.personal_attentefans_list);
		userListView.setThemeColor(
				-1);

		emptyRobotAttentionLayout = (LinearLayout) findViewById(R.id.follow_user_list_empty);
		emptyRobotFansLayout = (LinearLayout) findViewById(R.id.fans_user_list_empty);
	}

	/** 绑定监听器 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		userListView.setOnItemClickListener(this);
		userListView.setRefreshLoadListener(this);

		userListView.setOnItemClickListener(this);
		userListView.setRefreshEnabled(true);
		userListView.setLoadMoreEnabled(true);
	}

	/** 加载关注的数据 */
	private void loadAttentionPage(int pageIndex) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			new ToastHelper(PersonalAttenteFans.this,
					getResources().getString(R.string.no_network)).show();
			return;
		}
		// The blocking progress dialog is shown only for the first page, so the list stays usable
		// during load-more.
		if (1 == pageIndex) {
			loadingHelper.showProgressDialog(true);
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", 0);
		requestParams.put("sortType", 0);
		requestParams.put("uid", uid);
		// p is the page index and limit is the page size.
		requestParams.put("p", pageIndex);
		requestParams.put("limit", pageSize);
		HttpUtils.getJson(ApiUrls.ATTENTION_LIST_URL + "?PHPSESSID=" + LiveRoomState.streamName,
				requestParams, new FansListHandler2(PersonalAttenteFans.this));
	}

	/** 加载粉丝数据 */
	private void loadFansPage(int pageIndex) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			new ToastHelper(PersonalAttenteFans.this,
					getResources().getString(R.string.no_network)).show();
			return;
		}
		if (1 == pageIndex) {
			loadingHelper.showProgressDialog(true);
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", 0);
		requestParams.put("sortType", 0);
		requestParams.put("uid", uid);
		requestParams.put("p", pageIndex);
		requestParams.put("limit", pageSize);
		// The fans request differs from the attention request only in its URL and its response
		// handler.
		HttpUtils.getJson(ApiUrls.FANS_LIST_URL + "?PHPSESSID=" + LiveRoomState.streamName,
				requestParams, new FansListPageHandler(PersonalAttenteFans.this));
	}

	/** 读取传进来的参数 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		// A missing type becomes 0, which matches neither list type.
		listType = intent.getIntExtra("type", 0);
		uid = intent.getStringExtra("uid");
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case PULL_REFRESH:
			if (listType == PersonalActivity.TYPE_ATTENTION) {
				loadAttentionPage(msg.arg1);
			} else if (listType == PersonalActivity.TYPE_FANS) {
				loadFansPage(msg.arg1);
			}
			break;
		case LOADDATA:
			// Resets the header padding, posts a runnable to adjust it later, restores the list's
			// refresh and load-more state, and releases the loading guard.
			userListView.getHeaderView().setPadding(0, 0, 0, 0);
			userListView.getHeaderView().post(new FansHeaderPaddingRunnable(PersonalAttenteFans.this));
			onFinishComplete();
			loading = false;
			break;
		case PULLLOADMORE:
			// Overwrites page with arg1, which onLoadMore has already incremented.
			page = msg.arg1;
			loading = true;
			if (listType == PersonalActivity.TYPE_ATTENTION) {
				loadAttentionPage(page);
			} else if (listType == PersonalActivity.TYPE_FANS) {
				loadFansPage(page);
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Stops both indicators and re-enables both gestures, which onRefresh and onLoadMore disabled
	 * before requesting.
	 */
	public void onFinishComplete() {
		userListView.stopLoadMore();
		userListView.stopRefresh();
		userListView.setFooterVisible(true);
		userListView.setLoadMoreEnabled(true);
		userListView.setRefreshEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.personal_back:
			finish();
			break;
		default:
			break;
		}
	}

	/** 打开主播房间或个人主页 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With the header at position 0, tapping the first user gives position 1 and reads
		// users.get(0).
		String userId = users.get(position - 1).getUid(); // 去掉头部，实际素有-1
		// A user who is not live opens their profile; a live user's room is entered directly.
		if (!users.get(position - 1).isLiving()) {
			Intent intent = new Intent(PersonalAttenteFans.this,
					PersonalActivity.class);
			intent.putExtra("uid", userId);
			startActivity(intent);
		} else {
			LiveHelper.enterRoom(PersonalAttenteFans.this, userId);
		}
	}

	@Override
	public void onLoadMore() {
		// page is incremented before the message is posted, e.g. after page 1 the message asks for
		// page 2. Load-more stays disabled until onFinishComplete.
		if (!loading) {
			userListView.setLoadMoreEnabled(false);
			page++;
			loading = true;
			Message msg = new Message();
			msg.what = PULLLOADMORE;
			msg.arg1 = page;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onRefresh() {
		// Resets to page 1 and posts PULL_REFRESH. Refresh stays disabled until onFinishComplete.
		if (!loading) {
			userListView.setRefreshEnabled(false);
			page = 1;
			// The page handlers append, so the list is emptied before page 1 is loaded again.
			users.clear();
			userAdapter.notifyDataSetChanged();
			Message msg = new Message();
			msg.what = PULL_REFRESH;
			msg.arg1 = page;
			handler.sendMessage(msg);
		}
	}

}
