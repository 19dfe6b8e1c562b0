/*
 * Moves the cursor under the selected page of MyPropActivity's pager and colours the four tabs:
 * vip, car, guard and other. onPageSelected reads the old slot from the activity's cursorOffset.
 * It builds a TranslateAnimation from that slot to the new one, where slot n sits at n times
 * cursorWidth. It then stores the new slot and paints the chosen tab red and the other three
 * black. The shared animation runs 200 ms and holds its end position.
 */
package com.ixravel.syrifen.activities;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ixravel.syrifen.R;

class PropPageChangeListener implements ViewPager.OnPageChangeListener {
	/**
	 * Kept across calls. When the selected index equals cursorOffset, or lies outside 0 to 3, no
	 * new animation is built and the previous one is started again.
	 */
	Animation animation;
	final MyPropActivity activity;

	PropPageChangeListener(MyPropActivity activity) {
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int arg0) {
		// Example: with cursorWidth 100 and cursorOffset 3, selecting page 1 builds
		// TranslateAnimation(300, 100, 0, 0), a 200-pixel slide left from slot 3 to slot 1.
		switch (arg0) {
		case 0:
			if (this.activity.cursorOffset == 1)
				animation = new TranslateAnimation(
						this.activity.cursorWidth, 0.0F, 0.0F, 0.0F);
			if (this.activity.cursorOffset == 2)
				animation = new TranslateAnimation(
						2 * this.activity.cursorWidth, 0.0F, 0.0F, 0.0F);
			if (this.activity.cursorOffset == 3)
				animation = new TranslateAnimation(
						3 * this.activity.cursorWidth, 0.0F, 0.0F, 0.0F);
			// cursorOffset is updated only after the checks above, because they must read the old
			// slot.
			this.activity.cursorOffset = 0;
			this.activity.tabVip.setTextColor(activity.getResources()
					.getColor(R.color.text_red));
			
			this.activity.tabCar.setTextColor(activity.getResources()
					.getColor(R.color.text_black));
			this.activity.tabGuard.setTextColor(activity.getResources()
					.getColor(R.color.text_black));
			this.activity.tabOther.setTextColor(activity.getResources()
					.getColor(R.color.text_black));
			break;
		case 1:
			if (this.activity.cursorOffset == 0) {
				animation = new TranslateAnimation(0.0F,
						this.activity.cursorWidth, 0.0F, 0.0F);
			}
			if (this.activity.cursorOffset == 2) {
				animation = new TranslateAnimation(
						2 * this.activity.cursorWidth,
						this.activity.cursorWidth, 0.0F, 0.0F);
			}
			if (this.activity.cursorOffset == 3) {
				animation = new TranslateAnimation(
						3 * this.activity.cursorWidth,
						this.activity.cursorWidth, 0.0F, 0.0F);
			}

			this.activity.cursorOffset = 1;
			this.activity.tabCar.setTextColor(activity.getResources()
					.getColor(R.color.text_red));
			this.activity.tabVip.setTextColor(activity.getResources()
					.getColor(R.color.text_black));
			this.activity.tabGuard.setTextColor(activity.getResources()
					.getColor(R.color.text_black));
			this.activity.tabOther.setTextColor(activity.getResources()
					.getColor(R.color.text_black));
			break;
		case 2:
			if (this.activity.cursorOffset == 0)
				animation = new TranslateAnimation(0.0F,
						2 * this.activity.cursorWidth, 0.0F, 0.0F);
			if (this.activity.cursorOffset == 1)
				animation = new TranslateAnimation(
						this.activity.cursorWidth,
						2 * this.activity.cursorWidth,
						0.0F, 0.0F);
			if (this.activity.cursorOffset == 3)
				animation = new TranslateAnimation(
						3 * this.activity.cursorWidth,
						2 * this.activity.cursorWidth,
						0.0F, 0.0F);
			this.activity.cursorOffset = 2;
			this.activity.tabGuard.setTextColor(activity.getResources()
					.getColor(R.color.text_red));
			this.activity.tabVip.setTextColor(activity.getResources()
					.getColor(R.color.text_black));
			this.activity.tabCar.setTextColor(activity.getResources()
					.getColor(R.color.text_black));
			this.activity.tabOther.setTextColor(activity.getResources()
					.getColor(R.color.text_black));
			break;
		case 3:
			if (this.activity.cursorOffset == 0)
				animation = new TranslateAnimation(0.0F,
						3 * this.activity.cursorWidth, 0.0F, 0.0F);
			if (this.activity.cursorOffset == 1)
				animation = new TranslateAnimation(
						this.activity.cursorWidth,
						3 * this.activity.cursorWidth,
						0.0F, 0.0F);
			if (this.activity.cursorOffset == 2)
				animation = new TranslateAnimation(
						2 * this.activity.cursorWidth,
						3 * this.activity.cursorWidth,
						0.0F, 0.0F);
			this.activity.cursorOffset = 3;
			this.activity.tabOther.setTextColor(activity.getResources()
					.getColor(R.color.text_red));
			this.activity.tabVip.setTextColor(activity.getResources()
					.getColor(R.color.text_black));
			this.activity.tabCar.setTextColor(activity.getResources()
					.getColor(R.color.text_black));
			this.activity.tabGuard.setTextColor(activity.getResources()
					.getColor(R.color.text_black));
			break;
		default:
			break;
		}

		// fillAfter leaves the cursor at its end offset, and every from value is old slot times
		// cursorWidth, so each new slide starts where the previous one stopped.
		this.animation.setDuration(200L);
		this.animation.setFillAfter(true);
		this.activity.cursor.startAnimation(this.animation);
	}
}
