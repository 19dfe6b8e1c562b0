/*
 * These tests check what the account screens refuse, and when they refuse it. Some checks are
 * local: those toasts are read right after the click, with no waiting, and no request or dialog
 * follows. Others are refusals from the server: those toasts are awaited with Flow.waitFor. The
 * password test compares the server's stored hash before and after, to show that refused input
 * never reached the server.
 */
package com.ixravel.syrifen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.ChangePWActivity;
import com.ixravel.syrifen.activities.PhoneLogin;
import com.ixravel.syrifen.activities.RegeditActivity;
import com.ixravel.syrifen.activities.ResetPasswordActivity;
import com.syrifen.view.CaptchaDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.State;

/** The checks the account screens make on phones, codes and passwords, and the server's refusals they show. */
@RunWith(RobolectricTestRunner.class)
public class InputChecksTest {

    /**
     * AppHost.start returns the activity it started, so the test can type into it and click it.
     */
    private static Activity open(Class<? extends Activity> type) throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @Test
    public void phoneMustBeGivenAndValidBeforeACaptchaIsShown() throws Exception {
        Flow.guest();
        Activity login = open(PhoneLogin.class);
        Flow.click(login, R.id.send_sms_code_button);
        // The toast is read at once, so the empty-phone check runs inside the click itself.
        assertEquals(login.getString(R.string.telephone_empty), Flow.toast());
        // Eleven digits, yet refused, so the check looks at more than the length.
        Flow.type(login, R.id.phone_number_input, "12345678901");
        Flow.click(login, R.id.send_sms_code_button);
        assertEquals(login.getString(R.string.invalid_telephone), Flow.toast());
        // No dialog was ever shown: neither refused click got as far as the captcha.
        assertNull(ShadowDialog.getLatestDialog());

        Activity register = open(RegeditActivity.class);
        // Seven digits: the register screen refuses the number locally with its own message.
        Flow.type(register, R.id.et_telephone_register, "1380000");
        Flow.click(register, R.id.btn_submit_register);
        assertEquals(register.getString(R.string.error_wrong_phone_num), Flow.toast());
    }

    @Test
    public void wrongCaptchaAndWrongCodeAreRefused() throws Exception {
        String phone = "13800000005";
        State.Session session = Flow.guest();
        Activity login = open(PhoneLogin.class);
        Flow.type(login, R.id.phone_number_input, phone);
        Flow.click(login, R.id.send_sms_code_button);
        // The click on a valid number shows the captcha dialog; its id comes from the server
        // later, so the test waits for it before answering.
        CaptchaDialog captcha = (CaptchaDialog) ShadowDialog.getLatestDialog();
        assertTrue(Flow.waitFor(() -> captcha.getCaptchaId() != null, 5000));
        ((EditText) captcha.findViewById(R.id.captcha_dialog_captcha_input)).setText("0000");
        captcha.findViewById(R.id.captcha_dialog_submit).performClick();
        assertTrue(Flow.waitFor(() -> "图片验证码错误".equals(Flow.toast()), 5000));
        // No code was recorded for the number, so the wrong captcha stopped the SMS from being
        // sent.
        assertNull("no SMS is sent", Flow.server().lastSmsCode(phone));

        Flow.click(login, R.id.send_sms_code_button);
        // A second send shows a new captcha, which solveCaptcha answers with the value the server
        // drew.
        Flow.solveCaptcha();
        assertTrue(Flow.waitFor(() -> Flow.server().lastSmsCode(phone) != null, 5000));
        String code = Flow.server().lastSmsCode(phone);
        // Picks a code that is sure to differ from the one sent: if "000000" was sent, "111111" is
        // typed, otherwise "000000".
        Flow.type(login, R.id.sms_code_input, code.equals("000000") ? "111111" : "000000");
        Flow.click(login, R.id.bt_login_close);
        assertTrue(Flow.waitFor(() -> "验证码错误".equals(Flow.toast()), 5000));
        assertFalse(login.isFinishing());
        // The refused code left the session without a uid.
        assertNull(Flow.sessionUid(session));

        Activity register = open(RegeditActivity.class);
        Flow.type(register, R.id.et_telephone_register, phone);
        // A three-digit code is refused on the register screen before any request, so the toast is
        // read immediately.
        Flow.type(register, R.id.et_sms_code_register, "123");
        Flow.click(register, R.id.btn_submit_register);
        assertEquals(register.getString(R.string.invalid_sms_code), Flow.toast());
    }

    @Test
    public void passwordsTooShortOrNotMatchingAreNotSent() throws Exception {
        // loggedIn binds the session and the app's globals to 10003; the stored hash is kept to
        // compare at the end.
        Flow.loggedIn("10003");
        String before = Flow.user("10003").password;
        Activity change = open(ChangePWActivity.class);
        Flow.type(change, R.id.old_password, "123456");
        // Three characters trigger the length check; the seven-character pair below passes it but
        // differs, so it triggers the match check.
        Flow.type(change, R.id.new_password, "abc");
        Flow.type(change, R.id.confirm_password, "abc");
        Flow.click(change, R.id.submit);
        assertEquals(change.getString(R.string.password_too_short), Flow.toast());
        Flow.type(change, R.id.new_password, "abcdef1");
        Flow.type(change, R.id.confirm_password, "abcdef2");
        Flow.click(change, R.id.submit);
        assertEquals(change.getString(R.string.password_not_match), Flow.toast());

        // The reset screen is opened with the resetPw extra set to true, and the same mismatched
        // pair is entered on it.
        Activity reset = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class).putExtra("resetPw", true));
        Flow.type(reset, R.id.newPasswordField, "abcdef1");
        Flow.type(reset, R.id.confirmPasswordField, "abcdef2");
        Flow.click(reset, R.id.submitButton);
        assertEquals(reset.getString(R.string.passwordMatch), Flow.toast());
        // Gives any request that was sent 300 ms to reach the server before the hash is compared.
        AppHost.idle(300);
        assertEquals(before, Flow.user("10003").password);
    }
}
