/*
 * Runs speech dictation sessions with the iFlytek SpeechRecognizer and turns its JSON results into
 * text. toggleListening either starts a session, clearing earlier results and creating and
 * configuring a fresh recognizer, or stops the running one. Each result passed to
 * getRecognizedText is merged with the earlier pieces of the same session. muteVolume saves and
 * zeroes the music stream volume, stopRecognition puts it back, and setVolumeIcon maps a reported
 * volume level to a wave image.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.ixravel.syrifen.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceRecognizer {
	/**
	 * True from a toggleListening start until stopRecognition or setListening(false); it decides
	 * whether the next toggle starts or stops.
	 */
	private boolean listening = false;
	private SpeechRecognizer recognizer;
	private String engineType = "cloud";
	private Context context;
	/**
	 * Partial results are keyed by "sn". Insertion order keeps the joined text in arrival order,
	 * and a repeated sn replaces its text in place. The map is cleared when a session starts.
	 */
	private HashMap<String, String> results = new LinkedHashMap<String, String>();
	private Toast toast;
	private AudioManager audioManager;
	/**
	 * Holds the volume captured by muteVolume; it is 0 until muteVolume runs, so restoreVolume
	 * before that silences the music stream.
	 */
	private int savedVolume;

	public VoiceRecognizer(Context context) {
		this.context = context;
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Joins the first candidate word of every "ws" entry; for example
	 * {"ws":[{"cw":[{"w":"你好"}]},{"cw":[{"w":"。"}]}]} gives "你好。". Malformed input is logged, and
	 * the text joined before the error is returned, which may be "".
	 */
	private String parseResultJson(String resultJson) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(resultJson);
			JSONObject joResult = new JSONObject(tokener);
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				JSONObject candidate = items.getJSONObject(0);
				ret.append(candidate.getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}

	public String getRecognizedText(RecognizerResult recognizerResult) {
		String result = parseResultJson(recognizerResult.getResultString());
		String sn = null;
		try {
			JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
			// optString gives "" when sn is absent, and if the JSON fails to parse, sn stays null;
			// either value is still used as a map key.
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		results.put(sn, result);
		StringBuffer resultBuffer = new StringBuffer();
		// Pieces with sn "1" = "你好" and then sn "2" = "世界" return "你好世界"; a later sn "1" = "您好"
		// then yields "您好世界".
		for (String key : results.keySet()) {
			resultBuffer.append(results.get(key));
		}
		return resultBuffer.toString();
	}

	public void initSdk() {
		// 设置你申请的应用appid
		SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
	}

	/**
	 * Levels 1 to 30 fall into six bands of five, so 12 shows waves_3; 0 shows waves_0, and any
	 * other value leaves the icon unchanged.
	 */
	public void setVolumeIcon(ImageView volumeIcon, int volume) {
		switch (volume) {
		case 0:
			volumeIcon.setImageResource(R.drawable.ic_talk_volume_waves_0);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			volumeIcon.setImageResource(R.drawable.ic_talk_volume_waves_1);
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			volumeIcon.setImageResource(R.drawable.ic_talk_volume_waves_2);
			break;
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			volumeIcon.setImageResource(R.drawable.ic_talk_volume_waves_3);
			break;
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
			volumeIcon.setImageResource(R.drawable.ic_talk_volume_waves_4);
			break;
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
			volumeIcon.setImageResource(R.drawable.ic_talk_volume_waves_5);
			break;
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
			volumeIcon.setImageResource(R.drawable.ic_talk_volume_waves_6);
			break;
		}
	}

	/**
	 * Each start builds a new recognizer. The flag is not reset when a session ends on its own, so
	 * callers must then call setListening(false) or stopRecognition, or the next toggle will stop
	 * instead of start.
	 */
	public void toggleListening(RecognizerListener listener) {
		if (listening == false) {
			listening = true;
			results.clear();
			recognizer = SpeechRecognizer.createRecognizer(context, null);
			configureRecognizer();
			recognizer.startListening(listener);
		} else stopRecognition();
	}

	public void setListening(boolean listenering) {
		this.listening = listenering;
	}

	/**
	 * Does nothing before the first session, because recognizer is still null.
	 */
	public void stopRecognition() {
		if (recognizer != null) {
			recognizer.stopListening();
			restoreVolume();
			setListening(false);
		}
	}

	/**
	 * Needs an existing recognizer; toggleListening calls this between creating and starting it,
	 * so these settings apply to that session.
	 */
	public void configureRecognizer() {
		// 清空参数
		recognizer.setParameter("params", null);
		// 设置听写引擎
		recognizer.setParameter("engine_type", engineType);
		// 设置返回结果格式
		recognizer.setParameter("result_type", "json");

		recognizer.setParameter("language", "zh_cn");
		recognizer.setParameter("accent", "mandarin");
		recognizer.setParameter("speech_timeout", "20000");
		// 设置语音前端点
		recognizer.setParameter("vad_bos", "5000");
		// 设置语音后端点
		recognizer.setParameter("vad_eos", "5000");
		// 设置听写结果是否添加标点符号
		recognizer.setParameter("asr_ptt", "1");
		// 设置音频保存路径
		recognizer.setParameter("audio_format", "wav");
		recognizer.setParameter("asr_audio_path",
				Environment.getExternalStorageDirectory() + "/msc/iat.wav");

		recognizer.setParameter("asr_dwa", "0");

		// 6: voice recognition audio source
		recognizer.setParameter("audio_source", "6");
	}

	public void restoreVolume() {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
	}

	public void muteVolume() {
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
	}

}
