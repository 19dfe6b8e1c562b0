/*
 * HTTP response handler for the user info request. On failure it shows a toast. When the
 * response's code field is 0, it decodes the data object into a user model and stores it as the
 * current user in shared room state. It then fills the dialog's avatar, nickname, account, cash
 * and points views.
 */
package com.syrifen.view;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseHandler extends JsonHttpResponseHandler{
	
	UserInfoDialog dialog;
	UserInfoResponseHandler(UserInfoDialog dialog){
		super();
		this.dialog = dialog;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		new ToastHelper(this.dialog.context, "获取信息失败").show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			int code = response.getInt("code");
			// A non-zero code leaves the dialog untouched and shows no message. A missing code or
			// data field throws JSONException, which is only printed.
			if(code == 0) {
				JSONObject data = response.getJSONObject("data");
				Gson gson = new Gson();
				UserModel userModel = gson.fromJson(data.toString(), UserModel.class);
				LiveRoomState.currentUser = userModel;
				//设置用户头像
				ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(userModel.getAvatar()), this.dialog.avatarView, LiveRoomState.displayOptions);
				//设置用户昵称
				this.dialog.nicknameView.setText(userModel.getNickName());
				//设置用户帐号
				this.dialog.accountView.setText(LiveRoomState.userId);
				//设置用户聊币
				this.dialog.cashView.setText((int)userModel.getCash() + "");
				//设置用户积分
				this.dialog.pointsView.setText(userModel.getPoints() + "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
