/*
 * Builds the swipe menu for MyAttentionActivity's list rows by adding a single item titled from
 * R.string.bt_delete. Its other settings come from a color resource, 93 dp converted to pixels by
 * activity.dpToPx, the number 18, and white.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Color;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.ixravel.syrifen.R;

class AttentionSwipeMenuCreator implements SwipeMenuCreator {

	final MyAttentionActivity activity;
	
	AttentionSwipeMenuCreator(MyAttentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				activity);
		deleteItem.c(R.color.swipe_menu_item_bg);
		deleteItem.d(activity.dpToPx(93));
		deleteItem.setTitle(activity.getResources().getString(R.string.bt_delete));
		deleteItem.a(18);
		deleteItem.b(Color.WHITE);
		menu.a(deleteItem);
	}

}
