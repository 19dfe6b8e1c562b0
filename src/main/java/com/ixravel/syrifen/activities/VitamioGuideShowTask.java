/*
 * Runnable posted on the attendance button after the Vitamio guide is closed; it sends empty
 * message 34 to mhandler.
 */
package com.ixravel.syrifen.activities;

class VitamioGuideShowTask implements Runnable
{
	final VitamioGuideClickListener listener;

	VitamioGuideShowTask(VitamioGuideClickListener vitamioGuideClickListener)
	{
		listener = vitamioGuideClickListener;
	}

	@Override
	public void run()
	{
		listener.activity.mhandler.sendEmptyMessage(34);
	}
}
