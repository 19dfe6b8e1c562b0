/*
 * Wraps the speech SDK's recognizer for dictation. initVoice registers the app, and then
 * startVoice acts as a toggle: one call creates a fresh recognizer configured by setParam, and the
 * next call stops it. The caller's listener passes each result to printResult, which returns all
 * the text gathered so far in mIatResults. setAudioManagerSilence and setAudioManagerNormal mute
 * the music stream and restore its saved level.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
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

public class FlytekVoiceTools {
	private Toast mToast;
	private SpeechRecognizer mIat;
	private Context context;
	private AudioManager audioManager;
	/**
	 * True from a startVoice that began listening until stopVoice ends it; startVoice reads it to
	 * decide whether to start or stop.
	 */
	private boolean isVoice = false;

	public FlytekVoiceTools(Context context) {
		this.context = context;
		mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	public void initVoice() {
		// 设置你申请的应用appid
		SpeechUtility.createUtility(context, "appid=" + "YOUR_APP_ID");

	}

	public void startVoice(RecognizerListener recognizerListener) {
		// A call made while already listening only stops, so calling startVoice twice starts
		// dictation and then stops it.
		if (!isVoice) {
			isVoice = true;
		} else {
			stopVoice();
			return;

		}
		// Clearing first keeps text from an earlier session out of the next printResult output.
		mIatResults.clear();
		mIat = SpeechRecognizer.createRecognizer(context, null); // 创建识别对象
		// setParam dereferences mIat, so it must run after createRecognizer and before
		// startListening.
		setParam(); // 听写的参数设置
		mIat.startListening(recognizerListener); // 接收识别结果回调

	}

	public void stopVoice() {
		// Does nothing if no recognizer was ever created; otherwise it also restores the saved
		// music volume and clears isVoice.
		if (mIat != null) {
			mIat.stopListening(); // 停止录音
			setAudioManagerNormal();
			setVoice(false);
		}
	}

	public void setParam() {
		// 清空参数
		mIat.setParameter("params", null);
		// 设置识别引擎
		mIat.setParameter("engine_type", mEngineType);
		// 设置返回结果格式,格式为json
		mIat.setParameter("result_type", "json");
		// 设置语言为中文普通话
		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "mandarin");
		// 设置录音总超时时间
		mIat.setParameter("speech_timeout", "20000");
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", "5000");
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter("vad_eos", "5000");
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", "1");
		// 设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mIat.setParameter("audio_format", "wav");
		mIat.setParameter("asr_audio_path", Environment
				.getExternalStorageDirectory() + "/msc/iat.wav");
		mIat.setParameter("asr_dwa", "0");
		mIat.setParameter("audio_source", ""
				+ MediaRecorder.AudioSource.VOICE_RECOGNITION);
	}

	// 引擎类型
	private String mEngineType = "cloud";
	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	/**
	 * 弹出提示
	 */
	public void showTip(final String str) {
		// Reuses the one Toast made in the constructor, so a new tip replaces the text of a tip
		// that is still showing.
		mToast.setText(str);
		mToast.show();
	}

	/**
	 * 显示音量大小
	 * 
	 * @param imageView
	 * @param volume
	 */
	public void displayVoiceFrequency(ImageView imageView, int volume) {
		// 0 shows the idle microphone, and each band of five levels after it picks the next image;
		// for example, 12 falls in 11–15 and shows shibiezhong3. Values below 0 or above 30 leave
		// the image as it is.
		switch (volume) {
		case 0:
			imageView
					.setImageResource(R.drawable.zhibojian_yuyinshibie_huatong_p);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			imageView
					.setImageResource(R.drawable.zhibojian_yuyinshibie_shibiezhong1);
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			imageView
					.setImageResource(R.drawable.zhibojian_yuyinshibie_shibiezhong2);
			break;
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			imageView
					.setImageResource(R.drawable.zhibojian_yuyinshibie_shibiezhong3);
			break;
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
			imageView
					.setImageResource(R.drawable.zhibojian_yuyinshibie_shibiezhong4);
			break;
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
			imageView
					.setImageResource(R.drawable.zhibojian_yuyinshibie_shibiezhong5);
			break;
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
			imageView
					.setImageResource(R.drawable.zhibojian_yuyinshibie_shibiezhong6);
			break;
		default:
			break;
		}
	}

	/**
	 * 解析听写结果json中的文字
	 */
	private String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);

			// Expects {"ws":[{"cw":[{"w":...}]},...]}; two ws entries whose w values are "你" and
			// "好" give "你好".
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// 转写结果词，默认使用第一个结果
				JSONArray items = words.getJSONObject(i)
						.getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (Exception e) {
			// A parse error is only printed, and the words appended before it are still returned,
			// so bad input gives partial or empty text.
			e.printStackTrace();
		}
		return ret.toString();
	}

	/**
	 * 解析语音识别结果
	 * 
	 * @param results
	 * @return 目前为止拼接好的全部听写文字
	 */
	public String printResult(RecognizerResult results) {
		String text = parseIatResult(results.getResultString());

		// If the JSON cannot be parsed, sn stays null and the text is stored under the null key,
		// which LinkedHashMap accepts.
		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Keyed by sn in arrival order. A repeated sn replaces its text in place, and a missing sn
		// gives "". Entries last until the next startVoice, so sn 1 "你好" then sn 2 "世界" returns "你好世界".
		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		// Joins every segment of this session in the order its sn first arrived.
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		return resultBuffer.toString();
	}

	public boolean isVoice() {
		return isVoice;
	}

	public void setVoice(boolean isVoice) {
		this.isVoice = isVoice;
	}

	private int currentVolume;

	public void setAudioManagerNormal() {
		// Restores the level saved by setAudioManagerSilence; before any such call currentVolume
		// is 0, so this sets the music stream to 0.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);

	}

	public void setAudioManagerSilence() {
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

	}

}
