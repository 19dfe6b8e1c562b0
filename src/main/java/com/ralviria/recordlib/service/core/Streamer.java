/*
 * Declares what a live streamer offers: configuration, attaching a preview, camera and torch
 * control, starting and stopping the stream, music mixing, voice and reverb settings, beauty
 * filters, activity lifecycle hooks and read-only transfer statistics. HardwareStreamer implements
 * it by passing most calls to an engine that setConfig builds, so setConfig comes first there.
 */
package com.ralviria.recordlib.service.core;

import android.opengl.GLSurfaceView;

import com.ralviria.recordlib.service.hardware.ksyfilter.KSYImageFilter;
import com.ralviria.recordlib.service.streamer.OnPreviewFrameListener;
import com.ralviria.recordlib.service.streamer.OnStatusListener;
import com.ralviria.recordlib.service.util.CameraProxy;
import com.ralviria.recordlib.service.util.audio.OnNoiseSuppressionListener;
import com.ralviria.recordlib.service.util.audio.OnProgressListener;

public interface Streamer {
    public void setLogInterval(int interval);
    
    public void setMuteAudio(boolean mute);

    public void setDisplayPreview(GLSurfaceView playerSurfaceView);

    public boolean isFrontCamera();

    public boolean isTorchSupported();

    public boolean toggleTorch(boolean flag);

    public void setOnStatusListener(OnStatusListener statusParameter);

    public OnStatusListener getOnStatusListener();

    @Deprecated
    public void setEnableCameraMirror(boolean bEnableCameraMirror);

    public void setEnableReverb(boolean flagEnableReverb);

    public void enableDebugLog(boolean enable);

    public void setOnPreviewFrameListener(OnPreviewFrameListener previewListener);

    public void switchCamera();

    public void onPause();

    public void onResume();

    public void onDestroy();

    /**
     * Returns whether the start request was accepted; in HardwareStreamer, true means a task was
     * queued.
     */
    public boolean startStream();

    public boolean stopStream();

    /**
     * In HardwareStreamer, passing true skips both the one-second throttle and the check that
     * streaming is active.
     */
    public boolean stopStream(boolean execute);

    /**
     * Returns false in HardwareStreamer when no engine exists yet.
     */
    public boolean startMixMusic(final String path, OnProgressListener listener , final boolean loop);
    
    public boolean stopMixMusic();

    public void pauseMixMusic();

    public void resumeMixMusic();
    
    public void setVoiceVolume(int volume); 
    
    public void setMusicVolume(int volume);
    
    public void setReverbLevel(int reverbLevel);

    public void setBeautyFilter(KSYImageFilter filter);

    public void setBeautyFilter(int filterType);

    /**
     * The statistics getters below read directly from the engine in HardwareStreamer, so they need
     * setConfig to have run.
     */
    public float getCurrentBitrate();

    public int getDroppedFrameCount();

    public int getUploadedKBytes();

    public int getDnsParseTime();

    public int getConnectTime();

    public String getRtmpHostIP();
    
    public CameraProxy getCameraProxy();
    
    /**
     * 设置音频的回调
     */
    public void setOnNoiseSuppressionListener(OnNoiseSuppressionListener listener);
    
    public long getEncodedFrames();

    /**
     * In HardwareStreamer, each call builds a fresh engine from the given config.
     */
    public void setConfig(KSYStreamerConfig config);

    public KSYStreamerConfig getConfig();

    public void setHeadsetPlugged(boolean isPlugged);

    public void setInitDoneCallbackEnable(boolean enable);

    /**
     * In HardwareStreamer, this only writes the URL into the stored config.
     */
    @Deprecated
    public void updateUrl(String url);

}
