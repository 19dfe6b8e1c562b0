/*
 * Sets the footer's top padding to slideView height minus list height plus header and title bar
 * heights. For example, 1200 − 1000 + 150 + 90 gives 440 px. It also prints three of those values.
 * The heights are read when run, so they are zero before layout.
 */
package com.ixravel.syrifen.activities;

class FansPaddingRunnable implements Runnable {
    final MyFansActivity activity;

    FansPaddingRunnable(MyFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        System.out.println(this.activity.slideView.getHeight() + "!!!!" + this.activity.listView.getHeight() + "////" + this.activity.listView.getHeaderView().getHeight());
        this.activity.listView.getFooterView().setPadding(0, this.activity.slideView.getHeight() - this.activity.listView.getHeight() + this.activity.listView.getHeaderView().getHeight() + this.activity.titleBar.getHeight(), 0, 0);
    }
}
