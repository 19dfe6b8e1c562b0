/*
 * Retries a message the current user sent when its resend icon is tapped: it switches the row to
 * the progress state and passes the original text, recipient and row position to
 * TestEx.SendToUserMsg.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;

import com.netease.pomelo.TestEx;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.ToUser;

class ResendClickListener implements android.view.View.OnClickListener {
	 final ChatMessageAdapter adapter;
	 final ChatViewHolder2 holder;
	 final ChatInfo info;
	 final int position;
	 final ToUser user;

	ResendClickListener(ChatMessageAdapter adapter, ChatViewHolder2 holder,
			ChatInfo info, ToUser user, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.info = info;
		this.user = user;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		holder.resendIcon.setVisibility(View.GONE);
		holder.progress.setVisibility(View.VISIBLE);
		// Setting 0 makes later binds of this row show the progress bar, matching the visibility
		// set just above.
		info.sendStatu = 0;
		if (user != null) {
			TestEx.SendToUserMsg(info.getChatBean().info, user, position, true);
		}
	}
}
