// Stand-in for the igexin (getui) push SDK (not served here): no push server is reached. initialize gives
// the app a client id and tells its receiver as the SDK's broadcast would; deliver hands a push to the
// receiver the same way.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private boolean running;
    private int silentBeginHour = -1;
    private int silentHours;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the service; the client id is made once and kept for the process. */
    public synchronized void initialize(Context context) {
        running = true;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        Bundle extras = new Bundle();
        extras.putInt("action", PushConsts.GET_CLIENTID);
        extras.putString("clientid", clientId);
        broadcast(context, extras);
    }

    public synchronized void stopService(Context context) {
        running = false;
    }

    /** The client id, or null before initialize. */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /** Keeps the quiet hours; pushes handed to deliver inside them are held back. */
    public synchronized boolean setSilentTime(Context context, int beginHour, int hours) {
        if (beginHour < 0 || beginHour > 23 || hours < 0 || hours > 23) {
            return false;
        }
        silentBeginHour = beginHour;
        silentHours = hours;
        return true;
    }

    /** Takes the feedback of a received message; true while the service runs and the ids are given. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return running && taskId != null && messageId != null;
    }

    /**
     * Hands a pushed message to the app as the SDK's broadcast would. Returns false (nothing sent) when the
     * service is stopped or the current hour lies in the quiet hours.
     */
    public synchronized boolean deliver(Context context, byte[] payload, String taskId, String messageId) {
        if (!running || isSilent(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))) {
            return false;
        }
        Bundle extras = new Bundle();
        extras.putInt("action", PushConsts.GET_MSG_DATA);
        extras.putByteArray("payload", payload);
        extras.putString("taskid", taskId);
        extras.putString("messageid", messageId);
        broadcast(context, extras);
        return true;
    }

    private boolean isSilent(int hourOfDay) {
        if (silentBeginHour < 0 || silentHours == 0) {
            return false;
        }
        int sinceBegin = (hourOfDay - silentBeginHour + 24) % 24;
        return sinceBegin < silentHours;
    }

    private static void broadcast(Context context, Bundle extras) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(PushConsts.ACTION_PUSH);
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
