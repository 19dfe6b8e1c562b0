/*
 * Handles the stream-status reply in line-list playback: it stores the stream name, releases the
 * player when the status is 0, and otherwise builds an FLV URL on the current line and prepares
 * the player.
 */
package com.ixravel.syrifen.tools;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class StreamStatusHandler extends JsonHttpResponseHandler
{
	final VideoViewManager manager;

	StreamStatusHandler(VideoViewManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		try
		{
			int serverCode = response.getInt("code");
			// Any code other than 0 is ignored, leaving the player as it was.
			if (serverCode == 0)
			{
				JSONObject data = response.getJSONObject("data");
				try
				{
					VideoViewManager.streamName = data.getString("streamName"); // 主播流编码
					int liveStatus = data.getInt("liveStatus"); // 房间状态
					if (liveStatus == 0)
					{
						VideoViewManager.getInstance().releasePlayer();
					}
					else
					{
						VideoViewManager.getInstance().updatePlayUrl(false, VideoViewManager.streamName, true);
						VideoViewManager.getInstance().preparePlayer();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
