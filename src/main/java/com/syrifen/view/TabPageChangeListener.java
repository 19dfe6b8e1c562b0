/*
 * Keeps the five category tabs of ChatInputDialog in step with the ViewPager. When a page is
 * selected, the tab for that page gets the R.color.unselect background and the other four get
 * R.color.select. Pages map in order: 0 normal, 1 richer, 2 vip, 3 guard, 4 game. The selected
 * tab's text turns white and the other tabs' text turns gray #8e8e8e, except tabNormal, whose text
 * colour is not set anywhere here. Each case sets every background and every text colour it
 * touches, so the result depends only on the new position and not on which tab was shown before.
 * Positions above 4 leave all tabs as they are.
 */
package com.syrifen.view;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.ixravel.syrifen.R;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final ChatInputDialog panel;

    TabPageChangeListener(ChatInputDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            // Page 0: the normal tab is marked only by its background; the four other labels go
            // gray.
            case 0:
                panel.tabNormal.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.unselect));
                panel.tabRicher.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabVip.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabGuard.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabGame.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabVip.setTextColor(Color.parseColor("#8e8e8e"));
                panel.tabRicher.setTextColor(Color.parseColor("#8e8e8e"));
                panel.tabGuard.setTextColor(Color.parseColor("#8e8e8e"));
                panel.tabGame.setTextColor(Color.parseColor("#8e8e8e"));
                break;
            // Page 1: richer gets the unselect background and white text; the other backgrounds
            // and labels are reset.
            case 1:
                panel.tabNormal.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabRicher.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.unselect));
                panel.tabGuard.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabVip.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabGame.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabRicher.setTextColor(Color.WHITE);
                panel.tabVip.setTextColor(Color.parseColor("#8e8e8e"));
                panel.tabGuard.setTextColor(Color.parseColor("#8e8e8e"));
                panel.tabGame.setTextColor(Color.parseColor("#8e8e8e"));
                break;
            // Page 2: vip gets the unselect background and white text; the normal, richer, guard
            // and game tabs are reset.
            case 2:
                panel.tabNormal.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabRicher.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabGuard.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabVip.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.unselect));
                panel.tabGame.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabVip.setTextColor(Color.WHITE);
                panel.tabRicher.setTextColor(Color.parseColor("#8e8e8e"));
                panel.tabGuard.setTextColor(Color.parseColor("#8e8e8e"));
                panel.tabGame.setTextColor(Color.parseColor("#8e8e8e"));
                break;

            // Page 3: guard gets the unselect background and white text; the other three labels go
            // gray.
            case 3:
                panel.tabNormal.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabRicher.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabVip.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabGuard.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.unselect));
                panel.tabGame.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabVip.setTextColor(Color.parseColor("#8e8e8e"));
                panel.tabRicher.setTextColor(Color.parseColor("#8e8e8e"));
                panel.tabGame.setTextColor(Color.parseColor("#8e8e8e"));
                panel.tabGuard.setTextColor(Color.WHITE);
                break;
            // Page 4: game gets the unselect background and white text; vip, richer and guard
            // labels go gray.
            case 4:
                panel.tabNormal.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabRicher.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabVip.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabGame.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.unselect));
                panel.tabGuard.setBackgroundColor(panel.activity.getResources().getColor(
                        R.color.select));
                panel.tabVip.setTextColor(Color.parseColor("#8e8e8e"));
                panel.tabRicher.setTextColor(Color.parseColor("#8e8e8e"));
                panel.tabGuard.setTextColor(Color.parseColor("#8e8e8e"));
                panel.tabGame.setTextColor(Color.WHITE);
                break;
            default:
                break;
        }
    }
}
