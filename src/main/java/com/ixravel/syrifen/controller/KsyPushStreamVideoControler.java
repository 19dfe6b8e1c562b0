package com.ixravel.syrifen.controller;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralviria.recordlib.service.core.HardwareStreamer;
import com.ralviria.recordlib.service.core.KSYStreamerConfig;
import com.ralviria.recordlib.service.core.Streamer;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.chat.PushStreamModule;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.event.EventSource;
import com.ixravel.syrifen.events.PanelType;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.BitmapUtil;
import com.ixravel.syrifen.tools.FileUtils;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.InputKeyTools;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.ShareHelper;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;

/**
 * The anchor's push stream: the start screen (title, cover, shares), the camera streamer, the
 * 3-2-1 countdown once the streamer reports it is sending, restarts after a broken connection, and
 * the end-live confirmation. The server side goes through PushStreamModule.
 */
public class KsyPushStreamVideoControler extends BaseController<PhoneBaseRoomActivity> implements View.OnClickListener {

	/** Where the stream is sent; the stream name is appended. */
	static final String PUSH_BASE_URL = "rtmp://push.stream-cdn.example/live/";
	/** Request code of the cover picked from the album (0 and 1 are the report photos'). */
	static final int REQUEST_COVER = 61;

	Streamer mStreamer;
	Handler mHandler;
	TextView countDown;
	int count;
	EditText mEditText;
	/** The start screen's lower part (shares and start button), hidden while the keyboard shows. */
	View mView;
	View mStartView;
	ImageView startview_fengmian_img;
	/** True once the room has a cover (from the sign check, or uploaded here). */
	boolean cover;
	Dialog mAlertDialog;
	LoadingDialog mLoadingDialog;
	boolean recording;
	boolean livesStarted;
	/** True until the first start succeeds: that start begins the countdown and tells the server. */
	boolean startViewIsShowing = true;
	/** True while a restart runs: its success tells the server again. */
	boolean mRestartTime;
	boolean mAcitivityResumed;
	long timeSec;
	String liveTitle;
	private Dialog endDialog;
	private Thread retryThread;
	private PushStreamModule module;

	public PushStreamModule getPushVideoManage() {
		if (module == null && getActivity() != null && getActivity().mRoomManage != null) {
			module = (PushStreamModule) getActivity().mRoomManage.getModule(PanelType.PUSHSTREAMVIDEO);
		}
		return module;
	}

	@Override
	public void initView() {
		PhoneBaseRoomActivity activity = getActivity();
		mHandler = new PushStreamHandler(this);
		mLoadingDialog = new LoadingDialog(activity, R.style.loading_dialog);
		countDown = (TextView) activity.findViewById(R.id.push_countdown);
		activity.mButtonBack.setOnClickListener(this);
		activity.mButtonSet.setOnClickListener(this);

		mStreamer = new HardwareStreamer(activity);
		mStreamer.setOnStatusListener(new StreamStatusListener(this));
		mStreamer.setConfig(new KSYStreamerConfig());
		mStreamer.setDisplayPreview(activity.mGlSurfaceView);

		mStartView = activity.getLayoutInflater().inflate(R.layout.view_push_start, activity.surface, false);
		activity.surface.addView(mStartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Touches on the start screen must not reach the room beneath it.
		mStartView.setOnClickListener(new EmptyClickListener(this));
		mEditText = (EditText) mStartView.findViewById(R.id.startview_title);
		mEditText.setOnClickListener(new EditTextClickListener(this));
		mView = mStartView.findViewById(R.id.startview_bottom);
		mStartView.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardVisibilityListener(this, activity.getWindow().getDecorView()));
		startview_fengmian_img = (ImageView) mStartView.findViewById(R.id.startview_fengmian_img);
		startview_fengmian_img.setOnClickListener(this);
		mStartView.findViewById(R.id.startview_share_qq).setOnClickListener(new QQShareClickListener(this));
		mStartView.findViewById(R.id.startview_share_qzone).setOnClickListener(new QZoneShareClickListener(this));
		mStartView.findViewById(R.id.startview_share_weibo).setOnClickListener(new SinaWeiboShareClickListener(this));
		mStartView.findViewById(R.id.startview_share_wechat).setOnClickListener(new WechatShareClickListener(this));
		mStartView.findViewById(R.id.startview_share_moments).setOnClickListener(new WechatMomentsShareClickListener(this));
		mStartView.findViewById(R.id.startview_start).setOnClickListener(this);

		// The sign check passes the room's poster; without one the cover stays to be uploaded.
		Bundle extras = activity.getIntent().getExtras();
		cover = extras != null && extras.getBoolean("cover");
		if (cover) {
			ImageLoader.getInstance().loadImage(LiveHelper.getFullUrl(extras.getString("roomPoster")),
					new CoverImageLoadListener(this));
		}
	}

	/** The alert before going live: share and start, start at once, or stay. */
	private void showStartAlert() {
		mAlertDialog = new Dialog(getActivity(), R.style.template_dialog);
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_push_start, null);
		view.findViewById(R.id.push_alert_share).setOnClickListener(this);
		view.findViewById(R.id.push_alert_start).setOnClickListener(new StartLiveClickListener(this));
		view.findViewById(R.id.push_alert_cancel).setOnClickListener(new DismissAlertClickListener(this));
		mAlertDialog.setContentView(view);
		mAlertDialog.show();
	}

	/** Leaves the start screen for the live room. */
	private void removeStartView() {
		livesStarted = true;
		InputKeyTools.hideInput(getActivity(), mEditText);
		getActivity().surface.removeView(mStartView);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * Opens the stream under a fresh name (stream_name{uid}_{seconds}); the server hears of it once
	 * the streamer reports that it is sending (PushStreamHandler).
	 */
	void startLive() {
		liveTitle = mEditText.getText().toString().trim();
		timeSec = System.currentTimeMillis() / 1000;
		mStreamer.updateUrl(PUSH_BASE_URL + "stream_name" + LiveRoomState.userId + "_" + timeSec);
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		getActivity().mLoadingView.show();
		if (mAcitivityResumed && mStreamer.startStream()) {
			recording = true;
		} else {
			restartLive();
		}
	}

	/** The connection broke: the stream is stopped and opened again. */
	void liveRestart() {
		recording = false;
		mStreamer.stopStream(true);
		restartLive();
	}

	/** Retries the start every 2 s while the screen is in front; its success tells the server again. */
	void restartLive() {
		mRestartTime = !startViewIsShowing;
		if (retryThread != null && retryThread.isAlive()) {
			return;
		}
		retryThread = new Thread(new StreamStartRetryTask(this));
		retryThread.start();
	}

	/** 3, 2, 1: one scale-down per second on the countdown label. */
	void countDownTime() {
		count = 3;
		countDown.setText(count + "");
		countDown.setVisibility(View.VISIBLE);
		ValueAnimator animator = ValueAnimator.ofFloat(1.5f, 0.5f);
		animator.setDuration(1000);
		animator.setRepeatCount(count - 1);
		animator.addUpdateListener(new CountDownScaleListener(this));
		animator.addListener(new CountDownAnimatorListener(this));
		animator.start();
	}

	public boolean isLivesStarted() {
		return livesStarted;
	}

	/** Back while live: ending has to be confirmed. */
	public void onBackoffClick() {
		endDialog = new Dialog(getActivity(), R.style.template_dialog);
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_push_end, null);
		view.findViewById(R.id.push_end_confirm).setOnClickListener(new FinishActivityClickListener(this, endDialog));
		view.findViewById(R.id.push_end_cancel).setOnClickListener(this);
		endDialog.setContentView(view);
		endDialog.setCanceledOnTouchOutside(false);
		endDialog.show();
	}

	private void pickCover() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		getActivity().startActivityForResult(intent, REQUEST_COVER);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_COVER || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		InputStream in = null;
		try {
			in = getActivity().getContentResolver().openInputStream(data.getData());
			Bitmap picked = BitmapFactory.decodeStream(in);
			if (picked == null) {
				return;
			}
			// Covers are 4:3, 480x360, as on the poster screen.
			Bitmap scaled = Bitmap.createScaledBitmap(picked, 480, 360, true);
			RequestParams params = new RequestParams();
			params.put("roomPoster", BitmapUtil.encodeBitmap(scaled));
			HttpUtils.postWithCallback(ApiUrls.UPLOAD_POSTER + "?PHPSESSID=" + LiveRoomState.streamName, params,
					new CoverUploadCallback(this));
		} catch (IOException e) {
			new ToastHelper(getActivity(), "封面上传失败").show();
		} finally {
			FileUtils.closeQuietly(in);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backoff:
			if (livesStarted) {
				onBackoffClick();
			} else {
				getActivity().finish();
			}
			break;
		case R.id.set:
			mStreamer.switchCamera();
			break;
		case R.id.startview_fengmian_img:
			pickCover();
			break;
		case R.id.startview_start:
			showStartAlert();
			break;
		case R.id.push_alert_share:
			mAlertDialog.dismiss();
			if (getPushVideoManage().shareUrl != null) {
				LiveRoomInfo info = getPushVideoManage().liveInfo;
				ShareHelper.shareToPlatformWithCallback(true, "WechatMoments", "weixin", getPushVideoManage().shareUrl,
						info.poster, getActivity(), new ShareActionListener(this));
			}
			break;
		case R.id.push_end_cancel:
			endDialog.dismiss();
			break;
		}
	}

	@Override
	public void onReceiveEvent(EventSource source, Object data) {
		if (data instanceof Bundle) {
			Bundle bundle = (Bundle) data;
			LiveRoomInfo info = bundle.getParcelable("KEY_ROOMINFO");
			// The last title is offered again.
			if ("KEY_INITINFO".equals(bundle.getString("type")) && info != null && mEditText.length() == 0
					&& info.roomTitle != null) {
				mEditText.setText(info.roomTitle);
			}
		} else if ("STARTPUSH".equals(data)) {
			removeStartView();
			startLive();
		} else if ("SHAREREWARD".equals(data)) {
			new ToastHelper(getActivity(), getPushVideoManage().shareReward).show();
		}
	}

	public void onStart() {
	}

	public void onResume() {
		mAcitivityResumed = true;
		mStreamer.onResume();
	}

	public void onPause() {
		mAcitivityResumed = false;
		mStreamer.onPause();
	}

	/** Back in front after a stop: the live stream is announced again. */
	public void onRestart() {
		if (livesStarted) {
			mHandler.post(new RefreshPushTask(this));
		}
	}

	public void onStop() {
	}

	public void onDestroy() {
		if (retryThread != null) {
			retryThread.interrupt();
		}
		mHandler.removeCallbacksAndMessages(null);
		mStreamer.stopStream(true);
		mStreamer.onDestroy();
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
}
