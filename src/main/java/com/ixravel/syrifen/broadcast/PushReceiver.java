/*
 * Receives push SDK broadcasts and turns pass-through payloads into actions the user sees. For a
 * data message it acknowledges receipt, parses the payload as JSON into a PushMsg and records it
 * in the static messageLog. It then either posts a notification for live-start and fan-call
 * actions or opens a dialog for sign actions. Notification ids come from SharedPreferences and are
 * bumped after each posted notification, so successive alerts stack instead of replacing one
 * another.
 */
package com.ixravel.syrifen.broadcast;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.igexin.sdk.PushConsts;
import com.igexin.sdk.PushManager;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.DialogActivity;
import com.ixravel.syrifen.activities.MainActivity;
import com.ixravel.syrifen.activities.WelcomeActivity;
import com.ixravel.syrifen.entity.PushMsg;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.TimeFormatter;

public class PushReceiver extends BroadcastReceiver {

    private Gson gson = new Gson();
    /**
     * Loaded from preferences at the start of each onReceive and used as both the PendingIntent
     * request code and the notification id.
     */
    int notificationId ;
    /**
     * Shared across the process; each parsed message replaces its contents rather than appending,
     * so it holds only the latest payload plus a newline.
     */
    public static StringBuilder messageLog = new StringBuilder();

    private void showNotification(Intent intent, Context mContext, PushMsg mPushMsg)
    {
        // A missing intent or context posts nothing, but the caller still advances the stored id
        // afterwards.
        if (intent == null || mContext == null)
            return;

        // This object only carries the icon, ticker text and timestamp into the builder chain
        // below, which replaces it. Using notificationId as the PendingIntent request code gives
        // each notification its own intent; FLAG_UPDATE_CURRENT only refreshes extras when an id
        // repeats.
        Notification notification = new Notification(R.drawable.ic_launcher, mPushMsg.content, System.currentTimeMillis());
        // 切换Activity，显示通知内容
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification = new Notification.Builder(mContext).setSmallIcon(notification.icon).setTicker(notification.tickerText).setWhen(notification.when).setContentTitle("91女神").setContentText(mPushMsg.content).setContentIntent(contentIntent).build();
        // Assigning defaults and flags after build overwrites whatever the builder set: the alert
        // plays only the default sound, and auto-cancel makes a tap dismiss it.
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id already on screen replaces that notification, which is why the caller
        // increments the stored id.
        mManager.notify(notificationId, notification);

    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // The preferences file is keyed by the app name string resource.
        SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor shareeditor = sp.edit();
        // Starts at 91 on first run; after three notifications the next one uses 94.
        notificationId = sp.getInt("notification_id", 91);
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        Log.e("test",""+bundle.getInt("action"));
        // The SDK puts its event kind in the action extra; only data messages do real work here.
        switch (bundle.getInt("action")) {
            case PushConsts.GET_MSG_DATA:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                String taskId = bundle.getString("taskid");
                String messageId = bundle.getString("messageid");
                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
                if (payload != null) {
                    // Decoded with the platform default charset.
                    String data = new String(payload);
                    PushMsg mPushMsg;
                    try {
                        // Malformed JSON, a null result or a missing action ends handling with no
                        // log or UI.
                        mPushMsg = gson.fromJson(data, PushMsg.class);
                    } catch (JsonParseException e) {
                        break;
                    }
                    if (mPushMsg == null || mPushMsg.action == null)
                        break;
                    String action = mPushMsg.action;
                    messageLog = new StringBuilder(data);
                    messageLog.append("\n");
                    if(action.equals("startPublish") || action.equals("conveneFans")) {
                        // Messages with no time are always shown. Timed ones are shown only while
                        // at most 30 seconds old, so one reported as 31 seconds old is dropped.
                        if( TextUtils.isEmpty(mPushMsg.time) || TimeFormatter.secondsSince(mPushMsg.time)<=30 ) {//通知时间超过30秒的，不再通知

                            Intent intentPlay;
                            // While the app process is alive, MainActivity receives the uid and a
                            // start-play flag. Otherwise the launch goes through WelcomeActivity
                            // carrying the whole PushMsg.
                            if (LiveHelper.isProcessRunning(context, "com.ixravel.syrifen")) {
                                intentPlay = new Intent(context, MainActivity.class);
                                intentPlay.putExtra("uid", mPushMsg.uid);
                                intentPlay.putExtra("NotfiyStartPlay", true);
                            } else {
                                intentPlay = new Intent(context, WelcomeActivity.class);
                                intentPlay.putExtra("msg", mPushMsg);
                            }
                            showNotification(intentPlay, context, mPushMsg);
                            // Advanced only when a notification was attempted, so dropped or
                            // non-live messages do not consume ids.
                            shareeditor.putInt("notification_id", notificationId + 1);
                            shareeditor.commit();
                        }
                    }
                    if(action.equals("sign")) {
                        // Applies only in the foreground: the top activity of the most recent task
                        // is checked, and no dialog appears when its class name contains
                        // AttendanceActivity.
                        if(LiveHelper.isAppInForeground(context)) {
                            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                            if( !cn.getClassName().contains("AttendanceActivity") ){
                                Intent dialogIntent = new Intent(context, DialogActivity.class);
                                dialogIntent.putExtra("content", mPushMsg.content);
                                // Required because the activity is started from a receiver context
                                // rather than an activity.
                                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(dialogIntent);
                            }
                        }
                    }
                }
                break;
            case PushConsts.GET_CLIENTID:
                // 获取ClientID(CID)
                bundle.getString("clientid");
                break;
            case PushConsts.THIRDPART_FEEDBACK:
                Log.d("GetuiSdkDemo", "timestamp = ds");
                break;
            default:
                break;
        }
    }
}
