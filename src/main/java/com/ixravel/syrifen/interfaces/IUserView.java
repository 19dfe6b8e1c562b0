/*
 * View contract for a user-facing room screen: it reports popup clicks, sets the title, follower
 * counts and follow state, supplies the room host, sets up the view for the current user's role,
 * and switches foot and popup view states by integer codes.
 */
package com.ixravel.syrifen.interfaces;

import android.view.View;

import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.RoomHoster;

public interface IUserView {

    void onPopwindowItemClick(View tag);

    void setHeadTitle(String content);

    void fansAnttCount(int fensi, int guanzhu);


    /**
     * 获取房间主播信息
     */
    RoomHoster getRoomHoster();

    /**
     * 设置当前是直播主播还是操作员还是游客
     * 
     * 
     */
    void initViewData(ChatUser roomRole);

    void updateAttente(boolean isAtten);

    void setFootViewState(int state);

    void setChildFootView(int state);

    void setPopViewState(int state);
}
