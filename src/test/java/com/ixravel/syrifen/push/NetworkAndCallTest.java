/*
 * Robolectric tests that open a phone live room as VIEWER and check VideoViewManager's playing
 * flag and the server's chat tickets when the network drops and comes back, and when a call rings
 * and ends. openRoom reaches MainActivity, logs in, builds PhoneAudienceRoomActivity and waits for
 * both a server-side entry and playback; tearDown runs that activity down afterwards. network
 * swaps the shadowed active NetworkInfo and broadcasts the connectivity change, and waitFor polls
 * a Check between AppHost.idle steps without failing by itself, so the asserts that follow report
 * any timeout.
 */
package com.ixravel.syrifen.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.MainActivity;
import com.ixravel.syrifen.activities.PhoneAudienceRoomActivity;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.VideoViewManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;

/** A phone room on losing and regaining the network, and on a phone call. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAndCallTest {
    /**
     * The anchor whose room is opened, passed as the intent's "uid" extra.
     */
    static final String ANCHOR = "10001";
    /**
     * The user the app's session is logged in as; entered() matches chat tickets by this uid.
     */
    static final String VIEWER = "10006";

    /**
     * Set only once openRoom has built the activity; it stays null if a test fails before that,
     * and tearDown then skips the lifecycle calls.
     */
    ActivityController<PhoneAudienceRoomActivity> room;

    @After
    public void tearDown() throws Exception {
        if (room != null) {
            // Pause, stop and destroy in lifecycle order, then 200 ms of AppHost.idle for any work
            // that the teardown posts.
            room.pause().stop().destroy();
            AppHost.idle(200);
        }
    }

    PhoneAudienceRoomActivity openRoom() throws Exception {
        Activity top = AppHost.launch();
        // Follows each newly started activity, waiting up to 5 s for each. The check looks at the
        // previous top, so the loop ends once MainActivity has become top or when no further
        // activity starts.
        for (Activity next = AppHost.follow(top, 5000); next != null && !(top instanceof MainActivity); next = AppHost.follow(top, 5000)) {
            top = next;
        }
        // Done before the room is built, so the room starts with VIEWER as its user.
        AppHost.login(VIEWER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAudienceRoomActivity.class);
        intent.putExtra("uid", ANCHOR);
        // setup() takes the activity through create, start and resume, which is where it begins
        // entering the room.
        room = Robolectric.buildActivity(PhoneAudienceRoomActivity.class, intent).setup();
        // Returns quietly on timeout; the callers' own asserts catch a room that never entered or
        // never played.
        waitFor(() -> entered() != null && VideoViewManager.getInstance().isPlaying(), 5000);
        return room.get();
    }

    /** The chat ticket with which this session's viewer entered the room (a new one on each entry), or null. */
    static String entered() throws Exception {
        // The server's state is changed by its own threads, so the tickets are read under the
        // state's lock.
        State state = AppHost.server().state();
        synchronized (state) {
            for (State.ChatTicket t : state.chatTickets.values()) {
                // A ticket counts only once it has entered and belongs to the app's current
                // session (LiveRoomState.streamName), so tickets left over from other sessions are
                // ignored.
                if (VIEWER.equals(t.uid) && t.entered && t.sessionId.equals(LiveRoomState.streamName)) {
                    return t.token;
                }
            }
        }
        return null;
    }

    static void network(NetworkInfo info) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo makes the shadowed ConnectivityManager report no active network.
        shadowOf(cm).setActiveNetworkInfo(info);
        // Fires the connectivity broadcast by its action string, and the 100 ms idle lets the
        // receivers run before the caller asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        AppHost.idle(100);
    }

    @Test
    public void networkLossStopsThePlayerAndRegainReentersTheRoom() throws Exception {
        PhoneAudienceRoomActivity activity = openRoom();
        assertTrue(VideoViewManager.getInstance().isPlaying());
        // Saved so the regained network can be shown to produce a new ticket rather than reuse
        // this one.
        String before = entered();

        network(null);
        assertFalse(VideoViewManager.getInstance().isPlaying());
        // The assert message carries all texts on screen, so a failure shows what was shown in
        // place of the loading text.
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("载入中"));

        // A connected mobile network: detailed state CONNECTED, TYPE_MOBILE, subtype 0, available,
        // state CONNECTED.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The toast is read right after network()'s 100 ms idle, so it must already be shown by
        // then.
        assertEquals(activity.getString(R.string.player_changed_to_4g), ShadowToast.getTextOfLatestToast());
        // Re-entry is proven by a ticket token that differs from the one saved before the network
        // was lost.
        waitFor(() -> entered() != null && !entered().equals(before) && VideoViewManager.getInstance().isPlaying(), 5000);
        assertTrue("entered again", entered() != null && !entered().equals(before));
        assertTrue(VideoViewManager.getInstance().isPlaying());
    }

    @Test
    public void aPhoneCallPausesThePlayerUntilItEnds() throws Exception {
        openRoom();
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call set on the shadowed TelephonyManager; the idle lets the app's call-state
        // listener react.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        AppHost.idle(100);
        assertFalse(VideoViewManager.getInstance().isPlaying());
        // Going back to idle should resume playback, with no new room entry needed.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        AppHost.idle(100);
        assertTrue(VideoViewManager.getInstance().isPlaying());
    }

    /**
     * Used in place of BooleanSupplier because entered() declares a checked exception.
     */
    interface Check {
        boolean ok() throws Exception;
    }

    /**
     * The check runs before any wait, so a condition that already holds returns at once; otherwise
     * it idles in 50 ms steps until the wall-clock deadline passes.
     */
    static void waitFor(Check done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.ok() && System.currentTimeMillis() < end) {
            AppHost.idle(50);
        }
    }
}
