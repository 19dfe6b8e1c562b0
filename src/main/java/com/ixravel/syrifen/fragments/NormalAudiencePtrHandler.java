/*
 * Pull-to-refresh handler for the normal audience list. A pull may start only when the library
 * reports that the content can be pulled down. A started refresh is posted to the fragment's
 * Handler as message what = 2, so the reload runs later on that Handler rather than inside the
 * layout callback.
 */
package com.ixravel.syrifen.fragments;

import android.os.Message;
import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class NormalAudiencePtrHandler implements PtrHandler {

	NormalAudiencePtrHandler(NormalAudienceFrag audienceFragment) {
		super();

		this.audienceFragment = audienceFragment;
	}

	final NormalAudienceFrag audienceFragment;

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {

		Message msg = audienceFragment.handler.obtainMessage();

		msg.what = 2;
		audienceFragment.handler.sendMessage(msg);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}
}
