package com.ixravel.syrifen.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.activities.PhoneLogin;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.event.EventDispatcher;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.PrefsHelper;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The logged-in account: it loads the current user after a login, keeps it, and tells its listeners
 * (as a Bundle {type:"userInfo", UserInfo} or {type:"userExit"}) whenever it changes.
 */
public class AccountManager extends EventDispatcher {
	private static final String KEY_SAVED_USER = "currentUser";
	private static AccountManager instance;
	private final Gson gson = new Gson();
	private UserModel user;

	private AccountManager() {
	}

	public static AccountManager getInstance() {
		if (instance == null) {
			synchronized (AccountManager.class) {
				if (instance == null) {
					instance = new AccountManager();
				}
			}
		}
		return instance;
	}

	/**
	 * The logged-in user; until it has been loaded in this run, the one saved by saveUser if it is
	 * the same account.
	 */
	public UserModel getUserInfo() {
		if (user == null && LiveRoomState.hasUserId()) {
			String saved = (String) PrefsHelper.getValue(KEY_SAVED_USER, "");
			if (saved != null && saved.length() > 0) {
				UserModel savedUser = gson.fromJson(saved, UserModel.class);
				if (savedUser != null && LiveRoomState.userId.equals(savedUser.getUid())) {
					user = savedUser;
				}
			}
		}
		return user;
	}

	public UserModel getCurrentUser() {
		return getUserInfo();
	}

	public void setUser(UserModel user) {
		this.user = user;
		LiveRoomState.currentUser = user;
		notifyUserInfoChanged();
	}

	/**
	 * Keeps the current user in the preferences, so the last known data is there on the next start.
	 */
	public void saveUser() {
		PrefsHelper.putValue(KEY_SAVED_USER, user == null ? "" : gson.toJson(user));
	}

	public void notifyUserInfoChanged() {
		Bundle bundle = new Bundle();
		bundle.putString("type", "userInfo");
		bundle.putParcelable("UserInfo", user);
		dispatch(bundle);
	}

	/**
	 * Called once a login has stored LiveRoomState.userId: loads that user.
	 */
	public void onLogin() {
		refresh();
	}

	/**
	 * Loads the logged-in user again (cash, coin and levels change in a room).
	 */
	public void refresh() {
		if (!LiveRoomState.hasUserId()) {
			return;
		}
		HttpUtils.getJson(ApiUrls.USER_DETAIL + LiveRoomState.userId + "?PHPSESSID=" + LiveRoomState.streamName, null,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						if (response.optInt("code", -1) == 0 && response.optJSONObject("data") != null) {
							setUser(gson.fromJson(response.optJSONObject("data").toString(), UserModel.class));
							saveUser();
						}
					}
				});
	}

	public void logout() {
		user = null;
		LiveRoomState.currentUser = null;
		saveUser();
		Bundle bundle = new Bundle();
		bundle.putString("type", "userExit");
		dispatch(bundle);
	}

	public boolean isLoggedIn(Context context) {
		return LiveRoomState.hasUserId();
	}

	/**
	 * True when a user is logged in; otherwise opens the login screen and answers false.
	 */
	public boolean checkLogin(Context context) {
		if (isLoggedIn(context)) {
			return true;
		}
		Intent intent = new Intent(context, PhoneLogin.class);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, 10);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		return false;
	}
}
