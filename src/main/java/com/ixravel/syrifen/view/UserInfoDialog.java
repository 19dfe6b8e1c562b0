/*
 * Shows the logged-in user's avatar, nickname, id, cash and points in a full-width dialog.
 * onCreate calls setDialog, which inflates and sets the layout, binds views through the dialog's
 * findViewById and then fires an HTTP request for the user record. The response handler fills the
 * views and also stores the parsed UserModel in AppData, so showing this dialog refreshes that
 * shared value.
 */
package com.ixravel.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.syrifen.view.CircleImageView;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.MyToast;
import com.ixravel.syrifen.tools.NetWorkInfo;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoDialog extends Dialog {
	Context context;
	CircleImageView iv_head;
	TextView tv_user_name,tv_user_id,tv_cash,tv_point;
	View view;
	ImageView iv_close;
	public UserInfoDialog(Context context) {
		super(context, R.style.dialdlg);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDialog();
	}


	private void setDialog() {
		view = LayoutInflater.from(context).inflate(R.layout.dialog_user_info, null);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		// Content must be set before initView, because the views are looked up through the dialog
		// rather than through the inflated view.
		super.setContentView(view);
		initView();
		getUserInfo();
	}
	
	private void initView() {
		iv_close = (ImageView)findViewById(R.id.iv_close);
		iv_head = (CircleImageView)findViewById(R.id.iv_user_img);
		tv_user_name = (TextView)findViewById(R.id.tv_user_nickname);
		tv_user_id = (TextView)findViewById(R.id.tv_user_uid);
		tv_cash = (TextView)findViewById(R.id.tv_user_cash);
		tv_point = (TextView)findViewById(R.id.tv_user_point);
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	private void getUserInfo(){
		// Targets the current AppData.uid and passes the session id as a PHPSESSID query
		// parameter.
		String url = NetWorkInfo.user_info_url + AppData.uid + "?PHPSESSID=" + AppData.sessionID;
		HttpUtils.getJson(url, null, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int code, Header[] header, JSONObject response) {
				super.onSuccess(code, header, response);
				try {
					int retcode = response.getInt("code");
					// Any code other than 0 leaves the views as laid out and shows no message.
					if(retcode == 0){
						UserModel userModel = new Gson().fromJson(response.getJSONObject("data").toString(), UserModel.class);
						AppData.userModel = userModel;
						ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(userModel.getAvatar()), iv_head, AppData.options);
						tv_user_name.setText(userModel.getNickName());
						tv_user_id.setText(AppData.uid);
						tv_cash.setText((int) userModel.getCash() + "");
						tv_point.setText(userModel.getPoints() + "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int code, Header[] header, Throwable throwable, JSONObject response) {
				super.onFailure(code, header, throwable, response);
				// Request failures show a toast instead of filling the views.
				new MyToast(context,"获取信息失败").show();
			}
		});
		
	}
}
