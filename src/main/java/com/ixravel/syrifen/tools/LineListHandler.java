/*
 * Appends each entry of a semicolon-separated response to the manager's line list and selects the
 * list's first entry as the current line; onFinish then requests the stream status, which builds
 * the play URL from that line.
 */
package com.ixravel.syrifen.tools;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;

class LineListHandler extends JsonHttpResponseHandler
{
	final VideoViewManager manager;

	LineListHandler(VideoViewManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onFinish()
	{
		manager.requestStreamStatus();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString)
	{
		super.onSuccess(statusCode, headers, responseString);
		String[] lines = responseString.split(";");
		for (int i = 0; i < lines.length; i++)
		{
			manager.lineList.add(lines[i]);
		}

		manager.currentLine = manager.lineList.get(0);
	}
}
