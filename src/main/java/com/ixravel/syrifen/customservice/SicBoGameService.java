/*
 * Keeps the client-side state of one sic bo room as a process-wide singleton and turns server
 * pushes and HTTP replies into SicBoEvent notifications for subscribers. Push handlers
 * (onBeginBet, onPlayerBet, onGameComplete, onPlayerBeBanker, onPlayerNotBeBanker) act only after
 * enterRoom has selected a room and requestSicBoGameInfo has loaded the game info. Three
 * java.util.Timer countdowns run on timer threads, but each tick is posted to a Handler, so
 * counters change and events go out on that Handler's thread. A round runs: a banker is taken, a
 * 5-second rob countdown, the start stage, betting with a 16-second open countdown, the dice
 * result, then a 3-second delay before the next start. leaveRoom stops the timers and clears
 * per-room state, and entering a different room calls it first.
 */
package com.ixravel.syrifen.customservice;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.BankerInfo;
import com.ixravel.syrifen.entity.SicBoEvent;
import com.ixravel.syrifen.entity.SicBoGameInfo;
import com.ixravel.syrifen.entity.SicBoGameResult;
import com.ixravel.syrifen.entity.SicBoPlayerBetInfo;
import com.ixravel.syrifen.entity.SicBoPlayerResult;
import com.ixravel.syrifen.entity.SicBoStakeRes;
import com.ixravel.syrifen.entity.StackInfo;
import com.ixravel.syrifen.interfaces.EventPublisherSync;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetWorkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribers receive SicBoEvent objects through publishEventData from the base class; many events
 * carry null, so listeners read the public fields below instead.
 */
public class SicBoGameService extends EventPublisherSync {
	public static final String TAG = "SicBoGameService_TAG";
	private Gson gson;
	private static SicBoGameService mInstance;
	/**
	 * Holds one of the three CURRENT_GAMESTATUS constants; the shown handlers only test whether it
	 * equals CURRENT_GAMESTATUS_NOGAME.
	 */
	public int mCurrentGameStatus;
	/**
	 * Round count taken from the "times" field of the begin-bet push; -1 until the first one
	 * arrives.
	 */
	public int mCurrentGameNum;
	/**
	 * Refreshed only by requestCurrentUserGold, which then publishes CMD_CURRENTPLAYER_GOLD_CHANGE
	 * with no payload.
	 */
	public long mCurrentPlayerGold;

	public SicBoGameResult mLastGameResult;
	private String mCurrentRoomId;

	private SicBoGameInfo mSicBoGameInfo;
	private boolean isGameInfoInited;
	private boolean isAutoStart;
	public static final int CURRENT_GAMESTATUS_FULL = 1;
	public static final int CURRENT_GAMESTATUS_SIMPLE = 2;
	public static final int CURRENT_GAMESTATUS_NOGAME = 3;
	/**
	 * Sum of the current user's own bets in this round, built from onPlayerBet pushes and reset to
	 * 0 in onBeginBet.
	 */
	public long personalSumGold;

	private Handler mHandler;
	private Runnable delayerStartCountDown;
	private Runnable bankerErrorDelayerProccess;
	private Runnable bankerDelayerStartGame;

	/**
	 * Each timer is non-null only while its countdown runs; the start methods use that to avoid
	 * running a second timer of the same kind.
	 */
	private Timer startTimer;
	private Timer robTimer;
	private Timer openTimer;
	/**
	 * Message "what" codes that the timer tasks send to TimerHandler to choose which counter to
	 * decrement.
	 */
	private static final int START_COUNTDOWN = 1;
	private static final int OPEN_COUNTDOWN = 2;
	private static final int ROB_COUNTDOWN = 3;

	/**
	 * Remaining ticks of each countdown, read by listeners when the matching countdown event
	 * arrives; each is -1 until its countdown first starts.
	 */
	public int bankerStartCountDown;
	public int bankerOpenCountDown;
	public int bankerRobCountDown;

	public List<SicBoPlayerResult> fakeResult;

	private SicBoGameService() {
		this.gson = new Gson();
		this.mCurrentRoomId = "";
		// The no-argument Handler binds to the Looper of the thread that first calls getInstance,
		// so all timer ticks are handled on that thread.
		this.mHandler = new TimerHandler();
		this.fakeResult = new ArrayList<SicBoPlayerResult>();
		this.mSicBoGameInfo = new SicBoGameInfo();
		this.mCurrentGameNum = -1;
		this.mCurrentGameStatus = CURRENT_GAMESTATUS_NOGAME;
		this.bankerStartCountDown = -1;
		this.bankerOpenCountDown = -1;
		this.bankerRobCountDown = -1;
		this.personalSumGold = 0;
		this.isGameInfoInited = false;
		this.mCurrentPlayerGold = 0;

		this.isAutoStart = false;

		this.delayerStartCountDown = new Runnable() {
			@Override
			public void run() {
				startCountDown();
			}
		};

		// Runs 5 seconds after stopOpenCountDown; it toasts only if no open countdown has been
		// restarted by then and the game status is still 1, i.e. the round did not complete.
		this.bankerErrorDelayerProccess = new Runnable() {
			@Override
			public void run() {
				if (openTimer == null
						&& mSicBoGameInfo.getStatus() == 1) {
					publishEventData(new SicBoEvent(
							SicBoEvent.SicBoEventType.CMD_TOAST_MSG,
							"庄家网络异常，押注时间延长"));
				}
			}
		};

		this.bankerDelayerStartGame = new Runnable() {
			@Override
			public void run() {
				requestBankerStartGame();
			}
		};
	}

	/**
	 * Creates the instance lazily; the lock keeps two threads that call first at the same moment
	 * from building two instances.
	 */
	public static SicBoGameService getInstance() {
		if (mInstance == null) {
			synchronized (SicBoGameService.class) {
				if (mInstance == null)
					mInstance = new SicBoGameService();
			}
		}
		return mInstance;
	}

	/**
	 * Wraps the type and payload into a SicBoEvent and publishes it to current subscribers.
	 */
	public void sendEvent(SicBoEvent.SicBoEventType eventType, Object data) {
		SicBoEvent event = new SicBoEvent(eventType, data);
		this.publishEventData(event);
	}

	/**
	 * 进入游戏房间后，房间消息的初次初始化
	 * 
	 * @param roomId
	 *            房间id
	 */
	public void enterRoom(String roomId) {
		// Must run before the room id is stored: it compares the new id with the old one and
		// clears the old room's state if they differ.
		checkNotSameRoom(roomId);
		this.mCurrentRoomId = roomId;
		// leaveRoom resets isGameInfoInited, so re-entering the same room republishes the cached
		// info, while a different room always triggers a new fetch.
		if (!isGameInfoInited)
			requestSicBoGameInfo();
		else
			publishEventData(new SicBoEvent(
					SicBoEvent.SicBoEventType.CMD_LOADGAMEINFO, mSicBoGameInfo));
	}

	/**
	 * Empty or null ids are ignored. The status is set to NOGAME just so that leaveRoom's guard
	 * passes, then set to FULL for the new room. For example, after a previous leave the stored id
	 * is null, so any non-empty id counts as a different room.
	 */
	private void checkNotSameRoom(String roomId) {
		if (roomId != null && !roomId.isEmpty()
				&& (!roomId.equals(mCurrentRoomId))) {
			mCurrentGameStatus = CURRENT_GAMESTATUS_NOGAME;
			leaveRoom();
			mCurrentGameStatus = CURRENT_GAMESTATUS_FULL;
		}
	}

	/**
	 * 离开游戏房间，一些数据置空
	 */
	public void leaveRoom() {
		// Only acts when the status is NOGAME, so callers must set that status first, as
		// checkNotSameRoom does.
		if (mCurrentGameStatus == CURRENT_GAMESTATUS_NOGAME) {
			mCurrentGameStatus = CURRENT_GAMESTATUS_NOGAME;
			// Status 0 is the stage outside betting (onGameComplete sets 0, onBeginBet sets 1); a
			// banker who leaves then asks the server to step down.
			if (mCurrentRoomId != null && !mCurrentRoomId.isEmpty()
					&& isBanker(AppData.uid)
					&& mSicBoGameInfo.getStatus() == 0) { // 押注前如果自己是庄家
															// 通知离开
				requestNoToBeBanker();
			}
			this.mCurrentRoomId = null;
			this.mCurrentPlayerGold = 0;
			this.mLastGameResult = null;
			this.isGameInfoInited = false;
			this.isAutoStart = false;
			this.mHandler.removeCallbacks(delayerStartCountDown);
			this.mHandler.removeCallbacks(bankerDelayerStartGame);
			this.stopCountDown();
			this.stopRobCountDown();
			this.mHandler.removeMessages(ROB_COUNTDOWN);
			// stopOpenCountDown posts bankerErrorDelayerProccess, so the removal of that callback
			// must come after it or the toast would still fire after leaving.
			this.stopOpenCountDown();
			this.mHandler.removeCallbacks(bankerErrorDelayerProccess);
		}
	}

	/**
	 * uid must not be null, since equals is called on it; a missing declarer info returns false.
	 */
	public boolean isBanker(String uid) {
		return mSicBoGameInfo != null
				&& mSicBoGameInfo.getDeclarerInfo() != null
				&& uid.equals(mSicBoGameInfo.getDeclarerInfo().getUid());
	}

	/**
	 * Adds the bet to every stake entry of the same type and to the room total. Example: a 50 bet
	 * of type 1 on an entry holding 200 makes it 250, and the total rises by 50 as well.
	 */
	public void notifySicBoGameInfo(SicBoPlayerBetInfo data) {
		for (StackInfo info : mSicBoGameInfo.getStakeList()) {
			if (info.getType() == data.getType()) {
				info.setCashSum(info.getCashSum() + data.getCash());
			}
		}
		mSicBoGameInfo.setCashSum(mSicBoGameInfo.getCashSum() + data.getCash());
	}

	/**
	 * Stores the new status in the game info before publishing, so listeners that read getGameInfo
	 * see the same value as the event.
	 */
	public void gameStatusChange(int status) {
		mSicBoGameInfo.setStatus(status);
		SicBoEvent event = new SicBoEvent(
				SicBoEvent.SicBoEventType.CMD_GAMESTATUS_CHANG,
				mSicBoGameInfo.getStatus());
		this.publishEventData(event);
	}

	/**
	 * True only when a declarer exists with a non-empty uid; onPlayerNotBeBanker replaces it with
	 * a fresh BankerInfo, which this treats as no banker if its uid is null or empty.
	 */
	public boolean isBankerExist() {
		return (mSicBoGameInfo.getDeclarerInfo() != null
				&& mSicBoGameInfo.getDeclarerInfo().getUid() != null && !mSicBoGameInfo
				.getDeclarerInfo().getUid().isEmpty());
	}

	/**
	 * Reached when the rob countdown ends; only the banker runs the 16-second start countdown, but
	 * every client gets CMD_STARTBET.
	 */
	public void enterStartStage() {
		if (isBanker(AppData.uid)) {
			startCountDown();
		}
		this.publishEventData(new SicBoEvent(
				SicBoEvent.SicBoEventType.CMD_STARTBET, null));
	}

	public void onUserKick() {
		if (this.mCurrentGameStatus != CURRENT_GAMESTATUS_NOGAME
				&& this.isGameInfoInited) {
			publishEventData(new SicBoEvent(
					SicBoEvent.SicBoEventType.CMD_USERKICK, null));
		}
	}

	/**
	 * The banker record sits under data.userdata. Gold is refreshed if the current user is the new
	 * banker or the one being replaced, because the banker's stake changes their balance.
	 */
	public void onPlayerBeBanker(JSONObject data) {
		if (mCurrentGameStatus != CURRENT_GAMESTATUS_NOGAME && isGameInfoInited) {
			BankerInfo bankerInfo = gson.fromJson(
					getObjectFromJson(getObjectFromJson(data, "data"),
							"userdata").toString(), BankerInfo.class);
			System.out.println(TAG + data.toString());
			mSicBoGameInfo.setDeclarerInfo(bankerInfo);
			if (bankerInfo.getUid().equals(AppData.uid)) {
				requestCurrentUserGold();
			}
			if (bankerInfo.getLastDeclarerUid() != null
					&& bankerInfo.getLastDeclarerUid().equals(AppData.uid)) {
				requestCurrentUserGold();
			}
			// Restarts the 5-second rob countdown from the beginning even if one is running, so
			// each new banker gets the full window before enterStartStage.
			startRobCountDown();
			if (bankerInfo.getLastDeclarerUid() != null) {
				publishEventData(new SicBoEvent(
						SicBoEvent.SicBoEventType.CMD_TOAST_MSG,
						bankerInfo.getNickName() + "替代了"
								+ bankerInfo.getLastNickName() + "成为了庄家"));
			} else {
				publishEventData(new SicBoEvent(
						SicBoEvent.SicBoEventType.CMD_TOAST_MSG, bankerInfo
								.getNickName() + "已上庄"));
			}
			publishEventData(new SicBoEvent(
					SicBoEvent.SicBoEventType.CMD_PLAYBEBANKER, bankerInfo));
		}
	}

	/**
	 * data is not read, which lets onGameComplete call this with null.
	 */
	public void onPlayerNotBeBanker(JSONObject data) {
		if (mCurrentGameStatus != CURRENT_GAMESTATUS_NOGAME && isGameInfoInited
				&& mSicBoGameInfo != null
				&& mSicBoGameInfo.getDeclarerInfo() != null) {
			if (!isBanker(AppData.uid)) {
				// Rounds of 10 or more get no "stepped down" toast here; when the change comes
				// from onGameComplete, that method has already shown its own toast for that case.
				if (mCurrentGameNum < 10) {
					publishEventData(new SicBoEvent(
							SicBoEvent.SicBoEventType.CMD_TOAST_MSG,
							mSicBoGameInfo.getDeclarerInfo().getNickName()
									+ "已下庄"));
				}
			} else {
				requestCurrentUserGold();
			}
			// Replaced with an empty record rather than null, so later getDeclarerInfo() calls
			// return an object.
			mSicBoGameInfo.setDeclarerInfo(new BankerInfo());
			SicBoEvent event = new SicBoEvent(
					SicBoEvent.SicBoEventType.CMD_PLAYERNOTBEBANKER, null);
			this.publishEventData(event);
		}
	}

	public void onBeginBet(JSONObject data) {
		if (mCurrentGameStatus != CURRENT_GAMESTATUS_NOGAME && isGameInfoInited) {
			System.out.println(TAG + data.toString());
			// Order matters here: the start countdown is stopped, totals and the last result are
			// cleared, and the status is set to 1 before CMD_BEGINBET goes out and the open
			// countdown starts.
			mCurrentGameNum = data.optJSONObject("data").optInt("times");
			this.stopCountDown();
			mSicBoGameInfo.resetGold();
			this.mLastGameResult = null;
			this.gameStatusChange(1);
			personalSumGold = 0;
			SicBoEvent event = new SicBoEvent(
					SicBoEvent.SicBoEventType.CMD_BEGINBET, null);
			this.publishEventData(event);
			this.openCountDown();
		}
	}

	public void onPlayerBet(JSONObject data) {
		if (mCurrentGameStatus != CURRENT_GAMESTATUS_NOGAME && isGameInfoInited) {
			// The bet fields are read from the nested data object.
			data = getObjectFromJson(data, "data");
			SicBoPlayerBetInfo info = gson.fromJson(data.toString(),
					SicBoPlayerBetInfo.class);
			// Only the banker gets a chat line for every bet; other players see just
			// CMD_PLAYERBETED.
			if (isBanker(AppData.uid)) { // 我是庄家时才显示
				publishBroadCastWhenPlayerBet(info);
			}

			if (info.getUid().equals(AppData.uid)) {
				personalSumGold += info.getCash();
			}
			this.notifySicBoGameInfo(info);
			SicBoEvent event = new SicBoEvent(
					SicBoEvent.SicBoEventType.CMD_PLAYERBETED, info);
			this.publishEventData(event);
		}
	}

	public void onGameComplete(JSONObject data) {
		if (mCurrentGameStatus != CURRENT_GAMESTATUS_NOGAME && isGameInfoInited) {
			data = getObjectFromJson(data, "data");
			SicBoGameResult result = gson.fromJson(data.toString(),
					SicBoGameResult.class);
			// The payout changes balances, so gold is fetched again; the status goes back to 0
			// before any result events.
			requestCurrentUserGold();
			this.gameStatusChange(0);
			// A result without a stake list gets an empty one, so the loops and banker summary
			// below can read it.
			if (result.getStakeResList() == null)
				result.buildEmptyStakeRes();
			if (isBanker(AppData.uid)) {
				publishBroadCastGameResultForBanker(result);
			} else {
				// A player only gets a chat summary when their uid appears in the stake list, that
				// is, when they bet this round.
				for (SicBoPlayerResult selfdata : result.getStakeResList()
						.getList()) {
					if (selfdata.getUid().equals(AppData.uid)) {
						publishBroadCastGameResultForPlayer(
								result.getPoints(), selfdata);
					}
				}
			}

			mLastGameResult = result;
			// If the result's declarer is still the known banker, only the banker's cash is
			// updated; otherwise the banker is treated as stepped down. A cashEnough of 0 adds a
			// toast: rounds of 10 or more report the streak, fewer report the cash limit.
			if (this.mSicBoGameInfo.getDeclarerInfo() != null
					&& this.mSicBoGameInfo.getDeclarerInfo().getUid() != null
					&& this.mSicBoGameInfo.getDeclarerInfo().getUid()
							.equals(result.getDeclarer())) {
				this.mSicBoGameInfo.getDeclarerInfo().setCash(
						mLastGameResult.getRemainCash());
				this.publishEventData(new SicBoEvent(
						SicBoEvent.SicBoEventType.CMD_UPDATA_BANKERCASH, null));
			} else {
				if (result.getCashEnough() == 0) {
					if (mCurrentGameNum >= 10) {
						publishEventData(new SicBoEvent(
								SicBoEvent.SicBoEventType.CMD_TOAST_MSG, "连庄"
										+ mCurrentGameNum + "局,自动下庄"));
					} else {
						publishEventData(new SicBoEvent(
								SicBoEvent.SicBoEventType.CMD_TOAST_MSG,
								"庄上聊币数量不足" + result.getCashLimit() + ",自动下庄"));
					}
				}
				this.onPlayerNotBeBanker(null);
			}
			SicBoEvent event = new SicBoEvent(
					SicBoEvent.SicBoEventType.CMD_OPENDICE, result);
			this.publishEventData(event);
			// Runs after the possible step-down above, so a banker who was just removed schedules
			// nothing. Auto-start asks the server to start after 3 seconds; otherwise the start
			// countdown begins after 3 seconds.
			if (isBanker(AppData.uid)) {
				if (isAutoStart)
					mHandler.postDelayed(bankerDelayerStartGame, 3000);
				else
					mHandler.postDelayed(delayerStartCountDown, 3000);
			}
		}
	}

	/**
	 * Builds one chat line from the dice, the room total of bets, and the banker's income,
	 * outgoings and net. A negative net prints "亏损" with its absolute value, e.g. -300 shows as
	 * 300.
	 */
	private void publishBroadCastGameResultForBanker(SicBoGameResult result) {
		StringBuilder builder = new StringBuilder();
		builder.append("骰宝游戏：骰子结果为" + this.getDicesResult(result.getPoints()));
		builder.append("，本轮用户共押注" + mSicBoGameInfo.getCashSum() + "聊币");
		builder.append("，庄家共计入账"
				+ result.getStakeResList().getDeclarerInfo().getInCash()
				+ "聊币，支出"
				+ result.getStakeResList().getDeclarerInfo().getOutCash()
				+ "聊币");
		if (result.getStakeResList().getDeclarerInfo().getCash() >= 0) {
			builder.append("，共盈利了");
		} else {
			builder.append("，共亏损了");
		}
		builder.append(Math.abs(result.getStakeResList().getDeclarerInfo()
				.getCash()));
		builder.append("聊币。");
		publishEventData(new SicBoEvent(
				SicBoEvent.SicBoEventType.CMD_CHATNOTIFY_BROADCAST, builder
						.toString()));
	}

	/**
	 * ints are the dice points; the line reports the player's total stake and their final cash for
	 * the round.
	 */
	private void publishBroadCastGameResultForPlayer(int[] ints,
			SicBoPlayerResult result) {
		String r = getDicesResult(ints);
		long s = result.getStakeCash();
		long c = result.getCash();
		publishEventData(new SicBoEvent(
				SicBoEvent.SicBoEventType.CMD_CHATNOTIFY_BROADCAST,
				"骰宝游戏：骰子结果为：" + r + "。您本轮游戏共押注了" + s + "聊币，最终获得" + c
						+ "聊币。"));
	}

	/**
	 * Joins the point names with "、" inside brackets: points {1, 3, 6} give "[一、三、六]". Points
	 * outside 1 to 6 add nothing between the separators.
	 */
	private String getDicesResult(int[] ints) {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		for (int i = 0; i < ints.length; i++) {
			builder.append(pointToHanzi(ints[i]));
			if (i < ints.length - 1) {
				builder.append("、");
			}
		}
		builder.append("]");
		return builder.toString();
	}

	/**
	 * typeToHanzi turns the bet type into a bracketed label; unknown types add nothing to the
	 * line.
	 */
	private void publishBroadCastWhenPlayerBet(SicBoPlayerBetInfo info) {
		String nicknameString = info.getNickName();
		long cashString = info.getCash();
		String typeString = typeToHanzi(info.getType());
		publishEventData(new SicBoEvent(
				SicBoEvent.SicBoEventType.CMD_CHATNOTIFY_BROADCAST, "骰宝游戏："
						+ "【" + nicknameString + "】" + "押注了" + " "
						+ cashString + "聊币" + typeString));
	}

	/**
	 * Unlike setAutoStart, also publishes the new value so the UI can update.
	 */
	public void changeAutoStartStatus(boolean isAutoStart) {
		this.isAutoStart = isAutoStart;
		publishEventData(new SicBoEvent(
				SicBoEvent.SicBoEventType.CMD_AUTOSTARTCHANGE, isAutoStart));
	}

	/**
	 * Builds the URL from the user id and session id; any reply whose code is not 0, or that has
	 * no usable JSON, leaves the gold unchanged.
	 */
	public void requestCurrentUserGold() {
		String url = NetWorkInfo.user_info_url + AppData.uid + "?PHPSESSID="
				+ AppData.sessionID;
		HttpUtils.getJson(url, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					if (code == 0) {
						JSONObject data = response.getJSONObject("data");
						mCurrentPlayerGold = data.getLong("cash");
						publishEventData(new SicBoEvent(
								SicBoEvent.SicBoEventType.CMD_CURRENTPLAYER_GOLD_CHANGE,
								null));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Also refreshes gold. A successful reply replaces the whole game info object, so objects
	 * obtained earlier from getGameInfo stop reflecting later updates.
	 */
	public void requestSicBoGameInfo() {
		RequestParams params = new RequestParams();
		params.add("roomId", mCurrentRoomId);
		requestCurrentUserGold();
		HttpUtils.getJson(NetWorkInfo.GET_SICBOGAMEINFO_URL + "?PHPSESSID="
				+ AppData.sessionID, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// isGameInfoInited is set only here, so push handlers stay ignored until this
				// request succeeds.
				if (isSuccess(response)) {
					isGameInfoInited = true;
					mSicBoGameInfo = gson.fromJson(getObjectFromJson(response,
							"data").toString(), SicBoGameInfo.class);
					publishEventData(new SicBoEvent(
							SicBoEvent.SicBoEventType.CMD_LOADGAMEINFO,
							mSicBoGameInfo));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * The fetched stake list is attached to mLastGameResult only if a result is held, but it is
	 * published either way.
	 */
	public void requestLastGameResult() {
		RequestParams params = new RequestParams();
		params.add("roomId", mCurrentRoomId);
		HttpUtils.getJson(NetWorkInfo.GET_LASTGAMERESUK_URL + "?PHPSESSID="
				+ AppData.sessionID, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (isSuccess(response)) {
					SicBoStakeRes mLastResult = gson.fromJson(
							getObjectFromJson(response, "data").toString(),
							SicBoStakeRes.class);
					if (mLastGameResult != null)
						mLastGameResult.setStakeResList(mLastResult);
					publishEventData(new SicBoEvent(
							SicBoEvent.SicBoEventType.CMD_SHOWLASTRESULT,
							mLastResult));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * The server answers the request itself; the banker change itself arrives later through
	 * onPlayerBeBanker. Failures show the server's "info" text, or an empty string if there is
	 * none.
	 */
	public void requestBeBanker(long cash) {
		RequestParams params = new RequestParams();
		params.add("cash", String.valueOf(cash));
		params.add("roomId", mCurrentRoomId);
		HttpUtils.postJson(NetWorkInfo.POST_BEBANKER_URL + "?PHPSESSID="
				+ AppData.sessionID, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (!isSuccess(response)) {
					publishEventData(new SicBoEvent(
							SicBoEvent.SicBoEventType.CMD_TOAST_MSG, response
									.optString("info", "")));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	public void requestNoToBeBanker() {
		RequestParams params = new RequestParams();
		params.add("roomId", mCurrentRoomId);
		HttpUtils.postJson(NetWorkInfo.POST_NOTBEBANKER_URL
				+ "?PHPSESSID=" + AppData.sessionID, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}

	public void requestBankerStartGame() {
		RequestParams params = new RequestParams();
		params.add("roomId", mCurrentRoomId);
		HttpUtils.postJson(NetWorkInfo.POST_BANKERSTARTGAME_URL
				+ "?PHPSESSID=" + AppData.sessionID, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}

	/**
	 * A successful bet only refreshes gold; the room totals and personalSumGold change when the
	 * matching onPlayerBet push comes back.
	 */
	public void requestPlayerBet(int type, long cash) {
		RequestParams params = new RequestParams();
		params.add("roomId", mCurrentRoomId);
		params.add("type", String.valueOf(type));
		params.add("cash", String.valueOf(cash));
		HttpUtils.postJson(NetWorkInfo.POST_PLAYBET_URL + "?PHPSESSID="
				+ AppData.sessionID, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (isSuccess(response)) {
					requestCurrentUserGold();
				} else {
					publishEventData(new SicBoEvent(
							SicBoEvent.SicBoEventType.CMD_TOAST_MSG, response
									.optString("info")));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * Only the current banker may ask for the dice; other clients return here when their open
	 * countdown ends.
	 */
	public void requestOpenDice() {
		if (mSicBoGameInfo.getDeclarerInfo() == null
				|| !AppData.uid.equals(mSicBoGameInfo.getDeclarerInfo()
						.getUid())) {
			return;
		}
		RequestParams params = new RequestParams();
		params.add("roomId", mCurrentRoomId);
		HttpUtils.postJson(NetWorkInfo.POST_BANKEROPENDICE, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}

	/**
	 * Refetches the game info when status is 1 while a room is selected and the status is not
	 * NOGAME.
	 */
	public void onNoteJSConncetStatusChange(int status) {
		if (mCurrentRoomId != null
				&& status == 1
				&& this.mCurrentGameStatus != CURRENT_GAMESTATUS_NOGAME) {
			requestSicBoGameInfo();
		}
	}

	public void onConnectNoteJS() {
		if (mCurrentRoomId != null && mCurrentRoomId.isEmpty()) {
		}
	}

	/**
	 * Maps a dice point from 1 to 6 to its Chinese numeral; other values give an empty string.
	 */
	private String pointToHanzi(int i) {
		String s = "";
		switch (i) {
		case 1:
			s = "一";
			break;
		case 2:
			s = "二";
			break;
		case 3:
			s = "三";
			break;
		case 4:
			s = "四";
			break;
		case 5:
			s = "五";
			break;
		case 6:
			s = "六";
			break;
		}
		return s;
	}

	/**
	 * Maps bet types 1 to 9 to the bracketed labels used in bet chat lines; other values give an
	 * empty string.
	 */
	private String typeToHanzi(int i) {
		String s = "";
		switch (i) {
		case 1:
			s = "[大]";
			break;
		case 2:
			s = "[全围]";
			break;
		case 3:
			s = "[小]";
			break;
		case 4:
			s = "[一]";
			break;
		case 5:
			s = "[二]";
			break;
		case 6:
			s = "[三]";
			break;
		case 7:
			s = "[四]";
			break;
		case 8:
			s = "[五]";
			break;
		case 9:
			s = "[六]";
			break;
		}
		return s;
	}

	/**
	 * Returns null and logs the stack trace when the key is missing or not an object.
	 */
	private JSONObject getObjectFromJson(JSONObject data, String key) {
		JSONObject tmpResponse = null;
		try {
			tmpResponse = data.getJSONObject(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tmpResponse;
	}

	private JSONArray getArrayFromJson(JSONObject data, String key) {
		JSONArray tmpResponse = null;
		try {
			tmpResponse = data.getJSONArray(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tmpResponse;
	}

	/**
	 * True only when the reply has an integer "code" of 0; a missing or non-numeric code gives
	 * false.
	 */
	private boolean isSuccess(JSONObject response) {
		boolean b = false;
		try {
			int code = response.getInt("code");
			if (code == 0)
				b = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 开始下注倒计时
	 */
	public void startCountDown() {
		// 160 ticks every 100 ms: the first tick fires at once and takes it to 159, and the
		// counter drops below 0 on the 161st tick, about 16 seconds later.
		if (startTimer == null) {
			bankerStartCountDown = 160;
			startTimer = new Timer();
			startTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(START_COUNTDOWN);
				}
			}, 0, 100);
		}
	}

	/**
	 * 游戏开始后 等待开牌倒计时
	 */
	public void openCountDown() {
		if (openTimer == null) {
			// 16 ticks every second: the counter goes below 0 on the 17th tick, at about 16
			// seconds, which triggers requestOpenDice.
			bankerOpenCountDown = 16;
			openTimer = new Timer();
			openTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(OPEN_COUNTDOWN);
				}
			}, 0, 1000);
		}
	}

	public void stopCountDown() {
		if (startTimer != null) {
			startTimer.cancel();
			startTimer.purge();
			startTimer = null;
		}
	}

	public void stopOpenCountDown() {
		// Every stop, including the ones from leaveRoom and from the timer's own end, queues the
		// 5-second banker-error check.
		bankerErrorProccess();
		if (openTimer != null) {
			openTimer.cancel();
			openTimer.purge();
			openTimer = null;
		}
	}

	public void startRobCountDown() {
		// 5 ticks every second, ending after about 5 seconds. A running countdown is stopped and
		// the recursive call then finds the timer null and starts fresh at 5.
		if (robTimer == null) {
			bankerRobCountDown = 5;
			robTimer = new Timer();
			robTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(ROB_COUNTDOWN);
				}
			}, 0, 1000);
		} else {
			stopRobCountDown();
			startRobCountDown();
		}
	}

	public void stopRobCountDown() {
		if (robTimer != null) {
			robTimer.cancel();
			robTimer.purge();
			robTimer = null;
		}
	}

	private void bankerErrorProccess() {
		mHandler.postDelayed(bankerErrorDelayerProccess, 5000);
	}

	/**
	 * Each case decrements first and then publishes, so listeners see the value after the tick;
	 * below 0 the timer stops and the next step runs.
	 */
	class TimerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case START_COUNTDOWN:
				bankerStartCountDown--;
				publishEventData(new SicBoEvent(
						SicBoEvent.SicBoEventType.CMD_START_COUNTDOWN, null));
				if (bankerStartCountDown < 0) {
					stopCountDown();
					// A banker who never starts within about 16 seconds is stepped down through
					// the server.
					requestNoToBeBanker();
					publishEventData(new SicBoEvent(
							SicBoEvent.SicBoEventType.CMD_TOAST_MSG, "长时间未开始自动下庄"));
				}
				break;
			case OPEN_COUNTDOWN:
				bankerOpenCountDown--;
				publishEventData(new SicBoEvent(
						SicBoEvent.SicBoEventType.CMD_OPEN_COUNTDOWN, null));
				if (bankerOpenCountDown < 0) {
					stopOpenCountDown();
					requestOpenDice();
				}
				break;
			case ROB_COUNTDOWN:
				bankerRobCountDown--;
				publishEventData(new SicBoEvent(
						SicBoEvent.SicBoEventType.CMD_ROBCOUNTDOWN, null));
				if (bankerRobCountDown < 0) {
					stopRobCountDown();
					enterStartStage();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns the live object, which requestSicBoGameInfo may later replace.
	 */
	public SicBoGameInfo getGameInfo() {
		return this.mSicBoGameInfo;
	}

	public boolean isAutoStart() {
		return isAutoStart;
	}

	/**
	 * Sets the flag without publishing CMD_AUTOSTARTCHANGE, unlike changeAutoStartStatus.
	 */
	public void setAutoStart(boolean isAutoStrat) {
		this.isAutoStart = isAutoStrat;
	}

}
