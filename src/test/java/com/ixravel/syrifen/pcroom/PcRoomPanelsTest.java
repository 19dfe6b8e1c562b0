/*
 * Tests the PC live room's side panels with several users in room 20005 at once. start() walks the
 * app to its last activity and resets the room's server state. join() puts other uids into the
 * room's chat over HTTP and a raw socket, while AppHost.login and enter() open LiveActivity as the
 * app's own user. Most tests open a panel, tap a user's row to get the user window, press one of
 * its buttons, then check the toast and the server's room sets. idle() replaces AppHost.idle
 * throughout so that the looper is drained in bounded steps, and leave() closes everything.
 */
package com.ixravel.syrifen.pcroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.GuardActivity;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.activities.PersonalActivity;
import com.ixravel.syrifen.activities.Treasure_Detail;
import com.ixravel.syrifen.entity.AdminUser;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.Function;
import com.ixravel.syrifen.view.LiveShareDialog;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;

/** The PC room's panels (LiveActivity, anchor 10007, room 20005): the audience tabs and user window, the anchor's extras. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PcRoomPanelsTest {
    /**
     * The activity on top after launch, used as the context for the room intent.
     */
    private Activity main;
    /**
     * Set by enter(); leave() finishes and destroys the room through it.
     */
    private ActivityController<LiveActivity> roomController;
    /**
     * Sockets opened by join(), in join order. others.get(0) is the first joined user's
     * connection, and leave() closes all of them.
     */
    private final List<Socket> others = new ArrayList<>();
    /**
     * Session ids by uid for users joined through join(), used for later HTTP calls in their name.
     */
    private final Map<String, String> sessions = new HashMap<>();

    @Before
    public void start() throws Exception {
        main = AppHost.launch();
        // Follows started activities until nothing more starts, whatever their type; the first
        // step waits 5 s and later steps 3 s.
        for (Activity next = AppHost.follow(main, 5000); next != null; next = AppHost.follow(main, 3000)) {
            main = next;
        }
        State state = AppHost.server().state();
        // Each field reset here is one that some test below changes, so every test starts from the
        // same room.
        synchronized (state) {
            State.Room room = state.rooms.get("20005");
            room.liveStatus = 1;
            state.kickedUntil.clear();
            room.kicked.clear();
            room.forbidden.clear();
            room.managers.clear();
            state.users.get("10005").guards = new JsonArray();
            state.watchTaskSeconds = 300;
            state.watchRewardDays.clear();
        }
    }

    /** Leaves the room as a user would (its chat connection and timers end), and the other users' connections. */
    @After
    public void leave() throws Exception {
        if (roomController != null) {
            // Calls finish() before driving the lifecycle to destroy.
            roomController.get().finish();
            roomController.pause().stop().destroy();
            idle(200);
        }
        for (Socket s : others) {
            s.close();
        }
    }

    /**
     * Idles like AppHost.idle, but runs at most 50 due tasks per 20 ms step. The audience lists'
     * pull-to-refresh frame (ultra-ptr's ScrollChecker) re-posts itself at once until its Scroller
     * ends by the clock: a device ends it within a second, while Looper idle() under Robolectric's
     * paused clock would run it forever.
     */
    private static void idle(long millis) throws InterruptedException {
        // Each 20 ms step also sleeps the real thread, which gives the server's threads real time
        // to answer. For example, idle(3000) is 150 steps, so at most 7500 tasks run.
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            // Stops early when the queue is empty; tasks beyond 50 wait for the next step's clock
            // advance.
            for (int n = 0; n < 50 && !looper.isIdle(); n++) {
                looper.runOneTask();
            }
        }
    }

    private LiveActivity enter(String anchorUid) throws Exception {
        // The room is chosen by its anchor's uid, not by the room id.
        Intent intent = new Intent(main, LiveActivity.class).putExtra("uid", anchorUid);
        roomController = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        // 3 s of idling lets the room's start-up requests and chat connection settle before the
        // test looks at the room.
        idle(3000);
        return roomController.get();
    }

    /** Puts the user in room 20005's chat as the user's own app would: a session, a chat ticket, a connection that logs in and enters. */
    private BufferedReader join(String uid) throws Exception {
        State state = AppHost.server().state();
        String session;
        synchronized (state) {
            // Each joined user gets a session under its own device name, separate from the app's
            // session.
            State.Session s = state.newSession("device-of-" + uid);
            s.uid = uid;
            session = s.id;
        }
        sessions.put(uid, session);
        // The token from logintonodejs is needed both for the socket login and for the room entry;
        // post() fails the test on any non-zero code.
        String token = post("/rooms/20005/logintonodejs", session, "").getAsJsonObject("data").get("token").getAsString();
        Socket socket = new Socket("127.0.0.1", AppHost.server().chatPort());
        others.add(socket);
        OutputStream out = socket.getOutputStream();
        out.write(("{\"id\":1,\"route\":\"connector.connectorHandler.login\",\"body\":{\"uid\":\"" + uid + "\",\"token\":\""
                + token + "\",\"httpServerId\":\"1\"}}\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        // Consumes the login reply, so later reads see only pushes.
        in.readLine();
        post("/rooms/20005/enternodejsroom", session, "token=" + token);
        // Set only after the handshake, so the login read above blocks normally. From here on each
        // readLine gives up after 100 ms, which lets received() keep checking its 2 s deadline.
        socket.setSoTimeout(100);
        return in;
    }

    /** Reads the user's chat pushes until one on the route holds the text (true), or two seconds pass. */
    private static boolean received(BufferedReader in, String route, String text) throws Exception {
        // A null line means the server closed the connection, so the result is false at once.
        // Lines on other routes, or without the text, are consumed and skipped, so a later
        // received() call will not see them.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            try {
                String line = in.readLine();
                if (line == null) {
                    return false;
                }
                if (line.contains("\"route\":\"" + route + "\"") && line.contains(text)) {
                    return true;
                }
            } catch (java.net.SocketTimeoutException e) {
                // nothing yet
            }
        }
        return false;
    }

    private static JsonObject post(String path, String session, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("syrifen.server") + path + "?PHPSESSID=" + session).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Fails the test unless the status is 200 and the JSON code is 0, with the reply as the
        // failure message.
        assertEquals(200, c.getResponseCode());
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject reply = JsonParser.parseReader(in).getAsJsonObject();
            assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
            return reply;
        }
    }

    /** The audience tab, then one of its pages (guards, managers, viewers). */
    private static void openAudience(LiveActivity room, int pageTab) throws Exception {
        room.findViewById(R.id.live_tab_audience).performClick();
        room.findViewById(pageTab).performClick();
        // 1.5 s of idling lets the page's list load from the server.
        idle(1500);
    }

    /** Taps the row of the user in the list (viewers or managers): the user window opens and loads. */
    private static Dialog tapUser(LiveActivity room, int listId, String uid) throws Exception {
        ListView list = room.findViewById(listId);
        // Searches the adapter's items, so a row counts even when it is off screen; only AdminUser
        // items with a matching uid qualify.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AdminUser && uid.equals(((AdminUser) item).uid)) {
                // Passes the list itself as the clicked view, with the row index as both position
                // and id.
                list.performItemClick(list, i, i);
                idle(1000);
                // After 1 s, the latest dialog is taken as the user window.
                return ShadowDialog.getLatestDialog();
            }
        }
        // No matching row fails the test here.
        throw new AssertionError("no row of " + uid);
    }

    private static String text(Dialog dialog, int id) {
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(((TextView) dialog.findViewById(id)).getText());
    }

    @Test
    public void audienceTabsListGuardsManagersViewersAndTheUserWindowTalksWhispersAndOpensProfile() throws Exception {
        State state = AppHost.server().state();
        synchronized (state) {
            // A level-1 guard by 10005 on anchor 10007, expiring 86,400,000 ms (one day) from now,
            // so the guard page has an entry.
            JsonObject guard = new JsonObject();
            guard.addProperty("beGuardedUid", "10007");
            guard.addProperty("level", 1);
            guard.addProperty("expire", State.now() + 86_400_000L);
            state.users.get("10005").guards.add(guard);
        }
        // 10006 joins before the app's user logs in, so it is already among the viewers when the
        // room opens.
        BufferedReader other = join("10006");
        AppHost.login("10005");
        LiveActivity room = enter("10007");
        openAudience(room, R.id.audience_tab_guard);
        List<String> texts = AppHost.texts(room);
        assertTrue(texts.toString(), texts.contains("老王"));
        openAudience(room, R.id.audience_tab_manager);
        texts = AppHost.texts(room);
        assertTrue(texts.toString(), texts.contains("七七"));
        openAudience(room, R.id.audience_tab_normal);
        texts = AppHost.texts(room);
        assertTrue(texts.toString(), texts.contains("小张") && texts.contains("老王"));

        // The user window shows the tapped user's name, and the uid in parentheses.
        Dialog card = tapUser(room, R.id.list_admin_user, "10006");
        assertEquals("小张", text(card, R.id.user_card_name));
        assertEquals("(10006)", text(card, R.id.user_card_info));
        // Talk fills the chat input with the public address prefix; the whisper button below fills
        // it with the private one.
        card.findViewById(R.id.user_card_talk).performClick();
        idle(200);
        assertEquals("对 小张 说：", String.valueOf(((TextView) room.findViewById(R.id.chat_input_text)).getText()));

        // Each further user-window action starts again from the viewer page.
        openAudience(room, R.id.audience_tab_normal);
        tapUser(room, R.id.list_admin_user, "10006").findViewById(R.id.user_card_secret).performClick();
        idle(200);
        assertEquals("对 小张 悄悄说：", String.valueOf(((TextView) room.findViewById(R.id.chat_input_text)).getText()));
        // The whisper reaches 小张 alone and shows in the private list; 小张's answer shows there too.
        EditText input = room.findViewById(R.id.chat_input_text);
        // The text is appended after the prefix, so the message keeps the whisper's addressing.
        input.setText(input.getText() + "你好");
        room.findViewById(R.id.chat_send_button).performClick();
        idle(500);
        // The whisper arrives on 10006's socket on the gossip route.
        assertTrue(received(other, "gossip", "你好"));
        OutputStream out = others.get(0).getOutputStream();
        // 10006 answers with a gossip to 10005 over its own socket; the room should then show both
        // lines.
        out.write("{\"id\":2,\"route\":\"booth.boothHandler.gossip\",\"body\":{\"uid\":\"10005\",\"context\":\"晚上好\",\"roomId\":\"20005\"}}\n"
                .getBytes(StandardCharsets.UTF_8));
        out.flush();
        idle(1000);
        texts = AppHost.texts(room);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("你好")) && texts.stream().anyMatch(t -> t.contains("晚上好")));

        openAudience(room, R.id.audience_tab_normal);
        tapUser(room, R.id.list_admin_user, "10006").findViewById(R.id.user_card_profile).performClick();
        // The profile button starts an activity with the tapped uid; Robolectric only records it,
        // it is not launched.
        Intent profile = shadowOf(room).getNextStartedActivity();
        assertNotNull(profile);
        assertEquals("10006", profile.getStringExtra("uid"));
    }

    @Test
    public void aViewerBelowThePrivateChatLevelMayNotWhisperAndSeesNoModeration() throws Exception {
        // Here 10006 is the app's user, and the test treats its level as below the one private
        // chat needs.
        join("10005");
        AppHost.login("10006");
        LiveActivity room = enter("10007");
        openAudience(room, R.id.audience_tab_normal);
        Dialog card = tapUser(room, R.id.list_admin_user, "10005");
        // A plain viewer's card keeps talk but hides mute, kick and manage.
        assertTrue(card.findViewById(R.id.user_card_talk).isShown());
        assertTrue(!card.findViewById(R.id.user_card_forbid).isShown() && !card.findViewById(R.id.user_card_kick).isShown()
                && !card.findViewById(R.id.user_card_manage).isShown());
        card.findViewById(R.id.user_card_secret).performClick();
        Dialog refusal = ShadowDialog.getLatestDialog();
        // The refusal is a new dialog shown over the card, not the card itself.
        assertTrue(refusal != card && refusal.isShowing());
        assertEquals("三富以下禁止私聊", text(refusal, R.id.text_hint));
    }

    @Test
    public void aRoomManagerMutesAViewerButMayNotMakeManagers() throws Exception {
        State state = AppHost.server().state();
        synchronized (state) {
            // 10006 is made a manager on the server before the room is entered.
            state.rooms.get("20005").managers.add("10006");
        }
        join("10005");
        AppHost.login("10006");
        LiveActivity room = enter("10007");
        openAudience(room, R.id.audience_tab_normal);
        Dialog card = tapUser(room, R.id.list_admin_user, "10005");
        // A manager gets mute, but not the make-manager button.
        assertTrue(card.findViewById(R.id.user_card_forbid).isShown() && !card.findViewById(R.id.user_card_manage).isShown());
        card.findViewById(R.id.user_card_forbid).performClick();
        idle(1000);
        assertEquals("该用户已被您禁止发言", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Checks the mute on the server as well as by the toast.
        synchronized (state) {
            assertTrue(state.rooms.get("20005").forbidden.contains("10005"));
        }
    }

    @Test
    public void aRichViewerMutesAndKicksOneFarBelow() throws Exception {
        // Here 10005 is the app's user and 10006 the target; neither holds a room role, so the
        // buttons come from their levels.
        join("10006");
        AppHost.login("10005");
        LiveActivity room = enter("10007");
        openAudience(room, R.id.audience_tab_normal);
        Dialog card = tapUser(room, R.id.list_admin_user, "10006");
        assertTrue(card.findViewById(R.id.user_card_forbid).isShown() && !card.findViewById(R.id.user_card_manage).isShown());
        card.findViewById(R.id.user_card_forbid).performClick();
        idle(1000);
        assertEquals("该用户已被您禁止发言", String.valueOf(ShadowToast.getTextOfLatestToast()));
        tapUser(room, R.id.list_admin_user, "10006").findViewById(R.id.user_card_kick).performClick();
        idle(1000);
        assertEquals("该用户已被您踢出房间", String.valueOf(ShadowToast.getTextOfLatestToast()));
        State state = AppHost.server().state();
        synchronized (state) {
            // Both actions show on the server: 10006 is in the room's forbidden set and in its
            // kicked set.
            assertTrue(state.rooms.get("20005").forbidden.contains("10006") && state.rooms.get("20005").kicked.contains("10006"));
        }
    }

    @Test
    public void theLeaderOfTheAnchorsFamilyMutesAViewer() throws Exception {
        // 月光小鹿 (richer level 3, too low to mute by level) leads 星光, the family of the room's anchor 七七.
        join("10006");
        AppHost.login("10001");
        LiveActivity room = enter("10007");
        openAudience(room, R.id.audience_tab_normal);
        Dialog card = tapUser(room, R.id.list_admin_user, "10006");
        // Both mute and kick show for this user, unlike on a plain viewer's card.
        assertTrue(card.findViewById(R.id.user_card_forbid).isShown() && card.findViewById(R.id.user_card_kick).isShown());
        card.findViewById(R.id.user_card_forbid).performClick();
        idle(1000);
        assertEquals("该用户已被您禁止发言", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theAnchorMakesAManagerMutesAndKicks() throws Exception {
        // Two users join: the anchor 10007, logged in on its own room, makes 10005 a manager, then
        // mutes and kicks 10006.
        join("10005");
        join("10006");
        AppHost.login("10007");
        LiveActivity room = enter("10007");
        openAudience(room, R.id.audience_tab_normal);
        Dialog card = tapUser(room, R.id.list_admin_user, "10005");
        card.findViewById(R.id.user_card_manage).performClick();
        idle(1000);
        assertEquals("已设为房管", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The card is fetched again before each action, so each button is pressed on a freshly
        // loaded window.
        card = tapUser(room, R.id.list_admin_user, "10006");
        assertTrue(card.findViewById(R.id.user_card_forbid).isShown() && card.findViewById(R.id.user_card_kick).isShown());
        card.findViewById(R.id.user_card_forbid).performClick();
        idle(1000);
        assertEquals("该用户已被您禁止发言", String.valueOf(ShadowToast.getTextOfLatestToast()));
        card = tapUser(room, R.id.list_admin_user, "10006");
        card.findViewById(R.id.user_card_kick).performClick();
        idle(1000);
        assertEquals("该用户已被您踢出房间", String.valueOf(ShadowToast.getTextOfLatestToast()));
        State state = AppHost.server().state();
        synchronized (state) {
            State.Room r = state.rooms.get("20005");
            assertTrue(r.managers.contains("10005"));
            assertTrue(r.forbidden.contains("10006"));
            assertTrue(r.kicked.contains("10006"));
        }
    }

    @Test
    public void anchorCardPageFunctionMenuAndReport() throws Exception {
        AppHost.login("10005");
        LiveActivity room = enter("10007");
        room.findViewById(R.id.live_anchor_card).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LiveShareDialog);
        // The share dialog is dismissed before the menu is used.
        ShadowDialog.getLatestDialog().dismiss();

        room.findViewById(R.id.live_more).performClick();
        room.findViewById(R.id.live_menu_personal).performClick();
        Intent page = shadowOf(room).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("10007", page.getStringExtra("uid"));

        room.findViewById(R.id.live_tab_more).performClick();
        GridView menu = room.findViewById(R.id.more_function_grid);
        List<String> started = new ArrayList<>();
        // Taps every grid entry in order and records the short class name of the activity each one
        // starts, or null when none starts.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            menu.performItemClick(menu, i, i);
            Intent next = shadowOf(room).getNextStartedActivity();
            started.add(next == null ? null : next.getComponent().getShortClassName());
        }
        // 12 and 13 open the room's own dialogs (the treasure bets, the programs) instead.
        assertEquals("[.activities.DailyTasksActivity, .activities.OneShopActivity, null, null, .activities.AnchorHomeActivity, "
                + ".activities.SicBoGameActivity]", started.toString());

        // Counts the reports first, so the check holds whatever earlier tests added.
        int reports;
        State state = AppHost.server().state();
        synchronized (state) {
            reports = state.reports.size();
        }
        room.findViewById(R.id.live_more).performClick();
        room.findViewById(R.id.live_menu_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // An empty report is refused with a toast.
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("举报内容不能为空", String.valueOf(ShadowToast.getTextOfLatestToast()));
        ((EditText) report.findViewById(R.id.et_content)).setText("直播内容不当");
        report.findViewById(R.id.btn_submit).performClick();
        idle(1500);
        // A successful report closes the dialog and adds one report that names the anchor as
        // target and the user as sender.
        assertTrue(!report.isShowing());
        synchronized (state) {
            assertEquals(reports + 1, state.reports.size());
            JsonObject last = state.reports.get(state.reports.size() - 1);
            assertEquals("10007", last.get("targetId").getAsString());
            assertEquals("10005", last.get("from").getAsString());
            assertEquals("直播内容不当", last.get("content").getAsString());
        }
    }

    /** The function grid's entry of that id (the more tab), tapped; the room idles for what it opens. */
    private static Dialog openFunction(LiveActivity room, int funcId) throws Exception {
        // Opens the more tab each time, then finds the entry by the Function's funcId rather than
        // by its position.
        room.findViewById(R.id.live_tab_more).performClick();
        GridView menu = room.findViewById(R.id.more_function_grid);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((Function) menu.getAdapter().getItem(i)).funcId == funcId) {
                menu.performItemClick(menu, i, i);
                idle(1500);
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no function " + funcId);
    }

    @Test
    public void treasureBetsFromTheRoomAndTheFullRoundsWinnerIsShownToTheRoom() throws Exception {
        State state = AppHost.server().state();
        String other;
        synchronized (state) {
            // Round 1 and its draws are cleared, and 10006 is given 500 cash, so the bets and the
            // draw belong to this test.
            state.treasureRounds.remove("1");
            state.treasureDraws.removeIf(d -> "1".equals(d.get("id").getAsString()));
            state.users.get("10006").cash = 500;
            State.Session s = state.newSession("device-of-10005");
            s.uid = "10005";
            other = s.id;
        }
        // 10005 takes 90 shares of round 1 from its own session. The dialog then offers 10, and
        // buying them costs 10006 ten cash (500 to 490); after that, the server holds a draw for
        // round 1.
        post("/treasure/dobetting", other, "id=1&times=1&nums=90&kind=2");
        State.User me = AppHost.login("10006");
        LiveActivity room = enter("10007");
        Dialog bets = openFunction(room, 12);
        assertEquals("10", String.valueOf(((TextView) bets.findViewById(R.id.bet_count)).getText()));
        bets.findViewById(R.id.treasure_detail).performClick();
        // The detail link only records a started Treasure_Detail; the bet dialog stays open for
        // the bet.
        assertEquals(Treasure_Detail.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        bets.findViewById(R.id.bet_btn).performClick();
        idle(1500);
        assertEquals("成功夺宝10人次", String.valueOf(ShadowToast.getTextOfLatestToast()));
        String winner;
        synchronized (state) {
            assertEquals(490, me.cash);
            JsonObject draw = state.treasureDraws.get(state.treasureDraws.size() - 1);
            assertEquals("1", draw.get("id").getAsString());
            // The expected banner is the winner's nickname followed by the uid in parentheses, for
            // whichever user the server drew.
            winner = state.users.get(draw.get("uid").getAsString()).nickName + "(" + draw.get("uid").getAsString() + ")";
        }
        assertEquals(winner, String.valueOf(((TextView) room.findViewById(R.id.win_banner_winner)).getText()));
        assertEquals("iPhone 手机(第1期)", String.valueOf(((TextView) room.findViewById(R.id.win_banner_reward)).getText()));
    }

    @Test
    public void aProgramOfTheAnchorIsBoughtWithCoinsAndListed() throws Exception {
        State state = AppHost.server().state();
        State.User me = AppHost.login("10006");
        synchronized (state) {
            // 500 cash and no earlier purchases, so the cost and the bought list can be checked
            // exactly.
            me.cash = 500;
            state.showBuys.clear();
        }
        LiveActivity room = enter("10007");
        Dialog shows = openFunction(room, 13);
        // The name field's hint states the price of a program the user chooses.
        assertEquals("自选节目300聊币", String.valueOf(((EditText) shows.findViewById(R.id.show_name)).getHint()));
        ListView list = shows.findViewById(R.id.show_list);
        // rows() leaves out the header and footer, so 2 counts only the anchor's programs.
        assertEquals(2, rows(list).getCount());
        View row = rows(list).getView(0, null, list);
        assertTrue(texts(row).toString(), texts(row).containsAll(java.util.Arrays.asList("唱一首歌", "100")));
        row.findViewById(R.id.buy_btn).performClick();
        // Buying asks for confirmation; once confirmed, the 100 cost comes off the 500.
        ShadowDialog.getLatestDialog().findViewById(R.id.conform_btn).performClick();
        idle(1500);
        assertEquals("点节目成功!花费100聊币!", String.valueOf(ShadowToast.getTextOfLatestToast()));
        synchronized (state) {
            assertEquals(400, me.cash);
        }
        // Opened again, the dialog lists what was bought.
        shows.findViewById(R.id.show_close_btn).performClick();
        shows = openFunction(room, 13);
        // The bought list loads on request; 1 s lets it arrive with one row that shows the
        // program, the buyer's nickname and its status.
        shows.findViewById(R.id.buy_list_btn).performClick();
        idle(1000);
        ListView bought = shows.findViewById(R.id.buy_list);
        assertTrue(bought.isShown());
        assertEquals(1, rows(bought).getCount());
        row = rows(bought).getView(0, null, bought);
        assertTrue(texts(row).toString(), texts(row).containsAll(java.util.Arrays.asList("唱一首歌", "小张", "未处理")));
    }

    /** The list's own rows (without its header and footer). */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // ListView wraps its adapter when headers or footers are added, and unwrapping gives
        // positions that count rows only.
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The visible texts under the view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view counts only when its own visibility is VISIBLE, and a hidden group hides its
        // whole subtree. Texts come depth-first, each parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getVisibility() == View.VISIBLE) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void aDiceFaceFromTheChatsGameTabReachesTheRoom() throws Exception {
        BufferedReader other = join("10005");
        AppHost.login("10006");
        LiveActivity room = enter("10007");
        room.findViewById(R.id.chat_emoji_button).performClick();
        Dialog faces = ShadowDialog.getLatestDialog();
        faces.findViewById(R.id.tab_game).performClick();
        idle(500);
        // The game grid is found in the dialog's view tree by the class name of its click
        // listener.
        GridView game = gameGrid(faces.getWindow().getDecorView());
        game.performItemClick(game, 0, 0);
        idle(1000);
        ListView chat = room.findViewById(R.id.chat_list);
        ChatInfo sent = null;
        // Keeps the last myGame item in the chat, which is the face just sent.
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            Object item = chat.getAdapter().getItem(i);
            if (item instanceof ChatInfo && "myGame".equals(((ChatInfo) item).getType())) {
                sent = (ChatInfo) item;
            }
        }
        assertNotNull(sent);
        // The sent item's sendStatu must be 1, and the broadcast the other user receives carries
        // the dice type, with the item's price as its content.
        assertEquals(1, sent.sendStatu);
        assertTrue(received(other, "roomBroadcast", "\"type\":\"骰子\",\"content\":\"" + sent.getPrice() + "\""));
    }

    @Test
    public void anotherUsersChatLineGameFaceAndEntryNoticeShowInTheRoom() throws Exception {
        AppHost.login("10005");
        LiveActivity room = enter("10007");
        // 10006 joins after the room opens, so its entry notice arrives as a live push.
        join("10006");
        // A roomChat message whose chatdata is itself a JSON string, hence the double escaping.
        others.get(0).getOutputStream().write(("{\"id\":2,\"route\":\"booth.boothHandler.roomChat\",\"body\":{\"roomId\":\"20005\","
                + "\"chatdata\":\"{\\\"info\\\":\\\"我是小张\\\"}\"}}\n").getBytes(StandardCharsets.UTF_8));
        // The game face is posted over HTTP in 10006's name.
        post("/rooms/20005/gameface", sessions.get("10006"), "type=猜拳&content=2");
        idle(1500);
        ListView chat = room.findViewById(R.id.chat_list);
        boolean line = false, face = false, notice = false;
        // Scans only the rows currently laid out as children, not the whole adapter.
        for (int i = 0; i < chat.getChildCount(); i++) {
            View row = chat.getChildAt(i);
            TextView text = row.findViewById(R.id.chat_msg_text);
            if (text == null) {
                continue;
            }
            String name = String.valueOf(text.getText());
            View icon = row.findViewById(R.id.chat_msg_gift_icon);
            TextView coming = row.findViewById(R.id.chat_msg_coming);
            line |= text.isShown() && name.contains("小张：") && name.contains("我是小张");
            // The face row is recognised by its icon being shown with a background picture.
            face |= icon.isShown() && name.contains("小张：") && icon.getBackground() != null;
            notice |= coming != null && coming.isShown() && String.valueOf(coming.getText()).contains("小张");
        }
        assertTrue("the line with the name and the words", line);
        assertTrue("the face's picture", face);
        assertTrue("the entry notice", notice);
    }

    /** The grid of the chat input's game faces. */
    private static GridView gameGrid(View v) {
        // Depth-first search for the first GridView whose listener class is named
        // GameMenuItemClickListener; it returns null when there is none.
        if (v instanceof GridView && ((GridView) v).getOnItemClickListener() != null
                && "GameMenuItemClickListener".equals(((GridView) v).getOnItemClickListener().getClass().getSimpleName())) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = gameGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    @Test
    public void buyAGuardFromTheGuardTab() throws Exception {
        State.User me = AppHost.login("10005");
        synchronized (AppHost.server().state()) {
            // guardLevel 0, so the user enters the room as no guard.
            me.guardLevel = 0;
        }
        LiveActivity room = enter("10007");
        openAudience(room, R.id.audience_tab_guard);
        assertTrue(!room.isGuard);
        assertTrue(!texts(room.findViewById(R.id.gv_guards_list)).contains("老王"));
        // The guard panel's iv_guard_close starts the buy page for anchor 10007.
        room.findViewById(R.id.iv_guard_close).performClick();
        Intent buy = shadowOf(room).getNextStartedActivity();
        assertEquals(GuardActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("10007", buy.getStringExtra("uid"));
        // The test starts the buy page itself from the recorded intent.
        Activity guard = AppHost.start(buy);
        idle(1500);
        long cash;
        State state = AppHost.server().state();
        synchronized (state) {
            // Reads the cash after the buy page has loaded, just before buying.
            cash = me.cash;
        }
        ListView options = guard.findViewById(R.id.our_ScrollListView);
        ListAdapter adapter = options.getAdapter();
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        // Buys and confirms row 0 of the unwrapped options, whose price the check below takes from
        // the first entry of guardConfigs.
        adapter.getView(0, null, options).findViewById(R.id.shopMallItemBuyBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mallItemConfirmBtn).performClick();
        idle(1500);
        synchronized (state) {
            assertEquals(cash - state.guardConfigs.get(0).getAsJsonObject().get("price").getAsLong(), me.cash);
            boolean guards = false;
            for (JsonElement g : me.guards) {
                guards |= "10007".equals(g.getAsJsonObject().get("beGuardedUid").getAsString());
            }
            assertTrue(guards);
        }
        // The room is told: its guard list shows the new guard, who may now send guards' gifts.
        assertTrue(room.isGuard);
        // The room, which was never reopened, now lists the user among its guards.
        assertTrue(texts(room.findViewById(R.id.gv_guards_list)).toString(), texts(room.findViewById(R.id.gv_guards_list)).contains("老王"));
    }

    @Test
    public void watchingTheLiveRoomEarnsTheDailyTaskRewardOnce() throws Exception {
        State state = AppHost.server().state();
        long beans;
        State.User me = AppHost.login("10006");
        synchronized (state) {
            // A 1 s watch task, so the reward falls within the first idle.
            state.watchTaskSeconds = 1;
            beans = me.bean;
        }
        LiveActivity room = enter("10007");
        // 2 s in the room passes the 1 s task, and the reward notice appears among the room's
        // texts.
        idle(2000);
        List<String> texts = AppHost.texts(room);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("每日任务奖励：20点经验，10聊豆")));
        // Two more seconds pass with no second grant: the beans have risen by 10 only once, and
        // the day is recorded for 10006.
        idle(2000);
        synchronized (state) {
            assertEquals(beans + 10, me.bean);
            assertTrue(state.watchRewardDays.containsKey("10006"));
        }
    }
}
