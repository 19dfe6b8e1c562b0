/*
 * Controls the phone live room screen: it wires the back and follow buttons, loads the
 * function-panel animations and reacts to events. A String event supplies the uid, starts playback
 * and checks follow status. A NotifyRoom event stops or restarts the stream. A Bundle event
 * supplies roomId and slides the panel in. Follow requests send LiveRoomState.streamName as
 * PHPSESSID.
 */
package com.ixravel.syrifen.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.MainActivity;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.activities.PhoneLogin;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ShowRoomVideoEvent;
import com.ixravel.syrifen.entity.notify.NotifyRoom;
import com.ixravel.syrifen.event.EventSource;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.VideoViewManager;

public class PhoneRoomController extends BaseController<PhoneBaseRoomActivity> implements View.OnClickListener {

	private Animation showAnimation, hideAnimation;
	/**
	 * Both values arrive through onReceiveEvent, uid from a String event and roomId from a Bundle;
	 * until then a follow click sends null values.
	 */
	String uid,roomId;

	/**
	 * 检测关注状态
	 */
	private void checkFollowStatus() {
		// The session id travels in the query string as PHPSESSID, not as a cookie.
		String url = ApiUrls.checkFollowUrl + "?PHPSESSID=" + LiveRoomState.streamName;
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		HttpUtils.getJson(url, params, new FollowStatusHandler(this));
	}

	/**
	 * Must run after setActivity, because loading the animations needs the activity as context.
	 */
	private void initAnimations() {
		showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.function_view_in);
		hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.function_view_out);
		showAnimation.setAnimationListener(new ShowFunctionViewAnimationListener(this));
		hideAnimation.setAnimationListener(new HideFunctionViewAnimationListener(this));
	}

	@Override
	public void initView() {
		// Called from setActivity, so the activity's views must already be inflated at that point.
		getActivity().btn_back.setOnClickListener(this);
		getActivity().btn_attente.setOnClickListener(this);
		getActivity().phoneLiveEnd.setOnClickListener(null);
		initAnimations();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:  //返回主页
			Intent intent = new Intent(getActivity(), MainActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.btn_attente:  //关注
			// Without a stored user id, the login screen opens instead of sending the request.
			if (LiveRoomState.hasUserId()) {
				RequestParams params = new RequestParams();
				params.put("uid", uid);
				params.put("roomId", roomId);
				HttpUtils.postJson(ApiUrls.followUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new FollowActionHandler(this));
			} else {
				PhoneLogin.start(getActivity(), true);
			}
			break;
		}

	}

	@Override
	public void onReceiveEvent(EventSource eventSource, Object event) {

		if (event instanceof ShowRoomVideoEvent) {
			ShowRoomVideoEvent eventInfo = (ShowRoomVideoEvent) event;
			switch (eventInfo.getType()) {

			}
		}

		// Any String event is taken as the room's uid: playback starts from its lines and the
		// follow state is refreshed.
		if (event instanceof String) {
			uid = event.toString();
			VideoViewManager.getInstance().startPlaybackFromLines(uid);
			checkFollowStatus();
		}

		if (event instanceof NotifyRoom) {
			NotifyRoom room = (NotifyRoom) event;
			// On stop, the player is released and marked loading, the end screen shows the
			// audience count, the surface's horizontal scroll resets and the clean-close button is
			// hidden.
			if ("stop".equals(room.getStatus())) {    //停播
				VideoViewManager.getInstance().releasePlayer();
				VideoViewManager.getInstance().setLoading(true);
				getActivity().tv_totalPersonNum.setText(room.getAudienceNums());
				getActivity().phoneLiveEnd.setVisibility(View.VISIBLE);
				getActivity().surface.setScrollX(0);
				getActivity().mCleanCloseBtn.setVisibility(View.GONE);
			} else if ("pause".equals(room.getStatus())) {     //暂停

			} else {   //正常通知
				// Only room type 1 with status play restarts playback with the new stream name;
				// other types and statuses are ignored.
				switch (room.getrType()) {
					case 1:     //播放直播
						if ("play".equals(room.getStatus())) {
							VideoViewManager.getInstance().updatePlayUrl(false, room.getStreamName(), true);
							VideoViewManager.getInstance().preparePlayer();
							getActivity().phoneLiveEnd.setVisibility(View.GONE);
						}
						break;
				}
			}


		}
		if (event instanceof Bundle) {
			Bundle bundle = (Bundle) event;
			// roomId is taken from every Bundle, but only type KEY_INITINFO starts the panel's
			// slide-in.
			roomId = bundle.getString("roomId");
			String type = bundle.getString("type");
			if ("KEY_INITINFO".equals(type)) {// 初始化信息获取成功
				getActivity().allFunctionView.startAnimation(showAnimation);
			}
		}
	}

}
