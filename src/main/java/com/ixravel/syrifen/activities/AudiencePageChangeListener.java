/*
 * Keeps a three-page ViewPager's tab cursor in step with the selected page. On each selection it
 * asks LiveActivity to refresh the audience options, colors the new tab's text, and slides the
 * cursor image sideways from the previous tab's offset to the new one. currentPage holds the last
 * selected index and starts at 0. The start point of every slide depends on that value being kept
 * current.
 */
package com.ixravel.syrifen.activities;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.ixravel.syrifen.R;

public class AudiencePageChangeListener implements ViewPager.OnPageChangeListener
{

    final LiveActivity liveActivity;

    public AudiencePageChangeListener(LiveActivity activity, int tabWidth, ImageView cursorImage)
    {
        liveActivity = activity;
        currentPage = 0;
        this.tabWidth = tabWidth;
        this.cursorImage = cursorImage;
    }

    /**
     * currentPage is the index where the cursor now sits, and tabWidth is one tab's width, so tab
     * n sits at x offset n * tabWidth.
     */
    int currentPage, tabWidth;
    ImageView cursorImage;
    Animation slideAnimation;

    @Override
    public void onPageScrollStateChanged(int arg0)
    {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @Override
    public void onPageSelected(int arg0)
    {
        liveActivity.initializeOptions("audience");

        // Slide the cursor from the previously selected tab to the new one
        switch(arg0)
        {
        case 0:
            if(currentPage == 1)
            {
                // Example: with tabWidth 120, moving from page 1 to page 0 animates the cursor
                // from x 120 back to x 0.
                slideAnimation = new TranslateAnimation(tabWidth, 0, 0, 0);
            }
            if(currentPage == 2)
            {
                slideAnimation = new TranslateAnimation(tabWidth * 2, 0, 0, 0);
            }
            // The new page is recorded only after the animation is built, because the from-offset
            // is read from the old value.
            currentPage = 0;
            liveActivity.guardTabText.setTextColor( liveActivity.getResources().getColor(R.color.live_audience_tab_selected));
            break;
        case 1:
            if(currentPage == 0)
            {
                slideAnimation = new TranslateAnimation(0, tabWidth, 0, 0);
            }
            if(currentPage == 2)
            {
                slideAnimation = new TranslateAnimation(tabWidth * 2, tabWidth,0, 0);
            }
            currentPage = 1;
            liveActivity.managerTabText.setTextColor( liveActivity.getResources().getColor(R.color.live_audience_tab_selected));
            break;
        case 2:
            if(currentPage == 0)
            {
                slideAnimation = new TranslateAnimation(0, tabWidth * 2, 0, 0);
            }
            if(currentPage == 1)
            {
                slideAnimation = new TranslateAnimation(tabWidth, tabWidth * 2, 0, 0);
            }
            currentPage = 2;
            liveActivity.normalTabText.setTextColor(liveActivity.getResources().getColor(R.color.live_audience_tab_selected));
            break;
        }

        slideAnimation.setDuration(200);
        // Fill-after keeps the cursor at its end offset once the 200 ms slide finishes, so the
        // cursor stays under the selected tab.
        slideAnimation.setFillAfter(true);
        cursorImage.startAnimation(slideAnimation);
    }
    
}
