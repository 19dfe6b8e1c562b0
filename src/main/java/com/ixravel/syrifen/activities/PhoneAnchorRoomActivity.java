/*
 * Runs the anchor's side of a phone live room. It binds the room layout's views into the public
 * fields inherited from PhoneBaseRoomActivity, starts ChatManager and enters the room for userId,
 * then creates one controller per panel and hands each to the matching ChatManager module. Most
 * lifecycle callbacks, activity results and the back key while a live is running go to the push
 * stream controller. onDestroy undoes this: it stops ChatManager, drops the gift controller's
 * account listener, stops the gift view timers and releases the controllers.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.chat.AccountManager;
import com.ixravel.syrifen.chat.ChatManager;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.controller.AudienceController;
import com.ixravel.syrifen.controller.ChatController;
import com.ixravel.syrifen.controller.GiftWindowController;
import com.ixravel.syrifen.controller.KsyPushStreamVideoControler;
import com.ixravel.syrifen.controller.RoomMorePanelController;
import com.ixravel.syrifen.events.PanelType;
import com.syrifen.view.BarrageLayout;
import com.syrifen.view.CircleImageView;
import com.syrifen.view.CustomGiftView;
import com.syrifen.view.CustomPhoneLiveLoadingView;
import com.syrifen.view.MarqueeTextView;

/**
 * 演示 推流视频直播
 */
public class PhoneAnchorRoomActivity extends PhoneBaseRoomActivity {

	public static final String TAG = "KsyPutStramerActivity";
	/**
	 * Bundle key under which onSaveInstanceState stores userId and restoreUid reads it back, from
	 * either saved state or the launch intent's extras.
	 */
	public static final String UID_KEY = "uid";

	/**
	 * Created in initControllers; lifecycle callbacks, onActivityResult and onKeyDown all call it,
	 * so they rely on onCreate having run first.
	 */
	private KsyPushStreamVideoControler pushStreamController;

	private AudienceController audienceController;

	private GiftWindowController giftController;

	private ChatController chatController;

	private RoomMorePanelController moreController;

	/**
	 * Room id passed to ChatManager.enterRoom; after onCreate it holds LiveRoomState.userId, and
	 * it is saved across recreation under UID_KEY.
	 */
	private String userId;

	@SuppressWarnings("deprecation")
	private void initPushNotification() {
		// Clearing first keeps the list at exactly these two views if this runs again, instead of
		// adding duplicates; the list holds gift_view2 ahead of gift_view.
		mGiftViewList.clear();
		mCustomGiftView1 = (CustomGiftView) findViewById(R.id.gift_view);
		mCustomGiftView2 = (CustomGiftView) findViewById(R.id.gift_view2);
		mGiftViewList.add(mCustomGiftView2);
		mGiftViewList.add(mCustomGiftView1);
		// The timers started here are stopped in onDestroy by iterating the same list.
		for (CustomGiftView mCustomGiftView : mGiftViewList) {
			mCustomGiftView.startTimer();
		}
	}

	/**
	 * @Title: restoreUid
	 * @param savedInstanceState
	 * @return void
	 */
	private void restoreUid(Bundle savedInstanceState) {
		// A null bundle, meaning no saved state and no intent extras, leaves userId unchanged.
		if (savedInstanceState != null) {
			this.userId = savedInstanceState.getString(UID_KEY);
		}
	}

	/**
	 * @Title: bindViews
	 * @return void
	 */
	private void bindViews() {
		// Every lookup needs the layout set by setContentView, which is why onCreate calls
		// bindViews only after it.
		surface = (RelativeLayout) findViewById(R.id.surface);
		mButtonSet = (Button) findViewById(R.id.set);
		mButtonBack = (Button) findViewById(R.id.backoff);
		mGlSurfaceView = (GLSurfaceView) findViewById(R.id.glSurfaceView);
		mButtonGift = (Button) findViewById(R.id.gift);
		mLoadingView = (CustomPhoneLiveLoadingView) findViewById(R.id.pb_loading);
		iv_count = (TextView) findViewById(R.id.iv_count);
		iv_attention = (Button) findViewById(R.id.iv_attention);
		mButtonMore = (Button) findViewById(R.id.more);
		mButtonRedPacket = (Button) findViewById(R.id.iv_redpacket);
		mMsgLayout = findViewById(R.id.ryin);
		mChatListLayout = findViewById(R.id.dude_stoplist_chatview);
		audience_recycler = (RecyclerView) findViewById(R.id.iv_audiences);
		audience_anchorimg = (CircleImageView) findViewById(R.id.iv_anchorimg);
		mChatView = findViewById(R.id.chat_layout);
		mButtonView = findViewById(R.id.btns_layout);
		mInputView = findViewById(R.id.chat_input_layout);
		et_input = (EditText) findViewById(R.id.et_input);
		no_input_view = (TextView) findViewById(R.id.no_input_view);
		mBtnChat = (Button) findViewById(R.id.chat);
		btn_send_message = (Button) findViewById(R.id.btn_send_message);
		iv_horn = (ImageView) findViewById(R.id.iv_horn);
		chat_marquee = (MarqueeTextView) findViewById(R.id.chat_marquee);
		audience_gongxb = findViewById(R.id.iv_gongxb);
		iv_title = (RelativeLayout) findViewById(R.id.live_title);
		title = (LinearLayout) findViewById(R.id.live_title_layout);
		barrageLayout = (BarrageLayout) findViewById(R.id.all_barrage_view);
		// allFunctionView and surface both refer to the same R.id.surface view.
		allFunctionView = findViewById(R.id.surface);
		mBigGiftScrollText = (MarqueeTextView) findViewById(R.id.mb_bigGiftScrollText);
		iv_bigreward = (LinearLayout) findViewById(R.id.iv_bigreward);
		iv_car = (ImageView) findViewById(R.id.iv_car);
		view_specialcar_layout = (RelativeLayout) findViewById(R.id.view_specialcar_layout);
		mTextViewSpecialCar = (TextView) findViewById(R.id.tv_specialcar);
		room_mian = (RelativeLayout) findViewById(R.id.room_main_layout);
		// Finds the two gift views and starts their timers, after all other views are bound.
		initPushNotification();
	}

	/**
	 * @Title: initControllers
	 * @return void
	 */
	private void initControllers() {
		// Each controller gets the activity before it is handed to a module, so it can reach the
		// public view fields filled in bindViews.
		pushStreamController = new KsyPushStreamVideoControler();
		pushStreamController.setActivity(PhoneAnchorRoomActivity.this);
		audienceController = new AudienceController();
		audienceController.setActivity(PhoneAnchorRoomActivity.this);
		giftController = new GiftWindowController();
		giftController.setActivity(PhoneAnchorRoomActivity.this);
		chatController = new ChatController();
		chatController.setActivity(PhoneAnchorRoomActivity.this);
		moreController = new RoomMorePanelController();
		moreController.setActivity(PhoneAnchorRoomActivity.this);
		
		// Each panel type's ChatManager module receives its own controller: PUSHSTREAMVIDEO,
		// AUDIENCE, CHAT, GIFT and MORE.
		ChatManager.getInstance().getModule(PanelType.PUSHSTREAMVIDEO)
				.setController(pushStreamController);
		ChatManager.getInstance().getModule(PanelType.AUDIENCE)
				.setController(audienceController);
		ChatManager.getInstance().getModule(PanelType.CHAT)
				.setController(chatController);
		ChatManager.getInstance().getModule(PanelType.GIFT).setController(
				giftController);
		ChatManager.getInstance().getModule(PanelType.MORE).setController(
				moreController);
		// refresh runs after addListener, so if refresh notifies listeners the gift controller is
		// among them; onDestroy removes this listener again.
		AccountManager.getInstance().addListener(giftController);
		AccountManager.getInstance().refresh();
	}

	/**
	 * @Title: initRoomManager
	 * @return void
	 */
	private void initRoomManager() {
		// mRoomManage keeps the ChatManager singleton so exitRoom can stop it; start runs before
		// enterRoom with the userId set in onCreate.
		mRoomManage = ChatManager.getInstance();
		ChatManager.getInstance().start();
		ChatManager.getInstance()
				.enterRoom(userId);
	}
	
	/**
	 * Called last in onDestroy, after ChatManager is stopped and its listeners removed.
	 */
	private void releaseControllers() {
		pushStreamController.releaseResouce();
		audienceController.releaseResouce();
		audienceController.releaseResouce();
		giftController.releaseResouce();
		chatController.releaseResouce();
		moreController.releaseResouce();
	}

	/**
	 * @Title: exitRoom
	 * @return void
	 */
	private void exitRoom() {
		// finish only schedules teardown, so stop runs while the activity is still alive;
		// onDestroy later calls ChatManager stop again.
		finish();
		mRoomManage.stop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The push stream controller sees every result first; super then lets
		// PhoneBaseRoomActivity handle the report photo request codes 0 and 1.
		pushStreamController.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ksypushstream_anchor);
		// Saved state takes precedence over the launch intent's extras when the activity is
		// recreated.
		if (savedInstanceState != null) {
			restoreUid(savedInstanceState);
		} else {
			restoreUid(getIntent().getExtras());
		}
		// 屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Replaces whatever restoreUid read, so the room entered below always uses
		// LiveRoomState.userId.
		this.userId = LiveRoomState.userId;
		// Views must be bound before the controllers that use them; the room is entered before the
		// controllers are attached to modules.
		bindViews();
		initRoomManager();
		initControllers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Listeners are removed and ChatManager stopped before the controllers release their
		// resources at the end.
		ChatManager.getInstance().removeAllListeners();
		ChatManager.getInstance().stop();
		pushStreamController.onDestroy();
		AccountManager.getInstance().removeListener(giftController);
		for (CustomGiftView mCustomGiftView : mGiftViewList) {
			mCustomGiftView.stopTimer();
		}
		releaseControllers();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closing the gift window short-circuits the check, so one press closes at most one layer;
		// returning without calling super keeps the default back handling from leaving the room.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (giftController.hideGiftWindowIfVisible() ||
					moreController.removeOverlay())
				return false;
			// While a live is running, back goes to the push stream controller instead of leaving.
			if (pushStreamController.isLivesStarted()) {
				pushStreamController.onBackoffClick();
				return false;
			}
			// With nothing open and no live running, exitRoom finishes and stops ChatManager, and
			// super still handles the key.
			exitRoom();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each of onStart, onRestart, onResume, onPause and onStop calls super first and then forwards
	 * to the push stream controller.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		pushStreamController.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		pushStreamController.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		pushStreamController.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under UID_KEY so restoreUid can read it back when the activity is recreated.
		outState.putString(UID_KEY, userId);
	}

	@Override
	protected void onStart() {
		super.onStart();
		pushStreamController.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		pushStreamController.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no child view consumed reaches here and dismisses the chat popup before
		// default handling.
		chatController.hidePopup();
		return super.onTouchEvent(event);
	}
}
