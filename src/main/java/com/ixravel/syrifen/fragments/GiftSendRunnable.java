/*
 * Posts the local echo of a sent gift to the live activity's handler. It builds a myGift chat
 * entry from the response handler's gift and count and sends it as message 20. For the jh config
 * with littleSwf set to 1, it also sends message 55, which carries an effect level chosen from the
 * gift count.
 */
package com.ixravel.syrifen.fragments;

import android.os.Message;

import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatInfo;

class GiftSendRunnable implements Runnable
{

	final GiftSendResponseHandler holder;

	GiftSendRunnable(GiftSendResponseHandler holder)
	{
		this.holder = holder;
	}

	@Override
	public void run()
	{
		LiveActivity activity = (LiveActivity) holder.fragment.getActivity();
		// Once the fragment is detached, getActivity returns null and nothing is posted.
		if (activity != null)
		{
			ChatInfo info = new ChatInfo();
			info.setType("myGift");
			info.setUser(activity.getCurrentUser());
			info.setConfigName(holder.gift.configName);

			info.setGiftCount(holder.giftCount);
			info.sendStatu = 1;
			info.setLittleFlag(1);
			Message msg = new Message();
			msg.what = 20;
			msg.obj = info;
			activity.mhandler.sendMessage(msg);

			if (holder.gift.littleSwf == 1 && info.getConfigName().equals("jh"))
			{

				Message effectMsg = new Message();
				effectMsg.what = 55;

				// The level comes from the count's index in LiveRoomState.giftIds: index 0 gives
				// 1, index 3 gives 6, a count not in the list gives 0, and index 6 or above gives
				// 15.
				switch (LiveRoomState.giftIds.indexOf(info.getGiftCount()))
				{
					case -1 :
						effectMsg.obj = 0;
						break;
					case 0 :
						effectMsg.obj = 1;
						break;
					case 1 :
						effectMsg.obj = 2;
						break;
					case 2 :
						effectMsg.obj = 3;
						break;
					case 3 :
						effectMsg.obj = 6;
						break;
					case 4 :
						effectMsg.obj = 8;
						break;
					case 5 :
						effectMsg.obj = 10;
						break;
					default :
						effectMsg.obj = 15;
						break;
				}
				activity.mhandler.sendMessage(effectMsg);
			}
		}
	}

}
