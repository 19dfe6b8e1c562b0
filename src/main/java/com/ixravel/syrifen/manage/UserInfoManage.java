/*
 * Keeps the logged-in user's state in one lazily created instance and runs the login requests.
 * Account, token and third-party login each send their credentials; when the reply has code 0,
 * they put the returned uid in AppData and call requestCurrentUser. That call fetches the profile,
 * stores it in both mUserModel and AppData.userModel, and publishes a "userInfo" bundle. Account
 * login saves the account and password to preferences, and accountLogin later reads them back to
 * log in again. userExit clears the model and publishes "userExit".
 */
package com.ixravel.syrifen.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.PhoneLogin;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.activities.MyApplication;
import com.ixravel.syrifen.tools.ToastUtils;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.JsonUtils;
import com.ixravel.syrifen.tools.NetCallback;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.tools.PrefsHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UserInfoManage.java
 * @Description: 用于帐号的登录逻辑操作
 */
public class UserInfoManage extends IManage {

	/**
	 * 当前登录用户
	 */
	private UserModel mUserModel;
	
	/**
	 * Set only by token login; account login keeps its uid in a local and in AppData.
	 */
	private String uid;
	
	/**
	 * Starts as true and is set to false by account or token login; third-party login changes
	 * AppData.thirdLogin but not this field.
	 */
	private boolean thirdLogin=true;
	
	/**
	 * Set only when an account login reply carries a non-null isRec value; otherwise the earlier
	 * value stays.
	 */
	private String isRec;
	
	public String getUid() {
		return uid;
	}
	
	public boolean isThirdLogin() {
		return thirdLogin;
	}

	public String getIsRec() {
		return isRec;
	}

	/**
	 * 实例
	 */
	private static UserInfoManage mInstance;

	private UserInfoManage() {
	}

	/**
	 * The second null check inside the lock stops two threads that both passed the first check
	 * from each creating an instance.
	 */
	public static UserInfoManage getInstance(){
		if(mInstance==null){
			synchronized (UserInfoManage.class) {
				if(mInstance==null){
					mInstance= new UserInfoManage();
				}
			}
		}
		return mInstance;
	}
	
	@Override
	public void onReceiveEvent(EventPublisher publisher, Object data) {
	}
	
	/**
	 * 请求当前用户信息
	 */
	public void requestCurrentUser(){
		// The uid goes straight onto the base URL before the session query, so AppData.uid must
		// already be set by a login.
		final String url = NetWorkInfo.user_info_url + AppData.uid + "?PHPSESSID=" + AppData.sessionID;
		HttpUtils.getJson(url, null, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					// A non-zero code or missing JSON fields leave mUserModel as it was and
					// publish no event.
					if (code == 0){
						JSONObject data = response.getJSONObject("data");
						mUserModel = (UserModel) JsonUtils.parseBean(data.toString(), UserModel.class);
						Bundle bundle = new Bundle();
						bundle.putString("type", "userInfo");
						bundle.putParcelable("UserInfo", mUserModel);
						AppData.userModel=mUserModel;
						publishEventData(bundle);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	@Override
	public void init() {
		
	}

	@Override
	public void release() {
		mListeners.clear();
	}

	/**
	 * 获取当前用户信息
	 * @return
	 */
	public UserModel getmUserModel() {
		return mUserModel;
	}

	/**
	 * 设置当前用户信息
	 * @param currentUser
	 */
	public void setmUserModel(UserModel currentUser) {
		this.mUserModel = currentUser;
	}
	
	/**
	 * 注销
	 */
	public void userExit(){
		mUserModel = null;
		Bundle bundle = new Bundle();
		bundle.putString("type", "userExit");
		publishEventData(bundle);
	}
	
	/**
	 * 前往登录
	 */
	public boolean goTologin(Context mContext){
		// Returns true if the user is already logged in. Otherwise it opens PhoneLogin with
		// request code 10 and returns false; the context must be an Activity so it can receive the
		// result.
		boolean bResult = true;
		if(!AppData.isLogined()){
			((Activity) mContext).startActivityForResult(
					new Intent(mContext, PhoneLogin.class), 10);
			bResult = false;
		}
		return bResult;
	}
	
	/**
	 * 帐号密码登录 
	 */
	public void accountLogin() {
		// Both values default to empty strings when nothing is saved, and no callback is passed,
		// so the result is shown only through toasts and events.
		String username = (String) PrefsHelper.getValue("account", "");
		String password = (String) PrefsHelper.getValue("password", "");
		commitLogin(username, password, null);

	}
	
	/**
	 * 登陆
	 * 
	 * @param userName
	 * @param password
	 */
	public void commitLogin(final String userName, final String password,
							final NetCallback<Boolean> callback) {
		RequestParams param = new RequestParams();
		param.put("userName", userName);
		param.put("password", password);
		String url = NetWorkInfo.login_url + "?PHPSESSID="
				+ AppData.sessionID;
		HttpUtils.postJson(url, param, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					
					int code = response.getInt("code");
					if (code == 0) {
						JSONObject data = response.getJSONObject("data");
						// The account fields sit two levels deep, under data and then data again.
						JSONObject accountObject = data.getJSONObject("data");
						String uid = accountObject.getString("uid");
						// The uid, login flags and credentials are stored before the profile
						// request. requestCurrentUser builds its URL from AppData.uid, so it
						// depends on this order.
						AppData.uid=uid;
						PrefsHelper.putValue("Logined", true);
						PrefsHelper.putValue("loginType", "account");
						PrefsHelper.putValue("account", userName);
						PrefsHelper.putValue("password", password);
						requestCurrentUser();
						
						if (!accountObject.isNull("isRec")) {
							isRec = accountObject.getString("isRec");
							AppData.isRec = isRec;
						}
						
						AppData.thirdLogin = false;
						thirdLogin = false;
						
						// The callback is told true only after all login state has been updated.
						if (callback != null) {
							callback.onSuccess(statusCode, true);
						}
					} else {
						// The callback hears false before the message is shown. The message comes
						// from a JSON string in "data" that holds "info", or from the top-level
						// "info" when "data" is empty; a missing field ends in the JSONException
						// handler.
						if (callback != null) {
							callback.onSuccess(statusCode, false);
						}
						String data = response.getString("data");
						if (data != null && !data.equals("")) {
							JSONObject dataObject = new JSONObject(data);
							String info = dataObject.getString("info");
							ToastUtils.showToast(info);
						} else {
							ToastUtils.showToast(response.getString("info"));
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {

				// A transport failure goes to the callback with the error body as a string when
				// there is one, then a generic connection-failure toast is shown.
				if (callback != null) {
					callback.onFailure(statusCode, throwable,
							errorResponse != null ? errorResponse.toString() : null);
				}
				ToastUtils.showToast(MyApplication.getContext().getString(R.string.connect_fail));
			}

		});
	}
	
	
	/**
	 * Token login; on success it also records uid in the instance field, which account login does
	 * not.
	 */
	private void phoneLogin(String deviceToken, String deviceId, final NetCallback<Boolean> callback) {
		RequestParams param = new RequestParams();
		param.put("token", deviceToken);
		param.put("deviceid", deviceId);
		String url = NetWorkInfo.auto_login_url + "?PHPSESSID="
				+ AppData.sessionID;
		HttpUtils.postJson(url, param, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					if (code == 0) {
						JSONObject data = response.getJSONObject("data");
						uid = data.getString("uid");
						AppData.thirdLogin = false;
						AppData.uid = uid;
						thirdLogin = false;
						requestCurrentUser();
						if (callback != null) {
							callback.onSuccess(statusCode, true);
						}
					}else{
						if (callback != null) {
							callback.onSuccess(statusCode, false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				if (callback != null) {
					callback.onFailure(statusCode, throwable,
							errorResponse != null ? errorResponse.toString() : null);
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}
	
	/**
	 * Reads the saved token and device id, which default to empty strings, and logs in without a
	 * callback.
	 */
	private void phoneLogin(){
		String deviceToken = (String) PrefsHelper.getValue("token", "");
		String deviceId = (String) PrefsHelper.getValue("deviceId", "");
		phoneLogin(deviceToken,deviceId,null);
	}
	
	
	/**
	 * Sends the session id both as a query parameter and as a request parameter. Only code 0 has
	 * an effect: it stores the uid, marks AppData as a third-party login and fetches the profile;
	 * other codes and transport failures change nothing.
	 */
	private void thirdLogin(String type,String openId,String nickname,String avatar){
		RequestParams param = new RequestParams();
		param.put("type", type);
		param.put("openId", openId);
		param.put("nickname", nickname);
		param.put("avatar", avatar);
		param.put("PHPSESSID", AppData.sessionID);
		String url = NetWorkInfo.third_party_login_url + "?PHPSESSID="
				+ AppData.sessionID;
		HttpUtils.getJson(url, param, new JsonHttpResponseHandler() {


			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					if (code == 0) {
						JSONObject data = response.getJSONObject("data");
						AppData.uid = data.getString("uid");
						AppData.thirdLogin = true;
						UserInfoManage.getInstance().requestCurrentUser();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
