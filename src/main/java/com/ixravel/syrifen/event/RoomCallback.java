/*
 * Operations a room component calls on its host: get the RoomHoster, set the room id, range with
 * ranking, mode and title, attach a view, show a user card or toast, and switch loading on or off.
 */
package com.ixravel.syrifen.event;

import android.view.View;

import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.RoomHoster;

public interface RoomCallback
{
	RoomHoster getHoster();

	void setRoomId(int rid);

    void setRange(int range,int ranking);
    
	void attachView(View view);

	void showUserCard(ChatUser u);
	void showToast(String msg);
	void setLoading(boolean enable);
	
	void setMode(int whichActive);

	void setTitle(String title);
}
