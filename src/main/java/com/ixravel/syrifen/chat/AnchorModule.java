/*
 * Holds the anchor's side of a live room. When ChatManager's init bundle arrives, it stores the
 * user, room and hoster records, seeds the fan and charm experience values, and fetches the
 * function list and the main function over HTTP. Later socket notifies update those values or
 * raise a dice tip. Each request adds LiveRoomState.streamName as the session parameter and hands
 * its reply to a handler class, which writes back into this module's fields and dispatches a
 * string or object to listeners. start must run before any reply that is parsed with gson, and
 * stop cancels the timer, location updates and listeners.
 */
package com.ixravel.syrifen.chat;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.BangUser;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.Function;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.entity.nodejs.Notify;
import com.ixravel.syrifen.entity.notify.Follow;
import com.ixravel.syrifen.entity.notify.OnlineGift;
import com.ixravel.syrifen.event.EventSource;
import com.ixravel.syrifen.events.SocketEvent;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DeviceCapabilities;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.TimeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AnchorModule extends ChatModule {

	public LiveRoomInfo liveRoomInfo;
	public RoomHoster roomHoster;
	public String statusText;
	public String lastTip;
	public String lastMessage;
	public String lastNotice;
	public String lastEvent;
	public String lastUserName;
	public int diceCount;
	public int followCount;
	public int sessionCount;
	public String rankTypeText;
	public Timer timer;
	/**
	 * Set by FunctionsResponseHandler when the function-list request succeeds, so getFunctions
	 * returns null until that first reply arrives.
	 */
	List<Function> functions;
	/**
	 * Created in start rather than at declaration, so BangRankHandler's parsing depends on start
	 * having run first.
	 */
	Gson gson;

	private LocationManager locationManager;
	private String provider;
	/**
	 * Replaced with a new empty list on each loadBangRank call and then with the parsed list on a
	 * code 0 reply, so readers in between see an empty list.
	 */
	public ArrayList<BangUser> bangUsers = new ArrayList<BangUser>();
	public int sequence = 0;

	/**
	 * The same listener instance is registered in startLocationUpdates and removed in stop, which
	 * is how removeUpdates finds it.
	 */
	public LocationListener locationListener = new AnchorLocationListener(this);

	@Override
	public void start() {
		statusText = "未知";
		// gson is built before notifies are registered and before any request can be sent.
		gson = new Gson();
		registerNotify();
		startTimer();
	}

	@Override
	public void stop() {
		unregisterNotify();
		// locationManager is only assigned when startLocationUpdates found the network provider
		// enabled, hence the null check.
		if (locationManager != null)
			locationManager.removeUpdates(locationListener);
		if (timer != null) {
			timer.cancel();
			// cancel stops further runs of the task; purge then drops the cancelled task from the
			// timer's queue.
			timer.purge();
		}
		// Clearing listeners last means a controller added through setController must be added
		// again after a new start.
		listeners.clear();
	}

	private void registerNotify() {
		NodeJSManage.getInstance().register(SocketEvent.onNotify, this);
	}

	private void unregisterNotify() {
		NodeJSManage.getInstance().unRegister(SocketEvent.onNotify, this);
	}

	public void loadAnchorInfo() {

		HttpUtils.postJson(ApiUrls.ANCHOR_INFO_URL + "?PHPSESSID="
				+ LiveRoomState.streamName, null, new AnchorInfoResponseHandler(this));
	}

	/**
	 * Posts to the same endpoint as loadFunctionList, but its handler only dispatches the first
	 * entry marked as the main function and does not store the list.
	 */
	private void loadMainFunction() {
		RequestParams params = new RequestParams();

		HttpUtils.postWithCallback(ApiUrls.FUNCTION_URL + "?PHPSESSID="
				+ LiveRoomState.streamName, params, new MainFunctionHandler(this));
	}

	public void loadFunctionList() {

		RequestParams params = new RequestParams();
		HttpUtils.postWithCallback(ApiUrls.FUNCTION_URL + "?PHPSESSID="
				+ LiveRoomState.streamName, params, new FunctionsResponseHandler(
						this));
	}

	public void loadRoomSettings() {
		HttpUtils.getJson(ApiUrls.ROOM_SETTINGS_URL + "?PHPSESSID="
				+ LiveRoomState.streamName, null, new RoomSettingsResponseHandler(this));
	}

	public void loadRoomStatus() {
		HttpUtils.postJson(ApiUrls.ROOM_STATUS_URL + "?PHPSESSID="
				+ LiveRoomState.streamName, null, new RoomStatusResponseHandler(this));
	}

	private int fansExp;

	public void setFansExp(int exp) {
		this.fansExp = exp;
	}

	private int charmExp;

	public void setCharmExp(int exp) {
		this.charmExp = exp;
	}

	public void startTimer() {
		timer = new Timer();
		// Delay 0 and period 100 ms, so the task runs at once and then about ten times a second
		// until stop cancels it.
		timer.schedule(new AnchorTimerTask(this), 0, 100);
	}

	public List<Function> getFunctions() {
		return functions;
	}

	private long timeMillis;

	public void setPublicTimeMillis(long time) {
		this.timeMillis = time;
	}

	public long getPublicTime() {
		// Parses liveRoomInfo.publicTime again on each call, so the init bundle must already have
		// set liveRoomInfo.
		return TimeFormatter.parseTime(liveRoomInfo.publicTime);
	}

	public void refreshExpInfo() {// 更新信息
		// parseInt throws NumberFormatException on a null or non-numeric string, which would abort
		// the init handling before the function requests are sent.
		setFansExp(Integer.parseInt(roomHoster.fansExp));// 粉丝经验条
		setCharmExp(Integer.parseInt(roomHoster.charmExp));// 魅力经验条
		setPublicTimeMillis(TimeFormatter.parseTime(liveRoomInfo.publicTime));
	}

	public int getFansExp() {
		return fansExp;
	}

	public int getCharmExp() {
		return charmExp;
	}

	Handler handler = new AnchorHandler(this);

	@Override
	public void onReceiveEvent(EventSource source, Object data) {
		if (data instanceof Bundle) {
			Bundle mb = (Bundle) data;
			// ChatManager.sendInitInfo always sets type, but a bundle without it would make equals
			// throw NullPointerException.
			if (mb.getString("type").equals("KEY_INITINFO")) {
				chatUser = mb.getParcelable("KEY_USERINFO");
				liveRoomInfo = mb.getParcelable("KEY_ROOMINFO");
				roomHoster = mb.getParcelable("KEY_HOSTERINFO");
				// The bundle is forwarded before refreshExpInfo, so listeners that read getFansExp
				// during this dispatch still see the earlier values.
				dispatch(mb);
				refreshExpInfo();// 更新信息
				
				loadFunctionList();
				loadMainFunction();
				// ENTEROOMOK goes out as soon as both requests are sent, not after their replies
				// arrive.
				dispatch("ENTEROOMOK");
			}
		}

		if (data instanceof NodeJSEvent) {
			NodeJSEvent event = (NodeJSEvent) data;

			if (event.getData() instanceof Notify) {
				Notify notify = (Notify) event.getData();
				// Only follow, onlineGift and diceGameStart are acted on; any other control type
				// reaches default and is ignored.
				switch (notify.getControltype()) {
				case follow:
					// The notify's count replaces the stored value outright; for example,
					// fansCount "120" makes getFansExp return 120.
					setFansExp(Integer.parseInt(((Follow) notify.getData())
							.getFansCount()));// 粉丝经验条
					break;
				case onlineGift:
					setCharmExp(Integer.parseInt(((OnlineGift) notify.getData())
							.getCount()));// 魅力经验条
					break;
				case diceGameStart:

					System.out.println("ReceiveEventMoreManage");
					dispatch("SHOWSICBOTIP");
					break;
				default:
					break;
				}
			}
		}
	}

	public void startLocationUpdates(Context context) {
		if (DeviceCapabilities.isNetworkProviderEnabled(context)) {
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			provider = "network";

			// Updates come at least 30*60*1000 = 1,800,000 ms (30 minutes) apart and only after at
			// least 1000 metres of movement.
			locationManager.requestLocationUpdates(provider, 30 * 60 * 1000, 1000,
					locationListener);
		}
	}

	public void uploadLocation(Location location) {
		String url = ApiUrls.LOCATION_URL + "?PHPSESSID="
				+ LiveRoomState.streamName;
		RequestParams params = new RequestParams();

		params.put("longitude", location.getLongitude());// 主播经度
		params.put("latitude", location.getLatitude());// 主播纬度
		// roomHoster must be set by the init bundle before a location fix arrives, because its
		// userId is sent with the fix.
		params.put("anchorUid", roomHoster.userId);// 主播uid
		HttpUtils.postJson(url, params, new LocationUploadResponseHandler(this));
	}

	public ChatUser chatUser;

	/**
	 * A share of the room completed: asks for the share reward.
	 */
	public void onShareCompleted() {
		HttpUtils.getJson(ApiUrls.shareRewardUrl + "?PHPSESSID=" + LiveRoomState.streamName, null,
				new ShareRewardHandler(this));
	}

	/**
	 * topNum picks the event sent on success: "10" gives ADDBANGHEAD, and any other value gives
	 * ADDALLBANG.
	 */
	public void loadBangRank(String rankType, final String topNum) {
		bangUsers = new ArrayList<BangUser>();

		RequestParams params = new RequestParams();
		params.put("rankType", rankType);
		params.put("topNum", topNum);
		// The room id goes into the path, so liveRoomInfo must already be set.
		HttpUtils.getJson(ApiUrls.ROOM_URL + liveRoomInfo.roomId + "/rank?PHPSESSID="
				+ LiveRoomState.streamName, params, new BangRankHandler(this,
				topNum));
	}
}
