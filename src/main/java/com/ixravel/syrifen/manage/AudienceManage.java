/*
 * Tracks the audience side of a room as a child listener of a room manager. It takes the user,
 * room and host from the KEY_INITINFO Bundle and the token from LoginRoomData, and forwards both
 * to its own listeners. With token and room id it posts for the audience list, caches it and
 * publishes the parsed Audiences; NodeJS add and leave events trigger a reload, and an add also
 * rechecks whether the host is followed. The cached list then supplies badge data for
 * setToUserData and answers isAudienceOnLine. The Bundle must arrive before LoginRoomData, because
 * the audience request reads the roomId that the Bundle sets.
 */
package com.ixravel.syrifen.manage;

import android.os.Bundle;
import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.entity.ToUser;
import com.ixravel.syrifen.entity.audience.Audience;
import com.ixravel.syrifen.entity.audience.Audiences;
import com.ixravel.syrifen.entity.audience.Guards;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetCallback;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.type.NodeJSPublishType;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播观众管理器
 *
 */
public class AudienceManage extends IManage {

    private static final String TAG = "AudienceManage";
    /**
     * Taken from the last LoginRoomData received; null until then, and sent as nodejstoken on each
     * audience request.
     */
    private String token;
    /**
     * Set only from the KEY_INITINFO Bundle, and used for the audience request and payAttention.
     */
    private String roomId;
    public ChatUser mCurrentUser;
    public LiveRoomInfo mCurrentRoomInfo;
    public RoomHoster mCurrentHoster;
    /**
     * Latest audience list from a successful request; null until the first one, which makes the
     * lookups below return nothing.
     */
    private List<Audience> audiences;
    
    @Override
    public void onReceiveEvent(EventPublisher sourcePublisher, Object data) {
        if(data instanceof Bundle){
            Bundle bundle = (Bundle) data;
            String type = bundle.getString("type");
            // A switch on a null String throws NullPointerException, so every Bundle sent here
            // needs a "type" entry. Unknown types are ignored.
            switch (type) {
                case "KEY_INITINFO":
                    mCurrentUser = bundle.getParcelable("KEY_USERINFO");
                    mCurrentRoomInfo = bundle.getParcelable("KEY_ROOMINFO");
                    mCurrentHoster = bundle.getParcelable("KEY_HOSTERINFO");
                    roomId = bundle.getString("roomId");
                    // Forwards the same Bundle so this manager's own listeners also get the room
                    // data.
                    publishEventData(bundle);
                    break;
            }
        }else if(data instanceof LoginRoomData ){
            token = ((LoginRoomData) data).getToken();
            publishEventData(data);
            // Uses the roomId stored from KEY_INITINFO; if that Bundle has not arrived yet, the
            // request goes out with a null roomId.
            getAudienceData(token,roomId);
        }else if(data instanceof NodeJSEvent){
            NodeJSEvent event = (NodeJSEvent) data;
            // onAddData needs mCurrentHoster from KEY_INITINFO, or it throws
            // NullPointerException. onLeaveData only reloads the audience list.
            if(event.getType()==NodeJSPublishType.onAddData){
                initAttente(mCurrentHoster.userId);
                getAudienceData(token, roomId);
            }else if(event.getType()==NodeJSPublishType.onLeaveData){
                getAudienceData(token, roomId);
            }
        }
    }

  

    @Override
    public void init() {
        NodeJSManage.getInstance().register(NodeJSPublishType.onAddData, this);
        NodeJSManage.getInstance().register(NodeJSPublishType.onLeaveData, this);
    }

    /**
     * Besides unregistering from NodeJS, it drops this manager's own listeners, so anything that
     * listens must add itself again after the next init.
     */
    @Override
    public void release() {
        NodeJSManage.getInstance().unRegister(NodeJSPublishType.onAddData,
                this);
        NodeJSManage.getInstance().unRegister(NodeJSPublishType.onLeaveData,
                this);
        mListeners.clear();
    }

  
    
    private void getGuards(String roomId) {
        if(!TextUtils.isEmpty(roomId)){
            
            String url = NetWorkInfo.room_url+roomId+"/getguarddatalist"+"?PHPSESSID="+AppData.sessionID;
           
            HttpUtils.getJsonFromObject(url, null, new NetCallback<Guards>() {
                @Override
                public void onSuccess(int statusCode, Guards data) {
                    if(data.getCode()==1){
                        publishEventData(data.getData());
                    }
                }
                
                @Override
                public void onFailure(int errorCode, Throwable t,String errorResponse) {
                }
            });
        }
    }
    /**
     * Asks for at most 500 entries. Only a response whose getCode() is true updates the cached
     * list and is published as the whole Audiences object. HTTP failures are ignored and parse
     * errors are only printed, so the old list stays in place.
     */
    private void getAudienceData(String token,String roomId){
        RequestParams param = new RequestParams();
        param.put("nodejstoken", token);
        param.put("roomId", roomId);
        param.put("count", 500);//拉取多少条数据
        String url = NetWorkInfo.get_audiences_url+"?PHPSESSID="+AppData.sessionID;
        
        HttpUtils.postJson(url, param, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
                Audiences data = new Audiences();
                try {
                    data.initFromJson(response);
                    if(data.getCode()){
                        audiences = data.getData().getUserList();
                        publishEventData(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /** 
     * 查询是否已关注该用户，并发布结果
     * @param uid 
     */  
    public void initAttente(String uid){
        String isAttenteUrl = NetWorkInfo.is_attente_url+"?PHPSESSID="+AppData.sessionID;
        RequestParams params=new RequestParams();
        params.put("uid", uid);
        HttpUtils.getJson(isAttenteUrl, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");
                    if(code==0){
                        boolean isAttent = response.getJSONObject("data").getBoolean("result");
                        publishEventData(isAttent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 设置关注
     * 
     * @param uid
     */
    public void payAttention(String uid, final NetCallback<Boolean> callback) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("roomId", roomId);
        String atteUrl = NetWorkInfo.attente_user_url+"?PHPSESSID="+AppData.sessionID;
        HttpUtils.postJson(atteUrl, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");
                    // callback receives true only when code is 0. An HTTP failure or a missing
                    // code calls its onFailure, and callback must not be null.
                    callback.onSuccess(statusCode,code==0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(statusCode, e, String.valueOf(response));
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                callback.onFailure(statusCode, throwable, String.valueOf(errorResponse));
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                callback.onFailure(statusCode, throwable, responseString);
            }
        });
    }
    private boolean syncUserModel(Audience audience) {
        ChatUser userModel = AudienceRoomManage.getInstance().getCurrentUser();
        boolean result = false;
        if (userModel != null && audience.getUid().equals(userModel.getUid())) {
            result = true;
            AudienceRoomManage.getInstance().getCurrentUser().level = audience
                    .getLevel();
        }
        return result;
    }

  
    
    /**
     * The loop has no break, so if several entries share the uid the last one sets the fields.
     * With no list or no match, the badge, platform and group fields are left unchanged.
     */
    private void findToUserBadge(String id,ToUser toUser){
        if(audiences!=null){
            for(Audience aud:audiences){
                if(aud.getUid().equals(id)){
                    toUser.badge = aud.getUserdata().getBadge();
                    toUser.platform = aud.getUserdata().getPlatform();
                    toUser.group = aud.getUserdata().getGroup();
                }
            }
        }
    }
    /**
     * 设置用户对象
     * @param clickUser
     * @return
     */
    public ToUser setToUserData(ChatUser clickUser) {
        ToUser toUser = new ToUser();
        toUser.auid = clickUser.getUid();
        toUser.uid = clickUser.getUid();
        toUser.avatar = clickUser.getAvatar();
        toUser.guard = clickUser.getGuardLevel();
        // Keeps the level at least 1: level 5 stays 5, while 1, 0 or -3 all become 1.
        if(clickUser.level > 1){
            toUser.level = clickUser.level ;
        }else{
            toUser.level = 1;
        }
        toUser.manageType = clickUser.getManageType();
        toUser.nickName = clickUser.getNickName();
        toUser.vgroupid = clickUser.getRicherLevel();//vgroupid土豪等级
        toUser.vip = clickUser.getVipLevel();
        toUser.isFamilyLeader = clickUser.isFamilyLeader;
        findToUserBadge(clickUser.getUid(), toUser);
        return toUser;
    }

    /**
     * Returns false whenever the list has not loaded yet, even for the host. Once it has loaded,
     * the host always counts as online, and any other uid must appear in the list. uid must not be
     * null, and mCurrentHoster must be set.
     */
    public boolean isAudienceOnLine(String uid) {
        boolean isExist = false;
        if(audiences!=null){
            if(uid.equals(mCurrentHoster.userId)){
                isExist=true;
            }else{
                for(Audience aud:audiences){
                    if(aud.getUid().equals(uid)){
                        isExist=true;
                        break;
                    }
                }
            }
        }
       
        return isExist;
    }
}
