package com.ixravel.syrifen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.google.gson.JsonObject;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.RegeditActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.State;

/** Issue 9, job 4: register by phone with the SMS code and an inviter's uid; the agreements screen lists its titles. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerByPhoneWithInviter() throws Exception {
        String phone = "15900001234";
        State.Session session = Flow.guest();
        Activity register = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegeditActivity.class));

        Flow.click(register, R.id.tv_agreement_register);
        Activity agreements = AppHost.follow(register, 2000);
        assertNotNull(agreements);
        assertTrue(AppHost.texts(agreements).contains(agreements.getResources().getStringArray(R.array.agreements_title_array)[0]));

        Flow.type(register, R.id.et_telephone_register, phone);
        Flow.click(register, R.id.btn_send_sms_register);
        Flow.solveCaptcha();
        assertTrue("a code is sent", Flow.waitFor(() -> register.findViewById(R.id.btn_send_sms_register).getVisibility() == View.GONE, 5000));
        Flow.type(register, R.id.et_sms_code_register, Flow.server().lastSmsCode(phone));
        Flow.type(register, R.id.et_invite_code_register, "10007");
        Flow.click(register, R.id.btn_submit_register);
        assertTrue("registered and closed", Flow.waitFor(register::isFinishing, 5000));

        State.User user = Flow.user(Flow.sessionUid(session));
        assertEquals(phone, user.phone);
        State state = Flow.server().state();
        synchronized (state) {
            JsonObject referral = state.referrals.get(state.referrals.size() - 1);
            assertEquals(user.uid, referral.get("uid").getAsString());
            assertEquals("10007", referral.get("recUid").getAsString());
        }
    }
}
