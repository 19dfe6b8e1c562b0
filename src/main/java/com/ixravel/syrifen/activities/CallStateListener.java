/*
 * Pauses the shared VideoViewManager player while a phone call rings or is in progress, and
 * resumes it when the line goes idle.
 */
package com.ixravel.syrifen.activities;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ixravel.syrifen.tools.VideoViewManager;

class CallStateListener extends PhoneStateListener {

    final PhoneAudienceRoomActivity activity;

    CallStateListener(PhoneAudienceRoomActivity phoneAudienceRoomActivity) {
        this.activity = phoneAudienceRoomActivity;
    }


    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            // Idle resumes the player whenever it is not running, whatever paused it, so a stream
            // that stopped for another reason also restarts here.
            case TelephonyManager.CALL_STATE_IDLE:
                if (!VideoViewManager.getInstance().isPlaying()) {
                    VideoViewManager.getInstance().play();
                }

                break;
            // Both ringing and an off-hook call pause the player; the isPlaying check keeps an
            // already paused player from being paused a second time.
            case TelephonyManager.CALL_STATE_RINGING:
                if (VideoViewManager.getInstance().isPlaying()) {
                    VideoViewManager.getInstance().pausePlayback();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (VideoViewManager.getInstance().isPlaying()) {
                    VideoViewManager.getInstance().pausePlayback();
                }
                break;
            default:
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }

}
