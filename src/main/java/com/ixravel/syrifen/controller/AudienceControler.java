/*
 * Drives the audience strip of a live-room screen: initView wires the clicks and a horizontal
 * list, then incoming events update the stored state. A Bundle stores viewer, room, host, token
 * and room id; LoginRoomData replaces the token; Audiences refreshes the list and count; a Boolean
 * toggles the follow button. Audiences events do nothing until a Bundle has supplied the host, and
 * they use the adapter that initView creates.
 */
package com.ixravel.syrifen.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.activities.PhoneLiveContributionRankActivity;
import com.ixravel.syrifen.adapter.AudienceAdapter;
import com.ixravel.syrifen.dialog.UserWindowDialog;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.entity.audience.Audience;
import com.ixravel.syrifen.entity.audience.Audiences;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.manage.AudienceManage;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetCallback;
import com.ixravel.syrifen.type.RoomManageType;

import java.util.ArrayList;
import java.util.List;

/**
 * 观众列表的控制器
 *
 */
public class AudienceControler extends ActivityControler<PhoneBaseRoomActivity>
		implements View.OnClickListener, AudienceAdapter.MyItemClickListener {

	/**
	 * Filled from the Bundle event and null until then; the host field gates list updates and
	 * click handling.
	 */
	public ChatUser mCurrentUser = null;
	public LiveRoomInfo mCurrentRoomInfo = null;
	public RoomHoster mCurrentHoster = null;
	private AudienceAdapter mAdapter;
	private List<Audience> audiences_list;
	private String token;
	private String roomId;

	@Override
	public void onReceiveEvent(EventPublisher publisher, Object data) {
		System.out.println("AudienceControler");
		if (data instanceof Bundle) {
			Bundle bundle = (Bundle) data;
			mCurrentUser = bundle.getParcelable("KEY_USERINFO");
			mCurrentRoomInfo = bundle.getParcelable("KEY_ROOMINFO");
			mCurrentHoster = bundle.getParcelable("KEY_HOSTERINFO");
			token = bundle.getString("token");
			roomId = bundle.getString("roomId");
		} else if (data instanceof LoginRoomData) {
			// Only the token changes; the other stored values stay as the last Bundle set them.
			token = ((LoginRoomData) data).getToken();
		} else if (data instanceof Audiences) {
			Audiences audiences = (Audiences) data;
			if (mCurrentHoster != null) {
				ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(mCurrentHoster.avatar), getActivity().audience_anchorimg, ImageOptions.defaultOptions);
				// The host removal below acts on the list returned here, which is then handed to
				// the adapter.
				audiences_list = audiences.getData().getUserList();
				int visitor = audiences.getData().getVisitors();
				// An empty or missing list leaves the count and adapter showing their previous
				// values.
				if (audiences_list != null && !audiences_list.isEmpty()) {
					// Drops only the first entry whose uid matches the host, stopping right after
					// so the loop never steps past a shifted index.
					for (int i = 0; i < audiences_list.size(); i++) {
						if (audiences_list.get(i).getUid()
								.equals(mCurrentHoster.userId)) {
							audiences_list.remove(i);
							break;
						}
					}
					System.out.println();
					// Shown count is listed users plus visitors, added as ints before the string
					// is made: 5 listed users and 12 visitors show 17.
					getActivity().iv_count.setText(audiences_list.size() + visitor
							+ "");
					mAdapter.setListData(audiences_list);
				}
			}
		} else if (data instanceof Boolean) {
			// False shows the follow button and true hides it.
			if (!((Boolean) data)) {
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

		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		getActivity().audience_recycler.setLayoutManager(layoutManager);
		// Starts the adapter on an empty list; Audiences events later replace its data through
		// setListData.
		audiences_list = new ArrayList<Audience>();
		mAdapter = new AudienceAdapter(getActivity(), audiences_list);
		mAdapter.setHasStableIds(true);
		mAdapter.setOnItemClickListener(AudienceControler.this);
		getActivity().audience_recycler.setAdapter(mAdapter);
		// 贡献榜点击事件
		getActivity().findViewById(R.id.audience_gongxb).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								PhoneLiveContributionRankActivity.class);
						// Extras are added only when both room and host are known; otherwise the
						// rank screen opens without them.
						if (mCurrentRoomInfo != null && mCurrentHoster != null) {
							intent.putExtra("uid", mCurrentHoster.userId);
							intent.putExtra("roomId", mCurrentRoomInfo.roomId);
						}
						getActivity().startActivity(intent);
					}
				});
	}

	@Override
	public void onItemClick(View view, int postion) {
		Audience audience = mAdapter.getItemData(postion);
		showUserWindow(audience.getUid());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 显示主播信息
		case R.id.iv_anchor_img:
			if (mCurrentHoster != null)
				showUserWindow(mCurrentHoster.userId);
			break;
		// 加关注
		case R.id.iv_attention:
			// A successful follow hides the button; a failure leaves it as it was.
			getManage().payAttention(mCurrentHoster.userId, new NetCallback<Boolean>() {
						@Override
						public void onSuccess(int statusCode, Boolean data) {
							getActivity().iv_attention.setVisibility(View.GONE);
						}

						@Override
						public void onFailure(int statusCode, Throwable throwable, String errorResponse) {
							
						}
					});
			break;
		default:
			break;
		}
	}

	private AudienceManage getManage() {
		// Fetches the audience manager from the activity's room manage by type and casts it.
		return (AudienceManage) getActivity().mRoomManage.getManageByType(RoomManageType.AUDIENCE);
	}

	private void showUserWindow(String uid) {
		// Passes the viewer, host, target uid, room id and token as the latest events left them.
		UserWindowDialog uDialog = new UserWindowDialog(getActivity(),
				mCurrentUser, mCurrentHoster, uid,roomId,token);
		uDialog.show();
	}

}
