/*
 * Singleton that owns the live-video view and its single KSYMediaPlayer and works out the play
 * URL. startPlayback runs address lookup, then room info, then prepare; startPlaybackFromLines
 * runs line list, then stream status, then prepare, with each step being a handler that calls back
 * into this manager's package fields. initView must run before setLoading, updatePlayUrl or
 * playback, because they and the listeners use the views it looks up.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.syrifen.view.CustomPhoneLiveLoadingView;
import com.syrifen.view.VideoSurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoViewManager 
{

	/**
	 * volatile, so that the double-checked locking in getInstance does not publish a partly
	 * constructed manager.
	 */
	private volatile static VideoViewManager instance = null;

	/** 视频编码链接前半段 */
	private final String hlsBaseUrl = "http://hls.starlive.example/live/";
	/**
	 * updatePlayUrl splits this at character 7, just after the scheme prefix, to insert a line or
	 * address in front of the host.
	 */
	private final String flvBaseUrl = "http://flv.stream-cdn.example/live/";
	public String guideKey = "liveAttendanceGuide";

	SharedPreferences preferences;

	VideoSurfaceView videoView;
	KSYMediaPlayer player;

	Surface surface = null;
	private SurfaceHolder surfaceHolder = null;
	private ViewGroup parentContainer;
	Context context;
	private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

	public int stateIdle = 0;
	public int stateBuffering = 1;
	public int statePlaying = 2;

	String playUrl;
	private RequestHandle requestHandle;

	/**
	 * Set by restartPlayer for recorded playback and consumed once by PreparedListener, which
	 * seeks there and resets it to 0.
	 */
	long resumePosition = 0;
	int videoWidth = 0, videoHeight = 0;

	public View rootView;
	ImageView coverImage;
	ProgressBar progressBar;

	/** 推流编码 */
	static String streamName;

	/** 备用ip */
	List<String> backupIps = new ArrayList<String>();

	/** 主播建议ip */
	String suggestedIp;

	private String userId;
	
	LinearLayout stateLayout;
	CustomPhoneLiveLoadingView loadingView;
	TextView statusText;
	
	public static VideoViewManager getInstance()
	{

		// The outer null check skips locking once the instance exists; the inner one stops two
		// threads that both saw null from creating two managers.
		if (instance == null)
		{
			synchronized (VideoViewManager.class)
			{
				if (instance == null)
				{
					instance = new VideoViewManager();
				}
			}
		}
		return instance;
	}

	protected VideoViewManager()
	{

	}

	/**
	 * True while a server-given recorded video plays; it stops ErrorListener from switching lines
	 * and makes restartPlayer keep the position.
	 */
	boolean coverVisible;

	/**
	 * Set by setLoading; it chooses line-list recovery in ErrorListener and the status text over
	 * the progress bar in InfoListener.
	 */
	boolean alternateLineMode;
	String currentLine;

	private void setCoverVisible(boolean visible)
	{
		coverVisible = visible;
		if (coverVisible)
			coverImage.setVisibility(View.VISIBLE);
		else
			coverImage.setVisibility(View.GONE);
	}

	private void initPlayer()
	{
		// Builds a player only when none exists and wires all five listeners and the current
		// surface holder; preparePlayer and restartPlayer release the old player first, so each
		// prepare gets a new one.
		if (player == null)
		{
			player = new KSYMediaPlayer.Builder(context).build();
			player.setDisplay(surfaceHolder);
			player.setScreenOnWhilePlaying(true);
			player.setBufferTimeMax(5.0f);
			player.setOnPreparedListener(preparedListener);
			player.setOnVideoSizeChangedListener(videoSizeListener);
			player.setOnInfoListener(infoListener);
			player.setOnErrorListener(errorListener);
			player.setOnCompletionListener(completionListener);
			player.setTimeout(10000);
		}
	}

	private synchronized void fetchVideoIp()
	{
		loading = true;

		final long startTime = System.nanoTime();

		AsyncHttpClient videoIpClient = new AsyncHttpClient();
		videoIpClient.setTimeout(LiveRoomState.httpTimeout);
		requestHandle = videoIpClient.get(ApiUrls.streamLineUrl, null, new VideoIpHandler(this, startTime));
	}

	public boolean loading;

	final void requestRoomInfo()
	{
		RequestParams params = new RequestParams();
		params.put("uid", userId);

		// The session parameter is taken from LiveRoomState.streamName, not from this class's
		// static streamName.
		requestHandle = HttpUtils.postJsonForHandle(ApiUrls.roomInfoUrl + "?PHPSESSID=" + LiveRoomState.streamName, params,
				new RoomInfoHandler(this));
	}
	
	private synchronized void fetchLineList()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(LiveRoomState.httpTimeout);
		requestHandle = client.get(ApiUrls.streamLineUrl, null, new LineListHandler(this));
	}
	
	final void requestStreamStatus()
	{
		RequestParams params = new RequestParams();
		params.put("uid", userId);

		requestHandle = HttpUtils.postJsonForHandle(ApiUrls.streamStatusUrl,
				params, new StreamStatusHandler(this));
	}


	
	/**
	 * These listeners are created once with the manager, so every player built by initPlayer
	 * reuses the same listener objects and their state, such as InfoListener's tip flag.
	 */
	private IMediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

	private IMediaPlayer.OnInfoListener infoListener = new InfoListener(this);

	private IMediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

	private IMediaPlayer.OnCompletionListener completionListener = new LoopCompletionListener(this);

	private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);

	public void initView(Context context)
	{
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_video_surface, null, false);

		videoView = ((VideoSurfaceView) rootView.findViewById(R.id.sur_video));
		surfaceHolder = videoView.getHolder();
		surfaceHolder.addCallback(surfaceCallback);
		videoView.setKeepScreenOn(true);

		coverImage = (ImageView) rootView.findViewById(R.id.iv_cover);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

		preferences = context.getSharedPreferences(context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		
		stateLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_signal);
		loadingView = (CustomPhoneLiveLoadingView) rootView.findViewById(R.id.loadingViewCustom);
		statusText = (TextView) rootView.findViewById(R.id.tv_state);
	}

	public void attachTo(ViewGroup container)
	{
		if (rootView != null)
		{
			// The previous container is cleared before adding, because a view can have only one
			// parent; removeAllViews also removes that container's other children.
			if (parentContainer != null)
			{
				parentContainer.removeAllViews();
			}
			parentContainer = container;
			parentContainer.addView(rootView, layoutParams);
		}
	}

	private final SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);
	
	public void startPlayback(String userId)
	{
		this.userId = userId;
		fetchVideoIp();
	}
	
	List<String> lineList = new ArrayList<String>();
	/**
	 * Index into backupIps for nextBackupIp; -1 means no address has been used yet, so the first
	 * call selects index 0.
	 */
	int lineIndex = -1;
	
	public void setLoading(boolean b)
	{
		// true shows the loading view and hides the no-signal layout, and false does the reverse;
		// the buffering indicators are hidden either way.
		alternateLineMode = b;
		
		if (b) {
			stateLayout.setVisibility(View.GONE);
			loadingView.setMessage("载入中");
			loadingView.show();
		}
		else {
			loadingView.hide();
			stateLayout.setVisibility(View.VISIBLE);
		}
		progressBar.setVisibility(View.GONE);
		statusText.setVisibility(View.GONE);
	}

	/**
	 * fromServer plays videoName as given and shows the cover. Otherwise, a true
	 * addToRecordedCache builds videoName.flv on currentLine, or on the HLS base when no line is
	 * set; false builds videoName on suggestedIp, or on the plain FLV base. A line L yields the
	 * scheme, L, a slash, then the rest of the FLV base.
	 */
	public void updatePlayUrl(boolean fromServer, String videoName, boolean addToRecordedCache)
	{
		if (fromServer){
			playUrl = videoName;
		}
		else
		{
			if (addToRecordedCache) {
				if (!TextUtils.isEmpty(currentLine))
					playUrl = flvBaseUrl.substring(0, 7) + currentLine + "/" + flvBaseUrl.substring(7) + videoName + ".flv";
				else
					playUrl = hlsBaseUrl + videoName + ".flv";
			}
			else
			{
				if (!TextUtils.isEmpty(suggestedIp))
					playUrl = flvBaseUrl.substring(0, 7) + suggestedIp + "/" + flvBaseUrl.substring(7) + videoName;
				else
					playUrl = flvBaseUrl + videoName;
			}
		}
		setCoverVisible(fromServer);
	}

	public boolean detachView(View container)
	{
		Log.e("VideoViewManager", "close");
		boolean isDetach = false;
		if (parentContainer != null)
		{
			if (parentContainer == container)
			{
				parentContainer.removeAllViews();
				isDetach = true;
			}
		}
		return isDetach;
	}

	public String getPlayUrl()
	{
		return this.playUrl;
	}

	public void startPlaybackFromLines(String userId)
	{
		this.userId = userId;
		fetchLineList();
	}
	
	public void nextBackupIp()
	{
		if (backupIps.size() != 0)
		{
			// Cycles through backupIps: with three entries, lineIndex runs 0, 1, 2, 0, and an
			// index left past the end by a shorter list also wraps to 0.
			if (lineIndex >= backupIps.size() - 1)
				lineIndex = 0;
			else
				lineIndex++;
			
			suggestedIp = backupIps.get(lineIndex);
			updatePlayUrl(false, streamName, false);
		}
	}

	public void nextLine()
	{
		if (lineList.size() != 0)
		{
			// Steps to the entry after currentLine, wrapping after the last; a currentLine not in
			// the list gives -1, so the step lands on index 0.
			int index = lineList.indexOf(currentLine);
			if (index == lineList.size() - 1)
			{
				index = 0;
			}
			else
			{
				index++;
			}
			currentLine = lineList.get(index);
			updatePlayUrl(false, VideoViewManager.streamName, true);
		}
	}
	
	static long prepareStartNanos;
	
	public synchronized void preparePlayer() 
	{
		// Releasing first also cancels the latest HTTP request; a new player is then built for
		// playUrl, and a null playUrl leaves no player at all.
		if (player != null)
			releasePlayer();

		if (playUrl != null) 
		{
            prepareStartNanos = System.nanoTime();

            initPlayer();
			try {
				player.setDataSource(playUrl);
				player.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void restartPlayer() 
	{
		if (player != null)
		{
			// Only recorded playback saves its position, so a live stream restarts without
			// seeking; unlike preparePlayer, this does not reset prepareStartNanos.
			if (coverVisible){
				resumePosition = player.getCurrentPosition();
			}
			releasePlayer();
		}
		if (playUrl != null) {
			initPlayer();
			try {
				player.setDataSource(playUrl);
				player.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * release player[stop VideoView]
	 */
	public void releasePlayer() 
	{
		if (player != null) 
		{
			player.release();
			player = null;
		}
		
		// Only the most recent request handle is kept, so earlier requests are not cancelled here.
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
	}

	/**
	 * @return isPlaying
	 */
	public boolean isPlaying() 
	{
		if (null != player) 
			return player.isPlaying();
		return false;
	}

	/**
	 * like VideoView->resume
	 */
	public void play() 
	{
		if (player != null)
		{
			player.start();
		}
	}

	/**
	 * like VideoView->pause
	 */
	public void pausePlayback() 
	{
		if (player != null)
			player.pause();
	}
}
