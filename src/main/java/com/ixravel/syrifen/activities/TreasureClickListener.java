/*
 * Opens Treasure_Detail for the treasure captured at construction, passing it as the "treasure"
 * extra, which requires Treasure to be Serializable or Parcelable.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.view.View;

import com.ixravel.syrifen.entity.Treasure;

class TreasureClickListener implements View.OnClickListener {
	final OneShopActivity activity;
	final Treasure treasure;

	TreasureClickListener(OneShopActivity activity, Treasure treasure) {
		this.activity = activity;
		this.treasure = treasure;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.activity, Treasure_Detail.class);
		intent.putExtra("treasure", this.treasure);
		this.activity.startActivity(intent);
	}
}
