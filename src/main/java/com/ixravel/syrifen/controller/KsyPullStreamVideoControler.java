/*
 * Drives the watcher's video view for a phone live room from published events. A host id arrives
 * as a String and starts two requests: one reads room info to choose live, recorded or stopped
 * playback, and one checks whether the user follows the host. Room notifications switch playback
 * or show the end panel, and a Bundle supplies the room id. Both id fields are shared state that
 * the follow click reads at click time, so both events are expected before that button is pressed.
 */
package com.ixravel.syrifen.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.activities.MainActivity;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.activities.PhoneLogin;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.ShowRoomVideoEvent;
import com.ixravel.syrifen.entity.notify.NotifyRoom;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.MyToast;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.tools.VideoViewManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class KsyPullStreamVideoControler extends
		ActivityControler<PhoneBaseRoomActivity> implements View.OnClickListener {
	/**
	 * These are set only from events: hosterId from a String event and roomId from a Bundle's
	 * "roomId" key. Both stay null until then.
	 */
	String hosterId, roomId;

	@Override
	public void onReceiveEvent(EventPublisher publisher, Object data) {
		if (data instanceof ShowRoomVideoEvent) {
			ShowRoomVideoEvent event = (ShowRoomVideoEvent) data;
			switch (event.getType()) {
			default:
				break;
			}
		}
		// A String event is taken as the host's uid. It is stored first because both requests
		// below read the field when they build their parameters.
		if (data instanceof String) {
			hosterId = data.toString();
			getRoomInfo();// 获取房间信息
			initAttente();
		}
		if (data instanceof NotifyRoom) {
			NotifyRoom notifyRoom = (NotifyRoom) data;
			switch (notifyRoom.getrType()) {
			// Type 0 with a "play" status replaces this screen with LiveActivity for the same uid
			// and finishes this one. Any other status shows loading, the audience count and the
			// end panel.
			case 0:
				
				if ("play".equals(notifyRoom.getStatus())) {
					Intent intent = new Intent(getActivity(),
							LiveActivity.class);
					intent.putExtra("uid", hosterId);
					getActivity().startActivity(intent);
					getActivity().finish();
				} else {
					VideoViewManager.getInstance().setLoadingVisible(true);
					getActivity().tv_totalPersonNum.setText(notifyRoom
							.getAudienceNums());
					getActivity().phoneLiveEnd.setVisibility(View.VISIBLE);
				}
				break;

			case 1:// 直播状态改变
				// Type 1 with "stop" stops playback first. If isOpenVideo is 1 it then starts the
				// recorded stream and shows a toast saying recorded content is playing; otherwise
				// it shows the end panel as type 0 does.
				if ("stop".equals(notifyRoom.getStatus())) {
					VideoViewManager.getInstance().stopPlayback();
					if (notifyRoom.getIsOpenVideo() == 1) {
						VideoViewManager.getInstance().setRadioPath(true,
								notifyRoom.getVideoStream(), true);
						VideoViewManager.getInstance().setRadio();
						new MyToast(getActivity(), "当前正在观看录播内容").show();
					} else {
						VideoViewManager.getInstance().setLoadingVisible(true);
						getActivity().tv_totalPersonNum.setText(notifyRoom
								.getAudienceNums());
						getActivity().phoneLiveEnd.setVisibility(View.VISIBLE);
					}
				} else if ("play".equals(notifyRoom.getStatus())) {
					VideoViewManager.getInstance().setRadioPath(false,
							notifyRoom.getStreamName(), true);
					VideoViewManager.getInstance().setRadio();
					getActivity().phoneLiveEnd.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
		// roomId is kept only for the follow request in onClick.
		if (data instanceof Bundle) {
			Bundle bundle = (Bundle) data;
			roomId = bundle.getString("roomId");
		}
	}

	@Override
	public void initView() {
		getActivity().btn_back.setOnClickListener(this);
		getActivity().btn_attente.setOnClickListener(this);
	}

	/**
	 * Posts the host uid and acts only when the reply code is 0, choosing playback from
	 * data.liveStatus: 0 means stopped and any other value means live. Other codes leave the
	 * player untouched.
	 */
	public void getRoomInfo() {
		RequestParams params = new RequestParams();
		params.put("uid", hosterId);
		HttpUtils.postJson(NetWorkInfo.GET_PHONE_LIVE_ROOMINFO, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							int code = response.getInt("code");
							if (code == 0) {// 返回数据
								JSONObject info = response
										.getJSONObject("data");
								// All four keys are read before liveStatus is checked. A missing
								// one, for example no videoName on a live room, throws here, and
								// no playback change happens.
								try {
									int isOpenVideo = info
											.getInt("isOpenVideo");// 是否打开了录播
									String liveStream = info
											.getString("streamName");
									String videoStream = info
											.getString("videoName");

									int liveStatu = info.getInt("liveStatus");
									if (liveStatu == 0) {// 停播
										// A stopped room plays its recording only when isOpenVideo
										// is 1 and videoName is non-empty. If isOpenVideo is 1 but
										// the name is empty, playback is still stopped.
										if (isOpenVideo == 1
												&& !TextUtils.isEmpty(videoStream)) {
											VideoViewManager.getInstance()
													.setRadioPath(true,
															videoStream, true);
											VideoViewManager.getInstance()
													.setRadio();
										} else {
											VideoViewManager.getInstance()
													.stopPlayback();
										}
									} else {// 直播
										VideoViewManager.getInstance().setRadioPath(
												false, liveStream, true);
										VideoViewManager.getInstance().setRadio();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Asks whether the current user already follows the host. The session id is appended to the
	 * URL as PHPSESSID rather than sent in the params.
	 */
	private void initAttente() {
		String url = NetWorkInfo.is_attente_url + "?PHPSESSID="
				+ AppData.sessionID;
		RequestParams params = new RequestParams();
		params.put("uid", hosterId);
		HttpUtils.getJson(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					if (code == 0) {// 返回数据
						JSONObject object = response.getJSONObject("data");
						boolean isAttent = object.getBoolean("result");
						// Only a true result changes the button: it shows the followed label and
						// stops taking clicks, so a second follow request cannot be sent. A false
						// result or an error leaves the button as it is.
						if (isAttent) {// 已关注
							getActivity().btn_attente.setText("已关注");
							getActivity().btn_attente.setClickable(false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.endphonelive_btn_guanzhu:// 关注
			if (AppData.isLogined()) {
				RequestParams params = new RequestParams();
				params.put("uid", hosterId);// 主播uid
				params.put("roomId", roomId);// 房间号
				// Uses the same session-in-URL scheme as initAttente. A reply code of 0 marks the
				// button as followed; any other code shows the server's info text in a toast.
				String url = NetWorkInfo.attente_user_url + "?PHPSESSID="
						+ AppData.sessionID;
				HttpUtils.postJson(url, params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								try {
									int code = response.getInt("code");
									if (code == 0) {// 返回数据
										getActivity().btn_attente.setText("已关注");
										getActivity().btn_attente
												.setClickable(false);
										new MyToast(getActivity(), "关注成功")
												.show();
									} else {
										String info = response
												.getString("info");
										new MyToast(getActivity(), info).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			} else {
				// When not logged in, this opens the login screen instead of sending the follow
				// request.
				PhoneLogin.start(getActivity(), true);
			}
			break;
		case R.id.endphonelive_btn_back:// 返回

			// Opens MainActivity without finishing this activity, so this room screen is left
			// underneath it.
			Intent intent = new Intent(getActivity(), MainActivity.class);
			getActivity().startActivity(intent);
			break;

		default:
			break;
		}
	}

}
