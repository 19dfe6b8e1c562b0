/*
 * Drives the phone-login screen under Robolectric against the stub server's shared State. Tests
 * seed users into that state and walk the screen through phone entry, the captcha, the code the
 * server recorded and, where a phone has several accounts, the account pick. They then check the
 * uid bound to the guest session and the user records the server holds. The invite screen is
 * checked both as the activity a login starts next and when started on its own. Static
 * LiveRoomState fields that a login sets are cleared by the tests that read them, since they
 * outlive each test.
 */
package com.ixravel.syrifen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.syrifen.view.DialogTuiJian;
import com.ixravel.syrifen.activities.PhoneLogin;
import com.ixravel.syrifen.tools.ApiUrls;
import com.sun.net.httpserver.HttpServer;
import com.syrifen.view.CountdownDialog;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubserver.State;

/**
 * SMS login through the captcha, the code from the server, the pick among the phone's accounts; the invite dialog after it.
 * A new phone's first SMS login makes its account with the new user's gifts; binding an inviter gives the invite gifts.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    @Test
    public void smsLoginPicksOneOfThePhonesAccountsAndOffersTheInviteDialogUntilAnswered() throws Exception {
        // smsLogin expects two accounts for this phone, so the seeded state must already hold one
        // with this number besides the user added below.
        String phone = "13800000003";
        State state = Flow.server().state();
        State.User second = new State.User();
        // The new uid is taken and the user inserted under the state's lock, as one step.
        synchronized (state) {
            second.uid = state.newUid();
            second.account = "orange2";
            second.nickName = "橙子二号";
            second.phone = phone;
            state.users.put(second.uid, second);
        }
        // Logs in as the added account, not the one the phone already had.
        Intent next = smsLogin(phone, second.uid);
        assertNotNull("a user who has not answered the invite dialog is offered it", next);
        assertEquals(DialogTuiJian.class.getName(), next.getComponent().getClassName());
        Activity invite = AppHost.start(next);
        // The skip is what the second login checks: once answered, the dialog must not be offered
        // again.
        Flow.click(invite, R.id.dialog1_no);
        assertTrue("skipped and closed", Flow.waitFor(invite::isFinishing, 5000));

        // null means the closed login screen started no further activity.
        assertEquals("once skipped, the next login offers it no more", null, smsLogin(phone, second.uid));
    }

    /** Logs in through the captcha, the SMS code and the pick of the phone's account; what opens next, or null. */
    private static Intent smsLogin(String phone, String uid) throws Exception {
        // Starts as a guest; the session is read at the end to see which uid the login bound to
        // it.
        State.Session session = Flow.guest();
        ActivityController<PhoneLogin> controller = Robolectric.buildActivity(PhoneLogin.class, new Intent()).setup();
        PhoneLogin login = controller.get();

        Flow.type(login, R.id.phone_number_input, phone);
        Flow.click(login, R.id.send_sms_code_button);
        Flow.solveCaptcha();
        // The send button going GONE is the sign that the captcha passed and the server issued a
        // code.
        assertTrue("a code is sent", Flow.waitFor(() -> login.findViewById(R.id.send_sms_code_button).getVisibility() == View.GONE, 5000));
        // Types the code the server recorded for this phone rather than a fixed one.
        Flow.type(login, R.id.sms_code_input, Flow.server().lastSmsCode(phone));
        // Kept so the wait below needs a dialog newer than any shown before the tap; on the second
        // login within one test, the first login's account dialog would otherwise satisfy it at
        // once.
        Dialog before = ShadowDialog.getLatestDialog();
        Flow.click(login, R.id.bt_login_close);

        assertTrue("the phone's accounts are offered", Flow.waitFor(
                () -> ShadowDialog.getLatestDialog() instanceof CountdownDialog && ShadowDialog.getLatestDialog() != before, 5000));
        ListView accounts = ((CountdownDialog) ShadowDialog.getLatestDialog()).listView;
        assertEquals(2, accounts.getAdapter().getCount());
        // The list items carry the account's uid in their url field and their order is not fixed,
        // so the index is chosen by uid: item 0 if it is the wanted account, otherwise item 1.
        int pick = uid.equals(((com.ixravel.syrifen.activities.ServerInfo) accounts.getAdapter().getItem(0)).url) ? 0 : 1;
        accounts.performItemClick(null, pick, pick);

        assertTrue("logged in and closed", Flow.waitFor(login::isFinishing, 5000));
        assertEquals(uid, Flow.sessionUid(session));
        // The activity is taken through to destroy before reading what it started;
        // getNextStartedActivity gives null when nothing was started.
        controller.pause().stop().destroy();
        return shadowOf(login.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstSmsLoginOfANewPhoneMakesTheAccountWithItsGifts() throws Exception {
        // A number no seeded user has, so the login makes a new account.
        String phone = "15900005678";
        State.Session session = Flow.guest();
        PhoneLogin login = codeLogin(phone);

        assertTrue("logged in and closed", Flow.waitFor(login::isFinishing, 5000));
        State.User made = Flow.user(Flow.sessionUid(session));
        assertEquals(phone, made.phone);
        // 100 beans is the new user's gift, checked on the record the server made.
        assertEquals(100, made.bean);
        // mirrorEnabled being set is what marks the gift dialog as due.
        assertTrue("the gift dialog is due", LiveRoomState.mirrorEnabled);
        assertEquals("聊豆,玫瑰,单车,银喇叭卡", LiveRoomState.regeditGifts.stream().map(g -> g.name).collect(Collectors.joining(",")));
        // These static fields outlive the test, so they are cleared for the tests that follow.
        LiveRoomState.mirrorEnabled = false;
        LiveRoomState.regeditGifts.clear();
    }

    /** Opens the login, has the phone's code sent through the captcha, types it and logs in. */
    private static PhoneLogin codeLogin(String phone) throws Exception {
        // Unlike smsLogin it neither waits for the close nor handles an account pick, so callers
        // can check a new account or a failure right after.
        PhoneLogin login = Robolectric.buildActivity(PhoneLogin.class, new Intent()).setup().get();
        Flow.type(login, R.id.phone_number_input, phone);
        Flow.click(login, R.id.send_sms_code_button);
        Flow.solveCaptcha();
        assertTrue("a code is sent", Flow.waitFor(() -> login.findViewById(R.id.send_sms_code_button).getVisibility() == View.GONE, 5000));
        Flow.type(login, R.id.sms_code_input, Flow.server().lastSmsCode(phone));
        // Not waited on; each caller waits for the close or the error itself.
        Flow.click(login, R.id.bt_login_close);
        return login;
    }

    @Test
    public void loginAnswersThatCannotBeReadCloseTheLoadingAndSaySo() throws Exception {
        Flow.guest();
        // Two local servers: one refuses with code 1 and no message, the other answers code 0 with
        // a uid and no token.
        HttpServer refused = Flow.answering(200, "{\"code\":1}");
        HttpServer noToken = Flow.answering(200, "{\"code\":0,\"data\":{\"uid\":\"10001\"}}");
        // The real URLs are kept so the finally block can restore them even when an assertion
        // fails.
        String smsLogin = ApiUrls.SMS_LOGIN_URL;
        String uidLogin = ApiUrls.UID_LOGIN_URL;
        try {
            // A refusal without its text, then the account's login without its token.
            ApiUrls.SMS_LOGIN_URL = Flow.url(refused);
            PhoneLogin login = codeLogin("15900004321");
            // A refusal that carries no text of its own is shown as the network error.
            assertTrue(Flow.failedWith(login, R.string.network_error));
            // With the SMS URL restored the SMS step succeeds again, and only the uid login,
            // answered without a token, fails.
            ApiUrls.SMS_LOGIN_URL = smsLogin;
            ApiUrls.UID_LOGIN_URL = Flow.url(noToken);
            // Second tap on the same screen; the code typed for the first attempt is still in its
            // field.
            Flow.click(login, R.id.bt_login_close);
            assertTrue(Flow.failedWith(login, R.string.login_error));
            // A failed login leaves the screen open for another try.
            assertFalse(login.isFinishing());
        } finally {
            ApiUrls.SMS_LOGIN_URL = smsLogin;
            ApiUrls.UID_LOGIN_URL = uidLogin;
            refused.stop(0);
            noToken.stop(0);
            // Cleared in case a step of either login set them.
            LiveRoomState.mirrorEnabled = false;
            LiveRoomState.regeditGifts.clear();
        }
    }

    @Test
    public void inviteDialogBindsTheInviterOnceOrIsSkipped() throws Exception {
        State state = Flow.server().state();
        State.User me = new State.User();
        synchronized (state) {
            me.uid = state.newUid();
            me.nickName = "新朋友";
            state.users.put(me.uid, me);
        }
        // The new user has no phone and no inviter yet; the dialog is opened for that user
        // directly.
        Flow.loggedIn(me.uid);
        Intent dialog = new Intent(RuntimeEnvironment.getApplication(), DialogTuiJian.class);
        Activity invite = AppHost.start(dialog);
        // Both an unknown code and the user's own uid are rejected with the same error text while
        // the dialog stays open.
        for (String wrong : new String[] {"99999", me.uid}) {
            Flow.type(invite, R.id.dialog1_input, wrong);
            Flow.click(invite, R.id.dialog1_yes);
            // Gives the request time to be answered before the dialog's state is checked.
            AppHost.idle(1000);
            assertFalse(invite.isFinishing());
            assertEquals("无效邀请码！", ((TextView) invite.findViewById(R.id.dialog1_error_text)).getText().toString());
        }
        // 10001 is a seeded user, so it is a valid inviter.
        Flow.type(invite, R.id.dialog1_input, "10001");
        Flow.click(invite, R.id.dialog1_yes);
        assertTrue("bound and closed", Flow.waitFor(invite::isFinishing, 5000));
        synchronized (state) {
            assertTrue(state.referrals.stream().anyMatch(r -> me.uid.equals(r.get("uid").getAsString())
                    && "10001".equals(r.get("recUid").getAsString())));
            // 50 beans and two of bag item "2" are the invite gifts, checked on the server's
            // record under its lock.
            assertEquals(50, me.bean);
            assertEquals(Integer.valueOf(2), me.bag.get("2"));
        }
        assertEquals("聊豆,棒棒糖", LiveRoomState.regeditGifts.stream().map(g -> g.name).collect(Collectors.joining(",")));
        LiveRoomState.mirrorEnabled = false;
        LiveRoomState.regeditGifts.clear();

        // Reopened after binding: any code now closes the dialog with a toast that a code was
        // already given, with no second binding.
        Activity again = AppHost.start(dialog);
        Flow.type(again, R.id.dialog1_input, "10002");
        Flow.click(again, R.id.dialog1_yes);
        assertTrue(Flow.waitFor(again::isFinishing, 5000));
        assertEquals("已经填写邀请码！", Flow.toast());

        // The skip button closes the dialog without a code.
        Activity skipped = AppHost.start(dialog);
        Flow.click(skipped, R.id.dialog1_no);
        assertTrue("skipped and closed", Flow.waitFor(skipped::isFinishing, 5000));
    }
}
