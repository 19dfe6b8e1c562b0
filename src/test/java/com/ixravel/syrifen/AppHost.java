package com.ixravel.syrifen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.db.AppData;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubserver.State;
import stubserver.StubServer;

/** The host's part under Robolectric: the backend stand-in, starting activities as the system would, idling, reading the screen. */
public final class AppHost {
    private static StubServer server;

    private AppHost() {
    }

    /**
     * Starts the backend stand-in in-process unless syrifen.server points at a running one given from outside.
     * Each Robolectric sandbox (another @Config or @GraphicsMode) has its own copy of this class, so one that
     * finds only another sandbox's server (syrifen.server.inprocess) starts its own, whose state it can read.
     */
    public static synchronized StubServer server() throws Exception {
        if (server == null && (System.getProperty("syrifen.server") == null || Boolean.getBoolean("syrifen.server.inprocess"))) {
            server = StubServer.start(0);
            System.setProperty("syrifen.server", "http://127.0.0.1:" + server.port());
            System.setProperty("syrifen.server.inprocess", "true");
        }
        return server;
    }

    /** Logs the user in as a login answer would: a server session for the user, and the ids the app keeps after it. */
    public static State.User login(String uid) throws Exception {
        State state = server().state();
        synchronized (state) {
            State.Session s = state.newSession("test-device");
            s.uid = uid;
            LiveRoomState.userId = uid;
            LiveRoomState.streamName = s.id;
            AppData.uid = uid;
            AppData.sessionID = s.id;
            return state.users.get(uid);
        }
    }

    /** Starts the manifest's launcher activity, on a device that has an id (the app registers it). */
    public static Activity launch() throws Exception {
        server();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("robolectric-device");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Idles the main looper for the given time, its clock going along in steps with the real one (at least as much
     * real time passes, on a loaded machine more), so that answers of the server and delayed steps reach the screen.
     */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the activity starts another one (then started, and returned) or the time runs out (then null). */
    public static Activity follow(Activity from, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return start(next);
            }
            idle(20);
        }
        return null;
    }

    /** The texts of the visible text views of the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
