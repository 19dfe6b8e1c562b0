// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera,
// encoder and RTMP parts are not in the sources and not served here): the engine behind HardwareStreamer,
// standing for the camera, the encoders and the RTMP sender. It sends nothing anywhere: it keeps the
// settings it is given, and reports on the main thread 1000 (init done, when enabled) once a preview
// is attached, 0 when a stream is started and 2 (msg null) when it is stopped. The statistics are
// those of a sender that has sent nothing.
package com.ralviria.recordlib.service.hardware;

import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ralviria.recordlib.service.core.HardwareStreamer;
import com.ralviria.recordlib.service.core.KSYStreamerConfig;
import com.ralviria.recordlib.service.hardware.ksyfilter.FilterManager;
import com.ralviria.recordlib.service.hardware.ksyfilter.KSYImageFilter;
import com.ralviria.recordlib.service.streamer.OnStatusListener;
import com.ralviria.recordlib.service.streamer.camera.CameraSharedData;
import com.ralviria.recordlib.service.util.CameraProxy;
import com.ralviria.recordlib.service.util.audio.OnNoiseSuppressionListener;
import com.ralviria.recordlib.service.util.audio.OnProgressListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class HardwareEngine {

    public static final int STATUS_STARTED = 0;
    public static final int STATUS_STOPPED = 2;
    public static final int STATUS_INIT_DONE = 1000;

    private final KSYStreamerConfig config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final FilterManager filterManager = new FilterManager();
    private WeakReference<HardwareStreamer> streamerRef;
    private volatile OnStatusListener statusListener;
    private OnNoiseSuppressionListener noiseSuppressionListener;
    private OnProgressListener musicListener;

    private GLSurfaceView preview;
    private CameraProxy camera;
    private int captureMode;
    private boolean captureEnabled = true;
    private boolean torchOn;
    private boolean initDoneCallback;
    private boolean initDoneSent;
    private boolean reverbEnabled;
    private boolean headsetPlugged;
    private int reverbLevel;
    private int logInterval;
    private int musicVolume = 50;
    private int voiceVolume = 50;
    private String musicPath;
    private boolean musicPaused;
    private boolean streaming;
    private boolean released;

    public HardwareEngine(KSYStreamerConfig config) throws IOException {
        if (config == null) {
            throw new IOException("no streamer config");
        }
        this.config = config;
        CameraSharedData.isFrontCamera = config.getDefaultFront();
        camera = new CameraProxy(CameraSharedData.isFrontCamera);
    }

    public void setStreamerReference(WeakReference<HardwareStreamer> ref) {
        streamerRef = ref;
    }

    public void setOnStatusListener(OnStatusListener listener) {
        statusListener = listener;
    }

    public void setNoiseSuppressionListener(OnNoiseSuppressionListener listener) {
        noiseSuppressionListener = listener;
    }

    public void setCaptureMode(int mode) {
        captureMode = mode;
    }

    public synchronized void setCaptureEnabled(boolean enabled) {
        captureEnabled = enabled;
    }

    public synchronized void setDisplayPreview(GLSurfaceView view) {
        preview = view;
        reportInitDone();
    }

    public synchronized void setInitDoneCallbackEnable(boolean enable) {
        initDoneCallback = enable;
        reportInitDone();
    }

    private void reportInitDone() {
        if (initDoneCallback && preview != null && !initDoneSent && !released) {
            initDoneSent = true;
            report(STATUS_INIT_DONE, "init done");
        }
    }

    /** Called by the streamer's start task. */
    public synchronized void startStream() {
        if (released || streaming) {
            return;
        }
        streaming = true;
        report(STATUS_STARTED, "start stream succ");
    }

    /** Called by the streamer's stop and release tasks. */
    public synchronized void stopStream() {
        if (!streaming) {
            return;
        }
        streaming = false;
        report(STATUS_STOPPED, null);
    }

    public synchronized void release() {
        stopStream();
        stopMixMusic();
        released = true;
        preview = null;
        filterManager.clearDrawers();
    }

    private void report(final int what, final String msg) {
        main.post(() -> {
            OnStatusListener l = statusListener;
            if (l != null) {
                l.onStatus(what, 0, 0, msg);
            }
        });
    }

    public CameraProxy getCameraProxy() {
        return camera;
    }

    public synchronized void switchCamera() {
        CameraSharedData.isFrontCamera = !CameraSharedData.isFrontCamera;
        camera = new CameraProxy(CameraSharedData.isFrontCamera);
        torchOn = false;
    }

    /** Only a back camera has a torch. */
    public boolean isTorchSupported() {
        return !camera.isFront();
    }

    public synchronized boolean toggleTorch(boolean on) {
        if (!isTorchSupported()) {
            return false;
        }
        torchOn = on;
        return true;
    }

    public void setBeautyFilter(int type) {
        filterManager.setFilterType(type);
    }

    public void setBeautyFilter(KSYImageFilter filter) {
        filterManager.setFilter(filter);
    }

    public void setReverbEnabled(boolean enabled) {
        reverbEnabled = enabled;
    }

    public void setReverbLevel(int level) {
        reverbLevel = level;
    }

    public void setHeadsetPlugged(boolean plugged) {
        headsetPlugged = plugged;
    }

    public void setLogInterval(int interval) {
        logInterval = interval;
    }

    public void setMusicVolume(int volume) {
        musicVolume = volume;
    }

    public void setVoiceVolume(int volume) {
        voiceVolume = volume;
    }

    /** Takes a music file that exists; false (and nothing changed) otherwise. */
    public synchronized boolean startMixMusic(String path, OnProgressListener listener, boolean loop) {
        if (path == null || path.isEmpty() || !new File(path).exists()) {
            return false;
        }
        stopMixMusic();
        musicPath = path;
        musicListener = listener;
        musicPaused = false;
        return true;
    }

    /** Stops the music, telling its listener; false when none was playing. */
    public synchronized boolean stopMixMusic() {
        if (musicPath == null) {
            return false;
        }
        final OnProgressListener l = musicListener;
        musicPath = null;
        musicListener = null;
        musicPaused = false;
        if (l != null) {
            main.post(l::onMusicStopped);
        }
        return true;
    }

    public synchronized void pauseMixMusic() {
        musicPaused = musicPath != null;
    }

    public synchronized void resumeMixMusic() {
        musicPaused = false;
    }

    public int getConnectTime() {
        return 0;
    }

    public float getCurrentBitrate() {
        return 0f;
    }

    public int getDnsParseTime() {
        return 0;
    }

    public int getDroppedFrameCount() {
        return 0;
    }

    public long getEncodedFrames() {
        return 0L;
    }

    public int getUploadedKBytes() {
        return 0;
    }

    /** The host named in the stream URL (nothing is resolved). */
    public String getRtmpHostIP() {
        String url = config.getUrl();
        return url == null ? null : Uri.parse(url).getHost();
    }
}
