/*
 * Sets the top padding of PersonalAttenteFans' list content from four measured view heights,
 * printing the heights first.
 */
package com.ixravel.syrifen.activities;

class FansHeaderPaddingRunnable implements Runnable {
    final PersonalAttenteFans activity;

    FansHeaderPaddingRunnable(PersonalAttenteFans personalAttenteFans) {
        this.activity = personalAttenteFans;
    }

    @Override
    public void run() {
        System.out.println(activity.emptyAttentionLayout.getHeight()+"!!!!"+activity.userListView.getHeight()+"////"+activity.userListView.getHeaderView().getHeight()+
        "///"+activity.contentLayout.getHeight());
        // Padding = empty layout − list + header + content height, e.g. 300 − 800 + 100 + 500 =
        // 100 px. getHeight is 0 before layout, so this must run after the views are measured.
        activity.userListView.getContentView().setPadding(0,
                activity.emptyAttentionLayout.getHeight() -
                        activity.userListView.getHeight() + activity.userListView.getHeaderView().getHeight()+
                        activity.contentLayout.getHeight(), 0, 0);

    }
}
