/*
 * Tests that hand push payloads to PushManager.deliver as the SDK would and follow what the app
 * does with them. startApp walks the launch chain until no new activity starts, and push sends the
 * JSON as UTF-8 bytes and idles 200 ms. One test reads the posted notifications from the shadowed
 * NotificationManager and launches the first one's intent into the anchor's room. The other fakes
 * a running task with MainActivity on top, so the sign push opens DialogActivity, and then signs
 * in through it, checked both by toast and by the server's user record.
 */
package com.ixravel.syrifen.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import com.igexin.sdk.PushManager;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.DialogActivity;
import com.ixravel.syrifen.activities.MainActivity;
import com.ixravel.syrifen.activities.PhoneAudienceRoomActivity;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;

/** Pushes delivered as the SDK does (a broadcast to the manifest's receiver). */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /** Starts the app up to its main screen (the push service is started there). */
    private static Activity startApp() throws Exception {
        // Unlike the room tests, this loop does not stop at MainActivity: it waits up to 5 s for
        // the first follow and 3 s for each later one, and ends only when nothing new starts.
        Activity top = AppHost.launch();
        for (Activity next = AppHost.follow(top, 5000); next != null; next = AppHost.follow(top, 3000)) {
            top = next;
        }
        return top;
    }

    private static void push(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The task and message ids are fixed strings; the assert fails the test if deliver does
        // not accept the payload.
        assertTrue(PushManager.getInstance().deliver(app, json.getBytes(StandardCharsets.UTF_8), "task1", "msg1"));
        AppHost.idle(200);
    }

    @Test
    public void startPublishPushShowsANotificationThatOpensTheAnchorsRoom() throws Exception {
        startApp();
        push("{\"action\":\"startPublish\",\"content\":\"月光小鹿开播了\",\"uid\":\"10001\",\"time\":\"\"}");
        // A second anchor's push, so the test can show that each notification keeps its own uid
        // rather than the latest one.
        push("{\"action\":\"startPublish\",\"content\":\"七七开播了\",\"uid\":\"10007\",\"time\":\"\"}");

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly two notifications: the second push must add one, not replace the first.
        assertEquals(2, shown.size());
        assertEquals("月光小鹿开播了", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // the later push leaves the earlier notification's room as it was
        assertEquals("10007", shadowOf(shown.get(1).contentIntent).getSavedIntent().getStringExtra("uid"));

        // The intent saved in the first notification's PendingIntent, started as a tap on the
        // notification would.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Activity main = AppHost.start(open);
        Intent toRoom = null;
        // Polls up to 100 times with 50 ms idles, about 5 s, for the opened screen to start the
        // room activity.
        for (int i = 0; i < 100 && toRoom == null; i++) {
            AppHost.idle(50);
            toRoom = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("the room opened", toRoom);
        assertEquals(PhoneAudienceRoomActivity.class.getName(), toRoom.getComponent().getClassName());
        assertEquals("10001", toRoom.getStringExtra("uid"));
        // The room is built from that started intent and run for a second, then destroyed, so no
        // room activity is left running after the test.
        ActivityController<PhoneAudienceRoomActivity> room = Robolectric.buildActivity(PhoneAudienceRoomActivity.class, toRoom).setup();
        AppHost.idle(1000);
        room.pause().stop().destroy();
        AppHost.idle(200);
    }

    @Test
    public void signPushInFrontOpensTheReminderWhoseDetailSignsIn() throws Exception {
        startApp();
        State.User user = AppHost.login("10006");
        // A task list whose top is MainActivity, so code that asks ActivityManager for the running
        // tasks sees the app in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));

        push("{\"action\":\"sign\",\"content\":\"今天还没有签到\"}");
        // Read straight after push()'s idle; the reminder is started as an activity rather than
        // posted as a notification.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the reminder opened", next);
        assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
        Activity reminder = AppHost.start(next);
        assertEquals("今天还没有签到", ((TextView) reminder.findViewById(R.id.content_text)).getText().toString());

        // The reminder's detail button opens a dialog, and that dialog's sign button signs the
        // user in with the server.
        reminder.findViewById(R.id.dialog_detail_button).performClick();
        AppHost.idle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_button).performClick();
        AppHost.idle(800);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // lastSignDay is written by the server's threads, so it is read under the state's lock.
        synchronized (AppHost.server().state()) {
            assertNotNull(user.lastSignDay);
        }
    }
}
