/*
 * Drives the user card. Its constructor requests the target's user data, fan counts and forbid
 * state, and each request's handler writes its result into this presenter's package-visible fields
 * or into the RoomCallback. Once UserDataHandler has set targetUser and chosen a UserState, menu
 * clicks from the view use that state and targetUser to send level changes, mute toggles and
 * kicks. Every request sends LiveRoomState.streamName as PHPSESSID, and userId names the card's
 * target, not the viewer.
 */
package com.ixravel.syrifen.usercard;

import android.content.Context;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.entity.userdatastate.AnchorToOtherState;
import com.ixravel.syrifen.entity.userdatastate.ManagerToOtherState;
import com.ixravel.syrifen.entity.userdatastate.MyselfState;
import com.ixravel.syrifen.entity.userdatastate.OtherState;
import com.ixravel.syrifen.entity.userdatastate.OtherToAnchorState;
import com.ixravel.syrifen.entity.userdatastate.SuperManagerState;
import com.ixravel.syrifen.entity.userdatastate.UserState;
import com.ixravel.syrifen.event.RoomCallback;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class UserCardPresenter{
    /**
     * Null until the user-data reply succeeds; handleTabClick does nothing while it is null.
     */
    UserState state;
    ChatUser currentUser;
    /**
     * Set by UserDataHandler, then updated by SetLevelHandler, ForbidHandler and UnforbidHandler,
     * so menu toggles read the latest level and forbid flag.
     */
    ChatUser targetUser;
    RoomCallback callback ;
    private RoomHoster roomHoster;
    private String userId;
    private String roomId;
    private String token;
    public UserCardPresenter(RoomCallback callback, String userId, ChatUser viewer, RoomHoster roomHoster, String roomId, String token) {
        this.callback = callback;
        this.userId = userId;
        this.currentUser = viewer;
        this.roomId = roomId;
        this.token = token;
        this.roomHoster = roomHoster;
        loadInitialData();
    }
    /**
     * Posts the new level for the target together with the room id and token. SetLevelHandler
     * keeps i so it can write it into targetUser on success.
     */
    private void changeLevel(int i) {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("roomId", roomId);
        params.put("token", token);
        params.put("level", i);
        HttpUtils.postWithCallback(ApiUrls.setLevelUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new SetLevelHandler(this, i));
    }

    private void loadForbidState(String userId) {
        String url = ApiUrls.forbidStateUrl + "?PHPSESSID=" + LiveRoomState.streamName;
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        HttpUtils.getJson(url, params, new CheckForbidHandler(this));
    }
    private void loadFansCount(String uid) {
        HttpUtils.getJson(ApiUrls.fansCountUrl+uid + "?PHPSESSID=" + LiveRoomState.streamName, new RequestParams(), new FansCountHandler(this));
    }


    /**
     * Called from the constructor, so creating the presenter is enough to start all three loads.
     */
    private void loadInitialData() {
        fetchUserData();
        loadFansCount(userId);
        loadForbidState(userId);
    }

    private void fetchUserData() {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        HttpUtils.getWithCallback(ApiUrls.roomApiBaseUrl + roomId + "/getuserdata?PHPSESSID="+ LiveRoomState.streamName, params, new UserDataHandler(this));
    }

    /**
     * Mute and unmute use the same forbidtalk endpoint. They differ only in isForbid (0 or 1) and
     * in the handler that updates targetUser.
     */
    private void unforbidTalk() {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("token", token);
        params.put("PHPSESSID", LiveRoomState.streamName);
        params.put("isForbid", 0);
        HttpUtils.postJson(ApiUrls.roomApiBaseUrl + roomId + "/forbidtalk?PHPSESSID="+ LiveRoomState.streamName, params, new UnforbidHandler(this));
    }
    private void forbidTalk() {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("token", token);
        params.put("PHPSESSID", LiveRoomState.streamName);
        params.put("isForbid", 1);
        HttpUtils.postJson(ApiUrls.roomApiBaseUrl + roomId + "/forbidtalk?PHPSESSID="+ LiveRoomState.streamName, params, new ForbidHandler(this));
    }

    /**
     * Picks the menu state by checking, in order: self first; then a viewer who is the host
     * (SuperManagerState if the host also has a manage type above 0); then a target who is the
     * host; otherwise OtherState for a plain viewer (level at most 1 and manage type at most 0),
     * else ManagerToOtherState. Example: a viewer with level 2 and manage type 0, where neither
     * user is the host, gets ManagerToOtherState.
     */
    public UserState createUserState(ChatUser viewer, ChatUser userData) {
        if (viewer.getUserId().equals(userData.getUserId())) {
            return new MyselfState(callback);
        }
        if (roomHoster.userId.equals(viewer.getUserId())) {
            return viewer.getManageType() > 0 ? new SuperManagerState(callback) : new AnchorToOtherState(callback);
        }

        if (roomHoster.userId.equals(userData.getUserId())) {
            return new OtherToAnchorState(callback);
        }
        return (viewer.level <= 1 && viewer.getManageType() <= 0) ? new OtherState(callback) : new ManagerToOtherState(callback);
    }

    public void kickUser() {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("token", token);
        params.put("PHPSESSID", LiveRoomState.streamName);
        HttpUtils.postJson(ApiUrls.roomApiBaseUrl + roomId + "/kickuser?PHPSESSID="+ LiveRoomState.streamName, params, new KickHandler(this));
    }

    /**
     * Refreshes the state with the current forbid flag and level before passing it the click,
     * since handlers may have changed both since the state was created.
     */
    public void handleTabClick(Context context, View view) {
        if (state != null) {
            Map<String,Object> data = new HashMap<>();
            data.put("forbid",targetUser.getIsForbid());
            data.put("manager",targetUser.level);
            state.Update(data);
            state.tabOnclick(context,view);
        }
    }
    public void onViewClick(View view){
        switch (view.getId()) {
            case R.id.chat_menu_pointmanager_text:
                // This is a toggle: level 2 goes back to 1, and any other level becomes 2. Level 3
                // turns into 2 here, and the temporary-manager item does the same for 3.
                changeLevel(targetUser.level == 2 ? 1 : 2);
                break;
            case R.id.chat_menu_pointmanager:
                changeLevel(targetUser.level == 3 ? 1 : 3);
                break;
            case R.id.chat_menu_pointforbid_text:
                // A flag of 1 sends an unmute and a flag of 0 sends a mute. Any other value sends
                // nothing.
                if(targetUser.getIsForbid()==1){
                    unforbidTalk();
                }
                if(targetUser.getIsForbid()==0)
                    forbidTalk();
                break;
            case R.id.chat_menu_point_text:
                kickUser();
                break;
        }
    }

    /**
     * Sends only the target id and room id. FollowHandler reports success through
     * setLoading(true).
     */
    public void followUser() {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("roomId", roomId);
        HttpUtils.postJson(ApiUrls.followUrl+"?PHPSESSID="+ LiveRoomState.streamName, params, new FollowHandler(this));
    }
}
