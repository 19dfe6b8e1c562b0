package com.ixravel.syrifen.account;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.db.AppData;
import com.syrifen.view.CaptchaDialog;
import com.syrifen.view.LoadingDialog;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;
import stubserver.StubServer;

/** What the account tests share: a session as the app's start opens one, typing, clicking, waiting. */
final class Flow {
    private Flow() {
    }

    static StubServer server() {
        StubServer server;
        try {
            server = AppHost.server();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (server == null) {
            throw new IllegalStateException("the account tests need the in-process stand-in");
        }
        return server;
    }

    /** A guest session on the server, its id kept where the app keeps it. */
    static State.Session guest() throws Exception {
        State state = server().state();
        State.Session s;
        synchronized (state) {
            s = state.newSession("test-device");
        }
        LiveRoomState.streamName = s.id;
        AppData.sessionID = s.id;
        LiveRoomState.userId = null;
        LiveRoomState.extraInfo = null;
        return s;
    }

    /** A session logged in as the user, as after a login. */
    static State.Session loggedIn(String uid) throws Exception {
        State.Session s = guest();
        synchronized (server().state()) {
            s.uid = uid;
        }
        LiveRoomState.userId = uid;
        AppData.uid = uid;
        return s;
    }

    static State.User user(String uid) throws Exception {
        State state = server().state();
        synchronized (state) {
            return state.users.get(uid);
        }
    }

    static String sessionUid(State.Session s) throws Exception {
        synchronized (server().state()) {
            return s.uid;
        }
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Idles until the condition holds or the time runs out; says which. */
    static boolean waitFor(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            AppHost.idle(40);
        }
        return true;
    }

    /** A server on this machine that gives every request the same answer. */
    static HttpServer answering(int status, String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        return server;
    }

    static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The text comes as a toast, and the loading dialog, the last one shown, has closed again. */
    static boolean failedWith(Activity a, int text) throws Exception {
        String said = a.getString(text);
        if (!waitFor(() -> said.equals(toast()), 5000)) {
            return false;
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof LoadingDialog && !latest.isShowing();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Solves the captcha dialog now shown with the value the server drew for it. */
    static void solveCaptcha() throws Exception {
        Dialog latest = ShadowDialog.getLatestDialog();
        if (!(latest instanceof CaptchaDialog)) {
            throw new AssertionError("no captcha dialog shown: " + latest);
        }
        CaptchaDialog dialog = (CaptchaDialog) latest;
        if (!waitFor(() -> dialog.getCaptchaId() != null, 5000)) {
            throw new AssertionError("the captcha never came");
        }
        ((EditText) dialog.findViewById(com.ixravel.syrifen.R.id.captcha_dialog_captcha_input))
                .setText(server().lastCaptcha(dialog.getCaptchaId()));
        dialog.findViewById(com.ixravel.syrifen.R.id.captcha_dialog_submit).performClick();
    }
}
