/*
 * Single shared state machine for a sic bo game inside a live room. Server pushes arrive through
 * the on* methods and HTTP replies through the handler classes in this package; both update
 * gameInfo, the bet and cash totals and the current result, then notify listeners via dispatch
 * with SicBoEvent commands. Most pushes are ignored unless gameState is active and gameLoaded is
 * true, which takes enterRoom with a new room id followed by a successful game info reply. Three
 * Timer countdowns and delayed runnables on handler drive round timing, and resetRoom tears them
 * down.
 */
package com.ixravel.syrifen.callbacks;

import android.os.Handler;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.BankerInfo;
import com.ixravel.syrifen.entity.SicBoEvent;
import com.ixravel.syrifen.entity.SicBoEvent.SicBoEventType;
import com.ixravel.syrifen.entity.SicBoGameInfo;
import com.ixravel.syrifen.entity.SicBoGameResult;
import com.ixravel.syrifen.entity.SicBoPlayerBetInfo;
import com.ixravel.syrifen.entity.SicBoPlayerResult;
import com.ixravel.syrifen.entity.StackInfo;
import com.ixravel.syrifen.event.EventDispatcher;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class SicBoGameController extends EventDispatcher {
	/**
	 * Lazily created by getInstance; the constructor is private, so this is the only instance.
	 */
	private static SicBoGameController instance = null;
	/**
	 * Although initialised true, the constructor sets it false, so a new controller starts with
	 * auto start off. It decides whether the banker's client requests a round start or runs the
	 * local bet countdown.
	 */
	private boolean autoStart = true;
	private Timer betTimer;
	private Timer bankerTimer;

	/**
	 * Replaced wholesale by GameInfoHandler on each successful game info reply; addPlayerBet and
	 * the banker methods change it in place.
	 */
	SicBoGameInfo gameInfo = new SicBoGameInfo();

	public SicBoGameResult currentResult;

	public List<SicBoPlayerResult> playerResults = new ArrayList<SicBoPlayerResult>();

	/**
	 * Consecutive rounds of the current banker, taken from the times field of a begin bet push and
	 * compared with MAX_BANKER_ROUNDS; -1 until the first push.
	 */
	public int bankerStreak = -1;

	/**
	 * The current user's bets this round: zeroed by onBeginBet, rebuilt from stake info by
	 * GameInfoHandler and increased by onPlayerBet for the user's own bets.
	 */
	public long myBetCash = 0;

	public long userCash = 0;

	Gson gson = new Gson();

	private String roomId = "";

	/**
	 * Set to 60 by startBetCountdown, whose timer ticks every 100 ms.
	 */
	public int betCountdown = -1;

	/**
	 * Set to 8 by startBankerCountdown, whose timer ticks every second.
	 */
	public int bankerCountdown = -1;

	private SicBoGameController() {
		autoStart = false;
	}

	/**
	 * Creates the instance on first call; the null check is repeated inside the lock so a thread
	 * that waited there does not build a second one.
	 */
	public static SicBoGameController getInstance() {
		if (instance == null) {
			synchronized (SicBoGameController.class) {
				if (instance == null) {
					instance = new SicBoGameController();
				}
			}
		}
		return instance;
	}

	/**
	 * Maps a die face 1 to 6 to its Chinese numeral; any other value yields an empty string.
	 */
	private String toChineseDigit(int d) {
		String strTemp = "";
		switch (d) {
		case 1:
			strTemp = "一";
			break;
		case 2:
			strTemp = "二";
			break;
		case 3:
			strTemp = "三";
			break;
		case 4:
			strTemp = "四";
			break;
		case 5:
			strTemp = "五";
			break;
		case 6:
			strTemp = "六";
			break;

		}
		return strTemp;
	}

	/**
	 * Example: {1, 3, 6} becomes [一、三、六]; the separator is skipped after the last item and an
	 * empty array gives [].
	 */
	private String formatDice(int[] datas) {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		for (int i = 0; i < datas.length; i++) {
			builder.append(toChineseDigit(datas[i]));
			if (i < datas.length - 1) {
				builder.append("、");
			}
		}
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Types 1 to 3 get word labels and 4 to 9 the numerals one to six; unknown types give an empty
	 * string, so the bet message ends without a label.
	 */
	private String betTypeLabel(int type) {
		String label = "";
		switch (type) {
		case 1:
			label = "[大]";
			break;
		case 2:
			label = "[全围]";
			break;
		case 3:
			label = "[小]";
			break;
		case 4:
			label = "[一]";
			break;
		case 5:
			label = "[二]";
			break;
		case 6:
			label = "[三]";
			break;
		case 7:
			label = "[四]";
			break;
		case 8:
			label = "[五]";
			break;
		case 9:
			label = "[六]";
			break;
		}
		return label;
	}

	/**
	 * Banker-side chat summary: dice, total bets from gameInfo and the declarer's in and out cash.
	 * The sign of the declarer's cash picks profit or loss wording and its absolute value is
	 * printed, so -200 reads as a loss of 200. onGameResult fills in a missing stake result list
	 * before calling this.
	 */
	private void broadcastResult(SicBoGameResult data) {
		StringBuilder builder = new StringBuilder();
		builder.append("骰宝游戏：骰子结果为");
		builder.append(formatDice(data.getPoints()));
		builder.append("，本轮用户共押注");
		builder.append(gameInfo.getCashSum());
		builder.append("聊币，庄家共计入账");
		builder.append(data.getStakeResList().getDeclarerInfo().getInCash());
		builder.append("聊币，支出");
		builder.append(data.getStakeResList().getDeclarerInfo().getOutCash());
		builder.append("聊币");
		if (data.getStakeResList().getDeclarerInfo().getCash() >= 0) {
			builder.append("，共盈利了");
		} else {
			builder.append("，共亏损了");
		}
		builder.append(Math.abs(data.getStakeResList().getDeclarerInfo()
				.getCash()));
		builder.append("聊币。");
		dispatch(new SicBoEvent(SicBoEventType.CMD_CHATNOTIFY_BROADCAST, builder
				.toString()));
	}

	private void broadcastPlayerResult(int[] points, SicBoPlayerResult data) {
		String diceText = formatDice(points);

		long stakeCash = data.getStakeCash();
		long cash = data.getCash();
		String msg = "骰宝游戏：骰子结果为：" + diceText + "。您本轮游戏共押注了"
				+ stakeCash + "聊币，最终获得" + cash + "聊币。";
		dispatch(new SicBoEvent(SicBoEventType.CMD_CHATNOTIFY_BROADCAST, msg));
	}

	private void broadcastBet(SicBoPlayerBetInfo betInfo) {
		String nickName = betInfo.getNickName();
		long cash = betInfo.getCash();
		String label = betTypeLabel(betInfo.getType());
		String msg = "骰宝游戏：【" + nickName + "】押注了 " + cash + "聊币" + label;
		dispatch(new SicBoEvent(SicBoEventType.CMD_CHATNOTIFY_BROADCAST, msg));
	}

	/**
	 * Resets only for a non-empty id that differs from the current one. gameState is forced to
	 * dead first because resetRoom returns early otherwise; this is the only place the game
	 * becomes active.
	 */
	private void switchRoom(String newRoomId) {

		if (newRoomId != null && !newRoomId.isEmpty() && !newRoomId.equals(roomId)) {
			gameState = GAME_DEAD;
			resetRoom();
			gameState = GAME_ACTIVE;
		}
	}

	/**
	 * True only when the reply's code is 0; a missing or non-integer code is logged and treated as
	 * failure.
	 */
	final boolean isResponseOk(JSONObject res) {
		boolean ok = false;
		try {
			if (res.getInt("code") == 0) {
				ok = true;
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return ok;
	}

	/**
	 * BetCountdownTask posts MSG_TYPE_STATUS, StatusCountdownTask posts MSG_TYPE_BET and
	 * BankerCountdownTask posts MSG_TYPE_BANKER.
	 */
	static final int MSG_TYPE_STATUS = 1;
	static final int MSG_TYPE_BET = 2;
	static final int MSG_TYPE_BANKER = 3;
	/**
	 * The timer tasks run on Timer threads and only post messages here; the delayed runnables
	 * below are also posted to and removed from it.
	 */
	Handler handler = new CountdownHandler(this);
	private Runnable betStartRunnable = new CountdownStarterTask(this);

	private Runnable warningRunnable = new BankerNetworkWarningTask(this);

	private void scheduleNetworkWarning() {
		// Each stopStatusCountdown call posts one, even when no countdown was running.
		handler.postDelayed(warningRunnable, 5000);
	}

	private Runnable roundStartRunnable = new RoundStartTask(this);

	public int statusCountdown = -1;
	Timer statusTimer;

	public void setGameStatus(int newStatus) {
		gameInfo.setStatus(newStatus);
		dispatch(new SicBoEvent(SicBoEventType.CMD_GAMESTATUS_CHANG, gameInfo
				.getStatus()));
	}

	/**
	 * Adds the bet to every stake entry of the same type and always to the overall sum, even if no
	 * entry matches. Example: a type 2 entry at 100 plus a 50 bet becomes 150, and the total rises
	 * by 50.
	 */
	public void addPlayerBet(SicBoPlayerBetInfo betInfo) {
		for (StackInfo stackInfo : gameInfo.getStakeList()) {
			if (stackInfo.getType() == betInfo.getType()) {
				long cashSum = stackInfo.getCashSum();
				stackInfo.setCashSum(cashSum + betInfo.getCash());
			}
		}
		gameInfo.setCashSum(gameInfo.getCashSum()
				+ betInfo.getCash());
	}

	/**
	 * Only GAME_DEAD is ever tested, so any other value counts as active.
	 */
	private static final int GAME_DEAD = 3;
	private static final int GAME_ACTIVE = 1;

	/**
	 * Starts dead, so guarded pushes are ignored until enterRoom switches to a new room.
	 */
	public int gameState = GAME_DEAD;

	/**
	 * A new room id resets state first, which clears gameLoaded and triggers a cash and game info
	 * fetch; re-entering the same loaded room only replays the cached gameInfo to listeners.
	 */
	public void enterRoom(String roomId) {
		switchRoom(roomId);
		this.roomId = roomId;
		if (!gameLoaded) {
			requestGameInfo();
		} else {
			dispatch(new SicBoEvent(SicBoEventType.CMD_LOADGAMEINFO, gameInfo));
		}
	}

	/**
	 * Returns null, after logging, when the field is missing or not an object.
	 */
	JSONObject getJsonObject(JSONObject json, String filedName) {
		JSONObject jsonObject = null;
		try {
			jsonObject = json.getJSONObject(filedName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public void onUserKicked(String uid) {
		if (gameState != GAME_DEAD && gameLoaded) {

			dispatch(new SicBoEvent(SicBoEventType.CMD_USERKICK, uid));
		}
	}

	/**
	 * Status values stored in gameInfo: STATUS_BANKER_START is set when a result opens,
	 * STATUS_BEGIN_BET while bets are taken.
	 */
	static final int STATUS_BANKER_START = 0;
	static final int STATUS_BEGIN_BET = 1;// 开始下注
	private static final int MAX_BANKER_ROUNDS = 10;

	/**
	 * Starts a new round: records the streak, stops any bet countdown, clears totals and last
	 * result, enters the bet status, zeroes the user's total and starts the status countdown,
	 * which stays as is if already running.
	 */
	public void onBeginBet(JSONObject data) {
		if (gameState != GAME_DEAD && gameLoaded) {
			JSONObject dataObject = data.optJSONObject("data");
			bankerStreak = dataObject.optInt("times");

			stopBetCountdown();
			gameInfo.resetGold();
			currentResult = null;

			setGameStatus(STATUS_BEGIN_BET);
			myBetCash = 0;
			dispatch(new SicBoEvent(SicBoEventType.CMD_BEGINBET, null));
			startStatusCountdown();
		}

	}

	/**
	 * Not gated on gameState: only the banker's client acts, requesting a round start or starting
	 * the local countdown, while every client gets CMD_STARTBET.
	 */
	public void onStartBet() {
		if (isBanker(LiveRoomState.userId)) {
			if (autoStart) {
				requestRoundStart();
			} else {
				startBetCountdown();
			}
		}
		dispatch(new SicBoEvent(SicBoEventType.CMD_STARTBET, null));
	}

	/**
	 * The banker also echoes each bet to chat; the user's own bets add to myBetCash before the
	 * shared totals change.
	 */
	public void onPlayerBet(JSONObject betJson) {
		if (gameState != GAME_DEAD && gameLoaded) {
			JSONObject data = getJsonObject(betJson, "data");
			SicBoPlayerBetInfo betInfo = gson.fromJson(data.toString(),
					SicBoPlayerBetInfo.class);
			if (isBanker(LiveRoomState.userId)) {
				broadcastBet(betInfo);
			}
			if (betInfo.getUid().equals(LiveRoomState.userId)) {
				myBetCash = myBetCash + betInfo.getCash();
			}
			addPlayerBet(betInfo);
			dispatch(new SicBoEvent(SicBoEventType.CMD_PLAYERBETED, betInfo));
		}
	}

	public void onNoop() {

	}

	/**
	 * Refreshes the balance, enters the post-result status, sends the banker a summary or each
	 * player their own line, then stores the result.
	 */
	public void onGameResult(JSONObject data) {
		if (gameState != GAME_DEAD && gameLoaded) {
			JSONObject jsonObject = getJsonObject(data, "data");
			SicBoGameResult resultInfo = gson.fromJson(jsonObject.toString(),
					SicBoGameResult.class);
			requestUserCash();
			setGameStatus(STATUS_BANKER_START);

			// Filled in so the broadcast code below can read the list when the server sent none.
			if (resultInfo.getStakeResList() == null) {
				resultInfo.buildEmptyStakeRes();
			}
			if (isBanker(LiveRoomState.userId)) {
				broadcastResult(resultInfo);
			} else {
				for (SicBoPlayerResult playerResult : resultInfo.getStakeResList().getList()) {
					if (playerResult.getUid().equals(LiveRoomState.userId)) {
						broadcastPlayerResult(resultInfo.getPoints(), playerResult);
					}
				}

			}

			currentResult = resultInfo;
			// Same declarer as the result's: the banker stays and its cash becomes the remaining
			// cash. Otherwise the banker is stepped down, with a reason toast only when cashEnough
			// is 0.
			if (gameInfo.getDeclarerInfo() != null
					&& gameInfo.getDeclarerInfo().getUid() != null
					&& gameInfo.getDeclarerInfo().getUid()
							.equals(resultInfo.getDeclarer())) {
				gameInfo.getDeclarerInfo()
						.setCash(currentResult.getRemainCash());
				dispatch(new SicBoEvent(SicBoEventType.CMD_UPDATA_BANKERCASH,
						null));
			} else {

				if (resultInfo.getCashEnough() == 0) {
					// A streak of MAX_BANKER_ROUNDS or more is given as the reason; below that the
					// cash limit is.
					if (bankerStreak >= MAX_BANKER_ROUNDS) {

						dispatch(new SicBoEvent(SicBoEventType.CMD_TOAST_MSG,
								"连庄"
										+ bankerStreak + "局,自动下庄"));
					} else {
						dispatch(new SicBoEvent(SicBoEventType.CMD_TOAST_MSG,
								"庄上聊币数量不足"
										+ resultInfo.getCashLimit() + ",自动下庄"));
					}
				}
				// Runs whenever the declarer differs, whatever cashEnough is; non-banker clients
				// also get the resign toast when the streak is under MAX_BANKER_ROUNDS.
				onBankerResigned(null);
			}
			dispatch(new SicBoEvent(SicBoEventType.CMD_OPENDICE, resultInfo));
			// Checked after the declarer may have been replaced above; the banker's client
			// schedules a round start request or the local bet countdown three seconds later.
			if (isBanker(LiveRoomState.userId)) {
				if (autoStart) {
					handler.postDelayed(roundStartRunnable, 3000);
				} else {
					handler.postDelayed(betStartRunnable, 3000);
				}
			}

		}
	}

	public void requestUserCash() {
		// UserCashHandler stores the result in userCash; the user id is part of the path and the
		// session value comes from LiveRoomState.streamName.
		HttpUtils.getJson(ApiUrls.USER_CASH_URL + LiveRoomState.userId + "?PHPSESSID="
				+ LiveRoomState.streamName, null, new UserCashHandler(this));
	}

	public void requestGameInfo() {
		RequestParams params = new RequestParams();
		params.add("roomId", roomId);
		// The balance is refreshed alongside; GameInfoHandler marks the game loaded on success.
		requestUserCash();
		HttpUtils.getJson(ApiUrls.SICBO_GAME_INFO_URL + "?PHPSESSID=" + LiveRoomState.streamName,
				params, new GameInfoHandler(this));

	}

	public void requestLastResult() {

		RequestParams params = new RequestParams();
		params.add("roomId", roomId);
		HttpUtils.getJson(ApiUrls.SICBO_LAST_RESULT_URL + "?PHPSESSID="
				+ LiveRoomState.streamName, params, new LastResultHandler(this));

	}

	/**
	 * Called by resetRoom while roomId is still set, since it sends roomId.
	 */
	public void requestBanker() {
		RequestParams params = new RequestParams();
		params.add("roomId", roomId);
		HttpUtils.postJson(ApiUrls.SICBO_BANKER_URL + "?PHPSESSID="
				+ LiveRoomState.streamName, params,
				new ForwardingJsonHandler(this));
	}

	public void requestRoundStart() {
		RequestParams params = new RequestParams();
		params.add("roomId", roomId);
		HttpUtils.postJson(ApiUrls.SICBO_ROUND_START_URL + "?PHPSESSID="
				+ LiveRoomState.streamName, params,
				new ForwardingJsonHandlerAlt(this));
	}

	public void requestQuitBanker() {

		// Sent only when the current user is the declarer; otherwise nothing happens.
		if (gameInfo.getDeclarerInfo() != null) {

			if (LiveRoomState.userId.equals(gameInfo.getDeclarerInfo().getUid())) {
				RequestParams params = new RequestParams();
				params.add("roomId", roomId);
				HttpUtils.postJson(ApiUrls.SICBO_QUIT_BANKER_URL + "?PHPSESSID="
						+ LiveRoomState.streamName, params,
						new BankerQuitHandler(this));
			}
		}
	}

	public void requestCashTransfer(long amount) {

		RequestParams params = new RequestParams();
		params.add("cash", String.valueOf(amount));
		params.add("roomId", roomId);
		HttpUtils.postJson(ApiUrls.SICBO_CASH_TRANSFER_URL + "?PHPSESSID="
				+ LiveRoomState.streamName, params, new CashResponseHandler(
				this));

	}

	public void placeBet(int type, long cash) {

		RequestParams params = new RequestParams();
		params.add("roomId", roomId);
		params.add("type", String.valueOf(type));
		params.add("cash", String.valueOf(cash));

		// The reply goes to BankerApplyHandler, which refreshes the balance on success or toasts
		// the error.
		HttpUtils.postJson(ApiUrls.SICBO_BET_URL + "?PHPSESSID="
				+ LiveRoomState.streamName, params,
				new BankerApplyHandler(this));
	}

	public void startBetCountdown() {
		// Does nothing while a bet countdown runs; otherwise the first tick fires at once.
		if (betTimer == null) {
			betCountdown = 60;
			betTimer = new Timer();
			betTimer.schedule(new BetCountdownTask(this), 0, 100);
		}
	}

	public void startStatusCountdown() {
		// Does nothing while a status countdown runs; otherwise seeds 16 with one tick per second,
		// the first at once.
		if (statusTimer == null) {
			statusCountdown = 16;
			statusTimer = new Timer();
			statusTimer.schedule(new StatusCountdownTask(this), 0, 1000);
		}
	}

	public void stopBetCountdown() {
		if (betTimer != null) {
			// cancel stops the timer, and clearing the field lets the next start create a new one.
			betTimer.cancel();
			betTimer.purge();
			betTimer = null;
		}
	}

	public void stopStatusCountdown() {
		// Posted before the check, so the warning is scheduled even when no countdown was running.
		scheduleNetworkWarning();
		if (statusTimer != null) {
			statusTimer.cancel();
			statusTimer.purge();
			statusTimer = null;
		}
	}

	public void startBankerCountdown() {
		if (bankerTimer == null) {
			bankerCountdown = 8;
			bankerTimer = new Timer();
			bankerTimer.schedule(new BankerCountdownTask(this), 0, 1000);
		} else {
			// Unlike the other starters this restarts a running countdown: after stopping, the
			// recursive call takes the first branch and reseeds 8.
			stopBankerCountdown();
			startBankerCountdown();
		}
	}

	public void stopBankerCountdown() {
		if (bankerTimer != null) {
			bankerTimer.cancel();
			bankerTimer.purge();
			bankerTimer = null;
		}
	}

	public void setAutoStart(boolean isAutoStart) {
		this.autoStart = isAutoStart;
		dispatch(new SicBoEvent(SicBoEventType.CMD_AUTOSTARTCHANGE, isAutoStart));
	}

	/**
	 * True only for a declarer with a non-null, non-empty uid.
	 */
	public boolean hasBanker() {
		return (gameInfo.getDeclarerInfo() != null && gameInfo
				.getDeclarerInfo().getUid() != null)
				&& !gameInfo.getDeclarerInfo().getUid().isEmpty();
	}

	/**
	 * Parses data.userdata as the new declarer, refreshes the balance if the user is the new or
	 * the replaced banker, restarts the banker countdown and toasts either a replacement or a
	 * plain take-over.
	 */
	public void onBankerUpdate(JSONObject data) {
		if (gameState != GAME_DEAD && gameLoaded) {

			JSONObject dataText = getJsonObject(data, "data");
			JSONObject userData = getJsonObject(dataText, "userdata");
			BankerInfo newBankerInfo = gson.fromJson(userData.toString(),
					BankerInfo.class);
			gameInfo.setDeclarerInfo(newBankerInfo);
			if (newBankerInfo.getUid().equals(LiveRoomState.userId)) {
				requestUserCash();
			}
			if (newBankerInfo.getLastDeclarerUid() != null) {
				if (newBankerInfo.getLastDeclarerUid().equals(LiveRoomState.userId)) {
					requestUserCash();
				}
			}

			startBankerCountdown();
			if (newBankerInfo.getLastDeclarerUid() != null) {
				dispatch(new SicBoEvent(SicBoEventType.CMD_TOAST_MSG,
						newBankerInfo.getNickName() + "替代了"
								+ newBankerInfo.getLastNickName() + "成为了庄家"));
			} else {
				dispatch(new SicBoEvent(SicBoEventType.CMD_TOAST_MSG,
						newBankerInfo.getNickName() + "已上庄"));
			}
			dispatch(new SicBoEvent(SicBoEventType.CMD_PLAYBEBANKER,
					newBankerInfo));
		}
	};

	public boolean isBanker(String userId) {
		return (gameInfo != null) && (gameInfo.getDeclarerInfo() != null)
				&& userId.equals(gameInfo.getDeclarerInfo().getUid());
	}

	/**
	 * Non-banker clients toast the resign only below MAX_BANKER_ROUNDS; the banker's own client
	 * refreshes its balance instead. The declarer becomes a fresh BankerInfo rather than null, so
	 * checks that only test for non-null still pass, while hasBanker also looks at the uid.
	 */
	public void onBankerResigned(JSONObject data) {

		if (gameState != GAME_DEAD && gameLoaded
				&& gameInfo != null && gameInfo.getDeclarerInfo() != null) {
			if (!isBanker(LiveRoomState.userId)) {
				if (bankerStreak < MAX_BANKER_ROUNDS) {
					dispatch(new SicBoEvent(SicBoEventType.CMD_TOAST_MSG,
							gameInfo.getDeclarerInfo().getNickName() + "已下庄"));
				}
			} else {
				requestUserCash();
			}
			gameInfo.setDeclarerInfo(new BankerInfo());
			dispatch(new SicBoEvent(SicBoEventType.CMD_PLAYERNOTBEBANKER, null));
		}
	}

	public void resetRoom() {
		// tears down only once the game has been marked dead
		if (gameState != GAME_DEAD) {
			return;
		}

		gameState = GAME_DEAD;

		// Must run before roomId is cleared below; only the banker in the post-result status sends
		// it.
		if (roomId != null && !roomId.isEmpty()
				&& isBanker(LiveRoomState.userId)) {
			if (gameInfo.getStatus() == STATUS_BANKER_START) {
				requestBanker();
			}
		}
		roomId = null;
		userCash = 0;
		currentResult = null;
		gameLoaded = false;
		autoStart = false;
		// Drops pending delayed round starts so a reset room does not start a round later.
		handler.removeCallbacks(betStartRunnable);
		handler.removeCallbacks(roundStartRunnable);
		stopBetCountdown();
		stopStatusCountdown();
		// Comes after stopStatusCountdown because that call posts a fresh warning that would
		// otherwise fire five seconds later.
		handler.removeCallbacks(warningRunnable);
	}

	public SicBoGameInfo getGameInfo() {
		return gameInfo;
	}

	/**
	 * Set by GameInfoHandler on success and cleared by resetRoom; with gameState it guards most
	 * pushes.
	 */
	boolean gameLoaded = false;

	public boolean isAutoStart() {
		return autoStart;
	}

	public void reloadOnStatus(int status) {
		// Refetches only when a room is set, the passed status is 1 and the game is active.
		if (roomId != null && status == 1
				&& gameState != GAME_DEAD) {
			requestGameInfo();
		}
	}
}
