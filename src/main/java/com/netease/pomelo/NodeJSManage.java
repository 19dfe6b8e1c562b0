/*
 * Connects the app to a live-room socket server: it builds one Pomelo2Client, logs in when the
 * connection opens, and turns server pushes (chat, enter and leave, notices, kicks, gossip,
 * level-ups) into NodeJSEvent objects. Parsed events are posted to a main-thread handler, which
 * passes each one to the EventListeners registered for its SocketEvent in mPublishMap. Dice-game
 * notices, direct and same-user kicks, and each connection event also go as coded messages to a
 * second handler that calls SicBoGameController. Outgoing chat, stars and private messages go
 * through client.request with the stored room id. The expected order is getInstance, register,
 * then Login, which runs Init if needed; release tears the client down so Init can run again.
 */
package com.netease.pomelo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.ixravel.syrifen.callbacks.SicBoGameController;
import com.ixravel.syrifen.entity.CharmStar;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.ChatInfoBean;
import com.ixravel.syrifen.entity.ChatListDataBean;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.GossipDataBean;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.entity.ManageActionBean;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.RoomChatBean;
import com.ixravel.syrifen.entity.ToUser;
import com.ixravel.syrifen.entity.nodejs.Notify;
import com.ixravel.syrifen.entity.nodejs.OnLeaveData;
import com.ixravel.syrifen.entity.notify.NotifyRoom;
import com.ixravel.syrifen.event.EventListener;
import com.ixravel.syrifen.events.RoomMessageEvent;
import com.ixravel.syrifen.events.SocketEvent;
import com.ixravel.syrifen.tools.JsonUtils;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that holds the client, the login data, the current room and the listener
 * table.
 */
public class NodeJSManage {
    public static final int STATUS_CONNECTED = 0;
    public static final int STATUS_DISCONNECTED = 1;
    public static final int STATUS_CONNECTING = 2;
    public int mCurrentConnectStatus = STATUS_DISCONNECTED;
    Pomelo2Client client;
    LoginRoomData mData;
    private static final String TAG = "NodeJSManage";
    private static volatile NodeJSManage mInstance;
    private Gson gson = new Gson();
    private String mRoom;
    private boolean bInit;
    private boolean bLogin;
    /**
     * Keys are fixed when the instance is built; register, unRegister and both publishEvent
     * methods look them up with get, so a SocketEvent not added in initManageRecevierMap gives
     * null and a NullPointerException.
     */
    private Map<SocketEvent, HashSet<EventListener>> mPublishMap = new HashMap<>();
    /**
     * Bound to the main Looper, so every event posted by synPublish reaches listeners on the UI
     * thread, in the order it was posted.
     */
    private Handler mHandler = new DisPatchDataHandler(Looper.getMainLooper());
    private Handler handler = new Handler() {
    };
    /**
     * Values for Message.what on mSicBoHandler; each picks one SicBoGameController call in its
     * switch.
     */
    private static final int DICEGAMEDECLARER = 1;
    private static final int DICEGAMEDECLARERLEAVE = 2;
    private static final int DICEGAMESTART = 3;
    private static final int DICEGAMESTAKE = 4;
    private static final int DICEGAMESTAKERESULT = 5;
    private static final int NOTEJSCONNCETSTATUSCHANGE = 6;
    private static final int ONUSERKICK = 7;
    private static final int SAMEUSERKICK = 8;
    private static final int STOPLIVING = 9;
    /**
     * Static Handler built with the no-argument constructor, so it uses the Looper of the thread
     * that first initializes this class, not the main Looper by definition.
     */
    static Handler mSicBoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // temp stays null when obj is not a JSONObject; the kick and stop cases send null or
            // no obj and do not read it.
            JSONObject temp = null;
            if (msg.obj instanceof JSONObject) {
                temp = (JSONObject) msg.obj;
            }
            switch (msg.what) {
                case DICEGAMEDECLARER:
                    SicBoGameController.getInstance().onBankerUpdate(temp);
                    break;
                case DICEGAMEDECLARERLEAVE:
                    SicBoGameController.getInstance().onBankerResigned(temp);
                    break;
                case DICEGAMESTART:
                    SicBoGameController.getInstance().onBeginBet(temp);
                    break;
                case DICEGAMESTAKE:
                    SicBoGameController.getInstance().onPlayerBet(temp);
                    break;
                case DICEGAMESTAKERESULT:
                    SicBoGameController.getInstance().onGameResult(temp);
                    break;
                case NOTEJSCONNCETSTATUSCHANGE:
                    // Here obj must be an Integer; setListener boxes the raw event code ev into it
                    // for every connection event.
                    SicBoGameController.getInstance().reloadOnStatus(((Integer) msg.obj).intValue());
                    break;
                case ONUSERKICK:
                    SicBoGameController.getInstance().onUserKicked("您已被管理员\n" + "从直播房间中踢出!");
                    break;
                case SAMEUSERKICK:
                    SicBoGameController.getInstance().onUserKicked("您已在其他设备上登录");
                    break;
                case STOPLIVING:
                    SicBoGameController.getInstance().onNoop();
                    break;
            }
        }
    };

    /**
     * Instance listener fields such as onChatData are set by their initializers before this body
     * runs, so they are non-null by the time Init registers them.
     */
    private NodeJSManage() {
        mHandler = new DisPatchDataHandler(Looper.getMainLooper());
        initManageRecevierMap();
    }

    /**
     * Double-checked locking: the volatile field makes sure a thread that skips the lock sees a
     * fully built instance, and the second null check stops two threads that both passed the first
     * from creating two.
     */
    public static NodeJSManage getInstance() {
        if (mInstance == null) {
            synchronized (NodeJSManage.class) {
                if (mInstance == null) {
                    mInstance = new NodeJSManage();
                }
            }
        }
        return mInstance;
    }

    /**
     * Puts one empty set for each of the twelve SocketEvent types this class publishes; these are
     * the only types register and unRegister can accept.
     */
    private void initManageRecevierMap() {
        mHandler = new DisPatchDataHandler(Looper.getMainLooper());

        mPublishMap.put(SocketEvent.onConnectStatusChange, new HashSet<EventListener>());
        mPublishMap.put(SocketEvent.onAddData, new HashSet<EventListener>());
        mPublishMap.put(SocketEvent.onChatData, new HashSet<EventListener>());
        mPublishMap.put(SocketEvent.onForbidTalk, new HashSet<EventListener>());
        mPublishMap.put(SocketEvent.onGossipData, new HashSet<EventListener>());
        mPublishMap.put(SocketEvent.onKick, new HashSet<EventListener>());
        mPublishMap.put(SocketEvent.onLeaveData, new HashSet<EventListener>());
        mPublishMap.put(SocketEvent.onNotify, new HashSet<EventListener>());
        mPublishMap.put(SocketEvent.onRobotChange, new HashSet<EventListener>());
        mPublishMap.put(SocketEvent.onSameUserKick, new HashSet<EventListener>());
        mPublishMap.put(SocketEvent.onAdminLevelUp, new HashSet<EventListener>());
        mPublishMap.put(SocketEvent.onUserKick, new HashSet<EventListener>());
    }


    /**
     * Calls each listener for the event's type in turn on the calling thread. Listeners must not
     * register or unregister for the same type inside onReceiveEvent, because changing a HashSet
     * while iterating it throws ConcurrentModificationException.
     */
    final <T> void publishEvent(NodeJSEvent<T> event) {
        HashSet<EventListener> listeners = mPublishMap.get(event.getType());

        for (EventListener listener : listeners)
            listener.onReceiveEvent(null, event);
    }

    @SuppressWarnings("unchecked")
    final void publishEvent(SocketEvent socketEvent, Object data) {
        HashSet<EventListener> listeners = mPublishMap.get(socketEvent);
        for (EventListener listener : listeners) {
            NodeJSEvent event = new NodeJSEvent(socketEvent, data);

            listener.onReceiveEvent(null, event);
        }
    }

    /**
     * Hands the event to mHandler so that listeners run on the main thread even though the socket
     * callbacks call this from another thread; what is left at 0 because DisPatchDataHandler
     * checks only obj.
     */
    final void synPublish(final NodeJSEvent event) {
        Message messge = new Message();
        messge.obj = event;
        mHandler.sendMessage(messge);
    }

    /**
     * flag becomes what and selects the SicBoGameController call; userObject may be null, as in
     * the kick cases.
     */
    final void sendSicBoMsg(JSONObject userObject, int flag) {
        Message messge = new Message();
        messge.what = flag;
        messge.obj = userObject;
        mSicBoHandler.sendMessage(messge);

    }

    /**
     * Must run after client is created, which Init does, since it writes the client's default
     * listener that receives connection events.
     */
    private void setListener() {
        client.mDefaultListener = new Pomelo2Client.DefaultMsgListener() {
            @Override
            public void handle(int ev, final String arg1, String arg2) {
                // Each connection event is written both to standard output and to the local log
                // file.
                System.out.println("ev=" + ev + "; arg1=" + arg1 + "; arg2=" + arg2);
                LiveHelper.appendLocalLog("ev=" + ev + "; arg1=" + arg1 + "; arg2=" + arg2);
                switch (ev) {
                    case 1:
                        // connected: log in to the room server
                        try {
                            JSONObject object = new JSONObject();
                            object.put("uid", mData.getAccountid());
                            object.put("token", mData.getToken());
                            object.put("httpServerId", mData.getHttpServerId());
                            final String content = object.toString();
                            // Runs on connect: logs in with the stored room data, so mData must be
                            // set before connect is called. A reply code of 0 publishes the
                            // status; any other reply publishes status 3. It is posted through
                            // the main-thread handler, so listeners run on the main thread.
                            client.request("connector.connectorHandler.login", content, 10, new Client.RequestCallback() {
                                public void handle(int code, String arg) {
                                    try {
                                        JSONObject dataJson = new JSONObject(arg);
                                        int codeType = dataJson.getInt("code");
                                        System.out.println("dataJson:" + dataJson);
                                        if (codeType == 0) {
                                            synPublish(new NodeJSEvent(SocketEvent.onConnectStatusChange, ev));
                                        } else {
                                            synPublish(new NodeJSEvent(SocketEvent.onConnectStatusChange, 3));
                                        }
                                    } catch (JSONException e) {
                                        synPublish(new NodeJSEvent(SocketEvent.onConnectStatusChange, 3));
                                    } catch (NullPointerException e) {
                                        synPublish(new NodeJSEvent(SocketEvent.onConnectStatusChange, 3));
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Disconnect event: publishes the raw code 4 as the status straight away, with
                    // no server request.
                    case 4:
                        Log.e("", "Client.PC_EV_DISCONNECT ev:" + ev + " arg1:" + arg1 + " arg2:" + arg2);
                        synPublish(new NodeJSEvent(SocketEvent.onConnectStatusChange, ev));
                        break;
                }
                // Runs after the switch for every ev, including codes other than 1 and 4, so
                // SicBoGameController.reloadOnStatus sees each connection event; for ev 1 this
                // happens before the login reply arrives.
                Message messge = new Message();
                messge.what = NOTEJSCONNCETSTATUSCHANGE;
                messge.obj = ev;
                mSicBoHandler.sendMessage(messge);
            }
        };
    }

    private void setMsgSendResult(int ev, int i, boolean b) {
    }


    /**
     * Skips any message whose obj is not a NodeJSEvent; otherwise it publishes on the main thread.
     */
    private class DisPatchDataHandler extends Handler {
        public DisPatchDataHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof NodeJSEvent) {
                NodeJSEvent event = (NodeJSEvent) msg.obj;
                publishEvent(event);
            }
        }
    }

    /**
     * Runs once until release clears bInit, so a repeated Login does not build a second client.
     * The local storage callback stores nothing: read gives null and write reports -1.
     */
    public void Init() {
        if (bInit) {
            return;
        }
        client = new Pomelo2Client();
        client.showinit();
        client.initEX(false, false, new Client.LocalStorage() {
            public String read() {
                return null;
            }

            public int write(String data) {
                return -1;
            }
        });
        // The default listener is set before the route listeners; setListener reads client, so
        // client must already be assigned.
        setListener();
        // Each server route name is tied to one MsgListener field below; a route not listed here
        // is not handled by this class.
        client.on("roomChat", onChatData);
        client.on("enterRoom", onAddData);
        client.on("leaveRoom", onLeaveData);
        client.on("roomBroadcast", onNotify);
        client.on("forbidTalk", onForbidTalk);
        client.on("kickUserBroadcast", onUserKick);
        client.on("kickUser", onKick);
        client.on("roomKickUser", onSameUserKick);
        client.on("boardcastLevelUp", onAdminLevelUp);
        client.on("gossip", onGossipData);
        Log.e("", "监听注册");
        bInit = true;
    }

    /**
     * mRoom and mData are saved before connect, because the connected callback reads mData to log
     * in and the send methods read mRoom. A port that is not a number makes parseInt throw; the
     * catch only writes a local log line, so no status event is published.
     */
    public void Login(LoginRoomData data, String room) {
        try {
            if (!bInit) {
                Init();
            }
            mRoom = room;
            mData = data;
            client.connect(data.getHost(), Integer.parseInt(data.getPort()));
            System.out.println("连接成功");
        } catch (Exception e) {
            LiveHelper.appendLocalLog("login to NodeJS exception");
        }
    }

    /**
     * chatdata holds the Gson output as a string, so the server gets a JSON string inside the JSON
     * object rather than a nested object. The reply is not checked.
     */
    public void SendMsg(String msg, int synchronousSend) {
        JSONObject object = new JSONObject();
        try {
            object.put("chatdata", gson.toJson(new RoomChatBean(msg), RoomChatBean.class));
            object.put("roomId", mRoom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.request("booth.boothHandler.roomChat", object.toString(), 10, new Client.RequestCallback() {
            public void handle(int ev, String arg) {

            }
        });
    }

    public void retrySendGameFace(String msg, List<ChatInfo> infos, int type) {
    }

    public void sendGameMsg(final String msg) {

    }

    /**
     * Same request as SendMsg, but the RoomChatBean also carries the CharmStar.
     */
    public void sendStar(String context, CharmStar star) {
        JSONObject object = new JSONObject();
        try {
            object.put("chatdata", gson.toJson(new RoomChatBean(context, star), RoomChatBean.class));
            object.put("roomId", mRoom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.request("booth.boothHandler.roomChat", object.toString(), 10, new Client.RequestCallback() {
            public void handle(int ev, String arg) {

            }
        });
    }

    /**
     * flag true sends a private gossip message to toUser.uid, with the user record serialized as a
     * string; flag false sends a room chat that names toUser inside the RoomChatBean.
     */
    public void SendToUserMsg(String msg, ToUser toUser, boolean flag) {
        JSONObject object = new JSONObject();
        String host;
        if (flag) {
            host = "booth.boothHandler.gossip";
            try {
                object.put("uid", toUser.uid);
                object.put("context", msg);
                object.put("userInfo", gson.toJson(toUser, ToUser.class));
                object.put("roomId", mRoom);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            host = "booth.boothHandler.roomChat";
            try {
                object.put("chatdata", gson.toJson(new RoomChatBean(msg, toUser), RoomChatBean.class));
                object.put("roomId", mRoom);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A null reply is ignored, a code of 0 does nothing, and any other code only prints a
        // line; callers get no result either way.
        client.request(host, object.toString(), 10, new Client.RequestCallback() {
            public void handle(int ev, String arg) {
                try {
                    if (arg != null) {
                        JSONObject dataJson = new JSONObject(arg);
                        int result = dataJson.getInt("code");
                        if (result == 0) {

                        } else {
                            System.out.println("发送失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static library cleanup; it leaves client, bInit and the listener table as they are.
     */
    public void UnInit() {
        Client.libCleanup();
    }

    /**
     * socketEvent must be one of the twelve types set up in initManageRecevierMap. Adding the same
     * listener twice keeps one entry, because the set keeps each listener once.
     */
    public void register(SocketEvent socketEvent, EventListener eventListener) {
        mPublishMap.get(socketEvent).add(eventListener);
    }

    public void unRegister(SocketEvent socketEvent, EventListener eventListener) {
        mPublishMap.get(socketEvent).remove(eventListener);
    }


    /**
     * Removes route listeners, disconnects and destroys the client, then clears bInit so the next
     * Login or Init builds a new client. Until then, the send methods would call through a null
     * client.
     */
    public void release() {
        if (client != null) {
            client.unOnAll();
            client.disconnect();
            client.destroy();
            client = null;
        }
        bInit = false;
    }

    /**
     * Only disconnects: the client, its route listeners and bInit stay, so Login can reconnect
     * without Init.
     */
    public void removeAllOn() {
        if (client != null) {
            client.disconnect();
        }

    }

    /**
     * Publishes each message of the msgs array as its own onChatData event. The try wraps the
     * whole batch, so one parse error drops every message in that push, including ones already
     * read.
     */
    private Pomelo2Client.MsgListener onChatData = new Pomelo2Client.MsgListener() {
        public void handle(String arg) {
            try {
                JSONObject jsonObj = new JSONObject(arg);
                JSONArray msgArr = jsonObj.getJSONArray("msgs");
                List<ChatInfoBean> chatInfoBeans = JsonUtils.parseList(msgArr, ChatInfoBean.class);
                for (ChatInfoBean infoBean : chatInfoBeans) {
                    synPublish(new NodeJSEvent(SocketEvent.onChatData, new ChatListDataBean(RoomMessageEvent.onChatMsg, infoBean)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Unlike chat, the whole parsed list goes out as one onGossipData event.
     */
    private Pomelo2Client.MsgListener onGossipData = new Pomelo2Client.MsgListener() {
        @Override
        public void handle(String arg) {
            try {
                JSONObject jsonObj = new JSONObject(arg);
                JSONArray msgArr = jsonObj.getJSONArray("msgs");
                List<GossipDataBean> dataBeans = JsonUtils.parseList(msgArr, GossipDataBean.class);
                synPublish(new NodeJSEvent(SocketEvent.onGossipData, dataBeans));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Traced on msgs [{uid null}, {uid "visitor7"}, {uid "42", userdata with isRepeat 1}]: the
     * first entry is skipped by isNull, which is also true when uid is missing; the second by the
     * visitor prefix; the third by isRepeat, so nothing is published. Only JSONException is caught
     * here, so other runtime errors leave the handler.
     */
    private Pomelo2Client.MsgListener onAddData = new Pomelo2Client.MsgListener() {
        public void handle(String arg) {
            try {
                JSONObject jsonObj = new JSONObject(arg);
                JSONArray msgArr = jsonObj.getJSONArray("msgs");
                for (int i = 0; i < msgArr.length(); i++) {
                    JSONObject temp = msgArr.getJSONObject(i);
                    if (temp.isNull("uid")) {
                        continue;
                    }
                    String uid = temp.getString("uid");
                    if (uid.startsWith("visitor")) {
                        continue;
                    }
                    String txt = temp.getString("userdata");
                    ChatUser chatUser = (ChatUser) JsonUtils.parseObject(txt, ChatUser.class);
                    if (chatUser.isRepeat == 0) {
                        synPublish(new NodeJSEvent(SocketEvent.onAddData, new ChatListDataBean(RoomMessageEvent.onEnter, chatUser)));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Pomelo2Client.MsgListener onForbidTalk = new Pomelo2Client.MsgListener() {
        public void handle(String arg) {
            try {
                JSONObject jsonObj = new JSONObject(arg);
                JSONArray msgArr = jsonObj.getJSONArray("msgs");
                List<ManageActionBean> chatInfoBeans = JsonUtils.parseList(msgArr, ManageActionBean.class);
                for (ManageActionBean infoBean : chatInfoBeans) {
                    synPublish(new NodeJSEvent(SocketEvent.onForbidTalk, new ChatListDataBean(RoomMessageEvent.onManageAction, infoBean)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Marks each action as "userKick" before publishing, so listeners that get several manage
     * actions through RoomMessageEvent.onManageAction can tell this one apart. It does not notify
     * the dice-game handler.
     */
    private Pomelo2Client.MsgListener onUserKick = new Pomelo2Client.MsgListener() {
        public void handle(String arg) {
            try {
                JSONObject dataJson = new JSONObject(arg);
                JSONArray arr = dataJson.getJSONArray("msgs");
                List<ManageActionBean> chatInfoBeans = JsonUtils.parseList(arr, ManageActionBean.class);
                for (ManageActionBean infoBean : chatInfoBeans) {
                    infoBean.setActionType("userKick");
                    synPublish(new NodeJSEvent(SocketEvent.onUserKick, new ChatListDataBean(RoomMessageEvent.onManageAction, infoBean)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Ignores the payload and publishes a fixed message, then tells the dice-game handler with a
     * null object.
     */
    private Pomelo2Client.MsgListener onKick = new Pomelo2Client.MsgListener() {
        public void handle(String arg) {
            synPublish(new NodeJSEvent(SocketEvent.onKick, "您已被管理员\n" + "从直播房间中踢出！"));
            sendSicBoMsg(null, ONUSERKICK);
        }
    };
    /**
     * Same pattern as onKick, with the other-device login message and the SAMEUSERKICK code.
     */
    private Pomelo2Client.MsgListener onSameUserKick = new Pomelo2Client.MsgListener() {
        public void handle(String arg) {
            synPublish(new NodeJSEvent(SocketEvent.onSameUserKick, "您已在其他设备上登录"));
            sendSicBoMsg(null, SAMEUSERKICK);
        }
    };
    private Pomelo2Client.MsgListener onAdminLevelUp = new Pomelo2Client.MsgListener() {
        @Override
        public void handle(String text) {
            try {
                JSONObject jsonObj = new JSONObject(text);
                JSONArray msgArr = jsonObj.getJSONArray("msgs");
                List<ManageActionBean> actionBeans = JsonUtils.parseList(msgArr, ManageActionBean.class);
                for (ManageActionBean infoBean : actionBeans) {
                    System.out.println("onAdminLevelUp");
                    synPublish(new NodeJSEvent(SocketEvent.onAdminLevelUp, new ChatListDataBean(RoomMessageEvent.onManageAction, infoBean)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Routes each notice by control type. room publishes only its data and may stop the dice game;
     * diceGameStart goes to both the dice handler and listeners; the other dice types go only to
     * the dice handler; any other type publishes the whole Notify. The dice cases cast data to
     * JSONObject; a failed cast is caught outside the loop, so the rest of that batch is dropped.
     */
    private Pomelo2Client.MsgListener onNotify = new Pomelo2Client.MsgListener() {
        @Override
        public void handle(String arg) {
            try {
                System.out.println("TAGFLAG" + arg);
                JSONObject dataJson = new JSONObject(arg);
                JSONArray arr = dataJson.getJSONArray("msgs");
                List<Notify> chatInfoBeans = JsonUtils.parseList(arr, Notify.class);
                for (Notify infoBean : chatInfoBeans) {
                    switch (infoBean.getControltype()) {
                        case room:
                            synPublish(new NodeJSEvent(SocketEvent.onNotify, infoBean.getData()));
                            sicboFullScreen(infoBean);
                            break;
                        case gift:
                            synPublish(new NodeJSEvent(SocketEvent.onNotify, infoBean));
                            break;
                        case richerLevel:
                            synPublish(new NodeJSEvent(SocketEvent.onNotify, infoBean));
                            break;
                        case diceGameDeclarer:
                            sendSicBoMsg((JSONObject) infoBean.getData(), DICEGAMEDECLARER);
                            break;
                        case diceGameStart:
                            sendSicBoMsg((JSONObject) infoBean.getData(), DICEGAMESTART);
                            synPublish(new NodeJSEvent(SocketEvent.onNotify, infoBean));
                            break;
                        case diceGameStake:
                            sendSicBoMsg((JSONObject) infoBean.getData(), DICEGAMESTAKE);
                            break;
                        case diceGameStakeResult:
                            sendSicBoMsg((JSONObject) infoBean.getData(), DICEGAMESTAKERESULT);
                            break;
                        case diceGameDeclarerLeave:
                            sendSicBoMsg((JSONObject) infoBean.getData(), DICEGAMEDECLARERLEAVE);
                            break;
                        case redPackageChange:
                            System.out.println("redTAG" + infoBean.getData().toString());
                            synPublish(new NodeJSEvent(SocketEvent.onNotify, infoBean));
                            break;
                        default:
                            synPublish(new NodeJSEvent(SocketEvent.onNotify, infoBean));
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sends STOPLIVING only when data is a NotifyRoom whose status is "stop"; the equals call
        // is made on the literal, so a null status is just false.
        private void sicboFullScreen(Notify infoBean) {
            if (infoBean.getData() instanceof NotifyRoom) {
                if ("stop".equals(((NotifyRoom) infoBean.getData()).getStatus())) {
                    mSicBoHandler.sendEmptyMessage(STOPLIVING);
                }
            }
        }
    };


    /**
     * Reads the whole reply object, not a msgs array, and fills one OnLeaveData from it for a
     * single onLeaveData event.
     */
    private Pomelo2Client.MsgListener onLeaveData = new Pomelo2Client.MsgListener() {
        public void handle(String arg) {
            try {
                OnLeaveData data = new OnLeaveData();
                JSONObject jsonObj = new JSONObject(arg);
                data.initFromJson(jsonObj);
                synPublish(new NodeJSEvent(SocketEvent.onLeaveData, data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
