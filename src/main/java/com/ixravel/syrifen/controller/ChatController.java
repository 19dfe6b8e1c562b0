/*
 * Runs the chat area of a live-room screen: it keeps the message list behind a ListView, turns
 * incoming room events into list rows, barrages, car and big-reward animations or a blocking
 * dialog, and sends typed text either as room chat, as a whisper or as an HTTP request chosen by
 * inputMode. initView must run before any event arrives, because onReceiveEvent writes through
 * chatAdapter, chatMessages and newMessageHint. The KEY_INITINFO bundle must arrive before
 * sendMessage or setInputMode, which read chatUser. Lucky gifts with large multiples pass through
 * bigRewardQueue, and bigRewardIdle gates when onReceiveEvent starts the next one. releaseResouce
 * undoes the layout listener and the refresh timer that initView and the login event set up.
 */
package com.ixravel.syrifen.controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.netease.pomelo.NodeJSManage;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.PhoneAudienceRoomActivity;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.adapter.ChatListAdapter;
import com.ixravel.syrifen.animation.AnimationFactory;
import com.ixravel.syrifen.animation.BaseAnimation;
import com.ixravel.syrifen.chat.AccountManager;
import com.ixravel.syrifen.chat.AudienceModule;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatListDataBean;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.entity.ManageActionBean;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.entity.ToUser;
import com.ixravel.syrifen.entity.nodejs.Notify;
import com.ixravel.syrifen.entity.notify.BettingResult;
import com.ixravel.syrifen.entity.notify.Fly;
import com.ixravel.syrifen.entity.notify.Follow;
import com.ixravel.syrifen.entity.notify.LuckyGift;
import com.ixravel.syrifen.entity.notify.NotifyRoom;
import com.ixravel.syrifen.entity.notify.Subbroadcast;
import com.ixravel.syrifen.entity.notify.SysAnnouncement;
import com.ixravel.syrifen.entity.notify.Worldbroadcast;
import com.ixravel.syrifen.event.EventSource;
import com.ixravel.syrifen.events.PanelType;
import com.ixravel.syrifen.events.RoomMessageEvent;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.CenteredImageSpan;
import com.ixravel.syrifen.tools.DensityUtil;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.InputKeyTools;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.LengthFilter;
import com.ixravel.syrifen.tools.ToastHelper;
import com.ixravel.syrifen.tools.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Handles clicks on the chat controls and touches on the room's main view; the host activity is
 * always used as a PhoneBaseRoomActivity.
 */
@SuppressLint("NewApi") public class ChatController extends BaseController<PhoneBaseRoomActivity>
		implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Computed once when the class loads; updateScrollState uses it as the swipe distance needed
	 * to switch the surface offset.
	 */
	private static final int halfScreenWidth = DensityUtil.getScreenWidth() / 2;
	/**
	 * Shared with ChatListAdapter, so every add has to be followed by notifyDataSetChanged, as
	 * addChatMessage does.
	 */
	private List<ChatListDataBean> chatMessages;
	private RoomHoster roomHoster;
	private LiveRoomInfo liveRoomInfo;
	private ChatUser chatUser;
	/**
	 * whisperTarget and whisperPrefix are set together in the KEY_SILIAO branch and cleared
	 * together in clearWhisperTarget; sendMessage needs both to send a whisper.
	 */
	private ToUser whisperTarget;
	Spanned whisperPrefix;
	private LayoutInflater inflater;
	View contentView;
	/**
	 * 0 sends ordinary chat through NodeJSManage; 1 and 2 are passed as the type of
	 * sendTypedMessage's HTTP request.
	 */
	private int inputMode;
	PopupWindow popupWindow;
	private AnimatorSet showInputAnimator;
	private AnimatorSet hideInputAnimator;
	/**
	 * hideInputBar does nothing unless inputShown is true, and clears both flags; onTouch hides
	 * the keyboard on ACTION_UP only while keyboardShown is set.
	 */
	boolean inputShown = false;
	boolean keyboardShown = false;
	ChatListAdapter chatAdapter;
	ListView chatListView;
	/**
	 * Holds gifts with a multiple of 200 or more until showBigReward plays them one at a time.
	 */
	Queue<LuckyGift> bigRewardQueue = new LinkedBlockingQueue<LuckyGift>();
	private boolean bigRewardIdle = true;
	String roomId;
	TextView newMessageHint;
	/**
	 * onScrollListener未滚动到最底部，新接收到消息
	 */
	boolean autoScroll;
	/**
	 * timer 计数用 消息数
	 */
	int messageCount;

	/**
	 * Created on the first LoginRoomData, recreated after every 100 counted messages, cancelled in
	 * releaseResouce.
	 */
	Timer refreshTimer;
	private InputTextWatcher inputTextWatcher;
	/**
	 * Built only for the audience activity; while null, onTouch skips both gesture handling and
	 * the swipe update.
	 */
	private GestureDetector gestureDetector = null;
	/**
	 * scrollOffset is either 0 or minus the screen width and is written to the surface's scrollX;
	 * lastScrollX is the value passed to updateScrollState on ACTION_UP.
	 */
	int scrollOffset = 0;
	int lastScrollX = 0;

	@Override public void initView() {
		chatListView = getActivity().findViewById(R.id.chat_listView);
		chatListView.setDividerHeight(0);
		// A transparent selector so tapping a row shows no highlight.
		chatListView.setSelector(new ColorDrawable(0));
		chatListView.setOnScrollListener(new ChatScrollListener(this));
		// Normal transcript mode scrolls to new rows only while the last row is already visible.
		chatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		// Looked up before bindClickListeners, which attaches a click listener to it.
		newMessageHint = getActivity().findViewById(R.id.tv_new_message_hint);
		chatMessages = new ArrayList<ChatListDataBean>();
		chatAdapter = new ChatListAdapter(chatMessages, getActivity());
		chatListView.setAdapter(chatAdapter);
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		bindClickListeners();

		registerLayoutListener();

		// Only the audience room gets swipe gestures.
		if (getActivity() instanceof PhoneAudienceRoomActivity) {
			gestureDetector = new GestureDetector(getActivity(), new RoomGestureListener(this));
		}
	}

	/**
	 * 获取键盘高度
	 */
	int getKeyboardHeight(View view) {
		// Fills rect with the part of the window left visible above the soft keyboard.
		Rect rect = new Rect();
		view.getWindowVisibleDisplayFrame(rect);
		int mobileScreenHeight = rect.height();
		int mobileStatusBarHeight = LiveHelper.getStatusBarHeight(getActivity());
		// The keyboard height is the value in LiveRoomState.audienceTotal minus the visible height
		// and the status bar, e.g. 1920 - 1100 - 60 = 760.
		int keyboardHeight = LiveRoomState.audienceTotal - mobileScreenHeight - mobileStatusBarHeight;
		return keyboardHeight;
	}

	/**
	 * 进入房间显示座驾
	 */
	private void showSpecialCar(ChatUser userInfo) {
		// Nothing is shown when the user has no car or the activity has no car image view.
		if (userInfo.getCarInfo() != null) {
			if (((PhoneBaseRoomActivity) getActivity()).iv_car != null) {
				// The image name is the car's configName with ".png" appended to
				// ApiUrls.carImageUrl.
				String carUrl = ApiUrls.carImageUrl + userInfo.getCarInfo().configName + ".png";
				System.out.println("url:" + carUrl);
				GlideImageLoader.getInstance().loadInto(getActivity(), carUrl,((PhoneBaseRoomActivity) getActivity()).iv_car);
				SpannableStringBuilder CarStyle = new SpannableStringBuilder();

				// "fh" is placeholder text: the image span covers both of its characters, and its
				// drawable is picked by richer level, so level 5 uses the resource named "fh5".
				CarStyle.append("fh");
				CenteredImageSpan top5Span = new CenteredImageSpan(getActivity(),
						LiveHelper.getDrawableResId("fh" + userInfo.getRicherLevel()));
				CarStyle.setSpan(top5Span, 0, "fh".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				CarStyle.append(userInfo.getName());
				((PhoneBaseRoomActivity) getActivity()).mTextViewSpecialCar.setText(CarStyle);
				BaseAnimation carBase = AnimationFactory.CarTranslation.create();
				carBase.play(((PhoneBaseRoomActivity) getActivity()).view_specialcar_layout);
			}
		}
	}

	/**
	 * 显示本房间弹幕
	 */
	private void showBarrage(ChatUser userInfo, String content) {
		((PhoneBaseRoomActivity) getActivity()).barrageLayout
				.addBarrage(userInfo.getNickName(), userInfo.getAvatar(), content);
	}

	/**
	 * 显示本房间弹幕
	 */
	private void showBarrageWithLevel(ChatUser userInfo, String content, int level) {
		((PhoneBaseRoomActivity) getActivity()).barrageLayout
				.addBarrageWithType(userInfo.getNickName(), userInfo.getAvatar(), content, level);
	}

	/**
	 * 处理幸运礼物
	 */
	private void handleLuckyGift(LuckyGift gift) {
		// Shows a lucky gift according to its multiple: from 11 to 199 a rich barrage, from 200 up
		// the big-reward queue, and 10 or less nothing.
		System.out.println("" + gift.toString());
		// Integer.valueOf throws NumberFormatException when the multiple is not a decimal integer.
		int times = Integer.valueOf(gift.getMultiple());
		if (times < 200 && times > 10) {
			((PhoneBaseRoomActivity) getActivity()).barrageLayout
					.addRichBarrage(gift.getNickName(), gift.getAvatar(), gift.getGiftConfigName(), gift.getGiftName(),
					gift.getMultiple(), gift.getPrice(), times);
		} else if (times >= 200) {
			// An empty queue also sets bigRewardIdle to true, so the luckyGift branch of
			// onReceiveEvent polls and shows this gift right after its loop.
			if (bigRewardQueue.size() == 0) {
				bigRewardQueue.add(gift);
				bigRewardIdle = true;
			} else {
				bigRewardQueue.add(gift);
			}
		}
	}

	/**
	 * 弹出提示对话框
	 */
	private void showAlertDialog(String msg) {
		Dialog reLoginDialog;
		// Shows msg in a dialog that the back key cannot cancel; only its button closes it,
		// through ExitDialogListener.
		reLoginDialog = new Dialog(getActivity(), R.style.notitleDialog);
		View relogin_dig = inflater.inflate(R.layout.relogin_dialog, null);
		TextView content = relogin_dig.findViewById(R.id.content);
		content.setText(msg);
		reLoginDialog.setContentView(relogin_dig);
		reLoginDialog.setCancelable(false);
		Button btn_shut_down = relogin_dig.findViewById(R.id.btn_shut_down);

		btn_shut_down.setOnClickListener(new ExitDialogListener(this, reLoginDialog));

		// Showing a dialog on a finishing activity would fail on its window token, so the dialog
		// is skipped then.
		if (!getActivity().isFinishing()) {
			reLoginDialog.show();
		}
	}

	/**
	 * Maps 0 and 1 to their own colors and every other value, including 2 from nextInt(3), to the
	 * third color.
	 */
	String getTipColor(int randomNum) {
		String colorStr;
		switch (randomNum) {
		case 0:
			colorStr = "#5FCCF4";
			break;
		case 1:
			colorStr = "#F45FBE";
			break;
		default:
			colorStr = "#5FF4B0";
			break;
		}
		return colorStr;
	}

	/**
	 * 展示大额打赏，直接显示
	 */
	void showBigReward(LuckyGift bigRewardFlag) {
		// Returns without effect when the activity has no big-reward view or the queue gave null.
		if (((PhoneBaseRoomActivity) getActivity()).iv_bigreward == null) {
			return;
		}
		if (bigRewardFlag == null) {
			return;
		}
		loadRewardImages(bigRewardFlag);
		((PhoneBaseRoomActivity) getActivity()).iv_bigreward.setVisibility(View.VISIBLE);
		BaseAnimation bigTranslation = AnimationFactory.BigTranslation.create();
		// The animation's finish callback is a LuckyGiftQueueListener bound to this controller.
		bigTranslation.setFinishCallback(new LuckyGiftQueueListener(this));
		bigTranslation.play(((PhoneBaseRoomActivity) getActivity()).iv_bigreward);
	}

	/**
	 * Replaces the edit field with a read-only hint text; restoreInput reverses this.
	 */
	private void showNoInputHint(String hint) {
		((PhoneBaseRoomActivity) getActivity()).et_input.setVisibility(View.GONE);
		((PhoneBaseRoomActivity) getActivity()).no_input_view.setVisibility(View.VISIBLE);
		((PhoneBaseRoomActivity) getActivity()).no_input_view.setText(hint);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat:
			showInputBar();
			break;
		case R.id.btn_send_message:
			sendMessage();
			break;
		case R.id.iv_horn:
			// The horn button resets modes 1 and 2 back to 0, and in mode 0 opens the mode popup.
			if (inputMode != 0) {
				setInputMode(0);
			} else {
				showOptionsPopup();
			}
			break;
		case R.id.tv_new_message_hint:
			newMessageHint.setVisibility(View.GONE);
			// Jumps to the newest row; with an empty list the position passed is -1.
			chatListView.smoothScrollToPosition(chatMessages.size() - 1);
			break;

		default:
			break;
		}
	}

	/**
	 * 绑定按钮
	 */
	private void bindClickListeners() {
		((PhoneBaseRoomActivity) getActivity()).mBtnChat.setOnClickListener(this);
		((PhoneBaseRoomActivity) getActivity()).btn_send_message.setOnClickListener(this );
		((PhoneBaseRoomActivity) getActivity()).iv_horn.setOnClickListener(this);
		((PhoneBaseRoomActivity) getActivity()).room_mian.setOnTouchListener(this);
		((PhoneBaseRoomActivity) getActivity()).et_input.setOnEditorActionListener(new SendOnEnterListener(this));
		// room_mian's touches reach onTouch; Enter in et_input goes through SendOnEnterListener.
		newMessageHint.setOnClickListener(this);
	}

	/**
	 * 展示bottom输入框
	 */
	private void showInputBar() {
		// Nothing opens for a user who is not logged in; opening always resets the mode to 0.
		if (AccountManager.getInstance().isLoggedIn(getActivity())) {
			setInputMode(0);
			((PhoneBaseRoomActivity) getActivity()).mButtonView.setVisibility(View.GONE);
			((PhoneBaseRoomActivity) getActivity()).mInputView.setVisibility(View.VISIBLE);
            ((PhoneBaseRoomActivity) getActivity()).iv_title.measure(0,0);
			// The animator is built once, so its offsets come from the first measurement and later
			// size changes are not picked up.
			if (showInputAnimator == null) {
				showInputAnimator = new AnimatorSet();
				showInputAnimator.playTogether(
						ObjectAnimator.ofFloat(((PhoneBaseRoomActivity) getActivity()).title, "TranslationY", 0, -((PhoneBaseRoomActivity) getActivity()).iv_title.getMeasuredHeight()+30).setDuration(300),
						ObjectAnimator.ofFloat(((PhoneBaseRoomActivity) getActivity()).audience_recycler, "TranslationX", 0, ((PhoneBaseRoomActivity) getActivity()).audience_recycler.getMeasuredWidth()+100).setDuration(
                                300),
						ObjectAnimator.ofFloat(((PhoneBaseRoomActivity) getActivity()).audience_gongxb, "TranslationX", 0, -((PhoneBaseRoomActivity) getActivity()).audience_gongxb.getMeasuredWidth())
								.setDuration(300),
						ObjectAnimator.ofFloat(((PhoneBaseRoomActivity) getActivity()).iv_title, "TranslationX", 0, -((PhoneBaseRoomActivity) getActivity()).iv_title.getMeasuredWidth())
								.setDuration(
								300)
				                                      );
				showInputAnimator.addListener(new InputAnimationListener(this));
			}

			showInputAnimator.start();
		}
	}

	final void hideInputBar() {
		if (inputShown) {
			hidePopup();
			System.out.println("editTextGone");
			((PhoneBaseRoomActivity) getActivity()).mInputView.setVisibility(View.GONE);
			((PhoneBaseRoomActivity) getActivity()).mButtonView.setVisibility(View.VISIBLE);

			((PhoneBaseRoomActivity) getActivity()).mChatView.setTranslationY(0);
			((PhoneBaseRoomActivity) getActivity()).et_input.setText("");
			// Brings the soft-input mode back to pan whatever mode was set while the bar was open.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}

			inputShown = false;
			keyboardShown = false;

			if (hideInputAnimator == null) {
				hideInputAnimator = new AnimatorSet();
				// Plays the show animation in reverse over 500 ms; mChatView is given only an end
				// value, so it animates from wherever it is to 0.
				hideInputAnimator.playTogether(
						ObjectAnimator.ofFloat(((PhoneBaseRoomActivity) getActivity()).title, "TranslationY", -((PhoneBaseRoomActivity) getActivity()).iv_title.getMeasuredHeight()+30, 0).setDuration(500),
						ObjectAnimator.ofFloat(((PhoneBaseRoomActivity) getActivity()).iv_title, "TranslationX", -((PhoneBaseRoomActivity) getActivity()).iv_title.getMeasuredWidth(), 0).setDuration(500),
						ObjectAnimator.ofFloat(((PhoneBaseRoomActivity) getActivity()).audience_recycler, "TranslationX", ((PhoneBaseRoomActivity) getActivity()).audience_recycler.getMeasuredWidth()+100, 0).setDuration(500),
						ObjectAnimator.ofFloat(((PhoneBaseRoomActivity) getActivity()).audience_gongxb, "TranslationX", -((PhoneBaseRoomActivity) getActivity()).audience_gongxb.getMeasuredWidth(), 0).setDuration(500),
						ObjectAnimator.ofFloat(((PhoneBaseRoomActivity) getActivity()).mChatView, "TranslationY", 0).setDuration(500)
				                                      );
			}

			hideInputAnimator.start();
		}
	}

	/**
	 * 注册绑定键盘变化
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);
	Handler handler = new ChatMessageHandler(this);

	private void registerLayoutListener() {
		// The same content view is used later in releaseResouce to detach the listener.
		contentView = (View) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener );
	}

	/**
	 * 发送聊天信息
	 */
	final void sendMessage() {
		// Empty text only shows a toast and leaves the keyboard open; every other path hides it
		// after trying to send.
		String message = ((PhoneBaseRoomActivity) getActivity()).et_input.getText().toString();
		if (TextUtils.isEmpty(message)) {
			new ToastHelper(getActivity(), "请输入消息内容后发送").show();
		} else if (whisperTarget != null && message.startsWith(whisperPrefix.toString())) {
			if (((AudienceModule) ((PhoneBaseRoomActivity) getActivity()).mRoomManage.getModule(PanelType.AUDIENCE))
					.isAudience(whisperTarget.uid)) {
				NodeJSManage.getInstance().SendToUserMsg(message.substring(whisperPrefix.length()), whisperTarget,
						false);
			} else {
				new ToastHelper(getActivity(), "聊天对象不在线或者不在本房间内，请切换聊天对象").show();
			}
			InputKeyTools.hideInput(getActivity(), ((PhoneBaseRoomActivity) getActivity()).mInputView);
		} else {
			switch (inputMode) {
			case 0:
				// Reads chatUser, so KEY_INITINFO must have arrived; a muted user gets a toast
				// instead of a send.
				if (chatUser.getIsForbid() == 1) {
					new ToastHelper(getActivity(), "您当前处于被禁言状态，无法发送信息").show();
				} else {
					NodeJSManage.getInstance().SendMsg(message, -1);
				}
				break;
			case 1:
			case 2:
				// Modes 1 and 2 go through the HTTP request; any other mode value sends nothing.
				sendTypedMessage(message, inputMode);
				break;
			}
			InputKeyTools.hideInput(getActivity(), ((PhoneBaseRoomActivity) getActivity()).mInputView);
		}
	}

	/**
	 * 清空对话对象
	 */
	final void clearWhisperTarget() {
		whisperTarget = null;
		whisperPrefix = null;
	}

	/**
	 * 处理房间事件
	 */
	@Override public void onReceiveEvent(EventSource source, Object data) {
		// The instanceof checks run one after another rather than as an else-chain, and each
		// handles one kind of event data.
		System.out.println("Chat onReceiveEvent");
		if (data instanceof Bundle) {
			Bundle b = (Bundle) data;
			String type = b.getString("type");
			if ("KEY_INITINFO".equals(type)) {
				roomHoster = b.getParcelable("KEY_HOSTERINFO");
				chatUser = b.getParcelable("KEY_USERINFO");
				liveRoomInfo = b.getParcelable("KEY_ROOMINFO");
				// roomId is copied out of the room info and handed to the adapter with the user
				// and host.
				roomId = liveRoomInfo.roomId;
				chatAdapter.setRoomInfo(chatUser, roomHoster, roomId);
				if (chatUser.getIsForbid() == 1) {
					showNoInputHint("您已被禁言");
				}
			} else if ("KEY_SILIAO".equals(b.getString("KEY_SILIAO"))) {
				//当前私聊对象
				ChatUser userInfo = b.getParcelable("KEY_USERINFO");
				// This branch is chosen by the bundle's KEY_SILIAO entry holding that same string,
				// not by its type entry.
				whisperTarget = ((AudienceModule) ((PhoneBaseRoomActivity) getActivity()).mRoomManage
						.getModule(PanelType.AUDIENCE)).toToUser(userInfo);
				whisperPrefix = buildWhisperPrefix(whisperTarget);
				// The watcher is made once and removed while the prefix is written, so writing it
				// does not fire the watcher; the cursor then goes to the end.
				if (inputTextWatcher == null) {
					inputTextWatcher = new InputTextWatcher(this);
				}
				((PhoneBaseRoomActivity) getActivity()).et_input.removeTextChangedListener(inputTextWatcher);
				((PhoneBaseRoomActivity) getActivity()).et_input.setText(whisperPrefix);
				((PhoneBaseRoomActivity) getActivity()).et_input.addTextChangedListener(inputTextWatcher);
				((PhoneBaseRoomActivity) getActivity()).et_input.setSelection(((PhoneBaseRoomActivity) getActivity()).et_input.getText().length());
				showInputBar();
			}
		}
		if (data instanceof LoginRoomData) {
			String roomToken = ((LoginRoomData) data).getToken();
			chatAdapter.setChatTag(roomToken);
			// Only the first login token starts the timer; later ones just update the adapter's
			// tag.
			if (refreshTimer == null) {
				startRefreshTimer();
			}
		}

		if (data instanceof ChatListDataBean) {
			ChatListDataBean chatData = (ChatListDataBean) data;
			switch (chatData.getType()) {
			case onTipMsg:
				System.out.println("Chatcontroler onHitMsg");
				addTipMessage(chatData.getData().toString());
				break;
			case onChatMsg:
			case onGiftMsg:
			case onFreeGift:
			case onRicherLevelUp:
				addChatMessage(chatData);
				break;

			case onEnter:
				addChatMessage(chatData);
				ChatUser userInfo = (ChatUser) chatData.getData();
				userInfo.getCarInfo();
				// Entering users also get the car animation when they own a car.
				showSpecialCar(userInfo);
				break;
			case onManageAction:
				addChatMessage(chatData);
				ManageActionBean manageInfo = (ManageActionBean) chatData.getData();
				// Only actions aimed at the current user change its muted state or level.
				if (manageInfo.getUser().getUserId().equals(chatUser.getUserId())) {
					switch (manageInfo.getActionType()) {
					case "forbidTalk":
						chatUser.setIsForbid(1);
						showNoInputHint("您已被禁言");
						break;
					case "unForbid":
						chatUser.setIsForbid(0);
						restoreInput();
						break;
					case "setAdmin":
					case "removeAdmin":
						// Admin changes copy the new level from the action's user onto chatUser.
						chatUser.level = manageInfo.getUser().level;
						break;
					}
				}
				break;
			}
		}

		if (data instanceof Notify) {
			System.out.println("Notify");
			Notify notify = (Notify) data;
			switch (notify.getControltype()) {
			case subbroadcast:
				Subbroadcast subbroadcast = (Subbroadcast) notify.getData();
				showBarrage(subbroadcast.getUserdata(), subbroadcast.getContent() + "（来自：" + subbroadcast.getHostName()
				+ "）");
				break;
			case worldbroadcast:
				Worldbroadcast worldbroadcast = (Worldbroadcast) notify.getData();
				//红包
				if (worldbroadcast.getType() == 3) {
					System.out.println("worldbroadcast:" + worldbroadcast.getUserdata().toString());
					showBarrage(worldbroadcast.getUserdata(), "我撒了一大把红包，快来试试你的手气吧~（来自:" + worldbroadcast.getHostName()
					+ "的房间）");

				} else if (worldbroadcast.getType() == 7
						&& (worldbroadcast.getCash() != null && worldbroadcast.getCash().length() > 0)) {
					showBarrage(worldbroadcast.getUserdata(), "恭喜【" + worldbroadcast.getUserdata().getNickName()
							+ "】在【骰宝】游戏中,一局加本钱共获得" + worldbroadcast.getCash() + "聊币。眼红的话，快去试试你的手气吧（来自:" + worldbroadcast
							.getHostName() + "的房间)");

				}
				break;
			case fly:
				Fly fly = (Fly) notify.getData();
				showBarrage(fly.getUserdata(), fly.getContent());
				break;
			case bettingResult:
				BettingResult betting = (BettingResult) notify.getData();
				// Results without a user are dropped, since the barrage needs its nickname and
				// avatar.
				if (betting != null && betting.getUserdata() != null) {
					showBarrage(betting.getUserdata(),
							"恭喜" + betting.getWinNickName() + "获得了“一元夺宝”奖励：" + betting.getRewardName() + "（第" + betting
									.getTimes() + "期）");
				}
				break;
			case luckyGift:
				// The list is cast without checks, so a non-LuckyGift element fails with
				// ClassCastException in the loop.
				List<LuckyGift> lucklyList = (List<LuckyGift>) (List) notify.getList();
				for (LuckyGift list : lucklyList) {
					handleLuckyGift(list);
				}
				// After queueing, an idle flag starts the first queued reward and marks the
				// display busy.
				if (bigRewardIdle) {
					showBigReward(bigRewardQueue.poll());
					bigRewardIdle = false;
				}
				break;
			case follow:
				Follow follow = (Follow) notify.getData();
				//关注消息
				if (follow.getContent() != null && follow.getContent().length() > 0) {
					addTipMessage(follow.getContent());
				}
				break;
			case richerLevel:
				// This local chatUser hides the field; the current user's record is not changed
				// here.
				ChatUser chatUser = (ChatUser) notify.getData();
				showBarrageWithLevel(chatUser, "恭喜" + chatUser.getNickName() + "升级到了", 3);
				break;
			case sysAnnouncement:
				List<SysAnnouncement> announcementList = (List<SysAnnouncement>) notify.getData();
				for (SysAnnouncement announceList : announcementList) {
					((PhoneBaseRoomActivity) getActivity()).barrageLayout.addTextBarrage("系统广播", announceList.getContent());
				}
				break;
			default:
				break;
			}
		}
		// Stream status is shown only in the audience room; statuses other than "play" and "pause"
		// are ignored.
		if (data instanceof NotifyRoom && getActivity() instanceof PhoneAudienceRoomActivity) {
			NotifyRoom notifyMsg = (NotifyRoom) data;
			if ("play".equals(notifyMsg.getStatus())) {
				addChatMessage(new ChatListDataBean(RoomMessageEvent.onHintMsg, "主播回来啦，视频即将恢复"));
			} else if ("pause".equals(notifyMsg.getStatus())) {
				addChatMessage(new ChatListDataBean(RoomMessageEvent.onHintMsg, "主播离开一下，精彩不中断，不要走开哦"));
			}
		}
		// A plain String is shown in the blocking dialog.
		if (data instanceof String) {
			showAlertDialog(data.toString());
		}
	}

	/**
	 * Always returns true, so room_mian consumes every touch it receives.
	 */
	@Override public boolean onTouch(View v, MotionEvent event) {
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(event);
		}
		if (MotionEvent.ACTION_UP == event.getAction()) {
			if (keyboardShown)
				InputKeyTools.hideInput(getActivity());
			if (gestureDetector != null) {
				// A finished gesture applies the last horizontal scroll to the surface offset.
				updateScrollState(lastScrollX);
			}
		}
		return true;
	}

	/**
	 * Must run once, after initView, because contentView is dereferenced before it is set to null.
	 */
	@Override public void releaseResouce() {
		contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener );
		contentView = null;
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		super.releaseResouce();
	}


	private void restoreInput() {
		((PhoneBaseRoomActivity) getActivity()).et_input.setVisibility(View.VISIBLE);
		((PhoneBaseRoomActivity) getActivity()).no_input_view.setVisibility(View.GONE);
		((PhoneBaseRoomActivity) getActivity()).no_input_view.setText("");
	}

	private void updateScrollState(int scrollX) {
		// With a 1080-pixel screen, -600 sets the offset to -1080 and shows the close button, 600
		// sets it to 0 and hides it, and values between -539 and 539 keep the old offset.
		if (-scrollX >= halfScreenWidth) {
			System.out.println("向右滑动");
			scrollOffset = -DensityUtil.getScreenWidth();
			if (((PhoneBaseRoomActivity) getActivity()).mCleanCloseBtn != null) {
				((PhoneBaseRoomActivity) getActivity()).mCleanCloseBtn.setVisibility(View.VISIBLE);
			}
		} else if (scrollX >= halfScreenWidth) {
			System.out.println("向左滑动");
			scrollOffset = 0;
			if (((PhoneBaseRoomActivity) getActivity()).mCleanCloseBtn != null) {
				((PhoneBaseRoomActivity) getActivity()).mCleanCloseBtn.setVisibility(View.GONE);
			}
		}
		((PhoneBaseRoomActivity) getActivity()).surface.setScrollX(scrollOffset);
	}

	/**
	 * 加载大额奖励展示的图片
	 */
	private void loadRewardImages(LuckyGift giftUnit) {
		// The gift icon is loaded at 24 dp square into a LuckyGiftSpanCallback, and the background
		// into the big-reward view through BackgroundTarget, using the room drawable as
		// placeholder.
		final int size = DensityUtil.dp2px(24.0F);
		GlideImageLoader.getInstance().loadBitmapSized(getActivity(),ApiUrls.giftImageUrl + giftUnit.getGiftConfigName() + ".png", size, size,new LuckyGiftSpanCallback(this, giftUnit));

		String url = ApiUrls.rewardBackgroundUrl + giftUnit.getBackPic() + ".png";
		System.out.println("url:" + url);
		Glide.with(getActivity()).load(url).placeholder(R.drawable.ic_qsp_room).into(
				new BackgroundTarget(this, ((PhoneBaseRoomActivity)getActivity()).iv_bigreward));

	}

	/**
	 * Wraps the text in a font tag of a random color, so "abc" with 1 becomes "<font
	 * color='#F45FBE'>abc</font>".
	 */
	private void addTipMessage(String tipString) {
		Random random = new Random();
		int randomNum = random.nextInt(3);
		String colorStr = getTipColor(randomNum);
		ChatListDataBean tip = new ChatListDataBean(RoomMessageEvent.onTipMsg, "<font color='" + colorStr + "'>" + tipString
				+ "</font>");
		addChatMessage(tip);
	}

	/**
	 * 立即启动定时任务，之后每30分钟执行一次
	 */
	private void startRefreshTimer() {
		// Any running timer is cancelled first, so only one ChatPollTask schedule exists; it runs
		// at once and then every 1,800,000 ms on the Timer's own thread.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		messageCount = 0;
		refreshTimer = new Timer();
		refreshTimer.schedule(new ChatPollTask(this), 0, 30 * 60 * 1000);
	}

	/**
	 * 每100条消息重启一次定时任务
	 */
	private void countMessage() {
		// Restarting resets the count to 0, so the timer restarts after every 100 non-tip
		// messages.
		messageCount++;
		if (messageCount == 100) {
			startRefreshTimer();
		}
	}

	public Spanned buildWhisperPrefix(ToUser toUser) {
		// Html.fromHtml collapses runs of whitespace, so spaces in the nickname become &nbsp; to
		// keep them as typed.
		String ff = "对 <font color='#E92D6F'>" + TextUtils.htmlEncode(toUser.nickName).replace(" ", "&nbsp;") + "</font> ";
		String message = ff + "说：";
		return Html.fromHtml(message);
	}

	public void hidePopup() {
		if ((popupWindow != null) && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Mode 0 limits text by LiveHelper.getWordLimit(chatUser) and mode 1 and 2 by 30, each
	 * LengthFilter also given the whisper prefix; any other value changes nothing.
	 */
	public void setInputMode(int mode) {
		switch (mode) {
		case 0:
			((PhoneBaseRoomActivity) getActivity()).iv_horn.setImageResource(R.drawable.ic_horn);
			((PhoneBaseRoomActivity) getActivity()).et_input.setHint("和大家说点什么");
			inputMode = 0;

			((PhoneBaseRoomActivity) getActivity()).et_input.setFilters(new InputFilter[] { new LengthFilter(
												getActivity(), LiveHelper.getWordLimit(chatUser),
												getWhisperPrefixText()) });
			// Mode 0 puts the muted hint back, while modes 1 and 2 call restoreInput even for a
			// muted user.
			if (chatUser.getIsForbid() == 1) {
				showNoInputHint("您已被禁言");
			}
			break;
		case 2:
			((PhoneBaseRoomActivity) getActivity()).iv_horn.setImageResource(R.drawable.det_jindanhuang);
			((PhoneBaseRoomActivity) getActivity()).et_input.setHint("金喇叭，" + LiveRoomState.retryCount + "聊币");
			restoreInput();
			((PhoneBaseRoomActivity) getActivity()).et_input
					.setFilters(new InputFilter[] { new LengthFilter(getActivity(), 30, getWhisperPrefixText()) });
			inputMode = 2;
			break;
		case 1:
			((PhoneBaseRoomActivity) getActivity()).iv_horn.setImageResource(R.drawable.det_yinlan);
			((PhoneBaseRoomActivity) getActivity()).et_input.setHint("银喇叭，" + LiveRoomState.heartbeatCount + "聊币");
			restoreInput();
			((PhoneBaseRoomActivity) getActivity()).et_input
					.setFilters(new InputFilter[] { new LengthFilter(getActivity(), 30, getWhisperPrefixText()) });
			inputMode = 1;
			break;
		}
	}

	/**
	 * autoScroll true means the list is not at the bottom, so the hint is shown instead of jumping
	 * to the end; tip rows are not counted toward the timer restart.
	 */
	public void addChatMessage(ChatListDataBean chatMessage) {
		chatMessages.add(chatMessage );
		chatAdapter.notifyDataSetChanged();
		if (!autoScroll) {
			chatListView.setSelection(chatListView.getCount());
			newMessageHint.setVisibility(View.GONE);
		} else {
			newMessageHint.setVisibility(View.VISIBLE);
		}
		if (chatMessage .getType() != RoomMessageEvent.onTipMsg) {
			countMessage();
		}
	}

	public void sendTypedMessage(final String message, final int type) {
		// Text with a sensitive word stops at a toast; otherwise the request carries the type and
		// a PHPSESSID taken from LiveRoomState.streamName.
		if (LiveHelper.containsSensitiveWord((Context) getActivity(), message)) {
			new ToastHelper(getActivity(), "您输入的内容包含非法字符，无法发送").show();
		} else {
			RequestParams params = new RequestParams();
			params.put("type", type);
			HttpUtils.getJson(ApiUrls.hornMessageUrl + "?PHPSESSID=" + LiveRoomState.streamName, params,
					new BroadcastSendHandler(this, params, message, type));
		}
	}

	public void showOptionsPopup() {
		// Built once and not focusable, so the input field keeps focus; the two options switch to
		// modes 1 and 2.
		if (popupWindow == null) {
			final View popupView = inflater.inflate(R.layout.popup_input, null);
			popupWindow = new PopupWindow(
					popupView, ViewGroup.LayoutParams.MATCH_PARENT, getActivity().getResources()
					.getDimensionPixelOffset(R.dimen.popup_mode_height), false);
			popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.popup_region_fg));
			popupWindow.setTouchable(true);
			final View silver = popupView.findViewById(R.id.option_silver);
			View gold = popupView.findViewById(R.id.option_gold);
			silver.setOnClickListener(new ModeOneClickListener(this));
			gold.setOnClickListener(new ModeTwoClickListener(this));
			popupWindow.setOnDismissListener(new PopupDismissListener(this));
		}

		int[] location = new int[2];
		((PhoneBaseRoomActivity) getActivity()).mInputView.getLocationInWindow(location);
		// Placed just above the input bar: an input top of 1500 in the window and a popup height
		// of 200 give y = 1300.
		popupWindow.showAtLocation(
				((PhoneBaseRoomActivity) getActivity()).mChatView, Gravity.NO_GRAVITY,
				(int) ((PhoneBaseRoomActivity) getActivity()).mInputView.getX(), location[1] - popupWindow.getHeight());
	}

	/**
	 * Null when no whisper target is set.
	 */
	public String getWhisperPrefixText() {
		return whisperPrefix == null ? null : whisperPrefix.toString();
	}
}
