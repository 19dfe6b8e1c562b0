// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera,
// encoder and RTMP parts are not in the sources and not served here): the AAC audio encoder. It runs the
// platform's AAC encoder and drops what it encodes, since there is no RTMP sender to hand it to.
package com.ralviria.recordlib.service.hardware;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;

public class AudioEncoderCore {

    private static final String MIME = MediaFormat.MIMETYPE_AUDIO_AAC;

    final int sampleRate;
    final int channelConfig;
    final MediaCodec encoder;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public AudioEncoderCore(int channels, int bitrate, int sampleRate, StreamerListener listener) throws IOException {
        this.sampleRate = sampleRate;
        this.channelConfig = channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        MediaFormat format = MediaFormat.createAudioFormat(MIME, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        encoder = MediaCodec.createEncoderByType(MIME);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
    }

    public MediaCodec getMediaCodec() {
        return encoder;
    }

    /** Takes what the encoder has ready; at the end of the stream, waits (up to 1 s) for the end mark. */
    public void drainEncoder(boolean endOfStream) {
        int waits = 0;
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, endOfStream ? 10000 : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream || ++waits >= 100) {
                    return;
                }
            } else if (index >= 0) {
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    public void release() {
        try {
            encoder.stop();
        } catch (IllegalStateException ignored) {
        }
        encoder.release();
    }
}
