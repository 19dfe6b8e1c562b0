/*
 * Retries a failed game-face message from its chat row. It shows the progress bar in place of the
 * arrow, resets sendStatu to 0, and passes the face name, the owner's chatList and the row
 * position to TestEx.retrySendGameFace.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;

import com.netease.pomelo.TestEx;
import com.ixravel.syrifen.entity.ChatInfo;

class RetryGameFaceClickListener implements View.OnClickListener {
	final ChatListAdapter2 owner;
	final ItemViewHolder holder;
	final ChatInfo info;
	final int position;

	RetryGameFaceClickListener(ChatListAdapter2 owner, ItemViewHolder holder, ChatInfo info, int position) {
		this.owner = owner;
		this.holder = holder;
		this.info = info;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		holder.arrowView.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		info.sendStatu = 0;
		TestEx.retrySendGameFace(info.getName(), owner.chatList, position);
	}
}
