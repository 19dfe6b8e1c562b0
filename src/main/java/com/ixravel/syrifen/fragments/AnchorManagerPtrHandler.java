/*
 * Connects a pull-to-refresh frame to the anchor manager list. The library asks checkCanDoRefresh
 * whether a pull may start, and that answer comes from PtrDefaultHandler's default content check;
 * onRefreshBegin then has the fragment reload.
 */
package com.ixravel.syrifen.fragments;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class AnchorManagerPtrHandler implements PtrHandler {
	AnchorManagerPtrHandler(AnchorManagerFragment fragment) {
		super();

		this.fragment = fragment;
	}

	final AnchorManagerFragment fragment;

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		fragment.reload();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}
}
