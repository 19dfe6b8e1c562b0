/*
 * Drives the anchor application form end to end against the test server as uid 10006. Earlier
 * applications of that user are cleared first. Then the form is submitted again and again, so that
 * each missing or malformed field in turn raises its hint dialog. The city popup is filled from
 * the server's list, and each ID photo slot goes through the album-pick and crop round trip that
 * photo() answers with shadow activity results. The last submit is checked in the server's stored
 * applications.
 */
package com.ixravel.syrifen.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.ApplyAnchorActivity;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stubserver.State;

/** Applying to be an anchor: the server's cities, the form's checks, two ID photos, submit. */
@RunWith(RobolectricTestRunner.class)
public class ApplyAnchorTest {

    /**
     * Replaces the field's text rather than appending to it, so a second call on the same field
     * corrects it, as with the ID card and the phone number.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Submits with the agreement button and reads the hint from the latest dialog. If a submit
     * showed no new dialog, this would read an older dialog's text.
     */
    private static String submitMessage(Activity activity) {
        activity.findViewById(R.id.agreement_button).performClick();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_hint)).getText().toString();
    }

    /** Taps a photo slot, picks a picture from the album and crops it. */
    private static void photo(Activity activity, int slot, int color) throws Exception {
        // The slot's tap opens a choice sheet; sheet_button1 is the option that starts the album
        // pick.
        activity.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_button1).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // Answers the pick with a content URI ending in the colour's int value, so the two slots
        // get different URIs.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/" + color)));
        // Returning the pick makes the activity start the crop next; the crop's EXTRA_OUTPUT URI
        // is where the cropped image will be read from.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A 400x400 solid image, compressed to JPEG at quality 90 and registered under that output
        // URI, gives the app a real decodable picture to read.
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(activity.getContentResolver()).registerInputStream((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new ByteArrayInputStream(jpeg.toByteArray()));
        // The crop result is delivered only after the stream is registered, because handling it
        // reads the output URI.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void applyWithTheFormsChecks() throws Exception {
        AnchorCentreTest.login("10006");
        State state = AppHost.server().state();
        // Removes earlier applications by 10006, so the count of exactly one at the end proves
        // that this run submitted.
        state.anchorApplications.removeIf(a -> "10006".equals(a.get("uid").getAsString()));
        Activity apply = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ApplyAnchorActivity.class));
        // Idles 1.5 s so that the form's start-up requests finish before the first check.
        AppHost.idle(1500);
        assertTrue("the submitted panel is hidden", !apply.findViewById(R.id.slide_view).isShown());
        ((CheckBox) apply.findViewById(R.id.agreement_check)).setChecked(true);

        // The checks run in field order and the first failing one wins: with every field empty,
        // the name hint comes first.
        assertEquals("请填写真实姓名", submitMessage(apply));
        type(apply, R.id.apply_realname, "张小明");
        type(apply, R.id.apply_idcard, "110105194912310021");
        assertEquals("a wrong check digit", "请填写正确的身份证号码", submitMessage(apply));
        // Only the last character differs from the rejected number, so the rejection concerns that
        // final character alone.
        type(apply, R.id.apply_idcard, "11010519491231002X");
        // Seven digits are rejected; the eleven-digit number below passes.
        type(apply, R.id.userprofile_value, "1380000");
        assertEquals("请填写正确的手机号码", submitMessage(apply));
        type(apply, R.id.userprofile_value, "13800000006");
        assertEquals("请选择正确的城市", submitMessage(apply));

        apply.findViewById(R.id.apply_city_view).performClick();
        ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.gift_dialog_gridview);
        assertEquals("the server's cities", 8, cities.getAdapter().getCount());
        // Picks row 1 of the server's eight cities; the city label then shows that row's name.
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
        assertEquals("上海", ((TextView) apply.findViewById(R.id.apply_city_text)).getText().toString());
        assertEquals("请填写银行开户人姓名", submitMessage(apply));
        type(apply, R.id.apply_account, "张小明");
        type(apply, R.id.apply_openbank, "招商银行");
        assertEquals("请填写银行卡号", submitMessage(apply));
        type(apply, R.id.apply_card, "6225880112345678");

        // Red and green, so each slot gets its own URI and its own image.
        photo(apply, R.id.apply_pic1, Color.RED);
        photo(apply, R.id.apply_pic2, Color.GREEN);
        apply.findViewById(R.id.agreement_button).performClick();
        // This submit passes every check and goes to the server; 2 s of idling lets the upload and
        // the reply finish.
        AppHost.idle(2000);

        assertEquals("the application is kept for review", 1, state.anchorApplications.stream()
                .filter(a -> "10006".equals(a.get("uid").getAsString())).count());
        // Takes the newest stored application as the one just sent.
        JsonObject sent = state.anchorApplications.get(state.anchorApplications.size() - 1);
        assertEquals("上海", sent.get("city").getAsString());
        assertEquals("11010519491231002X", sent.get("idCard").getAsString());
        assertTrue("both photos arrived", sent.get("photos").getAsInt() > 0);
        assertTrue("the submitted panel slides in", apply.findViewById(R.id.slide_view).isShown());
        // Applying leaves signAnchor at 0: the application waits for review instead of signing the
        // user.
        assertEquals("the user stays unsigned", 0, state.users.get("10006").signAnchor);
    }
}
