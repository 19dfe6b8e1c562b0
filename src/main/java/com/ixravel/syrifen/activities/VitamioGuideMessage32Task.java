package com.ixravel.syrifen.activities;

/**
 * Posted on the gift button when follow is not visible; sends message 32.
 */
class VitamioGuideMessage32Task implements Runnable
{
	final VitamioGuideClickListener listener;

	VitamioGuideMessage32Task(VitamioGuideClickListener vitamioGuideClickListener)
	{
		listener = vitamioGuideClickListener;
	}

	@Override
	public void run()
	{
		listener.activity.mhandler.sendEmptyMessage(32);
	}
}
