/*
 * Drives LiveActivity under Robolectric against the test server reached through AppHost, entering
 * anchor 10007's room 20005 (or anchor 10004's) as a viewer and checking both the screen and what
 * the server's State records. Each test starts from the activity the app's launch chain ends on,
 * with room 20005 live, kicks and mutes cleared, and user 10006 holding 500 coins and five of gift
 * 1 in the bag. Tests act through views, popups and dialogs and let queued work run with
 * AppHost.idle before asserting. State is read and changed inside blocks synchronized on it.
 * Helpers seed gifts and anchor sessions, and post as the anchor over HTTP.
 */
package com.ixravel.syrifen.pcroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.google.gson.JsonObject;
import com.ixravel.syrifen.entity.LiveGift;
import com.ixravel.syrifen.fragments.NormalAudienceFrag;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.VideoViewManager;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import stubserver.State;

/** Watching a PC room (room type not 1) in LiveActivity against the backend stand-in: anchor 10007, room 20005. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PcRoomTest {
    /**
     * The activity the launch chain ends on; it is the context for the intent that opens the room.
     */
    private Activity main;
    /**
     * Set by enter; stays null when a test never opens a room, so leave then does nothing.
     */
    private ActivityController<LiveActivity> roomController;

    @Before
    public void start() throws Exception {
        main = AppHost.launch();
        // Keeps replacing main with what AppHost.follow returns until it returns null. The first
        // call is passed 5000, the later ones 3000.
        for (Activity next = AppHost.follow(main, 5000); next != null; next = AppHost.follow(main, 3000)) {
            main = next;
        }
        // The server's shared data; it is changed only while holding its lock.
        State state = AppHost.server().state();
        synchronized (state) {
            // Back to live, since roomNotLiveSaysSo sets this room's status to 0.
            state.rooms.get("20005").liveStatus = 1;
            // A kick or mute in one test must not keep the user out of the room in the next.
            state.kickedUntil.clear();
            state.rooms.get("20005").kicked.clear();
            state.rooms.get("20005").forbidden.clear();
            // A known balance, so sums such as 500 - 100 = 400 after a silver horn or 500 - 10 =
            // 490 after a hot gift hold whatever earlier tests spent.
            state.users.get("10006").cash = 500;
            // Five of gift 1 in the bag, so sending one from the bag leaves 4.
            state.users.get("10006").bag.put("1", 5);
        }
    }

    /** Leaves the room as a user would, so that its chat connection and timers end with the test. */
    @After
    public void leave() throws Exception {
        if (roomController != null) {
            // finish first, as leaving does, then the controller drives pause, stop and destroy so
            // the room's teardown callbacks run; the idle lets what they post run too.
            roomController.get().finish();
            roomController.pause().stop().destroy();
            AppHost.idle(200);
        }
    }

    /**
     * The anchor's uid goes in the "uid" extra. setup takes the activity through create, start and
     * resume, and the idle lets the room's first requests get their answers.
     */
    private LiveActivity enter(String anchorUid) throws Exception {
        Intent intent = new Intent(main, LiveActivity.class).putExtra("uid", anchorUid);
        roomController = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        AppHost.idle(3000);
        return roomController.get();
    }

    /** The rank tab, then its rank list (headed by the anchor's charm, fans and live time). */
    private static void openRank(Activity room) throws Exception {
        room.findViewById(R.id.live_tab_rank).performClick();
        room.findViewById(R.id.rank_tab_rank).performClick();
        AppHost.idle(500);
    }

    /**
     * The view under that id must be a TextView, or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void enterShowsRoomAnchorCharmRankAndLiveTime() throws Exception {
        // A 100-coin gift ten minutes old, so anchor 10007 has received gifts and a charm level
        // above zero.
        gift("10005", 10);
        LiveActivity room = enter("10007");
        List<String> texts = AppHost.texts(room);
        assertTrue(texts.toString(), texts.contains("七七"));
        // The anchor card's charm level (its icon, name_card_charm, is the level's zf picture), reached by the gifts received.
        State state = AppHost.server().state();
        int charmLevel;
        synchronized (state) {
            // The expected level is computed from the same total the server holds.
            charmLevel = State.levelOf(state.giftsReceived("10007"));
        }
        assertTrue(charmLevel > 0);
        ImageView charm = room.findViewById(R.id.name_card_charm);
        // Looks up the drawable field by name, so level 3 expects R.drawable.zf3. A missing field
        // throws NoSuchFieldException and fails the test.
        assertEquals(R.drawable.class.getField("zf" + charmLevel).getInt(null), shadowOf(charm.getDrawable()).getCreatedFromResId());
        // The charm rank beside the anchor: the other anchors, most gifts received first.
        assertTrue(texts.toString(), texts.indexOf("月光小鹿") >= 0 && texts.indexOf("月光小鹿") < texts.indexOf("星河阿澈"));
        openRank(room);
        synchronized (state) {
            // The header is the prefix followed by the anchor's received total, read under the
            // lock.
            assertEquals("魅力：" + state.giftsReceived("10007"), text(room, R.id.rank_header_charm));
        }
        assertTrue(text(room, R.id.rank_header_live_time), text(room, R.id.rank_header_live_time).startsWith("已开播："));
        // The player was given the anchor's live stream.
        assertTrue(VideoViewManager.getInstance().getPlayUrl(), VideoViewManager.getInstance().getPlayUrl().contains("live10007"));
    }

    @Test
    public void roomNotLiveSaysSo() throws Exception {
        State state = AppHost.server().state();
        synchronized (state) {
            // Reset to 1 by the @Before step for the other tests.
            state.rooms.get("20005").liveStatus = 0;
        }
        LiveActivity room = enter("10007");
        openRank(room);
        assertEquals("未开播", text(room, R.id.rank_header_live_time));
    }

    @Test
    public void muteUnmuteAndKickNoticesAct() throws Exception {
        AppHost.login("10006");
        LiveActivity room = enter("10007");
        // The mute, unmute and kick come from the anchor's side, as direct posts with the anchor's
        // session.
        String anchor = anchorSession();
        post("/rooms/20005/forbidtalk", anchor, "uid=10006&isForbid=1");
        // The notices reach the room asynchronously; 1500 is the time allowed each time.
        AppHost.idle(1500);
        List<String> texts = AppHost.texts(room);
        assertTrue(texts.toString(), texts.contains("您已被禁言"));
        post("/rooms/20005/forbidtalk", anchor, "uid=10006&isForbid=0");
        AppHost.idle(1500);
        // After the unmute, the chat input is shown again.
        assertTrue(room.findViewById(R.id.chat_input_text).isShown());
        post("/rooms/20005/kickuser", anchor, "uid=10006");
        AppHost.idle(1500);
        // The kick shows a notice dialog, whose message is checked for the kick wording.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(AppHost.texts(room).toString(), String.valueOf(((TextView) notice.findViewById(R.id.notice_message)).getText()).contains("踢出"));
    }

    /** A session of the room's anchor (10007), as the anchor's own app would hold. */
    private static String anchorSession() throws Exception {
        State state = AppHost.server().state();
        synchronized (state) {
            // Set under the lock, so the server sees this session as logged in as uid 10007.
            State.Session s = state.newSession("anchor-device");
            s.uid = "10007";
            return s.id;
        }
    }

    private static void post(String path, String session, String form) throws Exception {
        // The server base comes from the syrifen.server system property; the session goes as the
        // PHPSESSID query parameter.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                System.getProperty("syrifen.server") + path + "?PHPSESSID=" + session).openConnection();
        // setDoOutput with a body makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // getResponseCode sends the request; any status but 200 fails the test.
        assertEquals(200, c.getResponseCode());
        // Closing the body stream releases the connection.
        c.getInputStream().close();
    }

    @Test
    public void chatMessageReachesTheRoomAndEmptyOneIsRefused() throws Exception {
        AppHost.login("10006");
        LiveActivity room = enter("10007");
        EditText input = room.findViewById(R.id.chat_input_text);
        // An empty message is refused in the app itself: the toast is checked with no idle, before
        // any request.
        input.setText("");
        room.findViewById(R.id.chat_send_button).performClick();
        assertEquals("请先输入消息内容", String.valueOf(ShadowToast.getTextOfLatestToast()));
        input.setText("主播好");
        room.findViewById(R.id.chat_send_button).performClick();
        // The sent line must come back into the room's chat, hence the wait.
        AppHost.idle(2500);
        List<String> texts = AppHost.texts(room);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("主播好")));
    }

    @Test
    public void followTheAnchor() throws Exception {
        AppHost.login("10006");
        LiveActivity room = enter("10007");
        room.findViewById(R.id.live_attendance).performClick();
        AppHost.idle(1500);
        assertEquals("关注成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The follow button hides once the follow succeeds.
        assertFalse(room.findViewById(R.id.live_attendance).isShown());
        State state = AppHost.server().state();
        synchronized (state) {
            assertTrue(state.follows.get("10006").contains("10007"));
        }
    }

    @Test
    public void silverHornIsPaidAndGoldHornWithTooFewCoinsOffersRecharge() throws Exception {
        AppHost.login("10006");
        LiveActivity room = enter("10007");
        // The silver horn costs 100: 500 becomes 400.
        horn(room, R.id.horn_silver_layout, "大家好");
        assertEquals("您成功发送了银喇叭消息，消耗了您100聊币", String.valueOf(ShadowToast.getTextOfLatestToast()));
        State state = AppHost.server().state();
        synchronized (state) {
            assertEquals(400, state.users.get("10006").cash);
        }
        // A gold horn costs 500 (see the next test). With 400 left nothing is taken and a recharge
        // dialog shows instead.
        horn(room, R.id.horn_gold_layout, "再来一次");
        synchronized (state) {
            assertEquals(400, state.users.get("10006").cash);
        }
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(recharge.isShowing());
    }

    @Test
    public void goldHornCardIsUsedBeforeCoins() throws Exception {
        // login returns the user's State entry; its cash is read before entering. The test expects
        // the first gold horn to use a card and the second, with none left, 500 coins.
        State.User me = AppHost.login("10005");
        long cash = me.cash;
        LiveActivity room = enter("10007");
        horn(room, R.id.horn_gold_layout, "喇叭卡来了");
        assertEquals("您成功发送了金喇叭消息，消耗了您一张金喇叭卡", String.valueOf(ShadowToast.getTextOfLatestToast()));
        horn(room, R.id.horn_gold_layout, "卡用完了");
        assertEquals("您成功发送了金喇叭消息，消耗了您500聊币", String.valueOf(ShadowToast.getTextOfLatestToast()));
        synchronized (AppHost.server().state()) {
            assertEquals(cash - 500, me.cash);
        }
    }

    /** Opens the horn popup, picks the horn, types the message in the input dialog and sends it. */
    private static void horn(LiveActivity room, int hornId, String message) throws Exception {
        room.findViewById(R.id.iv_horn).performClick();
        // The horn picker is the application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(hornId).performClick();
        // Picking a horn opens the input dialog, which is the latest dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.txt_input)).setText(message);
        input.findViewById(R.id.btn_send).performClick();
        AppHost.idle(1500);
    }

    @Test
    public void hotGiftIsPaidOneTooDearOffersRechargeAndGuardGiftOffersTheGuard() throws Exception {
        State.User me = AppHost.login("10006");
        State state = AppHost.server().state();
        long points;
        synchronized (state) {
            // Four gifts sent earlier today: the next one completes the daily gift task (5).
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            state.giftLog.removeIf(g -> "10006".equals(g.from) && g.time >= today);
            state.taskStepsGiven.keySet().removeIf(k -> k.startsWith("10006/"));
            State.GiftSent g = new State.GiftSent();
            g.from = "10006";
            g.to = "10001";
            g.giftId = "1";
            // Count 4 today: the gift sent next makes five and completes the daily task.
            g.count = 4;
            g.cost = 4;
            g.time = State.now();
            state.giftLog.add(g);
            points = me.points;
        }
        LiveActivity room = enter("10007");
        openGifts(room);
        // The hot gift costs 10 (500 to 490), and the task reward adds 10 points.
        sendGift(room, "棒棒糖", false);
        synchronized (state) {
            assertEquals(490, state.users.get("10006").cash);
            assertEquals(points + 10, me.points);
        }
        List<String> texts = AppHost.texts(room);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("每日任务奖励：40点经验，10积分")));
        // The dearer gift is not paid: cash stays 490 and a recharge dialog shows.
        sendGift(room, "城堡", false);
        synchronized (state) {
            assertEquals(490, state.users.get("10006").cash);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A guard's gift, to one who is not the anchor's guard: the offer to become one, nothing sent.
        sendGift(room, "守护之心", false);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(String.valueOf(((TextView) offer.findViewById(R.id.text_vip_hint)).getText()).contains("守护"));
        synchronized (state) {
            // The guard's gift also took no coins.
            assertEquals(490, state.users.get("10006").cash);
        }
    }

    @Test
    public void bagGiftCostsNoCoinsAndLeavesTheBag() throws Exception {
        AppHost.login("10006");
        LiveActivity room = enter("10007");
        openGifts(room);
        // Sent from the bag, gift 1 costs no coins: cash stays 500 and the bag drops from 5 to 4.
        sendGift(room, "玫瑰", true);
        State state = AppHost.server().state();
        synchronized (state) {
            assertEquals(500, state.users.get("10006").cash);
            assertEquals(4, (int) state.users.get("10006").bag.get("1"));
        }
        // The bag page, loaded again, shows what is left.
        assertEquals(4, ((LiveGift) findGrid(room.findViewById(R.id.gift_pager), true).getAdapter().getItem(0)).num);
    }

    @Test
    public void freeCharmStarIsGivenFromThoseHeld() throws Exception {
        AppHost.login("10006");
        State state = AppHost.server().state();
        synchronized (state) {
            // Today's record for 10006: two stars got, two left.
            JsonObject stars = new JsonObject();
            stars.addProperty("day", State.today());
            stars.addProperty("hasGetCount", 2);
            stars.addProperty("leftCount", 2);
            stars.addProperty("since", State.now());
            state.charmStars.put("10006", stars);
        }
        LiveActivity room = enter("10007");
        openGifts(room);
        android.view.View pager = room.findViewById(R.id.gift_pager);
        // The count shows the stars left, here 2.
        assertEquals("2", ((TextView) pager.findViewById(R.id.tv_level_count)).getText().toString());
        // Tapping the free gift icon gives one: 2 becomes 1.
        pager.findViewById(R.id.iv_free_gift_icon).performClick();
        AppHost.idle(1000);
        assertEquals("1", ((TextView) pager.findViewById(R.id.tv_level_count)).getText().toString());
        // On the free page (the third) the panel's send button gives one too.
        ((android.support.v4.view.ViewPager) pager).setCurrentItem(2);
        room.findViewById(R.id.gift_send_button).performClick();
        AppHost.idle(1000);
        assertEquals("0", ((TextView) pager.findViewById(R.id.tv_level_count)).getText().toString());
        synchronized (state) {
            // The server's count reaches 0 as well.
            assertEquals(0, state.charmStars.get("10006").get("leftCount").getAsInt());
        }
    }

    @Test
    public void offlineRoomWithARecordingPlaysIt() throws Exception {
        // Anchor 10004's room is offline but has a recording: a toast says so, and the player gets
        // the recording's flv file.
        LiveActivity room = enter("10004");
        assertEquals("当前正在观看录播内容", String.valueOf(ShadowToast.getTextOfLatestToast()));
        String url = VideoViewManager.getInstance().getPlayUrl();
        assertTrue(url, url.endsWith("/files/record/live10004_640x360.flv"));
    }

    @Test
    public void rewardBoxOpensOnceItsTimeIsUp() throws Exception {
        AppHost.login("10006");
        State state = AppHost.server().state();
        long beans;
        synchronized (state) {
            // coinTime 1 in the room config makes the box's count-down short enough for the 2000
            // idle below.
            state.config.getAsJsonObject("roomConfig").addProperty("coinTime", 1);
            beans = state.users.get("10006").bean;
        }
        LiveActivity room = enter("10007");
        assertTrue(room.findViewById(R.id.treasure_box).isShown());
        // Tapped before its time the box stays shut; the open button shows when the count-down ends.
        room.findViewById(R.id.treasure_box_icon).performClick();
        // Checked with no idle: the refusal comes before the count-down ends.
        assertEquals("时间未到，无法开启宝箱", String.valueOf(ShadowToast.getTextOfLatestToast()));
        AppHost.idle(2000);
        assertTrue(room.findViewById(R.id.treasure_box_open).isShown());
        room.findViewById(R.id.treasure_box_open).performClick();
        AppHost.idle(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        synchronized (state) {
            // Opening the box adds 10 beans on the server, and a system line says so in the chat.
            assertEquals(beans + 10, state.users.get("10006").bean);
        }
        assertTrue(AppHost.texts(room).toString(), AppHost.texts(room).contains("[系统]：恭喜您获得10聊豆"));
    }

    /** The chat bar's gift button: the gift panel opens and loads its pages. */
    private static void openGifts(LiveActivity room) throws Exception {
        room.findViewById(R.id.chat_gift_button).performClick();
        AppHost.idle(2000);
    }

    /** Taps the gift of that name on the hot gifts page, or on the bag's page, then the send button. */
    private static void sendGift(LiveActivity room, String name, boolean fromBag) throws Exception {
        // Items are matched by name over the whole adapter. performItemClick gets the child at
        // that index, with i as both position and id. No match throws an AssertionError.
        GridView grid = findGrid(room.findViewById(R.id.gift_pager), fromBag);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            LiveGift gift = (LiveGift) grid.getAdapter().getItem(i);
            if (name.equals(gift.name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                room.findViewById(R.id.gift_send_button).performClick();
                AppHost.idle(1500);
                return;
            }
        }
        throw new AssertionError("no gift " + name);
    }

    /** The first gift grid with gifts: those of the bag (num > 0) or the others. */
    private static GridView findGrid(android.view.View v, boolean bag) {
        // Depth-first search. A grid matches when its adapter has items and whether its first
        // gift's num is above 0 equals bag. For example, bag false takes the first grid whose
        // first gift has num 0. Returns null when no grid matches.
        if (v instanceof GridView && ((GridView) v).getAdapter() != null && ((GridView) v).getAdapter().getCount() > 0
                && (((LiveGift) ((GridView) v).getAdapter().getItem(0)).num > 0) == bag) {
            return (GridView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((android.view.ViewGroup) v).getChildAt(i), bag);
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    @Test
    public void contributionRankByDayWeekAndMonth() throws Exception {
        State state = AppHost.server().state();
        synchronized (state) {
            // Drops every gift to 10007, so only the two seeded below count in the ranks.
            state.giftLog.removeIf(g -> "10007".equals(g.to));
        }
        // 3 days is 4320 minutes and 14 days is 20160: one gift inside a week, the other only
        // inside a month.
        gift("10005", 3 * 24 * 60);
        gift("10006", 14 * 24 * 60);
        LiveActivity room = enter("10007");
        openRank(room);
        List<String> texts = AppHost.texts(room);
        // The day rank has neither sender, since both gifts are older than a day.
        assertFalse(texts.toString(), texts.contains("老王") || texts.contains("小张"));
        pickRank(room, R.id.rank_popup_week);
        texts = AppHost.texts(room);
        // The week adds the three-day sender; the month adds both.
        assertTrue(texts.toString(), texts.contains("老王") && !texts.contains("小张"));
        pickRank(room, R.id.rank_popup_month);
        texts = AppHost.texts(room);
        assertTrue(texts.toString(), texts.contains("老王") && texts.contains("小张"));
    }

    @Test
    public void aFailingChatLoginOrAudienceListIsAskedAgainAtMostThreeTimes() throws Exception {
        LiveActivity room = enter("10007");
        AtomicInteger asked = new AtomicInteger();
        // Port 0 takes a free port on the loopback address. Every request gets a 500 with code 1,
        // but only paths ending in logintonodejs or getroomusers are counted.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", ex -> {
            if (ex.getRequestURI().getPath().matches(".*/(logintonodejs|getroomusers)")) {
                asked.incrementAndGet();
            }
            byte[] body = "{\"code\":1,\"info\":\"busy\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        failing.start();
        String url = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        // The static URLs are saved and restored in finally, so later tests reach the real server
        // even when an assert fails.
        String roomApiUrl = ApiUrls.roomApiUrl;
        String audienceListUrl = ApiUrls.audienceListUrl;
        try {
            ApiUrls.roomApiUrl = url;
            room.loginToNodeJs();
            AppHost.idle(3000);
            // One first request plus three retries makes 4.
            assertEquals("the login and three more", 4, asked.get());

            asked.set(0);
            ApiUrls.audienceListUrl = url + "getroomusers";
            // normalFragment is read by reflection from the room.
            NormalAudienceFrag audience = ReflectionHelpers.getField(room, "normalFragment");
            audience.requestAdminList();
            AppHost.idle(3000);
            assertEquals("the list and three more", 4, asked.get());
        } finally {
            ApiUrls.roomApiUrl = roomApiUrl;
            ApiUrls.audienceListUrl = audienceListUrl;
            // stop(0) closes the server without waiting for open exchanges.
            failing.stop(0);
        }
    }

    /** The rank tab's popup, then its period. */
    private static void pickRank(LiveActivity room, int period) throws Exception {
        room.findViewById(R.id.rank_tab_rank).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(period).performClick();
        AppHost.idle(500);
    }

    /** A gift of 100 coins from the user to anchor 10007, the given minutes ago. */
    private static void gift(String from, long minutesAgo) throws Exception {
        State state = AppHost.server().state();
        synchronized (state) {
            State.GiftSent g = new State.GiftSent();
            g.from = from;
            g.to = "10007";
            // Always gift 2, count 10, for 100 coins. The time is minutesAgo × 60000 ms before
            // now, e.g. 10 minutes is 600000 ms earlier.
            g.giftId = "2";
            g.count = 10;
            g.cost = 100;
            g.time = State.now() - minutesAgo * 60_000L;
            state.giftLog.add(g);
        }
    }
}
