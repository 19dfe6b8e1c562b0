/*
 * Tests QQ sign-in on the phone-login screen. The system properties set before the tap give the
 * identity the sign-in returns; the first test checks the user the server made from it. The second
 * points the third-party login URL at local servers answering badly and checks that the screen
 * reports login_error and stays open.
 */
package com.ixravel.syrifen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.PhoneLogin;
import com.ixravel.syrifen.tools.ApiUrls;
import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;

/** QQ sign-in through the sign-in stand-in's configured identity; the server logs that identity in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @After
    public void clearIdentity() {
        // The properties are process-wide; clearing them after each test keeps an identity from
        // carrying into the next.
        System.clearProperty("sharesdk.QQ.userId");
        System.clearProperty("sharesdk.QQ.userName");
    }

    @Test
    public void qqSignInLogsTheIdentityIn() throws Exception {
        System.setProperty("sharesdk.QQ.userId", "qq-open-77");
        System.setProperty("sharesdk.QQ.userName", "企鹅七七");
        // Starts as a guest; the session's uid after the login names the user the server made.
        State.Session session = Flow.guest();
        PhoneLogin login = Robolectric.buildActivity(PhoneLogin.class, new Intent()).setup().get();
        Flow.click(login, R.id.qq_login_layout);
        assertTrue(Flow.waitFor(login::isFinishing, 5000));

        State.User user = Flow.user(Flow.sessionUid(session));
        assertNotNull(user);
        // The server's record keeps the provider, the open id and the nick name taken from the
        // properties.
        assertEquals("QQ", user.thirdType);
        assertEquals("qq-open-77", user.openId);
        assertEquals("企鹅七七", user.nickName);
    }

    @Test
    public void anAnswerThatCannotBeReadClosesTheLoadingAndSaysTheLoginFailed() throws Exception {
        System.setProperty("sharesdk.QQ.userId", "qq-open-78");
        Flow.guest();
        PhoneLogin login = Robolectric.buildActivity(PhoneLogin.class, new Intent()).setup().get();
        // Kept so each round's finally can restore it.
        String thirdPartyLogin = ApiUrls.THIRD_PARTY_LOGIN_URL;
        // A gateway's error page, then a success without the user's fields.
        for (HttpServer answer : new HttpServer[] {Flow.answering(502, "<html>Bad Gateway</html>"),
                Flow.answering(200, "{\"code\":0,\"data\":{}}")}) {
            // Each answer gets its own round; the URL is restored and the server stopped whatever
            // the outcome.
            try {
                ApiUrls.THIRD_PARTY_LOGIN_URL = Flow.url(answer);
                // Drops the previous round's toasts so this round's check sees only its own.
                ShadowToast.reset();
                Flow.click(login, R.id.qq_login_layout);
                assertTrue(Flow.failedWith(login, R.string.login_error));
                // The screen stays open for another try.
                assertFalse(login.isFinishing());
            } finally {
                ApiUrls.THIRD_PARTY_LOGIN_URL = thirdPartyLogin;
                answer.stop(0);
            }
        }
    }
}
