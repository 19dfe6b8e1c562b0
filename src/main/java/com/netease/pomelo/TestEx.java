/*
 * Keeps one static Pomelo2Client connection for a live room, turns the server's JSON pushes into
 * Android Message objects and sends the user's chat and game messages. Init builds the client,
 * installs the connection-event listener and registers one MsgListener per push route. Login
 * stores the room id, login data and Context, then connects. On the connect event, setListener's
 * listener sends the login request. Push handlers parse payloads into ChatInfo and similar objects
 * and post them to LiveActivity.mhandler or to mSicBoHandler. Send paths add a local echo row
 * first and report the outcome through setMsgSendResult, which posts what 43. All of this reads
 * the shared static fields, so Login must have run before any handler or send method runs.
 */
package com.netease.pomelo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.pomelo.Pomelo2Client.DefaultMsgListener;
import com.netease.pomelo.Pomelo2Client.MsgListener;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.callbacks.SicBoGameController;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.AdminUser;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.entity.RobotModel;
import com.ixravel.syrifen.entity.RoomChatBean;
import com.ixravel.syrifen.entity.ToUser;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the process holds at most one connection and one current room at a
 * time.
 */
public class TestEx {

	/**
	 * Created by Init and set to null by release. The request methods use it directly, so Init
	 * must have run before them, either called directly or through Login.
	 */
	static Pomelo2Client pomeloClient;
	private static final String TAG = "TestEx";
	/**
	 * Makes Init register its listeners once per client. release clears it so the next Login
	 * builds a fresh client.
	 */
	static boolean bInit=false;
	static boolean bLogin = false;
	static Gson gson = new Gson();
	/**
	 * Each handler casts this to LiveActivity in order to reach mhandler, so Login must be given
	 * that activity.
	 */
	static Context mContext;
	/**
	 * Read only in the connect-success branch of setListener, to fill the login request.
	 */
	static LoginRoomData mData;
	/**
	 * Room id. It is sent in chat request bodies, built into the gameface URL and compared with
	 * the roomId of gift and world broadcasts.
	 */
	static String mRoom;
	/**
	 * The what codes 1 to 5 of mSicBoHandler line up with the dice controltypes that onNotify
	 * forwards through sendSicBoMsg.
	 */
	final private static int DICEGAMEDECLARER = 1;
	final private static int DICEGAMEDECLARERLEAVE = 2;
	final private static int DICEGAMESTART = 3;
	final private static int DICEGAMESTAKE = 4;
	final private static int DICEGAMESTAKERESULT = 5;
	/**
	 * Carries the raw connection event code, which setListener posts for every event.
	 */
	final private static int NOTEJSCONNCETSTATUSCHANGE = 6;
	private final static int ONUSERKICK = 7;
	private final static int SAMEUSERKICK = 8;
	/**
	 * Whatever the what code, any message here asks LiveHelper for the task reward of the current
	 * room. The send callbacks post to it after a reply with code 0. The no-argument Handler
	 * constructor binds to the Looper of the thread that first initializes TestEx.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			LiveHelper.requestTaskReward(mContext, mRoom);
		}
	};
	/**
	 * Dispatches dice-game and kick events to the SicBoGameController singleton on this handler's
	 * Looper thread.
	 */
	static Handler mSicBoHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            JSONObject model = null;
            // model stays null for the kick codes and the connection code, because those messages
            // carry no JSONObject in obj.
            if (msg.obj instanceof JSONObject){
                model = (JSONObject) msg.obj;
            }
            switch (msg.what) {
                case DICEGAMEDECLARER:
                    SicBoGameController.getInstance().onBankerUpdate(model);
                    break;
                case DICEGAMEDECLARERLEAVE:
                    SicBoGameController.getInstance().onBankerResigned(model);
                    break;
                case DICEGAMESTART:
                    SicBoGameController.getInstance().onBeginBet(model);
                    break;
                case DICEGAMESTAKE:
                    SicBoGameController.getInstance().onPlayerBet(model);
                    break;
                case DICEGAMESTAKERESULT:
                    SicBoGameController.getInstance().onGameResult(model);
                    break;
                case NOTEJSCONNCETSTATUSCHANGE:
                    // 连接事件码
                    SicBoGameController.getInstance().reloadOnStatus((int)msg.obj);
                    break;
                case ONUSERKICK:
                    SicBoGameController.getInstance().onUserKicked("您已被管理员\n从直播房间中踢出!");
                    break;
                case SAMEUSERKICK:
                    SicBoGameController.getInstance().onUserKicked("您已在其他设备上登录");
                    break;
            }
        }
    };
	/**
	 * 聊天msg回调
	 */
 	static final Pomelo2Client.MsgListener onChatData = new MsgListener() {

		@Override
		public void handle(String msg) {
			// The payload has the form {"msgs":[...]}. Gson maps the whole array to ChatInfo at
			// once, and each item is then filled in. A JSONException anywhere drops the whole
			// batch, because the catch is outside the loop.
			try {
				Log.e(TAG, "onChatData:" + msg);
				JSONObject onChat = new JSONObject(msg);
				JSONArray msgs = onChat.getJSONArray("msgs");
				List<ChatInfo> list =gson.fromJson(msgs.toString(),
						new TypeToken<List<ChatInfo>>() {}.getType());
				for (ChatInfo chatInfo : list) {
					chatInfo.setType("chat");
					// userdata arrives as nested data. It is turned back into text so Gson can
					// build a ChatUser from it.
					ChatUser user =gson.fromJson(chatInfo.getUserdata().toString(), ChatUser.class);
					chatInfo.setUser(user);
					// chatdata is itself a JSON string. It holds the text under "info" and, for a
					// directed message, the target user under "userdata".
					JSONObject json = new JSONObject(chatInfo.getChatdata());
					
					String info = json.getString("info");
					// isNull is true both when userdata is missing and when it is JSON null.
					// Either way the message becomes a plain room message with no target.
					if (json.isNull("userdata")) {
						RoomChatBean bean = new RoomChatBean(info);
						chatInfo.setChatBean(bean);
					}else {
						ToUser toUser =gson.fromJson(json.getJSONObject("userdata").toString(), ToUser.class);
						RoomChatBean bean = new RoomChatBean(info, toUser);
						chatInfo.setChatBean(bean);
					}
				}
				// The whole batch goes to the activity as one message with what 1 and the list as
				// obj.
				LiveActivity liveActivity = (LiveActivity) mContext;
				Message msgChat = new Message();
				msgChat.what = 1;
				msgChat.obj = list;
				liveActivity.mhandler.sendMessage(msgChat);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 私聊
	 * */
 	static final Pomelo2Client.MsgListener onGossipData = new MsgListener() {

		@Override
		public void handle(String msg) {
			// Private messages are built by hand from the oper_* fields rather than by Gson. The
			// raw "context" text goes into chatdata, and the list is posted with what 57.
			try {
				Log.e(TAG, "onGossipData:" + msg);
				JSONObject onChat = new JSONObject(msg);
				JSONArray msgs = onChat.getJSONArray("msgs");
				List<ChatInfo> list = new ArrayList<ChatInfo>();
				for (int i = 0; i < msgs.length(); i++) {
					JSONObject object = msgs.getJSONObject(i);
					ChatInfo info = new ChatInfo();
					info.setType("priChat");
					info.setUid(object.getString("oper_uid"));
					info.setLevel(object.getInt("oper_level"));
					info.setName(object.getString("oper_name"));
					// oper_userdata is read as a string holding JSON and parsed separately into a
					// ChatUser.
					info.setUser(gson.fromJson(object.getString("oper_userdata"), ChatUser.class));
					info.setChatdata(object.getString("context"));
					list.add(info);
				}

				LiveActivity liveActivity = (LiveActivity) mContext;
				Message msgChat = new Message();
				msgChat.what = 57;
				msgChat.obj = list;
				liveActivity.mhandler.sendMessage(msgChat);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 进入房间
	 */
	static final Pomelo2Client.MsgListener onAddData = new MsgListener() {

		@Override
		public void handle(String msg) {
			// Entry notices are posted with what 1, the same code as room chat. They are told
			// apart by their "enter" type.
			Log.e(TAG, "onAddData:" + msg);
			try {
				JSONObject onChat = new JSONObject(msg);
				JSONArray msgs = onChat.getJSONArray("msgs");
				List<ChatInfo> list =gson.fromJson(msgs.toString(),
						new TypeToken<List<ChatInfo>>() {}.getType());
				for (ChatInfo chatInfo : list) {
					chatInfo.setType("enter");
					ChatUser user =gson.fromJson(chatInfo.getUserdata().toString(), ChatUser.class);
					chatInfo.setUser(user);
				}
				LiveActivity liveActivity = (LiveActivity) mContext;
				Message msgChat = new Message();
				msgChat.what = 1;
				msgChat.obj = list;
				liveActivity.mhandler.sendMessage(msgChat);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 禁言
	 */
 	static final Pomelo2Client.MsgListener onForbidTalk = new MsgListener() {

		@Override
		public void handle(String msg) {
			Log.e(TAG, "onForbidTalk:" + msg);
			try {
				JSONObject onChat = new JSONObject(msg);
				JSONArray msgs = onChat.getJSONArray("msgs");
				// Only the first element of msgs is used. An empty array throws JSONException,
				// which is caught and only printed.
				JSONObject jsonObject = msgs.getJSONObject(0);
				ChatInfo chatInfo = new ChatInfo();
				ChatUser manageUser =gson.fromJson(jsonObject.getString("oper_userdata"), ChatUser.class);
				ChatUser toUser =gson.fromJson(jsonObject.getString("userdata").toString(), ChatUser.class);
				// Only the exact string "1" counts as a mute. Any other value, such as "0", is
				// treated as an unmute.
				if (jsonObject.getString("forbid").equals("1")) {
					chatInfo.setType("forbid");
				}else {
					chatInfo.setType("unbid");
				}
				chatInfo.setUser(toUser);
				chatInfo.setManager(manageUser);
				LiveActivity liveActivity = (LiveActivity) mContext;
				Message msgChat = new Message();
				// The ChatInfo carries the target user and the operating manager, and goes to the
				// activity as what 2.
				msgChat.what = 2;
				msgChat.obj = chatInfo;
				liveActivity.mhandler.sendMessage(msgChat);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 踢人
	 */
 	static final Pomelo2Client.MsgListener onUserKick = new MsgListener() {

		@Override
		public void handle(String msg) {
			Log.e(TAG, "onUserKick:" + msg);
			try {
				JSONObject onChat = new JSONObject(msg);
				JSONArray msgs = onChat.getJSONArray("msgs");
				// Same payload shape as onForbidTalk. It reports that someone else was kicked,
				// with only the first element read.
				JSONObject jsonObject = msgs.getJSONObject(0);
				ChatInfo chatInfo = new ChatInfo();
				ChatUser manageUser =gson.fromJson(jsonObject.getString("oper_userdata"), ChatUser.class);
				ChatUser toUser =gson.fromJson(jsonObject.getString("userdata").toString(), ChatUser.class);
				chatInfo.setType("kick");
				chatInfo.setUser(toUser);
				chatInfo.setManager(manageUser);
				LiveActivity liveActivity = (LiveActivity) mContext;
				Message msgChat = new Message();
				msgChat.what = 2;
				msgChat.obj = chatInfo;
				liveActivity.mhandler.sendMessage(msgChat);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 被踢
	 */
 	static final Pomelo2Client.MsgListener onKick = new MsgListener() {
		
		@Override
		public void handle(String msg) {
			// The payload is only logged. Two messages go out: what 3 to the activity and
			// ONUSERKICK to the dice handler.
			Log.e(TAG,"onKick:"+msg);
			LiveActivity liveActivity = (LiveActivity) mContext;
            Message msgChat = new Message();
            msgChat.what = 3;
            liveActivity.mhandler.sendMessage(msgChat);
            mSicBoHandler.sendEmptyMessage(ONUSERKICK);
		}
	};
 	/**
	 * 判断是否是在其他设备登录被踢
	 */
 	static final Pomelo2Client.MsgListener onSameUserKick = new MsgListener() {
		
		@Override
		public void handle(String msg) {
			// The payload is logged under the tag "kick". The activity gets what 14 and the dice
			// handler gets SAMEUSERKICK.
			Log.e("kick",msg);
			LiveActivity liveActivity = (LiveActivity) mContext;
            Message msgChat = new Message();
            msgChat.what = 14;
            liveActivity.mhandler.sendMessage(msgChat);
            mSicBoHandler.sendEmptyMessage(SAMEUSERKICK);
		}
	};
	/**
	 * 升级广播，上升或下降
	 */
 	static final Pomelo2Client.MsgListener onAdminLevelUp = new MsgListener() {

		@Override
		public void handle(String msg) {
			Log.e(TAG, "onAdminLevelUp:" + msg);
			try {
				JSONObject onChat = new JSONObject(msg);
				JSONArray msgs = onChat.getJSONArray("msgs");
				// Each element is posted as its own message, so a batch of three level changes
				// gives three messages.
				for (int i = 0; i < msgs.length(); i++) {
					JSONObject jsonObject = msgs.getJSONObject(i);
					ChatInfo chatInfo = new ChatInfo();
					ChatUser manageUser =gson.fromJson(jsonObject.getString("oper_userdata"), ChatUser.class);
					ChatUser toUser =gson.fromJson(jsonObject.getString("userdata").toString(), ChatUser.class);
					chatInfo.setLevel(jsonObject.getInt("level"));
					chatInfo.setType("admin");
					chatInfo.setUser(toUser);
					chatInfo.setManager(manageUser);
					
					LiveActivity liveActivity = (LiveActivity) mContext;
					Message msgChat = new Message();
					// A level above 1 goes out as what 2, and a level of 1 or below as what 15.
					// For example, level 3 gives 2 and level 1 gives 15.
					if (jsonObject.getInt("level") > 1) {
						msgChat.what = 2;
					} else {
						msgChat.what = 15;
					}
					msgChat.obj = chatInfo;
					liveActivity.mhandler.sendMessage(msgChat);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 房间广播
	 */
	static final MsgListener onNotify = new MsgListener() {

		@Override
		public void handle(String msg) {
			// Each element of msgs wraps a "data" object. Its "controltype" chooses a branch
			// below, and most branches read a further nested "data". Unknown controltypes fall
			// through silently. A JSONException stops the rest of the batch.
			Log.e(TAG, "onNotify:" + msg);
			try {
				JSONObject onChat = new JSONObject(msg);
				JSONArray msgs = onChat.getJSONArray("msgs");
				for (int i = 0; i < msgs.length(); i++) {
					JSONObject jo = msgs.getJSONObject(i).getJSONObject("data");
					// Elements without the key are skipped. The test runs on the serialized text
					// of the whole object, so the word may also be found inside nested values.
					if (!jo.toString().contains("controltype")) {
						continue;
					}
					// A gift builds one ChatInfo. The sender goes in user and the receiver in
					// manager. The same ChatInfo can feed up to three messages: 20, 55 and 18.
					if ("gift".equals(jo.getString("controltype"))) {
						JSONObject jd = jo.getJSONObject("data");
						ChatUser sendUser =gson.fromJson(jd.getJSONObject("oper_userdata").toString(), ChatUser.class);
						ChatInfo chatInfo = new ChatInfo();
						chatInfo.setGiftCount(jd.getInt("giftCount"));
						chatInfo.setGiftName(jd.getString("name"));
						chatInfo.setLittleFlag(jd.getInt("littleFlag"));
						chatInfo.setConfigName(jd.getString("configName"));
						chatInfo.setPrice(jd.getString("price"));
						chatInfo.setCreateTime(jd.getString("createTime"));
						chatInfo.setLittleSwf(jd.getInt("littleSwf"));
						chatInfo.setType("gift");
						chatInfo.setUser(sendUser);
						ChatUser toUser =gson.fromJson(jd.getJSONObject("userdata").toString(), ChatUser.class);
						chatInfo.setManager(toUser);
						// 本房间且非自己发送的礼物显示动画
						if (mRoom.equals(jd.getString("roomId")) && !sendUser.getUid().equals(LiveRoomState.userId)) {
							LiveActivity liveActivity = (LiveActivity) mContext;
							Message msgChat = new Message();
							msgChat.what = 20;
							msgChat.obj = chatInfo;
							liveActivity.mhandler.sendMessage(msgChat);
							// The extra what 55 goes out only for littleSwf 1 with configName
							// "jh".
							if (chatInfo.getLittleSwf() == 1 && chatInfo.getConfigName().equals("jh")) {
								Message message = new Message();
								message.what = 55;
								// obj is chosen from the position of giftCount in
								// LiveRoomState.giftIds. Not found gives 0, positions 0 to 5 give
								// 1, 2, 3, 6, 8 and 10, and any later position gives 15. For
								// example, a count found at index 3 sends 6.
								int index = LiveRoomState.giftIds.indexOf(chatInfo.getGiftCount());
								switch (index) {
								case -1:
									message.obj = 0;
									break;
								case 0:
									message.obj = 1;
									break;
								case 1:
									message.obj = 2;
									break;
								case 2:
									message.obj = 3;
									break;
								case 3:
									message.obj = 6;
									break;
								case 4:
									message.obj = 8;
									break;
								case 5:
									message.obj = 10;
									break;
								default:
									message.obj = 15;
									break;
								}
								liveActivity.mhandler.sendMessage(message);
							}
						}
						// This check does not look at the room or the sender. A gift the user
						// sent, or one from another room, is still broadcast when its price is at
						// least 10000. For example, "10000" is broadcast and "9999" is not.
						String price = chatInfo.getPrice();
						// 价格不低于10000的礼物广播
						if (null != price && Long.parseLong(price) >= 10000) {
							LiveActivity liveActivity = (LiveActivity) mContext;
							Message msgChat = new Message();
							msgChat.what = 18;
							msgChat.obj = chatInfo;
							liveActivity.mhandler.sendMessage(msgChat);
						}
					} else if ("onlineGift".equals(jo.getString("controltype"))) {
						JSONObject jd = jo.getJSONObject("data");
						ChatInfo chatInfo = new ChatInfo();
						ChatUser manageUser =gson.fromJson(jd.getJSONObject("userdata").toString(), ChatUser.class);
						chatInfo.setUser(manageUser);
						chatInfo.setType("charm");
						// The activity is told with what 48 only when another user triggered it.
						if (!manageUser.getUid().equals(LiveRoomState.userId)) {
							LiveActivity liveActivity = (LiveActivity) mContext;
							Message msgChat = new Message();
							msgChat.what = 48;
							msgChat.obj = chatInfo;
							liveActivity.mhandler.sendMessage(msgChat);
						}
					} else if ("richerLevel".equals(jo.getString("controltype"))) {
						JSONObject jd = jo.getJSONObject("data");
						ChatInfo chatInfo = new ChatInfo();
						chatInfo.setType("richerUp");
						// The whole data object is mapped to a ChatUser. The old and new levels
						// are then set explicitly from oldLevel and newLevel.
						ChatUser manageUser =gson.fromJson(jd.toString(), ChatUser.class);
						manageUser.setOldLevel(jd.getInt("oldLevel"));
						manageUser.setRicherLevel(jd.getInt("newLevel"));
						chatInfo.setUser(manageUser);
						LiveActivity liveActivity = (LiveActivity) mContext;
						Message msgChat = new Message();
						msgChat.what = 2;
						msgChat.obj = chatInfo;
						liveActivity.mhandler.sendMessage(msgChat);
					} else if ("guard".equals(jo.getString("controltype"))) {
						// No type is set here. The activity tells this case apart only by what 46.
						JSONObject jd = jo.getJSONObject("data");
						ChatInfo chatInfo = new ChatInfo();
						ChatUser manageUser =gson.fromJson(jd.getJSONObject("userdata").toString(), ChatUser.class);
						chatInfo.setUser(manageUser);
						LiveActivity liveActivity = (LiveActivity) mContext;
						Message msgChat = new Message();
						msgChat.what = 46;
						msgChat.obj = chatInfo;
						liveActivity.mhandler.sendMessage(msgChat);
					} else if ("anchorLevel".equals(jo.getString("controltype"))) {
						JSONObject jd = jo.getJSONObject("data");
						ChatInfo chatInfo = new ChatInfo();
						chatInfo.setType("anchorUp");
						ChatUser manageUser =gson.fromJson(jd.toString(), ChatUser.class);
						manageUser.setOldLevel(jd.getInt("oldLevel"));
						// Unlike richerLevel, newLevel is read as a string here, because
						// setAnchorLevel takes a String.
						manageUser.setAnchorLevel(jd.getString("newLevel"));
						chatInfo.setUser(manageUser);
						LiveActivity liveActivity = (LiveActivity) mContext;
						Message msgChat = new Message();
						msgChat.what = 2;
						msgChat.obj = chatInfo;
						liveActivity.mhandler.sendMessage(msgChat);
					} else if ("buyvip".equals(jo.getString("controltype"))) {
						JSONObject jd = jo.getJSONObject("data");
						ChatInfo chatInfo = new ChatInfo();
						ChatUser manageUser =gson.fromJson(jd.getJSONObject("userdata").toString(), ChatUser.class);
						chatInfo.setUser(manageUser);
						LiveActivity liveActivity = (LiveActivity) mContext;
						Message msgChat = new Message();
						msgChat.what = 47;
						msgChat.obj = chatInfo;
						liveActivity.mhandler.sendMessage(msgChat);
					} else if ("follow".equals(jo.getString("controltype"))) {// 关注
						JSONObject jd = jo.getJSONObject("data");
						// Only the new fan count, as a string, is sent with what 9.
						String fansCount = jd.getString("fansCount");
						LiveActivity liveActivity = (LiveActivity) mContext;
						Message msgChat = new Message();
						msgChat.what = 9;
						msgChat.obj = fansCount;
						liveActivity.mhandler.sendMessage(msgChat);
					} else if ("room".equals(jo.getString("controltype"))) {// 房间状态
						JSONObject jd = jo.getJSONObject("data");
						// play sends 12 with the stream name. stop sends 13 with a Bundle whose
						// videoStream entry comes from the "videoName" key. pause sends 16. Any
						// other status sends nothing.
						String status = jd.getString("status");
						LiveActivity liveActivity = (LiveActivity) mContext;
						Message msgChat = new Message();
						if ("play".equals(status)) {
							msgChat.what = 12;
							msgChat.obj = jd.getString("streamName");
							liveActivity.mhandler.sendMessage(msgChat);
						} else if ("stop".equals(status)) {
							msgChat.what = 13;
							Bundle bundle = new Bundle();
							bundle.putInt("isOpenVideo", jd.getInt("isOpenVideo"));
							bundle.putString("videoStream", jd.getString("videoName"));
							msgChat.setData(bundle);
							liveActivity.mhandler.sendMessage(msgChat);
						} else if ("pause".equals(status)) {
							msgChat.what = 16;
							liveActivity.mhandler.sendMessage(msgChat);
						}

					} else if ("subbroadcast".equals(jo.getString("controltype"))) {// 金币广播
						JSONObject jd = jo.getJSONObject("data");
						ChatInfo chatInfo = new ChatInfo();
						ChatUser sendUser =gson.fromJson(jd.getJSONObject("userdata").toString(), ChatUser.class);
						chatInfo.setUser(sendUser);
						// Broadcast text goes into chatdata and the room host's name into name,
						// shown as a "gold_broadcast" item with what 18.
						chatInfo.setChatdata(jd.getString("content"));
						chatInfo.setType("gold_broadcast");
						chatInfo.setName(jd.getString("hostName"));
						LiveActivity liveActivity = (LiveActivity) mContext;
						Message msgChat = new Message();
						msgChat.what = 18;
						msgChat.obj = chatInfo;
						liveActivity.mhandler.sendMessage(msgChat);
					} else if ("fly".equals(jo.getString("controltype"))) {
						JSONObject jd = jo.getJSONObject("data");
						ChatInfo chatInfo = new ChatInfo();
						ChatUser sendUser =gson.fromJson(jd.getJSONObject("userdata").toString(), ChatUser.class);
						chatInfo.setUser(sendUser);
						chatInfo.setChatdata(jd.getString("content"));
						chatInfo.setType("silver_broadcast");
						LiveActivity liveActivity = (LiveActivity) mContext;
						Message msgChat = new Message();
						msgChat.what = 18;
						msgChat.obj = chatInfo;
						liveActivity.mhandler.sendMessage(msgChat);
					} else if ("luckyGift".equals(jo.getString("controltype"))) {
						// The list sits directly on the outer object, not under "data". Each entry
						// becomes its own message, and the multiplier is stored in giftCount.
						JSONArray msgList = jo.getJSONArray("list");
						for (int j = 0; j < msgList.length(); j++) {
							JSONObject jsonObject = msgList.getJSONObject(j);
							ChatInfo info = new ChatInfo();
							info.setName(jsonObject.getString("nickName"));
							info.setGiftName(jsonObject.getString("giftName"));
							info.setConfigName(jsonObject.getString("giftConfigName"));
							info.setPrice(jsonObject.getString("price"));
							info.setGiftCount(jsonObject.getInt("multiple"));
							// A missing or null showTime leaves the ChatInfo default in place. A
							// positive showTime sends what 23 and anything else sends 18.
							if (!jsonObject.isNull("showTime")) {
								info.showTime = jsonObject.getDouble("showTime");
							}
							info.setType("luckey");
							Message message = new Message();
							LiveActivity liveActivity = (LiveActivity) mContext;
							if (info.showTime > 0) {
								message.what = 23;
							} else {
								message.what = 18;
							}
							message.obj = info;
							liveActivity.mhandler.sendMessage(message);
						}
					} else if ("qixiGift".equals(jo.getString("controltype"))) {
						JSONObject jd = jo.getJSONObject("data");
						ChatInfo chatInfo = new ChatInfo();
						chatInfo.setName(jd.getString("nickName"));
						// The "day" value is stored in the price field of a "qixi" item posted
						// with what 29.
						chatInfo.setPrice(jd.getString("day"));
						chatInfo.setType("qixi");
						LiveActivity liveActivity = (LiveActivity) mContext;
						Message msgChat = new Message();
						msgChat.what = 29;
						msgChat.obj = chatInfo;
						liveActivity.mhandler.sendMessage(msgChat);
					} else if ("gameFace".equals(jo.getString("controltype"))) {// 游戏表情
						JSONObject jd = jo.getJSONObject("data");
						ChatUser sendUser =gson.fromJson(jd.getJSONObject("userdata").toString(), ChatUser.class);
						if (sendUser.getUid().equals(LiveRoomState.userId)) {
							// An echo of the user's own game face is skipped, and later entries
							// in the same batch are still handled.
							continue;
						}
						ChatInfo chatInfo = new ChatInfo();
						chatInfo.setUser(sendUser);
						// The rolled value goes into price and the face type into name, the same
						// fields that sendGameMsg fills for the user's own game face.
						chatInfo.setPrice(jd.getString("content"));
						chatInfo.setName(jd.getString("type"));
						chatInfo.setType("game");
						chatInfo.sendStatu = 1;
						LiveActivity liveActivity = (LiveActivity) mContext;
						Message msgChat = new Message();
						msgChat.what = 2;
						msgChat.obj = chatInfo;
						liveActivity.mhandler.sendMessage(msgChat);
					} else if ("worldbroadcast".equals(jo.getString("controltype"))) {
						JSONObject jd = jo.getJSONObject("data");
						ChatInfo chatInfo = new ChatInfo();
						ChatUser sendUser =gson.fromJson(jd.getJSONObject("userdata").toString(), ChatUser.class);
						chatInfo.setUser(sendUser);
						chatInfo.setName(jd.getString("hostName"));
						// type 1 to 7 map to fixed type strings, and any other number gives
						// "other". type 5 replaces the host name with the nickname and also reads
						// multiple and price. type 7 puts the cash amount in price.
						int type = jd.getInt("type");
						if (type == 1) {
							chatInfo.setType("open_bobing");
						} else if (type == 2) {
							chatInfo.setType("win_dace");
						} else if (type == 3) {// 红包
							chatInfo.setType("red_packet");
						} else if (type == 4) {// 圣诞
							chatInfo.setType("christmas_car");
						} else if (type == 5) {
							chatInfo.setName(jd.getString("nickName"));
							chatInfo.setGiftCount(jd.getInt("multiple"));
							chatInfo.setPrice(jd.getString("price"));
							chatInfo.setType("kmh");
						} else if (type == 6) {// 新年
							chatInfo.setType("spring_car");
						}else if (type == 7) {// 现金
							chatInfo.setPrice(jd.getString("cash"));
							chatInfo.setType("TYPE_BROADCAST_STRING");
						} else {
							chatInfo.setType("other");
						}
						LiveActivity liveActivity = (LiveActivity) mContext;
						Message msgChat = new Message();
						msgChat.what = 18;
						msgChat.obj = chatInfo;
						// Only a red packet for the current room gets the full data JSON attached
						// in the bundle under "json". For example, type 3 in another room posts
						// what 18 without it.
						if (mRoom.equals(jd.getString("roomId")) && "red_packet".equals(chatInfo.getType())) {
							Bundle bundle = new Bundle();
							bundle.putString("json", jd.toString());
							msgChat.setData(bundle);
						}
						liveActivity.mhandler.sendMessage(msgChat);
					} else if ("redPackageChange".equals(jo.getString("controltype"))) {
						// The change is written to the local log, and the activity gets an empty
						// what 45.
						LiveHelper.appendLocalLog("redchange:" + jo.getJSONObject("data").toString());
						LiveActivity liveActivity = (LiveActivity) mContext;
						Message msgChat = new Message();
						msgChat.what = 45;
						liveActivity.mhandler.sendMessage(msgChat);
					} else if ("bettingResult".equals(jo.getString("controltype"))) {
						JSONObject jd = jo.getJSONObject("data");
						LiveActivity liveActivity = (LiveActivity) mContext;
						Message msgChat = new Message();
						// Two messages go out: the raw data object as 51, then a "betResult" item
						// as 18. The second keeps the winner's nickname in userdata and the times
						// value in chatdata.
						msgChat.what = 51;
						msgChat.obj = jd;
						liveActivity.mhandler.sendMessage(msgChat);
						ChatInfo chatInfo = new ChatInfo();
						chatInfo.setUserdata(jd.getString("winNickName"));
						chatInfo.setGiftName(jd.getString("rewardName"));
						chatInfo.setChatdata((jd.getString("times")));
						Message msgBet = new Message();
						chatInfo.setType("betResult");
						msgBet.what = 18;
						msgBet.obj = chatInfo;
						liveActivity.mhandler.sendMessage(msgBet);
					} else if ("specialSwf".equals(jo.getString("controltype"))) {
						JSONObject ds = jo.getJSONObject("data");
						String configName = ds.getString("configName");
						// Only configName "kmh" is handled. It posts what 56 with an empty
						// ChatInfo. Other names are ignored.
						if ("kmh".equals(configName)) {
							ChatInfo chatInfo = new ChatInfo();
							LiveActivity liveActivity = (LiveActivity) mContext;
							Message msgBet = new Message();
							msgBet.what = 56;
							msgBet.obj = chatInfo;
							liveActivity.mhandler.sendMessage(msgBet);
						}
					} else if ("anchorVerifyShow".equals(jo.getString("controltype"))) {
						JSONObject jd = jo.getJSONObject("data");
						ChatInfo chatInfo = new ChatInfo();
						int type = jd.getInt("type");
						// type 0 posts a ready-made system text with what 53. type 2 posts the
						// ChatInfo itself with what 18.
						chatInfo.setName(jd.getString("buyNickName"));
						chatInfo.setBuyUid(jd.getString("buyUid"));
						chatInfo.setShowName(jd.getString("showName"));
						chatInfo.setShowPrice(jd.getString("showPrice"));
						LiveActivity liveActivity = (LiveActivity) mContext;
						Message msgChat = new Message();
						if (type == 0) {
							chatInfo.setType("noProgram");
							msgChat.what = 53;
							msgChat.obj = "[系统]主播拒绝表演 " + chatInfo.getName() + " 点播的《" + chatInfo.getShowName()
									+ "》，并返还对应聊币的节目卡";
						} else if (type == 2) {
							chatInfo.setType("program");
							msgChat.what = 18;
							msgChat.obj = chatInfo;
						}
						liveActivity.mhandler.sendMessage(msgChat);
					} else if ("updateBet".equals(jo.getString("controltype"))) {
						JSONObject jd = jo.getJSONObject("data");
						LiveActivity liveActivity = (LiveActivity) mContext;
						Message msgChat = new Message();
						msgChat.what = 50;
						msgChat.obj = jd;
						liveActivity.mhandler.sendMessage(msgChat);
					} else if ("sysAnnouncement".equals(jo.getString("controltype"))) {
						JSONArray dataList = jo.getJSONArray("data");
						for (int j = 0; j < dataList.length(); j++) {
							JSONObject jd = dataList.getJSONObject(j);
							LiveActivity liveActivity = (LiveActivity) mContext;
							ChatInfo chatInfo = new ChatInfo();
							chatInfo.setId(jd.getString("id"));
							chatInfo.setContent(jd.getString("content"));
							chatInfo.setUrl(jd.getString("url"));
							chatInfo.setType("sysAnnouncement");
							int runNum = jd.getInt("runNum");
							for (int repeat = 0; repeat < runNum; repeat++) {
								Message msgChat = new Message();
								msgChat.what = 58;
								msgChat.obj = chatInfo;
								liveActivity.mhandler.sendMessage(msgChat);
							}
						}
					} else if ("richerLevelAllRoom".equals(jo.getString("controltype"))) {
						// Repeated runNum times with what 58, like announcements. runNum is also
						// stored on the ChatInfo.
						JSONObject jd = jo.getJSONObject("data");
						LiveActivity liveActivity = (LiveActivity) mContext;
						ChatInfo chatInfo = new ChatInfo();
						chatInfo.setNickName(jd.getString("nickName"));
						chatInfo.setNewLevel(jd.getString("newLevel"));
						chatInfo.setRunNum(jd.getInt("runNum"));
						chatInfo.setType("richerLevelAllRoom");
						int runNum = jd.getInt("runNum");
						for (int j = 0; j < runNum; j++) {
							Message msgChat = new Message();
							msgChat.what = 58;
							msgChat.obj = chatInfo;
							liveActivity.mhandler.sendMessage(msgChat);
						}
					} else if ("anchorLevelAllRoom".equals(jo.getString("controltype"))) {
						JSONObject jd = jo.getJSONObject("data");
						LiveActivity liveActivity = (LiveActivity) mContext;
						ChatInfo chatInfo = new ChatInfo();
						chatInfo.setNickName(jd.getString("nickName"));
						chatInfo.setNewLevel(jd.getString("newLevel"));
						chatInfo.setRunNum(jd.getInt("runNum"));
						chatInfo.setType("anchorLevelAllRoom");
						int runNum = jd.getInt("runNum");
						for (int j = 0; j < runNum; j++) {
							Message msgChat = new Message();
							msgChat.what = 58;
							msgChat.obj = chatInfo;
							liveActivity.mhandler.sendMessage(msgChat);
						}
					} else if ("springFestival".equals(jo.getString("controltype"))) {
						JSONObject jd = jo.getJSONObject("data");
						Bundle bundle = new Bundle();
						// count and limit travel in the Bundle, not in obj, with what 59.
						bundle.putInt("count", jd.getInt("count"));
						bundle.putInt("limit", jd.getInt("limit"));
						Message msgChat = new Message();
						msgChat.setData(bundle);
						msgChat.what = 59;
						((LiveActivity) mContext).mhandler.sendMessage(msgChat);
					} else if ("springFestivalResult".equals(jo.getString("controltype"))) {
						JSONArray msgList = jo.getJSONObject("data").getJSONArray("list");
						Message msgChat = new Message();
						// The result list is passed on as its JSON text with what 60.
						msgChat.obj = msgList.toString();
						msgChat.what = 60;
						((LiveActivity) mContext).mhandler.sendMessage(msgChat);
					} else if ("getgift".equals(jo.getString("controltype"))) {
						JSONObject jsonObject =jo.getJSONObject("data");
						Message msgChat = new Message();
						ChatInfo info = new ChatInfo();
						info.setNickName(jsonObject.getString("username"));
						// The richer level sits under levelInfo, and the gift fields sit under the
						// nested "gift" object.
						info.setLevel(jsonObject.getJSONObject("levelInfo").getInt("richerLevel"));
						JSONObject giftJson = jsonObject.getJSONObject("gift");
						info.setGiftCount(giftJson.getInt("giftNum"));
						info.setGiftName(giftJson.getString("giftName"));
						info.setConfigName(giftJson.getString("configName"));
						info.setType("getsharegift");
						msgChat.what = 18;
						msgChat.obj = info;
						((LiveActivity) mContext).mhandler.sendMessage(msgChat);
					} else if ("diceGameDeclarer".equals(jo.getString("controltype"))) {
                        // Dice events forward the whole outer object, controltype included, to
                        // mSicBoHandler. SicBoGameController reads the nested data from it.
                        sendSicBoMsg(jo,DICEGAMEDECLARER);
                    } else if ("diceGameDeclarerLeave".equals(jo.getString("controltype"))) {
                        sendSicBoMsg(jo,DICEGAMEDECLARERLEAVE);
                    } else if ("diceGameStart".equals(jo.getString("controltype"))) {
                        ((LiveActivity) mContext).mhandler.sendEmptyMessage(65);
                        // The activity gets what 65 before the dice handler gets DICEGAMESTART.
                        sendSicBoMsg(jo,DICEGAMESTART);
                    } else if ("diceGameStake".equals(jo.getString("controltype"))) {
                        sendSicBoMsg(jo,DICEGAMESTAKE);
                    } else if ("diceGameStakeResult".equals(jo.getString("controltype"))) {
                        sendSicBoMsg(jo,DICEGAMESTAKERESULT);
                    } else if ("anchorMovie".equals(jo.getString("controltype"))) {
						JSONObject jd = jo.getJSONObject("data");
						Message msgChat = new Message();
						// count is sent as a string with what 66.
						msgChat.obj = jd.getString("count");
						msgChat.what = 66;
						((LiveActivity) mContext).mhandler.sendMessage(msgChat);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

        // Wraps the object so that mSicBoHandler's instanceof check turns it into a non-null
        // model.
        private void sendSicBoMsg(JSONObject jo, int what) {
            Message message = new Message();
            message.what = what;
            message.obj = jo;
            mSicBoHandler.sendMessage(message);
        };
	};
	
	/**
	 * 离开房间
	 */
	static final Pomelo2Client.MsgListener onLeaveData = new MsgListener() {

		@Override
		public void handle(String msg) {
			Log.e(TAG, "onLeaveData:" + msg);
			try {
				JSONObject onChat = new JSONObject(msg);
				JSONArray msgs = onChat.getJSONArray("msgs");
				for (int i = 0; i < msgs.length(); i++) {
					JSONObject object = msgs.getJSONObject(i);
					String uid = object.getString("uid");
                    // Visitor uids are skipped, so the activity only hears about registered users
                    // leaving.
                    if (uid.startsWith("visitor")) {
                        continue;
                    }
					String userdata = object.getString("userdata");
					LiveActivity liveActivity = (LiveActivity) mContext;
					Message msgChat = new Message();
					msgChat.what = 4;
					// Only the raw userdata string is passed on, one what 4 message per user who
					// leaves.
					msgChat.obj = userdata;
					liveActivity.mhandler.sendMessage(msgChat);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	
	/**
	 * 机器人数量变化
	 */
	static final Pomelo2Client.MsgListener onRobotChange = new MsgListener() {

		@Override
		public void handle(String msg) {
			try {
				JSONObject onChat = new JSONObject(msg);
				JSONArray msgs = onChat.getJSONArray("msgs");
				for (int i = 0; i < msgs.length(); i++) {
					JSONObject object = msgs.getJSONObject(i);
					// Each element holds data, and inside it a second data object with the robot
					// fields.
					JSONObject json = object.getJSONObject("data");
					JSONObject robotJson = json.getJSONObject("data");
					// Only "autoRobot" entries are mapped to a RobotModel and posted with what 26.
					if (!json.getString("controltype").equals("autoRobot")) {
						continue;
					}
					RobotModel robotModel =gson.fromJson(robotJson.toString(), RobotModel.class);
					LiveActivity liveActivity = (LiveActivity) mContext;
					Message msgChat = new Message();
					msgChat.what = 26;
					msgChat.obj = robotModel;
					liveActivity.mhandler.sendMessage(msgChat);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Builds the client and its listeners without connecting. Login calls it first, so pushes are
	 * routed as soon as the connection opens.
	 */
	public static void Init()
	{
		if(bInit)return;
		
		pomeloClient = new Pomelo2Client();
		pomeloClient.showinit();
		
		// The local storage hook stores nothing: read returns null and write returns -1.
		pomeloClient.initEX(false,false, new Client.LocalStorage() {
			
			@Override
			public String read() {
				return null;
			}
			
			@Override
			public int write(String data) {
				return -1;
			}
		});
		// Installs the connection-event listener that sends the login request once the connect
		// event arrives.
		setListener();
		pomeloClient.on("roomChat", onChatData);// 聊天
		pomeloClient.on("enterRoom", onAddData);// 进入房间
		pomeloClient.on("leaveRoom", onLeaveData);// 离开房间
		pomeloClient.on("roomBroadcast", onNotify);// 广播
		pomeloClient.on("forbidTalk", onForbidTalk);// 禁言
		pomeloClient.on("kickUserBroadcast", onUserKick);// 踢人
		pomeloClient.on("kickUser", onKick);// 被踢
		pomeloClient.on("roomKickUser",onSameUserKick);//判断是否是在其他设备登录被踢
		pomeloClient.on("boardcastLevelUp", onAdminLevelUp);// 升级广播
		pomeloClient.on("changeRobotCount", onRobotChange);// 机器人数量变化
		pomeloClient.on("gossip", onGossipData);// 私聊
		Log.e("", "监听注册");
		// The flag is set only after every registration has run. If a call above throws, a later
		// Init builds a new client.
		bInit=true;
	}
	
	/**
	 * Stores room, data and Context before connecting, because the connect-success listener reads
	 * mData and every handler reads mContext and mRoom.
	 */
	public static void Login(final LoginRoomData data,String room,Context c)
	{
		try
		{
			if(!bInit)
			{
				Init();
			}
				
			mRoom = room;
			mData = data;
			mContext = c;
			// The port arrives as a string and is parsed here.
			pomeloClient.connect(data.getHost(), Integer.parseInt(data.getPort()));
		}catch(Exception e)
		{
			// Any failure, including a port that will not parse, is only written to the local log.
			// The activity gets no message from here.
			LiveHelper.appendLocalLog("login to NodeJS exception");
		}
	}

	
	/**
	 * A negative pos means a new message: a local "myChat" row is added and its position is kept
	 * for the result. pos of 0 or more re-sends an existing row. A muted user gets a toast and
	 * nothing is added or sent.
	 */
	public static void SendMsg(String msg,int pos)
	{
		LiveActivity liveActivity = (LiveActivity) mContext;
		if (liveActivity.forbid) {
			ToastHelper toast = new ToastHelper(mContext,"您当前处于被禁言状态，无法发送信息");
			toast.show();
			return;
		}
		int msgPostion = pos;
		if (msgPostion < 0) {
			ChatInfo info = new ChatInfo();
			info.setType("myChat");
			info.setUser(((LiveActivity) mContext).getCurrentUser());
			info.setChatBean(new RoomChatBean(msg));
			info.setUserdata("");
			msgPostion = ((LiveActivity) mContext).addMyMessage(info);

			// A new message with no network is marked failed without a toast. A re-send with no
			// network shows the check-internet toast instead.
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				setMsgSendResult(-1, msgPostion, false);
				return;
			}
		} else {
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				ToastHelper toast = new ToastHelper(mContext,
						mContext.getString(R.string.msg_check_internet));
				toast.show();
				setMsgSendResult(-1, msgPostion, false);
				return;
			}
		}
		final int requestPosition = msgPostion;
		String route = "booth.boothHandler.roomChat";
		
		JSONObject msg_js = new JSONObject();
		try {
			// chatdata is sent as a JSON string nested in the request body, not as an object.
			msg_js.put("chatdata", gson.toJson(new RoomChatBean(msg),RoomChatBean.class));
			msg_js.put("roomId", mRoom);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    pomeloClient.request(route, msg_js.toString(), 10, new Client.RequestCallback() {
				
				@Override
				public void handle(int status, String reply) {
					if (reply != null) {
						try {
							JSONObject jsonObject = new JSONObject(reply);
							int code = jsonObject.getInt("code");
							// Code 0 marks the row sent and triggers the task-reward handler. Any
							// other code, or a null reply, marks it failed.
							if (code == 0) {
								setMsgSendResult(1, requestPosition, false);
								handler.sendEmptyMessage(1);
							}else {
								setMsgSendResult(-1, requestPosition, false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						setMsgSendResult(-1, requestPosition, false);
					}
				}
			});
	}
	
	/**
	 * Sends a directed room message, or a private message when gossip is true, through the route
	 * booth.boothHandler.gossip or booth.boothHandler.roomChat. A muted user only gets a toast. A
	 * target who is not online gets a toast before any row is added.
	 */
	public static void SendToUserMsg(String msg,ToUser toUser,int pos, boolean gossip)
	{
		LiveActivity liveActivity = (LiveActivity) mContext;
		if (liveActivity.forbid) {
			ToastHelper toast = new ToastHelper(mContext,"您当前处于被禁言状态，无法发送信息");
			toast.show();
		} else {
			if (!liveActivity.isOnLine(toUser.uid)) {
				ToastHelper toast = new ToastHelper(mContext,"聊天对象不在线或者不在本房间内，请切换聊天对象");
				toast.show();
				return;
			}
			int msgPostion = pos;
			if (msgPostion < 0) {
				ChatInfo info = new ChatInfo();
				info.setType("myChat");
				RoomChatBean roombean = new RoomChatBean(msg,toUser);
				info.setChatBean(roombean);
				info.setChatdata(gson.toJson(roombean,RoomChatBean.class));
				ChatUser user = ((LiveActivity) mContext).getCurrentUser();
				// The echoed level is at least 1. For example, level 0 becomes 1 and level 5 stays
				// 5.
				if (user.level > 1) {
					info.setLevel(user.level);
				}else {
					info.setLevel(1);
				}
				info.setUser(user);
				info.setName(user.getName());
				info.setUid(user.getUserId());
				// Private rows go into the private list through addMyPriMsg, and other rows go
				// into the main list through addMyMessage. The returned position refers to that
				// list.
				if (gossip) {
					msgPostion = ((LiveActivity) mContext).addMyPriMsg(info);
				} else {
					msgPostion = ((LiveActivity) mContext).addMyMessage(info);
				}
			}
			final int requestPosition = msgPostion;
			// A uid starting with "robot" is marked sent at once, with no network check and no
			// request.
			if (toUser.uid.startsWith("robot")) {
                    setMsgSendResult(1, requestPosition, gossip);
				return;
			}
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				setMsgSendResult(-1, requestPosition, gossip);
				return;
			}

			String route = "booth.boothHandler."+(gossip?"gossip":"roomChat");
			JSONObject msg_js = new JSONObject();
			try {
			// A private message sends the raw text as context plus the target as userInfo JSON. A
			// room message sends a RoomChatBean that embeds the target.
			if (gossip) {
					msg_js.put("uid", toUser.uid);
					msg_js.put("context", msg);
                msg_js.put("userInfo",gson.toJson(toUser,ToUser.class));
                    msg_js.put("roomId",mRoom);
			}
			else{
				msg_js.put("chatdata", gson.toJson(new RoomChatBean(msg,toUser),RoomChatBean.class));
				msg_js.put("roomId", mRoom);
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pomeloClient.request(route, msg_js.toString(), 10, new Client.RequestCallback() {
				
				@Override
				public void handle(int status, String reply) {
					if (reply != null) {
						try {
							JSONObject jsonObject = new JSONObject(reply);
							int code = jsonObject.getInt("code");
							if (code == 0) {
								setMsgSendResult(1, requestPosition, gossip);
								handler.sendEmptyMessage(1);
							}else {
								setMsgSendResult(-1, requestPosition, gossip);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						setMsgSendResult(-1, requestPosition, gossip);
					}
				}
			});
			
	}
	}
	
	public static void UnInit()
	{
		// Runs the library-wide cleanup only. It leaves pomeloClient and bInit as they are.
		Client.libCleanup();
	}
	/**
	 * 获取房管列表
	 */
 	public static void getAdmins(String roomid) {
		String route = "booth.boothHandler.collectAdmins";
		
		JSONObject msg_js = new JSONObject();
		try {
			msg_js.put("roomId", roomid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    // Code 0 turns "members" into AdminUser objects posted with what 5. A non-zero code or a
	    // null reply posts nothing.
	    pomeloClient.request(route, msg_js.toString(), 10, new Client.RequestCallback() {
				
				@Override
				public void handle(int status, String reply) {
					if (reply != null) {
						try {
							JSONObject jsonObject = new JSONObject(reply);
							int code = jsonObject.getInt("code");
							if (code == 0) {
								String members = jsonObject.getJSONArray("members").toString();
								List<AdminUser> list =gson.fromJson(members, new TypeToken<List<AdminUser>>() {}.getType());
								LiveActivity liveActivity = (LiveActivity) mContext;
								Message msgChat = new Message();
								msgChat.what = 5;
								msgChat.obj = list;
								liveActivity.mhandler.sendMessage(msgChat);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
	}
 	
	/**
	 * 获取成员列表
	 */
 	public static void getMembers(String roomid) {
		String route = "booth.boothHandler.collectMembers";
		
		JSONObject msg_js = new JSONObject();
		try {
			msg_js.put("roomId", roomid);
			// count and minLv are sent as strings. The reply list goes out with what 8.
			msg_js.put("count", "100");
			msg_js.put("minLv", "4");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    pomeloClient.request(route, msg_js.toString(), 10, new Client.RequestCallback() {
				
				@Override
				public void handle(int status, String reply) {
					if (reply != null) {
						try {
							JSONObject jsonObject = new JSONObject(reply);
							int code = jsonObject.getInt("code");
							if (code == 0) {
								String members = jsonObject.getJSONArray("members").toString();
								List<AdminUser> list =gson.fromJson(members, new TypeToken<List<AdminUser>>() {}.getType());
								LiveActivity liveActivity = (LiveActivity) mContext;
								Message msgChat = new Message();
								msgChat.what = 8;
								msgChat.obj = list;
								liveActivity.mhandler.sendMessage(msgChat);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
	}

    /**
     * Tears down the listeners and the connection, then drops the client. Clearing bInit makes the
     * next Login run Init again and register on a new client.
     */
    public static void release() {
        // Leave NodeJS
		if (pomeloClient!=null) {
			pomeloClient.unOnAll();
			pomeloClient.disconnect();
			pomeloClient.destroy();
			pomeloClient = null;
		}
        bInit = false;
    }
    
    /**
     * Only disconnects. The client, its listeners and bInit are kept, so a later Login skips Init
     * and reconnects on the same client.
     */
    public static void removeAllOn(){
        if (pomeloClient!=null) {
            pomeloClient.disconnect();
        }
    }

	/**
	 * 重新发送游戏表情包
	 */
	public static void retrySendGameFace(final String type, final List<ChatInfo> listInfos, final int msgPosition) {
		// Re-sends an existing game-face row by HTTP, without adding a new row.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			setMsgSendResult(-1, msgPosition, false);
			return;
		}

		Random random = new Random();
		final int content;
		
		// A fresh value is rolled for the retry. The "骰子" type gets 1 to 6 and any other type gets
		// 1 to 3.
		if (type.equals("骰子")) {
			content =random.nextInt(6) +1;
		}else {
			content =random.nextInt(3) +1;
		}

		RequestParams requestParams = new RequestParams();
		requestParams.put("type", type);
		requestParams.put("content", content);

		// The gameface endpoint is built from roomBaseUrl and the current room, with
		// LiveRoomState.streamName passed as the PHPSESSID query value.
		HttpUtils.postJson(ApiUrls.roomBaseUrl + mRoom + "/gameface?PHPSESSID=" + LiveRoomState.streamName, requestParams,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						setMsgSendResult(-1, msgPosition, false);
						ToastHelper toastHelper = new ToastHelper(mContext, mContext.getString(R.string.game_send_faild));
						toastHelper.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getInt("code") == 0) {
								// On success the row at msgPosition is given the newly rolled
								// value, so it shows the value that was actually sent rather than
								// the one from the failed try.
								ChatInfo chatInfo = listInfos.get(msgPosition);
								chatInfo.setPrice(String.valueOf(content));
								setMsgSendResult(1, msgPosition, false);
							} else {
								setMsgSendResult(-1, msgPosition, false);
								ToastHelper toastHelper = new ToastHelper(mContext, response.getString("info"));
								toastHelper.show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	/**
	 * 发送游戏表情包
	 */
	public static void sendGameMsg(final String type) {
		// The value is rolled before the local row is added, so the echo already shows the same
		// value that is posted.
		Random random = new Random();
		final int content;
		
		if (type.equals("骰子")) {
			content =random.nextInt(6) +1;
		}else {
			content =random.nextInt(3) +1;
		}
		
		ChatInfo info = new ChatInfo();
		ChatUser user = ((LiveActivity) mContext).getCurrentUser();
		// Copies the display name into nickName on the ChatUser returned for the current user,
		// before it is attached to the row.
		user.setNickName(user.getName());
		info.setUser(user);
		info.setPrice(String.valueOf(content));
		info.setName(type);
		info.setType("myGame");

		// The returned row position is what later setMsgSendResult calls refer to, including on
		// failure.
		final int msgPosition = ((LiveActivity) mContext).addMyMessage(info);

		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			setMsgSendResult(-1, msgPosition, false);
			return;
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", type);
		requestParams.put("content", content);

		HttpUtils.postJson(ApiUrls.roomBaseUrl + mRoom + "/gameface?PHPSESSID=" + LiveRoomState.streamName, requestParams,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						setMsgSendResult(-1, msgPosition, false);
						ToastHelper toastHelper = new ToastHelper(mContext, mContext.getString(R.string.game_send_faild));
						toastHelper.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getInt("code") == 0) {
								setMsgSendResult(1, msgPosition, false);
							} else {
								setMsgSendResult(-1, msgPosition, false);
								ToastHelper toastHelper = new ToastHelper(mContext, response.getString("info"));
								toastHelper.show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}
	
	private static void setListener() {
		// The listener gets every connection event from the client. Besides the two cases handled
		// below, each event is logged and forwarded to the dice handler.
		pomeloClient.mDefaultListener= new DefaultMsgListener() {
			
			@Override
			public void handle(int ev, String arg1, String arg2) {
				LiveHelper.appendLocalLog("ev=" + ev + "; arg1=" + arg1  + "; arg2=" + arg2);
				switch (ev) {
				case 1:// 连接成功
					try {
						// 登录
						JSONObject jsonObject = new JSONObject();
						// The login body comes from the LoginRoomData stored by Login: account id,
						// token and HTTP server id.
						jsonObject.put("uid", mData.getAccountid());
						jsonObject.put("token", mData.getToken());
						jsonObject.put("httpServerId",mData.getHttpServerId());

						pomeloClient.request("connector.connectorHandler.login", jsonObject.toString(), 10, new Client.RequestCallback() {

							@Override
							public void handle(int status, String reply) {
								try {
									JSONObject jsonObject = new JSONObject(reply);
									int code = jsonObject.getInt("code");
									LiveActivity liveActivity = (LiveActivity) mContext;
									Message msgChat = liveActivity.mhandler.obtainMessage();
									// Code 0 enters the chat room (6); any other reply logs in again (7).
									msgChat.what = code == 0 ? 6 : 7;
									liveActivity.mhandler.sendMessage(msgChat);
								} catch (JSONException | NullPointerException e) {
									LiveActivity liveActivity = (LiveActivity) mContext;
									Message msgChat = liveActivity.mhandler.obtainMessage();
									msgChat.what = 7;
									liveActivity.mhandler.sendMessage(msgChat);
								}
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// A disconnect tells the activity with what 17.
				case 4:// 断开连接
					Log.e(TAG, "Client.PC_EV_DISCONNECT ev:"+ev+" arg1:"+arg1+" arg2:"+arg2);
					LiveActivity liveActivity = (LiveActivity) mContext;
					Message msgChat = liveActivity.mhandler.obtainMessage();
					msgChat.what = 17;
					liveActivity.mhandler.sendMessage(msgChat);
					
					break;
				default:
					break;
				}
				// Runs after the switch for every event, connect and disconnect included, so the
				// dice controller can reload based on the code.
				Message message = new Message();
				message.what = 6;
				message.obj = ev;
				mSicBoHandler.sendMessage(message);
			}
		};
	}

	/**
	 * All send paths report here with what 43. The Bundle carries statu, which is 1 for sent and
	 * -1 for failed in these callers, the row position, and whether the row is in the private
	 * list.
	 */
	static void setMsgSendResult(int statu, int position, boolean gossip) {
		Message message = new Message();
		message.what = 43;
		Bundle bundle = new Bundle();
		bundle.putInt("statu", statu);
		bundle.putInt("position", position);
		bundle.putBoolean("gossip", gossip);
		message.setData(bundle);
		((LiveActivity) mContext).mhandler.sendMessage(message);
	}
	
}
