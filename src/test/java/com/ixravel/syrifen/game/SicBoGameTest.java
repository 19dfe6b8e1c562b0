/*
 * Exercises the dice game screen opened from a phone audience room. openRoom() walks the app to
 * its main screen, logs a uid in, and opens anchor 10001's room until the server marks that uid's
 * chat ticket as entered; openGame() then starts SicBoGameActivity for room 20001. The game keeps
 * one controller per process, so freeTheSeat() resets it and releases any banker seat through the
 * server before each test, and tearDown() destroys the room afterwards. Banking, betting and
 * settling are driven partly by taps and partly by direct HTTP calls in other users' names, and
 * waitFor() polls because rounds run on timers.
 */
package com.ixravel.syrifen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.MainActivity;
import com.ixravel.syrifen.activities.PhoneAudienceRoomActivity;
import com.ixravel.syrifen.activities.SicBoGameActivity;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.SicBoStakeRes;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;
import stubserver.StubServer;

/** The SicBo dice game opened from a phone room, against the backend stand-in and its chat part. */
@RunWith(RobolectricTestRunner.class)
public class SicBoGameTest {
    /**
     * The room's anchor, the room id the game uses, and the two users who act as banker and
     * player.
     */
    static final String ANCHOR = "10001";
    static final String ROOM = "20001";
    static final String BANKER = "10005";
    static final String PLAYER = "10006";

    /**
     * Kept so that tearDown can destroy the room that the last openRoom built; it stays null when
     * a test opened no room.
     */
    ActivityController<PhoneAudienceRoomActivity> room;

    @After
    public void tearDown() throws Exception {
        if (room != null) {
            room.pause().stop().destroy();
            // A short idle lets work posted during destroy run before the next test starts.
            AppHost.idle(200);
        }
    }

    /** The app up to its main screen, the user logged in, then the anchor's phone room. */
    PhoneAudienceRoomActivity openRoom(String uid) throws Exception {
        Activity top = AppHost.launch();
        // Each step waits up to 5 s for the next started activity, and the loop stops at
        // MainActivity or when nothing more starts.
        for (Activity next = AppHost.follow(top, 5000); next != null && !(top instanceof MainActivity); next = AppHost.follow(top, 5000)) {
            top = next;
        }
        AppHost.login(uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAudienceRoomActivity.class);
        intent.putExtra("uid", ANCHOR);
        // The room is built directly from the intent instead of being started from the main
        // screen.
        room = Robolectric.buildActivity(PhoneAudienceRoomActivity.class, intent).setup();
        // The room counts as entered once the server marks one of uid's chat tickets as entered.
        // If that never happens, waitFor simply returns after 5 s and later asserts fail.
        waitFor(() -> entered(uid), 5000);
        AppHost.idle(300);
        return room.get();
    }

    SicBoGameActivity openGame(PhoneAudienceRoomActivity from) throws Exception {
        // start() launches the game from the room; follow() picks up the started activity within 3
        // s, and the assert message shows whatever came instead.
        SicBoGameActivity.start(from, ROOM, SicBoGameActivity.ROOMTYPE_PHONE);
        Activity game = AppHost.follow(from, 3000);
        assertTrue(String.valueOf(game), game instanceof SicBoGameActivity);
        return (SicBoGameActivity) game;
    }

    /** A banker seat left by an earlier test is given up, so each test starts without a banker. */
    @org.junit.Before
    public void freeTheSeat() throws Exception {
        // The game's state is one per process; leaving the room resets it, as the game's exit-room button does.
        com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().gameState = 3;
        com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().resetRoom();
        // declarerInfo holds a uid only while someone is banker. canceldeclare is then posted in a
        // new session of that uid, so the request counts as the banker's own.
        JsonObject banker = info().getAsJsonObject("declarerInfo");
        if (banker.has("uid")) {
            post("/dicegame/canceldeclare", session(banker.get("uid").getAsString()), "roomId=" + ROOM);
        }
    }

    @Test
    public void opensFromTheRoomWithTheVideoAttachedAndShowsTheGame() throws Exception {
        PhoneAudienceRoomActivity from = openRoom(PLAYER);
        long cash = AppHost.server().state().users.get(PLAYER).cash;
        SicBoGameActivity game = openGame(from);
        // Waits until the self-gold label shows the player's server cash with a $ prefix, so that
        // the asserts below check a screen that has loaded.
        waitFor(() -> ("$" + cash).equals(game.mTextViewSelfGold.getText().toString()), 5000);
        assertEquals("$" + cash, game.mTextViewSelfGold.getText().toString());
        // A child in mVideoLayout means the room's video view was moved into the game screen.
        assertTrue("the room's video moved into the game", game.mVideoLayout.getChildCount() > 0);
        // With no banker, the banker label shows only the colon that would follow a name.
        assertEquals(":", game.mTextViewBankerName.getText().toString());

        // Fetches the last result first, so the test can follow whichever case the server reports:
        // code 0 opens the result dialog, and any other code shows the reply's info text as a
        // toast.
        JsonObject last = get("/dicegame/getlastinfo?roomId=" + ROOM);
        game.mButtonLastResult.performClick();
        AppHost.idle(800);
        if (last.get("code").getAsInt() == 0) {
            assertTrue("the last result shows", game.mResultDialog.isShowing());
        } else {
            assertEquals(last.get("info").getAsString(), ShadowToast.getTextOfLatestToast());
        }
        // the game's own result window, filled then shown for three seconds
        game.notifyResultData(SicBoGameActivity.TYPE_CURRENT_RESULT, new SicBoStakeRes());
        game.delayedShow();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("本局庄家盈亏：0聊币", ((TextView) shown.findViewById(R.id.tip_text)).getText().toString());
    }

    @Test
    public void aPlayerBetsWithTheChipsAndABetAboveTheCashIsRefused() throws Exception {
        // Uid 10002 gets 10000 cash and deposits 5000 of it through transfercash, so the game
        // opens with a banker already seated.
        State.User banker = AppHost.server().state().users.get("10002");
        banker.cash = 10000;
        post("/dicegame/transfercash", session("10002"), "roomId=" + ROOM + "&cash=5000");
        State.User player = AppHost.server().state().users.get(PLAYER);
        long cash = player.cash;
        SicBoGameActivity game = openGame(openRoom(PLAYER));
        waitFor(() -> game.mTextViewBankerName.getText().toString().startsWith(banker.nickName), 5000);
        assertEquals("$5000", game.mTextViewBankerGold.getText().toString());

        // The banker starts the round over HTTP; the player then picks the big bet area and a 100
        // chip.
        assertEquals(0, post("/dicegame/startgame", session("10002"), "roomId=" + ROOM).get("code").getAsInt());
        AppHost.idle(500);
        game.mBetBigView.performClick();
        game.mButtonBet100g.performClick();
        // The bet counts only once both the server cash and the label have dropped by exactly 100.
        waitFor(() -> player.cash == cash - 100 && ("$" + (cash - 100)).equals(game.mTextViewSelfGold.getText().toString()), 5000);
        assertEquals("$" + (cash - 100), game.mTextViewSelfGold.getText().toString());

        // The 1000 chip is refused with a toast, and the server cash stays at cash - 100.
        game.mButtonBet1000g.performClick();
        AppHost.idle(800);
        assertEquals("聊币不足", ShadowToast.getTextOfLatestToast());
        assertEquals(cash - 100, player.cash);
        // Allows up to 40 s of real time for the round to finish and the result dialog to open;
        // waitFor explains why the wait is long.
        waitFor(() -> game.mResultDialog.isShowing(), 40000);
        assertTrue("the result dialog shows", game.mResultDialog.isShowing());
    }

    @Test
    public void withAutoStartTheBankersClientStartsTheRoundAfterTheRobWindow() throws Exception {
        State.User banker = AppHost.server().state().users.get(BANKER);
        SicBoGameActivity game = openGame(openRoom(BANKER));
        waitFor(() -> ("$" + banker.cash).equals(game.mTextViewSelfGold.getText().toString()), 5000);
        // Auto-start is switched on before banking, so the client starts the round itself once the
        // banker countdown is over.
        game.mCheckBoxAutoStart.performClick();
        assertTrue(com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().isAutoStart());

        game.mButtonBeBanker.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_amount)).setText("3000");
        input.findViewById(R.id.edit_confirm).performClick();
        // Game number 1 on screen and status 1 on the server show that the round started with no
        // tap on a start button.
        waitFor(() -> "1".equals(game.mTextViewGameNum.getText().toString()), 30000);
        assertEquals("1", game.mTextViewGameNum.getText().toString());
        assertEquals(1, info().get("status").getAsInt());

        // Toggles auto-start off again before waiting for this round's result.
        game.mCheckBoxAutoStart.performClick();
        waitFor(() -> game.mResultDialog.isShowing(), 40000);
        assertTrue("the result dialog shows", game.mResultDialog.isShowing());
    }

    @Test
    public void bankerStartsARoundAnotherPlayerBetsAndTheResultIsSettled() throws Exception {
        StubServer server = AppHost.server();
        State.User banker = server.state().users.get(BANKER);
        State.User player = server.state().users.get(PLAYER);
        long bankerCash = banker.cash;
        long playerCash = player.cash;
        SicBoGameActivity game = openGame(openRoom(BANKER));
        waitFor(() -> ("$" + bankerCash).equals(game.mTextViewSelfGold.getText().toString()), 5000);
        assertEquals("$" + bankerCash, game.mTextViewSelfGold.getText().toString());

        game.mButtonBeBanker.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // The amount dialog states the minimum deposit before anything is typed.
        assertEquals("上庄金额不能少于1000聊币", ((TextView) input.findViewById(R.id.dialog_hint_txt)).getText().toString());
        ((EditText) input.findViewById(R.id.edit_amount)).setText("5000");
        input.findViewById(R.id.edit_confirm).performClick();
        waitFor(() -> game.mTextViewBankerName.getText().toString().startsWith(banker.nickName), 5000);
        assertEquals(banker.nickName + ":", game.mTextViewBankerName.getText().toString());
        assertEquals("$5000", game.mTextViewBankerGold.getText().toString());
        // The deposit leaves the banker's own cash at once.
        assertEquals(bankerCash - 5000, banker.cash);

        // A negative bankerCountdown means the rob window is over; only after that is the custom
        // start button used.
        waitFor(() -> com.ixravel.syrifen.callbacks.SicBoGameController.getInstance().bankerCountdown < 0, 10000);
        game.mSicBoCustomButton.performClick();
        AppHost.idle(500);
        // Uid 10006 stakes 100 on type 1 over HTTP from a new session, as another device would.
        JsonObject bet = post("/dicegame/stake", session(PLAYER), "roomId=" + ROOM + "&type=1&cash=100");
        assertEquals(0, bet.get("code").getAsInt());
        waitFor(() -> game.mResultDialog.isShowing(), 40000);
        assertTrue("the result dialog shows", game.mResultDialog.isShowing());

        // Reads the settlement back. The player's cash has moved by exactly 100, and the banker's
        // deposit has moved the opposite way from 5000. For example, if the player lost, settled
        // is -100, the tip shows +100 and the deposit is 5100.
        long deposit = info().getAsJsonObject("declarerInfo").get("cash").getAsLong();
        long settled = player.cash - playerCash;
        assertTrue(settled == 100 || settled == -100);
        assertEquals("庄家盈亏：" + (settled < 0 ? "+100" : "-100") + "聊币",
                ((TextView) game.mResultDialog.findViewById(R.id.tip_text)).getText().toString());
        assertEquals(5000 - settled, deposit);
        waitFor(() -> ("$" + deposit).equals(game.mTextViewBankerGold.getText().toString()), 3000);
        assertEquals("$" + deposit, game.mTextViewBankerGold.getText().toString());
    }

    /**
     * The data object of getinfo, which holds the room's status and declarerInfo.
     */
    static JsonObject info() throws Exception {
        return get("/dicegame/getinfo?roomId=" + ROOM).getAsJsonObject("data");
    }

    static JsonObject get(String pathAndQuery) throws Exception {
        // Builds the URL from the server's baseUrl(), reads the whole body, and parses it as one
        // JSON object.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().baseUrl() + pathAndQuery).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static boolean entered(String uid) throws Exception {
        State state = AppHost.server().state();
        // Returns true as soon as any ticket of uid is marked entered; the ticket map is read
        // while holding the state's lock.
        synchronized (state) {
            for (State.ChatTicket t : state.chatTickets.values()) {
                if (uid.equals(t.uid) && t.entered) {
                    return true;
                }
            }
            return false;
        }
    }

    static String session(String uid) throws Exception {
        State state = AppHost.server().state();
        synchronized (state) {
            // Creates a new server session bound to uid, with no device given, so the test can
            // post as that user.
            State.Session s = state.newSession(null);
            s.uid = uid;
            return s.id;
        }
    }

    static JsonObject post(String path, String session, String form) throws Exception {
        // The session goes in the PHPSESSID query parameter, and the body is form-encoded.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().baseUrl() + path + "?PHPSESSID=" + session).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The HTTP status is not checked here; the body is parsed as JSON.
        try (java.io.InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * A boolean condition that may throw, so conditions can call the server helpers.
     */
    interface Check {
        boolean ok() throws Exception;
    }

    /**
     * Idles until done or the real time runs out. The game's count-downs run on the looper's clock,
     * which goes with the real one only as fast as the idle loop runs, so the waits leave room for a
     * loaded machine.
     */
    static void waitFor(Check done, long millis) throws Exception {
        // Checks the condition before each 50 ms idle step. On time-out the method just returns,
        // and the caller's assert reports the failure.
        long end = System.currentTimeMillis() + millis;
        while (!done.ok() && System.currentTimeMillis() < end) {
            AppHost.idle(50);
        }
    }
}
