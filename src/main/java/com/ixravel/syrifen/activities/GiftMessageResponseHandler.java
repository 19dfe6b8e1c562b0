/*
 * Handles the reply to the share reward request started by ShareActionListener. For code 0 it adds
 * the "info" text to the chat as a "message" entry. It then plays a GiftAnimationDialog reward,
 * using an icon URL built from "configName" and the quantity from "giftNum". Other codes are
 * ignored.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.tools.ApiUrls;
import com.syrifen.view.GiftAnimationDialog;

import org.apache.http.Header;
import org.json.JSONObject;

class GiftMessageResponseHandler extends JsonHttpResponseHandler
{
	final ShareActionListener listener;

	GiftMessageResponseHandler(ShareActionListener shareActionListener)
	{
		super();
		listener = shareActionListener;
	}

	@Override
	public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
	{
		super.onSuccess(i, aheader, jsonobject);
		try
		{
			i = jsonobject.getInt("code");
			// "data" is read before the switch, so a reply lacking it ends in the catch block
			// whatever its code; a non-numeric giftNum also lands there, after the chat line was
			// added.
			jsonobject = jsonobject.getJSONObject("data");
			switch (i)
			{
			case 0:
				ChatInfo chatInfo = new ChatInfo();
				chatInfo.setChatdata(jsonobject.getString("info"));
				chatInfo.setType("message");
				listener.activity.addChatMessage(chatInfo);
				(new GiftAnimationDialog(listener.activity)).showReward(ApiUrls.giftIconUrl + jsonobject.getString("configName") + ".png", Integer.valueOf(jsonobject.getString("giftNum")));
				break;

			default:
				break;
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
