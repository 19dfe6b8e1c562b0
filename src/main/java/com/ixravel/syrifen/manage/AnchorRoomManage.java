/*
 * Drives the anchor side of a live room as a single shared instance. enterRoom fetches the current
 * user, room and host over HTTP, then starts a NodeJS login and publishes an initial Bundle to its
 * child managers (chat, gift, audience, more, push stream), which init builds and registers as
 * listeners. Connection status events from NodeJSManage drive the next step: status 1 enters the
 * NodeJS room, and success there publishes the LoginRoomData, while status 4 starts a new login
 * unless one is pending. init must run before enterRoom, because the child listeners and the
 * NodeJS registrations come from it.
 */
package com.ixravel.syrifen.manage;

import android.os.Bundle;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.type.NodeJSPublishType;
import com.ixravel.syrifen.type.RoomManageType;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 
 * 主播管理器 
 */
public class AnchorRoomManage extends PhoneBaseRoomManage {

    /**
     * Created lazily by getInstance and never reset, so room state carries over between rooms
     * until new data overwrites it.
     */
    private static AnchorRoomManage mInstance;
    /**
     * Set by a successful login; enterNodeJsRoom reads its token and later publishes it, so a
     * status 1 event must not arrive before login succeeds.
     */
    private LoginRoomData mRoomData;
    private  RoomHoster mCurrentHoster;
    private  LiveRoomInfo mCurrentRoomInfo;
    private  ChatUser mCurrentUser;
    /**
     * True from the start of a login until enternodejsroom answers; onConnectStatusChange reads it
     * to avoid overlapping logins.
     */
    private boolean connecting;
    private Gson gson =new Gson();
    private static final int MAX_RETRIES = 3;
    /**
     * Count of consecutive failures for each request. It resets to 0 on success or after the last
     * retry, so the next call gets a full budget.
     */
    private int roomInfoRetries = 0;
    private int loginRetries = 0;
    private String startTime;
    private AnchorRoomManage() {
    }
    public RoomHoster getRoomHoster() {
        return mCurrentHoster;
    }
    public  LiveRoomInfo getLiveRoomInfo() {
        return mCurrentRoomInfo;
    }

    /**
     * Holds one child manager per RoomManageType; getManageByType looks up managers here.
     */
    private Map<RoomManageType, IManage> mKidManageMap = new HashMap<RoomManageType, IManage>();

    /**
     * Clears both the map and the listener list first, so calling this again replaces the children
     * instead of adding to them. Children dropped by the clear are not released here.
     */
    private void initKidManageSet() {
        mKidManageMap.clear();
        mListeners.clear();
        mKidManageMap.put(RoomManageType.CHAT, new ChatManage());
        mKidManageMap.put(RoomManageType.GIFT, new GiftManage());
        mKidManageMap.put(RoomManageType.AUDIENCE, new AudienceManage());
        mKidManageMap.put(RoomManageType.MORE, new MoreManage());
        mKidManageMap.put(RoomManageType.PUSHSTREAMVIDEO, new PushStreamVideoManage());
        for (IManage manage : mKidManageMap.values()) {
            mListeners.add(manage);
        }
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the check inside the lock stops two threads from each creating one.
     */
    public static AnchorRoomManage getInstance() {
        if (mInstance == null) {
            synchronized (AnchorRoomManage.class) {
                if (mInstance == null) {
                    mInstance = new AnchorRoomManage();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only connection status events are acted on here; onChatData is registered as well but falls
     * through to default.
     */
    @Override
    public void onReceiveEvent(EventPublisher sourcePublisher, Object data) {
        if (data instanceof NodeJSEvent) {
            NodeJSEvent event = (NodeJSEvent) data;
            switch (event.getType()) {
                case onConnectStatusChange:
                    onConnectStatusChange(event);
                    break;
                default:
                    break;
            }
        }
    }

    private void onConnectStatusChange(NodeJSEvent event) {
        // The event data must be an Integer, or the cast throws ClassCastException; unboxing a
        // null also throws.
        int staus = (Integer)event.getData();
        switch (staus) {
            // 连接成功
            case 1:
                enterNodeJsRoom();
                break;
            // 连接断开
            case 4:
                // Skips starting a second login while one is pending. connecting is set in
                // loginToNodeJs and cleared once enternodejsroom completes.
                if (!connecting) {
                    loginToNodeJs();
                }
                break;
            default:
                break;
        }
    }
    /**
     * The only entry point for a room. Every later step (login, init Bundle, entering the NodeJS
     * room) follows from this request's success.
     */
    public void enterRoom(String roomId) {
        requestRoomInfo(roomId);
    }
    
    /**
     * Only removes the NodeJS handlers; the child managers stay registered until release is
     * called.
     */
    public void leaveRoom() {
        NodeJSManage.getInstance().removeAllOn();
    }
    
    private void requestRoomInfo(final String roomId) {
        // The session id goes in the query string, e.g. roomId 1001 gives room_url +
        // "1001/enterroom?PHPSESSID=" + sessionID.
        String enterUrl = NetWorkInfo.room_url+roomId+"/enterroom"+"?PHPSESSID="+AppData.sessionID;
        HttpUtils.getJson(enterUrl, null, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                roomInfoRetries = 0;
                // Any other code ends the flow silently, without the retry that an HTTP failure
                // gets.
                if (response.optInt("code") == 0) {
                    JSONObject data = HttpUtils.getJsonObject(response, "data");
                    //当前用户
                    mCurrentUser = gson.fromJson(HttpUtils.getJsonObject(data, "visitorInfo").toString(), ChatUser.class);
                    System.out.println("mCurrentUser:"+mCurrentUser);
                    //当前房间的信息
                    mCurrentRoomInfo = gson.fromJson(HttpUtils.getJsonObject(data, "roomInfo").toString(), LiveRoomInfo.class);
                    //房间主的信息
                    mCurrentHoster = gson.fromJson(HttpUtils.getJsonObject(data, "hosterInfo").toString(), RoomHoster.class);
                    // The login call only starts an async request, so pushInitMsg runs first and
                    // the children get KEY_INITINFO before any LoginRoomData; AudienceManage
                    // depends on this order for its roomId.
                    loginToNodeJs();
                    pushInitMsg();
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Retries immediately, at most three times in a row.
                if (roomInfoRetries < MAX_RETRIES) {
                    // Trace: failures 1, 2 and 3 raise the counter to 1, 2 and 3 and each sends a
                    // new request; the fourth failure finds 3, is not retried and resets the
                    // counter. That makes four requests in all.
                    roomInfoRetries++;
                    requestRoomInfo(roomId);
                } else {
                    roomInfoRetries = 0;
                }
            }
            
        });
    }
    
    /**
     * Needs mCurrentRoomInfo from a successful requestRoomInfo, or building the URL throws
     * NullPointerException.
     */
    private void loginToNodeJs() {
        connecting = true;
        String loginJsUrl = NetWorkInfo.room_url+mCurrentRoomInfo.roomId+"/logintonodejs"+"?PHPSESSID="+AppData.sessionID;
       
        HttpUtils.postJson(loginJsUrl, null, new JsonHttpResponseHandler(){
         
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                loginRetries = 0;
                // Stores the login data that enterNodeJsRoom later needs for the token, then
                // passes it to NodeJSManage with the room id.
                mRoomData = gson.fromJson(HttpUtils.getJsonObject(response, "data").toString(), LoginRoomData.class);
                NodeJSManage.getInstance().Login(mRoomData, mCurrentRoomInfo.roomId);
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Retries at most three times in a row; connecting stays true meanwhile.
                if (loginRetries < MAX_RETRIES) {
                    loginRetries++;
                    loginToNodeJs();
                } else {
                    loginRetries = 0;
                }
            }
        });
    
    }
    
    /**
     * Posts repeat=0 and the login token. A success publishes mRoomData to the children, and
     * AudienceManage uses it to load the audience list.
     */
    private void enterNodeJsRoom() {
        String url = NetWorkInfo.room_url+mCurrentRoomInfo.roomId+"/enternodejsroom"+"?PHPSESSID="+AppData.sessionID;
        RequestParams params = new RequestParams();
        params.put("repeat", 0);
        params.put("token", mRoomData.getToken());
        HttpUtils.postJson(url, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // connecting is cleared on success or failure, so a later status 4 can start
                // another login.
                connecting = false;
                publishEventData(mRoomData);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                connecting = false;
            }
        });
    }


    /**
     * The keys must match those the children read, as AudienceManage does under type KEY_INITINFO;
     * the three entity objects are stored as Parcelables.
     */
    private void pushInitMsg() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "KEY_INITINFO");
        bundle.putString("roomId", mCurrentRoomInfo.roomId);
        bundle.putParcelable("KEY_HOSTERINFO", mCurrentHoster);
        bundle.putParcelable("KEY_ROOMINFO", mCurrentRoomInfo);
        bundle.putParcelable("KEY_USERINFO", mCurrentUser);
        publishEventData(bundle);
    }
    
    /**
     * Order matters: children are built first, then each child's init registers its own NodeJS
     * events, and only then does this manager register for connection status.
     */
    @Override
    public void init() {
        initKidManageSet();
        for(IManage manage:mKidManageMap.values()){
            manage.init();
            add(manage);
        }
        registerToNodeJS();
    }


    private void registerToNodeJS() {
        NodeJSManage.getInstance().register(NodeJSPublishType.onChatData, this);
        NodeJSManage.getInstance().register(NodeJSPublishType.onConnectStatusChange, this);
    }
    /**
     * Returns null for a type that has no child, and before init.
     */
    @Override
    public IManage getManageByType(RoomManageType type) {
        return mKidManageMap.get(type);
    }
    /**
     * Unregisters this manager and releases every child in the map, but leaves the map filled, so
     * getManageByType still returns the released children.
     */
    @Override
    public void release() {
        NodeJSManage.getInstance().unRegister(
                NodeJSPublishType.onChatData, this);
        NodeJSManage.getInstance().unRegister(
                NodeJSPublishType.onConnectStatusChange, this);
        for(IManage manage:mKidManageMap.values()){
            manage.release();
        }
    }

}
