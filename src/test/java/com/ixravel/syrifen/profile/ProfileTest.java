/*
 * Robolectric tests for the "me" tab and the profile screens, run against the stub server's State.
 * Each test logs in as a seeded user through AppHost, opens or clicks into a screen, and idles the
 * looper for a fixed time. It then checks either the texts on screen or the State the server
 * keeps. Tests that add a user do it while holding the State's monitor and remove the user again
 * in a finally block. The After method clears the static login fields, so no login carries into
 * the next test.
 */
package com.ixravel.syrifen.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.FeedbackActivity;
import com.ixravel.syrifen.activities.MainActivity;
import com.ixravel.syrifen.activities.MyAccountActivity;
import com.ixravel.syrifen.activities.MyAttentionActivity;
import com.ixravel.syrifen.activities.MyFansActivity;
import com.ixravel.syrifen.activities.NewFriendsActivity;
import com.ixravel.syrifen.activities.SignatureActivity;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;

/** The me tab, editing my profile and signature, my follows and fans, new friends. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Starts the screen through AppHost, then idles 1500 ms so the screen's first load has
     * finished before a test reads its views. It is package-private and static, so other classes
     * in this package can call it.
     */
    static Activity open(Class<? extends Activity> type) throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), type));
        AppHost.idle(1500);
        return activity;
    }

    /** The me tab of the main screen, once the user's data has come. */
    static MainActivity meTab() throws Exception {
        MainActivity main = (MainActivity) open(MainActivity.class);
        // Switches to the me tab with its bottom-bar entry, then idles again so the data the tab
        // shows has arrived.
        main.findViewById(R.id.layout_main_my).performClick();
        AppHost.idle(1500);
        return main;
    }

    /** The shown row of the list that holds the text. */
    static View row(ListView list, String text) {
        // getChildCount covers only the rows the ListView has laid out, not every adapter item, so
        // a text in a row below the visible area is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row gets a fresh list, so a text from one row can never make another row match.
            List<String> out = new java.util.ArrayList<>();
            View child = list.getChildAt(i);
            collect(child, out);
            if (out.contains(text)) {
                return child;
            }
        }
        // The message shows laid-out rows against the adapter's count and the list's height, which
        // tells an empty list apart from a list whose rows lie outside the measured area.
        throw new AssertionError("no row shows " + text + ": " + list.getChildCount() + " rows of " + list.getCount() + ", height " + list.getHeight());
    }

    private static void collect(View view, List<String> out) {
        // isShown also checks every ancestor, so hidden texts never count. EditText and Button are
        // TextView subclasses, so their texts are collected as well.
        if (view instanceof android.widget.TextView && view.isShown()) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        // Walks depth-first through groups, so texts in nested layouts inside a row are found too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Logs out again, so that later classes in this JVM start as a guest. */
    @After
    public void logout() {
        // These statics hold the logged-in user and outlive a test within the same JVM, so all
        // three are reset after each test.
        com.ixravel.syrifen.config.LiveRoomState.userId = null;
        com.ixravel.syrifen.config.LiveRoomState.currentUser = null;
        com.ixravel.syrifen.db.AppData.uid = null;
    }

    @Test
    public void meTabShowsUserAndOpensEntries() throws Exception {
        // The expected counts below are read from the same State the screen loaded from, so the
        // test does not depend on fixed seed numbers.
        State.User me = AppHost.login("10005");
        State state = AppHost.server().state();
        MainActivity main = meTab();
        List<String> texts = AppHost.texts(main);
        assertTrue(texts.toString(), texts.contains(me.nickName));
        assertTrue(texts.toString(), texts.contains("(10005)"));
        assertTrue(texts.toString(), texts.contains("关注 " + state.focusCount("10005")));
        assertTrue(texts.toString(), texts.contains("粉丝 " + state.fansCount("10005")));
        assertTrue(texts.toString(), texts.contains(me.cash + "聊币"));
        assertTrue(texts.toString(), texts.contains(me.bean + "聊豆"));
        assertTrue(texts.toString(), texts.contains(me.points + "积分"));

        // getNextStartedActivity removes the intent it returns, so each assertion checks only the
        // screen that the click just before it started.
        main.findViewById(R.id.follow_text).performClick();
        assertEquals(MyAttentionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.fans_text).performClick();
        assertEquals(MyFansActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.avatar_img).performClick();
        assertEquals(MyAccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneLoginWithTwoAccountsSwitchesAccount() throws Exception {
        State state = AppHost.server().state();
        State.User me = AppHost.login("10005");
        State.User other = new State.User();
        // The new user shares the phone number of 10005. It is added under the State's monitor,
        // the same lock taken wherever the tests change users.
        synchronized (state) {
            other.uid = state.newUid();
            other.nickName = "老王二号";
            other.phone = me.phone;
            state.users.put(other.uid, other);
        }
        try {
            // Setting login_method to telephone in "user_info" is what makes the switch entry
            // show, which the next assertion checks. commit writes synchronously, before the tab
            // opens.
            RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                    .putString("login_method", "telephone").commit();
            MainActivity main = meTab();
            View phone = main.findViewById(R.id.phone_btn_layout);
            assertTrue("the switch entry shows after a phone login", phone.isShown());
            phone.performClick();
            AppHost.idle(1500);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView accounts = (ListView) dialog.findViewById(R.id.listView);
            // Two accounts share the phone number: the logged-in user and the one just added.
            assertEquals(2, accounts.getAdapter().getCount());
            // The adapter's order is not assumed. The test picks whichever index holds 老王二号, and
            // otherwise picks index 1.
            int pick = "老王二号".equals(((com.ixravel.syrifen.activities.ServerInfo) accounts.getAdapter().getItem(0)).name) ? 0 : 1;
            // A null view is passed, and the listener still gets the position and id.
            accounts.performItemClick(null, pick, pick);
            AppHost.idle(1500);
            assertEquals(other.uid, com.ixravel.syrifen.config.LiveRoomState.userId);
            assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("老王二号"));
            // 老王二号 has never answered the invite dialog: the switch offers it.
            List<String> started = new java.util.ArrayList<>();
            // Drains every intent queued on the application's shadow until it returns null, so the
            // check does not depend on the order in which screens started.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(next.getComponent().getClassName());
            }
            assertTrue(started.toString(), started.contains(com.syrifen.view.DialogTuiJian.class.getName()));
        } finally {
            // Removing the user in finally restores the seeded users even when an assertion above
            // fails.
            synchronized (state) {
                state.users.remove(other.uid);
            }
        }
    }

    @Test
    public void profileEditsRefuseWhatTheRulesForbid() throws Exception {
        State.User me = AppHost.login("10002");
        String name = me.nickName;
        Activity account = open(MyAccountActivity.class);
        account.findViewById(R.id.layout_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_nickname_input)).setText("12345");
        // The toast is checked without idling, so this rule is enforced in the app before any
        // request is answered.
        dialog.findViewById(R.id.button_confirm).performClick();
        assertEquals(account.getString(R.string.nickname_valid), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edittext_nickname_input)).setText("甜橙");
        dialog.findViewById(R.id.button_confirm).performClick();
        AppHost.idle(1500);
        // 甜橙 is already another seeded user's nickname, so the server refuses it, and the stored
        // nickname stays as it was.
        assertEquals("昵称已经存在", ShadowToast.getTextOfLatestToast());
        assertEquals(name, me.nickName);

        // Opens the signature screen directly with an empty "sign" extra, rather than going
        // through the account row.
        Activity sign = AppHost.start(new Intent(account, SignatureActivity.class).putExtra("sign", ""));
        ((EditText) sign.findViewById(R.id.sign_edit)).setText("代充便宜");
        sign.findViewById(R.id.submit_button).performClick();
        AppHost.idle(1500);
        // A refused signature leaves the screen open, unlike an accepted one, which finishes it.
        assertFalse(sign.isFinishing());
        android.widget.TextView alert = (android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_message);
        assertTrue(String.valueOf(alert.getText()), alert.getText().toString().contains("非法"));
        // The seeded user may have no signature at all, so null also passes.
        assertTrue(me.signature == null || !me.signature.contains("代充"));
    }

    @Test
    public void userNameIsSetOnceWithinItsRules() throws Exception {
        State state = AppHost.server().state();
        State.User fresh = new State.User();
        synchronized (state) {
            fresh.uid = state.newUid();
            fresh.nickName = "新来的";
            fresh.account = "u" + fresh.uid;
            state.users.put(fresh.uid, fresh);
        }
        try {
            AppHost.login(fresh.uid);
            Activity account = open(MyAccountActivity.class);
            View row = account.findViewById(R.id.layout_account_name);
            row.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText input = (EditText) dialog.findViewById(R.id.edittext_account_name_input);
            input.setText("abc");
            dialog.findViewById(R.id.button_account_name_confirm).performClick();
            // "abc" fails the length rule, and the 11-digit number that follows fails the
            // not-a-mobile rule. Both refusals show before any idle.
            assertEquals(account.getString(R.string.username_more_than_4_characters), ShadowToast.getTextOfLatestToast());
            input.setText("13800000009");
            dialog.findViewById(R.id.button_account_name_confirm).performClick();
            assertEquals(account.getString(R.string.username_not_mobile), ShadowToast.getTextOfLatestToast());
            input.setText("newbie01");
            dialog.findViewById(R.id.button_account_name_confirm).performClick();
            AppHost.idle(1500);
            // newbie01 passes both rules, and the server records it and marks the name as set.
            assertEquals("newbie01", fresh.account);
            assertTrue(fresh.userNameSet);
            // After the name is set, the row stops taking clicks, so the name cannot be changed a
            // second time.
            assertFalse("the name can't be set again", row.isClickable());
        } finally {
            synchronized (state) {
                state.users.remove(fresh.uid);
            }
        }
    }

    @Test
    public void editNicknameAndSignature() throws Exception {
        State.User me = AppHost.login("10004");
        Activity account = open(MyAccountActivity.class);
        assertTrue(AppHost.texts(account).contains(me.nickName));

        account.findViewById(R.id.layout_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_nickname_input)).setText("木木子");
        dialog.findViewById(R.id.button_confirm).performClick();
        AppHost.idle(1500);
        assertEquals("木木子", me.nickName);
        assertTrue(AppHost.texts(account).toString(), AppHost.texts(account).contains("木木子"));

        account.findViewById(R.id.layout_personal_sign).performClick();
        // AppHost.follow is given the account screen and 1000 ms, and its result must be the
        // signature screen that the row's click started.
        Activity sign = AppHost.follow(account, 1000);
        assertTrue(sign instanceof SignatureActivity);
        ((EditText) sign.findViewById(R.id.sign_edit)).setText("每晚八点见");
        sign.findViewById(R.id.submit_button).performClick();
        AppHost.idle(1500);
        assertEquals("每晚八点见", me.signature);
        // An accepted signature finishes the screen.
        assertTrue(sign.isFinishing());
        // A fresh me tab shows the new nickname after loading it again.
        assertTrue(AppHost.texts(meTab()).contains("木木子"));
    }

    @Test
    public void followsAndFansListsFollowBackAndUnfollow() throws Exception {
        State state = AppHost.server().state();
        AppHost.login("10006");
        // The test relies on the seed data, in which 10006 follows 10003 (甜橙).
        assertTrue(state.isFollowing("10006", "10003"));
        Activity follows = open(MyAttentionActivity.class);
        List<String> texts = AppHost.texts(follows);
        assertTrue(texts.toString(), texts.contains("甜橙"));
        View row = row((ListView) follows.findViewById(R.id.attentionList), "甜橙");
        // mall_user_extra2 on 甜橙's row is the unfollow control, and the State confirms the follow
        // has gone.
        row.findViewById(R.id.mall_user_extra2).performClick();
        AppHost.idle(1500);
        assertFalse(state.isFollowing("10006", "10003"));

        AppHost.login("10001");
        // focusCount counts whom 10001 follows, so following back one fan must raise it by exactly
        // one.
        int fans = state.focusCount("10001");
        Activity fansScreen = open(MyFansActivity.class);
        // Tapping item_group on 老王's row follows 10005 back.
        row((ListView) fansScreen.findViewById(R.id.fans_listView), "老王").findViewById(R.id.item_group).performClick();
        AppHost.idle(1500);
        assertTrue(state.isFollowing("10001", "10005"));
        assertEquals(fans + 1, state.focusCount("10001"));
    }

    @Test
    public void keyboardSearchKeyFiltersFollowsAndFans() throws Exception {
        AppHost.login("10006");
        // Restores the follow first, since JUnit does not fix test order and another test may have
        // removed it.
        AppHost.server().state().follow("10006", "10003");
        Activity follows = open(MyAttentionActivity.class);
        follows.findViewById(R.id.searchButton).performClick();
        // A one-character keyword must bring up the matching row in the dialog's result list.
        row((ListView) searchByKey(R.id.editText_search, "甜").findViewById(R.id.attention_search_result_list), "甜橙");

        AppHost.login("10001");
        Activity fansScreen = open(MyFansActivity.class);
        fansScreen.findViewById(R.id.filter_btn).performClick();
        row((ListView) searchByKey(R.id.search_input_edit, "老").findViewById(R.id.filter_listView), "老王");
    }

    /** Types the keyword into the search dialog that opens and presses the keyboard's action key, as its IME options set it. */
    private static Dialog searchByKey(int editId, String keyword) throws Exception {
        // Idles first so the search dialog opened by the click is shown before it is fetched.
        AppHost.idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(editId);
        edit.setText(keyword);
        // Masking the IME options with IME_MASK_ACTION drops the flag bits and keeps the action id
        // a keyboard would send. For example, 0x10000003 masks to 3, which is IME_ACTION_SEARCH.
        edit.onEditorAction(edit.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        AppHost.idle(1500);
        return dialog;
    }

    @Test
    public void newFriendsShows() throws Exception {
        AppHost.login("10006");
        MainActivity main = meTab();
        main.findViewById(R.id.new_friends_button).performClick();
        Activity friends = AppHost.follow(main, 1000);
        assertTrue(friends instanceof NewFriendsActivity);
        // Only checks that the screen shows some text, not any particular friend.
        assertFalse(AppHost.texts(friends).isEmpty());
    }

    /** The word list the main screen downloads is the one the app's own checks read, before anything is sent. */
    @Test
    public void nicknameSignatureAndFeedbackWithAListedWordAreRefusedOnTheDevice() throws Exception {
        State.User me = AppHost.login("10004");
        State state = AppHost.server().state();
        String name = me.nickName;
        int feedbacks = state.feedbacks.size();
        // Opening the main screen first loads the word list that the checks below read.
        open(MainActivity.class);

        Activity account = open(MyAccountActivity.class);
        account.findViewById(R.id.layout_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_nickname_input)).setText("代充阿澈");
        dialog.findViewById(R.id.button_confirm).performClick();
        // The toast appears with no idle in between, so the word check runs in the app.
        assertEquals("昵称含有敏感词，请修改", ShadowToast.getTextOfLatestToast());

        Activity sign = AppHost.start(new Intent(account, SignatureActivity.class).putExtra("sign", ""));
        ((EditText) sign.findViewById(R.id.sign_edit)).setText("代充便宜找我");
        sign.findViewById(R.id.submit_button).performClick();
        // The signature refusal shows in a dialog's text_hint view rather than as a toast.
        TextView alert = ShadowDialog.getLatestDialog().findViewById(R.id.text_hint);
        assertEquals("签名含有非法词语，请重新输入！", alert.getText().toString());

        Activity feedback = open(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.edit_content)).setText("谁要代充找我");
        feedback.findViewById(R.id.button_submit).performClick();
        assertEquals("您输入的内容包含敏感词，请修改", ShadowToast.getTextOfLatestToast());

        // The final idle gives any request time to arrive. An unchanged nickname and an unchanged
        // feedback count therefore show that nothing was sent.
        AppHost.idle(1500);
        assertEquals(name, me.nickName);
        assertEquals(feedbacks, state.feedbacks.size());
    }
}
