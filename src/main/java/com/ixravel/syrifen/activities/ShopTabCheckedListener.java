/*
 * Switches the shared grid adapter between the two treasure lists when the tab radio group
 * changes. The grid's loaded count is restored from that tab's saved index: lastBannerIndex for
 * tab1, pendingBannerIndex for tab2. listContainer is then slid horizontally by half of
 * LiveRoomState.liveDuration, in absolute pixels. Any other checked id does nothing.
 */
package com.ixravel.syrifen.activities;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;

class ShopTabCheckedListener implements
		android.widget.RadioGroup.OnCheckedChangeListener {
	final OneShopActivity activity;

	ShopTabCheckedListener(OneShopActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.tab1:
			this.activity.adapter.setTreasures(this.activity.firstTypeTreasures);
			this.activity.adapter.notifyDataSetChanged();
			this.activity.gridView.setLoadedCount(this.activity.lastBannerIndex);

			// Tab1 slides from x = liveDuration/2 back to 0 over 500 ms; a liveDuration of 720,
			// for example, gives a 360-pixel slide.
			TranslateAnimation transAnim = new TranslateAnimation(Animation.ABSOLUTE, LiveRoomState.liveDuration/2,  
		            Animation.RELATIVE_TO_SELF, 0,  
		            Animation.RELATIVE_TO_SELF, 0,  
		            Animation.RELATIVE_TO_SELF, 0);  
			transAnim.setFillAfter(true);
			transAnim.setDuration(500);  
			this.activity.listContainer.startAnimation(transAnim);  
			break;
		case R.id.tab2:
			this.activity.adapter.setTreasures(this.activity.secondTypeTreasures);
			this.activity.adapter.notifyDataSetChanged();
			this.activity.gridView.setLoadedCount(this.activity.pendingBannerIndex);
			
			// Tab2 runs the other way, from 0 to liveDuration/2, in 300 ms, and fillAfter leaves
			// the container shifted there.
			TranslateAnimation transAnim1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,  
		            Animation.ABSOLUTE, LiveRoomState.liveDuration/2,  
		            Animation.RELATIVE_TO_SELF, 0,  
		            Animation.RELATIVE_TO_SELF, 0);  
			transAnim1.setFillAfter(true);
			transAnim1.setDuration(300);  
			this.activity.listContainer.startAnimation(transAnim1); 
			break;
		}
	}
}
