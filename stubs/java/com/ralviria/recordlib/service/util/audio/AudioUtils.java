// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera,
// encoder and RTMP parts are not in the sources and not served here): PCM sample helpers.
package com.ralviria.recordlib.service.util.audio;

import java.nio.ByteBuffer;

public class AudioUtils {

    /** Reads count 16-bit samples from the start of buf, in the buffer's byte order. */
    public static short[] byteToShortArray(ByteBuffer buf, int count) {
        short[] out = new short[count];
        for (int i = 0; i < count; i++) {
            out[i] = buf.getShort(i * 2);
        }
        return out;
    }

    /** voice * voiceGain + music * musicGain for the first count samples, clamped to 16 bits. */
    public static short[] mixVoice(short[] music, short[] voice, float voiceGain, float musicGain, int count) {
        short[] out = new short[count];
        for (int i = 0; i < count; i++) {
            float v = (i < voice.length ? voice[i] : 0) * voiceGain + (i < music.length ? music[i] : 0) * musicGain;
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
        }
        return out;
    }
}
