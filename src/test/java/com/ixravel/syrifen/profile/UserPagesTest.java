/*
 * Robolectric tests for another user's page, anchor search, the rank tab and an anchor's home
 * page, run against the stub server's State. As a guest (userId set to empty), a follow tap only
 * starts PhoneLogin. Once logged in, the tests check each follow in State and check the screens'
 * texts. They also cover a robot's page, an unknown family, and restoring the anchor home page
 * from a parcelled Bundle. The After method clears the login statics.
 */
package com.ixravel.syrifen.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.AnchorHomeActivity;
import com.ixravel.syrifen.activities.Family_Detail;
import com.ixravel.syrifen.activities.MainActivity;
import com.ixravel.syrifen.activities.PersonalActivity;
import com.ixravel.syrifen.activities.PersonalAttenteFans;
import com.ixravel.syrifen.activities.PhoneLogin;
import com.ixravel.syrifen.activities.SearchAnchorActivity;
import com.ixravel.syrifen.config.LiveRoomState;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import stubserver.State;

/** Another user's page, searching anchors, rank rows, an anchor's home page. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    /**
     * Starts the screen with one string extra, then idles 1500 ms so its first load has finished.
     */
    static Activity open(Class<? extends Activity> type, String extra, String value) throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, value));
        AppHost.idle(1500);
        return activity;
    }

    /** Logs out again, so that later classes in this JVM start as a guest. */
    @After
    public void logout() {
        com.ixravel.syrifen.config.LiveRoomState.userId = null;
        com.ixravel.syrifen.config.LiveRoomState.currentUser = null;
        com.ixravel.syrifen.db.AppData.uid = null;
    }

    @Test
    public void userPageFollowsAndListsTheirFans() throws Exception {
        State state = AppHost.server().state();
        // An empty userId counts as a guest here, so the follow tap below starts PhoneLogin
        // instead of following.
        LiveRoomState.userId = "";
        Activity page = open(PersonalActivity.class, "uid", "10002");
        List<String> texts = AppHost.texts(page);
        assertTrue(texts.toString(), texts.contains("星河阿澈"));
        page.findViewById(R.id.personal_follow_button).performClick();
        assertEquals(PhoneLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        State.User me = AppHost.login("10004");
        page = open(PersonalActivity.class, "uid", "10002");
        // The fan count is read after the page has loaded and before the tap, so exactly one more
        // is expected.
        int fans = state.fansCount("10002");
        page.findViewById(R.id.personal_follow_button).performClick();
        AppHost.idle(1500);
        assertTrue(state.isFollowing("10004", "10002"));
        assertEquals(fans + 1, state.fansCount("10002"));

        page.findViewById(R.id.personal_fans).performClick();
        // The fans button starts PersonalAttenteFans, and the logged-in user must now appear among
        // the fans.
        Activity list = AppHost.follow(page, 1000);
        assertTrue(list instanceof PersonalAttenteFans);
        AppHost.idle(1500);
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains(me.nickName));
        Activity fan = open(PersonalActivity.class, "uid", "10005");
        // personal_follow on 10005's page opens the list of users 10005 follows, which includes
        // 月光小鹿.
        fan.findViewById(R.id.personal_follow).performClick();
        Activity follows = AppHost.follow(fan, 1000);
        AppHost.idle(1500);
        assertTrue(AppHost.texts(follows).toString(), AppHost.texts(follows).contains("月光小鹿"));

        // A robot of a room's audience has no room to follow through: the tap sends nothing.
        Activity robot = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class)
                .putExtra("uid", "robot_42").putExtra("robot_name", "小白"));
        // The robot's page shows the name passed in robot_name.
        assertTrue(AppHost.texts(robot).toString(), AppHost.texts(robot).contains("小白"));
        robot.findViewById(R.id.personal_follow_button).performClick();
        // The tap leaves the page open.
        assertFalse(robot.isFinishing());
    }

    @Test
    public void searchAnchorsByNameAndEmpty() throws Exception {
        AppHost.login("10006");
        Activity search = open(SearchAnchorActivity.class, "x", "");
        search.findViewById(R.id.searchButton).performClick();
        // An empty keyword is refused with a toast, before any idle.
        assertEquals(search.getString(R.string.actualNicknameEmpty), ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.searchInput)).setText("甜");
        search.findViewById(R.id.searchButton).performClick();
        AppHost.idle(1500);
        List<String> texts = AppHost.texts(search);
        assertTrue(texts.toString(), texts.contains("甜橙"));
        // Only nicknames containing the keyword match, so 木木 is absent.
        assertFalse(texts.toString(), texts.contains("木木"));

        Activity again = open(SearchAnchorActivity.class, "x", "");
        // A new search screen shows the previous keyword 甜 among its texts.
        assertTrue(AppHost.texts(again).toString(), AppHost.texts(again).contains("甜"));
        ((EditText) again.findViewById(R.id.searchInput)).setText("10003");
        again.findViewById(R.id.searchButton).performClick();
        AppHost.idle(1500);
        ListView results = (ListView) again.findViewById(R.id.resultList);
        // Searching by uid 10003 and tapping the first row must start a screen whose "uid" extra
        // is 10003.
        results.performItemClick(results.getChildAt(0), 0, 0);
        AppHost.idle(1500);
        Intent room = shadowOf(again).getNextStartedActivity();
        assertTrue("a tap opens the anchor's room", room != null && "10003".equals(room.getStringExtra("uid")));
    }

    @Test
    public void rankRowOpensUserPageAndFamilyRowOpensFamily() throws Exception {
        AppHost.login("10006");
        MainActivity main = (MainActivity) open(MainActivity.class, "x", "");
        main.findViewById(R.id.layout_main_rank).performClick();
        AppHost.idle(1500);
        // The rank fragment is found by its tag "Rank" once its tab has been clicked.
        Fragment rank = main.getSupportFragmentManager().findFragmentByTag("Rank");
        ListView rows = (ListView) rank.getView().findViewById(R.id.lv_rank_list);
        assertTrue("rank rows", rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        rows.performItemClick(null, 0, 0);
        Activity user = AppHost.follow(main, 1000);
        assertTrue(user instanceof PersonalActivity);

        rank.getView().findViewById(R.id.ll_title).performClick();
        // typePopup is a private field read by reflection, since the popup is not part of the
        // fragment's view tree.
        PopupWindow popup = ReflectionHelpers.getField(rank, "typePopup");
        popup.getContentView().findViewById(R.id.tv_family_rank).performClick();
        AppHost.idle(1500);
        // After the switch to family rank, the same ListView holds family rows, and the first row
        // opens Family_Detail.
        rows.performItemClick(null, 0, 0);
        Activity family = AppHost.follow(main, 1000);
        assertTrue(family instanceof Family_Detail);
        AppHost.idle(1500);
        List<String> texts = AppHost.texts(family);
        assertTrue(texts.toString(), texts.contains("星光家族"));
        assertTrue(texts.toString(), texts.contains("月光小鹿"));
        // A live member's card counts the room's viewers: those in its chat and its robots.
        TextView online = onlineOf(family.getWindow().getDecorView(), "月光小鹿");
        int robots;
        // The robot count of room 20001 is read under the State's monitor, like the other State
        // reads.
        synchronized (AppHost.server().state()) {
            robots = AppHost.server().state().rooms.get("20001").robotCount;
        }
        assertTrue(online.isShown());
        // The viewers and the name are readable on the card, not squeezed out of its height.
        TextView name = ((View) online.getParent()).findViewById(R.id.nick_name);
        // Each view must be at least one line tall, so the text is not squeezed out.
        assertTrue(online.getHeight() >= online.getLineHeight() && name.getHeight() >= name.getLineHeight());
        // The shown count must be at least the robot count, since it adds chat viewers. For
        // example, 3 robots and 2 chatters give 5.
        assertTrue(online.getText().toString(), Integer.parseInt(online.getText().toString()) >= robots);

        // a family the server doesn't know: the loading dialog goes, the screen is not held
        Activity unknown = open(Family_Detail.class, "familyId", "999");
        // For an unknown family, the private loadingDialog, read by reflection, must no longer be
        // showing.
        assertFalse(((android.app.Dialog) ReflectionHelpers.getField(unknown, "loadingDialog")).isShowing());
    }

    /** The viewers' count on the live card that shows the nickname. */
    private static TextView onlineOf(View view, String nickName) {
        // Matches a nick_name view with exactly this text, then climbs parents until one contains
        // live_duration. That view holds the card's viewer count.
        if (view instanceof TextView && view.getId() == R.id.nick_name && nickName.equals(((TextView) view).getText().toString())) {
            View card = view;
            while (card.findViewById(R.id.live_duration) == null) {
                card = (View) card.getParent();
            }
            return card.findViewById(R.id.live_duration);
        }
        // The instanceof test sits in the loop condition, so a view that is not a group skips the
        // loop and returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = onlineOf(((ViewGroup) view).getChildAt(i), nickName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anchorHomeShowsDataAndFollows() throws Exception {
        State state = AppHost.server().state();
        LiveRoomState.userId = "";
        // As a guest again, a tap on follow_layout starts PhoneLogin.
        Activity guest = open(AnchorHomeActivity.class, "uid", "10003");
        guest.findViewById(R.id.follow_layout).performClick();
        assertEquals(PhoneLogin.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        AppHost.login("10005");
        // Capturing the current follow lets the test pass whichever way earlier tests left it. The
        // label and the toggle are checked against it.
        boolean before = state.isFollowing("10005", "10003");
        Activity home = open(AnchorHomeActivity.class, "uid", "10003");
        List<String> texts = AppHost.texts(home);
        assertTrue(texts.toString(), texts.contains("甜橙"));
        assertTrue(texts.toString(), texts.contains(before ? "已关注" : "关注TA"));
        assertTrue(texts.toString(), texts.contains("晨曦家族"));
        assertTrue(texts.toString(), texts.contains("小张"));
        home.findViewById(R.id.follow_layout).performClick();
        AppHost.idle(1500);
        assertEquals(!before, state.isFollowing("10005", "10003"));
        // The label flips with the follow state: 已关注 when following, 关注TA when not.
        assertTrue(AppHost.texts(home).contains(before ? "关注TA" : "已关注"));

        // rebuilt from its saved state as the system keeps it (a parcel), the page still has the anchor's levels
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnchorHomeActivity.class).putExtra("uid", "10003");
        ActivityController<AnchorHomeActivity> page = Robolectric.buildActivity(AnchorHomeActivity.class, intent).setup();
        AppHost.idle(1500);
        Bundle saved = new Bundle();
        page.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        // Writing the saved Bundle to a Parcel makes every value in it go through parcelling, as
        // when the system keeps the state.
        saved.writeToParcel(parcel, 0);
        // Rewinds the parcel to the start. Without this, createFromParcel would read from the end
        // of the written data.
        parcel.setDataPosition(0);
        Activity rebuilt = Robolectric.buildActivity(AnchorHomeActivity.class, intent).setup(Bundle.CREATOR.createFromParcel(parcel)).get();
        AppHost.idle(1500);
        assertTrue(AppHost.texts(rebuilt).toString(), AppHost.texts(rebuilt).contains("晨曦家族"));
    }
}
