/*
 * Loads the room's extra function list. On the KEY_INITINFO bundle it stores the user, room and
 * hoster, passes the bundle on to its own listeners and requests the functions for the hoster's
 * userId. A response with code 0 is parsed with Gson into a List of Function, and then the plain
 * string "functions" is published as a signal; listeners read the list through getFunctions. init
 * must run before that response arrives, because it creates the Gson instance.
 */
package com.ixravel.syrifen.manage;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.Function;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetWorkInfo;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多界面
 */
public class MoreManage extends IManage {

	public ChatUser mCurrentUser;
	public LiveRoomInfo mCurrentRoomInfo;
	public RoomHoster mCurrentHoster;
	/**
	 * Created in init, not at declaration; the success callback depends on it.
	 */
	private Gson gson;
	
	private List<Function> functions;

	public LiveRoomInfo getmCurrentRoomInfo() {
		return mCurrentRoomInfo;
	}

	public void setmCurrentRoomInfo(LiveRoomInfo mCurrentRoomInfo) {
		this.mCurrentRoomInfo = mCurrentRoomInfo;
	}

	public RoomHoster getmCurrentHoster() {
		return mCurrentHoster;
	}

	public void setmCurrentHoster(RoomHoster mCurrentHoster) {
		this.mCurrentHoster = mCurrentHoster;
	}

	@Override
	public void onReceiveEvent(EventPublisher publisher, Object data) {
		if(data instanceof Bundle){
			Bundle bundle = (Bundle) data;
			// The room context must be stored before requestGetMore, which reads
			// mCurrentHoster.userId.
			if(bundle.getString("type").equals("KEY_INITINFO")){
				mCurrentUser = bundle.getParcelable("KEY_USERINFO");
				mCurrentRoomInfo = bundle.getParcelable("KEY_ROOMINFO");
				mCurrentHoster = bundle.getParcelable("KEY_HOSTERINFO");
				publishEventData(bundle);
				requestGetMore();
			}
		}
	}

	@Override
	public void init() {
		gson = new Gson();
	}

	@Override
	public void release() {
		mListeners.clear();
	}
	
	public void requestGetMore(){
		/**发起请求*/
		RequestParams params = new RequestParams();
		params.put("uid", mCurrentHoster.userId);
		HttpUtils.getJson(NetWorkInfo.get_functions_url+"?PHPSESSID="+AppData.sessionID,params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					// A non-zero code leaves functions unchanged and publishes nothing. A missing
					// code or data field throws JSONException, which is only printed.
					if(code == 0){
						functions = gson.fromJson(response.getJSONArray("data").toString(), new TypeToken<List<Function>>() {
						}.getType());
						publishEventData("functions");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public List<Function> getFunctions() {
		return functions;
	}

	public void setFunctions(List<Function> functions) {
		this.functions = functions;
	}

	/**
	 * Always returns 0.
	 */
	public int toMoreEven() {
		return 0;
	}
	
}
