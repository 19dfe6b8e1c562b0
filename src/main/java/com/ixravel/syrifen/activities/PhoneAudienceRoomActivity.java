/*
 * Runs the viewer's side of a phone live room. It binds the layout into the inherited view fields,
 * attaches the VideoViewManager video view to a floating layout, starts LiveRoomManager and enters
 * the room, then creates one controller per panel plus a SicBo game controller and registers them
 * with LiveRoomManager modules and listeners. onCreate also listens for call state and
 * connectivity changes and warns when the active network is not Wi‑Fi. Results handle a re-login
 * and a return from request 63, and onDestroy tears all this down in a fixed order, calling super
 * last.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.callbacks.SicBoGameController;
import com.ixravel.syrifen.chat.AccountManager;
import com.ixravel.syrifen.chat.ChatModule2;
import com.ixravel.syrifen.chat.LiveRoomManager;
import com.ixravel.syrifen.controller.AudienceController;
import com.ixravel.syrifen.controller.ChatController;
import com.ixravel.syrifen.controller.GiftWindowController;
import com.ixravel.syrifen.controller.PhoneRoomController;
import com.ixravel.syrifen.controller.RoomMorePanelController;
import com.ixravel.syrifen.controller.SicBoController;
import com.ixravel.syrifen.events.PanelType;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.ToastHelper;
import com.ixravel.syrifen.tools.VideoViewManager;
import com.syrifen.view.BarrageLayout;
import com.syrifen.view.CircleImageView;
import com.syrifen.view.CustomGiftView;
import com.syrifen.view.MarqueeTextView;
import com.syrifen.view.PhoneLiveSicBoSimpleView;

/**
 * 演示 phoneaudiencevideo直播
 */
public class PhoneAudienceRoomActivity extends PhoneBaseRoomActivity {

	public static final String TAG = "ShowRoomActivity";
	public static final String UID_KEY = "uid";

	/**
	 * Attached to the PULLSTREAMVIDEO module in initControllers, which then loads the stream for
	 * userId.
	 */
	private PhoneRoomController pullStreamController;

	private AudienceController audienceController;

	private GiftWindowController giftController;

	private ChatController chatController;

	private RoomMorePanelController moreController;
	
	/**
	 * Listens to both LiveRoomManager and SicBoGameController; onResume shows or hides it from
	 * SicBoGameController.gameState, and onDestroy removes it from both.
	 */
	private SicBoController gameController;

	/**
	 * Read in onCreate from saved state or intent extras under UID_KEY and used for loadStream,
	 * enterRoom and reenterRoom.
	 */
	private String userId;
	
	@SuppressWarnings("deprecation")
	private void initPushNotification() {
		// Sends an intent with action roomMsg and integer extra operation set to 30 to receivers
		// registered for that action; onCreate calls it before any view is bound.
		Intent intent = new Intent();
		intent.setAction("roomMsg");
		int operation = 30;
		intent.putExtra("operation", operation);
		sendBroadcast(intent);
	}

	/**
	 * @Title: restoreUid
	 * @param savedInstanceState
	 * @return void
	 */
	private void restoreUid(Bundle savedInstanceState) {
		// A null bundle leaves userId unchanged, so a launch without extras keeps it null.
		if (savedInstanceState != null) {
			this.userId = savedInstanceState.getString(UID_KEY);
		}
	}
	
	/**
	 * @Title: bindViews
	 * @return void
	 */
	private void bindViews() {
		// surface and allFunctionView both refer to R.id.frameLayout.
		surface = (RelativeLayout) findViewById(R.id.frameLayout);
		floatLayout = (RelativeLayout) findViewById(R.id.float_view);
		// The video view is owned by the VideoViewManager singleton; it is attached to floatLayout
		// here, reattached on request 63 and detached from the same layout in onDestroy.
		VideoViewManager.getInstance().attachTo(floatLayout);
		VideoViewManager.getInstance().setLoading(true);

		audience_recycler = (RecyclerView) findViewById(R.id.iv_audiences);
		audience_anchorimg = (CircleImageView) findViewById(R.id.iv_anchorimg);
		mAnimationLayout = (AbsoluteLayout) findViewById(R.id.animation_layout);
		mBtnChat = (Button) findViewById(R.id.chat);
		mButtonClose = (Button) findViewById(R.id.close);
		mButtonMore = (Button) findViewById(R.id.more);
		mButtonShare = (Button) findViewById(R.id.share);
		mButtonGift = (Button) findViewById(R.id.gift);
		mButtonCharmStar = (Button) findViewById(R.id.charm_star);
		mTextViewFreeGift = (TextView) findViewById(R.id.tv_customgiftbtnnum);
		chat_marquee = (MarqueeTextView) findViewById(R.id.chat_marquee);
		iv_count = (TextView) findViewById(R.id.iv_count);
		iv_attention = (Button) findViewById(R.id.iv_attention);
		mChatView = findViewById(R.id.chat_layout);
		mButtonView = findViewById(R.id.btns_layout);
		mInputView = findViewById(R.id.chat_input_layout);
		et_input = (EditText) findViewById(R.id.et_input);
		no_input_view = (TextView) findViewById(R.id.no_input_view);
		btn_send_message = (Button) findViewById(R.id.btn_send_message);
		iv_horn = (ImageView) findViewById(R.id.iv_horn);
		mMsgLayout = findViewById(R.id.ryin);
		mImageViewSicBoTip = (ImageView) findViewById(R.id.iv_sicbo_tip);
		mChatListLayout = findViewById(R.id.dude_stoplist_chatview);
		// Finds the two gift views and starts their timers before the remaining lookups.
		initGiftViews();

		audience_gongxb = findViewById(R.id.iv_gongxb);
		iv_title = (RelativeLayout) findViewById(R.id.live_title);
		title = (LinearLayout) findViewById(R.id.live_title_layout);
		phoneLiveEnd = findViewById(R.id.phoneLiveEnd);
		// 结束界面
		tv_totalPersonNum = (TextView) phoneLiveEnd.findViewById(R.id.tv_totalPersonNum);
		// The end-screen views are found inside phoneLiveEnd rather than the whole window; the
		// money total is hidden here and kept in no field.
		phoneLiveEnd.findViewById(R.id.tv_totalMoneyNum).setVisibility(View.GONE);
		btn_attente = (Button) phoneLiveEnd.findViewById(R.id.btn_attente);
		btn_back = (Button) phoneLiveEnd.findViewById(R.id.btn_back);
		mSicBoSimpleView = (PhoneLiveSicBoSimpleView) findViewById(R.id.sicbo_simple_view);
		barrageLayout = (BarrageLayout) findViewById(R.id.all_barrage_view);
		mButtonRedPacket = (Button) findViewById(R.id.iv_redpacket);
		allFunctionView = findViewById(R.id.frameLayout);
		mBigGiftScrollText = (MarqueeTextView) findViewById(R.id.mb_bigGiftScrollText);
		/**********************跑车飞屏*********************************/
		mLinearLayoutDistance = (LinearLayout) findViewById(R.id.ll_distance);
		mLinearLayoutName = (LinearLayout) findViewById(R.id.ll_name);
		mTextViewDestance = (TextView) findViewById(R.id.tv_distance);
		/**********************大礼物栏*********************************/
		iv_bigreward = (LinearLayout) findViewById(R.id.iv_bigreward);
		/**********************跑车飞屏*********************************/
		iv_car = (ImageView) findViewById(R.id.iv_car);
		view_specialcar_layout = (RelativeLayout) findViewById(R.id.view_specialcar_layout);
		mTextViewSpecialCar = (TextView) findViewById(R.id.tv_specialcar);
		mCleanCloseBtn = (Button) findViewById(R.id.btn_cleanClose);
		/**********************宝箱*********************************/
		goldBox = (RelativeLayout) findViewById(R.id.iv_goldboxlayout);
		goldBoxText = (TextView) findViewById(R.id.iv_boxnum);
		goldBoxImg = (ImageView) findViewById(R.id.box_img);
		room_mian = (RelativeLayout) findViewById(R.id.room_main_layout);
		
		setupPlaceholder();
	}
	
	/**
	 * @Title: initGiftViews
	 * @return void
	 */
	@SuppressWarnings("deprecation")
	private void initGiftViews(){
		// Clearing first keeps exactly two entries on a repeated call; the list holds gift_view2
		// ahead of gift_view, and onDestroy stops the timers started below.
		mGiftViewList.clear();
		mCustomGiftView1 = (CustomGiftView) findViewById(R.id.gift_view);
		mCustomGiftView2 = (CustomGiftView) findViewById(R.id.gift_view2);
		mGiftViewList.add(mCustomGiftView2);
		mGiftViewList.add(mCustomGiftView1);
		for (CustomGiftView mCustomGiftView : mGiftViewList) {
			mCustomGiftView.startTimer();
		}
		
	}

	private void setupPlaceholder() {
	}
	
	/**
	 * @Title: initControllers
	 * @return void
	 */
	private void initControllers() {
		// Controllers get the activity before registration so they can reach bound views;
		// mButtonClose must already be bound because its listener is set at the end.
		pullStreamController = new PhoneRoomController();
		pullStreamController.setActivity(PhoneAudienceRoomActivity.this);
		audienceController = new AudienceController();
		audienceController.setActivity(PhoneAudienceRoomActivity.this);
		chatController = new ChatController();
		chatController.setActivity(PhoneAudienceRoomActivity.this);
		giftController = new GiftWindowController();
		giftController.setActivity(PhoneAudienceRoomActivity.this);
		moreController = new RoomMorePanelController();
		moreController.setActivity(PhoneAudienceRoomActivity.this);
		gameController = new SicBoController();
		gameController.setActivity(PhoneAudienceRoomActivity.this);

		LiveRoomManager.getInstance()
				.getModule(PanelType.PULLSTREAMVIDEO)
				.setController(pullStreamController);
		// loadStream for userId runs right after the pull stream controller is attached to that
		// module; enterRoom has already run in initRoomManager.
		LiveRoomManager.getInstance()
				.getModule(PanelType.PULLSTREAMVIDEO).loadStream(userId);
		LiveRoomManager.getInstance()
				.getModule(PanelType.AUDIENCE)
				.setController(audienceController);
		LiveRoomManager.getInstance()
				.getModule(PanelType.CHAT).setController(
						chatController);
		LiveRoomManager.getInstance().getModule(PanelType.GIFT)
				.setController(giftController);
		LiveRoomManager.getInstance().getModule(PanelType.MORE)
				.setController(moreController);
		// refresh runs after addListener, so if refresh notifies listeners the gift controller is
		// among them; onDestroy removes it.
		AccountManager.getInstance().addListener(giftController);
		AccountManager.getInstance().refresh();
		// The same game controller is registered twice; onDestroy removes it from LiveRoomManager
		// directly and from SicBoGameController through stopSicBoGame.
		LiveRoomManager.getInstance().addListener(gameController);
		SicBoGameController.getInstance().addListener(gameController);
		
		// The room's close button and btn_cleanClose, also bound as mCleanCloseBtn, get different
		// click listeners.
		mButtonClose.setOnClickListener(new RoomBackClickListener(PhoneAudienceRoomActivity.this));
		this.findViewById(R.id.btn_cleanClose).setOnClickListener(new RoomCloseClickListener(PhoneAudienceRoomActivity.this));
	}
	
	/**
	 * @Title: initRoomManager
	 * @return void
	 */
	private void initRoomManager() {
		// mRoomManage keeps LiveRoomManager so onActivityResult can look up its CHAT module.
		mRoomManage = LiveRoomManager.getInstance();
		LiveRoomManager.getInstance().start();
		LiveRoomManager.getInstance().enterRoom(userId);
	}

	/**
	 * Called near the end of onDestroy, after every listener registration has been removed.
	 */
	private void releaseControllers() {
		pullStreamController.releaseResouce();
		audienceController.releaseResouce();
		giftController.releaseResouce();
		chatController.releaseResouce();
		moreController.releaseResouce();
		gameController.releaseResouce();
	}

	/**
	 * The same instance must be passed to attachTo and detachView so the video view is moved in
	 * and out of this container.
	 */
	RelativeLayout floatLayout;

	/**
	 * With no play URL in VideoViewManager, whether null or empty as TextUtils.isEmpty treats
	 * both, the stream is loaded again for userId; otherwise the existing player is prepared. The
	 * room is entered in both cases.
	 */
	final void enterRoom() {

		if (TextUtils.isEmpty(VideoViewManager.getInstance().getPlayUrl())) {
			LiveRoomManager.getInstance().getModule(PanelType.PULLSTREAMVIDEO).loadStream(userId);
		} else {
			VideoViewManager.getInstance().preparePlayer();
		}
		LiveRoomManager.getInstance().enterRoom(userId);
	}

	/**
	 * @Title: stopSicBoGame
	 * @return void
	 */
	public void stopSicBoGame() {
		// Only a game in state 2, the state in which onResume shows the game panel, is moved to
		// state 3 and its room reset; the listener is removed in every state.
		if (SicBoGameController.getInstance().gameState == 2) {
			SicBoGameController.getInstance().gameState = 3;
			SicBoGameController.getInstance().resetRoom();
		}
		SicBoGameController.getInstance().removeListener(gameController);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// LOGIN_TO_ROOM (42): after a successful login all NodeJSManage handlers are removed and
		// the room is re-entered for userId; any other result code does nothing.
		switch (requestCode) {
		case LOGIN_TO_ROOM:
			if (resultCode == Activity.RESULT_OK) {
				NodeJSManage.getInstance().removeAllOn();
				LiveRoomManager.getInstance().reenterRoom(userId);
			}
			break;
		// Request 63: whatever the result code, the video view is reattached to floatLayout, and
		// the activity finishes if the chat module's kicked flag is set; the cast requires the
		// CHAT module to be a ChatModule2.
		case 63:
			VideoViewManager.getInstance().attachTo(floatLayout);
			if (((ChatModule2)mRoomManage.getModule(PanelType.CHAT)).kicked)
				finish();
			break;
		}
		// super then handles the report photo request codes 0 and 1.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// userId must be restored before initRoomManager and initControllers, which enter the room
		// and load the stream with it.
		setContentView(R.layout.activity_show_room);
		if (savedInstanceState != null) {
			restoreUid(savedInstanceState);
		} else {
			restoreUid(getIntent().getExtras());
		}
		initPushNotification();
		// 屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		bindViews();
		initRoomManager();
		initControllers();

		// Registered for call state changes here and cleared with LISTEN_NONE in onDestroy.
		TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        callStateListener = new CallStateListener(this);
        tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        
        // 注册网络状态监听广播
        networkReceiver = new NetworkChangeReceiver2(this);  
        // The connectivity receiver registered here is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();  
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");  
        registerReceiver(networkReceiver, filter);
        
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 由于不一定成功连接到wifi和移动网络，所以需要判断一下获取网络状态之前是否有可用网络
        if (connectivityManager.getActiveNetworkInfo() != null) {
        	networkType = connectivityManager.getActiveNetworkInfo().getType(); 
        	// Any connected type other than Wi‑Fi shows the network change toast; on Wi‑Fi the
        	// SSID is stored in networkInfo instead.
        	if (networkType != ConnectivityManager.TYPE_WIFI) {
            	new ToastHelper(this, getString(R.string.network_change_tip)).show();
			} else {
				networkInfo = LiveHelper.getWifiSsid(this);
			}
        }
	}
	
	ConnectivityManager connectivityManager;
	CallStateListener callStateListener;
	NetworkChangeReceiver2 networkReceiver;
	String networkInfo;
	/**
	 * Stays -2 unless onCreate finds an active network and records its type.
	 */
	int networkType = -2;
	@Override
	protected void onDestroy() {
		
		// Gift timers stop and pending requests tied to this context are cancelled before the
		// player and room manager are torn down.
		Log.e(TAG, "onDestroy:  ShowRoomActivity ");
		for (CustomGiftView mCustomGiftView : mGiftViewList) {
			mCustomGiftView.stopTimer();
		}
		// 只要请求没完成，就全部取消
		HttpUtils.getClient().cancelRequests(this, true);
        NodeJSManage.getInstance().release();
        // detachView reports whether the player should be released; when it returns false the
        // player is kept.
        boolean shouldRelease = VideoViewManager.getInstance().detachView(floatLayout);
        if (shouldRelease) 
            VideoViewManager.getInstance().releasePlayer();
        
        // LiveRoomManager stops before the game listener is removed and the SicBo game is ended.
        LiveRoomManager.getInstance().stop();
        LiveRoomManager.getInstance().removeListener(gameController);
        stopSicBoGame();
        AccountManager.getInstance().removeListener(giftController);
        // Unregisters the receiver from onCreate and stops call state updates before the
        // controllers are released.
        unregisterReceiver(networkReceiver);
        ((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        releaseControllers();
        
		// super runs last here, after all room resources are released.
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closing the gift window short-circuits the check, so one press closes at most one layer
		// and skips super; otherwise the activity finishes and super still handles the key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (giftController.hideGiftWindowIfVisible() ||
					moreController.removeOverlay())
				return false;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

 @Override
 protected void onResume() {
	 super.onResume();
   // In game state 2 the SicBo panel is shown and the face views hidden; in any other state the
   // reverse, each time the activity resumes.
   if(SicBoGameController.getInstance().gameState == 2) {
    gameController.show();
    moreController.setFaceVisibility(View.GONE);
   } else {
	   gameController.hide();
    moreController.setFaceVisibility(View.VISIBLE);
   }
 }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under UID_KEY so restoreUid can read it back when the activity is recreated.
		outState.putString(UID_KEY, userId);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no child view consumed reaches here and dismisses the chat popup before
		// default handling.
		chatController.hidePopup();
		return super.onTouchEvent(event);
	}
	
	@Override
	public void supportFinishAfterTransition() {
		super.supportFinishAfterTransition();
	}
}
