/*
 * Positive-button listener of the VIP or guard dialog: opens the VIP mall or the guard page
 * depending on type, then dismisses the dialog.
 */
package com.ixravel.syrifen.tools;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixravel.syrifen.activities.GuardActivity;
import com.ixravel.syrifen.activities.MallFragActivity;

class VipOrGuardClickListener implements View.OnClickListener{
	final DialogFactory factory;
	final String type;
	final String uid;
	final Dialog dialog;

	VipOrGuardClickListener(DialogFactory factory, String type, String uid, Dialog dialog) {
		this.factory = factory;
		this.type = type;
		this.uid = uid;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		// Only the exact string "vip" opens MallFragActivity with extra type set to "vip"; any
		// other value opens GuardActivity carrying uid; type must be non-null.
		if(type.equals("vip")){
			Intent intent = new Intent(
					factory.context, MallFragActivity.class);
			intent.putExtra("type", "vip");
			factory.context.startActivity(intent);
		}else{
			Intent intent = new Intent(factory.context, GuardActivity.class);
			intent.putExtra("uid", uid);
			factory.context.startActivity(intent);
		}
		dialog.dismiss();
	}
}
