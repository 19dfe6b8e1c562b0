/*
 * Runnable posted to the emoji button's queue; when it runs, it sends empty message 32 to the
 * activity's handler.
 */
package com.ixravel.syrifen.activities;

class AttendanceGuideDelayTask implements Runnable
{
	final AttendanceGuideClickListener listener;

	AttendanceGuideDelayTask(AttendanceGuideClickListener attendanceGuideClickListener)
	{
		listener = attendanceGuideClickListener;
	}

	@Override
	public void run()
	{
		listener.activity.mhandler.sendEmptyMessage(32);
	}
}
