/*
 * Gives a caller one live-streaming object whose calls are mostly passed on to a HardwareEngine,
 * which is created in setConfig from a KSYStreamerConfig. Until setConfig succeeds, the engine is
 * null, and methods that call it without a null check will throw. Pause, resume, release,
 * start-stream and stop-stream work is sent as task objects to a single-thread executor, so those
 * tasks run one at a time in the order they were submitted, away from the caller's thread.
 * startStream and stopStream share a one-second throttle through mlastTime. The status listener is
 * stored here and passed to the engine whenever either the listener or the engine is set.
 */
package com.ralviria.recordlib.service.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.ralviria.recordlib.service.hardware.HardwareEngine;
import com.ralviria.recordlib.service.hardware.ksyfilter.KSYImageFilter;
import com.ralviria.recordlib.service.streamer.OnPreviewFrameListener;
import com.ralviria.recordlib.service.streamer.OnStatusListener;
import com.ralviria.recordlib.service.streamer.camera.CameraOrientationHelper;
import com.ralviria.recordlib.service.streamer.camera.CameraSharedData;
import com.ralviria.recordlib.service.util.CameraProxy;
import com.ralviria.recordlib.service.util.audio.OnNoiseSuppressionListener;
import com.ralviria.recordlib.service.util.audio.OnProgressListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HardwareStreamer implements Streamer {
    /**
     * There is one worker thread, so queued tasks never overlap, and a stop submitted after a
     * start runs after it. After onDestroy calls shutdown, submit throws
     * RejectedExecutionException, which the callers catch and log.
     */
    private ExecutorService executor;
    private boolean started = false;
    /**
     * Set to false in the constructor and in onDestroy; it is package-private, so other classes in
     * this package can reach it.
     */
    boolean running = false;
    KSYStreamerConfig config;
    HardwareEngine engine;
    private Context context;
    private boolean frontCamera = false;
    private OnNoiseSuppressionListener noiseSuppressionListener;
    public OnStatusListener statusListener;

    private GLSurfaceView previewView;

    /**
     * Holds the time in milliseconds of the last accepted start or stop; its initial value of 0
     * lets the first call pass the throttle.
     */
    private long mlastTime = 0;
    /**
     * Declared volatile, so a write from any thread is seen by the thread that calls startStream
     * or stopStream.
     */
    volatile boolean mStreaming = false;

    /**
     * The engine is not created here; it stays null until setConfig runs.
     */
    public HardwareStreamer(Context context) {
       
        this.executor = Executors.newSingleThreadExecutor();
        this.context = context;
        this.running = false;
    }

    public void setCaptureMode(int mode) {
        engine.setCaptureMode(mode);
    }

    public void setCaptureEnabled(boolean flag) {
        engine.setCaptureEnabled(flag);
    }

    @Override
    public void enableDebugLog(boolean enable) {

    }

    @Override
    public CameraProxy getCameraProxy() {
        return engine.getCameraProxy();
    }

    @Override
    public KSYStreamerConfig getConfig() {
        return this.config;
    }

    @Override
    public int getConnectTime() {

        return engine.getConnectTime();
    }

    @Override
    public float getCurrentBitrate() {
        return engine.getCurrentBitrate();
    }

    @Override
    public int getDnsParseTime() {

        return engine.getDnsParseTime();
    }

    @Override
    public int getDroppedFrameCount() {

        return engine.getDroppedFrameCount();
    }

    @Override
    public long getEncodedFrames() {
        return engine.getEncodedFrames();
    }

    @Override
    public OnStatusListener getOnStatusListener() {

        return this.statusListener;
    }

    @Override
    public String getRtmpHostIP() {
        return engine.getRtmpHostIP();
    }

    @Override
    public int getUploadedKBytes() {
        return engine.getUploadedKBytes();
    }

    @Override
    public boolean isFrontCamera() {

        // Reads the static shared flag, not the frontCamera field that setConfig fills from the
        // config.
        return CameraSharedData.isFrontCamera;
    }

    @Override
    public boolean isTorchSupported() {
        return this.engine != null ? engine.isTorchSupported() : false;
    }

    @Override
    public void onDestroy() {
        // Clears running before queuing the release task; shutdown then lets tasks already queued
        // finish but rejects new ones.
        this.running = false;
        try {
            executor.submit(new ReleaseTask(this));
            executor.shutdown();
        } catch (Exception e) {
            Log.e("KSYHardwareStreamer", "Exception: " + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onPause() {
        try {
            executor.submit(new PauseTask(this));
        } catch (Exception e) {
            Log.e("KSYHardwareStreamer", "Exception: " + Log.getStackTraceString(e));
        }

    }

    @Override
    public void onResume() {
        // The resume task is queued only when an engine exists, but the orientation refresh below
        // always runs on the caller's thread.
        if (engine != null) {
            try {
                executor.submit(new ResumeTask(this));
            } catch (Exception e) {
                Log.e("KSYHardwareStreamer", "Exception: " + Log.getStackTraceString(e));
            }
        }
        if (context != null) {
            // The orientation is stored in a static field of CameraSharedData, so every reader of
            // that class sees it.
            CameraSharedData.activityOrientation = CameraOrientationHelper.getActivityOrientation(context);
        } else {
            Log.e("KSYHardwareStreamer", "mActivity=null may get incorrect preview image.");

        }
    }

    @Override
    public void pauseMixMusic() {

        if (engine != null) {
            engine.pauseMixMusic();
        }

    }

    @Override
    public void resumeMixMusic() {

        if (engine != null) {
            engine.resumeMixMusic();
        }

    }

    @Override
    public void setBeautyFilter(int filterType) {
        if (engine != null) {
            engine.setBeautyFilter(filterType);
        }
    }

    @Override
    public void setBeautyFilter(KSYImageFilter filter) {
        if (engine != null) {
            engine.setBeautyFilter(filter);
        }
    }

    @Override
    public void setConfig(KSYStreamerConfig config) {
        this.config = config;
        if (this.config.getDefaultFront()) {
            this.frontCamera = true;
        } else {
            this.frontCamera = false;
        }
        try {
            // Each call builds a new engine and replaces the old one. If the constructor throws
            // IOException, the exception is swallowed and engine keeps its earlier value, which is
            // null on the first call.
            this.engine = new HardwareEngine(this.config);
            // A weak reference lets the engine reach back to this streamer without keeping it
            // alive.
            engine.setStreamerReference(new WeakReference<>(this));
            // Passes on any listener set earlier, so setOnStatusListener may be called either
            // before or after setConfig.
            engine.setOnStatusListener(statusListener);
        } catch (IOException e) {
        }
    }

    @Override
    public void setDisplayPreview(GLSurfaceView playerSurfaceView) {
        previewView = playerSurfaceView;
        // There is no null check here, so setConfig must have succeeded first.
        engine.setDisplayPreview(previewView);
    }

    @Override
    public void setEnableCameraMirror(boolean bEnableCameraMirror) {

    }

    @Override
    public void setEnableReverb(boolean flagEnableReverb) {
        if (engine != null) {
            engine.setReverbEnabled(flagEnableReverb);
        }
    }

    @Override
    public void setHeadsetPlugged(boolean isPlugged) {
        if (engine != null) {
            engine.setHeadsetPlugged(isPlugged);
        }
    }

    @Override
    public void setInitDoneCallbackEnable(boolean enable) {
        if (engine != null) {
            engine.setInitDoneCallbackEnable(enable);
        }
    }

    @Override
    public void setLogInterval(int interval) {
        engine.setLogInterval(interval);
    }

    @Override
    public void setMusicVolume(int volume) {
        if (engine != null) {
            engine.setMusicVolume(volume);
        }
    }

    @Override
    public void setMuteAudio(boolean bEnableAudio) {

    }

    @Override
    public void setOnNoiseSuppressionListener(OnNoiseSuppressionListener listener) {
        noiseSuppressionListener = listener;
    }

    @Override
    public void setOnPreviewFrameListener(OnPreviewFrameListener previewListener) {

    }

    @Override
    public void setOnStatusListener(OnStatusListener statusParameter) {
        this.statusListener = statusParameter;
        if (engine != null) {
            engine.setOnStatusListener(statusParameter);
        }
    }

    @Override
    public void setReverbLevel(int reverbLevel) {

        if (engine != null) {
            engine.setReverbLevel(reverbLevel);
        }

    }

    @Override
    public void setVoiceVolume(int volume) {

        if (engine != null) {
            engine.setVoiceVolume(volume);
        }
    }

    @Override
    public boolean startMixMusic(String path, OnProgressListener listener, boolean loop) {
        return engine != null && engine.startMixMusic(path, listener, loop);
    }

    @Override
    public boolean startStream() {
        long nowTime = System.currentTimeMillis();
        // Example: a start accepted at t=4500 followed by a call at t=5000 gives 500 < 1000, so
        // the call returns false and nothing is queued.
        if (nowTime - mlastTime < 1000) {
            return false;
        }
        if (mStreaming) {
            // While streaming, this method works as a toggle: it calls stopStream(false), discards
            // that result and returns false.
            stopStream();
        } else {
            // The time is recorded before submit, so a rejected submit still starts a new
            // one-second window.
            mlastTime = nowTime;
            // The noise-suppression listener reaches the engine only here, so changing it takes
            // effect at the next start.
            engine.setNoiseSuppressionListener(noiseSuppressionListener);
            try {
                executor.submit(new StartStreamTask(this));
            } catch (Exception e) {
                Log.e("KSYHardwareStreamer", "Exception: " + Log.getStackTraceString(e));
                return false;
            }
            // A true result means the task was queued, not that streaming has begun.
            return true;
        }
        return false;
    }

    @Override
    public boolean stopMixMusic() {
        return engine != null && engine.stopMixMusic();
    }

    @Override
    public boolean stopStream() {
        return stopStream(false);
    }

    @Override
    public boolean stopStream(boolean force) {
        long nowTime = System.currentTimeMillis();
        // With force set, both this throttle and the streaming check below are skipped. Without
        // it, a call 300 ms after the last accepted start or stop returns false.
        if (nowTime - mlastTime < 1000 && !force) {
            return false;
        }

        if (!mStreaming && !force) {
            return false;
        }

        mlastTime = nowTime;
        try {
            executor.submit(new StopStreamTask(this));
        } catch (Exception e) {
            Log.e("KSYHardwareStreamer", "Exception: " + Log.getStackTraceString(e));
        }
        // Returns true even when submit failed and was only logged.
        return true;
    }
    
    @Override
    public void switchCamera() {
        engine.switchCamera();
    }

    @Override
    public void updateUrl(String url) {
        // Only the config object is changed; the engine is not called.
        config.setUrl(url);
    }

     @Override
     public boolean toggleTorch(boolean flag) {
     return this.engine != null ? engine.toggleTorch(flag) : false;

     }

}
