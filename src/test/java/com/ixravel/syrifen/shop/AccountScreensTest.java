/*
 * Robolectric tests that drive the recharge, daily-task, sign-in, settings and feedback screens
 * against a stub server. Each test logs in a stub user through MallTest.login, or clears
 * LiveRoomState.userId to act as a guest. It then opens activities with open(), clicks views and
 * checks the outcome in the stub server's State lists, the user record's fields, toasts, shared
 * preferences or the next started activity. List sizes are captured before acting so new entries
 * can be found at the old size as index, and each action that reaches the server is followed by
 * AppHost.idle before its effects are asserted.
 */
package com.ixravel.syrifen.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.AboutUSActivity;
import com.ixravel.syrifen.activities.DailyTasksActivity;
import com.ixravel.syrifen.activities.FeedbackActivity;
import com.ixravel.syrifen.activities.PhoneLogin;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.activities.RechargeActivity;
import com.ixravel.syrifen.activities.SettingActivity;
import com.ixravel.syrifen.activities.TimePickerActivity;
import com.ixravel.syrifen.usercard.SignInDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;

/** Recharge, daily tasks and sign-in, settings, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Starts the activity for the given class through AppHost and waits 1500 via AppHost.idle
     * before returning, so callers receive the activity only after that wait has passed.
     */
    private static Activity open(Class<? extends Activity> type) throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), type));
        AppHost.idle(1500);
        return activity;
    }

    @Test
    public void rechargeMakesAnUnpaidOrderAndKeepsTheBalance() throws Exception {
        State.User me = MallTest.login("10006");
        // The balance is copied before acting, so the last assertion can prove that an unpaid
        // order leaves the user's cash unchanged.
        long cash = me.cash;
        State state = AppHost.server().state();
        // The size before submitting is both the expected count minus one and the index of the new
        // order.
        int orders = state.rechargeOrders.size();
        Activity recharge = open(RechargeActivity.class);
        assertTrue(AppHost.texts(recharge).toString(), AppHost.texts(recharge).contains(String.valueOf(cash)));
        recharge.findViewById(R.id.recharge_submit_button).performClick();
        AppHost.idle(2500);
        assertEquals(orders + 1, state.rechargeOrders.size());
        assertEquals("unpaid", state.rechargeOrders.get(orders).get("status").getAsString());
        // The toast must begin with the payment-failed text, since the order stays unpaid.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
        assertEquals(cash, me.cash);
    }

    @Test
    public void dailyTasksAndSignInOnce() throws Exception {
        State.User me = MallTest.login("10001");
        Activity tasks = open(DailyTasksActivity.class);
        assertTrue(tasks.findViewById(R.id.content_layout).isShown());
        assertTrue(AppHost.texts(tasks).toString(), AppHost.texts(tasks).contains("1.完成今日签到"));

        SignInDialog dialog = new SignInDialog(tasks);
        dialog.show();
        AppHost.idle(1500);
        // Beans are read only after the dialog has been shown and idled, so the reward is measured
        // from the click alone.
        long beans = me.bean;
        dialog.findViewById(R.id.sign_button).performClick();
        AppHost.idle(1500);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, me.signDays);
        assertTrue(me.bean > beans);
        // A second click on the same day must show the already-signed toast and leave signDays at
        // 1.
        dialog.findViewById(R.id.sign_button).performClick();
        AppHost.idle(1500);
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, me.signDays);
    }

    @Test
    public void settingsPushQuietHoursCacheAboutVersion() throws Exception {
        MallTest.login("10001");
        // a picture the image loader kept in its folder on an earlier run
        java.io.File picture = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.image_cache_path) + "/poster.png");
        picture.getParentFile().mkdirs();
        // 3000 bytes over 1024 is 2.9297, which the settings screen must show rounded as 2.93KB.
        java.nio.file.Files.write(picture.toPath(), new byte[3000]);
        Activity settings = open(SettingActivity.class);
        TextView cacheSize = (TextView) settings.findViewById(R.id.cache_size_text);
        assertEquals("2.93KB", cacheSize.getText().toString());
        SharedPreferences push = settings.getSharedPreferences("push_settings", Context.MODE_PRIVATE);
        Switch notify = (Switch) settings.findViewById(R.id.notification_switch);
        notify.performClick();
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the check; two clicks turn notifications off and then back on.
        assertFalse(push.getBoolean("isOpenNotification", true));
        notify.performClick();
        assertTrue(push.getBoolean("isOpenNotification", false));

        settings.findViewById(R.id.time_range_layout).performClick();
        Activity picker = AppHost.follow(settings, 2000);
        assertTrue(picker instanceof TimePickerActivity);
        // Saving without changing the range must finish the picker.
        picker.findViewById(R.id.save_button).performClick();
        assertTrue(picker.isFinishing());

        settings.findViewById(R.id.cache_layout).performClick();
        AppHost.idle(1500);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the label shows 0MB and the file on disk is gone; a freshly opened
        // settings screen must compute 0MB too.
        assertEquals("0MB", cacheSize.getText().toString());
        assertFalse(picture.exists());
        assertTrue(AppHost.texts(open(SettingActivity.class)).contains("0MB"));

        // Tapping about starts AboutUSActivity, checked through the shadow's next started intent.
        settings.findViewById(R.id.about_layout).performClick();
        assertEquals(AboutUSActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.vesion_update_layout).performClick();
        // The version check shows a dialog whose text says the app is already current.
        Dialog version = ShadowDialog.getLatestDialog();
        assertTrue(version.isShowing());
        assertEquals("您的应用已是最新版，无需更新", ((TextView) version.findViewById(R.id.latest_version_text)).getText().toString());
    }

    @Test
    public void feedbackAndRechargeSendAGuestToLogin() throws Exception {
        // An empty user id makes the app treat the user as a guest, so both submit buttons start
        // PhoneLogin instead of sending anything.
        LiveRoomState.userId = "";
        Activity feedback = open(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.edit_content)).setText("直播间卡顿");
        feedback.findViewById(R.id.button_submit).performClick();
        assertEquals(PhoneLogin.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        Activity recharge = open(RechargeActivity.class);
        recharge.findViewById(R.id.recharge_submit_button).performClick();
        assertEquals(PhoneLogin.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        MallTest.login("10002");
        State state = AppHost.server().state();
        int before = state.feedbacks.size();
        Activity feedback = open(FeedbackActivity.class);
        feedback.findViewById(R.id.button_submit).performClick();
        // Submitting with empty content only shows a prompt to enter feedback.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edit_content)).setText("直播间卡顿");
        ((EditText) feedback.findViewById(R.id.edit_qq)).setText("12345");
        feedback.findViewById(R.id.button_submit).performClick();
        AppHost.idle(2500);
        // Exactly one feedback is stored, with content and QQ taken from the two fields, and the
        // screen finishes afterwards.
        assertEquals(before + 1, state.feedbacks.size());
        assertEquals("直播间卡顿", state.feedbacks.get(before).get("content").getAsString());
        assertEquals("12345", state.feedbacks.get(before).get("QQ").getAsString());
        assertTrue(feedback.isFinishing());
    }
}
