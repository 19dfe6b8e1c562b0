/*
 * Drives the live room's audience strip. initView sets up a horizontal RecyclerView with an
 * adapter, and onReceiveEvent fills controller state from incoming objects by their type. A Bundle
 * supplies the current user, room info, host and room id, and a LoginRoomData supplies the token.
 * An Audiences result refreshes the host avatar, the viewer count and the list, and a Boolean
 * toggles the follow button. Clicks on the host avatar or on a list item open a user card built
 * from this stored state, so the Bundle and token events need to arrive first.
 */
package com.ixravel.syrifen.controller;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.adapter.AudienceListAdapter;
import com.ixravel.syrifen.chat.AudienceModule;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.entity.audience.Audience;
import com.ixravel.syrifen.entity.audience.Audiences;
import com.ixravel.syrifen.event.EventSource;
import com.ixravel.syrifen.events.PanelType;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.usercard.UserCardDialog;

import java.util.ArrayList;
import java.util.List;

public class AudienceController extends BaseController<PhoneBaseRoomActivity> implements
        View.OnClickListener, com.ixravel.syrifen.adapter.OnItemClickListener {
    private String roomId;
    private String token;
    private AudienceListAdapter adapter;
    private List<Audience> audiences;
    public ChatUser chatUser = null;
    public LiveRoomInfo roomInfo = null;
    public RoomHoster roomHoster = null;
    private Handler handler = new Handler();

    /**
     * Looks up the audience module registered under PanelType.AUDIENCE in the activity's room
     * manager; only the follow request uses it.
     */
    private AudienceModule getAudienceManage() {
        return (AudienceModule) getActivity().mRoomManage.getModule(PanelType.AUDIENCE);
    }

    @Override
    public void onReceiveEvent(EventSource eventSource, Object o) {
        System.out.println("AudienceControler");
        // Events are dispatched by runtime type, and an object of any other type is ignored.
        if (o instanceof Bundle) {
            Bundle bundle = (Bundle) o;
            chatUser = bundle.getParcelable("KEY_USERINFO");
            roomInfo = bundle.getParcelable("KEY_ROOMINFO");
            roomHoster = bundle.getParcelable("KEY_HOSTERINFO");
            roomId = bundle.getString("roomId");
        } else if (o instanceof LoginRoomData) {
            token = ((LoginRoomData) o).getToken();
        } else if (o instanceof Audiences) {// 请求到了观众列表
            Audiences data = (Audiences) o;
            // An audience result is dropped entirely while the host is unknown, so the host Bundle
            // has to be received first.
            if (roomHoster != null) {
                ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(roomHoster.avatar), getActivity().audience_anchorimg, LiveHelper.imageOptions);
                audiences = data.getData().getUserList();
                final int gestVisitors = data.getData().getVisitors();// 游客数量
                // With a null or empty user list, the count and the adapter keep their previous
                // values.
                if (audiences != null && !audiences.isEmpty()) {
                    // Only the first entry whose uid matches the host id is removed, and the break
                    // stops the loop right after the removal shifts the indexes.
                    for (int i = 0; i < audiences.size(); ++i) {
                        if (audiences.get(i).getUid().equals(roomHoster.userId)) {
                            audiences.remove(i);// 列表中不显示主播
                            break;
                        }
                    }
                    // The shown count adds guest visitors to the listed users; for example, 5
                    // users left after removing the host plus 3 visitors displays 8.
                    getActivity().iv_count.setText(audiences.size() + gestVisitors + "");
                    adapter.setAudiences(audiences);
                }
            }
        } else if (o instanceof Boolean) {// 是否显示关注
            boolean flag = (Boolean) o;
            if (!flag) {
                getActivity().iv_attention.setVisibility(View.VISIBLE);
            } else {
                getActivity().iv_attention.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initView() {
        getActivity().iv_attention.setOnClickListener(this);
        getActivity().audience_anchorimg.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        getActivity().audience_recycler.setLayoutManager(layoutManager);
        // The adapter starts on this empty list, and later audience results replace the field and
        // pass the new list through setAudiences.
        audiences = new ArrayList<Audience>();
        adapter = new AudienceListAdapter(getActivity(), audiences);
        adapter.setOnItemClickListener(this);
        getActivity().audience_recycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // 点击头像进入
        switch (v.getId()) {
            case R.id.iv_anchorimg:// 点击头像
                if (roomHoster != null)
                    showUserDialog(roomHoster.userId);
                break;
            case R.id.iv_attention:// 关注
                getAudienceManage().requestUserFlag(roomHoster.userId, new HideAttentionCallback(this));
                break;
        }
    }

    /**
     * The position indexes the adapter's current list, so the card opens for that audience
     * member's user id.
     */
    @Override
    public void onItemClick(View view, int position) {
        // 展示个人名片
        showUserDialog(adapter.getAudience(position).getUserdata().getUserId());
    }

    // 用户信息对话框
    private void showUserDialog(String userId) {
        // Passes the stored user, host, room id and token; each of these is still null if its
        // event has not been received yet.
        new UserCardDialog(getActivity(), chatUser, roomHoster, userId, roomId, token).show();
    }
}
