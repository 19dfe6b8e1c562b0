/*
 * Decides the controller's autoScroll flag from the chat list's scroll state and hides the
 * new-message hint once the list comes to rest on its last item; onScroll is left empty because
 * only state changes matter.
 */
package com.ixravel.syrifen.controller;

import android.view.View;
import android.widget.AbsListView;

class ChatScrollListener
        implements AbsListView.OnScrollListener {
    final ChatController controller;

    ChatScrollListener(ChatController parent) {
        this.controller = parent;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // States follow AbsListView: 0 is idle, 1 is touch scrolling, 2 is flinging; any
            // active scroll sets autoScroll true.
            case 0:
                // When the list settles on the last item, the user counts as at the bottom and the
                // new-message hint is hidden.
                if (this.controller.chatListView.getLastVisiblePosition() == this.controller.chatAdapter.getCount() - 1) {
                    // Example: with 20 items the list counts as at the bottom only when position
                    // 19 is the last visible one.
                    this.controller.autoScroll = false;
                    this.controller.newMessageHint.setVisibility(View.GONE);
                } else {
                    this.controller.autoScroll = true;
                }
                break;
            case 1:
                this.controller.autoScroll = true;
                break;
            case 2:
                this.controller.autoScroll = true;
        }
    }
}
