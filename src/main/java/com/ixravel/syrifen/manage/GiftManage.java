/*
 * Runs the room's gift flow: it takes the room, user and hoster from the init bundle, loads the
 * shop gift list, queues gifts that arrive as socket notifications, and sends paid and free gifts
 * over HTTP, reporting each change to listeners as a GiftEvent. Three timers (display dispatch
 * every 100 ms, combo countdown every 100 ms, free-gift countdown every second) only post message
 * codes to one Handler, so queue draining, countdowns and combo state all change on the Handler's
 * thread. init must run first to register for notifications and start dispatch; release stops all
 * timers and clears the state.
 */
package com.ixravel.syrifen.manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.FreeGiftConfigInfo;
import com.ixravel.syrifen.entity.LiveGift;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.entity.gift.GiftEvent;
import com.ixravel.syrifen.entity.gift.GiftListBean;
import com.ixravel.syrifen.entity.nodejs.Notify;
import com.ixravel.syrifen.entity.notify.Controltype;
import com.ixravel.syrifen.entity.notify.Gift;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.JsonUtils;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.type.NodeJSPublishType;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>投递了礼物listener
 * <p>监听礼物事件，判断显示什么动画
 *
 */
public class GiftManage extends IManage {

	/**
	 * Message codes posted by the three TimerTasks; DisPatchHandler switches on them.
	 */
	private static final int HANDLETYPE_DISPATCH = 1;
	private static final int HANDLETYPE_COMBOCOUNTDOWN = 2;
	private static final int HANDLETYPE_FREEGIFTCOUNTDOWN = 3;

	/**
	 * Combo window in countdown ticks: at one tick per 100 ms, 80 ticks give about 8 seconds to
	 * send again before the combo ends.
	 */
	private static final int MAXCOMBOCOUNTDOWN = 80;

	/**是否可以连送*/
	public boolean isComboStatus = false;
	/**商店礼物列表*/
	private List<GiftListBean> mShopGiftList = new ArrayList<GiftListBean>();
	/**当前免费礼物配置信息*/
	private FreeGiftConfigInfo mCurrentFreeGiftConfig;
	/**当前被选中的*/
	public LiveGift mCurrentLiveGift;
	
	/**定时器*/
	private Timer mShowGiftTimer;
	/**
	 * Each timer field is null when stopped and is created only when null, so a non-null field
	 * means that countdown is running.
	 */
	private Timer mComboCountDownTimer;
	private Timer mFreeGiftTimer;
	/**当前连送倒计时间*/
	private int mCurrentComboCountDown = 0;
	
	/**
	 * Incoming gifts waiting to be shown; a lock-free concurrent queue, so onReceiveEvent can add
	 * while the Handler polls.
	 */
	public ConcurrentLinkedQueue<Gift> mDataQueue = new ConcurrentLinkedQueue<Gift>();

	/**
	 * Gift being shown; the dispatch tick takes the next queued gift only while this is null.
	 */
	public Gift mCurrentBean = null;
	public ChatUser mCurrentUser;
	public LiveRoomInfo mCurrentRoomInfo;
	public RoomHoster mCurrentHoster;
	
	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs GiftManage, and all timer work runs there.
	 */
	private Handler mHandler = new DisPatchHandler();


	@Override
	public void onReceiveEvent(
			EventPublisher publisher,
			Object data) {
		if(data instanceof Bundle){
			Bundle bundle = (Bundle) data;
			// Init bundle: store the room context, pass the bundle on, announce BASEDATAINIT, then
			// request shop gifts, which needs the mCurrentHoster set just above.
			if(bundle.getString("type").equals("KEY_INITINFO")){
				mCurrentUser = bundle.getParcelable("KEY_USERINFO");
				mCurrentRoomInfo = bundle.getParcelable("KEY_ROOMINFO");
				mCurrentHoster = bundle.getParcelable("KEY_HOSTERINFO");
				publishEventData(bundle);
				//投递用户信息初始化完毕，礼物模块会执行
				publishEventData(new GiftEvent(GiftEvent.GiftEventType.BASEDATAINIT,null));
				requestShopGift();
			}
		}
		if(data instanceof NodeJSEvent){
			NodeJSEvent event = (NodeJSEvent) data;
			if(event.getData() instanceof Notify){
				Notify notify = (Notify) event.getData();
				// Only gift notifications are queued; the dispatch tick shows them later, in
				// arrival order.
				if(notify.getControltype() == Controltype.gift){
					Gift gift = (Gift) notify.getData();
					System.out.println("TAGFLAGReceive Gift GiftMANAGE"+gift.getName()+"Count :"+gift.getGiftCount()+"Combo :"+gift.getHitsNum());
					mDataQueue.add(gift);
				}
			}
		}
	}

	@Override
	public void init(){
		// Registers for socket notifications before starting the 100 ms dispatch tick that drains
		// the queue they fill.
		registerToNodeJs();
		startDispatchData();
	}

	@Override
	public void release(){
		// Resets the combo counters and the shown and selected gifts, then stops the timers and
		// unregisters before emptying the queue, the shop list and the listeners.
		mCurrentComBoCount = 0;
		mCurrentComboCountDown = 0;
		mCurrentBean = null;
		mCurrentLiveGift = null;
		stopFreeGiftCountDown();
		stopDispatchData();
		stopComboCountDown();
		UnRegisterFromNodeJs();
		mDataQueue.clear();
		mShopGiftList.clear();
		mListeners.clear();
	}

	private void registerToNodeJs(){
		NodeJSManage.getInstance().register(NodeJSPublishType.onNotify, this);
	}

	private void UnRegisterFromNodeJs(){
		NodeJSManage.getInstance().unRegister(NodeJSPublishType.onNotify, this);
	}

	/**请求商店礼物列表*/
	public void requestShopGift(){
		/**发起请求*/
		RequestParams params = new RequestParams();
		// The gift list is requested for the hoster's userId, so the KEY_INITINFO bundle must have
		// arrived first.
		params.put("uid", mCurrentHoster.userId);	//送礼对象的ID
		HttpUtils.getJson(NetWorkInfo.gift_config_url+"?PHPSESSID="+AppData.sessionID, params,new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					JSONObject jo = response.getJSONObject("data");
					// The list is cleared, then refilled from the data keys 1, 2, 8 and 7 in that
					// order. A missing key throws JSONException, which leaves only the entries
					// parsed before it and publishes no SHOPGIFTLIST.
					mShopGiftList.clear();
					mShopGiftList.add((GiftListBean) JsonUtils.parseBean(jo.getString("1"), GiftListBean.class));
					mShopGiftList.add((GiftListBean) JsonUtils.parseBean(jo.getString("2"), GiftListBean.class));
					mShopGiftList.add((GiftListBean) JsonUtils.parseBean(jo.getString("8"), GiftListBean.class));
					mShopGiftList.add((GiftListBean) JsonUtils.parseBean(jo.getString("7"), GiftListBean.class));
					publishEventData(new GiftEvent(GiftEvent.GiftEventType.SHOPGIFTLIST, mShopGiftList));
				} catch (JSONException e) {
					e.printStackTrace();
				}  
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
			}
			
		});
	}

	/**请求送礼
	 * @param count 送礼数量*/
	public void requestSendGift(final int count){
		// With no gift selected, no request is made, but SENDGIFT is still published, as on every
		// other path.
		if(mCurrentLiveGift==null){
			//没有选中礼物
			publishEventData(new GiftEvent(GiftEvent.GiftEventType.SENDGIFT,null));
			return;
		}
		// The hit number is updated before the request is built; hitsNum is sent only when it is
		// positive, which means only for sends of 50 or more.
		processComBoCount(count);
		String url = NetWorkInfo.room_action_url+mCurrentRoomInfo.roomId+"/gifts";
		RequestParams params = new RequestParams();
		params.put("giftId", String.valueOf(mCurrentLiveGift.id));
		params.put("giftCount", count);
		params.put("anonymous", "0");
		params.put("uid",mCurrentUser.getUserId());
		if(mCurrentComBoCount > 0){
			params.put("hitsNum", mCurrentComBoCount);
		}
		HttpUtils.getJson(url,params,new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				int jsonCode = response.optInt("code",-1);
				// Only a successful send of at least 50 refreshes the current user and opens or
				// restarts the combo window; every response still publishes SENDGIFT.
				if(jsonCode == 0 && count >= 50){
					System.out.println("TAGFLAGSEND GIFT SUCCESS"+mCurrentComBoCount);
					UserInfoManage.getInstance().requestCurrentUser();
					//送礼成功,可以连送了
					changeComboStatus(true);
				}
				publishEventData(new GiftEvent(GiftEvent.GiftEventType.SENDGIFT,null));
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				publishEventData(new GiftEvent(GiftEvent.GiftEventType.SENDGIFT,null));
			}
			
		});
	}

	/**播放连送数值*/
	private int mCurrentComBoCount = 0;
	/**
	 * Hit number rules: a send of 50 or more outside a combo starts at 1, each send inside a combo
	 * adds one, and any send under 50 resets it to 0. Example: a send of 50 gives 1, success opens
	 * the combo, a second send of 50 gives 2, and a send of 10 gives 0 and posts no hitsNum.
	 */
	public void processComBoCount(int count){
		//可以连送，并且状态为不可连送的时候
		//等于1就是把选择的礼物投递过去
		if(count >= 50 && !isComboStatus){
			mCurrentComBoCount = 1;
		}

		if(isComboStatus){
			//在连送状态，可以进行增量发送
			mCurrentComBoCount++;
		}

		if(count < 50){
			mCurrentComBoCount = 0;
		}

	}

	/**
	 * Turning combo on restarts the 80-tick countdown; turning it off zeroes the hit number and
	 * the countdown and stops the timer. COMBOSTATUSCHANGE is published in both cases.
	 */
	public void changeComboStatus(boolean flag){
		isComboStatus = flag;
		if(isComboStatus){
			//开始运作计时器
			startComboCountDown();
		}else{
			//改值，停掉定时器
			mCurrentComBoCount = 0;
			mCurrentComboCountDown = 0;
			stopComboCountDown();
		}

		publishEventData(new GiftEvent(GiftEvent.GiftEventType.COMBOSTATUSCHANGE,null));
	}

	/**开始运行计时器，每0.1秒触发一次*/
	public void startComboCountDown(){
		// Each call resets the countdown to the full window. If a timer is already running, it is
		// stopped and this method is entered once more; that call takes the null branch and
		// schedules a fresh 100 ms timer that fires at once.
		mCurrentComboCountDown = MAXCOMBOCOUNTDOWN;
		if(mComboCountDownTimer == null){
			mComboCountDownTimer = new Timer();
			mComboCountDownTimer.schedule(new CountDownTask(), 0,100);
		}else{
			stopComboCountDown();
			startComboCountDown();
		}
	}

	public void stopComboCountDown(){
		if(mComboCountDownTimer != null){
			// cancel stops future runs and purge drops cancelled tasks. The field is then nulled
			// so the start methods create a new Timer, because a cancelled Timer cannot schedule
			// again.
			mComboCountDownTimer.cancel();
			mComboCountDownTimer.purge();
			mComboCountDownTimer = null;
		}
	}

	class CountDownTask extends TimerTask{

		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts a message; the countdown itself changes
			// on the Handler's thread.
			mHandler.sendEmptyMessage(HANDLETYPE_COMBOCOUNTDOWN);
		}

	}

	public void startDispatchData(){
		// The dispatch timer starts only once; a second call while it is running does nothing.
		if(mShowGiftTimer == null){
			mShowGiftTimer = new Timer();
			mShowGiftTimer.schedule(new DisPatchTimeTask(), 0,100);
		}
	}

	public void stopDispatchData(){
		if(mShowGiftTimer != null){
			mShowGiftTimer.cancel();
			mShowGiftTimer.purge();
			mShowGiftTimer = null;
		}
	}

	/**Time task
	 */
	class DisPatchTimeTask extends TimerTask{

		@Override
		public void run() {
			// Posts a dispatch tick every 100 ms from the Timer thread.
			mHandler.sendEmptyMessage(HANDLETYPE_DISPATCH);
		}

	}

	/**接收消息的Handler*/
	class DisPatchHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){

			// The shown gift is republished with SHOWGIFT on every tick until mCurrentBean is set
			// back to null; only then is the next queued gift polled. An empty queue leaves it
			// null, and nothing is published.
			case HANDLETYPE_DISPATCH:
				//如果当前的Bean为空,先拿队列里面的bean
				if(mCurrentBean == null){
					mCurrentBean = mDataQueue.poll();
				}
				if(mCurrentBean != null){
					publishEventData(new GiftEvent(GiftEvent.GiftEventType.SHOWGIFT,mCurrentBean));
				}
				break;
			// The value is published before it is decremented. Starting from 80, listeners get 80,
			// 79 and so on down to 1, and the tick after 1 finds 0 and ends the combo, about 8
			// seconds after the last start.
			case HANDLETYPE_COMBOCOUNTDOWN:
				//倒计时减1,到0的时候LISTENER反馈，停止连送
				if(mCurrentComboCountDown <= 0){
					changeComboStatus(false);
					break;
				}
				publishEventData(new GiftEvent(GiftEvent.GiftEventType.COMBOCOUNTDOWN,mCurrentComboCountDown--));
				break;
				
			case HANDLETYPE_FREEGIFTCOUNTDOWN:
				// leftTime counts down by one each second. At 0 the timer stops and the config is
				// fetched again, and the countdown restarts if more free gifts remain.
				if(mCurrentFreeGiftConfig.getLeftTime() <= 0){
					stopFreeGiftCountDown();
					//刷新数值
					requestFreeGift();
				}else{
					mCurrentFreeGiftConfig.setLeftTime(mCurrentFreeGiftConfig.getLeftTime()-1);
				}
				break;
			}
		}

	}
	
	
	/**
	 * 请求免费礼物信息
	 */
	public void requestFreeGift(){
		// Without room info, nothing is requested. A response that lacks a data object is ignored,
		// which keeps the old config and countdown.
		if(mCurrentRoomInfo != null){
			String url = NetWorkInfo.room_action_url+mCurrentRoomInfo.roomId+"/charm"+"?PHPSESSID="+AppData.sessionID;
			RequestParams params = new RequestParams();
			HttpUtils.getJson(url, params, new JsonHttpResponseHandler(){
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					JSONObject data = response.optJSONObject("data");
					if(data == null){
						return;
					}
					// The parsed config replaces the old one before processConfig decides whether
					// to count down; after that, listeners get FREEGIFTCHANGE.
					mCurrentFreeGiftConfig = (FreeGiftConfigInfo) JsonUtils.parseBean(data.toString(), FreeGiftConfigInfo.class);
					processConfig();
					publishEventData(new GiftEvent(GiftEvent.GiftEventType.FREEGIFTCHANGE,mCurrentFreeGiftConfig));
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}
			});
		}
	}
	
	/**
	 * 提交点击事件
	 */
	public void requestSendFreeGift(){
		// Posts with empty parameters to the same charm URL that requestFreeGift reads. Code 0
		// refetches the config and publishes SENDSTAR; other codes and failures publish nothing.
		String url = NetWorkInfo.room_action_url+mCurrentRoomInfo.roomId+"/charm"+"?PHPSESSID="+AppData.sessionID;
		RequestParams params = new RequestParams();
		HttpUtils.postJson(url, params, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				int jsonCode = response.optInt("code",-1);
				if(jsonCode == 0){
					requestFreeGift();
					publishEventData(new GiftEvent(GiftEvent.GiftEventType.SENDSTAR,null));
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * 处理配置文件信息
	 */
	private void processConfig(){
		// A countdown runs only while fewer free gifts have been taken than the config allows;
		// once hasGetCount reaches count, it stops.
		if(mCurrentFreeGiftConfig.getHasGetCount() >= mCurrentFreeGiftConfig.getCount()){
			stopFreeGiftCountDown();
		}else{
			startFreeGiftCountDown();
		}
	}
	
	
	/**
	 * 开始倒计时
	 */
	private void startFreeGiftCountDown(){
		// Any running countdown is stopped first, so a refetched config restarts from its own
		// leftTime with a single one-second timer.
		stopFreeGiftCountDown();
		if(mFreeGiftTimer == null){
			mFreeGiftTimer = new Timer();
			mFreeGiftTimer.schedule(new FreeGiftCountDown(), 0, 1000);
		}
	}
	
	
	/**
	 * 停止倒计时
	 */
	private void stopFreeGiftCountDown(){
		if(mFreeGiftTimer != null){
			mFreeGiftTimer.cancel();
			mFreeGiftTimer.purge();
			mFreeGiftTimer = null;
		}
	}

	public LiveGift getmCurrentLiveGift() {
		return mCurrentLiveGift;
	}


	public void changeCurrentLiveGift(LiveGift mCurrentLiveGift) {
		// Picking a different gift during a combo ends the combo and resets the hit number to 0;
		// reselecting the same gift keeps the combo.
		if(isComboStatus && !this.mCurrentLiveGift.equals(mCurrentLiveGift)){
			changeComboStatus(false);
		}
		this.mCurrentLiveGift = mCurrentLiveGift;
		publishEventData(new GiftEvent(GiftEvent.GiftEventType.CURRENTGIFTCHANGE,this.mCurrentLiveGift));
	}
	
	class FreeGiftCountDown extends TimerTask{

		@Override
		public void run() {
			// Posts a free-gift tick every second.
			mHandler.sendEmptyMessage(HANDLETYPE_FREEGIFTCOUNTDOWN);
		}
		
	}
}
