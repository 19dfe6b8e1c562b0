/*
 * Dispatches square screen messages by their what code. Code 1 finishes a load-more by growing
 * pageSize, 5 resets paging and reloads the data, 101 shows the tab guide, 102 adds the header
 * view and 10 checks sign status. Other codes fall through the switch with no effect.
 */
package com.ixravel.syrifen.activities;

import android.os.Handler;
import android.os.Message;

class SquareMessageHandler extends Handler {

    final SquareActivity activity;

    SquareMessageHandler(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.refreshing = false;
                // msg.obj must be an Integer holding the added count, and a null throws on
                // unboxing. For example, pageSize 20 with obj 10 becomes 30, and setShowCount
                // receives 10.
                int addPageSize = (Integer) msg.obj;
                activity.pageSize += addPageSize;
                activity.listAdapter.notifyDataSetChanged();
                activity.listView.onLoadMoreComplete();
                activity.listView.setShowCount(addPageSize);
                break;
            case 5:
                activity.resetPageSize();
                activity.loadSquareData();
                break;
            case 101:
                activity.showTabGuide();
                break;
            case 102:
                activity.addHeaderView();
                break;
            case 10:
                activity.checkSignStatus();
                break;
        }
    }

}
