/*
 * A fragment showing the logged-in user's profile page: header images, counts and balances, and
 * entries that each open another activity. onAttach keeps the activity as context, onCreate builds
 * preferences, the handler and dialogs from it, and onCreateView binds views and click listeners.
 * The first onResume calls refreshLoginState, which requests the user detail and sets the phone
 * entry's visibility. The handler shows one of four hint views by message code, and three of them
 * go into menuContainer. Other methods send user-info and phone-verification requests and show a
 * countdown server list, each handing the reply to its own handler class.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.ErrorMessages;
import com.ixravel.syrifen.tools.HighlightTipDialog;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.CircleImageView;
import com.syrifen.view.CountdownDialog;
import com.syrifen.view.LoadingDialog;

import java.util.List;

public class MyLoggedInActivity extends Fragment implements Handler.Callback,
		View.OnClickListener {

	TextView titleText;
	private RelativeLayout newFriendsLayout;
	private RelativeLayout infoLayout;
	private RelativeLayout propLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout settingLayout;
	private LinearLayout myAccountLayout;
	private LinearLayout phoneLayout;
	LinearLayout applyAnchorLayout;
	LinearLayout anchorDetailLayout;
	LinearLayout anchorIncomeLayout;
	ProgressBar loadingBar;
	private DialogFactory dialogHelper;
	LoadingDialog loadingDialog;
	ErrorMessages dataHelper;
	CountdownDialog userListDialog;
	LinearLayout menuContainer;
	DisplayImageOptions imageOptions;
	Bitmap avatarBitmap;

	Gson gson;
	boolean dataLoaded;

	Context context;
	HighlightTipDialog menuFactory;

	private void bindViews(View view) {
		menuContainer = (LinearLayout) view.findViewById(R.id.menu_container);
		headerLayout = (RelativeLayout) view.findViewById(R.id.header_layout);
		// For a screen width of 1081 px, this gives 3243 / 4 = 810 px after integer truncation.
		int labelHeight = LiveRoomState.screenWidth * 3 / 4;
		// 头部高度取屏幕宽度的3/4
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, labelHeight));
		headerImage = (ImageView) view.findViewById(R.id.header_img);
		avatarImage = (CircleImageView) view.findViewById(R.id.avatar_img);
		levelIcon = (ImageView) view.findViewById(R.id.level_img);
		badgeIcon = (ImageView) view.findViewById(R.id.badge_img);
		vipIcon = (ImageView) view.findViewById(R.id.vip_img);
		sexIcon = (ImageView) view.findViewById(R.id.sex_img);
		certIcon = (ImageView) view.findViewById(R.id.cert_img);
		nameText = (TextView) view.findViewById(R.id.nick_name_text);
		idText = (TextView) view.findViewById(R.id.user_id_text);
		followText = (TextView) view.findViewById(R.id.follow_text);
		fansText = (TextView) view.findViewById(R.id.fans_text);
		balanceText = (TextView) view.findViewById(R.id.diamond_balance_text);
		coinText = (TextView) view.findViewById(R.id.coin_balance_text);
		incomeText = (TextView) view.findViewById(R.id.anchor_income_text);

		settingsButton = (ImageButton) view.findViewById(R.id.settings_btn);
		messageButton = (ImageButton) view.findViewById(R.id.message_btn);
		rechargeLayout = (RelativeLayout) view
				.findViewById(R.id.recharge_button);
		titleText = (TextView) view.findViewById(R.id.title_text);

		newFriendsLayout = (RelativeLayout) view
				.findViewById(R.id.new_friends_button);
		infoLayout = (RelativeLayout) view.findViewById(R.id.my_info_button);
		propLayout = (RelativeLayout) view.findViewById(R.id.my_prop_button);
		feedbackLayout = (LinearLayout) view
				.findViewById(R.id.feedback_button);
		settingLayout = (LinearLayout) view.findViewById(R.id.settings_button);
		myAccountLayout = (LinearLayout) view
				.findViewById(R.id.detail_btn_layout);
		phoneLayout = (LinearLayout) view.findViewById(R.id.phone_btn_layout);
		// Clicks on these three are routed by view id in onClick, not by field name.
		applyAnchorLayout = (LinearLayout) view
				.findViewById(R.id.anchorCenter_hostStampLayout);
		anchorDetailLayout = (LinearLayout) view
				.findViewById(R.id.anchorCenter_myIncome);
		anchorIncomeLayout = (LinearLayout) view
				.findViewById(R.id.anchorCenter_becomeHost);

		loadingBar = (ProgressBar) view.findViewById(R.id.loading_progress);

	}

	UserModel currentUser = null;
	private SharedPreferences userPrefs = null;
	/**
	 * Editors for the two preference files opened in initHelpers.
	 */
	SharedPreferences.Editor guidePrefsEditor = null;
	private SharedPreferences appPrefs = null;
	SharedPreferences.Editor appPrefsEditor = null;
	Handler handler = null;
	/**
	 * Copied from LiveRoomState.userId in refreshLoginState and appended to the user-detail URL by
	 * loadUserDetail.
	 */
	String userId = null;

	/**
	 * Posts the uid to the user-info endpoint, with the session id in the query string;
	 * LoginResponseHandler receives the reply.
	 */
	void selectServer(String uid) {
		// 参数
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// 发起请求
		HttpUtils.postJson(ApiUrls.USER_INFO
				+ "?PHPSESSID=" + LiveRoomState.streamName, params,
				new LoginResponseHandler(MyLoggedInActivity.this));
	}

	/**
	 * Starts the dialog's countdown before showing it; the dismiss listener and the item listener
	 * both get the same servers list.
	 */
	void showUserList(List<ServerInfo> servers) {
		userListDialog = new CountdownDialog(context, servers);
		userListDialog.startCountdown();
		userListDialog
				.setOnDismissListener(new LoggedInDialogDismissListener(
						MyLoggedInActivity.this, servers));
		userListDialog.show();
		userListDialog.setOnShowListener(new LoggedInDialogShowListener(
				MyLoggedInActivity.this));
		userListDialog
				.setOnItemClickListener(new LoggedInItemClickListener(
						MyLoggedInActivity.this, servers));
	}

	/**
	 * Needs context, which onAttach sets before onCreate calls this. The image options decode at
	 * the exact target size, apply EXIF rotation, cache in memory and on disk, and use RGB_565,
	 * which takes two bytes per pixel instead of ARGB_8888's four.
	 */
	private void initHelpers() {
		userPrefs = context.getSharedPreferences(
				getString(R.string.user_settings), Context.MODE_PRIVATE);
		guidePrefsEditor = userPrefs.edit();
		appPrefs = context.getSharedPreferences(
				getString(R.string.app_settings), Context.MODE_PRIVATE);
		appPrefsEditor = appPrefs.edit();
		handler = new Handler(this);
		dialogHelper = new DialogFactory(context);
		dataHelper = new ErrorMessages();
		gson = new Gson();
		imageOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		menuFactory = new HighlightTipDialog(context);

		loadingDialog = new LoadingDialog(context, R.style.dialogNoTitle);
	}

	/**
	 * Every view listed here reports to onClick, which dispatches on the view's id.
	 */
	private void bindClickListeners() {

		headerLayout.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		newFriendsLayout.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
		propLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);

		followText.setOnClickListener(this); // 我的关注
		fansText.setOnClickListener(this); // 我的粉丝
		myAccountLayout.setOnClickListener(this); // 账户详情
		applyAnchorLayout.setOnClickListener(this); // 申请入驻
		anchorDetailLayout.setOnClickListener(this); // 主播详情
		anchorIncomeLayout.setOnClickListener(this); // 主播收入
	}

	/**
	 * Shows a circular hint beside messageButton, offset by the status bar height. Unlike the
	 * other three hints, it is not added to menuContainer.
	 */
	private void showMessageMenu() {
		menuFactory.showCircleHintSide(context,
				LiveHelper.getStatusBarHeight(context), messageButton)
				.setOnClickListener(new MyAccountGuideClickListener(
						MyLoggedInActivity.this));
	}

	/**
	 * One shared params object that makes each hint fill menuContainer.
	 */
	LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);

	/**
	 * Adds a left-side hint anchored at followText without clearing menuContainer first, then
	 * shows the container; the balance and income hints clear it before adding.
	 */
	private void showFollowMenu() {
		View menu = menuFactory.buildSquareHintLeft(context,
				LiveHelper.getStatusBarHeight(context), followText);
		menu.setOnClickListener(new MyAttendanceGuideClickListener(
				MyLoggedInActivity.this));
		menuContainer.addView(menu, itemLayoutParams);
		menuContainer.setVisibility(View.VISIBLE);
	}

	private void showFansMenu() {
		// One wide hint covers both balanceText and coinText.
		View menu = menuFactory.buildWideSquareHint(context,
				LiveHelper.getStatusBarHeight(context), balanceText, coinText);
		menu.setOnClickListener(new MyCoinGuideClickListener(
				MyLoggedInActivity.this));
		menuContainer.removeAllViews();
		menuContainer.addView(menu, itemLayoutParams);
		menuContainer.setVisibility(View.VISIBLE);
	}

	private void showIncomeMenu() {
		View menu = menuFactory.buildSquareHintRight(context,
				LiveHelper.getStatusBarHeight(context), incomeText);
		menu.setOnClickListener(new MyRechargeGuideClickListener(
				MyLoggedInActivity.this));
		menuContainer.removeAllViews();
		menuContainer.addView(menu, itemLayoutParams);
		menuContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends a GET to the phone-verification endpoint with no parameters;
	 * RecommendListResponseHandler receives the reply.
	 */
	private void requestVerification() {
		HttpUtils.getJson(ApiUrls.PHONE_VERIFY
				+ "?PHPSESSID=" + LiveRoomState.streamName, new RequestParams(),
				new RecommendListResponseHandler(MyLoggedInActivity.this));
	}

	/**
	 * The user detail is fetched only when LiveRoomState.userId is non-empty. The phone entry appears
	 * only for the "telephone" login type, and then only when there is no current user or the user
	 * has a non-empty telephone.
	 */
	public void refreshLoginState() {
		userId = LiveRoomState.userId;
		if (!TextUtils.isEmpty(userId)) {
			loadUserDetail();
		}

		// A missing preference gives an empty string, which takes the else branch and hides the
		// phone entry.
		String loginType = userPrefs.getString(
				getString(R.string.user_logged_type), "");
		if (loginType.equals("telephone")) {
			if (LiveRoomState.currentUser == null
					|| LiveRoomState.currentUser.equals("")) {
				phoneLayout.setVisibility(View.VISIBLE);
			} else {
				String telephone = LiveRoomState.currentUser
						.getTelephone();
				if (telephone == null || telephone.equals("")) {
					phoneLayout.setVisibility(View.GONE);
				} else {
					phoneLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			phoneLayout.setVisibility(View.GONE);
		}
	}

	ImageView headerImage;
	CircleImageView avatarImage;
	ImageView levelIcon, badgeIcon;
	private ImageView vipIcon;
	ImageView sexIcon, certIcon;
	TextView nameText;
	TextView idText;
	TextView followText, fansText, balanceText, coinText;
	private TextView incomeText;
	private ImageButton settingsButton;
	private ImageButton messageButton;
	private RelativeLayout rechargeLayout;
	private RelativeLayout headerLayout;

	/**
	 * When offline, shows a toast and returns without changing any view. Otherwise the uid goes
	 * into the URL path, not the params, so userId must be set first, as refreshLoginState does.
	 */
	public void loadUserDetail() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			new ToastHelper(context,
					context.getString(R.string.network_not_connected)).show();
			return;
		}
		// 发起请求
		HttpUtils.getJson(ApiUrls.USER_DETAIL + userId
				+ "?PHPSESSID=" + LiveRoomState.streamName, new RequestParams(),
				new LoggedInUserHandler(MyLoggedInActivity.this));
	}

	/**
	 * 清除这个用户上一次填充上去的数据
	 */
	public void clearUserData() {
		// Resets the shared current user as well as the views, so other readers of
		// LiveRoomState.currentUser see null after this.
		LiveRoomState.currentUser = null;
		loadingBar.setVisibility(View.VISIBLE);
		messageButton.setVisibility(View.GONE);
		headerImage.setImageResource(R.drawable.header_img);
		avatarImage.setImageResource(R.drawable.default_avatar);
		levelIcon.setImageDrawable(null);
		badgeIcon.setImageDrawable(null);
		sexIcon.setImageDrawable(null);
		certIcon.setImageDrawable(null);
		nameText.setText("");
		followText.setText("");
		fansText.setText("");
		balanceText.setText("");
		coinText.setText("");
	}

	/**
	 * Codes 103 to 106 select the message, follow, balance and income hints; any other code is
	 * ignored. Returning false leaves the message unclaimed by this callback.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case 103:
			showMessageMenu();
			break;
		case 104:
			showFollowMenu();
			break;
		case 105:
			showFansMenu();
			break;
		case 106:
			showIncomeMenu();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 6 with RESULT_OK is handled. The bitmap under alter_head fills both
		// header and avatar, and is kept in avatarBitmap so onDestroy can recycle it.
		if (resultCode != Activity.RESULT_OK || requestCode != 6) {
			return;
		} else {
			Bitmap bitmap = (Bitmap) data.getParcelableExtra("alter_head");
			headerImage.setImageBitmap(bitmap);
			avatarImage.setImageBitmap(bitmap);
			avatarBitmap = bitmap;
			return;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context is set here, before onCreate, which is why initHelpers can read it.
		context = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each handled id opens one activity, except phone_btn_layout, which sends the
		// verification request; avatar_img and detail_btn_layout both open MyAccountActivity.
		switch (v.getId()) {
		case R.id.avatar_img:
			intent = new Intent(context, MyAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.feedback_button:
			intent = new Intent(context, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.settings_button:
			intent = new Intent(context, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.my_prop_button:
			intent = new Intent(context, MyPropActivity.class);
			startActivity(intent);
			break;
		case R.id.phone_btn_layout:
			// 手机
			requestVerification();
			break;
		case R.id.detail_btn_layout:
			intent = new Intent(context, MyAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.anchorCenter_hostStampLayout:
			intent = new Intent(context, ApplyAnchorActivity.class);
			startActivity(intent);
			break;
		case R.id.anchorCenter_myIncome:
			intent = new Intent(context, AnchorDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.anchorCenter_becomeHost:
			intent = new Intent(context, AnchorIncomeActivity.class);
			startActivity(intent);
			break;
		case R.id.follow_text:
			// 我的关注
			intent = new Intent(context, MyAttentionActivity.class);
			startActivity(intent);
			break;
		case R.id.fans_text:
			// 我的粉丝
			intent = new Intent(context, MyFansActivity.class);
			startActivity(intent);
			break;
		case R.id.new_friends_button:
			// 新朋友
			intent = new Intent(context, NewFriendsActivity.class);
			startActivity(intent);
			break;
		case R.id.recharge_button:
			// 充值
			intent = new Intent(context, RechargeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHelpers();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_fragment, container,
				false);
		bindViews(view);
		bindClickListeners();
		return view;
	}

	@Override
	public void onDestroy() {
		// The isRecycled check keeps a bitmap from being recycled twice; recycling happens before
		// the superclass call.
		if (null != avatarBitmap && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyLoggedIn");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyLoggedIn");
		// 首次加载的动作。
		if (!dataLoaded) {
			dataLoaded = true;
			refreshLoginState();
		}
	}
}
