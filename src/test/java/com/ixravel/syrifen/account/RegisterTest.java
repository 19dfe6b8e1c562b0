/*
 * Registration runs on RegeditActivity under a guest session. The first test opens the agreements
 * screen, solves the captcha with Flow.solveCaptcha, types the SMS code the server recorded and an
 * inviter's uid, and waits for the screen to finish. The new user is then looked up through the
 * uid the registration bound to the session. After that, MainActivity must show a GiftDialog.
 * collect gathers the visible texts of each row the dialog's adapter builds, and the server's
 * records must show the packs credited. The second test shortens the configured gift list to three
 * packs, restores it in finally, and expects two rows.
 */
package com.ixravel.syrifen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.MainActivity;
import com.ixravel.syrifen.activities.RegeditActivity;
import com.syrifen.view.GiftDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.State;

/**
 * Register by phone with the SMS code and an inviter's uid; the agreements screen lists its titles.
 * The main screen then shows the new user's and the inviter's gift packs, which are in the bag and props.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerByPhoneWithInviter() throws Exception {
        String phone = "15900001234";
        State.Session session = Flow.guest();
        Activity register = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegeditActivity.class));

        // The agreements link starts another activity, which is followed for up to 2000 ms.
        Flow.click(register, R.id.tv_agreement_register);
        Activity agreements = AppHost.follow(register, 2000);
        assertNotNull(agreements);
        assertTrue(AppHost.texts(agreements).contains(agreements.getResources().getStringArray(R.array.agreements_title_array)[0]));

        Flow.type(register, R.id.et_telephone_register, phone);
        Flow.click(register, R.id.btn_send_sms_register);
        Flow.solveCaptcha();
        // The send button is hidden once a code has gone out, so the test waits on that and then
        // reads the code straight from the server.
        assertTrue("a code is sent", Flow.waitFor(() -> register.findViewById(R.id.btn_send_sms_register).getVisibility() == View.GONE, 5000));
        Flow.type(register, R.id.et_sms_code_register, Flow.server().lastSmsCode(phone));
        Flow.type(register, R.id.et_invite_code_register, "10007");
        Flow.click(register, R.id.btn_submit_register);
        assertTrue("registered and closed", Flow.waitFor(register::isFinishing, 5000));

        // Registering binds the guest session to the new uid, which is the only way the test
        // learns it.
        State.User user = Flow.user(Flow.sessionUid(session));
        assertEquals(phone, user.phone);
        State state = Flow.server().state();
        synchronized (state) {
            // The newest referral sits at the end of the list and must pair the new uid with the
            // inviter 10007.
            JsonObject referral = state.referrals.get(state.referrals.size() - 1);
            assertEquals(user.uid, referral.get("uid").getAsString());
            assertEquals("10007", referral.get("recUid").getAsString());
        }

        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The first GiftDialog among all dialogs shown so far, or null if none was shown.
        Dialog gifts = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GiftDialog).findFirst().orElse(null);
        assertTrue("the gift packs are shown", gifts != null && gifts.isShowing());
        List<String> shown = new ArrayList<>();
        ListView rows = gifts.findViewById(R.id.listView);
        // getView with a null convertView builds a fresh row for each position, and collect walks
        // it.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            collect(rows.getAdapter().getView(i, null, rows), shown);
        }
        for (String name : new String[] {"聊豆", "玫瑰", "单车", "银喇叭卡", "棒棒糖"}) {
            assertTrue(shown.toString(), shown.contains(name));
        }
        // These texts, including the trailing space, must match the row labels exactly.
        assertTrue(shown.toString(), shown.contains("永久 ×100") && shown.contains("永久 ×10") && shown.contains("期限 7天 "));
        synchronized (state) {
            // The server credited the packs, not only displayed them: beans, bag counts for gifts
            // "1" and "2", the active car and one horn of type 1.
            assertEquals(150, user.bean);
            assertEquals(Integer.valueOf(10), user.bag.get("1"));
            assertEquals(Integer.valueOf(2), user.bag.get("2"));
            assertEquals("单车", state.activeCar(user).get("carName").getAsString());
            assertEquals(1, state.hornCount(user, 1));
        }
    }

    /** With three gift packs the dialog's second row asked for a fourth and the main screen crashed. */
    @Test
    public void threeGiftPacksShowInTwoRows() throws Exception {
        String phone = "15900004321";
        State state = Flow.server().state();
        JsonArray packs;
        synchronized (state) {
            // The full array is kept so the finally block can put it back.
            packs = state.config.getAsJsonArray("newUserGifts");
            JsonArray three = new JsonArray();
            for (int i = 0; i < 3; i++) {
                three.add(packs.get(i));
            }
            // Replaces the configured list with its first three packs; the finally block restores
            // the full list even if registration fails.
            state.config.add("newUserGifts", three);
        }
        try {
            Flow.guest();
            Activity register = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegeditActivity.class));
            Flow.type(register, R.id.et_telephone_register, phone);
            Flow.click(register, R.id.btn_send_sms_register);
            Flow.solveCaptcha();
            assertTrue("a code is sent", Flow.waitFor(() -> register.findViewById(R.id.btn_send_sms_register).getVisibility() == View.GONE, 5000));
            Flow.type(register, R.id.et_sms_code_register, Flow.server().lastSmsCode(phone));
            Flow.click(register, R.id.btn_submit_register);
            assertTrue("registered and closed", Flow.waitFor(register::isFinishing, 5000));
        } finally {
            synchronized (state) {
                state.config.add("newUserGifts", packs);
            }
        }

        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Dialog gifts = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GiftDialog).findFirst().orElse(null);
        assertTrue("the gift packs are shown", gifts != null && gifts.isShowing());
        ListView rows = gifts.findViewById(R.id.listView);
        // Rows pair up packs, so three packs make two rows: the first holds packs one and two, the
        // second only pack three.
        assertEquals(2, rows.getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            collect(rows.getAdapter().getView(i, null, rows), shown);
        }
        assertTrue(shown.toString(), shown.contains("聊豆") && shown.contains("玫瑰") && shown.contains("单车"));
    }

    /**
     * Depth first, in child order, this adds the text of each TextView whose text is not empty,
     * including buttons and edit fields, and descends into every ViewGroup.
     */
    static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
