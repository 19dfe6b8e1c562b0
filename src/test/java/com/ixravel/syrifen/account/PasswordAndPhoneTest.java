/*
 * Change password and bind phone run on a session made by Flow.loggedIn. The two QQ tests give a
 * server user a QQ identity with no phone and set the system property sharesdk.QQ.userId to its
 * open id; clearIdentity removes that property after each test. The first QQ test completes the
 * bind path: the bind screen, an SMS code, and the session bound to the user. The last test points
 * two ApiUrls fields at local servers with fixed answers. It checks that each unusable answer
 * shows its toast and closes the loading dialog, and it restores the fields and stops the servers
 * in finally.
 */
package com.ixravel.syrifen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.BindMobilePhoneActivity;
import com.ixravel.syrifen.activities.BoundPhoneAndLogin;
import com.ixravel.syrifen.activities.ChangePWActivity;
import com.ixravel.syrifen.activities.ThirdPlatformActivity;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.LiveHelper;
import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.State;

/** Change the password while logged in; bind and change the phone; a phone through a bound QQ account. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndPhoneTest {

    /**
     * Without a telephone the screen binds a new number; with one it acts on the number already
     * bound, as the unbind half of bindThenChangeThePhone uses.
     */
    private static Activity open(Class<? extends Activity> type, String telephone) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (telephone != null) {
            intent.putExtra("telephone", telephone);
        }
        return AppHost.start(intent);
    }

    /**
     * System properties last for the whole JVM, so the QQ identity would otherwise carry into
     * later tests.
     */
    @After
    public void clearIdentity() {
        System.clearProperty("sharesdk.QQ.userId");
    }

    @Test
    public void changePassword() throws Exception {
        // User 10005 starts with "123456" as password, which the first field must match.
        Flow.loggedIn("10005");
        Activity change = open(ChangePWActivity.class, null);
        Flow.type(change, R.id.old_password, "123456");
        Flow.type(change, R.id.new_password, "laowang2");
        Flow.type(change, R.id.confirm_password, "laowang2");
        Flow.click(change, R.id.submit);
        String done = change.getString(R.string.pw_modify_success);
        assertTrue(Flow.waitFor(() -> done.equals(Flow.toast()), 5000));
        assertEquals(new LiveHelper().md5("laowang2"), Flow.user("10005").password);
    }

    @Test
    public void bindThenChangeThePhone() throws Exception {
        Flow.loggedIn("10004");
        Activity bind = open(BindMobilePhoneActivity.class, null);
        // A mistyped number first: the right one then still counts down to the next send.
        Flow.type(bind, R.id.et_phone, "1580000444");
        // The first number has ten digits; the second send with eleven must still start the
        // countdown.
        Flow.click(bind, R.id.btn_send);
        Flow.type(bind, R.id.et_phone, "15800004444");
        Flow.click(bind, R.id.btn_send);
        TextView resend = bind.findViewById(R.id.btn_resend);
        // The resend label must show "59" within 3000 ms, the first step of the countdown after a
        // send; on failure the message shows the label's text.
        assertTrue(resend.getText().toString(), Flow.waitFor(() -> "59".equals(resend.getText().toString()), 3000));
        assertTrue(Flow.waitFor(() -> Flow.server().lastSmsCode("15800004444") != null, 5000));
        Flow.type(bind, R.id.et_sms, Flow.server().lastSmsCode("15800004444"));
        Flow.click(bind, R.id.btn_submit);
        assertTrue(Flow.waitFor(bind::isFinishing, 5000));
        assertEquals("15800004444", Flow.user("10004").phone);

        // Passing the bound number makes the same screen remove it, so a confirmed code leaves the
        // phone empty.
        Activity unbind = open(BindMobilePhoneActivity.class, "15800004444");
        Flow.click(unbind, R.id.btn_send);
        assertTrue(Flow.waitFor(() -> Flow.server().lastSmsCode("15800004444") != null, 5000));
        Flow.type(unbind, R.id.et_sms, Flow.server().lastSmsCode("15800004444"));
        Flow.click(unbind, R.id.btn_submit);
        assertTrue(Flow.waitFor(unbind::isFinishing, 5000));
        assertEquals("", Flow.user("10004").phone);
    }

    @Test
    public void qqAccountWithoutPhoneBindsOneAndLogsIn() throws Exception {
        // Gives user 10001 a QQ type and open id but no phone, so the QQ login finds the account
        // yet must take the bind path.
        State state = Flow.server().state();
        synchronized (state) {
            State.User u = state.users.get("10001");
            u.thirdType = "QQ";
            u.openId = "qq-open-luna";
            u.phone = "";
        }
        System.setProperty("sharesdk.QQ.userId", "qq-open-luna");
        State.Session session = Flow.guest();
        Activity third = open(ThirdPlatformActivity.class, null);
        Flow.click(third, R.id.third_login_qq);
        // A null result means the QQ login opened no screen.
        Activity bound = AppHost.follow(third, 5000);
        assertNotNull("no phone bound: the bind screen opens", bound);
        assertEquals(BoundPhoneAndLogin.class, bound.getClass());
        Flow.type(bound, R.id.phone_number, "13700001111");
        Flow.click(bound, R.id.get_code_send_button);
        assertTrue(Flow.waitFor(() -> Flow.server().lastSmsCode("13700001111") != null, 5000));
        Flow.type(bound, R.id.code_edittext, Flow.server().lastSmsCode("13700001111"));
        Flow.click(bound, R.id.third_bound);
        assertTrue(Flow.waitFor(bound::isFinishing, 5000));
        // The bind both logs the session in as 10001 and records the new phone on the user.
        assertEquals("10001", Flow.sessionUid(session));
        assertEquals("13700001111", Flow.user("10001").phone);
    }

    @Test
    public void qqLoginAnswersThatCannotBeReadCloseTheLoadingAndSaySo() throws Exception {
        // A new user with a fresh uid is added under the state's lock, so this test's open id
        // matches only it.
        State state = Flow.server().state();
        State.User me = new State.User();
        synchronized (state) {
            me.uid = state.newUid();
            me.nickName = "小企鹅";
            me.thirdType = "QQ";
            me.openId = "qq-open-pip";
            me.phone = "";
            state.users.put(me.uid, me);
        }
        System.setProperty("sharesdk.QQ.userId", "qq-open-pip");
        Flow.guest();
        // One server answers code 1 with no message text; the other answers code 0 with a uid but
        // no token.
        HttpServer refused = Flow.answering(200, "{\"code\":1}");
        HttpServer noToken = Flow.answering(200, "{\"code\":0,\"data\":{\"uid\":\"" + me.uid + "\"}}");
        // The real addresses are kept so the finally block can put them back even if an assertion
        // fails.
        String bindAccount = ApiUrls.bindAccountUrl;
        String boundPhoneLogin = ApiUrls.boundPhoneLoginUrl;
        try {
            // A refusal without its text, then the bound phone's login without its token.
            ApiUrls.bindAccountUrl = Flow.url(refused);
            Activity third = open(ThirdPlatformActivity.class, null);
            Flow.click(third, R.id.third_login_qq);
            // failedWith waits for the network_error_io toast, then requires the latest dialog to
            // be a LoadingDialog that is no longer showing.
            assertTrue(Flow.failedWith(third, R.string.network_error_io));
            // Restored before the second QQ click so it reaches the normal server and opens the
            // bind screen.
            ApiUrls.bindAccountUrl = bindAccount;
            Flow.click(third, R.id.third_login_qq);
            Activity bound = AppHost.follow(third, 5000);
            // Only the bound-phone login is redirected; sending the SMS code still goes to the
            // normal server.
            ApiUrls.boundPhoneLoginUrl = Flow.url(noToken);
            Flow.type(bound, R.id.phone_number, "13700002222");
            Flow.click(bound, R.id.get_code_send_button);
            assertTrue(Flow.waitFor(() -> Flow.server().lastSmsCode("13700002222") != null, 5000));
            Flow.type(bound, R.id.code_edittext, Flow.server().lastSmsCode("13700002222"));
            Flow.click(bound, R.id.third_bound);
            assertTrue(Flow.failedWith(bound, R.string.network_fail));
            // The unusable login answer leaves the bind screen open.
            assertFalse(bound.isFinishing());
        } finally {
            ApiUrls.bindAccountUrl = bindAccount;
            ApiUrls.boundPhoneLoginUrl = boundPhoneLogin;
            // stop(0) closes each local server without waiting for open exchanges.
            refused.stop(0);
            noToken.stop(0);
        }
    }
}
