/*
 * Click listener that opens RechargeActivity from the factory's context and then closes its
 * dialog.
 */
package com.ixravel.syrifen.tools;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixravel.syrifen.activities.RechargeActivity;

class RechargeClickListener implements View.OnClickListener{
	
	final DialogFactory factory;
	final Dialog dialog;

	RechargeClickListener(DialogFactory factory, Dialog dialog) {
		this.factory = factory;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(factory.context,
				RechargeActivity.class);
		factory.context.startActivity(intent);
		// Dismissal comes after the start call, so an exception from startActivity leaves the
		// dialog open.
		dialog.dismiss();
	}
}
