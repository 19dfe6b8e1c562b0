/*
 * Both recovery paths start on ForgetPWActivity. The account is typed there, and the clicked
 * button decides which screen opens next: MobilePhoneBackActivity for the SMS code, or
 * PasswordProtectionBackActivity for the security question. A passed check opens
 * ResetPasswordActivity, where setNewPassword enters the same password twice. The test then checks
 * that the server's user record holds the md5 of the new password. The phone path also tries the
 * old and the new password on one login screen, to show that only the new one binds the session.
 */
package com.ixravel.syrifen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.AccountLoginActivity;
import com.ixravel.syrifen.activities.ForgetPWActivity;
import com.ixravel.syrifen.activities.MobilePhoneBackActivity;
import com.ixravel.syrifen.activities.PasswordProtectionBackActivity;
import com.ixravel.syrifen.activities.ResetPasswordActivity;
import com.ixravel.syrifen.tools.LiveHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.State;

/** A forgotten password, by the phone's code or by the security question, then a new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /** Checks the account on the forgotten-password screen and takes the way the button names. */
    private static Activity recover(String account, int wayButton) throws Exception {
        // AppHost.follow waits up to 5000 ms for the screen this one starts; null means the
        // account was not accepted.
        Activity forget = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ForgetPWActivity.class));
        Flow.type(forget, R.id.edit_account, account);
        Flow.click(forget, wayButton);
        Activity next = AppHost.follow(forget, 5000);
        assertNotNull("the account is found", next);
        return next;
    }

    private static Activity setNewPassword(Activity verified, String password) throws Exception {
        // Must come after the click that submits the check, since the reset screen is followed
        // from the verifying activity.
        Activity reset = AppHost.follow(verified, 5000);
        assertNotNull("the check opens the new-password screen", reset);
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        Flow.type(reset, R.id.newPasswordField, password);
        Flow.type(reset, R.id.confirmPasswordField, password);
        Flow.click(reset, R.id.submitButton);
        // The screen finishing is the signal that the server accepted the reset; only then is the
        // toast read.
        assertTrue(Flow.waitFor(reset::isFinishing, 5000));
        assertEquals("密码重置成功，请重新登录", Flow.toast());
        return reset;
    }

    @Test
    public void byPhoneCodeThenOnlyTheNewPasswordLogsIn() throws Exception {
        // The session is kept so the uid the final login binds can be checked at the end.
        State.Session session = Flow.guest();
        Activity byPhone = recover("orange", R.id.button_get_phone_verify_code);
        assertEquals(MobilePhoneBackActivity.class, byPhone.getClass());
        Flow.click(byPhone, R.id.getCodeButton);
        // The code is sent in the background, so the test polls until the server has recorded one
        // for this number before typing it.
        assertTrue(Flow.waitFor(() -> Flow.server().lastSmsCode("13800000003") != null, 5000));
        Flow.type(byPhone, R.id.codeEdit, Flow.server().lastSmsCode("13800000003"));
        Flow.click(byPhone, R.id.nextButton);
        setNewPassword(byPhone, "newpass88");
        // User 10003 is the record behind this account, as the uid bound by the later login
        // confirms.
        assertEquals(new LiveHelper().md5("newpass88"), Flow.user("10003").password);

        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AccountLoginActivity.class));
        Flow.type(login, R.id.account_edit, "orange");
        Flow.type(login, R.id.password_edit, "123456");
        Flow.click(login, R.id.login_button);
        // The same login screen is reused: first the old password must bring the server's refusal
        // text, then the new one is typed over it.
        assertTrue("the old password is refused", Flow.waitFor(() -> "密码错误".equals(Flow.toast()), 5000));
        Flow.type(login, R.id.password_edit, "newpass88");
        Flow.click(login, R.id.login_button);
        assertTrue(Flow.waitFor(login::isFinishing, 5000));
        assertEquals("10003", Flow.sessionUid(session));
    }

    @Test
    public void bySecurityQuestion() throws Exception {
        Flow.guest();
        Activity question = recover("test", R.id.button_get_account_verify_code);
        assertEquals(PasswordProtectionBackActivity.class, question.getClass());
        // The question text must be among the visible texts before the answer is typed.
        assertTrue(AppHost.texts(question).contains("您的出生地是？"));
        Flow.type(question, R.id.edit_password, "南京");
        Flow.click(question, R.id.submit);
        setNewPassword(question, "secret77");
        assertEquals(new LiveHelper().md5("secret77"), Flow.user("10006").password);
    }
}
