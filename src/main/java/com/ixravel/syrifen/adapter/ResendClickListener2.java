/*
 * Retries sending a chat message from its row. It swaps the row's arrow for the progress bar,
 * resets the message's sendStatu to 0, then passes bean.info and the row position to TestEx. A
 * bean with userdata goes through SendToUserMsg with false as the last argument; otherwise SendMsg
 * is used.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;

import com.netease.pomelo.TestEx;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.RoomChatBean;

class ResendClickListener2 implements View.OnClickListener {
    final ChatListAdapter2 owner;
    final ItemViewHolder holder;
    final ChatInfo info;
    final RoomChatBean bean;
    final int position;

    ResendClickListener2(ChatListAdapter2 owner, ItemViewHolder holder, ChatInfo info, RoomChatBean bean, int position) {
        this.owner = owner;
        this.holder = holder;
        this.info = info;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.arrowView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        info.sendStatu = 0;
        if (bean.userdata != null) {
            TestEx.SendToUserMsg(bean.info, bean.userdata, position, false);
        } else {
            TestEx.SendMsg(bean.info, position);
        }
    }
}
