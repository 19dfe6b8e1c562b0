/*
 * Handles the room-info reply that follows the address lookup. Depending on the room's live
 * status, it plays the recorded video with the cover shown, releases the player and sends a room
 * broadcast, or builds a live play URL from the stream name and prepares the player.
 */
package com.ixravel.syrifen.tools;

import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RoomInfoHandler extends JsonHttpResponseHandler
{
	final VideoViewManager manager;

	/**
	 * Static, so the single retry allowance is shared by every handler instance rather than kept
	 * per request.
	 */
	private static boolean retried;

	RoomInfoHandler(VideoViewManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
	{
		// A failed request is re-sent once; if the re-sent one fails too, it is not sent again.
		if (retried)
		{
			retried = false;
			return;
		}
		retried = true;
		manager.requestRoomInfo();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		retried = false;
		try
		{
			int serverCode = response.getInt("code");
			if (serverCode == 0)
			{
				JSONObject data = response.getJSONObject("data");
				int isOpenVideo = data.getInt("isOpenVideo"); // 是否开启回放
				VideoViewManager.streamName = data.getString("streamName"); // 主播流编码
				String videoName = data.getString("videoName"); // 录播视频地址
				int liveStatus = data.getInt("liveStatus"); // 房间状态
				// Status 0 with replay enabled and a non-empty video address plays that address
				// directly; otherwise the player is released. A reply missing any of these keys is
				// dropped in the empty catch and changes nothing.
				if (liveStatus == 0)
				{
					if (isOpenVideo == 1 && !TextUtils.isEmpty(videoName))
					{
						manager.updatePlayUrl(true, videoName, false);
						manager.coverVisible = true;
						manager.coverImage.setVisibility(View.VISIBLE);
						if (manager.context != null)
						{
							ToastHelper toast = new ToastHelper(manager.context, "当前正在观看录播内容");
							toast.show();
						}
						manager.preparePlayer();
					}
					else
					{
						manager.releasePlayer();
						LiveHelper.sendOperationBroadcast(manager.context, 20, "", "roomMsg");
					}
				}
				else
				{
					manager.updatePlayUrl(false, VideoViewManager.streamName, false);
					manager.preparePlayer();
				}
			}
		}
		catch (JSONException e)
		{
		}
	}
}
