/*
 * Captures microphone PCM on its own thread, optionally runs it through noise suppression and
 * reverb, mixes or scales it against decoded background music, and queues it into the MediaCodec
 * owned by an AudioEncoderCore. The constructor starts the thread at once; run() creates and
 * starts the AudioRecord, then blocks on lock until startRecording() sets recording and notifies.
 * While recording, each pass drains encoder output and then fills one input buffer through
 * sendAudioToEncoder; stopRecording() clears recording, so run() sends end of stream, drains and
 * releases everything. Volumes, music path, pause flags and listeners are set from caller threads
 * and read on the encode thread.
 */
package com.ralviria.recordlib.service.hardware;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import com.ralviria.recordlib.service.core.KSYStreamerConfig;
import com.ralviria.recordlib.service.streamer.AudioFrame;
import com.ralviria.recordlib.service.util.audio.AudioUtils;
import com.ralviria.recordlib.service.util.audio.FFBgmDecode;
import com.ralviria.recordlib.service.util.audio.OnNoiseSuppressionListener;
import com.ralviria.recordlib.service.util.audio.OnProgressListener;
import com.ralviria.recordlib.service.util.audio.ReverbUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(16)
public class MicrophoneEncoder implements Runnable {
    /**
     * Handed to the AudioEncoderCore built in configure, which reports through it.
     */
    private StreamerListener callback;

    private AudioRecord recorder;
    private AudioEncoderCore encoderCore;
    /**
     * Fetched lazily from encoderCore on the first buffer; configure sets it back to null so a
     * rebuilt encoderCore supplies its own codec.
     */
    private MediaCodec codec;
    private Thread thread;
    /**
     * Loop condition of run(); volatile because stopRecording writes it from another thread.
     */
    private volatile boolean recording;
    /**
     * Monitor for the start handshake: run() waits on it until startRecording() sets recording and
     * notifies.
     */
    private final Object lock = new Object();
    /**
     * Set once a thread is started and cleared only at the end of a normal run(); while set,
     * startEncodeThread starts no second thread.
     */
    private boolean threadRunning;
    /**
     * Kept as a field so run() can see whether the end-of-stream buffer was actually dequeued and
     * retry while it is negative.
     */
    private int inputBufferIndex;
    private int bytesRead;

    private long encodedSamples = 0;
    private volatile boolean paused = false;

    private int sampleRate;
    private int bufferSize;
    private long presentationTimeUs;

    private volatile OnProgressListener progressListener;

    /**
     * When true the music is added to the voice through AudioUtils.mixVoice; it also picks the
     * gain sent to the decoder in setVoiceVolume and setMixVoiceEnabled.
     */
    private volatile boolean mixVoiceEnabled = false;//是否需要开启人声混音
    /**
     * Written by startMusic on the caller thread; the encode thread compares it with
     * currentMusicPath to detect a new track.
     */
    private volatile String musicPath = "";//bgm路径
    private String currentMusicPath = "";//bgm路径
    private FFBgmDecode bgmDecoder;

    /**
     * bgm是否已结束或是否循环播放结束
     */
    private boolean musicEnded = false;
    /**
     * Both volumes become float gains: voice as voiceVolume/200, music as musicVolume/50, so the
     * default 50 gives 0.25 and 1.0.
     */
    private volatile int voiceVolume = 50;
    private volatile int musicVolume = 50;
    private OnNoiseSuppressionListener noiseSuppressionListener;
    /**
     * Native handle from ReverbUtils; a new one is created and deleted for each buffer while
     * reverb is enabled.
     */
    private long reverbHandle = 0;
    private int reverbLevel = 0;
    /**
     * Decoded music samples that overran the previous buffer, stored at the start of
     * leftoverBuffer and copied first into the next one; the array grows when an overrun exceeds
     * its length and goes back to 2048 on stop or loop.
     */
    private int leftoverSamples = 0;
    private short[] leftoverBuffer = new short[2048];

    /**
     * Music samples mixed since the track started, turned into milliseconds for onMusicProgress.
     */
    private long musicSamplesPlayed = 0;
    private int appliedReverbLevel = 0;
    private boolean musicLoaded = false;
    private volatile boolean pauseRequested = false;
    private boolean loopEnabled = false;
    /**
     * Set only by pauseMusic, so resume() after a recording pause does not restart music the
     * caller paused explicitly.
     */
    private boolean bgmPaused;
    private boolean reverbEnabled = false;
    private long musicStartTime = 0;

    /**
     * Starts the encode thread immediately; no audio is read until startRecording().
     */
    public MicrophoneEncoder(KSYStreamerConfig config, StreamerListener callback) throws IOException {
        this.callback = callback;
        configure(config);
    }

    /**
     * The bitrate is multiplied by 1000 before reaching the encoder, e.g. 64 becomes 64000.
     */
    private void configure(KSYStreamerConfig config) throws IOException {
        encoderCore = new AudioEncoderCore(
                config.getAudioChannels(),
                config.getAudioBitrate() * 1000,
                config.getSampleAudioRateInHz(), callback);

        codec = null;
        threadRunning = false;
        recording = false;
        bgmDecoder = FFBgmDecode.getInstance();
        startEncodeThread();
        Log.i(TAG, "Finished init. encoder : " + encoderCore.encoder);
    }

    private static final String TAG = "MicrophoneEncoder";

    /**
     * Reads microphone audio, mixes in the background music and queues it to the encoder
     *
     * @param endOfStream whether to signal end of stream
     */
    private synchronized void sendAudioToEncoder(boolean endOfStream) {
        // Null after configure; taken from the current encoderCore on the first call.
        if (codec == null) {
            codec = encoderCore.getMediaCodec();
        }

        try {
            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            // A timeout of 0 returns at once; a negative index means no free input buffer, so
            // nothing is read from the microphone on this call.
            inputBufferIndex = codec.dequeueInputBuffer(0);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                // Read audio data from the microphone into the encoder
                bytesRead = recorder.read(inputBuffer, bufferSize / 2);
                // Timestamp in microseconds, taken after the read returns.
                presentationTimeUs = System.nanoTime() / 1000L;

                // Read errors are only logged; a negative count skips all processing below, except
                // that the end-of-stream path still passes it as the size.
                if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
                    Log.e(TAG, "Audio read error: invalid operation");
                }
                if (bytesRead == AudioRecord.ERROR_BAD_VALUE) {
                    Log.e(TAG, "Audio read error: bad value");
                }
                if (endOfStream) {
                    Log.i(TAG, "EOS received in sendAudioToEncoder");
                    codec.queueInputBuffer(inputBufferIndex, 0, bytesRead, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    if (bytesRead > 0) {
                        // Queue all sound we just recorded for encoding
                        //mic原始录制数据(pbuffer，每次读bytesRead个字节)
                        short[] pbuffer = AudioUtils.byteToShortArray(inputBuffer, bytesRead / 2);
                        int readSamples = pbuffer.length;//bytesRead/2

                        //如果要混的音乐非空，且不等于当前录制的音乐，说明切了BGM
                        if (!currentMusicPath.equals(musicPath)) {//如果切换了伴奏
                            currentMusicPath = musicPath;
                            if (!TextUtils.isEmpty(currentMusicPath)) {
                                musicEnded = false;//bgm音乐没结束
                                musicSamplesPlayed = 0;
                            }
                        }

                        if (noiseSuppressionListener != null) {
                            pbuffer = noiseSuppressionListener.OnFilterNosie(pbuffer, readSamples);
                        }

                        // Reverb is configured at 44100 Hz from the current reverbLevel; samples
                        // are processed only for a level above 0, and the handle is deleted after
                        // the buffer is queued.
                        if (reverbEnabled) {
                            reverbHandle = ReverbUtils.create(44100);
                            appliedReverbLevel = reverbLevel;
                            ReverbUtils.setLevel(reverbHandle, reverbLevel);
                            if (appliedReverbLevel > 0) {
                                pbuffer = ReverbUtils.process(reverbHandle, pbuffer, readSamples);
                            }
                        }

                        //伴奏音乐mPath非空
                        if (!TextUtils.isEmpty(currentMusicPath) && !musicEnded) {

                            AudioFrame audioFrame = bgmDecoder.getAudioFrame(readSamples);
                            if (audioFrame != null) {//伴奏音频帧非空

                                short[] musicRead = new short[readSamples];// 读到的bgm数据
                                int isFillToRead;// 已向musicRead中填充的采样数

                                boolean reachEOS = false;
                                // Samples carried over from the last call go first, capped at this
                                // buffer's size; with 300 left over and 1024 needed, 300 are
                                // copied and frames fill from index 300.
                                if (leftoverSamples > readSamples) {
                                    isFillToRead = readSamples;
                                } else {
                                    isFillToRead = leftoverSamples;
                                }
                                if (audioFrame.buffer.length > 0 && isFillToRead > 0) {
                                    System.arraycopy(leftoverBuffer, 0, musicRead, 0, isFillToRead);
                                }

                                //逐帧读取bgm数据填充musicRead
                                while (audioFrame != null) {
                                    if (audioFrame.buffer.length == 0) {
                                        Log.d(TAG, "EOS reached");
                                        reachEOS = true;
                                        break;
                                    }

                                    //从musicRead中的isFillToRead位置填充下一帧音频数据，如果<musicRead.length，从FFBgmDecode中继续取一帧数据
                                    int bufferOffset = isFillToRead + audioFrame.size;
                                    if (bufferOffset < musicRead.length) {//判断是否将当前帧的所有数据填充完了
                                        System.arraycopy(audioFrame.buffer, 0, musicRead, isFillToRead, audioFrame.size);
                                        isFillToRead = bufferOffset;//musicRead中已填充的采样数累加
                                        audioFrame = bgmDecoder.getAudioFrame(readSamples - bufferOffset);
                                        continue;
                                    } else if (bufferOffset == musicRead.length) {//正好相等
                                        System.arraycopy(audioFrame.buffer, 0, musicRead, isFillToRead, audioFrame.size);
                                        leftoverSamples = 0;//标记下一次需填充这么多采样数
                                        break;
                                    } else {//超出
                                        System.arraycopy(audioFrame.buffer, 0, musicRead, isFillToRead, musicRead.length - isFillToRead);

                                        leftoverSamples = bufferOffset - musicRead.length;//溢出的采样数
                                        if (leftoverSamples > leftoverBuffer.length) {
                                            Log.d(TAG, "Enlarge mLastMusicBuff to " + leftoverSamples);
                                            leftoverBuffer = new short[leftoverSamples];
                                        }
                                        System.arraycopy(audioFrame.buffer, audioFrame.size - leftoverSamples, leftoverBuffer, 0, leftoverSamples);
                                        break;
                                    }
                                }
                                // A null frame from the decoder ends filling; leftovers are
                                // dropped and unfilled music samples stay zero.
                                if (audioFrame == null) {
                                    leftoverSamples = 0;
                                }

                                // At end of stream only the leftover samples are used, then the
                                // track is marked ended and listeners told; with looping, the
                                // state resets so the next buffer starts a fresh fill.
                                if (reachEOS) {
                                    if (leftoverSamples > 0) {//还有上一帧溢出的bgm数据
                                        int numFillToRead;
                                        if (leftoverSamples > readSamples) {
                                            numFillToRead = readSamples;
                                        } else {
                                            numFillToRead = leftoverSamples;
                                        }
                                        System.arraycopy(leftoverBuffer, 0, musicRead, 0, numFillToRead);
                                        // Music gain is musicVolume/50 and voice gain
                                        // voiceVolume/200; with both at 50 the music keeps full
                                        // level and the voice is quartered.
                                        if (mixVoiceEnabled) {
                                            pbuffer = AudioUtils.mixVoice(musicRead, pbuffer,
                                                    (float) (voiceVolume / 200.0f),
                                                    (float) (musicVolume / 50.0f), readSamples);
                                        } else {
                                            // With mixing off, music samples are not added here;
                                            // the microphone samples are only multiplied by
                                            // musicVolume/50 and cast back to short.
                                            float volume = (float) (musicVolume / 50.0f);
                                            for (int i = 0; i < readSamples; i++) {
                                                pbuffer[i] = (short) (pbuffer[i] * volume);
                                            }
                                        }
                                    }

                                    musicEnded = true;//bgm音乐结束
                                    OnProgressListener listener = progressListener;
                                    if (listener != null) {
                                        listener.onMusicStopped();
                                    }
                                    if (loopEnabled) {//bgm循环播放
                                        loopEnabled = true;
                                        musicEnded = false;//bgm音乐重头播放
                                        musicSamplesPlayed = 0;
                                        leftoverSamples = 0;
                                        leftoverBuffer = new short[2048];
                                    }
                                } else {
                                    if (mixVoiceEnabled) {
                                        pbuffer = AudioUtils.mixVoice(musicRead, pbuffer,
                                                (float) (voiceVolume / 200.0f),
                                                (float) (musicVolume / 50.0f), readSamples);
                                    } else {
                                        float volume = (float) (musicVolume / 50.0f);
                                        for (int i = 0; i < readSamples; i++) {
                                            pbuffer[i] = (short) (pbuffer[i] * volume);
                                        }
                                    }

                                    // Progress in ms is samples × 1000 / sampleRate: 44100 samples
                                    // at 44100 Hz report 1000; a zero rate reports 0.
                                    musicSamplesPlayed += readSamples;
                                    OnProgressListener listener = progressListener;
                                    if (listener != null) {
                                        listener.onMusicProgress(sampleRate == 0 ? 0 : (musicSamplesPlayed * 1000 / sampleRate));
                                    }
                                }
                            }
                        }

                        //写入伴奏数据
                        inputBuffer.clear();
                        // put converted byte array to short byte buffer
                        for (short s : pbuffer) {
                            inputBuffer.putShort(s);
                        }
                        // Feed data to encoder
                        codec.queueInputBuffer(inputBufferIndex, 0, bytesRead, presentationTimeUs, 0);
                        //释放混响
                        if (reverbEnabled) {
                            ReverbUtils.delete(reverbHandle);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, "_offerAudioEncoder exception");
            t.printStackTrace();
        }
    }

    /**
     * Initializes the microphone recorder
     */
    private void createRecorder() {
        // The minimum AudioRecord buffer for the encoder's rate and channels, enlarged eightfold.
        bufferSize = AudioRecord.getMinBufferSize(encoderCore.sampleRate, encoderCore.channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        bufferSize *= 8;
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, encoderCore.sampleRate, encoderCore.channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        sampleRate = encoderCore.sampleRate;
    }

    /**
     * Starts recording thread
     */
    private void startEncodeThread() {
        if (threadRunning) {
            Log.w(TAG, "Audio thread running when start requested");
            return;
        }
        thread = new Thread(this, "MicrophoneEncoder");
        // Runs at top priority, since a stalled read loop would drop microphone audio.
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
        threadRunning = true;
    }

    /**
     * 开始录制
     */
    public void startRecording() {
        Log.i(TAG, "startRecording");
        // Changes happen under lock so the waiting run() sees them when notified; the sample count
        // and music start time restart at zero.
        synchronized (lock) {
            paused = false;
            encodedSamples = 0;
            musicStartTime = 0;
            recording = true;
            lock.notify();
        }
    }

    /**
     * The decoder gets voiceVolume/200 when mixing and voiceVolume/400 otherwise: 50 gives 0.25 or
     * 0.125.
     */
    public void setVoiceVolume(int voiceVolume) {
        this.voiceVolume = voiceVolume;
        if (bgmDecoder != null) {
            bgmDecoder.setVolume(mixVoiceEnabled ? (float) (this.voiceVolume / 200.0f) : (float) (this.voiceVolume / 400.0f));
        }
    }

    /**
     * Rebuilds the encoder and tries to start a thread; if the old thread is still running, only
     * an error is logged and startEncodeThread starts none.
     */
    public void reset(KSYStreamerConfig config) throws IOException {
        Log.i(TAG, "reset");
        if (threadRunning) {
            Log.e(TAG, "reset called before stop completed");
        }
        configure(config);
    }

    /**
     * @param listener 噪音监听
     */
    public void setNoiseSuppressionListener(OnNoiseSuppressionListener listener) {
        noiseSuppressionListener = listener;
    }

    public void setReverbEnabled(boolean reverbEnabled) {
        this.reverbEnabled = reverbEnabled;
    }

    /**
     * Returns false, changing nothing, for an empty path or a missing file; otherwise the encode
     * thread picks up the new path on its next buffer.
     */
    public boolean startMusic(final String bgmPath, OnProgressListener progressListener, boolean loopEnabled) {
        boolean ret = false;
        if (!TextUtils.isEmpty(bgmPath) && new File(bgmPath).exists()) {
            bgmPaused = false;
            musicPath = bgmPath;
            this.progressListener = progressListener;
            this.loopEnabled = loopEnabled;
            bgmDecoder.start(bgmPath, loopEnabled);
            musicLoaded = true;
            ret = true;
        }

        return ret;
    }

    /**
     * Interrupting the thread ends the wait in run() before recording begins, or a pause sleep;
     * clearing recording ends the encode loop.
     */
    public void stopRecording() {
        Log.i(TAG, "stopRecording");
        synchronized (lock) {
            stopMusic();
            paused = false;
            if (thread != null) {
                thread.interrupt();
            }
            recording = false;
        }
    }

    public void setMusicVolume(int musicVolume) {
        this.musicVolume = musicVolume;
    }

    public void setMixVoiceEnabled(boolean enabled) {
        mixVoiceEnabled = enabled;
        if (bgmDecoder != null) {
            bgmDecoder.setVolume(mixVoiceEnabled ? (float) (this.voiceVolume / 200.0f) : (float) (this.voiceVolume / 400.0f));
        }
    }

    public void release() {
        if (bgmDecoder != null) {
            bgmDecoder.release();
            bgmDecoder = null;
        }
    }

    /**
     * @param level 0关闭
     */
    public void setReverbLevel(int level) {
        reverbLevel = level;
    }

    /**
     * The encode loop sleeps in 100 ms steps instead of reading, and the decoder is paused too.
     */
    public void pause() {
        paused = true;
        pauseRequested = true;
        if (bgmDecoder != null) {
            bgmDecoder.pause();
        }
    }

    /**
     * The decoder resumes only if the caller did not pause the music through pauseMusic.
     */
    public void resume() {
        paused = false;
        if (bgmDecoder != null && !bgmPaused) {
            bgmDecoder.resume();
        }
    }

    //finish play music
    public synchronized boolean stopMusic() {
        bgmDecoder.stop();
        bgmPaused = false;
        musicLoaded = false;
        currentMusicPath = "";
        musicEnded = false;
        progressListener = null;
        leftoverSamples = 0;
        leftoverBuffer = new short[2048];
        musicSamplesPlayed = 0;
        appliedReverbLevel = 0;
        loopEnabled = false;
        return true;
    }

    public void pauseMusic() {
        if (bgmDecoder != null) {
            bgmPaused = true;
            bgmDecoder.pause();
        }
    }

    public void resumeMusic() {
        if (bgmDecoder != null) {
            bgmPaused = false;
            bgmDecoder.resume();
        }
    }

    @Override
    public void run() {
        // The recorder is built and started on the encode thread, so the microphone is already
        // capturing while the thread waits for startRecording.
        createRecorder();
        recorder.startRecording();

        // Race to set recording boolean on Microphone input starting
        synchronized (lock) {
            // Looping on recording covers spurious wakeups; an interrupt here tears down the
            // recorder and encoder and ends the thread.
            while (!recording) {
                try {
                    lock.wait();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                    // Tear down Microphone input
                    recorder.stop();
                    recorder.release();
                    encoderCore.release();
                    Log.i(TAG, " mEncoderCore.release() complete");
                    // exit
                    return;
                }
            }
        }
        Log.d(TAG, "Begin Audio transmission to encoder. encoder : " + encoderCore.encoder);

        while (recording) {
            if (paused) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // Encoder output is drained before each input buffer is filled, freeing input
                // buffers for the next dequeue.
                encoderCore.drainEncoder(false);
                sendAudioToEncoder(false);
            }
        }

        Log.d(TAG, "Exiting audio encode loop. Draining Audio Encoder");
        // End of stream needs a free input buffer; while none was dequeued, output is drained and
        // the send retried.
        sendAudioToEncoder(true);
        while (inputBufferIndex < 0) {
            encoderCore.drainEncoder(false);
            sendAudioToEncoder(true);
        }

        // Stop the microphone and drain the encoder
        recorder.stop();
        // The final drain runs after the EOS flag was queued; clearing threadRunning afterwards
        // lets configure start a new thread.
        encoderCore.drainEncoder(true);
        recorder.release();
        encoderCore.release();
        threadRunning = false;
    }
}
