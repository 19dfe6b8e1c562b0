/*
 * Each test drives AccountLoginActivity by typing an account and a password and clicking login. It
 * first opens a guest session with Flow.guest, then reads the outcome back from the server's
 * session and the app's shared preferences. On success the screen finishes, the session is bound
 * to uid 10002, and the preferences hold the login flag, the mode "account" and the md5 of the
 * password. On a wrong password the server's text comes as a toast, the screen stays open and the
 * session keeps no uid.
 */
package com.ixravel.syrifen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.AccountLoginActivity;
import com.ixravel.syrifen.tools.LiveHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.State;

/** Account login with the password hashed as the code hashes it; a wrong password shows the server's message. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /**
     * Starts a fresh login screen on every call and returns right after the click, so callers must
     * wait with Flow.waitFor for the asynchronous reply.
     */
    private static Activity loginWith(String account, String password) throws Exception {
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AccountLoginActivity.class));
        Flow.type(login, R.id.account_edit, account);
        Flow.type(login, R.id.password_edit, password);
        Flow.click(login, R.id.login_button);
        return login;
    }

    @Test
    public void accountLoginStoresTheLogin() throws Exception {
        // The session must exist before the screen starts, because Flow.guest puts its id where
        // the app reads it.
        State.Session session = Flow.guest();
        Activity login = loginWith("ache", "123456");
        assertTrue(Flow.waitFor(login::isFinishing, 5000));
        assertEquals("10002", Flow.sessionUid(session));
        // The file name and the keys come from string resources; the defaults make a missing key
        // fail the assertion rather than throw.
        SharedPreferences prefs = login.getSharedPreferences(login.getString(R.string.prefrence_name_key), Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean(login.getString(R.string.key_is_login), false));
        assertEquals("account", prefs.getString(login.getString(R.string.key_loginmode), ""));
        // The password is stored as its md5 hash, not as typed.
        assertEquals(new LiveHelper().md5("123456"), prefs.getString(login.getString(R.string.key_password), ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        State.Session session = Flow.guest();
        Activity login = loginWith("ache", "654321");
        assertTrue(Flow.waitFor(() -> "密码错误".equals(Flow.toast()), 5000));
        assertFalse(login.isFinishing());
        // A null uid shows that the refused login left the session a guest.
        assertNull(Flow.sessionUid(session));
    }
}
