/*
 * Checks the anchor's figure screens for one income period, which runs from the 11th of a month to
 * the 10th of the next and is named by its first month. period() works out the period the screens
 * open on and logs anchor 10007 in. It then replaces that anchor's live sessions, gifts, dice-game
 * income and referrals in the server State with one of each on the 15th. The tests read the
 * screens' text views, move with the month arrows and follow rows to detail screens; tapRow finds
 * a grid row by its text.
 */
package com.ixravel.syrifen.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.AnchorIncomeActivity;
import com.ixravel.syrifen.activities.AnchorLiveDataActivity;
import com.ixravel.syrifen.activities.AnchorRecommendActivity;
import com.ixravel.syrifen.activities.GameIncomeDetail;
import com.ixravel.syrifen.config.LiveRoomState;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;

/** Live data, income (with salary and awards), dice-game income and referrals of a period (11th to 10th), with month arrows. */
@RunWith(RobolectricTestRunner.class)
public class AnchorFiguresTest {

    /**
     * A seeded anchor whose records period() replaces before each test.
     */
    private static final String ANCHOR = "10007";
    /**
     * Year and month (1 to 12) of the period the screens open on, set by period().
     */
    private int year;
    private int month;

    /** A 90-minute live on the 15th of the period the screens open on, with a gift, a dice-game income and a referral in it. */
    @Before
    public void period() throws Exception {
        AnchorCentreTest.login(ANCHOR);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        // Before the 11th the current period began last month: on the 5th of January it is
        // December of the previous year; from the 11th on it is this month.
        if (now.get(Calendar.DAY_OF_MONTH) < 11) {
            // The year is worked out first because it tests the month before the month is changed.
            year = month == 1 ? year - 1 : year;
            month = month == 1 ? 12 : month - 1;
        }
        Calendar at = Calendar.getInstance();
        // clear() drops the current time's minutes, seconds and milliseconds, so t is exactly
        // 20:00 on the 15th; month - 1 because Calendar months start at 0.
        at.clear();
        at.set(year, month - 1, 15, 20, 0);
        long t = at.getTimeInMillis();
        State state = AppHost.server().state();
        // Each record kind of this anchor is removed before one is added, so no earlier data
        // enters the counts.
        state.liveSessions.removeIf(s -> ANCHOR.equals(s.get("anchorUid").getAsString()));
        JsonObject live = new JsonObject();
        live.addProperty("roomId", state.roomOfAnchor(ANCHOR).roomId);
        live.addProperty("anchorUid", ANCHOR);
        live.addProperty("start", t);
        // Ends 90 minutes after start, which the live data screen shows as 90分钟.
        live.addProperty("end", t + 90 * 60_000L);
        live.add("viewers", new JsonArray());
        state.liveSessions.add(live);
        state.giftLog.removeIf(g -> ANCHOR.equals(g.to));
        State.GiftSent gift = new State.GiftSent();
        gift.from = "10005";
        gift.to = ANCHOR;
        gift.giftId = "1";
        gift.count = 1;
        gift.cost = 1000;
        // Ten minutes into the live; its cost of 1000 is the period's total income.
        gift.time = t + 10 * 60_000L;
        state.giftLog.add(gift);
        state.gameIncome.removeIf(g -> ANCHOR.equals(g.get("uid").getAsString()));
        JsonObject game = new JsonObject();
        game.addProperty("uid", ANCHOR);
        // Times here are in seconds; the dice-game income falls one hour after the live starts.
        game.addProperty("createTime", t / 1000 + 3600);
        game.addProperty("remark", "骰宝庄家收益");
        game.addProperty("type", 1);
        game.addProperty("cash", "30.00");
        state.gameIncome.add(game);
        state.referrals.removeIf(r -> ANCHOR.equals(r.get("recUid").getAsString()));
        JsonObject referral = new JsonObject();
        referral.addProperty("recUid", ANCHOR);
        referral.addProperty("uid", "10006");
        referral.addProperty("createTime", t / 1000);
        // The total of 100 and money of 10 show as 100元 and 10元 on the referrals screen.
        referral.addProperty("total", "100.00");
        referral.addProperty("money", "10.00");
        state.referrals.add(referral);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void liveDataWithMonthArrows() throws Exception {
        Activity data = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AnchorLiveDataActivity.class));
        AppHost.idle(1500);
        // The screen may open on another month than the period; one tap left brings it to the
        // period.
        if (!text(data, R.id.left_month).equals(String.valueOf(month))) {
            data.findViewById(R.id.left_btn).performClick();
            AppHost.idle(1500);
        }
        assertEquals(String.valueOf(month), text(data, R.id.left_month));
        List<String> shown = AppHost.texts(data);
        // The 90-minute live and the 1000-coin gift both appear in the period.
        assertTrue(shown.toString(), shown.contains("90分钟") && shown.contains("1000聊币"));
        data.findViewById(R.id.left_btn).performClick();
        AppHost.idle(1500);
        // One month earlier has no lives.
        assertTrue("an earlier month has no lives", !AppHost.texts(data).contains("90分钟"));
    }

    @Test
    public void incomeCountsTheSalaryOfEachMonthAndTheMonthsAwards() throws Exception {
        Calendar at = Calendar.getInstance();
        at.clear();
        at.set(year, month - 1, 15, 20, 0);
        State.User me = AppHost.server().state().users.get(ANCHOR);
        JsonObject award = new JsonObject();
        award.addProperty("amount", 800);
        award.addProperty("time", at.getTimeInMillis() / 1000);
        synchronized (AppHost.server().state()) {
            me.basicSalary = 3000;
            me.awards.add(award);
        }
        try {
            Activity income = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AnchorIncomeActivity.class));
            AppHost.idle(3000);
            assertEquals("3000", text(income, R.id.dividend_count));
            assertEquals("800", text(income, R.id.other_income_count));
            // 4340 is 540, the period's income without salary as the other test checks, plus the
            // 3000 salary and the 800 award.
            assertEquals("4340", text(income, R.id.anchor_income_count));
            income.findViewById(R.id.previous_month_button).performClick();
            AppHost.idle(3000);
            // The salary counts for the earlier month too, but the award falls only in this
            // period, so other income there is 0.
            assertEquals("3000", text(income, R.id.dividend_count));
            assertEquals("0", text(income, R.id.other_income_count));
        } finally {
            synchronized (AppHost.server().state()) {
                // Restored so other tests see no salary and no extra award.
                me.basicSalary = 0;
                me.awards.remove(award);
            }
        }
    }

    @Test
    public void incomeGameIncomeAndReferrals() throws Exception {
        Activity income = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AnchorIncomeActivity.class));
        AppHost.idle(3000);
        assertEquals(String.valueOf(month), text(income, R.id.current_month_text));
        assertEquals("1000", text(income, R.id.total_income_count));
        // 540 of the 1000 comes to the anchor; the dice-game 30 shows on its own.
        assertEquals("540", text(income, R.id.anchor_income_count));
        assertEquals("30", text(income, R.id.guard_count));

        income.findViewById(R.id.previous_month_button).performClick();
        AppHost.idle(3000);
        // The earlier month has no income; the next arrow brings the period back.
        assertEquals("0", text(income, R.id.total_income_count));
        income.findViewById(R.id.next_month_button).performClick();
        AppHost.idle(3000);
        assertEquals("1000", text(income, R.id.total_income_count));

        income.findViewById(R.id.game_income_layout).performClick();
        Activity game = AppHost.follow(income, 3000);
        assertNotNull(game);
        AppHost.idle(1500);
        assertTrue(AppHost.texts(game).toString(), AppHost.texts(game).contains("骰宝") && AppHost.texts(game).contains("30"));

        income.findViewById(R.id.recommend_income_layout).performClick();
        Activity referrals = AppHost.follow(income, 3000);
        assertNotNull(referrals);
        AppHost.idle(1500);
        List<String> shown = AppHost.texts(referrals);
        // One referral, with its total and its money.
        assertTrue(shown.toString(), shown.contains("1人") && shown.contains("100元") && shown.contains("10元"));

        // Tapping the rows by their labels opens the same screens the layouts opened.
        assertEquals(GameIncomeDetail.class, tapRow(income, "游戏收益(聊币)").getClass());
        assertEquals(AnchorRecommendActivity.class, tapRow(income, "推广收益(聊币)").getClass());

        // the session ran out: the server refuses the next month, and the screen says so without rows or a spinner
        synchronized (AppHost.server().state()) {
            // Removing the app's session id from the server's sessions ends that session.
            AppHost.server().state().sessions.remove(LiveRoomState.streamName);
        }
        income.findViewById(R.id.previous_month_button).performClick();
        AppHost.idle(3000);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The refusal hides the spinner and leaves the grid with no rows.
        assertEquals(View.GONE, income.findViewById(R.id.income_loading_bar).getVisibility());
        GridView grid = income.findViewById(R.id.monthly_income_list);
        assertEquals(0, grid.getChildCount());
    }

    /** Taps the row of the month's income grid that shows the name, and returns the screen it opens. */
    private static Activity tapRow(Activity income, String name) throws Exception {
        GridView grid = income.findViewById(R.id.monthly_income_list);
        for (int i = 0; i < grid.getCount(); i++) {
            // Scrolling position i into view makes the grid create its view; getChildAt indexes
            // only visible children, hence the first visible position is subtracted.
            grid.setSelection(i); // scrolled into view, as the user does
            AppHost.idle(100);
            View row = grid.getChildAt(i - grid.getFirstVisiblePosition());
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                // Clicks with the row's own view and its position in the adapter.
                grid.performItemClick(row, i, i);
                return AppHost.follow(income, 3000);
            }
        }
        // The screen's texts in the message show which rows were there.
        throw new AssertionError("no row " + name + " in " + AppHost.texts(income));
    }
}
