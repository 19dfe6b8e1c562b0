/*
 * The test issues a login token for user 10007 on the server and opens a guest session. It then
 * saves a phone login in the preferences: the flag, the kind "telephone", the token under the
 * phone key, and the device name Flow.guest used. The test starts SessionService and waits for the
 * session to gain the uid. Then it clears the uid, reports the network as down and checks that no
 * login follows. Finally it brings the network back with a second broadcast and waits for the uid
 * again.
 */
package com.ixravel.syrifen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.service.SessionService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import stubserver.State;

/** With a saved phone login, SessionService logs in again on its timer and when the network comes back. */
@RunWith(RobolectricTestRunner.class)
public class SessionKeepingTest {

    @Test
    public void savedLoginIsRenewedOnTimerAndOnNetworkReturn() throws Exception {
        State state = Flow.server().state();
        String token;
        synchronized (state) {
            // Issued under the state's lock; the token, not a number, is what the saved login
            // carries under the phone key.
            token = state.issueLoginToken("10007");
        }
        State.Session session = Flow.guest();
        Context app = RuntimeEnvironment.getApplication();
        // phone_code is set to "test-device", the device name Flow.guest gives newSession.
        app.getSharedPreferences(app.getString(R.string.user_info), 0).edit()
                .putBoolean(app.getString(R.string.is_login), true)
                .putString(app.getString(R.string.login_kind), "telephone")
                .putString(app.getString(R.string.phone), token)
                .putString(app.getString(R.string.phone_code), "test-device")
                .commit();

        // Creates the service and delivers one start command with flags 0 and start id 1; the
        // first timer beat must then log in within 5000 ms.
        ServiceController<SessionService> service = Robolectric.buildService(SessionService.class).create().startCommand(0, 1);
        assertTrue("the timer's first beat logs in", Flow.waitFor(() -> "10007".equals(uid(session)), 5000));

        synchronized (state) {
            // Clearing the uid under the lock means any later uid can only come from a new login.
            session.uid = null;
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be restored after the disconnect.
        NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A condition that never holds just idles the main looper for 300 ms, giving a wrongly
        // triggered login time to arrive.
        Flow.waitFor(() -> false, 300);
        assertNull("no login while offline", uid(session));
        shadowOf(cm).setActiveNetworkInfo(up);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("the network's return logs in", Flow.waitFor(() -> "10007".equals(uid(session)), 5000));
        // Destroying the service stops its timer and receiver before the next test.
        service.destroy();
    }

    /**
     * Wraps the checked exception, because the BooleanSupplier lambdas passed to Flow.waitFor
     * cannot throw one.
     */
    private static String uid(State.Session s) {
        try {
            return Flow.sessionUid(s);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
