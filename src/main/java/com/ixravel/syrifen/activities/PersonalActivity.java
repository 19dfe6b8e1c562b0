/*
 * Shows a user's profile for the uid passed in the launching intent. On every resume it requests
 * the profile and level data over HTTP, or fills fixed placeholder values for ids starting with
 * "robot". Each request passes this activity to its response handler object. showUser draws a
 * LiveUser, and a handler message whose what is 1 draws the three level bars from levelInfo. The
 * follow button sends a follow or unfollow request depending on the followed flag, or opens the
 * login screen first when nobody is signed in. The follow and fan counts open list screens, and
 * the viewer's own list screens are used when the uid is the signed-in user.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.LiveUser;
import com.ixravel.syrifen.entity.UserLevelInfo;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.ErrorMessages;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;

/**
 * Implements Handler.Callback so that the Handler built in onCreate passes its messages to
 * handleMessage, and View.OnClickListener so that one onClick serves every button.
 */
public class PersonalActivity extends BaseActivity implements Handler.Callback,
		View.OnClickListener {

	/**
	 * The message code that handleMessage maps to showLevelProgress; any other what value is
	 * ignored.
	 */
	private final int defaultFlag = 1;

	/**
	 * requestFollow returns early while this is still null.
	 */
	LiveUser liveUser;

	/**
	 * Read by showLevelProgress, so it must be set before a message with what 1 is handled.
	 */
	UserLevelInfo levelInfo;

	/**
	 * Created in onCreate with this activity as its callback, so its messages run handleMessage on
	 * the thread that created it.
	 */
	Handler handler = null;

	private ImageView backButton;
	ImageView avatarImage;
	ImageView bannerImage;

	private ImageView vipLevelIcon;

	private ImageView anchorBadge;
	private ImageView vipBadge;
	private ImageView richerBadge;
	private ImageView fansBadge;

	private TextView nicknameText;
	private TextView uidText;
	private TextView followCountText;
	TextView fansCountText;
	TextView signatureText;
	ImageView signatureArrow;
	private View signatureToggle;

	/**
	 * Bound to the same view id as actionLayout, so hiding it on one's own profile hides that
	 * action row.
	 */
	private LinearLayout selfHiddenLayout;

	private Button chatButton;
	Button followButton;

	private ListView contentListView;

	/**
	 * Decides what the follow button does: true sends an unfollow request, false sends a follow
	 * request.
	 */
	boolean followed;

	RelativeLayout headerLayout;

	private ImageView richerLevelIcon;
	private TextView richerProgressText;
	private ProgressBar richerProgressBar;
	private ImageView richerNextIcon;

	private ImageView anchorLevelIcon;
	private TextView anchorProgressText;
	private ProgressBar anchorProgressBar;
	private ImageView anchorNextIcon;

	private ImageView fansLevelIcon;
	private TextView fansProgressText;
	private ProgressBar fansProgressBar;
	private ImageView fansNextIcon;

	private LinearLayout levelLayout;
	LinearLayout actionLayout;

	/**
	 * Taken from the "uid" intent extra and dereferenced in onCreate, so the launching intent must
	 * supply it.
	 */
	private String userId = null;

	/** 关注列表 */
	public static final int TYPE_ATTENTION = 2;
	/** 粉丝列表 */
	public static final int TYPE_FANS = 3;

	DialogFactory loadingHelper;
	ErrorMessages cacheHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are looked up before listeners are bound because bindListeners calls methods on
		// those fields. No data is loaded here; onResume does that, and it also runs right after
		// creation.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		loadingHelper = new DialogFactory(this);
		cacheHelper = new ErrorMessages();
		handler = new Handler(this);
		initPushNotification();
		bindListeners();
		userId = getIntent().getStringExtra("uid");
		// The id is compared with the signed-in id held in LiveRoomState.
		if (userId.equals(LiveRoomState.userId)) {
			selfHiddenLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonalActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PersonalActivity");
		MobclickAgent.onResume(this);
		// Reloading on every resume refreshes the counts and follow state after returning from the
		// list screens or from login.
		loadData();
	}

	private void initPushNotification() {
		// This method only looks up views; it must run before bindListeners and before anything
		// that reads these fields.
		backButton = (ImageView) findViewById(R.id.personal_back);
		// 资料栏
		avatarImage = (ImageView) findViewById(R.id.personal_avatar);
		bannerImage = (ImageView) findViewById(R.id.push_activity_banner);
		vipLevelIcon = (ImageView) findViewById(R.id.push_user_vip_level);
		// 等级栏
		anchorBadge = (ImageView) findViewById(R.id.personal_anchor_badge);
		vipBadge = (ImageView) findViewById(R.id.personal_vip_badge);
		richerBadge = (ImageView) findViewById(R.id.personal_richer_badge);
		fansBadge = (ImageView) findViewById(R.id.personal_fans_badge);
		nicknameText = (TextView) findViewById(R.id.push_nick);
		uidText = (TextView) findViewById(R.id.push_uid);

		followCountText = (TextView) findViewById(R.id.personal_follow);
		fansCountText = (TextView) findViewById(R.id.personal_fans);
		signatureText = (TextView) findViewById(R.id.personal_signature);
		signatureArrow = (ImageView) findViewById(R.id.personal_signature_arrow);
		signatureToggle = (View) findViewById(R.id.personal_signature_toggle);
		// 操作按钮
		actionLayout = (LinearLayout) findViewById(R.id.personal_action_layout);
		chatButton = (Button) findViewById(R.id.personal_chat_button);
		followButton = (Button) findViewById(R.id.personal_follow_button);

		headerLayout = (RelativeLayout) findViewById(R.id.content_my_header);

		// 内容列表
		contentListView = (ListView) findViewById(R.id.personal_content_list);

		richerLevelIcon = (ImageView) findViewById(R.id.personal_richer_level_icon);
		richerProgressText = (TextView) findViewById(R.id.personal_richer_progress_text);
		richerProgressBar = (ProgressBar) findViewById(R.id.personal_richer_progressbar);
		richerNextIcon = (ImageView) findViewById(R.id.personal_richer_next_icon);

		anchorLevelIcon = (ImageView) findViewById(R.id.personal_anchor_level_icon);
		anchorProgressText = (TextView) findViewById(R.id.personal_anchor_progress_text);
		anchorProgressBar = (ProgressBar) findViewById(R.id.personal_anchor_progressbar);
		anchorNextIcon = (ImageView) findViewById(R.id.personal_anchor_next_icon);

		fansLevelIcon = (ImageView) findViewById(R.id.personal_fans_level_icon);
		fansProgressText = (TextView) findViewById(R.id.personal_fans_progress_text);
		fansProgressBar = (ProgressBar) findViewById(R.id.personal_fans_progressbar);
		fansNextIcon = (ImageView) findViewById(R.id.personal_fans_next_icon);

		selfHiddenLayout = (LinearLayout) findViewById(R.id.personal_action_layout);
		levelLayout = (LinearLayout) findViewById(R.id.personal_level_layout);
	}

	/**
	 * A null user leaves every view unchanged. The avatar loads asynchronously, and the result
	 * goes to PersonalImageLoadingListener rather than straight into a view. The VIP, anchor and
	 * richer levels go through Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException; the fans level is passed to the lookup as it is.
	 */
	final void showUser(LiveUser user) {
		if (user != null) {
			ImageLoader.getInstance().loadImage(
					LiveHelper.getFullUrl(user.getAvatar()),
					LiveHelper.imageOptions,
					new PersonalImageLoadingListener(this));
			int vipLevelRes = LiveHelper.getVipBadgeResId(Integer.parseInt(user
					.getVipLevel()));
			vipLevelIcon.setImageResource(vipLevelRes);

			// Parsing and then prepending "" normalises the level string, e.g. "03" becomes "3"
			// before the resource lookup.
			int anchorLevelRes = LiveHelper.getZbResId(""
					+ Integer.parseInt(user.getAnchorLevel()));
			anchorBadge.setImageResource(anchorLevelRes);
			int richerLevelRes = LiveHelper.getFhResId(""
					+ Integer.parseInt(user.getRicherLevel()));
			richerBadge.setImageResource(richerLevelRes);
			int fansLevelRes = LiveHelper
					.getZfResId("" + user.getFansLevel());
			fansBadge.setImageResource(fansLevelRes);

			nicknameText.setText(user.getNickName());
			uidText.setText("(" + user.getUid() + ")");

			followCountText.setText("关注 " + user.getFocuscount());
			fansCountText.setText("粉丝 " + user.getFanscount());

			String signature = user.getSignature();
			// A null or empty signature shows the default string resource. Otherwise the ellipsis
			// runnable is posted so that it runs after the new text is laid out and its line count
			// is known, which the signature toggle in onClick depends on.
			if (signature == null || signature.equals("")) {
				signatureText.setText(getString(R.string.line1_personal_user));
			} else {
				signatureText.setText(signature);
				signatureText
						.post(new TitleEllipsisRunnable(PersonalActivity.this));
			}
		}
	}

	private void bindListeners() {
		// All button and text clicks go to this activity and are told apart by view id in onClick.
		// The list gets its own scroll and item-click listeners, each built with this activity.
		chatButton.setOnClickListener(this);
		followButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		followCountText.setOnClickListener(this);
		fansCountText.setOnClickListener(this);
		signatureToggle.setOnClickListener(this);
		contentListView.setOnScrollListener(new PersonalScrollListener(
				PersonalActivity.this));
		contentListView.setOnItemClickListener(new PersonalItemClickListener(
				PersonalActivity.this));
	}

	private void loadData() {
		// Robot ids never reach the network. The user-info and level requests are both started at
		// once and may finish in either order.
		if (!userId.startsWith("robot")) {
			requestUserInfo();
			requestLevelInfo();
		} else {
			initRobotData();
		}
	}

	private void requestUserInfo() {
		// The progress dialog appears only after the network check passes. The URL is the
		// user-info base plus the id, with LiveRoomState.streamName sent as the PHPSESSID query
		// value.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			new ToastHelper(PersonalActivity.this,
					getResources().getString(R.string.no_network)).show();
			return;
		}
		loadingHelper.showProgressDialog(true);
		RequestParams params = new RequestParams();
		StringBuffer url = new StringBuffer();
		url.append(ApiUrls.USER_INFO_URL);
		url.append(userId);
		HttpUtils.getJson(url.toString() + "?PHPSESSID="
				+ LiveRoomState.streamName, params, new UserInfoHandler(this));
	}

	/**
	 * Queries the follow status for userId after a login. It has no network check and no progress
	 * dialog.
	 */
	private void requestUserDetail() {
		RequestParams params = new RequestParams();
		params.put("uid", userId);
		HttpUtils.getJson(ApiUrls.FOLLOW_STATUS_URL + "?PHPSESSID=" + LiveRoomState.streamName,
				params, new FollowStatusHandler2(this));
	}

	private void requestFollow() {
		if (liveUser == null) {
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(this)) {
			new ToastHelper(PersonalActivity.this,
					getResources().getString(R.string.no_network)).show();
			return;
		}
		loadingHelper.showProgressDialog(true);
		RequestParams params = new RequestParams();
		params.put("uid", userId);
		// liveUser is set by the user-info response, and its room id is sent with the follow
		// request.
		params.put("roomId", liveUser.getRoomid());
		HttpUtils.postJson(ApiUrls.ADD_FOLLOW_URL + "?PHPSESSID="
				+ LiveRoomState.streamName, params, new FollowHandler2(this));
	}

	private void requestUnfollow() {
		// Builds the same parameters as requestFollow but sends them to the cancel URL with its
		// own response handler.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			new ToastHelper(PersonalActivity.this,
					getResources().getString(R.string.no_network)).show();
			return;
		}
		loadingHelper.showProgressDialog(true);
		RequestParams params = new RequestParams();
		params.put("uid", userId);
		params.put("roomId", liveUser.getRoomid());
		HttpUtils.postJson(ApiUrls.CANCEL_FOLLOW_URL + "?PHPSESSID="
				+ LiveRoomState.streamName, params, new UnfollowHandler(this));
	}

	private void requestLevelInfo() {
		StringBuffer url = new StringBuffer();
		// For id 123 the path ends in "123/getuserlevelinfo", followed by the same PHPSESSID query
		// as the other requests. This request shows no dialog and has no network check.
		url.append(ApiUrls.USER_INFO_URL).append(userId).append("/")
				.append("getuserlevelinfo");
		RequestParams params = new RequestParams();

		HttpUtils.getJson(url.toString() + "?PHPSESSID="
				+ LiveRoomState.streamName, params, new UserLevelHandler(this));
	}

	/**
	 * The richer, anchor and fans tracks are each drawn the same way. Progress is the share of the
	 * current level band already earned, rounded up, and the text shows how much remains to the
	 * band's upper bound. A null or empty next level means the top level: the bar is filled, the
	 * text reads full level, and the next-level icon is cleared.
	 */
	private void showLevelProgress() {
		// 设置财富等级
		int richerExp = LiveHelper.parseIntSafe(levelInfo.getRicherExp());
		int richerLower = LiveHelper.parseIntSafe(levelInfo
				.getRicherLevelLower());
		int richerHigher = LiveHelper.parseIntSafe(levelInfo
				.getRicherLevelHigher());
		// Worked example: exp 101, lower 100 and higher 400 give 1/300*100 ≈ 0.33, which rounds up
		// to 1 so that any progress shows on the bar; exp 250 gives 50.
		int richerPercent = (int) Math.ceil(((double) (richerExp - richerLower))
				/ (richerHigher - richerLower) * 100);
		int richerLevel = LiveHelper
				.parseIntSafe(levelInfo.getRicherLevel());
		// The remaining amount is higher minus exp, e.g. 400 - 101 = 299, formatted by
		// formatCoinCount.
		String richerRemainText = LiveHelper.formatCoinCount(richerHigher
				- richerExp);

		StringBuffer leftRichExpText = new StringBuffer();
		leftRichExpText.append("还需消费").append(richerRemainText).append("聊币");

		String nextRicherLevel = levelInfo.getNextRicherLevel();
		if (null == nextRicherLevel || nextRicherLevel.equals("")) {
			richerNextIcon.setImageDrawable(null);
			richerProgressText.setText("满级");
			richerProgressBar.setProgress(100);
		} else {
			richerProgressText.setText(leftRichExpText.toString());
			richerProgressBar.setProgress(richerPercent);
			richerNextIcon.setImageResource(LiveHelper
					.getFhResId(nextRicherLevel));
		}
		richerLevelIcon.setImageResource(LiveHelper.getFhResId(""
				+ richerLevel));

		// 设置主播等级
		int anchorExp = LiveHelper.parseIntSafe(levelInfo.getAnchorExp());
		int anchorLower = LiveHelper.parseIntSafe(levelInfo
				.getAnchorLevelLower());
		int anchorHigher = LiveHelper.parseIntSafe(levelInfo
				.getAnchorLevelHigher());
		// Uses the same band formula as the richer track, applied to the anchor bounds.
		int anchorPercent = (int) Math.ceil(((double) (anchorExp - anchorLower))
				/ (anchorHigher - anchorLower) * 100);
		int anchorLevel = LiveHelper
				.parseIntSafe(levelInfo.getAnchorLevel());
		String anchorRemainText = LiveHelper.formatCoinCount(anchorHigher
				- anchorExp);

		StringBuffer leftAnchExpText = new StringBuffer();
		leftAnchExpText.append("还需").append(anchorRemainText).append("主播经验");

		String nextAnchorLevel = levelInfo.getNextAnchorLevel();
		if (null == nextAnchorLevel || nextAnchorLevel.equals("")) {
			anchorProgressText.setText("满级");
			anchorProgressBar.setProgress(100);
			anchorNextIcon.setImageDrawable(null);
		} else {
			anchorProgressText.setText(leftAnchExpText + "");
			anchorProgressBar.setProgress(anchorPercent);
			anchorNextIcon.setImageResource(LiveHelper
					.getZbResId(nextAnchorLevel));
		}
		anchorLevelIcon.setImageResource(LiveHelper.getZbResId(""
				+ anchorLevel));

		// 设置粉丝等级
		int fansExp = LiveHelper.parseIntSafe(levelInfo.getFansExp());
		int fansLower = LiveHelper.parseIntSafe(levelInfo.getFansLevelLower());
		int fansHigher = LiveHelper.parseIntSafe(levelInfo
				.getFansLevelHigher());
		// Uses the same band formula again, applied to the fans bounds.
		int fansPercent = (int) Math.ceil(((double) (fansExp - fansLower))
				/ (fansHigher - fansLower) * 100);
		int fansLevel = LiveHelper
				.parseIntSafe(levelInfo.getFansLevel());
		String fansRemainText = LiveHelper.formatCoinCount(fansHigher
				- fansExp);

		StringBuffer leftFanExpText = new StringBuffer();
		leftFanExpText.append("还需").append(fansRemainText).append("粉丝");

		String nextFansLevel = levelInfo.getNextfansLevel();
		if (null == nextFansLevel || nextFansLevel.equals("")) {
			fansProgressText.setText("满级");
			fansProgressBar.setProgress(100);
			fansNextIcon.setImageDrawable(null);
		} else {
			fansProgressText.setText(leftFanExpText + "");
			fansProgressBar.setProgress(fansPercent);
			fansNextIcon.setImageResource(LiveHelper
					.getZfResId(nextFansLevel));
		}
		fansLevelIcon.setImageResource(LiveHelper.getZfResId(""
				+ fansLevel));

	}

	public void jumpToLogin() {
		Intent i = new Intent(PersonalActivity.this, PhoneLogin.class);
		// Request code 25 is the value onActivityResult checks to recognise a return from the
		// login screen.
		startActivityForResult(i, 25);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Follow status is fetched again whenever a user is signed in on return, whatever the
		// result code.
		if (requestCode == 25 && LiveRoomState.hasUserId()) {
			requestUserDetail();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.personal_follow:
			if (userId.equals(LiveRoomState.userId)) {
				intent = new Intent(PersonalActivity.this,
						MyAttentionActivity.class);
			} else {
				intent = new Intent(PersonalActivity.this,
						PersonalAttenteFans.class);
				intent.putExtra("type", TYPE_ATTENTION);
				intent.putExtra("uid", userId);
			}
			startActivity(intent);
			break;
		case R.id.personal_fans:
			if (userId.equals(LiveRoomState.userId)) {
				intent = new Intent(PersonalActivity.this, MyFansActivity.class);
			} else {
				intent = new Intent(PersonalActivity.this,
						PersonalAttenteFans.class);
				intent.putExtra("type", TYPE_FANS);
				intent.putExtra("uid", userId);
			}
			startActivity(intent);
			break;
		case R.id.personal_chat_button:
			// An "oneself" extra set by the caller makes the chat button simply close this screen
			// instead of entering a room.
			if (getIntent().getBooleanExtra("oneself", false)) {
				finish();
				return;
			}
			// Robot ids have no room to enter, so a toast is shown instead.
			if (userId.startsWith("robot")) {
				new ToastHelper(PersonalActivity.this, "该用户尚未开通房间").show();
				return;
			}
			LiveHelper.enterRoom(PersonalActivity.this, userId);
			break;
		case R.id.personal_follow_button:
			// Signed-in users toggle the follow state. Anyone else is sent to log in, after which
			// onActivityResult requests the follow status.
			if (LiveRoomState.hasUserId()) {
				if (followed) {
					requestUnfollow();
				} else {
					requestFollow();
				}
			} else {
				jumpToLogin();
			}
			break;
		case R.id.personal_signature_toggle:
			// The toggle only acts once the arrow is visible. One line means collapsed, so the
			// text expands; more than one line means expanded, so it collapses to a single line
			// ending in an ellipsis.
			if (signatureArrow.getVisibility() == View.VISIBLE) {
				if (signatureText.getLineCount() == 1) {
					// 展开
					signatureArrow.setImageResource(R.drawable.personal_desc_arrow_up);
					signatureText.setSingleLine(false);
					signatureText.setEllipsize(null);
				} else {
					// 收拢
					signatureArrow.setImageResource(R.drawable.personal_desc_arrow_down);
					signatureText.setSingleLine(true);
					signatureText.setEllipsize(TextUtils.TruncateAt.END);
				}
			}
			break;
		case R.id.personal_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case defaultFlag:
			showLevelProgress();
			break;
		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing in a
		// plain Handler.
		return false;
	}

	/**
	 * Fills placeholders for robot ids: level 0 badges, counts of 0, fixed remaining amounts, and
	 * the nickname from the "robot_name" extra. The shown id drops the first six characters, e.g.
	 * "robot_42" shows "(42)".
	 */
	public void initRobotData() {
		uidText.setText("(" + userId.substring(6) + ")");
		avatarImage.setImageResource(R.drawable.push_user_heahimg_bg_nor);
		bannerImage.setImageResource(R.drawable.push_user_heahimg_bg_nor);
		anchorBadge.setImageResource(LiveHelper.getZbResId("0"));
		richerBadge.setImageResource(LiveHelper.getFhResId("0"));
		fansBadge.setImageResource(LiveHelper.getZfResId("0"));
		nicknameText
				.setText(getIntent().getStringExtra("robot_name"));

		followCountText.setText("关注 0");
		fansCountText.setText("粉丝 0");
		signatureText.setText(getString(R.string.line1_personal_user));
		richerProgressText.setText("还需消费1000聊币");
		anchorProgressText.setText("还需1000主播经验");
		fansProgressText.setText("还需500粉丝");
	}
}
