package com.ixravel.syrifen.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.FeedbackActivity;
import com.ixravel.syrifen.activities.MainActivity;
import com.ixravel.syrifen.activities.MyAccountActivity;
import com.ixravel.syrifen.activities.SignatureActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;

/** Issue 22: the word list the main screen downloads is the one the app's own checks read, before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class SensitiveWordsTest {

    /** Logs out again, so that later classes in this JVM start as a guest. */
    @After
    public void logout() {
        com.ixravel.syrifen.config.LiveRoomState.userId = null;
        com.ixravel.syrifen.config.LiveRoomState.currentUser = null;
        com.ixravel.syrifen.db.AppData.uid = null;
    }

    @Test
    public void nicknameSignatureAndFeedbackWithAListedWordAreRefusedOnTheDevice() throws Exception {
        State.User me = AppHost.login("10004");
        State state = AppHost.server().state();
        String name = me.nickName;
        int feedbacks = state.feedbacks.size();
        ProfileTest.open(MainActivity.class);

        Activity account = ProfileTest.open(MyAccountActivity.class);
        account.findViewById(R.id.layout_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_nickname_input)).setText("代充阿澈");
        dialog.findViewById(R.id.button_confirm).performClick();
        assertEquals("昵称含有敏感词，请修改", ShadowToast.getTextOfLatestToast());

        Activity sign = AppHost.start(new Intent(account, SignatureActivity.class).putExtra("sign", ""));
        ((EditText) sign.findViewById(R.id.sign_edit)).setText("代充便宜找我");
        sign.findViewById(R.id.submit_button).performClick();
        TextView alert = ShadowDialog.getLatestDialog().findViewById(R.id.text_hint);
        assertEquals("签名含有非法词语，请重新输入！", alert.getText().toString());

        Activity feedback = ProfileTest.open(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.edit_content)).setText("谁要代充找我");
        feedback.findViewById(R.id.button_submit).performClick();
        assertEquals("您输入的内容包含敏感词，请修改", ShadowToast.getTextOfLatestToast());

        AppHost.idle(1500);
        assertEquals(name, me.nickName);
        assertEquals(feedbacks, state.feedbacks.size());
    }
}
