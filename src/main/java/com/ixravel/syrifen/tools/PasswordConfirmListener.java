package com.ixravel.syrifen.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The confirm button of the room password dialog: an empty password shows an error, anything
 * else is sent through LiveHelper.enterRoomWithPassword.
 */
class PasswordConfirmListener implements View.OnClickListener {
	final EditText input;
	final Context context;
	final String uid;
	final int roomType;
	final TextView errorMessage;

	PasswordConfirmListener(EditText input, Context context, String uid, int roomType, TextView errorMessage) {
		this.input = input;
		this.context = context;
		this.uid = uid;
		this.roomType = roomType;
		this.errorMessage = errorMessage;
	}

	@Override
	public void onClick(View v) {
		String pwd = input.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			errorMessage.setText("请输入房间密码");
			errorMessage.setVisibility(View.VISIBLE);
			return;
		}
		LiveHelper.enterRoomWithPassword(context, uid, roomType, pwd, errorMessage);
	}
}
