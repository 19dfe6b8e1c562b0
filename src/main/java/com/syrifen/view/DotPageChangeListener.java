/*
 * Highlights the indicator dot for the ViewPager page just selected and resets every other dot to
 * the plain image. Dot i must belong to page i, and each list element is cast to ImageView.
 */
package com.syrifen.view;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.ixravel.syrifen.R;

import java.util.List;

class DotPageChangeListener implements ViewPager.OnPageChangeListener {
    final ChatInputDialog panel;
    final List dotViews;

    DotPageChangeListener(ChatInputDialog panel, List dotViews) {
        this.panel = panel;
        this.dotViews = dotViews;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is visited so the dot highlighted before is reset too; if position is past the
        // end of the list, no dot is highlighted.
        for (int i = 0; i < dotViews.size(); i++) {
            if (i == position) {
                ((ImageView) dotViews.get(i)).setImageResource(R.drawable
                        .page_dot_hover);
            } else {
                ((ImageView) dotViews.get(i)).setImageResource(R.drawable
                        .page_dot);
            }
        }
    }
}
