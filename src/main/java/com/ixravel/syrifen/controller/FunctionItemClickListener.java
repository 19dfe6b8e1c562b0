/*
 * Turns a tap on a row of the more panel's function list into onFunctionClicked with that row's
 * funcId.
 */
package com.ixravel.syrifen.controller;

import android.view.View;
import android.widget.AdapterView;

import com.ixravel.syrifen.entity.Function;

class FunctionItemClickListener implements AdapterView.OnItemClickListener {
	final RoomMorePanelController owner;
	FunctionItemClickListener(RoomMorePanelController controller) {
		owner = controller;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes owner.functions directly, so the adapter must list its items in the
		// same order as that list.
		owner.onFunctionClicked(((Function) owner.functions.get(position)).funcId);
	}
}
