/*
 * Plain holder that pairs an int type and a text string with its LiveActivity.
 */
package com.ixravel.syrifen.activities;

public class LiveActivityHolder
{
	int type;
	String text;
	final LiveActivity activity;

	public LiveActivityHolder(LiveActivity liveActivity)
	{
		activity = liveActivity;
	}
}
