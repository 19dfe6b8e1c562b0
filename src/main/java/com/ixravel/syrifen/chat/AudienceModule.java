/*
 * Keeps a room's audience list in step with socket events and answers lookups on it. start
 * registers this module for four socket events. onReceiveEvent takes room, host and own-user data
 * from the init Bundle and the token from LoginRoomData. It then refetches the list over HTTP on
 * onAddData and onLeaveData at once, and on onAdminLevelUp and onUserKick after a delay.
 * AudiencesResponseHandler replaces the audiences field and dispatches the result, so isAudience,
 * getUserLevel, getUserData and toToUser read whichever list arrived last; stop unregisters the
 * events, drops pending delayed refreshes and clears listeners.
 */
package com.ixravel.syrifen.chat;

import android.os.Bundle;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.events.SocketEvent;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.entity.ToUser;
import com.ixravel.syrifen.entity.audience.Audience;
import com.ixravel.syrifen.event.EventSource;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class AudienceModule extends ChatModule {
	/**
	 * Socket login token taken from LoginRoomData; null until that event arrives, and every fetch
	 * sends whatever value it holds.
	 */
	String token;
	String roomId;
	/**
	 * Only ever replaced as a whole by AudiencesResponseHandler on a successful fetch; no code
	 * here adds to or removes from it.
	 */
	List<Audience> audiences = new ArrayList<Audience>();
	public LiveRoomInfo roomInfo;
	public RoomHoster hoster;
	/**
	 * Created along with the module, so it posts to the looper of the thread that constructed it;
	 * stop removes all its pending callbacks.
	 */
	Handler handler = new Handler();
	/**
	 * Set from KEY_USERINFO of the init Bundle; checkUserFlag compares its user id to skip
	 * requests about this user.
	 */
	public ChatUser chatUser;// 我的信息

	public AudienceModule() {
	}

	/**
	 * Copies badge, platform and group from each entry whose uid matches; the loop does not stop
	 * at a match, so with duplicate uids the last one wins, and with no match toUser keeps its
	 * defaults.
	 */
	private void applyAudienceInfo(String userid, ToUser toUser) {
		if (audiences != null) {
			for (Audience itemUser : audiences) {
				if (itemUser.getUid().equals(userid)) {
					toUser.badge = itemUser.getUserdata().getBadge();
					toUser.platform = itemUser.getUserdata().getPlatform();
					toUser.group = itemUser.getUserdata().getGroup();
				}
			}
		}
	}

	/**
	 * Asks for up to 500 entries, with the session passed as a query parameter from
	 * LiveRoomState.streamName; AudiencesResponseHandler receives the reply and swaps in the new
	 * list.
	 */
	void fetchAudiences(String token, String roomId) {
		RequestParams params = new RequestParams();
		params.put("nodejstoken", token);
		params.put("roomId", roomId);
		params.put("count", 500);
		HttpUtils.postJson(ApiUrls.audienceListUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new AudiencesResponseHandler(this));
	}

	/**
	 * Schedules an AudienceRefreshTask 800 ms later; the task reads token and roomId when it runs,
	 * not when it is scheduled.
	 */
	private void refreshAudiencesDelayed() {
		handler.postDelayed(new AudienceRefreshTask(this), 800);
	}

	/**
	 * 将聊天用户转换为 ToUser，并补充观众列表中的徽章、平台和分组信息
	 */
	public ToUser toToUser(ChatUser chatUser) {
		ToUser toUser = new ToUser();
		toUser.auid = chatUser.getUserId();
		toUser.uid = chatUser.getUserId();
		toUser.avatar = chatUser.getAvatar();
		toUser.guard = chatUser.getGuardLevel();
		// Levels of 1 or less are raised to 1: level 0 gives 1, level 5 stays 5.
		if (chatUser.level > 1)
			toUser.level = chatUser.level;
		else
			toUser.level = 1;
		toUser.manageType = chatUser.getManageType();
		toUser.nickName = chatUser.getNickName();
		toUser.vgroupid = chatUser.getRicherLevel();
		toUser.vip = chatUser.getVipLevel();
		toUser.isFamilyLeader = chatUser.isFamilyLeader;
		// The lookup uses getUid, while auid and uid above both come from getUserId.
		applyAudienceInfo(chatUser.getUid(), toUser);
		return toUser;
	}

	public void refreshAudiences() {
		fetchAudiences(token, roomId);
	}

	/**
	 * No request is made about this module's own user; the answer reaches UserFlagResponseHandler,
	 * which dispatches a Boolean to listeners.
	 */
	public void checkUserFlag(String uid) {
		if (!uid.equals(chatUser.getUserId())) {
			String url = ApiUrls.userStateUrl + "?PHPSESSID=" + LiveRoomState.streamName;
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			HttpUtils.getJson(url, params, new UserFlagResponseHandler(this));
		}
	}

	/**
	 * Unlike checkUserFlag, this also sends the room id and hands the result to the given callback
	 * instead of dispatching it.
	 */
	public void requestUserFlag(String uid, ResponseCallback<Boolean> callback) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("roomId", roomId);
		HttpUtils.postJson(ApiUrls.roomUserStateUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new UserFlagCallbackHandler(this, callback));
	}

	/**
	 * 查看用户是否在当前房间（房主或观众列表中）
	 */
	public boolean isAudience(String uid) {
		// A null list gives false even for the host; otherwise the host id counts as present
		// before the list is scanned.
		boolean isAudience = false;
		if (audiences == null) {
		} else if (uid.equals(hoster.userId)) {
			isAudience = true;
		} else {
			for (Audience itemUser : audiences) {
				if (itemUser.getUid().equals(uid)) {
					isAudience = true;
					break;
				}
			}
		}
		return isAudience;
	}

	/**
	 * Matches on the user data's user id rather than the audience uid; returns 0 when no entry
	 * matches.
	 */
	public int getUserLevel(String uId) {
		for (Audience itemUser : audiences) {
			if (uId.equals(itemUser.getUserdata().getUserId())) {
				return itemUser.getUserdata().getLevel();
			}
		}
		return 0;
	}

	@Override
	public void start() {
		// These four registrations feed the refetch switch in onReceiveEvent; stop unregisters the
		// same four.
		NodeJSManage.getInstance().register(SocketEvent.onAddData, this);
		NodeJSManage.getInstance().register(SocketEvent.onLeaveData, this);
		NodeJSManage.getInstance().register(SocketEvent.onAdminLevelUp, this);
		NodeJSManage.getInstance().register(SocketEvent.onUserKick, this);
	}

	/**
	 * Returns the user data of the first entry whose user id matches, or null when none does.
	 */
	public ChatUser getUserData(String uId) {
		for (Audience itemUser : audiences) {
			if (uId.equals(itemUser.getUserdata().getUserId())) {
				System.out.println("audiences:" + itemUser.toString());
				return itemUser.getUserdata();
			}
		}
		return null;
	}

	@Override
	public void stop() {
		NodeJSManage.getInstance().unRegister(SocketEvent.onAddData, this);
		NodeJSManage.getInstance().unRegister(SocketEvent.onAdminLevelUp, this);
		NodeJSManage.getInstance().unRegister(SocketEvent.onLeaveData, this);
		NodeJSManage.getInstance().unRegister(SocketEvent.onUserKick, this);
		// Drops queued AudienceRefreshTask runs so none fetch after stop.
		handler.removeCallbacksAndMessages(null);
		listeners.clear();
	}

	@Override
	public void onReceiveEvent(EventSource source, Object value) {
		if (value instanceof Bundle) {
			Bundle bundle = (Bundle) value;
			String type = bundle.getString("type");
			switch (type) {
			case "KEY_INITINFO":
				chatUser = bundle.getParcelable("KEY_USERINFO");
				roomInfo = bundle.getParcelable("KEY_ROOMINFO");
				hoster = bundle.getParcelable("KEY_HOSTERINFO");
				// The LoginRoomData branch below fetches with roomId, so it relies on this Bundle
				// having arrived first.
				roomId = bundle.getString("roomId");
				dispatch(bundle);
				break;
			}
		} else if (value instanceof LoginRoomData) {
			LoginRoomData loginRoomData = (LoginRoomData) value;
			token = loginRoomData.getToken();
			dispatch(value);
			fetchAudiences(token, roomId);
		}

		// Bundles and LoginRoomData end here; only NodeJSEvent values go on to the event switch.
		if (!(value instanceof NodeJSEvent)) {
			return;
		}
		NodeJSEvent event = (NodeJSEvent) value;
		switch (event.getType()) {
		case onAddData:
			// On a join the host's flag is checked before the list is refetched.
			if (hoster != null) {
				checkUserFlag(hoster.userId);
			}

			fetchAudiences(token, roomId);
			break;
		// Admin level-up and user kick refetch after the 800 ms delay rather than at once.
		case onAdminLevelUp:
			refreshAudiencesDelayed();
			break;
		case onUserKick:
			refreshAudiencesDelayed();
			break;
		case onLeaveData:
			fetchAudiences(token, roomId);
			break;
		default:
			break;
		}
	}
}
