/*
 * Covers the anchor entry on the main square. mainAs() walks the app from launch to MainActivity,
 * then points the app's server session and LiveRoomState at a chosen uid. For a signed anchor, the
 * entry opens PhoneAnchorRoomActivity, which the test builds from the recorded intent. The test
 * starts the live through a confirm dialog and a countdown, has a second device enter through
 * viewerEnters() over HTTP and the chat socket, then ends the live from the back-key dialog. For a
 * user who is not signed, the entry shows only a toast.
 */
package com.ixravel.syrifen.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.MainActivity;
import com.ixravel.syrifen.activities.PhoneAnchorRoomActivity;
import com.ixravel.syrifen.chat.AccountManager;
import com.ixravel.syrifen.config.LiveRoomState;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;

/** A signed anchor goes live from the square's anchor entry; a user who is not signed is refused. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {

    /**
     * Registers one back-facing camera at id 0 before each test, so that camera lookups in the
     * anchor room have a device to find.
     */
    @Before
    public void camera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** The app started from its launcher up to the square, then the user logged in on the app's session. */
    static MainActivity mainAs(String uid) throws Exception {
        Activity top = AppHost.launch();
        // Follows the activity each step starts, waiting up to 5 s per step, until MainActivity is
        // on top or nothing more starts.
        for (Activity next = AppHost.follow(top, 5000); next != null && !(top instanceof MainActivity);
                next = AppHost.follow(top, 5000)) {
            top = next;
        }
        assertTrue("the square is shown", top instanceof MainActivity);
        State state = AppHost.server().state();
        // The app's session id is LiveRoomState.streamName, which is also sent as PHPSESSID below.
        // Binding that server session to uid makes the app's later requests count as that user's.
        state.sessions.get(LiveRoomState.streamName).uid = uid;
        LiveRoomState.userId = uid;
        // Reports the login to the account manager, and idles 1.5 s so that the work it starts can
        // finish.
        AccountManager.getInstance().onLogin();
        AppHost.idle(1500);
        return (MainActivity) top;
    }

    /** A viewer on another device: a session of its own, the chat ticket, the chat connection, entering the room. */
    static void viewerEnters(String uid, String roomId) throws Exception {
        // A separate server session for the viewer, so its requests do not share the app's own
        // session.
        State.Session s = AppHost.server().state().newSession("viewer-device");
        s.uid = uid;
        String base = System.getProperty("syrifen.server") + "/rooms/" + roomId;
        // logintonodejs answers with a chat ticket: the chat port, plus a token that both the
        // socket login and the room entry need.
        JsonObject ticket = post(base + "/logintonodejs?PHPSESSID=" + s.id, "").getAsJsonObject("data");
        Socket socket = new Socket("127.0.0.1", ticket.get("port").getAsInt());
        OutputStream out = socket.getOutputStream();
        // Each message is one JSON line on the raw socket; the login carries the uid and the
        // ticket's token.
        out.write(("{\"id\":1,\"route\":\"connector.connectorHandler.login\",\"body\":{\"uid\":\"" + uid + "\",\"token\":\""
                + ticket.get("token").getAsString() + "\",\"httpServerId\":\"1\"}}\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        // Waits for the one-line login reply, so that the room entry happens on a connection that
        // is already logged in.
        new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
        post(base + "/enternodejsroom?PHPSESSID=" + s.id, "token=" + ticket.get("token").getAsString() + "&repeat=0");
    }

    /**
     * Finds the room's open live session (end == 0) and returns its viewers JSON as text. It
     * returns an empty string when none is open, so the caller's contains check then fails.
     */
    private static String openSessionViewers(String roomId) throws Exception {
        for (JsonObject s : AppHost.server().state().liveSessions) {
            if (roomId.equals(s.get("roomId").getAsString()) && s.get("end").getAsLong() == 0) {
                return s.get("viewers").toString();
            }
        }
        return "";
    }

    /**
     * Posts a form body and parses the reply as JSON; the HTTP status is not checked.
     */
    private static JsonObject post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    @Test
    public void signedAnchorGoesLiveAndEndsIt() throws Exception {
        MainActivity main = mainAs("10004");
        State.Room room = AppHost.server().state().roomOfAnchor("10004");
        // Forces the room off air first, so the test can see the server set it to 1 when the live
        // starts.
        room.liveStatus = 0;
        View entry = main.findViewById(R.id.layout_tab_anchor_info);
        assertTrue("the anchor entry shows for a signed anchor", entry.isShown());
        entry.performClick();
        AppHost.idle(1500);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the anchor's room opens", next);
        assertEquals(PhoneAnchorRoomActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds and sets up the anchor
        // room from it.
        ActivityController<PhoneAnchorRoomActivity> controller = Robolectric.buildActivity(PhoneAnchorRoomActivity.class, next).setup();
        Activity anchor = controller.get();
        AppHost.idle(2000);

        ((EditText) anchor.findViewById(R.id.startview_title)).setText("木木开播啦");
        TextView countdown = (TextView) anchor.findViewById(R.id.push_countdown);
        // Collects every text the countdown view takes, so that the whole sequence is checked and
        // not just the final state.
        java.util.List<String> seen = new java.util.ArrayList<>();
        countdown.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                seen.add(s.toString());
            }
            public void afterTextChanged(android.text.Editable s) { }
        });
        anchor.findViewById(R.id.startview_start).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        // The start button asks for confirmation first; push_alert_start confirms it, and 4 s of
        // idling covers the three ticks.
        alert.findViewById(R.id.push_alert_start).performClick();
        AppHost.idle(4000);
        assertEquals("the countdown runs 3, 2, 1", "[3, 2, 1]", seen.toString());
        assertTrue("the countdown ends", !countdown.isShown());
        assertEquals("the server marks the room live", 1, room.liveStatus);
        // The stream name is the anchor's uid after a fixed prefix, followed by a suffix; only the
        // prefix is checked.
        assertTrue(room.streamName.startsWith("stream_name10004_"));
        assertEquals("木木开播啦", room.title);
        // Fetches the square list with the app's own session id, as the app itself would.
        String square = post(System.getProperty("syrifen.server") + "/users/newlist?PHPSESSID=" + LiveRoomState.streamName, "").toString();
        assertTrue("the room is live on the square: " + square, square.contains("\"title\":\"木木开播啦\""));

        // Uid 10005 enters through the chat server. The anchor's screen should then show the entry
        // notice, and the open live session should list the viewer.
        viewerEnters("10005", room.roomId);
        AppHost.idle(2000);
        assertTrue("the viewer's entry shows: " + AppHost.texts(anchor), AppHost.texts(anchor).toString().contains("老王进入房间"));
        assertTrue("the viewer is logged for the live", openSessionViewers(room.roomId).contains("10005"));

        // Back only opens the end dialog. The live ends after the confirm finishes the activity
        // and destroy runs, which is why liveStatus is checked after destroy.
        anchor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("back alone keeps the live", 1, room.liveStatus);
        Dialog end = ShadowDialog.getLatestDialog();
        end.findViewById(R.id.push_end_confirm).performClick();
        assertTrue(anchor.isFinishing());
        controller.pause().stop().destroy();
        AppHost.idle(1500);
        assertEquals("the live ends", 0, room.liveStatus);
    }

    @Test
    public void anchorNoLongerSignedIsRefused() throws Exception {
        MainActivity main = mainAs("10003");
        State.User me = AppHost.server().state().users.get("10003");
        // Revokes the signing on the server for this test only; the finally block sets it back to
        // 1 so other tests see 10003 as signed.
        me.signAnchor = 0;
        try {
            main.findViewById(R.id.layout_tab_anchor_info).performClick();
            AppHost.idle(1500);
            assertEquals("不是签约主播", ShadowToast.getTextOfLatestToast());
            // Null means the refusal started no activity.
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        } finally {
            me.signAnchor = 1;
        }
    }
}
