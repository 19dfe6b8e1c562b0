// Stand-in for the iflytek speech SDK (not served here): no audio is recorded or processed. A session answers
// with the text of the setting "iflytek.recognizer.text" (a system property) as one final result, or with an
// error when the setting is not set.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {
    /** The setting that holds the text every session recognizes. */
    public static final String TEXT_PROPERTY = "iflytek.recognizer.text";
    /** Error code of a session with no text to recognize. */
    public static final int ERROR_NO_MATCH = 10118;

    /** Called back when the recognizer is ready. */
    public interface InitListener {
        void onInit(int code);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            initListener.onInit(0);
        }
        return recognizer;
    }

    /** Parameters tune the audio and the engine; with no audio processed, none changes the answer. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Starts a session; its callbacks come on the main thread. */
    public int startListening(final RecognizerListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String text = System.getProperty(TEXT_PROPERTY);
                if (text == null || text.isEmpty()) {
                    listener.onError(new SpeechError(ERROR_NO_MATCH, "no speech recognized"));
                    return;
                }
                listener.onBeginOfSpeech();
                listener.onEndOfSpeech();
                listener.onResult(new RecognizerResult(resultJson(text)), true);
            }
        });
        return 0;
    }

    /** Stops recording; the session still answers. */
    public void stopListening() {
    }

    /** The result as the app parses it: words in "ws", each with its candidates in "cw". */
    private static String resultJson(String text) {
        try {
            JSONObject candidate = new JSONObject().put("w", text).put("sc", 0);
            JSONObject word = new JSONObject().put("cw", new JSONArray().put(candidate));
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", new JSONArray().put(word)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
