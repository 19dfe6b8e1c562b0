package com.ixravel.syrifen.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.tools.ApiUrls;

public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
{

    final LiveActivity liveActivity;

    public MyOnPageChangeListener(LiveActivity liveActivity)
    {
        this.liveActivity = liveActivity;
    }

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
        // Page 3 hides giftCountBar and shows a fixed image. Any other page shows giftCountBar and
        // clears both the static selectGift and its icon, so a selection does not carry over.
        if (arg0 == 3)
        {
            liveActivity.giftCountBar.setVisibility(View.INVISIBLE);
            // selectedGiftIcon may be null here, so the image load is skipped then.
            if (liveActivity.selectedGiftIcon != null)
                ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl + "meilixing.png", liveActivity.selectedGiftIcon, liveActivity.imageOptions);
        }
        else
        {
            liveActivity.giftCountBar.setVisibility(View.VISIBLE);
            LiveActivity.selectGift = null;
            if (liveActivity.selectedGiftIcon != null)
                liveActivity.selectedGiftIcon.setImageDrawable(null);
        }
    }
    
}
