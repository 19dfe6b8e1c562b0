/*
 * Starts GuardActivity from the adapter's context with the guarded user's id in the "uid" extra,
 * for the guard this listener was built with.
 */
package com.ixravel.syrifen.adapter;

import android.content.Intent;
import android.view.View;

import com.ixravel.syrifen.activities.GuardActivity;
import com.ixravel.syrifen.entity.MyGuard;

class OpenGuardClickListener implements View.OnClickListener {
	final GuardListAdapter owner;
	final MyGuard guard;

	OpenGuardClickListener(GuardListAdapter owner, MyGuard guard) {
		this.owner = owner;
		this.guard = guard;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, GuardActivity.class);
		intent.putExtra("uid", guard.beGuardedUid);
		owner.context.startActivity(intent);
	}

}
