/*
 * Tests the anchor centre's screens against the stub server's State. login() binds the app to a
 * seeded user's session, centre() opens the centre, and open() taps one of its rows and follows to
 * the screen that tap starts. Each test then acts on that screen and checks both the toast and the
 * server-side record: the user's city, the room's managers, its password, the poster list.
 * AppHost.idle waits give the asynchronous requests time to finish before each check;
 * AnchorFiguresTest reuses login().
 */
package com.ixravel.syrifen.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import com.ixravel.syrifen.AppHost;
import com.loopj.android.http.PersistentCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.AnchorDetailActivity;
import com.ixravel.syrifen.chat.AccountManager;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.HttpUtils;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;

/** The anchor centre: city, room managers, room password, cover posters. */
@RunWith(RobolectricTestRunner.class)
public class AnchorCentreTest {

    /**
     * Logs the user in (AppHost.login), with what the app then has too: the session cookie in the
     * store its start gives the HTTP client (requests without PHPSESSID carry it) and the loaded user.
     */
    static State.User login(String uid) throws Exception {
        // AppHost.login gives the server-side user; the lines after make the app's HTTP client and
        // account match it.
        State.User me = AppHost.login(uid);
        // The cookie's value is LiveRoomState.streamName, the same key AnchorFiguresTest removes
        // from the server's sessions to end a session.
        BasicClientCookie cookie = new BasicClientCookie("PHPSESSID", LiveRoomState.streamName);
        cookie.setDomain("127.0.0.1");
        cookie.setPath("/");
        PersistentCookieStore cookies = new PersistentCookieStore(RuntimeEnvironment.getApplication());
        cookies.addCookie(cookie);
        HttpUtils.setCookieStore(cookies);
        // Loads the user into the app; the idle lets that load finish before a screen opens.
        AccountManager.getInstance().onLogin();
        AppHost.idle(1000);
        return me;
    }

    /** The anchor centre of the logged-in anchor, its data shown. */
    static Activity centre() throws Exception {
        Activity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AnchorDetailActivity.class));
        // Gives the centre 1500 ms to load and show its data.
        AppHost.idle(1500);
        return detail;
    }

    /** Taps a row of the anchor centre and returns the screen it opens. */
    static Activity open(Activity detail, int row) throws Exception {
        detail.findViewById(row).performClick();
        // Waits up to 3000 ms for the started screen; asserted non-null so a tap that opens
        // nothing fails here.
        Activity next = AppHost.follow(detail, 3000);
        assertNotNull(next);
        AppHost.idle(1000);
        return next;
    }

    @Test
    public void setCity() throws Exception {
        State.User me = login("10002");
        Activity detail = centre();
        // A text from anchor 10002's data is shown once the centre loaded; the full list of texts
        // is the failure message.
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains("星河阿澈"));
        Activity city = open(detail, R.id.city_layout);
        GridView grid = (GridView) city.findViewById(R.id.grid_city);
        assertEquals(8, grid.getAdapter().getCount());
        // The item view is built by the adapter and passed with position 4, which the checks below
        // expect to be 杭州.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        AppHost.idle(1500);
        assertEquals("上传位置成功", ShadowToast.getTextOfLatestToast());
        // Both the server's user record and the closed screen show the choice took effect.
        assertEquals("杭州", me.city);
        assertTrue(city.isFinishing());
    }

    @Test
    public void addAndRemoveManagers() throws Exception {
        login("10002");
        // The test works on the room record the server holds; emptying it first keeps earlier runs
        // out of the counts.
        State.Room room = AppHost.server().state().roomOfAnchor("10002");
        room.managers.clear();
        Activity managers = open(centre(), R.id.manager_layout);
        managers.findViewById(R.id.manager_button).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_text)).setText("99999");
        // Uid 99999 is in no seeded data, so the server refuses and the manager list stays empty.
        input.findViewById(R.id.confirm_button).performClick();
        AppHost.idle(1500);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(room.managers.isEmpty());

        managers.findViewById(R.id.manager_button).performClick();
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_text)).setText("10006");
        // 10006 is a seeded user and is accepted.
        input.findViewById(R.id.confirm_button).performClick();
        AppHost.idle(2000);
        assertEquals("添加房管成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[10006]", room.managers.toString());
        // The remaining count shown drops from 10 to 9 with one manager.
        assertTrue(AppHost.texts(managers).toString(), AppHost.texts(managers).contains("我还可拥有9个房管"));
        AdapterView<?> list = (AdapterView<?>) managers.findViewById(R.id.manager_list);
        assertEquals(1, list.getAdapter().getCount());

        // Select all then delete removes each listed manager at once.
        managers.findViewById(R.id.manager_select_all).performClick();
        managers.findViewById(R.id.manager_delete).performClick();
        AppHost.idle(1500);
        assertTrue(room.managers.isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        // The remaining count is back to 10.
        assertTrue(AppHost.texts(managers).contains("我还可拥有10个房管"));
    }

    @Test
    public void setAndClearRoomPassword() throws Exception {
        login("10002");
        State.Room room = AppHost.server().state().roomOfAnchor("10002");
        Activity detail = centre();
        Activity pwd = open(detail, R.id.room_password_layout);
        ((CheckBox) pwd.findViewById(R.id.use_pwd)).setChecked(true);
        ((EditText) pwd.findViewById(R.id.room_pwd)).setText("12");
        // A two-character password is refused with a format error and the screen stays open.
        pwd.findViewById(R.id.save_btn).performClick();
        AppHost.idle(1500);
        assertEquals("密码格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(pwd.isFinishing());

        ((EditText) pwd.findViewById(R.id.room_pwd)).setText("abcd12");
        // abcd12 is accepted: the screen closes and the room record holds it.
        pwd.findViewById(R.id.save_btn).performClick();
        AppHost.idle(1500);
        assertTrue(pwd.isFinishing());
        assertEquals("abcd12", room.password);

        // Reopening the centre shows the saved password filled in.
        pwd = open(centre(), R.id.room_password_layout);
        assertEquals("abcd12", ((EditText) pwd.findViewById(R.id.room_pwd)).getText().toString());
        ((CheckBox) pwd.findViewById(R.id.use_pwd)).setChecked(false);
        // Unchecking and saving sets the room's password back to null.
        pwd.findViewById(R.id.save_btn).performClick();
        AppHost.idle(1500);
        assertTrue(pwd.isFinishing());
        assertNull(room.password);
    }

    @Test
    public void addSetAndDeletePosters() throws Exception {
        // Anchor 10003's room starts with one poster, its cover.
        login("10003");
        State state = AppHost.server().state();
        State.Room room = state.roomOfAnchor("10003");
        Activity posters = open(centre(), R.id.poster_edit_layout);
        GridView grid = (GridView) posters.findViewById(R.id.grid_poster);
        assertEquals("the room's cover is the first poster", 1, grid.getAdapter().getCount());

        posters.findViewById(R.id.btn_upload_poster).performClick();
        // Choosing a local picture starts a pick for result on the posters screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_local).performClick();
        ShadowActivity shadow = shadowOf(posters);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // Answers the pick with an image uri; the screen then starts a crop for result.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A 480x360 blue picture, compressed to JPEG at quality 90, serves as the crop's output.
        Bitmap picture = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Registered on the uri the crop was told to write to, so reading the cropped file yields
        // these bytes.
        shadowOf(posters.getContentResolver()).registerInputStream((Uri) crop.intent.getParcelableExtra("output"),
                new ByteArrayInputStream(jpeg.toByteArray()));
        // The crop's result intent is empty; the screen reads the picture from that output uri.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        AppHost.idle(2000);
        assertEquals("封面上传完成", ShadowToast.getTextOfLatestToast());
        assertEquals(2, grid.getAdapter().getCount());
        // Both the grid and the server's poster list now hold 2.
        assertEquals(2, state.posters.get("10003").size());
        // Kept to tell afterwards that the cover changed.
        String oldCover = room.poster;

        // The view for position 1 is built by the adapter; the item is tapped before its
        // set-as-cover control, as a user would.
        View second = grid.getAdapter().getView(1, null, grid);
        second.performClick();
        second.findViewById(R.id.image_detail).performClick();
        AppHost.idle(1500);
        assertTrue("the new poster is the cover", !oldCover.equals(room.poster));

        View other = grid.getAdapter().getView(1, null, grid);
        other.performClick();
        other.findViewById(R.id.image_delete).performClick();
        // The deletion goes ahead only after the confirm dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        AppHost.idle(1500);
        assertEquals("封面删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getAdapter().getCount());
        // Both grid and server list are back to one poster.
        assertEquals(1, state.posters.get("10003").size());
    }
}
