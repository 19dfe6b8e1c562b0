// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera, encoder
// and RTMP parts are not in the sources and not served here): the voice reverb: a feedback echo of 50 ms
// whose strength grows with the level (0 = off).
package com.ralviria.recordlib.service.util.audio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ReverbUtils {

    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Reverb> REVERBS = new ConcurrentHashMap<>();

    private static class Reverb {
        final short[] delay;
        int pos;
        float feedback;

        Reverb(int sampleRate) {
            delay = new short[Math.max(1, sampleRate / 20)];
        }
    }

    public static long create(int sampleRate) {
        long handle = NEXT.getAndIncrement();
        REVERBS.put(handle, new Reverb(sampleRate));
        return handle;
    }

    public static void setLevel(long handle, int level) {
        Reverb r = REVERBS.get(handle);
        if (r != null) {
            r.feedback = level <= 0 ? 0f : level / (level + 2f) * 0.7f;
        }
    }

    public static short[] process(long handle, short[] in, int count) {
        Reverb r = REVERBS.get(handle);
        if (r == null || r.feedback == 0f) {
            return in;
        }
        short[] out = new short[count];
        for (int i = 0; i < count; i++) {
            float v = in[i] + r.delay[r.pos] * r.feedback;
            short s = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
            out[i] = s;
            r.delay[r.pos] = s;
            r.pos = (r.pos + 1) % r.delay.length;
        }
        return out;
    }

    public static void delete(long handle) {
        REVERBS.remove(handle);
    }
}
