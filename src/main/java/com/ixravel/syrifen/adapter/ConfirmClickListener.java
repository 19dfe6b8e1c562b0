/*
 * Closes the purchase dialog and asks the car adapter to send the renewal: the duration adapter's
 * selected position picks an option array whose index 2 becomes the buy time, while the url field
 * carries the car id that showPurchaseDialog passed in.
 */
package com.ixravel.syrifen.adapter;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class ConfirmClickListener implements View.OnClickListener {
	final CarListAdapter owner;
	final Dialog dialog;
	final PurchaseDurationAdapter adapter;
	final String url;
	final List list;
	final int position;

	ConfirmClickListener(CarListAdapter owner, Dialog dialog, PurchaseDurationAdapter adapter, String url, List list, int position) {
		this.owner = owner;
		this.dialog = dialog;
		this.adapter = adapter;
		this.url = url;
		this.list = list;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		try {
			int selected = adapter.getSelectedPosition();
			owner.sendRenewRequest(url,
					((JSONArray) list.get(selected)).getInt(2), position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
