package com.ixravel.syrifen.tools;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixravel.syrifen.activities.RechargeActivity;

class RechargeClickListener implements View.OnClickListener{
	
	final DialogFactory Dialog;
	final Dialog dialog;

	RechargeClickListener(DialogFactory dialog2, Dialog dialog) {
		this.Dialog = dialog2;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		// Opens RechargeActivity from the factory's context and then dismisses the dialog.
		Intent intent = new Intent(Dialog.context,
				RechargeActivity.class);
		Dialog.context.startActivity(intent);
		dialog.dismiss();
	}
}
