package com.ixravel.syrifen.activities;

class AttentionPaddingTask implements Runnable {

	final MyAttentionActivity activity;
	
	AttentionPaddingTask(MyAttentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		System.out.println(activity.slideLayout.getHeight() + "!!!!" + activity.listView.getHeight() + "////" + activity.listView.getHeaderView().getHeight() + "|||" + activity.headerLayout.getHeight());
		// push the list content down by the space not covered by the list itself
		activity.listView.getFooterView().setPadding(0, activity.slideLayout.getHeight() - activity.listView.getHeight() + activity.listView.getHeaderView().getHeight() + activity.headerLayout.getHeight(),
				0, 0);
	}

}
