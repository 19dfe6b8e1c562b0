/*
 * Receives iFlytek speech recognition callbacks for ChatInputDialog. It mutes the volume while the
 * user speaks and restores it when speech ends or fails. On the last result it puts the recognized
 * text into the message input. The more icon shows the live input volume while listening and goes
 * back to the send selector on the last result or an error.
 */
package com.syrifen.view;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.ixravel.syrifen.R;

class VoiceRecognizerListener implements RecognizerListener {
    final ChatInputDialog panel;

    VoiceRecognizerListener(ChatInputDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onBeginOfSpeech() {
        panel.speechHelper.muteVolume();
    }

    @Override
    public void onEndOfSpeech() {
        panel.speechHelper.setListening(false);
        panel.speechHelper.restoreVolume();
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        Log.d("voicelog", result.getResultString());
        String language = panel.speechHelper.getRecognizedText(result);
        // Results before the last are converted but dropped. If a send is pending, the input is
        // cleared instead of appended to, and the flag is reset.
        if (isLast) {
            if (panel.sendPending) {
                panel.messageInput.setText("");
                panel.sendPending = false;
            } else {
                panel.messageInput.append(language);
            }
            // Moves the cursor to the end of the text.
            panel.messageInput.setSelection(panel.messageInput.getText().toString().length());
            panel.moreIcon.setImageResource(R.drawable.chat_send_selector);
        }
    }

    @Override
    public void onError(SpeechError error) {
        // An error resets the listening flag and volume just as onEndOfSpeech does, and also
        // restores the send icon.
        panel.speechHelper.setListening(false);
        panel.speechHelper.restoreVolume();
        panel.moreIcon.setImageResource(R.drawable.chat_send_selector);
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        panel.speechHelper.setVolumeIcon(panel.moreIcon,volume);
        Log.d("voiceData","返回音频数据："+data.length);
    }
}
