/*
 * Runs one live-stream room screen: it sizes and attaches the shared video view, builds four
 * flipper pages (chat, ranks, audience, more functions) behind a radio tab bar, and drives a
 * slide-in gift panel that also supports drag-to-send. onCreate reads the anchor uid, builds views
 * and listeners, registers broadcast receivers, then init() loads the anchor, requests room entry
 * and starts the chat and announcement timers. HTTP response handlers, listener classes and timer
 * tasks all receive this activity and call back into its methods and package-private fields, such
 * as refreshRoomInfo, enterNodeJsRoom, addChatMessage and the effect queues. Banner and gift
 * effects check isResumedFlag, which onResume sets and onPause clears. onDestroy unregisters the
 * receivers, cancels the timers it created and releases the video.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.netease.pomelo.TestEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.BangUserAdapter;
import com.ixravel.syrifen.adapter.ChatAdapter;
import com.ixravel.syrifen.adapter.ChatListAdapter2;
import com.ixravel.syrifen.adapter.ChatMessageAdapter;
import com.ixravel.syrifen.adapter.GiftAdapter;
import com.ixravel.syrifen.adapter.MyFragmentPagerAdapter;
import com.ixravel.syrifen.adapter.ViewPagerAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.controller.SicBoSimpleController;
import com.ixravel.syrifen.entity.BangUser;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.Function;
import com.ixravel.syrifen.entity.LiveGift;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.entity.OneHighBean;
import com.ixravel.syrifen.entity.Robot;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.entity.ToUser;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.fragments.FreeGiftFragment;
import com.ixravel.syrifen.fragments.GiftPackageFrag;
import com.ixravel.syrifen.fragments.GuardAudienceFrag;
import com.ixravel.syrifen.fragments.HotGiftFragment;
import com.ixravel.syrifen.fragments.ManagerAudienceFrag;
import com.ixravel.syrifen.fragments.NormalAudienceFrag;
import com.ixravel.syrifen.callbacks.SicBoGameController;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.CenteredImageSpan;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.FileUtils;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LengthFilter;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.HighlightTipDialog;
import com.ixravel.syrifen.tools.TextDecorator;
import com.ixravel.syrifen.tools.TimeFormatter;
import com.ixravel.syrifen.tools.ToastHelper;
import com.ixravel.syrifen.tools.VideoViewManager;
import com.ixravel.syrifen.view.LiveShareDialog;
import com.syrifen.view.ChatInputDialog;
import com.syrifen.view.CircleImageView;
import com.syrifen.view.DrawableCenterRadioButton;
import com.syrifen.view.ShowSubmitDialog;
import com.syrifen.view.WebViewDialog;
import com.syrifen.view.TreasureBetDialog;
import com.syrifen.view.ReportDialog;
import com.syrifen.view.RankDialog;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, focus, touch and radio-group listener; onClick switches on the
 * view id, and onCheckedChanged tells the bottom tab bar from the rank tab group by the group id.
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Integer codes shared with other classes. The ones this class itself matches are request
	 * codes in onActivityResult: LOGIN_TO_ROOM (42), showVideoView (63) and Recharge_Result (64).
	 */
	public static final int ACTION_TYPE_CHRISTMAS = 1;
	public static final int ANCHORMOVIE = 66;
	public static final int Add_System_Message = 53;
	public static final int BIG_GIFT_EFFECT_SHOW = 44;
	public static final int Balance_Update = 54;
	public static final int BecomeGuard = 46;
	public static final int BecomeVip = 47;
	public static final int BetNum_Update = 50;
	public static final int BetReward_MSG = 51;
	public static final int CLOSE = 30;
	public static final int Flower_Effect = 55;
	public static final int GiftRecordAdd = 48;
	public static final int Hide_Video_Button = 10;
	public static final int KMH_gift_msg = 56;
	public static final int LOGIN_TO_ROOM = 42;
	public static final int MY_MESSAGE_SEND_RESULT = 43;
	public static final int NEWBIE_GUIDE_ATTENDANCE = 34;
	public static final int NEWBIE_GUIDE_EXCLUSIVE_GIFT = 41;
	public static final int NEWBIE_GUIDE_GIFT_BUTTON = 32;
	public static final int NEWBIE_GUIDE_GIFT_COUNT = 37;
	public static final int NEWBIE_GUIDE_HORN = 39;
	public static final int NEWBIE_GUIDE_HOT_GIFT = 40;
	public static final int NEWBIE_GUIDE_RECHARGE = 38;
	public static final int NEWBIE_GUIDE_SEND_GIFT_BUTTON = 36;
	public static final int NEWBIE_GUIDE_VITAMIO = 33;
	public static final int NO_VIDEO_MSG = 20;
	public static final int Private_Chat_Msg = 57;
	/**
	 * Broadcast action for roomMsgReceiver; onCreate registers that receiver with the same literal
	 * "roomMsg".
	 */
	public static final String ROOM_MESSAGE = "roomMsg";
	public static final int Recharge_Result = 64;
	public static final int RedPacketChange = 45;
	public static final int SHAREGIFT = 67;
	/**
	 * Broadcast action for sicboReceiver; registerSicBoReceiver builds its IntentFilter with the
	 * same literal.
	 */
	public static final String SICBORECEIVER_ACTION = "SICBORECEIVER_ACTION";
	public static final int SICBO_POPWIN = 65;
	public static final int Show_Win_Effect = 49;
	public static final int Spring_Progress = 59;
	public static final int Spring_Progress_show = 61;
	public static final int Spring_Reward = 60;
	public static final int System_Notice_add = 58;
	public static final int TEST_CODE = 100;
	public static final int Watch_Time = 52;
	public static final int daliwu_show_gif = 62;
	/**
	 * Static, so each LiveActivity's onCreate replaces it, and every show...Guide method uses the
	 * newest instance.
	 */
	public static HighlightTipDialog newbieGuide;
	/**
	 * Static gift selection read by the send button; setSelectGift writes it and onDestroy resets
	 * it to null so the next room starts with nothing selected.
	 */
	public static LiveGift selectGift;
	public static final int showVideoView = 63;
	/**
	 * Static anchor uid, read from the "uid" extra in onCreate; most room, rank and gift URLs and
	 * parameters are built from it, so it must be set before initViews runs.
	 */
	public static String userId;
	public static int currentViewpager = 0;
	public static int robotCount = 0;
	static int lastPageIndex = 0;
	TranslateAnimation giftPanelShowAnim;
	TranslateAnimation giftPanelHideAnim;
	CircleImageView firstAvatar;
	CircleImageView secondAvatar;
	CircleImageView thirdAvatar;
	TextView firstName;
	TextView secondName;
	TextView thirdName;
	TextView firstTotal;
	TextView secondTotal;
	TextView thirdTotal;
	GridView giftGrid;
	ViewPager audiencePager;
	GuardAudienceFrag guardFragment;
	ManagerAudienceFrag managerFragment;
	NormalAudienceFrag normalFragment;
	ChatInputDialog chatDialog;
	JSONObject userJson;
	List<ChatInfo> publicMessages;
	List<ChatInfo> privateMessages;
	List<ChatInfo> giftMessages;
	ListView giftListView;
	ChatListAdapter2 publicAdapter;
	ChatMessageAdapter privateAdapter;
	ChatAdapter giftAdapter;
	BangUserAdapter dayRankAdapter;
	View rootLayout;
	RequestParams sharedParams;
	List<View> viewList;
	ImageLoader imageLoader;
	NetworkChangeReceiver networkReceiver;
	IntentFilter networkFilter;
	ConnectivityManager connectivityManager;
	String wifiInfo;
	boolean pendingReconnect;
	List<ChatInfo> chatMessages;
	List<ChatInfo> systemMessages;
	List<ChatInfo> bigGiftQueue;
	List<ChatInfo> carQueue;
	List<ChatInfo> richerQueue;
	List<ChatInfo> giftQueue;
	List<String> messageKeys;
	Timer chatMessageTimer;
	Timer messageCountTimer;
	/**
	 * Count of public messages sent by this user, raised by increaseMessageCount and set back to 0
	 * by resetMessageCounter.
	 */
	int messageCount;
	List<String> blockedUsers;
	BangUserAdapter weekRankAdapter;
	BangUserAdapter monthRankAdapter;
	RequestParams rankParams;
	String rankUrl;
	Timer roomRankTimer;
	Timer sessionTimer;
	Timer taskTimer;
	Timer giftRefreshTimer;
	private Timer announcementTimer;
	private Timer giftQueueTimer;
	private PhoneCallStateListener phoneCallStateListener;
	View bigEffectView;
	View bigEffectView2;
	View giftBanner;
	View richerBanner;
	View carTipView;
	View treasureBox;
	TextView treasureTimeText;
	ImageView treasureOpenButton;
	ImageView treasureBoxIcon;
	Drawable defaultBackground;
	int charmValue;
	long liveStartTime;
	String lastMessage;
	Gson gson;
	DisplayImageOptions imageOptions;
	String cacheKey;
	View giftPanelRoot;
	/**
	 * Set only while still 0, so repeated enterNodeJsRoom calls keep the time of the first
	 * attempt; enterRoomStartNanos and loginNodeJsStartNanos follow the same rule.
	 */
	long enterNodeJsStartNanos;
	ChatUser currentUserInfo;
	int hornType;
	PopupWindow hornPopup;
	/**
	 * Read by dispatchKeyEvent: while true, a back press finishes the activity instead of starting
	 * hideGiftView.
	 */
	boolean giftPanelAnimating;
	PopupWindow rankPopup;
	TextView bigGiftUserText;
	TextView bigGiftCountText;
	ImageView bigGiftImage;
	ImageView sparkLeft;
	ImageView sparkRight;
	AnimationSet bigEffectAnim;
	Drawable bigEffectBgLow;
	Drawable bigEffectBgMid;
	Drawable bigEffectBgHigh;
	TextView giftBannerName;
	TextView giftBannerGift;
	TextView giftBannerPrice;
	TextView giftBannerCount;
	ImageView giftBannerIcon;
	AnimationSet giftBannerAnim;
	AnimationSet welcomeBannerAnim;
	TextView richerBannerName;
	ImageView richerBannerLevel;
	ChatInfoPollTask roomTask;
	int rankIndex;
	int rankOffset;
	/**
	 * Gate for loadLiveStatus; while false, that method sends no request.
	 */
	boolean hasLiveLock;
	LiveActivityHolder chatDelegate;
	int retryCount;
	WebViewDialog gameDialog;
	ImageView functionIcon;
	ReportDialog reportDialog;
	boolean dialogShown;
	Dialog guardDialog;
	Dialog rechargeDialog;
	View welcomeBanner;
	boolean firstLoad;
	boolean firstResume;
	RankDialog shareDialog;
	SpannableString radioPrefixSpan;
	SpannableString radioSuffixSpan;
	RadioButton rankButton;
	RadioGroup rankTabGroup;
	boolean rankListShown;
	long enterRoomStartNanos;
	long loginNodeJsStartNanos;
	CheckBox privateChatCheck;
	ImageView attendanceButton;
	private ImageView moreButton;
	private TextView personalInfoText;
	TextView switchVideoText;
	private TextView reportText;
	private TextView feedbackText;
	LinearLayout liveInfoLayout;
	LinearLayout videoLayout;
	LinearLayout captionLayout;
	LinearLayout startLayout;
	ImageView defaultHintImage;
	HorizontalScrollView tabScroll;
	LinearLayout tabContainer;
	TextView tabLabel;
	private View tabSpacerLeft;
	private View tabSpacerRight;
	TextView liveInfoText;
	ImageView liveInfoIcon;
	ImageView liveInfoArrow;
	private RadioGroup viewTabGroup;
	TextView gameButton;
	ViewFlipper contentFlipper;
	private DrawableCenterRadioButton audienceTab;
	DrawableCenterRadioButton chatTab;
	private DrawableCenterRadioButton moreTab;
	private DrawableCenterRadioButton rankTab;
	AnimationSet richerAnim;
	TextView carNameText;
	ImageView carImage;
	AnimationSet carAnim;
	AnimationSet winAnim;
	View winBanner;
	ImageView winImage;
	TextView winnerText;
	public View chatType_change;
	TextView winRewardText;
	SharedPreferences giftPrefs;
	WindowManager windowManager;
	WindowManager.LayoutParams windowParams;
	int dragOffsetX;
	int dragOffsetY;
	int dragStartX;
	int dragStartY;
	int dragHeight;
	LiveGift draggingGift;
	ImageView dragView;
	ChatUser currentUser;
	CountdownTextTimer countdownTask;
	int progressWidth;
	LinearLayout anchorInfoLayout;
	LinearLayout menuLayout;
	ImageView backButton;
	private ImageView anchorCardButton;
	ImageView chatTypeIcon;
	private TextView carWelcomeText;
	View carWelcomeLayout;
	Dialog bindPhoneDialog;
	boolean bindPhoneShown;
	List<Robot> robots;
	List<ChatInfo> robotChatInfos;
	DialogFactory dialogHelper;
	List<OneHighBean> highBeans;
	TreasureBetDialog sicboDialog;
	RelativeLayout effectLayout;
	ImageView effectImageLeft;
	ImageView effectImageRight;
	Random random;
	TextView rankTabLabel;
	HorizontalScrollView rankTabScroll;
	private View rankSpacerLeft;
	private View rankSpacerRight;
	LinearLayout rankTabContainer;
	View progressLayout;
	private View progressLeft;
	private View progressRight;
	private LinearLayout progressTrack;
	private ImageView progressThumb;
	private View chatPage;
	private View audiencePage;
	private View morePage;
	private View rankPage;
		ImageView emojiButton;
	private ImageView hornButton;
	ImageView giftButton;
	private View inputLayout;
	TextView forbidText;
	private ImageButton pictureButton;
	Button sendButton;
	/**
	 * Index of the selected bottom tab, 0 chat, 1 rank, 2 audience, 3 more, matching the flipper
	 * children; onCheckedChanged reads it as the start point of the indicator slide before
	 * overwriting it.
	 */
	int currentTab;
	LayoutInflater inflater;
	ListView chatList;
	TextView scrollDownText;
	private TextView rechargeText;
	TextView guardTabText;
	TextView managerTabText;
	TextView normalTabText;
	TextView charmText;
	TextView fansText;
	TextView liveTimeText;
	LoginRoomData loginRoomData;
	RoomHoster roomHoster;
	private ImageView carWelcomeImage;
	View chatBottom;
	private TextView progressText;
	private SicBoSimpleController sicboController;
	private BroadcastReceiver sicboReceiver;
	private RelativeLayout movieTicketLayout;
	private TextView movieTicketText;
	/**
	 * While true, new chat lines do not jump the list to the end; newMsgHint is shown instead.
	 */
	boolean isScrolling;
	public EditText et_anchor;
	TextView newMsgHint;
	View tabIndicator;
	View rankHeaderView;
	public ImageView iv_sicbopop;
	public boolean midAutumn;
	View giftPanelContainer;
	ImageView selectedGiftIcon;
	TextView tipTextView;
	LinearLayout giftCountBar;
	public RelativeLayout relayout_live;
	public int rich_level;
	public LiveRoomInfo roomInfo;
	RelativeLayout giftCountLayout;
	TextView giftCountText;
	public ToUser toUser;
	public int totalCount;
	ViewPager giftPager;
	ArrayList<Fragment> giftFragments;
	FreeGiftFragment freeGiftFragment;
	GiftPackageFrag giftPackageFragment;
	PopupWindow giftCountPopup;
	Button sendGiftButton;
	/**
	 * Toggled by taps on the video area: true means the back button, live info and anchor info are
	 * shown.
	 */
	boolean controlsVisible = true;
	List<BangUser> dayRankUsers = new ArrayList<BangUser>();
	List<BangUser> weekRankUsers = new ArrayList<BangUser>();
	List<BangUser> monthRankUsers = new ArrayList<BangUser>();
	boolean isLoggedIn = false;
	public boolean forbid = false;
	boolean finishAfterVideo = false;
	int fansCount = 0;
	public boolean isVip = false;
	public boolean isGuard = false;
	public boolean isManager = false;
	public int robotVisitorCount = 0;
	boolean robotsAdded = false;
	Timer refreshTimer = null;
	/**
	 * onDestroy unregisters the three receivers only when this is false; onCreate clears it just
	 * before it registers them.
	 */
	boolean isCreating = true;
	/**
	 * Holds the ConnectivityManager type of the active network; it keeps -2 when onCreate finds no
	 * active network.
	 */
	int networkType = -2;
	boolean isNodeJsLoggedIn = false;
	public boolean connected = false;
	int announceCount = 0;
	boolean systemNoticeShowing = false;
	boolean tabNoticeShowing = false;
	public SharedPreferences sharedPreferences = null;
	SharedPreferences.Editor prefsEditor = null;
	public String textHead = null;
	/**
	 * Starts true and then follows onResume and onPause; the effect and banner methods return
	 * without drawing while it is false.
	 */
	boolean isResumedFlag = true;
	boolean effectDisabled = false;
	int repeatCounter = 0;
	int entryAttempts = 0;
	boolean effectBusy = false;
	boolean effectPending = false;
	public Handler mhandler = new LiveMessageHandler(this);
	/**
	 * Title of the contribution rank in use. The starting literal is the same one the day entry in
	 * onClick sets, and initRankPopup and onCheckedChanged pick the popup entry to hide and the
	 * adapter to show by testing which character it contains.
	 */
	String rankTitle = "\u8d21\u732e\u65e5\u699c";
	boolean isFollowed = false;
	public boolean quietly = false;
	List<ChatInfo> pendingEffects = new ArrayList<ChatInfo>();
	private BroadcastReceiver roomMsgReceiver = new RoomMessageReceiver(this);
	public PlatformActionListener platformActionListener = new ShareActionListener(this);

	/**
	 * Builds a new popup on each call. -2 is WRAP_CONTENT for the height, and because the popup is
	 * focusable and has a background drawable, a touch outside it dismisses it.
	 */
	final void initRankPopup() {
		View view = inflater.inflate(R.layout.live_rank_popup, null);
		rankPopup = new PopupWindow(view, getResources()
				.getDimensionPixelOffset(R.dimen.live_rank_popup_width), -2, true);
		rankPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.rank_popup_bg));
		rankPopup.setOnDismissListener(new InputDismissListener(this));
		TextView dayText = (TextView) view.findViewById(R.id.rank_popup_day);
		TextView weekText = (TextView) view.findViewById(R.id.rank_popup_week);
		TextView monthText = (TextView) view.findViewById(R.id.rank_popup_month);
		// the rank that is currently shown is not offered again
		if (rankTitle.contains("\u65e5")) {
			dayText.setVisibility(View.GONE);
		} else if (rankTitle.contains("\u5468")) {
			weekText.setVisibility(View.GONE);
		} else {
			monthText.setVisibility(View.GONE);
		}
		// All three entries route to onClick, which swaps the list adapter, refreshes the top
		// three, stores the new rankTitle and dismisses rankPopup.
		dayText.setOnClickListener(this);
		weekText.setOnClickListener(this);
		monthText.setOnClickListener(this);
	}

	/*
	 * restarts the counter of sent messages every 30 minutes
	 */
	final void resetMessageCounter() {
		// The old timer is cancelled first; otherwise two timers would keep resetting the same
		// counter on different schedules.
		if (messageCountTimer != null) {
			messageCountTimer.cancel();
		}
		messageCount = 0;
		messageCountTimer = new Timer();
		// Delay 0 makes the first reset task run at once, then again on each period.
		messageCountTimer.schedule(new MessageCountResetTask(this), 0L, 1800000L);
	}

	/**
	 * Counts one sent public message; the 100th call resets the count to 0 and starts a fresh
	 * timer window, so the value runs from 0 to 99 between resets.
	 */
	final void increaseMessageCount() {
		messageCount++;
		if (messageCount == 100) {
			resetMessageCounter();
		}
	}

	/**
	 * Sends exactly one of draggingGift after a drop. When the flag "gift_" plus
	 * LiveRoomState.userId is stored in giftPrefs, the dialog is skipped. Gifts with num 0 go
	 * through sendGift; package gifts go through giftPackageFragment.
	 */
	private void showGiftConfirmDialog() {
		giftPrefs = getSharedPreferences(getString(R.string.gift_confirm_preferences), 0);
		// The flag key includes LiveRoomState.userId, so each account on the device keeps its own
		// choice to skip this dialog.
		if (giftPrefs.getBoolean("gift_" + LiveRoomState.userId, false)) {
			if (draggingGift.num == 0) {
				sendGift(draggingGift, 1);
			} else {
				giftPackageFragment.sendGift(draggingGift, 1);
			}
		} else {
			Dialog dialog = new Dialog(this, R.style.LiveDialog);
			View view = inflater.inflate(R.layout.live_gift_confirm_dialog, null);
			((TextView) view.findViewById(R.id.gift_confirm_message)).setText(Html
					.fromHtml("\u662f\u5426\u9001\u51fa1\u4e2a<font color='#E92D6F'>"
							+ draggingGift.name + "</font>"));
			CheckBox tipCheckBox = (CheckBox) view.findViewById(R.id.gift_confirm_no_more_tip);
			dialog.setContentView(view);
			((Button) view.findViewById(R.id.gift_confirm_cancel))
					.setOnClickListener(new DismissDialogClickListener(this, dialog));
			((Button) view.findViewById(R.id.gift_confirm_send))
					.setOnClickListener(new GiftConfirmClickListener(this, dialog,
							tipCheckBox));
			// With outside touches ignored, only the cancel and send buttons can close the dialog.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Removes the floating drag image from the window manager and clears the field, so a second
	 * call does nothing; startDrag calls it first so two overlays never stay on screen.
	 */
	private void removeDragView() {
		if (dragView != null) {
			windowManager.removeView(dragView);
			dragView = null;
		}
	}

	/**
	 * Each show...Guide method highlights one view through newbieGuide, passing the status-bar
	 * height so the hint lines up with the view in window coordinates, and puts this step's click
	 * listener on the hint view that comes back.
	 */
	final void showRechargeGuide() {
		newbieGuide.showCircleHintBelow(this, LiveHelper.getStatusBarHeight(this),
				rechargeText).setOnClickListener(new RechargeGuideClickListener(this));
	}

	/**
	 * Index 1 is the HotGiftFragment that initGiftPager adds second, so that method must have run
	 * and the fragment order must stay package, hot, free for this cast to hold.
	 */
	final void showHotGiftChooseGuide() {
		((HotGiftFragment) giftFragments.get(1)).showGuide();
	}

	final void showSendGiftGuide() {
		newbieGuide.showSquareHintBottom(this, LiveHelper.getStatusBarHeight(this),
				sendGiftButton).setOnClickListener(new SendGiftGuideClickListener(this));
	}

	final void showGiftCountGuide() {
		newbieGuide.showSquareHintCentered(this, LiveHelper.getStatusBarHeight(this),
				giftCountBar).setOnClickListener(new GiftCountGuideClickListener(this));
	}

	/**
	 * Same call as showHotGiftChooseGuide: both steps are shown by the hot gift fragment's own
	 * guide.
	 */
	final void showHotGiftSendGuide() {
		((HotGiftFragment) giftFragments.get(1)).showGuide();
	}

	final void showHornGuide() {
		// The horn button used here is looked up inside chatDialog, so without an open dialog no
		// hint is shown.
		if (chatDialog != null) {
			View view = chatDialog.findViewById(R.id.iv_horn);
			newbieGuide.showCircleHintSide(this, LiveHelper.getStatusBarHeight(this),
					view).setOnClickListener(new HornGuideClickListener(this));
		}
	}

	final void showGiftButtonGuide() {
		newbieGuide.showCircleHint(this, LiveHelper.getStatusBarHeight(this),
				giftButton).setOnClickListener(new GiftGuideClickListener(this));
	}

	final void showAttendanceGuide() {
		newbieGuide.showCircleHintInWindow(this, LiveHelper.getStatusBarHeight(this),
				attendanceButton).setOnClickListener(
				new AttendanceGuideClickListener(this));
	}

	final void showVideoGuide() {
		int statusBarHeight = LiveHelper.getStatusBarHeight(this);
		newbieGuide.showSquareHint(this, statusBarHeight, relayout_live)
				.setOnClickListener(new VitamioGuideClickListener(this));
	}

	/*
	 * shows the first newbie guide that has not been seen yet
	 */
	final void showNewbieGuides() {
		// Only the first unseen guide is started, in the order video area, attendance button (only
		// while it is visible), then gift button. Each step is posted to its target view and not
		// run at once, so it runs on a later pass of the UI thread.
		if (!sharedPreferences.getBoolean("liveVitamioGuide", false)) {
			relayout_live.post(new SendMessage33Runnable(this));
		} else if (!sharedPreferences.getBoolean("liveAttendanceGuide", false)
				&& attendanceButton.getVisibility() == View.VISIBLE) {
			attendanceButton.post(new SendMessage34Runnable(this));
		} else if (!sharedPreferences.getBoolean("liveGiftGuide", false)) {
			giftButton.post(new SendMessage32Runnable(this));
		}
	}

	/**
	 * Reports task 2007 to the task endpoint; WatchTimerResponseHandler handles the reply.
	 */
	final void completeTask() {
		RequestParams params = new RequestParams();
		params.put("taskId", 2007);
		HttpUtils.getJsonWithContext(this, ApiUrls.taskUrl, params,
				new WatchTimerResponseHandler(this));
	}

	/*
	 * lets an animated image fly across the screen
	 */
	final void showFlowerEffect() {
		if (isResumedFlag) {
			// Direction 0 flies left to right, starting one image width off the left edge; 1 flies
			// right to left and ends one width past the left edge. Start and end heights are each
			// random between a quarter and two thirds of the screen height, for example 480 to
			// 1280 px on a 1920 px screen, and the flight takes 2 to 4 seconds.
			int direction = new Random().nextInt(2);
			ImageView view = new ImageView(this);
			int width = getResources().getDimensionPixelOffset(R.dimen.flower_effect_width);
			int height = getResources().getDimensionPixelOffset(R.dimen.flower_effect_height);
			view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
			((RelativeLayout) rootLayout).addView(view);
			float startY = LiveHelper.randomBetween(LiveRoomState.screenHeight / 4,
					LiveRoomState.screenHeight / 3 * 2);
			long duration = (long) LiveHelper.randomBetween(2000, 4000);
			if (direction == 0) {
				view.setImageResource(R.drawable.flower_fly_right);
				((AnimationDrawable) view.getDrawable()).start();
				TranslateAnimation animation = new TranslateAnimation(-width,
						LiveRoomState.screenWidth, startY, LiveHelper.randomBetween(
								LiveRoomState.screenHeight / 4,
								LiveRoomState.screenHeight / 3 * 2));
				animation.setDuration(duration);
				animation.setAnimationListener(new RemoveImageOnAnimationEndListener(this, view));
				view.setAnimation(animation);
				animation.start();
			} else {
				view.setImageResource(R.drawable.flower_fly_left);
				((AnimationDrawable) view.getDrawable()).start();
				TranslateAnimation animation = new TranslateAnimation(
						LiveRoomState.screenWidth, -width, startY,
						LiveHelper.randomBetween(LiveRoomState.screenHeight / 4,
								LiveRoomState.screenHeight / 3 * 2));
				animation.setDuration(duration);
				animation.setAnimationListener(new RemoveImageOnAnimationEndListenerSecondary(this, view));
				view.setAnimation(animation);
				animation.start();
			}
		}
	}

	/**
	 * Asks for the function list of the anchor, with the session id from LiveRoomState.streamName
	 * passed in the query string; FunctionListResponseHandler receives the reply.
	 */
	private void loadFunctions() {
		RequestParams params = new RequestParams();
		params.put("uid", userId);
		HttpUtils.getJsonWithContext(this, ApiUrls.functionListUrl
				+ "?PHPSESSID=" + LiveRoomState.streamName, params,
				new FunctionListResponseHandler(this));
	}

	private void loadOneHighList() {
		// The progress dialog is shown before the request goes out; OneHighListResponseHandler
		// gets the reply.
		dialogHelper.showProgressDialog(true);
		RequestParams params = new RequestParams();
		params.put("uid", userId);
		HttpUtils.postJsonWithContext(this, ApiUrls.oneHighUrl + "?PHPSESSID="
				+ LiveRoomState.streamName, params, new OneHighListResponseHandler(this));
	}

	/*
	 * plays a frame animation in the middle of the screen and removes it
	 * shortly before it ends
	 */
	final void showCenterAnimation() {
		int i = 0;
		if (isResumedFlag) {
			ImageView view = new ImageView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			view.setLayoutParams(params);
			view.setImageResource(R.drawable.live_center_animation);
			((RelativeLayout) rootLayout).addView(view);
			AnimationDrawable drawable = (AnimationDrawable) view.getDrawable();
			int totalDuration = 0;
			// Adds up every frame duration to get the length of one pass, for example 20 frames of
			// 100 ms give 2000 ms, so the view is removed at 1500 ms.
			for (; i < drawable.getNumberOfFrames(); i++) {
				totalDuration += drawable.getDuration(i);
			}
			drawable.start();
			Handler handler = new Handler();
			RemoveViewRunnable removeTask = new RemoveViewRunnable(this, view);
			totalDuration -= 500;
			handler.postDelayed(removeTask, totalDuration);
		}
	}

	/**
	 * Counterpart of showForbidText: shows the input bar again and hides and empties the forbid
	 * notice.
	 */
	final void showInputLayout() {
		inputLayout.setVisibility(View.VISIBLE);
		forbidText.setVisibility(View.GONE);
		forbidText.setText("");
	}

	final void loadAccountInfo() {
		HttpUtils.getJsonWithContext(this, ApiUrls.accountInfoUrl
				+ "?PHPSESSID=" + LiveRoomState.streamName, null,
				new AccountInfoHandler(this));
	}

	/**
	 * Refreshes status every 10 seconds, with the first run at once. showGiftView starts it,
	 * hideGiftView and onDestroy stop it, and a recharge result stops and restarts it.
	 */
	private void startGiftRefreshTimer() {
		giftRefreshTimer = new Timer();
		giftRefreshTimer.schedule(new StatusRefreshTimerTask(this), 0L, 10000L);
	}

	private void stopGiftRefreshTimer() {
		if (giftRefreshTimer != null) {
			giftRefreshTimer.cancel();
			giftRefreshTimer = null;
		}
	}

	/**
	 * Null-tolerant cancel used by onDestroy for timers that may never have been created.
	 */
	private void cancelTimer(Timer timer) {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Removes from the effect layer, and from the list, each image whose animation is the one that
	 * just ended or has ended before; images still moving stay.
	 */
	final void removeEndedEffects(List<ImageView> images, Animation ended) {
		// Walks backwards so that removing index i does not shift the entries still to be visited.
		for (int i = images.size() - 1; i >= 0; i--) {
			Animation running = images.get(i).getAnimation();
			if (running == ended || (running != null && running.hasEnded())) {
				effectLayout.removeView(images.get(i));
				images.remove(i);
			}
		}
	}

	/**
	 * Counts only when a positive total is already known, so a room whose total was never set is
	 * not changed here; setTotalCount sets the absolute number.
	 */
	final void increaseAudienceCount() {
		if (totalCount > 0) {
			totalCount++;
			audienceTab.setText("\u89c2\u4f17(" + totalCount + ")");
		}
	}

	/**
	 * Stops at zero: a total of 1 becomes 0, and later calls leave it at 0.
	 */
	final void decreaseAudienceCount() {
		if (totalCount > 0) {
			totalCount--;
			audienceTab.setText("\u89c2\u4f17(" + totalCount + ")");
		}
	}

	/**
	 * Listens for SICBORECEIVER_ACTION; onDestroy unregisters this receiver together with the
	 * other two.
	 */
	private void registerSicBoReceiver() {
		sicboReceiver = new SicBoBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter("SICBORECEIVER_ACTION");
		registerReceiver(sicboReceiver, filter);
	}

	/**
	 * Builds the count popup for the current count. The list shows the counts in
	 * LiveRoomState.giftConfigs, with the adapter marking count as selected, and a fixed row above
	 * it stands for a count of 1.
	 */
	private void initGiftCountPopup(int count) {
		View view = inflater.inflate(R.layout.count_select_window, null);
		giftCountPopup = new PopupWindow(view, getResources()
				.getDimensionPixelOffset(R.dimen.count_select_window_width), getResources()
				.getDimensionPixelOffset(R.dimen.count_select_window_height), true);
		giftCountPopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		ListView countList = (ListView) view.findViewById(R.id.lv_gift_count);
		GiftAdapter adapter = new GiftAdapter(this,
				LiveRoomState.giftConfigs);
		adapter.setSelectedCount(count);
		countList.setAdapter(adapter);
		countList.setOnItemClickListener(new GiftCountItemClickListener(this));
		View singleCountLayout = view.findViewById(R.id.view_1);
		TextView singleCountText = (TextView) view.findViewById(R.id.tv_count_one);
		ImageView singleCountIcon = (ImageView) view.findViewById(R.id.one_count_image);
		SpannableString countLabel = new SpannableString(
				"\u4e00\u5fc3\u4e00\u610f\uff081\uff09");
		// When count is 1, the fixed row is drawn selected (white text, since -1 is opaque white,
		// plus the highlight background and the checked icon), and characters 4 to 7 all get
		// gift_count_style. Otherwise only character 5 gets gift_count_color and 4 and 6 keep
		// gift_count_style.
		if (count == 1) {
			singleCountText.setTextColor(-1);
			singleCountLayout.setBackgroundColor(Color.parseColor("#f23c7c"));
			singleCountIcon.setImageResource(R.drawable.rb_1_checked);
			countLabel.setSpan(new TextAppearanceSpan(this, R.style.gift_count_mean), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			countLabel.setSpan(new TextAppearanceSpan(this, R.style.gift_count_style), 4, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			countLabel.setSpan(new TextAppearanceSpan(this, R.style.gift_count_mean), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			countLabel.setSpan(new TextAppearanceSpan(this, R.style.gift_count_style), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			countLabel.setSpan(new TextAppearanceSpan(this, R.style.gift_count_color), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			countLabel.setSpan(new TextAppearanceSpan(this, R.style.gift_count_style), 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		singleCountText.setText(countLabel, TextView.BufferType.SPANNABLE);
		singleCountLayout.setOnClickListener(new ResetCountClickListener(this));
		view.findViewById(R.id.tv_other_count).setOnClickListener(this);
		giftCountPopup.setOnDismissListener(new PopupDismissListener(this));
	}

		/**
		 * Splits the bar by weight and moves the thumb. For example progress 30 of 120 gives 25
		 * percent: the left weight is 75, the right 25, and with a 400 px width the thumb margin
		 * is 100 px. The division is in float, so a total of 0 does not throw.
		 */
		final void updateSpringProgress(int progress, int total) {
		float percent = (float) progress / total * 100.0F;
		((LinearLayout.LayoutParams) progressLeft.getLayoutParams()).weight = 100.0F - percent;
		((LinearLayout.LayoutParams) progressRight.getLayoutParams()).weight = percent;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressThumb
				.getLayoutParams();
		progressTrack.getWidth();
		// The width is read from a dimension once and cached in progressWidth for later calls.
		if (progressWidth == 0) {
			progressWidth = getResources().getDimensionPixelOffset(R.dimen.spring_progress_width);
		}
		layoutParams.leftMargin = (int) (percent * progressWidth / 100.0F);
		progressThumb.setLayoutParams(layoutParams);
		progressText.setText(progress + "/" + total);
		progressLayout.setVisibility(View.VISIBLE);
	}

	final void showGiftBanner(ChatInfo info) {
		if (isResumedFlag) {
			giftBannerName.setText(info.getName());
			giftBannerPrice.setText(info.getPrice());
			giftBannerGift.setText(info.getGiftName());
			giftBannerCount.setText(String.valueOf(info.getGiftCount()));
			imageLoader.displayImage(ApiUrls.giftImageUrl + info.getConfigName()
					+ ".png", giftBannerIcon, imageOptions);
			// The set is built once and then reused. Types 1 and 0 are RELATIVE_TO_SELF and
			// ABSOLUTE: the banner slides up from one screen height below to its place in 500 ms,
			// then fades for 500 ms starting showTime seconds plus 500 ms in. For example a
			// showTime of 3 starts the fade at 3500 ms.
			if (giftBannerAnim == null) {
				giftBannerAnim = new AnimationSet(false);
				TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1,
						0.0F, 0, LiveRoomState.screenHeight, 1, 0.0F);
				animation.setFillAfter(true);
				animation.setDuration(500L);
				animation.setAnimationListener(new GiftBannerInListener(this));
				AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
				fadeOut.setStartOffset((long) (info.showTime * 1000.0 + 500.0));
				fadeOut.setDuration(500L);
				fadeOut.setAnimationListener(new HideGiftBannerAnimationListener(this));
				giftBannerAnim.addAnimation(animation);
				giftBannerAnim.addAnimation(fadeOut);
			} else {
				((Animation) giftBannerAnim.getAnimations().get(1))
						.setStartOffset((long) (info.showTime * 1000.0 + 500.0));
			}
			giftBanner.startAnimation(giftBannerAnim);
		}
	}

	final void showCarEffect(ChatUser user) {
		if (isResumedFlag) {
			// appSpecial 0 shows the small car tip and 1 the full welcome line; any other value
			// shows nothing.
			switch (user.getCarInfo().appSpecial) {
			case 0:
				showCarTip(user);
				break;
			case 1:
				showCarWelcome(user);
				break;
			default:
				break;
			}
		}
	}

	final void showRicherBanner(ChatUser user, boolean isAnchor) {
		if (isResumedFlag) {
			richerBannerName.setText(user.getNickName());
			// An anchor shows the anchor-level icon, anyone else the richer-level icon looked up
			// from the level as a string.
			if (isAnchor) {
				richerBannerLevel.setImageResource(LiveHelper
						.getZbResId(user.getAnchorLevel()));
			} else {
				richerBannerLevel.setImageResource(LiveHelper
						.getFhResId("" + user.getRicherLevel()));
			}
			// Built once: 500 ms slide up from the screen bottom, a fade starting at 3500 ms, and
			// 4000 ms on screen in all.
			if (richerAnim == null) {
				richerAnim = new AnimationSet(false);
				TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1,
						0.0F, 0, LiveRoomState.screenHeight, 1, 0.0F);
				animation.setFillAfter(true);
				animation.setDuration(500L);
				animation.setAnimationListener(new RicherBannerInListener(this));
				AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
				fadeOut.setStartOffset(3500L);
				fadeOut.setDuration(500L);
				fadeOut.setAnimationListener(new HideRicherBannerAnimationListener(this));
				richerAnim.addAnimation(animation);
				richerAnim.addAnimation(fadeOut);
			}
			richerBanner.startAnimation(richerAnim);
		}
	}

	/**
	 * send gift to server
	 *
	 * @param gift
	 * @param giftCount
	 */
	final void sendGift(LiveGift gift, int giftCount) {
		// Checks run in this order: network and a non-null gift, richer level, guard-only gifts,
		// red-packet permission, and only then the request. Any failed check shows a toast or
		// dialog and sends nothing.
		if (NetworkUtils.isNetworkAvailable(this) && gift != null) {
			if (rich_level < gift.richerLevel) {
				new ToastHelper(this, "\u60a8\u7684\u5bcc\u8c6a\u7b49\u7ea7\u4e0d\u8db3")
						.show();
			} else if (gift.guardFlag != 0 && !isGuard) {
				new DialogFactory(this)
						.createVipOrGuardDialog("guard", userId,
								"\u60a8\u8fd8\u4e0d\u662f\u4e3b\u64ad\u7684\u5b88\u62a4,\u65e0\u6cd5\u8d60\u9001\u5b88\u62a4\u4e13\u5c5e\u793c\u7269\n\u662f\u5426\u7acb\u5373\u5f00\u901a\u6210\u4e3aTA\u7684\u5b88\u62a4");
			} else {
				// red packet gifts may only be sent by privileged users
				if (gift.redPacket == 1 && gift.redPacketType == 1) {
					boolean hasPermission = false;
					// The anchor's own account, where the room uid equals the logged-in uid, may
					// always send the red packet.
					if (userId.equals(LiveRoomState.userId)) {
						hasPermission = true;
					}
					if (!hasPermission && gift.vip > 0
							&& gift.vip <= currentUser.getVipLevel()) {
						hasPermission = true;
					}
					if (!hasPermission && gift.guard > 0
							&& currentUser.getGuardLevel() > 0) {
						int guardLevel = currentUser.getGuardLevel();
						// Guard rule: gift.guard 1 allows any guard level except 2, gift.guard 2
						// allows any level above 0, and higher values need a level at least that
						// high. For example gift.guard 3 with level 2 is refused, and with level 3
						// it is allowed.
						switch (gift.guard) {
						case 1:
							if (guardLevel != 2) {
								hasPermission = true;
							}
							break;
						case 2:
							hasPermission = true;
							break;
						default:
							if (guardLevel >= gift.guard) {
								hasPermission = true;
							}
							break;
						}
					}
					if (!hasPermission && gift.admin > 0 && isManager) {
						hasPermission = true;
					}
					// gifts without any restriction can be sent by everyone
					if (!hasPermission && gift.vip == 0 && gift.guard == 0
							&& gift.admin == 0) {
						hasPermission = true;
					}
					if (!hasPermission) {
						new DialogFactory(this)
								.createVipOrGuardDialog("guard", userId,
										"\u60a8\u4e0d\u662f\u8be5\u4e3b\u64ad\u5b88\u62a4\u6216\u8005\u7ba1\u7406\uff0c\u65e0\u6cd5\u8d60\u9001\u7ea2\u5305\u793c\u7269\n\u662f\u5426\u73b0\u5728\u5f00\u901a\u5b88\u62a4\uff1f");
						return;
					}
				}
				// Needs roomInfo to be loaded. The gift goes to roomUserApiUrl plus the room id
				// plus "/gifts", with anonymous fixed to "0" and the anchor uid; GiftSendHandler
				// also gets the gift and count.
				String singleGiftSendUrl = ApiUrls.roomUserApiUrl + roomInfo.roomId
						+ "/gifts";
				RequestParams params = new RequestParams();
				params.put("giftId", String.valueOf(gift.id));
				params.put("giftCount", giftCount);
				params.put("anonymous", "0");
				params.put("uid", userId);
				HttpUtils.getJsonWithContext(this, singleGiftSendUrl, params,
						new GiftSendHandler(this, gift, giftCount));
			}
		} else {
			new ToastHelper(this, getString(R.string.network_not_connected)).show();
		}
	}

	/**
	 * chooses the user to talk to
	 */
	final void setToUser(String uid) {
		toUser = new ToUser();
		toUser.auid = uid;
		toUser.uid = uid;
		// Ids beginning with "robot" count as online when a robot chat entry with that uid exists;
		// any other uid is checked through isUserOnLine.
		if (uid.startsWith("robot")) {
			boolean flag = false;
			Iterator<ChatInfo> iterator = robotChatInfos.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().getUid().equals(uid)) {
					flag = true;
					break;
				}
			}
			if (flag) {
				toUser.online = true;
			}
		} else {
			if (isUserOnLine(uid)) {
				toUser.online = true;
			}
		}
		// The remaining fields come from currentUserInfo, which must already hold this user's
		// data. A level of 1 or less is stored as 1, so 0 becomes 1 and 5 stays 5.
		toUser.avatar = currentUserInfo.getAvatar();
		toUser.guard = currentUserInfo.getGuardLevel();
		if (currentUserInfo.level > 1) {
			toUser.level = currentUserInfo.level;
		} else {
			toUser.level = 1;
		}
		toUser.manageType = currentUserInfo.getManageType();
		toUser.nickName = currentUserInfo.getNickName();
		toUser.vgroupid = currentUserInfo.getRicherLevel();
		toUser.vip = currentUserInfo.getVipLevel();
		toUser.isFamilyLeader = currentUserInfo.isFamilyLeader;
		normalFragment.fillUserInfo(uid, toUser);
	}

	/**
	 * Sends a GET to url and also hands url and params on to RobotCountHandler.
	 */
	final void requestWithRetry(String url, RequestParams params) {
		HttpUtils.getJsonWithContext(this, url, params, new RobotCountHandler(
				this, url, params));
	}

	final void showTopThree(List<BangUser> list) {
		// Each of the three podium slots is filled from the list when an entry exists, and shows
		// the vacant avatar and placeholder name with its badge hidden and no click target
		// otherwise; a list of two leaves only the third slot vacant.
		if (list.size() >= 1) {
			ChatUser user = list.get(0).userdata;
			imageLoader.displayImage(LiveHelper.getFullUrl(user.getAvatar()),
					firstAvatar, imageOptions);
			firstName.setText(user.getNickName());
			String total = list.get(0).total;
			// The last four characters of total are cut off, so "1234567" shows "123"; a shorter
			// total shows as empty.
			firstTotal.setText(total.substring(0, Math.max(0, total.length() - 4)));
			rankHeaderView.findViewById(R.id.rank_first_badge).setVisibility(View.VISIBLE);
			rankHeaderView.findViewById(R.id.rank_first_slot).setOnClickListener(
					new PersonalPageClickListener(this, user.getUid()));
		} else {
			firstAvatar.setImageResource(R.drawable.rank_vacant_avatar);
			firstName.setText("\u865a\u4f4d\u4ee5\u5f85");
			rankHeaderView.findViewById(R.id.rank_first_badge).setVisibility(View.GONE);
			rankHeaderView.findViewById(R.id.rank_first_slot).setOnClickListener(null);
		}
		if (list.size() >= 2) {
			ChatUser user = list.get(1).userdata;
			imageLoader.displayImage(LiveHelper.getFullUrl(user.getAvatar()),
					secondAvatar, imageOptions);
			secondName.setText(user.getNickName());
			String total = list.get(1).total;
			secondTotal.setText(total.substring(0, Math.max(0, total.length() - 4)));
			rankHeaderView.findViewById(R.id.rank_second_badge).setVisibility(View.VISIBLE);
			rankHeaderView.findViewById(R.id.rank_second_slot).setOnClickListener(
					new PersonalPageClickListener(this, user.getUid()));
		} else {
			secondAvatar.setImageResource(R.drawable.rank_vacant_avatar);
			secondName.setText("\u865a\u4f4d\u4ee5\u5f85");
			rankHeaderView.findViewById(R.id.rank_second_badge).setVisibility(View.GONE);
			rankHeaderView.findViewById(R.id.rank_second_slot).setOnClickListener(null);
		}
		if (list.size() >= 3) {
			ChatUser user = list.get(2).userdata;
			imageLoader.displayImage(LiveHelper.getFullUrl(user.getAvatar()),
					thirdAvatar, imageOptions);
			thirdName.setText(user.getNickName());
			String total = list.get(2).total;
			thirdTotal.setText(total.substring(0, Math.max(0, total.length() - 4)));
			rankHeaderView.findViewById(R.id.rank_third_badge).setVisibility(View.VISIBLE);
			rankHeaderView.findViewById(R.id.rank_third_slot).setOnClickListener(
					new PersonalPageClickListener(this, user.getUid()));
		} else {
			thirdAvatar.setImageResource(R.drawable.rank_vacant_avatar);
			thirdName.setText("\u865a\u4f4d\u4ee5\u5f85");
			rankHeaderView.findViewById(R.id.rank_third_badge).setVisibility(View.GONE);
			rankHeaderView.findViewById(R.id.rank_third_slot).setOnClickListener(null);
		}
	}

	final void showWinBanner(JSONObject object) {
		if (isResumedFlag) {
			// The banner views are looked up on the first call only and kept in fields afterwards.
			if (winBanner == null) {
				winBanner = findViewById(R.id.win_banner);
				winImage = (ImageView) winBanner.findViewById(R.id.win_banner_image);
				winnerText = (TextView) winBanner.findViewById(R.id.win_banner_winner);
				winRewardText = (TextView) winBanner.findViewById(R.id.win_banner_reward);
			}
			try {
				ImageLoader.getInstance().displayImage(
						ApiUrls.rewardImageUrl + object.getString("configName")
								+ ".jpg", winImage, imageOptions);
				// The winner is shown as nickname followed by the uid in parentheses. A missing
				// key throws JSONException, which is caught, so that event shows no banner.
				winnerText.setText(object.getString("winNickName") + "("
						+ object.getString("winUid") + ")");
				winRewardText.setText(object.getString("rewardName") + "(\u7b2c"
						+ object.getString("times") + "\u671f)");
				if (winAnim == null) {
					winAnim = new AnimationSet(false);
					// Slides in from one screen width to the right to its place in 500 ms, then
					// fades from 3500 ms; the set is built once and reused.
					TranslateAnimation animation = new TranslateAnimation(0,
							LiveRoomState.screenWidth, 1, 0.0F, 1, 0.0F, 1, 0.0F);
					animation.setFillAfter(true);
					animation.setDuration(500L);
					animation.setAnimationListener(new WinBannerInListener(this));
					AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
					fadeOut.setStartOffset(3500L);
					fadeOut.setDuration(500L);
					fadeOut.setAnimationListener(new HideWinBannerAnimationListener(this));
					winAnim.addAnimation(animation);
					winAnim.addAnimation(fadeOut);
				}
				winBanner.startAnimation(winAnim);
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Registers with the shared game controller; onDestroy and stopSicBoGame remove it again.
	 * onCheckedChanged calls sicboController.hide(), so no tab change may fire before this runs at
	 * the end of onCreate.
	 */
	private void initSicBoController() {
		sicboController = new SicBoSimpleController();
		sicboController.setActivity(this);
		SicBoGameController.getInstance().addListener(sicboController);
	}

	final void onFunctionClick(int funcId) {
		// Function ids: 1 daily tasks, 2 only sends a logged-out user to login, 11 shop, 12 loads
		// the list, 13 a submit dialog sized to the flipper height, 14 the anchor home page, and
		// 15 the game when a room id is known. All except 14 send a logged-out user to login
		// instead.
		switch (funcId) {
		case 1:
			if (!isLoggedIn) {
				jumpToLogin();
				break;
			}
			startActivity(new Intent(this, DailyTasksActivity.class));
			break;
		case 2:
			if (!isLoggedIn) {
				jumpToLogin();
			}
			break;
		case 11:
			if (!isLoggedIn) {
				jumpToLogin();
				break;
			}
			startActivity(new Intent(this, OneShopActivity.class));
			break;
		case 12:
			if (!isLoggedIn) {
				jumpToLogin();
				break;
			}
			loadOneHighList();
			break;
		case 13:
			if (!isLoggedIn) {
				jumpToLogin();
				break;
			}
			new ShowSubmitDialog(this, contentFlipper.getHeight(), userId).show();
			break;
		case 14: {
			Intent intent = new Intent(this, AnchorHomeActivity.class);
			intent.putExtra("uid", userId);
			// Started for LOGIN_TO_ROOM, so an OK result from that page makes onActivityResult
			// call reEnterRoom.
			startActivityForResult(intent, LOGIN_TO_ROOM);
			break;
		}
		case 15:
			if (!isLoggedIn) {
				jumpToLogin();
				break;
			}
			if (roomInfo != null && roomInfo.roomId != null) {
				SicBoGameActivity.start(this, roomInfo.roomId, 1);
			}
			break;
		default:
			break;
		}
	}

	final void showWelcomeBanner(ChatInfo info) {
		if (isResumedFlag) {
			((TextView) welcomeBanner.findViewById(R.id.user_card_name)).setText(info
					.getUser().getNickName());
			// Built once: 500 ms slide up, a fade from 3000 ms, and 3500 ms on screen in all.
			if (welcomeBannerAnim == null) {
				welcomeBannerAnim = new AnimationSet(false);
				TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1,
						0.0F, 0, LiveRoomState.screenHeight, 1, 0.0F);
				animation.setFillAfter(true);
				animation.setDuration(500L);
				animation.setAnimationListener(new WelcomeBannerInListener(this));
				AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
				fadeOut.setStartOffset(3000L);
				fadeOut.setDuration(500L);
				fadeOut.setAnimationListener(new WelcomeBannerOutListener(this));
				welcomeBannerAnim.addAnimation(animation);
				welcomeBannerAnim.addAnimation(fadeOut);
			}
			welcomeBanner.startAnimation(welcomeBannerAnim);
		}
	}

	private void showCarWelcome(ChatUser user) {
		// The prefix literal has two chars, so the "fh" placeholder sits at 2 to 4 and is drawn as
		// the richer-level icon, with the name after it.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append("\u6b22\u8fce");
		builder.append("fh");
		builder.setSpan(new CenteredImageSpan(this, LiveHelper.getDrawableResId("fh"
				+ user.getRicherLevel())), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(user.getName());
		carWelcomeText.setText(builder);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.car_welcome_in);
		animation.setAnimationListener(new ToggleTopGuardAnimationListener(this));
		// The animation is handed to the image-load listener and not started here.
		ImageLoader.getInstance().displayImage(
				ApiUrls.carImageUrl + user.getCarInfo().configName + ".png",
				carWelcomeImage, new StartAnimationOnLoadListener(this, animation));
	}

	/**
	 * Notice that cannot be cancelled and closes only through its OK button. The isFinishing check
	 * skips showing it while the activity is already closing.
	 */
	final void showNoticeDialog(String message) {
		Dialog dialog = new Dialog(this, R.style.LiveDialog);
		View view = inflater.inflate(R.layout.live_notice_dialog, null);
		((TextView) view.findViewById(R.id.notice_message)).setText(message);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		((Button) view.findViewById(R.id.notice_ok))
				.setOnClickListener(new FinishDialogClickListener(this, dialog));
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/*
	 * keeps this anchor at the top of the recently visited list (at most ten
	 * entries)
	 */
	final void saveHistory() {
		UserModel model = new UserModel();
		model.setUid(roomHoster.userId);
		model.setAvatar(roomHoster.avatar);
		model.setNickName(roomHoster.name);
		String string = sharedPreferences.getString("searchValue", null);
		if (string != null) {
			List<UserModel> list = JSONArray.parseArray(string, UserModel.class);
			boolean found = false;
			// Matches on the anchor uid: an existing entry moves to the front; a new anchor goes
			// to the front and, when ten are stored, the last one is dropped first, for example
			// ten stored plus one new still gives ten.
			for (int i = 0; i < list.size(); i++) {
				if (userId.equals(list.get(i).getUid())) {
					list.remove(i);
					list.add(0, model);
					found = true;
					break;
				}
			}
			if (!found) {
				if (list.size() >= 10) {
					list.remove(list.size() - 1);
				}
				list.add(0, model);
			}
			// Each save of an existing history also overwrites the "sensitive" set with an empty
			// one.
			prefsEditor.putStringSet("sensitive", new HashSet<String>());
			prefsEditor.putString("searchValue", JSON.toJSONString(list));
			prefsEditor.commit();
			return;
		}
		// First save: the list holds only this anchor.
		List<UserModel> list = new ArrayList<UserModel>();
		list.add(model);
		prefsEditor.putString("searchValue", JSON.toJSONString(list));
		prefsEditor.commit();
	}

	private void showCarTip(ChatUser user) {
		carNameText.setText(user.getName());
		ImageLoader.getInstance().displayImage(
				ApiUrls.carSmallImageUrl + user.getCarInfo().configName + ".png",
				carImage, imageOptions);
		// Built once: slides in from the right in 500 ms and fades from 2500 ms, 3000 ms on screen
		// in all.
		if (carAnim == null) {
			carAnim = new AnimationSet(false);
			TranslateAnimation animation = new TranslateAnimation(0,
					LiveRoomState.screenWidth, 1, 0.0F, 1, 0.0F, 1, 0.0F);
			animation.setFillAfter(true);
			animation.setDuration(500L);
			animation.setAnimationListener(new CarTipInListener(this));
			AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
			fadeOut.setStartOffset(2500L);
			fadeOut.setDuration(500L);
			fadeOut.setAnimationListener(new HideCarBannerAnimationListener(this));
			carAnim.addAnimation(animation);
			carAnim.addAnimation(fadeOut);
		}
		carTipView.startAnimation(carAnim);
	}

	/**
	 * Replaces the input bar with the given notice; showInputLayout reverses it.
	 */
	final void showForbidText(String text) {
		inputLayout.setVisibility(View.GONE);
		forbidText.setVisibility(View.VISIBLE);
		forbidText.setText(text);
	}

	final void cancelCountdown() {
		// Stops countdownTask if one was created; finish() calls this.
		if (countdownTask != null) {
			countdownTask.cancel();
		}
	}

	final void showSicBoPop() {
		// Shows the pop hint only when the game state is 3 and the function icon's tag is a
		// Function with id 15; mhandler hides it again 3 seconds later.
		if (SicBoGameController.getInstance().gameState == 3) {
			Function function = functionIcon.getTag() instanceof Function ? (Function) functionIcon
					.getTag() : null;
			if (functionIcon.getTag() != null && function.funcId == 15) {
				iv_sicbopop.setVisibility(View.VISIBLE);
				mhandler.postDelayed(new HideSicboPopupTask(this), 3000L);
			}
		}
	}

	/**
	 * init the room views
	 */
	private void initViews() {
		rootLayout = findViewById(R.id.live_root);
		rootLayout.setOnTouchListener(this);
		relayout_live = (RelativeLayout) findViewById(R.id.live_video_area);
		ViewGroup.LayoutParams layoutParams = relayout_live.getLayoutParams();
		// The video area is kept at 4:3 of the screen width, for example 1080 px wide gives 810 px
		// high.
		layoutParams.height = LiveRoomState.screenWidth * 3 / 4;
		relayout_live.setLayoutParams(layoutParams);
		VideoViewManager.getInstance().attachTo(relayout_live);
		VideoViewManager.getInstance().setLoading(false);
		anchorInfoLayout = (LinearLayout) findViewById(R.id.live_anchor_info);
		backButton = (ImageView) findViewById(R.id.live_back);
		anchorCardButton = (ImageView) findViewById(R.id.live_anchor_card);
		attendanceButton = (ImageView) findViewById(R.id.live_attendance);
		moreButton = (ImageView) findViewById(R.id.live_more);
		menuLayout = (LinearLayout) findViewById(R.id.live_menu);
		personalInfoText = (TextView) findViewById(R.id.live_menu_personal);
		switchVideoText = (TextView) findViewById(R.id.live_menu_switch_video);
		reportText = (TextView) findViewById(R.id.live_menu_report);
		feedbackText = (TextView) findViewById(R.id.live_menu_feedback);
		liveInfoLayout = (LinearLayout) findViewById(R.id.live_info);
		liveInfoText = (TextView) findViewById(R.id.live_info_text);
		liveInfoIcon = (ImageView) findViewById(R.id.live_info_icon);
		liveInfoArrow = (ImageView) findViewById(R.id.live_info_arrow);
		captionLayout = (LinearLayout) findViewById(R.id.live_caption);
		startLayout = (LinearLayout) findViewById(R.id.live_start_hint);
		TextDecorator.from((TextView) findViewById(R.id.live_start_text)).prepare().apply();
		defaultHintImage = (ImageView) findViewById(R.id.live_default_hint_image);
		videoLayout = (LinearLayout) findViewById(R.id.live_video_layout);
		gameButton = (TextView) findViewById(R.id.live_game_button);
		viewTabGroup = (RadioGroup) findViewById(R.id.live_tab_group);
		audienceTab = (DrawableCenterRadioButton) findViewById(R.id.live_tab_audience);
		chatTab = (DrawableCenterRadioButton) findViewById(R.id.live_tab_chat);
		moreTab = (DrawableCenterRadioButton) findViewById(R.id.live_tab_more);
		rankTab = (DrawableCenterRadioButton) findViewById(R.id.live_tab_rank);
		contentFlipper = (ViewFlipper) findViewById(R.id.live_content_flipper);
		// Child order 0 chat, 1 rank, 2 audience, 3 more must match the setDisplayedChild calls in
		// onCheckedChanged.
		chatPage = contentFlipper.getChildAt(0);
		rankPage = contentFlipper.getChildAt(1);
		audiencePage = contentFlipper.getChildAt(2);
		morePage = contentFlipper.getChildAt(3);

		tabScroll = (HorizontalScrollView) findViewById(R.id.live_tab_scroll);
		tabContainer = (LinearLayout) findViewById(R.id.live_tab_container);
		tabLabel = (TextView) findViewById(R.id.live_tab_label);
		tabSpacerLeft = findViewById(R.id.live_tab_spacer_left);
		// Each spacer on either side of the scrolling label is made exactly one screen width wide;
		// the rank label spacers below get the same width.
		ViewGroup.LayoutParams params = tabSpacerLeft.getLayoutParams();
		params.width = LiveRoomState.screenWidth;
		tabSpacerLeft.setLayoutParams(params);
		tabSpacerRight = findViewById(R.id.live_tab_spacer_right);
		params = tabSpacerRight.getLayoutParams();
		params.width = LiveRoomState.screenWidth;
		tabSpacerRight.setLayoutParams(params);

		rankTabScroll = (HorizontalScrollView) findViewById(R.id.live_rank_scroll);
		rankTabLabel = (TextView) findViewById(R.id.live_rank_label);
		rankTabContainer = (LinearLayout) findViewById(R.id.live_rank_container);
		rankSpacerLeft = findViewById(R.id.live_rank_spacer_left);
		params = rankSpacerLeft.getLayoutParams();
		params.width = LiveRoomState.screenWidth;
		rankSpacerLeft.setLayoutParams(params);
		rankSpacerRight = findViewById(R.id.live_rank_spacer_right);
		params = rankSpacerRight.getLayoutParams();
		params.width = LiveRoomState.screenWidth;
		rankSpacerRight.setLayoutParams(params);

		giftBanner = findViewById(R.id.gift_banner);
		giftBannerName = (TextView) giftBanner.findViewById(R.id.gift_banner_name);
		giftBannerGift = (TextView) giftBanner.findViewById(R.id.gift_banner_gift);
		giftBannerPrice = (TextView) giftBanner.findViewById(R.id.gift_banner_price);
		giftBannerCount = (TextView) giftBanner.findViewById(R.id.gift_banner_count);
		giftBannerIcon = (ImageView) giftBanner.findViewById(R.id.gift_banner_icon);
		richerBanner = findViewById(R.id.richer_banner);
		richerBannerName = (TextView) richerBanner.findViewById(R.id.richer_banner_name);
		richerBannerLevel = (ImageView) richerBanner.findViewById(R.id.richer_banner_level);

		treasureBox = findViewById(R.id.treasure_box);
		treasureTimeText = (TextView) findViewById(R.id.treasure_box_time);
		treasureOpenButton = (ImageView) findViewById(R.id.treasure_box_open);
		treasureBoxIcon = (ImageView) findViewById(R.id.treasure_box_icon);
		welcomeBanner = findViewById(R.id.welcome_banner);
		chatType_change = findViewById(R.id.chat_type_change);
		privateChatCheck = (CheckBox) findViewById(R.id.chat_type_private);
		chatTypeIcon = (ImageView) findViewById(R.id.chat_type_icon);
		progressLayout = findViewById(R.id.spring_progress);
		progressLeft = findViewById(R.id.spring_progress_left);
		progressRight = findViewById(R.id.spring_progress_right);
		progressTrack = (LinearLayout) findViewById(R.id.spring_progress_track);
		progressThumb = (ImageView) findViewById(R.id.spring_progress_thumb);
		progressText = (TextView) findViewById(R.id.spring_progress_text);
		carWelcomeText = (TextView) findViewById(R.id.tv_specialcar);
		carWelcomeImage = (ImageView) findViewById(R.id.car_welcome_image);
		carWelcomeLayout = findViewById(R.id.view_specialcar_layout);
		movieTicketLayout = (RelativeLayout) findViewById(R.id.movie_ticket_layout);
		movieTicketText = (TextView) findViewById(R.id.movie_ticket_text);

		// The page initializers must run after the flipper children are fetched above, and
		// initListeners later relies on views they assign.
		initChatPage();
		initGiftPanel();
		initRankPage();
		initAudiencePage();
		initMorePage();

		dialogHelper = new DialogFactory(this);
	}

	/**
	 * Only looks up the panel views; the gift pager is built separately in initGiftPager.
	 */
	private void initGiftPanel() {
		giftPanelRoot = findViewById(R.id.gift_panel_root);
		giftPanelContainer = findViewById(R.id.gift_panel_container);
		tipTextView = (TextView) findViewById(R.id.gift_panel_tip);
	}

	private void initMorePage() {
		// Sends the function list request while views are still being set up.
		giftGrid = (GridView) morePage.findViewById(R.id.more_function_grid);
		loadFunctions();
	}

	/**
	 * audience row
	 */
	private void initAudiencePage() {
		audiencePager = (ViewPager) audiencePage.findViewById(R.id.audience_pager);
		guardTabText = (TextView) audiencePage.findViewById(R.id.audience_tab_guard);
		managerTabText = (TextView) audiencePage.findViewById(R.id.audience_tab_manager);
		normalTabText = (TextView) audiencePage.findViewById(R.id.audience_tab_normal);
		ImageView selector = (ImageView) audiencePage.findViewById(R.id.audience_tab_selector);
		// The selector is a third of the screen width, one slot per audience tab.
		int width = getResources().getDisplayMetrics().widthPixels / 3;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, selector.getLayoutParams().height);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		selector.setLayoutParams(layoutParams);

		Matrix matrix = new Matrix();
		matrix.setTranslate(0.0F, 0.0F);
		selector.setImageMatrix(matrix);

		// The three pages are empty placeholder Views; only the page position matters to
		// AudiencePageChangeListener, which gets the selector and its width.
		ArrayList<View> views = new ArrayList<View>();
		views.add(new View(this));
		views.add(new View(this));
		views.add(new View(this));

		audiencePager.setOffscreenPageLimit(3);
		audiencePager.setAdapter(new ViewPagerAdapter(views));
		audiencePager.setOnPageChangeListener(new AudiencePageChangeListener(
				this, width, selector));
	}

	/**
	 * chat row
	 */
	private void initChatPage() {
		chatBottom = chatPage.findViewById(R.id.chat_bottom_bar);
		emojiButton = (ImageView) chatPage.findViewById(R.id.chat_emoji_button);
		hornButton = (ImageView) chatPage.findViewById(R.id.iv_horn);
		giftButton = (ImageView) chatPage.findViewById(R.id.chat_gift_button);
		giftButton.setOnClickListener(this);
		pictureButton = (ImageButton) chatPage.findViewById(R.id.chat_picture_button);
		pictureButton.setOnClickListener(this);
		inputLayout = chatPage.findViewById(R.id.chat_input_layout_bar);
		forbidText = (TextView) chatPage.findViewById(R.id.no_input_view);

		et_anchor = (EditText) chatPage.findViewById(R.id.chat_input_text);
		et_anchor.setCursorVisible(true);
		et_anchor.setOnFocusChangeListener(this);
		et_anchor.addTextChangedListener(new InputTextWatcher(this));
		sendButton = (Button) chatPage.findViewById(R.id.chat_send_button);
		sendButton.setOnClickListener(this);

		chatList = (ListView) chatPage.findViewById(R.id.chat_list);
		View headerView = inflater.inflate(R.layout.live_chat_header, null);
		// The header is added before the adapter and is not selectable (false).
		chatList.addHeaderView(headerView, null, false);
		scrollDownText = (TextView) chatPage.findViewById(R.id.chat_scroll_down);
		newMsgHint = (TextView) chatPage.findViewById(R.id.chat_new_message_hint);
		scrollDownText.setVisibility(View.VISIBLE);

		// Two message lists with their own adapters; the list starts on the public adapter.
		publicMessages = new ArrayList<ChatInfo>();
		privateMessages = new ArrayList<ChatInfo>();

		publicAdapter = new ChatListAdapter2(this, publicMessages);
		privateAdapter = new ChatMessageAdapter(this, privateMessages);

		chatList.setAdapter(publicAdapter);

		chatList.setOnScrollListener(new ListScrollStateListener(this,
				imageLoader, true, true));
		chatList.setDividerHeight(0);
		chatList.setSelector(new ColorDrawable(0));

		bigEffectView = findViewById(R.id.big_effect_view);
		bigEffectView2 = chatPage.findViewById(R.id.big_effect_view_2);
		carTipView = chatPage.findViewById(R.id.car_tip);
		carNameText = (TextView) carTipView.findViewById(R.id.user_card_name);
		carImage = (ImageView) carTipView.findViewById(R.id.iv_car);

		functionIcon = (ImageView) chatPage.findViewById(R.id.chat_function_icon);
		iv_sicbopop = (ImageView) chatPage.findViewById(R.id.iv_sicbo_pop);

		// Starts the 100 ms effect queue timer while the chat page is set up.
		initEffectQueues();
	}

	/**
	 * init right rank region
	 */
	private void initRankPage() {
		rankHeaderView = inflater.inflate(R.layout.live_rank_header, null);
		charmText = (TextView) rankHeaderView.findViewById(R.id.rank_header_charm);
		fansText = (TextView) rankHeaderView.findViewById(R.id.rank_header_fans);
		liveTimeText = (TextView) rankHeaderView.findViewById(R.id.rank_header_live_time);

		firstAvatar = (CircleImageView) rankHeaderView.findViewById(R.id.rank_first_avatar);
		firstName = (TextView) rankHeaderView.findViewById(R.id.rank_first_name);
		firstTotal = (TextView) rankHeaderView.findViewById(R.id.rank_first_total);
		secondAvatar = (CircleImageView) rankHeaderView.findViewById(R.id.rank_second_avatar);
		secondName = (TextView) rankHeaderView.findViewById(R.id.rank_second_name);
		secondTotal = (TextView) rankHeaderView.findViewById(R.id.rank_second_total);
		thirdAvatar = (CircleImageView) rankHeaderView.findViewById(R.id.rank_third_avatar);
		thirdName = (TextView) rankHeaderView.findViewById(R.id.rank_third_name);
		thirdTotal = (TextView) rankHeaderView.findViewById(R.id.rank_third_total);

		rankTabGroup = (RadioGroup) rankPage.findViewById(R.id.rank_tab_group);
		rankButton = (RadioButton) rankPage.findViewById(R.id.rank_tab_rank);
		// The gift tab is checked before the listener is set below, so this does not trigger
		// onCheckedChanged.
		rankTabGroup.check(R.id.rank_tab_gift);
		// Three-space strings whose last char, index 2, is drawn as the down or up arrow icon.
		radioPrefixSpan = new SpannableString("   ");
		radioPrefixSpan.setSpan(new CenteredImageSpan(this, R.drawable.rank_arrow_down), 2, 3,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		radioSuffixSpan = new SpannableString("   ");
		radioSuffixSpan.setSpan(new CenteredImageSpan(this, R.drawable.rank_arrow_up), 2, 3,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		dayRankAdapter = new BangUserAdapter(this, dayRankUsers);
		weekRankAdapter = new BangUserAdapter(this, weekRankUsers);
		monthRankAdapter = new BangUserAdapter(this, monthRankUsers);
		rankTabGroup.setOnCheckedChangeListener(this);
		rankButton.setOnClickListener(new ShowPopupClickListener(this));
		giftListView = (ListView) rankPage.findViewById(R.id.rank_gift_list);
		giftMessages = new ArrayList<ChatInfo>();
		giftAdapter = new ChatAdapter(this, giftMessages);
		giftListView.setAdapter(giftAdapter);
		giftListView.setDividerHeight(0);
	}

	/**
	 * The indicator is a quarter of the screen width, one tab, and starts under the chat tab,
	 * which is why currentTab is set to 0.
	 */
	private void initTabIndicator() {
		tabIndicator = findViewById(R.id.live_tab_indicator);
		int weightNum = LiveRoomState.screenWidth / 4;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				weightNum, getResources().getDimensionPixelOffset(R.dimen.live_tab_indicator_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tabIndicator.setLayoutParams(params);
		tabIndicator.setVisibility(View.VISIBLE);
		currentTab = 0;
	}

	/*
	 * init the click listener
	 */
	private void initListeners() {
		relayout_live.setOnClickListener(this);
		backButton.setOnClickListener(this);
		personalInfoText.setOnClickListener(this);
		switchVideoText.setOnClickListener(this);
		reportText.setOnClickListener(this);
		anchorCardButton.setOnClickListener(this);
		attendanceButton.setOnClickListener(this);
		viewTabGroup.setOnCheckedChangeListener(this);
		emojiButton.setOnClickListener(this);
		hornButton.setOnClickListener(this);
		et_anchor.setOnClickListener(this);
		guardTabText.setOnClickListener(new AudienceTabFirstClickListener(this));
		managerTabText.setOnClickListener(new AudienceTabSecondClickListener(this));
		normalTabText.setOnClickListener(new AudienceTabClickListener(this));
		progressLayout.setOnClickListener(this);
		giftPanelContainer.setOnClickListener(this);
		treasureOpenButton.setOnClickListener(this);
		treasureBoxIcon.setOnClickListener(this);
		newMsgHint.setOnClickListener(this);
		gameButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		feedbackText.setOnClickListener(this);
		privateChatCheck.setOnCheckedChangeListener(new PrivateChatToggleListener(this));
		tabScroll.setOnTouchListener(new TouchConsumeListener(this));
	}

	final void enterRoom() {
		// Sends nothing when no network is available; RoomInfoHandler receives the room data.
		if (NetworkUtils.isNetworkAvailable(this)) {
			String masterIdurl = ApiUrls.roomApiUrl + userId
					+ "/enterroom?PHPSESSID=" + LiveRoomState.streamName;
			if (enterRoomStartNanos == 0L) {
				enterRoomStartNanos = System.nanoTime();
			}
			HttpUtils.getJsonWithContext(this, masterIdurl, null,
					new RoomInfoHandler(this));
		}
	}

	/**
	 * shows the anchor information and starts the rank refresh timer
	 */
	final void refreshRoomInfo() {
		charmText.setText("\u9b45\u529b\uff1a" + charmValue);
		fansText.setText("\u7c89\u4e1d\u6570\uff1a" + fansCount);

		// The old timer is cancelled so a repeated call does not leave two timers running.
		if (sessionTimer != null) {
			sessionTimer.cancel();
			sessionTimer = null;
		}

		// liveStatus 1 means live: the elapsed time is shown and refreshed every 360000 ms (six
		// minutes), first after one period. Status 3 pauses playback and shows the start hint.
		// Otherwise isOpenVideo 1 still loads the live status, and any other case just shows the
		// not-live text and clears the start time.
		if (roomInfo.liveStatus == 1) {
			switchVideoText.setOnClickListener(this);
			liveTimeText.setText("\u5df2\u5f00\u64ad\uff1a"
					+ TimeFormatter.formatLiveDuration(Long.valueOf(liveStartTime)));
			sessionTimer = new Timer();
			sessionTimer.schedule(new TimeUpdateTask(this), 360000L, 360000L);
			loadLiveStatus();
			liveInfoLayout.setVisibility(View.VISIBLE);
		} else if (roomInfo.liveStatus == 3) {
			switchVideoText.setOnClickListener(null);
			liveTimeText.setText("\u672a\u5f00\u64ad");
			liveStartTime = 0L;
			VideoViewManager.getInstance().pausePlayback();
			startLayout.setVisibility(View.VISIBLE);
			liveInfoLayout.setVisibility(View.VISIBLE);
		} else if (roomInfo.isOpenVideo == 1) {
			liveTimeText.setText("\u672a\u5f00\u64ad");
			loadLiveStatus();
			liveInfoLayout.setVisibility(View.VISIBLE);
		} else {
			liveTimeText.setText("\u672a\u5f00\u64ad");
			liveStartTime = 0L;
		}

		// rankParams and rankUrl are rebuilt here; loadAudienceRank depends on both, so it needs
		// this method to have run first.
		rankParams = new RequestParams();
		rankParams.put("topNum", "10");
		rankUrl = ApiUrls.roomApiUrl + roomInfo.roomId + "/rank?PHPSESSID="
				+ LiveRoomState.streamName;

		if (roomRankTimer != null) {
			roomRankTimer.cancel();
			roomRankTimer = null;
		}
		roomRankTimer = new Timer();
		// The period is mutedCount (roomRichRank, in seconds) × 1000, so 30 gives 30,000 ms. Timer
		// rejects a period of 0 or less.
		roomRankTimer.schedule(new HeartbeatTask(this), 0L,
				LiveRoomState.mutedCount * 1000);
	}

	/**
	 * load anchor info
	 */
	private void loadAnchorInfo() {
		// Session id goes in the query string and the anchor uid as a parameter; AnchorInfoHandler
		// gets the reply.
		String anchorInfoUrl = ApiUrls.anchorInfoUrl + "?PHPSESSID="
				+ LiveRoomState.streamName;
		RequestParams params = new RequestParams();
		params.put("uid", userId);
		HttpUtils.getJsonWithContext(this, anchorInfoUrl, params,
				new AnchorInfoHandler(this));
	}

	/**
	 * refresh anchor login head
	 */
	final void refreshAnchorHeader() {
		ImageView nameCardAvatar = (ImageView) findViewById(R.id.user_card_avatar);
		// Does nothing when the name card avatar view is not found in the current layout.
		if (nameCardAvatar != null) {
			imageLoader.displayImage(LiveHelper.getFullUrl(roomHoster.avatar),
					nameCardAvatar, imageOptions);
			((TextView) findViewById(R.id.user_card_name)).setText(roomHoster.name);
			ImageView nameCardLevel = (ImageView) findViewById(R.id.name_card_level);
			ImageView nameCardCharm = (ImageView) findViewById(R.id.name_card_charm);
			nameCardLevel.setImageResource(LiveHelper
					.getZbResId(roomHoster.anchorLevel));
			nameCardCharm.setImageResource(LiveHelper
					.getZfResId(roomHoster.charmLevel));
		}
	}

	/*
	 * load charm rank data
	 */
	final void loadCharmRank() {
		TextView tv_rank = (TextView) findViewById(R.id.charm_rank_title);
		LinearLayout tempCharmRank = (LinearLayout) findViewById(R.id.charm_rank_list);
		// Item width is the screen width minus eight margins, divided by 3, and height the same
		// amount divided by 4, for example (1080 - 80) / 3 = 333 and / 4 = 250.
		int width = (LiveRoomState.screenWidth - getResources()
				.getDimensionPixelSize(R.dimen.charm_rank_item_margin) * 8) / 3;
		int height = (LiveRoomState.screenWidth - getResources()
				.getDimensionPixelSize(R.dimen.charm_rank_item_margin) * 8) / 4;
		int margin = getResources().getDimensionPixelSize(R.dimen.charm_rank_item_margin);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				height, 1.0F);
		params.setMargins(margin, 0, margin, 0);
		RequestParams charmParams = new RequestParams();
		charmParams.put("uid", roomHoster.userId);
		charmParams.put("limit", "3");
		HttpUtils.getJsonWithContext(this, ApiUrls.charmRankUrl + "?PHPSESSID="
				+ LiveRoomState.streamName, charmParams, new TopUsersHandler(this,
				tv_rank, params, tempCharmRank));
	}

	/*
	 * load audience contribution rank data
	 */
	final void loadAudienceRank() {
		// Requests only while no day list is loaded or while the rank tab (currentTab 1) is shown.
		// rankType "4" is put into the shared rankParams.
		if (dayRankUsers.size() <= 0 || currentTab == 1) {
			rankParams.put("rankType", "4");
			HttpUtils.getJsonWithContext(this, rankUrl, rankParams,
					new DayRankHandler(this));
		}
	}

	/*
	 * load live status
	 */
	final void loadLiveStatus() {
		// Posts sharedParams to the live status URL; RewardCountHandler gets the reply.
		if (hasLiveLock) {
			HttpUtils.postJsonWithContext(this, ApiUrls.liveStatusUrl
					+ "?PHPSESSID=" + LiveRoomState.streamName, sharedParams,
					new RewardCountHandler(this));
		}
	}

	/*
	 * init the gift view pager
	 */
	final void initGiftPager() {
		rechargeText = (TextView) findViewById(R.id.gift_recharge_text);
		selectedGiftIcon = (ImageView) findViewById(R.id.gift_selected_icon);
		giftCountLayout = (RelativeLayout) findViewById(R.id.gift_count_layout);
		giftCountBar = (LinearLayout) findViewById(R.id.gift_count_bar);
		giftCountText = (TextView) findViewById(R.id.gift_count_text);
		sendGiftButton = (Button) findViewById(R.id.gift_send_button);
		giftPager = (ViewPager) findViewById(R.id.gift_pager);
		TextView packageCountText = (TextView) findViewById(R.id.gift_package_count);

		// The fragment order package (0), hot (1), free (2) is relied on by the guides, which cast
		// index 1, and by the send button, which tests index 2. roomInfo must already be loaded.
		giftFragments = new ArrayList<Fragment>();
		freeGiftFragment = new FreeGiftFragment();
		giftPackageFragment = GiftPackageFrag.newInstance(userId);
		giftPackageFragment.setAnchorId(roomInfo.roomId);
		giftFragments.add(giftPackageFragment);
		giftFragments.add(HotGiftFragment.newInstance(userId, isGuard));
		giftFragments.add(freeGiftFragment);

		giftPager.setOffscreenPageLimit(3);
		giftPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), giftFragments));
		// Opens on the hot gift page.
		giftPager.setCurrentItem(1);
		giftPager.setOnPageChangeListener(new MyOnPageChangeListener(this));

		freeGiftFragment.loadCharm(roomInfo.roomId);
		giftPackageFragment.refreshPackage();

		findViewById(R.id.gift_rank_entry).setOnClickListener(new ToggleClickListener(this));
		rechargeText.setOnClickListener(this);
		giftCountLayout.setOnClickListener(this);
		sendGiftButton.setOnClickListener(this);
	}

	final void hideGiftView() {
		// Built once: slides the panel down by one screen height in 500 ms and stays there through
		// fill-after; the refresh timer stops at once.
		if (giftPanelHideAnim == null) {
			giftPanelHideAnim = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F,
					0, LiveRoomState.screenHeight);
			giftPanelHideAnim.setDuration(500L);
			giftPanelHideAnim.setFillAfter(true);
			giftPanelHideAnim.setAnimationListener(new PanelAnimationListener(this));
		}
		giftPanelContainer.startAnimation(giftPanelHideAnim);
		stopGiftRefreshTimer();
	}

	final void showVideo() {
		videoLayout.setVisibility(View.VISIBLE);
		captionLayout.setVisibility(View.GONE);
		startLayout.setVisibility(View.GONE);
		// liveStatus is set to 1 locally before playback starts.
		if (roomInfo != null) {
			roomInfo.liveStatus = 1;
		}
		// With no play URL yet, playback starts afresh for the anchor; otherwise the existing
		// player restarts. The room is then entered again.
		if (TextUtils.isEmpty(VideoViewManager.getInstance().getPlayUrl())) {
			VideoViewManager.getInstance().startPlayback(userId);
		} else {
			VideoViewManager.getInstance().restartPlayer();
		}
		enterRoom();
	}

	final void reEnterRoom() {
		loadAnchorInfo();
		// Removes the listeners registered through TestEx and resets repeatCounter before the new
		// entry request.
		TestEx.removeAllOn();
		repeatCounter = 0;
		String url = ApiUrls.roomApiUrl + userId + "/enterroom?PHPSESSID="
				+ LiveRoomState.streamName;
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", LiveRoomState.streamName);
		HttpUtils.getJsonWithContext(this, url, params, new RoomInfoHandler2(this));
	}

	/**
	 * Each list is created before its timer, so the first task run finds it; both tasks run every
	 * second, the first run at once.
	 */
	private synchronized void startTimers() {
		chatMessages = new ArrayList<ChatInfo>();
		chatMessageTimer = new Timer();
		chatMessageTimer.schedule(new ChatMessageTask(this), 0L, 1000L);

		systemMessages = new ArrayList<ChatInfo>();
		announcementTimer = new Timer();
		announcementTimer.schedule(new AnnouncementTask(this), 0L, 1000L);
	}

	/*
	 * init the gift effect queues
	 */
	private void initEffectQueues() {
		// The queues are created before the timer so the first 100 ms tick finds them.
		bigGiftQueue = new ArrayList<ChatInfo>();
		carQueue = new ArrayList<ChatInfo>();
		richerQueue = new ArrayList<ChatInfo>();
		giftQueueTimer = new Timer();
		giftQueueTimer.schedule(new GiftQueueTask(this), 0L, 100L);
	}

	void moveDragView(int x, int y, int height) {
		if (y > LiveRoomState.screenHeight - height / 2) {
		}
		if (dragView != null) {
			// Places the overlay at the touch point minus the drag offsets plus the start values,
			// pulled back a fixed 90 px left and 130 px up. For example x 400, y 900 with zero
			// offsets and dragStartY -150 gives 310, 620.
			windowParams.x = x - dragOffsetX + dragStartX - 90;
			windowParams.y = y - dragOffsetY + dragStartY - 130;
			windowManager.updateViewLayout(dragView, windowParams);
		}
	}

	void startDrag(Bitmap bitmap, float x, float y) {
		removeDragView();
		// Any earlier overlay was removed by removeDragView above. The image is placed dragHeight
		// plus 10 px above the given point, added hidden and then made visible.
		windowManager = (WindowManager) getSystemService("window");
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = 51;
		windowParams.x = (int) x;
		windowParams.y = (int) (y - dragHeight - 10.0F);
		Log.v("startDrag", "windowParams.x:" + windowParams.x
				+ "windowParams.y:" + windowParams.y);
		windowParams.height = -2;
		windowParams.width = -2;
		windowParams.flags = 440;
		windowParams.format = -3;
		windowParams.windowAnimations = 0;
		ImageView iv = new ImageView(this);
		iv.setVisibility(View.GONE);
		iv.setImageBitmap(bitmap);
		windowManager.addView(iv, windowParams);
		dragView = iv;
		iv.setVisibility(View.VISIBLE);
	}

	public void addChatMessage(ChatInfo info) {
		// Every message goes into the public list. The view jumps to the end only in public mode
		// and when the user is not scrolling; otherwise, in public mode, newMsgHint appears.
		publicMessages.add(info);
		publicAdapter.notifyDataSetChanged();
		if (!privateChatCheck.isChecked()) {
			if (!isScrolling) {
				chatList.setSelection(chatList.getCount());
				newMsgHint.setVisibility(View.GONE);
			} else {
				newMsgHint.setVisibility(View.VISIBLE);
			}
		}
	}

	public com.ajra.multiactiontextview.a addClick(SpannableStringBuilder builder,
			int start, int end) {
		com.ajra.multiactiontextview.a inputObject = new com.ajra.multiactiontextview.a();
		inputObject.a(start);
		inputObject.b(end);
		inputObject.a(builder);
		inputObject.a((com.ajra.multiactiontextview.e) null);
		return inputObject;
	}

	/**
	 * Jumps to the newest gift line only while the gift tab of the rank page is checked.
	 */
	public void addGiftMessage(ChatInfo info) {
		giftMessages.add(info);
		giftAdapter.notifyDataSetChanged();
		if (rankTabGroup.getCheckedRadioButtonId() == R.id.rank_tab_gift) {
			giftListView.setSelection(giftMessages.size() - 1);
		}
	}

	/**
	 * Switches to the chat tab in public mode before adding, counts the message, and returns its
	 * index so setMsgSendResult can update it later.
	 */
	public int addMyMessage(ChatInfo info) {
		chatTab.setChecked(true);
		privateChatCheck.setChecked(false);
		addChatMessage(info);
		increaseMessageCount();
		return publicMessages.indexOf(info);
	}

	/**
	 * Private counterpart of addMyMessage; it does not touch messageCount.
	 */
	public int addMyPriMsg(ChatInfo info) {
		chatTab.setChecked(true);
		privateChatCheck.setChecked(true);
		addPriChatMsg(info);
		return privateMessages.indexOf(info);
	}

	public void addPriChatMsg(ChatInfo info) {
		privateMessages.add(info);
		privateAdapter.notifyDataSetChanged();
		if (privateChatCheck.isChecked()) {
			if (!isScrolling) {
				chatList.setSelection(chatList.getCount());
				newMsgHint.setVisibility(View.GONE);
			} else {
				newMsgHint.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The hints show the prices LiveRoomState.heartbeatCount for type 1 and retryCount for type 2,
	 * the same fields showHornWindow prints. The horn guide is posted only for a nonzero type not
	 * seen before.
	 */
	public void changeToHornType(int hornType) {
		this.hornType = hornType;
		// Type 0 is normal chat. Types 1 and 2 open the input dialog, cap input at 30 with
		// LengthFilter and drop any private target.
		switch (hornType) {
		case 0:
			hornButton.setImageResource(R.drawable.horn);
			emojiButton.setVisibility(View.VISIBLE);
			et_anchor.setHint(R.string.live_input_hint_content);
			break;
		case 1:
			chatDialog = new ChatInputDialog(this, et_anchor.getText(),
					this.hornType, false, false, false);
			chatDialog.show();
			hornButton.setImageResource(R.drawable.siliver_horn);
			emojiButton.setVisibility(View.GONE);
			et_anchor.setHint("\u53d1\u9001\u94f6\u5587\u53ed(\u82b1\u8d39"
					+ LiveRoomState.heartbeatCount + "\u804a\u5e01)");
			et_anchor.setFilters(new InputFilter[] { new LengthFilter(this,
					30, textHead) });
			quietly = false;
			toUser = null;
			privateChatCheck.setChecked(false);
			break;
		case 2:
			chatDialog = new ChatInputDialog(this, et_anchor.getText(),
					this.hornType, false, false, false);
			chatDialog.show();
			hornButton.setImageResource(R.drawable.gold_horn);
			emojiButton.setVisibility(View.VISIBLE);
			et_anchor.setHint("\u53d1\u9001\u91d1\u5587\u53ed(\u82b1\u8d39"
					+ LiveRoomState.retryCount + "\u804a\u5e01)");
			et_anchor.setFilters(new InputFilter[] { new LengthFilter(this,
					30, textHead) });
			quietly = false;
			toUser = null;
			privateChatCheck.setChecked(false);
			break;
		default:
			break;
		}
		if (!sharedPreferences.getBoolean("liveHornGuide", false)
				&& this.hornType != 0) {
			hornButton.post(new HotGuideRunnable(this));
		}
	}

	/**
	 * With textHead null, the send button no longer treats any prefix as a private target.
	 */
	public void clearToUser() {
		toUser = null;
		quietly = false;
		textHead = null;
	}

	/**
	 * Marks the hot gift guide as seen, then posts the next step on giftCountBar.
	 */
	public void dismissChooseItemGuide(HighlightTipDialog guide) {
		prefsEditor.putBoolean("liveHotGuide", true);
		prefsEditor.commit();
		giftCountBar.post(new SendMessage37Runnable(this));
	}

	/**
	 * Marks the send guide as seen, closes the hint and returns the pager to the hot gift page.
	 */
	public void dismissSendGiftItemGuide(HighlightTipDialog guide) {
		prefsEditor.putBoolean("liveDelaySendGiftGuide", true);
		prefsEditor.commit();
		newbieGuide.dismissHint();
		giftPager.setCurrentItem(1);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled;
		// Back on key down closes the gift panel when it is shown and not animating; in any other
		// case, also mid-animation, it finishes the activity. The press is consumed either way.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (giftPanelRoot.getVisibility() == View.VISIBLE && !giftPanelAnimating) {
				hideGiftView();
			} else {
				finish();
			}
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return dragView != null ? onTouch(rootLayout, event) : super
				.dispatchTouchEvent(event);
	}

	public void enterNodeJsRoom() {
		// Needs roomInfo and loginRoomData; sends repeatCounter and the token, and
		// EnterRoomHandler gets the reply.
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = ApiUrls.roomApiUrl + roomInfo.roomId
					+ "/enternodejsroom?PHPSESSID=" + LiveRoomState.streamName;
			if (enterNodeJsStartNanos == 0L) {
				enterNodeJsStartNanos = System.nanoTime();
			}
			RequestParams params = new RequestParams();
			params.put("repeat", repeatCounter);
			params.put("token", loginRoomData.getToken());
			HttpUtils.postJsonWithContext(this, url, params,
					new EnterRoomHandler(this));
		}
	}

	@Override
	public void finish() {
		TestEx.release();
		cancelCountdown();
		stopSicBoGame();
		super.finish();
	}

	/**
	 * Parsed once from userJson with Gson and cached; userJson must be set before the first call.
	 */
	public ChatUser getCurrentUser() {
		if (currentUser == null) {
			currentUser = gson.fromJson(userJson.toString(), ChatUser.class);
		}
		return currentUser;
	}

	/**
	 * Request code 0 is matched in onActivityResult, which adds the picked image to reportDialog;
	 * the camera uses code 1.
	 */
	public void getImageFromAlbum() {
		Intent intent = new Intent("android.intent.action.PICK");
		intent.setType("image/*");
		startActivityForResult(intent, 0);
	}

	public void getImageFromCamera() {
		startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 1);
	}

	public int getRich_level() {
		return rich_level;
	}

	/**
	 * Loads the gift image and hands the timing values to FloatImageLoadListener; that constructor
	 * receives secondFrame before firstFrame.
	 */
	public void gifShow(ChatInfo info, int duration, int imageSize, int firstFrame,
			int secondFrame, int repeat) {
		ImageLoader.getInstance().loadImage(
				ApiUrls.giftImageUrl + info.getConfigName() + ".png",
				LiveHelper.imageOptions,
				new FloatImageLoadListener(this, imageSize, secondFrame, firstFrame,
						repeat, duration));
	}

	public void init() {
		LiveHelper.appendLocalLog("=================================================");
		// Anchor info, room entry and the timers start in this order.
		loadAnchorInfo();
		enterRoom();
		startTimers();
		// 32 is PhoneStateListener.LISTEN_CALL_STATE; onDestroy stops it with LISTEN_NONE.
		phoneCallStateListener = new PhoneCallStateListener(this);
		((TelephonyManager) getSystemService("phone")).listen(
				phoneCallStateListener, 32);
		// enables the faded edges of marquee texts
		try {
			// Sets a private field of ViewConfiguration through reflection; if the field is
			// missing or not accessible, the stack trace is printed and the room goes on.
			ViewConfiguration configuration = ViewConfiguration.get(this);
			Field declaredField = configuration.getClass().getDeclaredField(
					"mFadingMarqueeEnabled");
			declaredField.setAccessible(true);
			declaredField.set(configuration, true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public void initializeOptions(String type) {
		// Only the "audience" type resets the three audience tab colors to normal; other values
		// change nothing.
		if (type.equals("audience")) {
			guardTabText.setTextColor(getResources().getColor(R.color.live_audience_tab_normal));
			managerTabText.setTextColor(getResources().getColor(R.color.live_audience_tab_normal));
			normalTabText.setTextColor(getResources().getColor(R.color.live_audience_tab_normal));
		}
	}

	public boolean isOnLine(String uid) {
		return normalFragment.isAdmin(uid);
	}

	public boolean isUserOnLine(String uid) {
		return normalFragment.isAdmin(uid);
	}

	public void jumpToLogin() {
		// An OK result for LOGIN_TO_ROOM makes onActivityResult call reEnterRoom.
		startActivityForResult(new Intent(this, PhoneLogin.class), LOGIN_TO_ROOM);
	}

	public void loginToNodeJs() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			// The flag is set before the request is sent, so it marks an attempt and not a
			// confirmed login.
			isNodeJsLoggedIn = true;
			String url = ApiUrls.roomApiUrl + roomInfo.roomId
					+ "/logintonodejs?PHPSESSID=" + LiveRoomState.streamName;
			if (loginNodeJsStartNanos == 0L) {
				loginNodeJsStartNanos = System.nanoTime();
			}
			HttpUtils.postJsonWithContext(this, url, null, new NodeJsLoginHandler(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 0 and 1 add a photo to reportDialog, LOGIN_TO_ROOM re-enters the room on OK,
		// showVideoView reattaches the video, Recharge_Result restarts the gift refresh timer, and
		// 235 from the personal page reloads anchor info.
		switch (requestCode) {
		case 0:
			if (data != null && data.getData() != null) {
				ContentResolver contentResolver = getContentResolver();
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 decodes at half width and height, a quarter of the pixels;
					// for example 4000x3000 becomes 2000x1500. The stream is closed in finally
					// even when decoding fails.
					options.inSampleSize = 2;
					InputStream inputStream = contentResolver.openInputStream(data.getData());
					try {
						Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null,
								options);
						reportDialog.addPhoto(bitmap);
					} finally {
						FileUtils.closeQuietly(inputStream);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				// The camera returns a small bitmap in the "data" extra, read only when the result
				// is OK.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				reportDialog.addPhoto(bitmap);
			}
			break;
		case LOGIN_TO_ROOM:
			if (resultCode == RESULT_OK) {
				reEnterRoom();
			}
			break;
		case showVideoView:
			// The shared video view is attached to this room's area again; a running game (state
			// 2) brings back the chat tab, and finishAfterVideo closes the room.
			VideoViewManager.getInstance().attachTo(relayout_live);
			if (SicBoGameController.getInstance().gameState == 2) {
				chatTab.setChecked(true);
			}
			if (finishAfterVideo) {
				finish();
			}
			break;
		case Recharge_Result:
			stopGiftRefreshTimer();
			startGiftRefreshTimer();
			break;
		case 235:
			loadAnchorInfo();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The tab width comes from integer division, for example 1080 / 4 = 270; the indicator
		// slides from the old tab's offset to the new one, such as from 810 to 0 when moving from
		// tab 3 to chat.
		float tabWidth = LiveRoomState.screenWidth / 4;
		Animation animation = null;
		// The game view is hidden on every tab change and shown again only on the chat tab while
		// the game state is 2.
		sicboController.hide();
		if (group.getId() == R.id.live_tab_group) {
			switch (checkedId) {
			case R.id.live_tab_chat:
				contentFlipper.setDisplayedChild(0);
				if (currentTab == 1) {
					animation = new TranslateAnimation(tabWidth, 0.0F, 0.0F, 0.0F);
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(tabWidth * 2.0F, 0.0F, 0.0F, 0.0F);
				} else if (currentTab == 3) {
					animation = new TranslateAnimation(tabWidth * 3.0F, 0.0F, 0.0F, 0.0F);
				}
				currentTab = 0;
				if (SicBoGameController.getInstance().gameState == 2) {
					sicboController.show();
				}
				break;
			case R.id.live_tab_rank:
				contentFlipper.setDisplayedChild(1);
				if (currentTab == 0) {
					animation = new TranslateAnimation(0.0F, tabWidth, 0.0F, 0.0F);
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(2.0F * tabWidth, tabWidth, 0.0F, 0.0F);
				} else if (currentTab == 3) {
					animation = new TranslateAnimation(3.0F * tabWidth, tabWidth, 0.0F, 0.0F);
				}
				currentTab = 1;
				break;
			case R.id.live_tab_audience:
				contentFlipper.setDisplayedChild(2);
				if (currentTab == 0) {
					animation = new TranslateAnimation(0.0F, tabWidth * 2.0F, 0.0F, 0.0F);
				} else if (currentTab == 1) {
					animation = new TranslateAnimation(tabWidth, 2.0F * tabWidth, 0.0F, 0.0F);
				} else if (currentTab == 3) {
					animation = new TranslateAnimation(3.0F * tabWidth, tabWidth * 2.0F,
							0.0F, 0.0F);
				}
				currentTab = 2;
				// Returning to the audience tab resets the manager list or scrolls the normal list
				// to the top, whichever page is current.
				if (audiencePager.getCurrentItem() == 1 && managerFragment != null) {
					managerFragment.resetList();
				}
				if (audiencePager.getCurrentItem() == 2 && normalFragment != null) {
					normalFragment.scrollToTop();
				}
				break;
			case R.id.live_tab_more:
				contentFlipper.setDisplayedChild(3);
				if (currentTab == 0) {
					animation = new TranslateAnimation(0.0F, tabWidth * 3.0F, 0.0F, 0.0F);
				} else if (currentTab == 1) {
					animation = new TranslateAnimation(tabWidth, 3.0F * tabWidth, 0.0F, 0.0F);
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(2.0F * tabWidth, tabWidth * 3.0F,
							0.0F, 0.0F);
				}
				currentTab = 3;
				break;
			default:
				break;
			}
			if (animation != null) {
				animation.setDuration(200L);
				animation.setFillAfter(true);
				tabIndicator.startAnimation(animation);
			}
			// The chat type switch is visible only on the chat tab.
			if (checkedId == R.id.live_tab_chat) {
				chatType_change.setVisibility(View.VISIBLE);
			} else {
				chatType_change.setVisibility(View.GONE);
			}
		} else {
			switch (checkedId) {
			case R.id.rank_tab_gift:
				// The gift tab drops the rank header, restores the gift adapter scrolled to the
				// newest line, and removes the rank click listener.
				giftListView.removeHeaderView(rankHeaderView);
				giftListView.setAdapter(giftAdapter);
				giftListView.setSelection(giftMessages.size() - 1);
				rankButton.setText(rankTitle);
				rankListShown = false;
				giftListView.setOnItemClickListener(null);
				break;
			case R.id.rank_tab_rank:
				// The adapter is cleared before addHeaderView, since older platform versions
				// reject a header once an adapter is set; the rank adapter is then picked by the
				// same rankTitle test as in initRankPopup.
				giftListView.setAdapter(null);
				giftListView.addHeaderView(rankHeaderView, null, false);
				if (rankTitle.contains("\u65e5")) {
					giftListView.setAdapter(dayRankAdapter);
				} else if (rankTitle.contains("\u5468")) {
					giftListView.setAdapter(weekRankAdapter);
				} else {
					giftListView.setAdapter(monthRankAdapter);
				}
				rankButton.append(radioPrefixSpan);
				giftListView.setOnItemClickListener(new BangUserClickListener(this));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Most chat actions check in the same order: logged in, else login; connected, else a
		// toast; then, for normal messages, the forbid state.
		switch (view.getId()) {
		case R.id.iv_horn:
			if (!isLoggedIn) {
				jumpToLogin();
				break;
			}
			if (!connected) {
				new ToastHelper(this, getString(R.string.chat_not_connected)).show();
				break;
			}
			// In normal mode the horn button opens the horn chooser; in a horn mode it goes back
			// to normal mode with a toast.
			if (hornType == 0) {
				showHornWindow();
				break;
			}
			changeToHornType(0);
			new ToastHelper(this,
					"\u60a8\u5df2\u5207\u6362\u81f3\u666e\u901a\u6d88\u606f\u6a21\u5f0f")
					.show();
			break;
		case R.id.rank_popup_day:
			showTopThree(dayRankUsers);
			giftListView.setAdapter(dayRankAdapter);
			rankTitle = "\u8d21\u732e\u65e5\u699c";
			rankPopup.dismiss();
			break;
		case R.id.rank_popup_week:
			showTopThree(weekRankUsers);
			giftListView.setAdapter(weekRankAdapter);
			rankTitle = "\u8d21\u732e\u5468\u699c";
			rankPopup.dismiss();
			break;
		case R.id.rank_popup_month:
			showTopThree(monthRankUsers);
			giftListView.setAdapter(monthRankAdapter);
			rankTitle = "\u8d21\u732e\u6708\u699c";
			rankPopup.dismiss();
			break;
		case R.id.chat_emoji_button:
			if (!isLoggedIn) {
				jumpToLogin();
				break;
			}
			if (!connected) {
				new ToastHelper(this, getString(R.string.chat_not_connected)).show();
				break;
			}
			if (forbid && hornType == 0) {
				new ToastHelper(this,
						"\u60a8\u5f53\u524d\u5904\u4e8e\u88ab\u7981\u8a00\u72b6\u6001\uff0c\u65e0\u6cd5\u53d1\u9001\u4fe1\u606f")
						.show();
				break;
			}
			// Opens the input dialog only while input is allowed and no chat dialog is already
			// showing.
			if (forbidText.getVisibility() != View.VISIBLE
					&& (chatDialog == null || !chatDialog.isShowing())) {
				chatDialog = new ChatInputDialog(this, et_anchor.getText(),
						hornType, quietly, true, false);
				chatDialog.show();
			}
			break;
		case R.id.chat_input_text:
			if (!isLoggedIn) {
				jumpToLogin();
				break;
			}
			if (!connected) {
				new ToastHelper(this, getString(R.string.chat_not_connected)).show();
				break;
			}
			if (forbid && hornType == 0) {
				new ToastHelper(this,
						"\u60a8\u5f53\u524d\u5904\u4e8e\u88ab\u7981\u8a00\u72b6\u6001\uff0c\u65e0\u6cd5\u53d1\u9001\u4fe1\u606f")
						.show();
				break;
			}
			chatDialog = new ChatInputDialog(this, et_anchor.getText(), hornType,
					quietly, false, false);
			chatDialog.show();
			break;
		case R.id.chat_picture_button:
			if (!isLoggedIn) {
				jumpToLogin();
				break;
			}
			if (!connected) {
				new ToastHelper(this, getString(R.string.chat_not_connected)).show();
				break;
			}
			if (forbid && hornType == 0) {
				new ToastHelper(this,
						"\u60a8\u5f53\u524d\u5904\u4e8e\u88ab\u7981\u8a00\u72b6\u6001\uff0c\u65e0\u6cd5\u53d1\u9001\u4fe1\u606f")
						.show();
				break;
			}
			chatDialog = new ChatInputDialog(this, et_anchor.getText(), hornType,
					quietly, false, true);
			chatDialog.show();
			break;
		case R.id.chat_send_button: {
			if (!isLoggedIn) {
				jumpToLogin();
				break;
			}
			if (!connected) {
				new ToastHelper(this, getString(R.string.chat_not_connected)).show();
				break;
			}
			String text = et_anchor.getText().toString();
			switch (hornType) {
			case 0:
				if (forbid) {
					new ToastHelper(this,
							"\u60a8\u5f53\u524d\u5904\u4e8e\u88ab\u7981\u8a00\u72b6\u6001\uff0c\u65e0\u6cd5\u53d1\u9001\u4fe1\u606f")
							.show();
					break;
				}
				if (!text.equals("")) {
					// When the text starts with the private target prefix, only the part after it
					// is sent to toUser and the prefix is put back for the next message; the
					// prefix alone is refused. Plain text goes to everyone with -1 and the field
					// is cleared.
					if (textHead != null && text.startsWith(textHead)) {
						if (text.equals(textHead)) {
							new ToastHelper(this,
									"\u8bf7\u8f93\u5165\u6d88\u606f\u5185\u5bb9\u540e\u53d1\u9001")
									.show();
							break;
						}
						TestEx.SendToUserMsg(text.substring(textHead.length()),
								toUser, -1, quietly);
						et_anchor.setText(setEditTextTag());
						et_anchor.setSelection(et_anchor.getText().length());
						break;
					}
					TestEx.SendMsg(text, -1);
					et_anchor.setText("");
					break;
				}
				new ToastHelper(this,
						"\u8bf7\u5148\u8f93\u5165\u6d88\u606f\u5185\u5bb9").show();
				break;
			case 1:
				// Horn types go through sendHornMsg; the text is not cleared here.
				if (!text.equals("")) {
					sendHornMsg(text);
					break;
				}
				new ToastHelper(this,
						"\u8bf7\u5148\u8f93\u5165\u6d88\u606f\u5185\u5bb9").show();
				break;
			case 2:
				if (!text.equals("")) {
					sendHornMsg(text);
					break;
				}
				new ToastHelper(this,
						"\u8bf7\u5148\u8f93\u5165\u6d88\u606f\u5185\u5bb9").show();
				break;
			default:
				break;
			}
			break;
		}
		case R.id.chat_gift_button:
			if (!isLoggedIn) {
				jumpToLogin();
				break;
			}
			if (!connected) {
				new ToastHelper(this, getString(R.string.chat_not_connected)).show();
				break;
			}
			showGiftView();
			break;
		case R.id.gift_count_layout: {
			// A second tap closes the open popup. Otherwise it is built for the current count,
			// which must parse as an integer, and its bottom-right corner is placed at the
			// top-right of the count layout: x is left + width - popup width and y is top - popup
			// height.
			if (giftCountPopup != null) {
				giftCountPopup.dismiss();
				break;
			}
			initGiftCountPopup(Integer.parseInt(giftCountText.getText().toString()));
			int[] location = new int[2];
			giftCountLayout.getLocationInWindow(location);
			giftCountPopup.showAtLocation(giftPanelContainer, 0, location[0]
					+ giftCountLayout.getWidth() - giftCountPopup.getWidth(),
					location[1] - giftCountPopup.getHeight());
			break;
		}
		case R.id.tv_other_count: {
			giftCountPopup.dismiss();
			// Slides the panel down by one screen height in 800 ms; DialogAnimationListener takes
			// over when it ends.
			TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1,
					0.0F, 1, 0.0F, 0, LiveRoomState.screenHeight);
			animation.setDuration(800L);
			animation.setFillAfter(true);
			animation.setAnimationListener(new DialogAnimationListener(this));
			giftPanelContainer.startAnimation(animation);
			break;
		}
		case R.id.button_second:
			bindPhoneDialog.dismiss();
			break;
		case R.id.button_confirm_bind:
			startActivity(new Intent(this, BindMobilePhoneActivity.class));
			bindPhoneDialog.dismiss();
			break;
		case R.id.gift_recharge_text:
			startActivityForResult(new Intent(this, RechargeActivity.class), Recharge_Result);
			break;
		case R.id.live_video_area:
			// Hiding also makes the menu invisible; showing again does not reopen the menu.
			if (controlsVisible) {
				backButton.setVisibility(View.GONE);
				liveInfoLayout.setVisibility(View.GONE);
				anchorInfoLayout.setVisibility(View.GONE);
				menuLayout.setVisibility(View.INVISIBLE);
				controlsVisible = false;
				break;
			}
			backButton.setVisibility(View.VISIBLE);
			liveInfoLayout.setVisibility(View.VISIBLE);
			anchorInfoLayout.setVisibility(View.VISIBLE);
			controlsVisible = true;
			break;
		case R.id.live_back:
			finish();
			break;
		case R.id.live_attendance:
			// Needs roomInfo; a logged-in user posts follow data with FollowHandler, and a
			// logged-out user is sent to login.
			if (roomInfo != null) {
				if (isLoggedIn) {
					RequestParams params = new RequestParams();
					params.put("uid", userId);
					params.put("roomId", roomInfo.roomId);
					HttpUtils.postJsonWithContext(this, ApiUrls.attendanceUrl
							+ "?PHPSESSID=" + LiveRoomState.streamName, params,
							new FollowHandler(this));
					break;
				}
				jumpToLogin();
			}
			break;
		case R.id.live_anchor_card:
			if (roomHoster != null && roomInfo != null) {
				new LiveShareDialog(this, roomHoster, roomInfo.poster).show();
			}
			break;
		case R.id.live_menu_personal: {
			menuLayout.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(this, PersonalActivity.class);
			intent.putExtra("uid", userId);
			intent.putExtra("oneself", true);
			startActivityForResult(intent, 235);
			break;
		}
		case R.id.live_menu_switch_video:
			menuLayout.setVisibility(View.INVISIBLE);
			if (!VideoViewManager.getInstance().isPlaying()) {
				videoLayout.setVisibility(View.VISIBLE);
				captionLayout.setVisibility(View.GONE);
				startLayout.setVisibility(View.GONE);
				if (roomInfo != null) {
					roomInfo.liveStatus = 1;
				}
				if (!TextUtils.isEmpty(VideoViewManager.getInstance().getPlayUrl())) {
					VideoViewManager.getInstance().play();
				}
			}
			break;
		case R.id.live_menu_report:
			if (roomHoster != null) {
				menuLayout.setVisibility(View.INVISIBLE);
				reportDialog = new ReportDialog(this, roomHoster);
				reportDialog.show();
			}
			break;
		case R.id.live_menu_feedback: {
			menuLayout.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(this, FeedbackActivity.class);
			intent.putExtra("anchorId", userId);
			if (roomHoster != null) {
				intent.putExtra("anchorName", roomHoster.name);
			}
			startActivityForResult(intent, LOGIN_TO_ROOM);
			break;
		}
		case R.id.live_more:
			if (menuLayout.getVisibility() == View.VISIBLE) {
				menuLayout.setVisibility(View.INVISIBLE);
				break;
			}
			menuLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.treasure_box_icon:
			if (!isLoggedIn) {
				jumpToLogin();
				break;
			}
			new ToastHelper(this,
					"\u65f6\u95f4\u672a\u5230\uff0c\u65e0\u6cd5\u5f00\u542f\u5b9d\u7bb1")
					.show();
			break;
		case R.id.treasure_box_open: {
			// Made unclickable before the request, so a second tap cannot send another request for
			// task 2001.
			treasureOpenButton.setClickable(false);
			RequestParams params = new RequestParams();
			params.put("taskId", 2001);
			HttpUtils.postJsonWithContext(this, ApiUrls.treasureUrl + "?PHPSESSID="
					+ LiveRoomState.streamName, params, new RewardHandler(this));
			break;
		}
		case R.id.spring_progress: {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", "http://m.live.example/activities/monkey");
			intent.putExtra("title", "\u6625\u8282\u6d3b\u52a8");
			startActivity(intent);
			break;
		}
		case R.id.live_game_button: {
			if (!isLoggedIn) {
				jumpToLogin();
				break;
			}
			// The game page gets the session, logged-in uid, room id and REST base URL in its
			// query; roomInfo must be loaded.
			String query = "PHPSESSID=" + LiveRoomState.streamName + "&_uid_="
					+ LiveRoomState.userId + "&_roomId_=" + roomInfo.roomId
					+ "&_restURL_=" + ApiUrls.restUrl + "/";
			gameDialog = new WebViewDialog(this, ApiUrls.gameWebUrl + query);
			gameDialog.setCanceledOnTouchOutside(false);
			gameDialog.show();
			gameDialog.setOnDismissListener(new ClearDialogListener(this));
			break;
		}
		case R.id.chat_new_message_hint:
			newMsgHint.setVisibility(View.GONE);
			chatList.setSelection(chatList.getCount() - 1);
			break;
		case R.id.gift_send_button:
			// On the free gift page (index 2) the button refreshes charm instead of sending.
			// Otherwise a selection is required, and num 0 goes through sendGift while package
			// gifts go through the package fragment, both with the count in giftCountText.
			if (giftPager.getCurrentItem() == 2) {
				freeGiftFragment.refreshCharm();
				break;
			}
			if (selectGift == null) {
				new ToastHelper(this,
						"\u8bf7\u5148\u9009\u62e9\u8981\u8d60\u9001\u7684\u793c\u7269")
						.show();
				break;
			}
			if (selectGift.num == 0) {
				sendGift(selectGift, Integer.parseInt(giftCountText.getText()
						.toString()));
				break;
			}
			giftPackageFragment.sendGift(selectGift,
					Integer.parseInt(giftCountText.getText().toString()));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_room);
		// userId is read first because initViews and init build URLs from it.
		userId = getIntent().getStringExtra("uid");
		sharedPreferences = getSharedPreferences(getString(R.string.app_name), 0);
		prefsEditor = sharedPreferences.edit();

		// Only one room stays open: an earlier LiveActivity releases its video and finishes.
		LiveRoomState.setLiveActivity(this);
		TestEx.Init();
		// 128 is FLAG_KEEP_SCREEN_ON, so the screen stays on while the room is open.
		getWindow().setFlags(128, 128);

		inflater = LayoutInflater.from(this);
		gson = new Gson();
		imageLoader = ImageLoader.getInstance();
		viewList = new ArrayList<View>();
		// RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, halving bitmap memory in the
		// image cache.
		imageOptions = new DisplayImageOptions.Builder().considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		robots = new ArrayList<Robot>();
		robotChatInfos = new ArrayList<ChatInfo>();
		blockedUsers = new ArrayList<String>();
		isLoggedIn = LiveRoomState.hasUserId();
		robots.addAll(LiveHelper.getRobots());
		newbieGuide = new HighlightTipDialog(this);

		initViews();
		initTabIndicator();
		VideoViewManager.getInstance().startPlayback(userId);
		initListeners();

		isCreating = false;

		networkReceiver = new NetworkChangeReceiver(this);
		networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, networkFilter);

		IntentFilter filter = new IntentFilter();
		filter.addAction("roomMsg");
		registerReceiver(roomMsgReceiver, filter);

		connectivityManager = (ConnectivityManager) getSystemService("connectivity");
		// On a non-Wi-Fi network a toast is shown; on Wi-Fi the SSID is kept in wifiInfo.
		if (connectivityManager.getActiveNetworkInfo() != null) {
			networkType = connectivityManager.getActiveNetworkInfo().getType();
			if (networkType != ConnectivityManager.TYPE_WIFI) {
				new ToastHelper(this, getString(R.string.player_changed_to_4g)).show();
			} else {
				wifiInfo = LiveHelper.getWifiSsid(this);
			}
		}

		// init runs before the game controller is created, so the first requests are already in
		// flight when sicboController is set.
		init();
		initSicBoController();
		registerSicBoReceiver();
	}

	@Override
	protected void onDestroy() {
		if (!isCreating) {
			unregisterReceiver(networkReceiver);
			unregisterReceiver(roomMsgReceiver);
			unregisterReceiver(sicboReceiver);
		}
		selectGift = null;
		// The layout is replaced with a blank one before the video view is detached; the player is
		// released only when detachView reports that it detached from this room's area.
		setContentView(R.layout.live_blank);
		if (VideoViewManager.getInstance().detachView((View) relayout_live)) {
			releaseVideo();
		}
		cancelTimer(announcementTimer);
		cancelTimer(giftQueueTimer);
		cancelTimer(chatMessageTimer);
		cancelTimer(sessionTimer);
		cancelTimer(roomRankTimer);
		cancelTimer(messageCountTimer);
		stopGiftRefreshTimer();
		if (phoneCallStateListener != null) {
			((TelephonyManager) getSystemService("phone")).listen(
					phoneCallStateListener, PhoneStateListener.LISTEN_NONE);
		}
		SicBoGameController.getInstance().removeListener(sicboController);
		LiveHelper.appendLocalLog("=================================================\n");
		System.gc();
		// Cancels outstanding requests started with this context before super.onDestroy.
		HttpUtils.getClient().cancelRequests(this, true);
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.chat_input_text:
			if (hasFocus && roomInfo == null) {
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// From here on the banner and effect methods stop drawing; showEffects also clears
		// effectBusy.
		isResumedFlag = false;
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumedFlag = true;
		MobclickAgent.onResume(this);
		// The game view's visibility is refreshed only when the chat tab is shown.
		if (chatTab.isChecked()) {
			sicboController.refreshVisibility();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Drops the support library's fragment state key from the bundle, and super is not called.
		outState.remove("android:support:fragments");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A showing chat dialog is closed whenever the activity stops.
		if (chatDialog != null && chatDialog.isShowing()) {
			chatDialog.dismiss();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only acts while a drag image exists, and returns true in every case. On release it hides
		// and removes the overlay and opens the confirmation when the drop is at or above the top
		// of the gift pager; on move it repositions the overlay.
		if (dragView != null) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP: {
				toDelete();
				removeDragView();
				int[] location = new int[2];
				giftPager.getLocationInWindow(location);
				// dropped above the gift pager
				if (y <= location[1]) {
					showGiftConfirmDialog();
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:
				moveDragView(x, y, dragHeight);
				break;
			default:
				break;
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public void prepareToDrag(View view, LiveGift gift) {
		draggingGift = gift;
		int[] location = new int[2];
		view.getLocationInWindow(location);
		// dragStartX works out to 0 and dragStartY to minus the cell height, for example -150 for
		// a 150 px cell.
		int x = (int) view.getX();
		int y = (int) view.getY();
		Log.v("onLongClick", "x:" + x + "y:" + y);
		dragOffsetX = x - view.getLeft();
		dragOffsetY = y - view.getTop();
		dragStartX = x - x;
		dragHeight = view.getHeight();
		dragStartY = y - y - dragHeight;
		// The old cache is destroyed first so the snapshot shows the cell as it is now, and
		// createBitmap makes a separate bitmap from the cache. The drag background is set only
		// after the snapshot.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setBackgroundResource(R.drawable.gift_drag_cell_bg);
		if (gift.num != 0) {
			view.findViewById(R.id.gift_package_count).setVisibility(View.VISIBLE);
		}
		startDrag(bitmap, location[0], location[1]);
	}

	public void releaseVideo() {
		VideoViewManager.getInstance().releasePlayer();
	}

	public void sendHornMsg(String message) {
		// Refused when the text contains a sensitive word; the request sends only the horn type,
		// and the text goes to BroadcastRequestHandler with the params.
		if (LiveHelper.containsSensitiveWord(this, message)) {
			new ToastHelper(this,
					"\u60a8\u8f93\u5165\u7684\u5185\u5bb9\u5305\u542b\u975e\u6cd5\u5b57\u7b26\uff0c\u65e0\u6cd5\u53d1\u9001")
					.show();
		} else {
			RequestParams params = new RequestParams();
			params.put("type", hornType);
			HttpUtils.postJsonWithContext(this, ApiUrls.hornUrl + "?PHPSESSID="
					+ LiveRoomState.streamName, params, new BroadcastRequestHandler(this,
					params, message));
		}
	}

	@Override
	public void sendInfoToActivity() {
		reEnterRoom();
	}

	public Spanned setEditTextTag() {
		// Spaces become &nbsp; because Html.fromHtml collapses whitespace. textHead keeps the
		// rendered plain text, which is what the send button compares against.
		String nickName = TextUtils.htmlEncode(toUser.nickName).replace(" ", "&nbsp;");
		StringBuilder builder = new StringBuilder();
		builder.append("\u5bf9 <font color='#E92D6F'>" + nickName + "</font> ");
		if (quietly) {
			builder.append("\u6084\u6084\u8bf4\uff1a");
		} else {
			builder.append("\u8bf4\uff1a");
		}
		Spanned spanned = Html.fromHtml(builder.toString());
		textHead = spanned.toString();
		return spanned;
	}

	public void setMsgSendResult(int sendStatu, int index, boolean isPrivate) {
		if (isPrivate) {
			// A private index past the end updates the last private message; a public index is
			// used as given.
			if (index < privateMessages.size()) {
				privateMessages.get(index).sendStatu = sendStatu;
			} else {
				privateMessages.get(privateMessages.size() - 1).sendStatu = sendStatu;
			}
			privateAdapter.notifyDataSetChanged();
		} else {
			publicMessages.get(index).sendStatu = sendStatu;
			publicAdapter.notifyDataSetChanged();
		}
	}

	public void setRich_level(int rich_level) {
		this.rich_level = rich_level;
	}

	public void setSelectGift(LiveGift selectGift) {
		LiveActivity.selectGift = selectGift;
		// The old icon is cleared before the new image loads, so the previous gift does not show
		// while it loads.
		if (selectedGiftIcon != null) {
			selectedGiftIcon.setImageDrawable(null);
		}
		String url = ApiUrls.giftImageUrl + selectGift.configName + ".png";
		imageLoader.displayImage(url, selectedGiftIcon, imageOptions);
	}

	/**
	 * Sets the absolute count; increaseAudienceCount and decreaseAudienceCount only adjust it once
	 * it is above 0.
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
		audienceTab.setText("\u89c2\u4f17(" + this.totalCount + ")");
	}

	public void showBigEffects(ChatInfo info, View view) {
		// Runs only while resumed, for entries with littleFlag 0 and fewer than 50 gifts.
		// Background tiers are applied only to bigEffectView; bigEffectView2 keeps its own look.
		if (isResumedFlag && info.getLittleFlag() == 0 && info.getGiftCount() < 50) {
			bigGiftUserText = (TextView) view.findViewById(R.id.big_gift_user);
			bigGiftImage = (ImageView) view.findViewById(R.id.big_gift_image);
			bigGiftCountText = (TextView) view.findViewById(R.id.big_gift_count);
			if (view == bigEffectView) {
				sparkLeft = (ImageView) view.findViewById(R.id.big_gift_spark_left);
				sparkRight = (ImageView) view.findViewById(R.id.big_gift_spark_right);
				if (bigEffectBgLow == null) {
					bigEffectBgLow = getResources().getDrawable(R.drawable.big_effect_bg_low);
				}
				if (bigEffectBgMid == null) {
					bigEffectBgMid = getResources().getDrawable(R.drawable.big_effect_bg_mid);
				}
				if (bigEffectBgHigh == null) {
					bigEffectBgHigh = getResources().getDrawable(R.drawable.big_effect_bg_high);
				}
				int giftCount = info.getGiftCount();
				// The tier is the position of the count in LiveRoomState.giftIds.
				// Positions 0 and 1 use the low background, 2 and 3 the mid one, and 4 and up the
				// high one; odd positions add sparks. A count not in the list (-1) leaves
				// background and sparks as they were.
				int indexOf = LiveRoomState.giftIds.indexOf(giftCount);
				if (indexOf == 0) {
					view.setBackgroundDrawable(bigEffectBgLow);
					sparkLeft.setVisibility(View.INVISIBLE);
					sparkRight.setVisibility(View.INVISIBLE);
				} else if (indexOf == 1) {
					view.setBackgroundDrawable(bigEffectBgLow);
					sparkLeft.setVisibility(View.VISIBLE);
					sparkRight.setVisibility(View.VISIBLE);
				} else if (indexOf == 2) {
					view.setBackgroundDrawable(bigEffectBgMid);
					sparkLeft.setVisibility(View.INVISIBLE);
					sparkRight.setVisibility(View.INVISIBLE);
				} else if (indexOf == 3) {
					view.setBackgroundDrawable(bigEffectBgMid);
					sparkLeft.setVisibility(View.VISIBLE);
					sparkRight.setVisibility(View.VISIBLE);
				} else if (indexOf == 4) {
					view.setBackgroundDrawable(bigEffectBgHigh);
					sparkLeft.setVisibility(View.INVISIBLE);
					sparkRight.setVisibility(View.INVISIBLE);
				} else if (indexOf > 4) {
					view.setBackgroundDrawable(bigEffectBgHigh);
					sparkLeft.setVisibility(View.VISIBLE);
					sparkRight.setVisibility(View.VISIBLE);
				}
			}
			ChatUser user = info.getUser();
			// placeholders replaced by the richer, vip, guard and manage icons
			SpannableString badgeIcons = new SpannableString("fhvipgdmg");
			// The spans cover "fh" at 0 to 2, "vip" at 2 to 5, "gd" at 5 to 7 and "mg" at 7 to 9.
			badgeIcons.setSpan(new CenteredImageSpan(this, LiveHelper
					.getFhResId("" + user.getRicherLevel())), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			badgeIcons.setSpan(LiveHelper.getVipBadgeSpan(this, user.getVipLevel()), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			badgeIcons.setSpan(LiveHelper.getGuardBadgeSpan(this, user.getGuardLevel()), 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			badgeIcons.setSpan((CenteredImageSpan) LiveHelper.getUserBadgeSpan(this,
					user.level, info.getLevel(), user.getManageType(), true), 7, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			bigGiftUserText.setText(badgeIcons);
			bigGiftUserText.append(user.getNickName());
			imageLoader.displayImage(ApiUrls.giftImageUrl + info.getConfigName()
					+ ".png", bigGiftImage, imageOptions);
			bigGiftCountText.setText("\u00d7" + info.getGiftCount());
			// A new animation set is built on each call, since the target view differs between
			// calls: 500 ms slide in from the right, then a 500 ms fade.
			bigEffectAnim = new AnimationSet(false);
			TranslateAnimation animation = new TranslateAnimation(0,
					LiveRoomState.screenWidth, 1, 0.0F, 1, 0.0F, 1, 0.0F);
			animation.setFillAfter(true);
			animation.setDuration(500L);
			animation.setAnimationListener(new ShowViewAnimationListener(this, view));
			AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
			if (info.getLittleFlag() == 1) {
				if (info.getGiftCount() == 1) {
					fadeOut.setStartOffset(700L);
				} else if (view != bigEffectView) {
					fadeOut.setStartOffset(1000L);
				} else {
					fadeOut.setStartOffset(1500L);
				}
			} else {
				fadeOut.setStartOffset(1500L);
			}
			fadeOut.setDuration(500L);
			fadeOut.setAnimationListener(new HideViewAnimationListener(this, view));
			bigEffectAnim.addAnimation(animation);
			bigEffectAnim.addAnimation(fadeOut);
			view.startAnimation(bigEffectAnim);
		}
	}

	public void showEffects(ChatInfo info, View view) {
		// While paused, it only resets effectBusy and shows nothing.
		if (!isResumedFlag) {
			effectBusy = false;
		} else {
			effectLayout = (RelativeLayout) findViewById(R.id.live_root);
			random = new Random();
			// Counts from 50 to 98 burst and 99 to 187 scatter at a random point; 188, 520, 1314,
			// 3344 and 9999 start higher tiers with longer durations (1.5 to 4 s) and larger
			// images; below 50 nothing is shown.
			if (info.getGiftCount() >= 50 && info.getGiftCount() < 99) {
				// The point lies in the middle two thirds of the video area, for example x from
				// 180 to 899 on a 1080 px width. nextInt needs a positive bound, so the area must
				// already be laid out with a nonzero size.
				int y = random.nextInt(relayout_live.getHeight() / 3 * 2)
						+ relayout_live.getHeight() / 6;
				int x = random.nextInt(relayout_live.getWidth() / 3 * 2)
						+ relayout_live.getWidth() / 6;
				ImageLoader.getInstance().loadImage(
						ApiUrls.giftImageUrl + info.getConfigName() + ".png",
						LiveHelper.imageOptions,
						new BurstImageLoadListener(this, x, y));
			} else if (info.getGiftCount() >= 99 && info.getGiftCount() < 188) {
				int y = random.nextInt(relayout_live.getHeight() / 3 * 2)
						+ relayout_live.getHeight() / 6;
				int x = random.nextInt(relayout_live.getWidth() / 3 * 2)
						+ relayout_live.getWidth() / 6;
				ImageLoader.getInstance().loadImage(
						ApiUrls.giftImageUrl + info.getConfigName() + ".png",
						LiveHelper.imageOptions,
						new ScatterImageLoadListener(this, x, y));
			} else if (info.getGiftCount() >= 188 && info.getGiftCount() < 520) {
				gifShow(info, 1500, 40, R.drawable.gift_effect_188_frame_1, R.drawable.gift_effect_188_frame_2, 2);
			} else if (info.getGiftCount() >= 520 && info.getGiftCount() < 1314) {
				gifShow(info, 2000, 45, R.drawable.gift_effect_520_frame_1, R.drawable.gift_effect_520_frame_2, 4);
			} else if (info.getGiftCount() >= 1314 && info.getGiftCount() < 3344) {
				gifShow(info, 2500, 50, R.drawable.gift_effect_1314_frame_1, R.drawable.gift_effect_1314_frame_2, 2);
			} else if (info.getGiftCount() >= 3344 && info.getGiftCount() < 9999) {
				gifShow(info, 3500, 60, R.drawable.gift_effect_3344_frame_1, R.drawable.gift_effect_3344_frame_2, 2);
			} else if (info.getGiftCount() >= 9999) {
				gifShow(info, 4000, 65, R.drawable.gift_effect_9999_frame_1, R.drawable.gift_effect_9999_frame_2, 2);
			}
		}
	}

	public void showGiftView() {
		// The root is shown first, then the panel slides up from the screen bottom in 500 ms; the
		// refresh timer starts at the same time.
		giftPanelRoot.setVisibility(View.VISIBLE);
		if (giftPanelShowAnim == null) {
			giftPanelShowAnim = new TranslateAnimation(1, 0.0F, 1, 0.0F, 0,
					LiveRoomState.screenHeight, 1, 0.0F);
			giftPanelShowAnim.setDuration(500L);
			giftPanelShowAnim.setFillAfter(true);
			giftPanelShowAnim.setAnimationListener(new GuideAnimationListener(this));
		}
		giftPanelContainer.startAnimation(giftPanelShowAnim);
		startGiftRefreshTimer();
	}

	public void showHornWindow() {
		// Built once, with prices read from LiveRoomState at that moment. It is shown just above
		// the chat bar: y is screen height minus bar height minus popup height, for example 1920 -
		// 120 - 300 = 1500.
		if (hornPopup == null) {
			View view = inflater.inflate(R.layout.live_horn_window, null);
			hornPopup = new PopupWindow(view, LiveRoomState.screenWidth,
					getResources().getDimensionPixelOffset(R.dimen.live_horn_window_height), true);
			hornPopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
			TextView goldPriceText = (TextView) view.findViewById(R.id.horn_gold_price);
			TextView silverPriceText = (TextView) view.findViewById(R.id.horn_silver_price);
			goldPriceText.setText("" + LiveRoomState.retryCount);
			silverPriceText.setText("" + LiveRoomState.heartbeatCount);
			View goldHornLayout = view.findViewById(R.id.horn_gold_layout);
			View silverHornLayout = view.findViewById(R.id.horn_silver_layout);
			goldHornLayout.setOnClickListener(new HornGoldClickListener(this));
			silverHornLayout.setOnClickListener(new HornSilverClickListener(this));
		}
		hornPopup.showAtLocation(rootLayout, 0, 0, LiveRoomState.screenHeight
				- getResources().getDimensionPixelOffset(R.dimen.live_chat_bottom_height)
				- hornPopup.getHeight());
	}

	public void showUserWindow(String uid) {
		// currentUserInfo is reset to null before the lookup; the buttons get their listeners at
		// once, before the user data arrives. roomInfo must be loaded.
		currentUserInfo = null;
		Dialog dialog = new Dialog(this, R.style.LiveDialog);
		View view = inflater.inflate(R.layout.live_user_window, null);
		ProgressBar bar = (ProgressBar) view.findViewById(R.id.progress);
		View talkButton = view.findViewById(R.id.user_card_talk);
		View manageButton = view.findViewById(R.id.user_card_manage);
		View forbidButton = view.findViewById(R.id.user_card_forbid);
		View kickButton = view.findViewById(R.id.user_card_kick);
		View secretButton = view.findViewById(R.id.user_card_secret);
		View profileButton = view.findViewById(R.id.user_card_profile);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.user_card_badges);
		CircleImageView avatarView = (CircleImageView) view.findViewById(R.id.user_card_avatar);
		ImageView levelIcon = (ImageView) view.findViewById(R.id.user_card_level);
		TextView nameText = (TextView) view.findViewById(R.id.user_card_name);
		TextView infoText = (TextView) view.findViewById(R.id.user_card_info);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", uid);
		HttpUtils.getJsonWithContext(this, ApiUrls.roomUserApiUrl
				+ roomInfo.roomId + "/getuserdata?PHPSESSID="
				+ LiveRoomState.streamName, requestParams, new UserInfoResponseHandler(this,
				infoText, uid, avatarView, nameText, levelIcon, bar, profileButton,
				talkButton, secretButton, manageButton, kickButton, forbidButton,
				params, layout));
		talkButton.setOnClickListener(new SendMessageClickListener(this, dialog, uid));
		secretButton.setOnClickListener(new PrivateChatClickListener(this, dialog, uid));
		forbidButton.setOnClickListener(new ForbidTalkClickListener(this, forbidButton,
				uid, dialog, kickButton));
		kickButton.setOnClickListener(new KickUserClickListener(this, kickButton, uid,
				dialog));
		manageButton.setOnClickListener(new ManageUserListener(this, manageButton,
				uid, dialog, kickButton));
		profileButton.setOnClickListener(new OpenProfileClickListener(this, uid, dialog));
		dialog.setContentView(view);
		dialog.show();
	}

	public void stopSicBoGame() {
		// Acts only when the game state is 2: it moves the state to 3, resets the room and removes
		// this activity's listener.
		if (SicBoGameController.getInstance().gameState == 2) {
			SicBoGameController.getInstance().gameState = 3;
			SicBoGameController.getInstance().resetRoom();
			SicBoGameController.getInstance().removeListener(sicboController);
		}
	}

	public void toBuyGuard() {
		// A logged-in user opens the guard page for this anchor; others go to login.
		if (isLoggedIn) {
			Intent intent = new Intent(this, GuardActivity.class);
			intent.putExtra("uid", userId);
			startActivity(intent);
		} else {
			jumpToLogin();
		}
	}

	public void toDelete() {
		if (windowParams.y > 500 || windowParams.y < 1000) {
			dragView.setVisibility(View.GONE);
		}
	}

	public void updateDianyingpiaoNum(String num) {
		movieTicketText.setText("" + num);
	}
}
