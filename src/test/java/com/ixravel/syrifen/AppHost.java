package com.ixravel.syrifen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** The host's part under Robolectric: the backend stand-in, starting activities as the system would, idling, reading the screen. */
public final class AppHost {
    private static StubServer server;

    private AppHost() {
    }

    /** Starts the backend stand-in in-process unless syrifen.server points at a running one. */
    public static synchronized StubServer server() throws Exception {
        if (server == null && System.getProperty("syrifen.server") == null) {
            server = StubServer.start(0);
            System.setProperty("syrifen.server", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    /** Starts the manifest's launcher activity. */
    public static Activity launch() throws Exception {
        server();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper for the given time, its clock going with the real one, so that answers of the server and delayed steps reach the screen. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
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
