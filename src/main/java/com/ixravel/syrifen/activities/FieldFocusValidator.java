/*
 * Checks ApplyAnchorActivity input fields when they lose focus and shows a toast when a field is
 * empty. For the ID-card and phone fields it also shows one when the text fails its format check.
 * The message is chosen by view id, and ids without a case produce no toast.
 */
package com.ixravel.syrifen.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.IdCardValidator;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.ToastHelper;

class FieldFocusValidator implements View.OnFocusChangeListener {

	private final ApplyAnchorActivity activity;
	/**
	 * Never reset to false, so once any field using this listener has gained focus, every later
	 * focus loss is checked.
	 */
	private boolean focused;
	private String message;

	FieldFocusValidator(ApplyAnchorActivity activity) {
		this.activity = activity;
		this.focused = false;
	}

	/**
	 * 获得焦点的时候focused设置为true,失去焦点的时候并且focused==true进行字段验证
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			focused = true;
		}
		if(!hasFocus && focused) {
			// Cleared first so that a message from an earlier check is not shown again.
			message = null;
			if(TextUtils.isEmpty(((EditText)v).getText().toString())) {
				switch(v.getId()) {
					case R.id.edit_user_id:
						message = "请填写正确的身份证号码";
						break;
					case R.id.edit_user_name:
						message = "请填写真实姓名";
						break;
					case R.id.edit_telephone:
						message = "请填写正确的手机号码";
						break;
					case R.id.edit_bank_card_number_confirm:
						message = "请填写银行卡号";
						break;
					case R.id.edit_bank_card_owner:
						message = "请填写银行开户人姓名";
						break;
					case R.id.edit_bank_name:
						message = "请填写开户行";
						break;
				}
			} else {
				switch(v.getId()) {
					case R.id.edit_user_id:
						IdCardValidator idCardValidator = new IdCardValidator();
						// Reads the activity's idCardInput text rather than v's text, so this case
						// expects v to be that same field.
						if(!idCardValidator.isValidIdCard(activity.idCardInput.getText().toString())) {
							message = "请填写正确的身份证号码";
						}
						break;
					case R.id.edit_telephone:
						if(!LiveHelper.isValidMobile(activity.telephoneInput.getText().toString())) {
							message = "请填写正确的手机号码";
						}
						break;
				}
			}
			// A check that passes leaves message null, and isEmpty treats that as nothing to show.
			if(!TextUtils.isEmpty(message)) {
				ToastHelper toastHelper = new ToastHelper(activity,message);
				toastHelper.show();
			}
		}
	}
	
}
