/*
 * Tests MainActivity's tabs after a fresh launch, against the stub server's rooms, users and gift
 * log. main follows the launch through the welcome screen into MainActivity, and MainScreenTest
 * uses it too. assertLiveFirst compares where anchor names sit in the screen's text order against
 * each room's liveStatus. touchDown sends a single down event, so two calls make the double tap on
 * the title. Each test that changes server state does so under the State lock and restores it in
 * finally.
 */
package com.ixravel.syrifen.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.FeedbackActivity;
import com.ixravel.syrifen.activities.MainActivity;
import com.ixravel.syrifen.activities.PhoneLogin;
import com.ixravel.syrifen.activities.SettingActivity;
import com.ixravel.syrifen.config.LiveRoomState;
import java.util.ArrayList;
import java.util.List;
import in.srain.cube.views.ptr.PtrFrameLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.State;

/** The square, rank, me (not logged in), mall and dynamic tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Shared stub server state; every access holds its lock.
     */
    private State state;

    @Before
    public void setUp() throws Exception {
        state = StartTest.serverState();
        LiveRoomState.userId = null;
        LiveRoomState.streamName = null;
        LiveRoomState.sendCount = 0;
        MainActivity.flag = MainActivity.FRAGMENT_SQUARE;
    }

    /**
     * Launches the app, waits up to 6000 ms for the activity the welcome screen starts, and fails
     * with its name if it is not MainActivity.
     */
    static MainActivity main() throws Exception {
        Activity next = AppHost.follow(AppHost.launch(), 6000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        AppHost.idle(1500);
        return (MainActivity) next;
    }

    /** Checks that on the screen every live anchor's name comes before every other anchor's name. */
    private void assertLiveFirst(MainActivity main) {
        List<String> texts = AppHost.texts(main);
        // lastLive starts at -1 and firstOther at MAX_VALUE, so the final order check means
        // something only if both groups were found, which the check after the loop requires. For
        // example, live names at indexes 2 and 5 and others at 7 and 9 give 5 < 7, which passes.
        int lastLive = -1;
        int firstOther = Integer.MAX_VALUE;
        int live = 0;
        synchronized (state) {
            for (State.Room r : state.rooms.values()) {
                // Every room's anchor must appear on screen, which is why the square test runs on
                // a tall screen.
                int at = texts.indexOf(state.users.get(r.anchorUid).nickName);
                assertTrue("shown: " + r.anchorUid + " in " + texts, at >= 0);
                if (r.liveStatus == 1) {
                    lastLive = Math.max(lastLive, at);
                    live++;
                } else {
                    firstOther = Math.min(firstOther, at);
                }
            }
        }
        assertTrue(live > 0 && firstOther != Integer.MAX_VALUE);
        assertTrue("live anchors first: " + texts, lastLive < firstOther);
    }

    /** A touch on the bar between its left button and its centred title. */
    private static void touchDown(View v) {
        long t = SystemClock.uptimeMillis();
        // For a bar 400 px wide and 80 px high, the touch lands at (100, 40). Only a down event is
        // sent, with equal down and event times.
        MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 4f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp") // the whole list on one screen
    public void squareListsLiveAnchorsFirstWithBannerAndRefreshesOnDoubleTapOfTitle() throws Exception {
        MainActivity main = main();
        ListView list = main.findViewById(R.id.square_list);
        assertLiveFirst(main);
        assertTrue("banner header", list.getHeaderViewsCount() > 0);
        assertTrue(main.findViewById(R.id.convenientBanner).isShown());
        ImageView poster = list.findViewById(R.id.user_photo);
        // Glide loads posters asynchronously, so this idles up to 100 × 50 ms until the first
        // poster holds a bitmap drawable.
        for (int i = 0; i < 100 && !(poster.getDrawable() instanceof GlideBitmapDrawable); i++) {
            AppHost.idle(50);
        }
        assertTrue("the first anchor's poster: " + poster.getDrawable(), poster.getDrawable() instanceof GlideBitmapDrawable);
        // load more ran at the list's end and found no more rows
        assertEquals(View.GONE, list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).getVisibility());

        State.Room first;
        synchronized (state) {
            // The first room in the map's iteration order is taken off air, so after the refresh
            // its anchor must sort behind every live one.
            first = state.rooms.values().iterator().next();
            first.liveStatus = 0;
        }
        try {
            // Robolectric's clock stands still while a task runs, so the pull header's scroll (which
            // reposts itself until its time is up) would never end: it moves at once here.
            PtrFrameLayout refresh = main.findViewById(R.id.frame_square);
            // Zero durations make the header close at once, as the comment above explains.
            refresh.setDurationToCloseHeader(0);
            refresh.setDurationToClose(0);
            View title = main.findViewById(R.id.title_layout);
            // Two downs on the title bar are the double tap that scrolls the list to the top and
            // reloads it.
            touchDown(title);
            touchDown(title);
            AppHost.idle(1500);
            // After the refresh the list is back at the top and ordered with the changed room.
            assertEquals(0, list.getFirstVisiblePosition());
            assertLiveFirst(main);
        } finally {
            synchronized (state) {
                // Set live again so later tests see the seed.
                first.liveStatus = 1;
            }
        }
    }

    @Test
    public void rankTabShowsDayWeekMonthAndNoDataView() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.layout_main_rank).performClick();
        AppHost.idle(1500);
        ListView ranks = main.findViewById(R.id.lv_rank_list);
        View noData = main.findViewById(R.id.tv_nodata);
        // A null adapter counts as an empty day list, so the next check fails rather than
        // throwing.
        int day = ranks.getAdapter() == null ? 0 : ranks.getAdapter().getCount();
        assertTrue("day rank from the seed's gifts", day > 0);
        ((RadioButton) main.findViewById(R.id.rb_monthly_rank)).performClick();
        AppHost.idle(200);
        // The month period covers the day, so it has at least as many rows.
        assertTrue(ranks.getAdapter().getCount() >= day);
        assertFalse(noData.isShown());

        List<State.GiftSent> kept;
        synchronized (state) {
            // The log is copied and then cleared so the rich list has no data; finally adds the
            // copy back.
            kept = new ArrayList<>(state.giftLog);
            state.giftLog.clear();
        }
        try {
            main.findViewById(R.id.ll_title).performClick();
            // Clicking the title shows a popup that lists the rank kinds; the rich-list entry is
            // picked from it.
            PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull(popup);
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(R.id.tv_rich_rank).performClick();
            AppHost.idle(1500);
            assertTrue(AppHost.texts(main).contains("富豪榜"));
            assertTrue("no-data view", noData.isShown());
            ((RadioButton) main.findViewById(R.id.rb_weekly_rank)).performClick();
            // Switching period while the log is empty keeps the no-data view showing.
            assertTrue(noData.isShown());
        } finally {
            synchronized (state) {
                state.giftLog.addAll(kept);
            }
        }
    }

    @Test
    public void meTabNotLoggedInOpensLoginFeedbackSettingsAndMallDynamicShow() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.layout_main_my).performClick();
        AppHost.idle(200);
        View login = main.findViewById(R.id.login_btn);
        assertTrue(login.isShown());
        login.performClick();
        // Robolectric only records the activities that clicks start, so each target is read from
        // the next started intent, in click order.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneLogin.class.getName(), next.getComponent().getClassName());
        main.findViewById(R.id.feedback_btn_layout).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.not_login_settings).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.layout_main_mall).performClick();
        AppHost.idle(1000);
        // Fragments are found by their tags "Mall" and "Dynamic". Switching tabs hides the
        // previous fragment and the "me" tab's login button.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Mall").isVisible());
        assertFalse(login.isShown());
        main.findViewById(R.id.layout_main_dynamic).performClick();
        AppHost.idle(1000);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Dynamic").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("Mall").isVisible());
    }
}
