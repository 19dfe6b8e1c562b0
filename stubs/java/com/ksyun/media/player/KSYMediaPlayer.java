// Stand-in for the KSY media player SDK (not served here): a player device that decodes nothing.
// It takes the data source, answers prepareAsync with onPrepared and then onInfo(10002) (first
// frame) on the main thread, reports the video size written in the source ("...640x360..."), keeps
// a play position by the clock while playing, and plays, pauses, seeks and releases as asked.
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Nothing ever ends or fails playback after setDataSource: onCompletion and onError are stored but
 * never called, whereas a real player reports the end of the media and playback errors through
 * them.
 */
public class KSYMediaPlayer implements IMediaPlayer {

    private static final Pattern SIZE = Pattern.compile("(?<![0-9])([1-9][0-9]{1,4})[xX]([1-9][0-9]{1,4})(?![0-9])");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Object token = new Object();

    private OnPreparedListener onPrepared;
    private OnInfoListener onInfo;
    private OnErrorListener onError;
    private OnCompletionListener onCompletion;
    private OnVideoSizeChangedListener onVideoSizeChanged;

    private SurfaceHolder holder;
    private Surface surface;
    private boolean screenOnWhilePlaying;
    private float bufferTimeMax;
    private int timeoutMs;

    private String source;
    private int videoWidth, videoHeight;
    private boolean preparing, prepared, playing, released, firstFrameShown;
    private long position;      // ms, up to playStartedAt
    private long playStartedAt; // elapsedRealtime when start() was last called while prepared

    private KSYMediaPlayer(Context context) {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer(context);
        }
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChanged = l;
    }

    public void setDisplay(SurfaceHolder sh) {
        holder = sh;
        surface = sh == null ? null : sh.getSurface();
        keepScreenOn();
    }

    public void setSurface(Surface s) {
        surface = s;
        holder = null;
    }

    public void setScreenOnWhilePlaying(boolean on) {
        screenOnWhilePlaying = on;
        keepScreenOn();
    }

    /** Seconds of buffer the player may hold; nothing is buffered here. */
    public void setBufferTimeMax(float seconds) {
        bufferTimeMax = seconds;
    }

    /** Connect/read timeout in ms; nothing is fetched here. */
    public void setTimeout(int ms) {
        timeoutMs = ms;
    }

    /** An empty source, or a local file that is not there, fails as an unreadable source would. */
    public void setDataSource(String path) throws IOException {
        if (released) {
            throw new IllegalStateException("released");
        }
        if (path == null || path.trim().isEmpty()) {
            throw new IOException("no data source");
        }
        String file = path.startsWith("file://") ? path.substring(7) : path.startsWith("/") ? path : null;
        if (file != null && !new File(file).exists()) {
            throw new FileNotFoundException(file);
        }
        source = path;
        Matcher m = SIZE.matcher(path);
        int w = 0, h = 0;
        while (m.find()) {
            w = Integer.parseInt(m.group(1));
            h = Integer.parseInt(m.group(2));
        }
        videoWidth = w;
        videoHeight = h;
        prepared = preparing = playing = firstFrameShown = false;
        position = 0;
    }

    public void prepareAsync() {
        if (released || source == null) {
            throw new IllegalStateException(released ? "released" : "no data source");
        }
        preparing = true;
        post(() -> {
            preparing = false;
            prepared = true;
            if (videoWidth > 0 && onVideoSizeChanged != null) {
                onVideoSizeChanged.onVideoSizeChanged(this, videoWidth, videoHeight, 1, 1);
            }
            if (onPrepared != null) {
                onPrepared.onPrepared(this);
            }
            showFirstFrame();
        });
    }

    public void start() {
        if (released || !prepared || playing) {
            return;
        }
        playing = true;
        playStartedAt = SystemClock.elapsedRealtime();
        keepScreenOn();
        showFirstFrame();
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            keepScreenOn();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * No media duration is known, so the position keeps growing while playing and never stops at
     * the end the way a real player's does. For example, started at 0, it reads 90000 after 90 s,
     * whatever the source's length.
     */
    public long getCurrentPosition() {
        return playing ? position + SystemClock.elapsedRealtime() - playStartedAt : position;
    }

    public void seekTo(long ms) {
        if (released || !prepared) {
            return;
        }
        position = Math.max(0, ms);
        playStartedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    public void release() {
        playing = false;
        keepScreenOn();
        released = true;
        prepared = preparing = false;
        main.removeCallbacksAndMessages(token);
        holder = null;
        surface = null;
        onPrepared = null;
        onInfo = null;
        onError = null;
        onCompletion = null;
        onVideoSizeChanged = null;
    }

    /** The first frame counts as shown once a prepared source plays. */
    private void showFirstFrame() {
        if (playing && !firstFrameShown) {
            firstFrameShown = true;
            post(() -> {
                if (onInfo != null) {
                    onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    private void keepScreenOn() {
        if (holder != null) {
            holder.setKeepScreenOn(screenOnWhilePlaying && playing);
        }
    }

    private void post(Runnable r) {
        main.postAtTime(r, token, SystemClock.uptimeMillis());
    }
}
