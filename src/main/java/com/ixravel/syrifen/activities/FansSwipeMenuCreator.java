/*
 * Builds the swipe menu for MyFansActivity's list rows. One SwipeMenuItem is created for the
 * activity and given a color resource, dipToPx(93), the quxiaoguanzhu string, 18 and -1 through
 * its one-letter methods. The item is then passed to the menu's a method.
 */
package com.ixravel.syrifen.activities;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.ixravel.syrifen.R;

class FansSwipeMenuCreator implements SwipeMenuCreator {
    final MyFansActivity activity;

    FansSwipeMenuCreator(MyFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(this.activity);
        openItem.c(R.color.swipe_menu_item_bg);
        openItem.d(this.activity.dipToPx(93));
        openItem.a(this.activity.getResources().getString(R.string.quxiaoguanzhu));
        openItem.a(18);
        openItem.b(-1);
        menu.a(openItem);
    }
}
