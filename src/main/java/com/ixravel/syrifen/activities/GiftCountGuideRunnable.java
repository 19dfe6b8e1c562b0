/*
 * Runnable posted by GiftCountGuideClickListener that sends the empty message 36 to the activity's
 * mhandler when it runs.
 */
package com.ixravel.syrifen.activities;

class GiftCountGuideRunnable implements Runnable {


    GiftCountGuideRunnable(GiftCountGuideClickListener giftCountGuideClickListener) {
        clickListener = giftCountGuideClickListener;
    }


    @Override
    public void run() {
        clickListener.activity.mhandler.sendEmptyMessage(36);
    }


    final GiftCountGuideClickListener clickListener;
}
