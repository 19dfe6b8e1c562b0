/*
 * Keeps the mall's two tabs in step with the ViewPager. Selecting page 0 or 1 makes that tab's
 * text white and turns the other one green. It also slides vipIndicator between the two positions
 * in 150 ms; scroll callbacks are ignored.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

import com.ixravel.syrifen.R;

class MallPageChangeListener implements ViewPager.OnPageChangeListener {

    final MallActivity activity;

    MallPageChangeListener(MallActivity a) {
        activity = a;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        switch (pos) {
            case 0:
                activity.vipTabText.setTextColor(Color.WHITE);
                activity.carTabText.setTextColor(activity.getResources().getColor(R.color.ns_green4));
                // The indicator slides from the right-hand offset back to 0; with a 720-px root
                // and a 360-px tab, it moves from 360 to 0.
                TranslateAnimation ta = new TranslateAnimation(activity.rootLayout.getWidth() - activity.vipTabText.getWidth(), 0, 0, 0);
                ta.setDuration(150);
                // setFillAfter keeps the indicator at its end position after the animation
                // finishes instead of snapping back.
                ta.setFillAfter(true);
                ta.setAnimationListener(new VipTabAnimationListener(this));
                activity.vipIndicator.startAnimation(ta);
                break;
            case 1:
                activity.carTabText.setTextColor(Color.WHITE);
                activity.vipTabText.setTextColor(activity.getResources().getColor(R.color.ns_green4));
                // This uses the same offset as page 0 in reverse, moving from 0 to the root width
                // minus the vip tab width.
                TranslateAnimation ta1 = new TranslateAnimation(0, activity.rootLayout.getWidth() - activity.vipTabText.getWidth(), 0, 0);
                ta1.setDuration(150);
                ta1.setFillAfter(true);
                ta1.setAnimationListener(new FadeAnimationListener(this));
                activity.vipIndicator.startAnimation(ta1);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
