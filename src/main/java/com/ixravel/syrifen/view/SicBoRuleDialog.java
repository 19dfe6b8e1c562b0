/*
 * Shows a static rules layout in a plain AlertDialog whose only control, the close button,
 * dismisses it.
 */
package com.ixravel.syrifen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ixravel.syrifen.R;

public class SicBoRuleDialog implements View.OnClickListener {

	private AlertDialog mAlertDialog;
	private View mContentView;
	private Button mButtonClose;

	public SicBoRuleDialog(Context context) {
		mAlertDialog = new AlertDialog.Builder(context).create();
		mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_sicbo_rule, null);
		mButtonClose = (Button) mContentView.findViewById(R.id.btn_dialog_rule_close);
		mButtonClose.setOnClickListener(this);
	}

	public void show() {
		mAlertDialog.show();
		// The rule layout replaces the builder's default content only once the dialog is showing.
		mAlertDialog.setContentView(mContentView);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_dialog_rule_close:
			mAlertDialog.dismiss();
			break;
		}
	}
}
