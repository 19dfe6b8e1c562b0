/*
 * Robolectric tests of PhoneAudienceRoomActivity against the server that AppHost.server() returns,
 * with the app and extra socket viewers both in the room. Most tests open a room (start to
 * MainActivity, login by writing the session's uid, build the activity, wait for a chat entry and
 * the end of loading), optionally add a Viewer that logs in over the chat port and enters over
 * HTTP, and then act on views or post forms to the server. Checks read screen texts, toasts, the
 * latest dialog or popup, lines the Viewer received and the server's State, and tests that change
 * that State put it back. tearDown closes every Viewer socket and destroys the room.
 */
package com.ixravel.syrifen.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;
import com.ixravel.syrifen.adapter.AudienceListAdapter;
import com.ixravel.syrifen.usercard.UserCardDialog;
import com.syrifen.view.GiftAnimationDialog;
import com.syrifen.view.GiftWaitDialog;
import com.syrifen.view.ReportDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.MainActivity;
import com.ixravel.syrifen.activities.PhoneAudienceRoomActivity;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.Group;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.VideoViewManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/**
 * A viewer in a phone live room (PhoneAudienceRoomActivity) against the backend stand-in and its chat part.
 * The gift panel's bag page, the car of one who comes in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRoomTest {
    static final String ANCHOR = "10001";
    /**
     * The room id of ANCHOR's room, used in the server's HTTP paths and in chat requests.
     */
    static final String ROOM = "20001";
    static final String VIEWER = "10006";
    static final String OTHER = "10005";

    /**
     * Fetched anew before each test; every State read goes through it.
     */
    StubServer server;
    ActivityController<PhoneAudienceRoomActivity> room;
    /**
     * Every Viewer made by viewer() is added here, so tearDown can close its socket.
     */
    final List<Viewer> viewers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
    }

    @After
    public void tearDown() throws Exception {
        for (Viewer v : viewers) {
            // Closing the socket ends that Viewer's reader thread, whose readLine then returns
            // null or throws.
            v.socket.close();
        }
        if (room != null) {
            room.pause().stop().destroy();
            AppHost.idle(200);
        }
    }

    @Test
    public void entersFromTheSquareAndSeesTheEndWhenTheAnchorStops() throws Exception {
        Activity top = start();
        login(VIEWER);
        // Taps the entry with the anchor's name on the square, climbing to the nearest clickable
        // parent.
        clickText(top, "月光小鹿");
        Activity opened = AppHost.follow(top, 5000);
        assertTrue(String.valueOf(opened), opened instanceof PhoneAudienceRoomActivity);
        PhoneAudienceRoomActivity activity = (PhoneAudienceRoomActivity) opened;
        waitFor(() -> entered(VIEWER) && !VideoViewManager.getInstance().loading, 5000);
        // The play URL must carry the anchor's uid ("live10001"); the URL itself is the assert
        // message.
        assertTrue(VideoViewManager.getInstance().getPlayUrl(), VideoViewManager.getInstance().getPlayUrl().contains("live10001"));
        assertFalse(VideoViewManager.getInstance().loading);

        // The anchor stops publishing through HTTP with the anchor's own session, not through the
        // app.
        post("/approom/stoppublish", session(ANCHOR), "roomId=" + ROOM);
        waitFor(() -> activity.phoneLiveEnd.isShown(), 5000);
        assertTrue(activity.phoneLiveEnd.isShown());
        assertEquals(0, room(ROOM).liveStatus);
        // The server set the room's status to 0 on stop; it is put back to 1 here.
        room(ROOM).liveStatus = 1;
    }

    @Test
    public void chatReachesBothViewersAndEmptyOrMutedIsRefused() throws Exception {
        PhoneAudienceRoomActivity activity = open(ANCHOR);
        Viewer other = viewer(OTHER, ROOM);
        // An empty message is refused inside the app with a toast, before anything reaches the
        // server.
        send(activity, "");
        assertEquals("请输入消息内容后发送", ShadowToast.getTextOfLatestToast());

        send(activity, "大家好");
        // Waits until the other viewer's socket has the chat line and the app's own list shows it
        // too.
        waitFor(() -> other.saw("roomChat", "大家好") && chatTexts(activity).toString().contains("大家好"), 5000);
        assertTrue(other.seen.toString(), other.saw("roomChat", "大家好"));
        assertTrue(chatTexts(activity).toString(), chatTexts(activity).toString().contains("大家好"));

        // The chat data is a JSON string nested inside the JSON body, hence the doubled escapes
        // around the info field.
        other.request("booth.boothHandler.roomChat", "{\"roomId\":\"" + ROOM + "\",\"chatdata\":\"{\\\"info\\\":\\\"晚上好\\\"}\"}");
        waitFor(() -> chatTexts(activity).toString().contains("晚上好"), 5000);
        assertTrue(chatTexts(activity).toString(), chatTexts(activity).toString().contains("晚上好"));

        // The anchor mutes VIEWER with isForbid=1 and a token that token() gets from
        // logintonodejs.
        post("/rooms/" + ROOM + "/forbidtalk", session(ANCHOR), "uid=" + VIEWER + "&isForbid=1&token=" + token(ANCHOR));
        waitFor(() -> activity.no_input_view.isShown(), 5000);
        assertTrue(room(ROOM).forbidden.contains(VIEWER));
        assertEquals("您已被禁言", activity.no_input_view.getText().toString());
        // The other viewer's roomChat count before the muted send; an unchanged count after it
        // shows that nothing was broadcast.
        int before = other.count("roomChat");
        send(activity, "还能说话吗");
        AppHost.idle(500);
        assertEquals("您当前处于被禁言状态，无法发送信息", ShadowToast.getTextOfLatestToast());
        assertEquals(before, other.count("roomChat"));
        // Unmutes VIEWER in the server's room record, undoing the forbidtalk call.
        room(ROOM).forbidden.remove(VIEWER);
    }

    @Test
    public void giftLowersCoinsAndShowsToBoth() throws Exception {
        // The cash before opening; one lollipop must take exactly 10 from it.
        long cash = user(VIEWER).cash;
        PhoneAudienceRoomActivity activity = open(ANCHOR);
        Viewer other = viewer(OTHER, ROOM);
        activity.mButtonGift.performClick();
        AppHost.idle(500);
        // Picks the gift by its name in the first visible gift_grid that holds it; buttonCombo
        // then sends it.
        clickItem(activity, R.id.gift_grid, "棒棒糖");
        activity.findViewById(R.id.buttonCombo).performClick();
        waitFor(() -> other.saw("roomBroadcast", "gift"), 5000);
        assertEquals(cash - 10, user(VIEWER).cash);
        assertTrue(other.seen.toString(), other.saw("roomBroadcast", "gift"));
        // 1.5 s for the gift's display to show its name on screen.
        AppHost.idle(1500);
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).toString().contains("棒棒糖"));

        // With cash set to 0 on the server, the next send must come back with the balance toast;
        // the 5.5 s idle comes before that click.
        user(VIEWER).cash = 0;
        AppHost.idle(5500);
        activity.findViewById(R.id.buttonCombo).performClick();
        AppHost.idle(1000);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // Puts the saved cash back.
        user(VIEWER).cash = cash;
    }

    @Test
    public void bagPageSendsFromTheBagUntilItIsEmpty() throws Exception {
        // The finally block puts bag item "1" back to 5 whatever happens.
        try {
            PhoneAudienceRoomActivity activity = open(ANCHOR);
            Viewer other = viewer(OTHER, ROOM);
            activity.mButtonGift.performClick();
            AppHost.idle(500);
            // The first gift_grid in the tree is taken as the first page: it must list the bag's
            // rose with its count 5 and no shop-only lollipop.
            List<String> bag = itemTexts(adapterViews(activity.getWindow().getDecorView(), R.id.gift_grid).get(0));
            assertTrue("the bag page comes first: " + bag, bag.contains("玫瑰") && bag.contains("5") && !bag.contains("棒棒糖"));
            clickItem(activity, R.id.gift_grid, "玫瑰");
            activity.findViewById(R.id.buttonCombo).performClick();
            // Bag key "1" holds the rose; after one send it must read 4 both on the server and on
            // the grid.
            waitFor(() -> user(VIEWER).bag.get("1") == 4 && itemTexts(activity.findViewById(R.id.gift_grid)).contains("4"), 5000);
            assertEquals(Integer.valueOf(4), user(VIEWER).bag.get("1"));
            assertTrue(itemTexts(activity.findViewById(R.id.gift_grid)).toString(), itemTexts(activity.findViewById(R.id.gift_grid)).contains("4"));
            assertTrue(other.seen.toString(), other.saw("roomBroadcast", "玫瑰"));

            // The count button opens a popup; its buttonCount100 entry is followed by a dialog
            // with a count input.
            activity.findViewById(R.id.buttonCount).performClick();
            AppHost.idle(300);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.buttonCount100).performClick();
            AppHost.idle(300);
            Dialog count = ShadowDialog.getLatestDialog();
            ((EditText) count.findViewById(R.id.lp_etInput)).setText("4");
            count.findViewById(R.id.lp_btnConfirm).performClick();
            activity.findViewById(R.id.buttonCombo).performClick();
            // Once the bag is empty, the first page must be the shop page, which shows the
            // lollipop.
            waitFor(() -> user(VIEWER).bag.get("1") == 0 && itemTexts(activity.findViewById(R.id.gift_grid)).contains("棒棒糖"), 5000);
            assertEquals(Integer.valueOf(0), user(VIEWER).bag.get("1"));
            List<String> first = itemTexts(activity.findViewById(R.id.gift_grid));
            assertTrue("the emptied bag page is gone: " + first, first.contains("棒棒糖"));
        } finally {
            user(VIEWER).bag.put("1", 5);
        }
    }

    @Test
    public void viewerWithACarInUseComesInDrivingIt() throws Exception {
        JsonObject car = new JsonObject();
        car.addProperty("itemId", "2");
        // Valid for 24 h from now: 24 * 3600_000 = 86,400,000 ms.
        car.addProperty("expire", State.now() + 24 * 3600_000L);
        car.addProperty("status", 1);
        synchronized (server.state()) {
            // Added under the state's lock because the server's threads read the user's cars.
            user(OTHER).cars.add(car);
        }
        try {
            PhoneAudienceRoomActivity activity = open(ANCHOR);
            viewer(OTHER, ROOM);
            waitFor(() -> chatTexts(activity).toString().contains("开着"), 5000);
            // The first chat row that holds the driving text, or "" when there is none, so that
            // the assert fails rather than throws.
            String entrance = chatTexts(activity).stream().filter(t -> t.contains("开着")).findFirst().orElse("");
            assertTrue(chatTexts(activity).toString(), entrance.contains("老王") && entrance.endsWith("进入房间"));
            assertTrue(activity.mTextViewSpecialCar.getText().toString().contains("老王"));
            assertTrue(activity.view_specialcar_layout.isShown());
            // The car's banner drives in and leaves after three seconds.
            waitFor(() -> !activity.view_specialcar_layout.isShown(), 6000);
            assertFalse(activity.view_specialcar_layout.isShown());
        } finally {
            synchronized (server.state()) {
                // Removes this very JsonObject from the cars, so the other viewer's car list is as
                // before.
                user(OTHER).cars.remove(car);
            }
        }
    }

    @Test
    public void followHidesTheButtonAndAddsAFan() throws Exception {
        String anchor = "10002";
        // The anchor's fan count before following, counted over every user's follow set.
        int fans = fans(anchor);
        PhoneAudienceRoomActivity activity = open(anchor);
        // The follow button shows only once the room's data says that VIEWER does not follow this
        // anchor.
        waitFor(() -> activity.iv_attention.isShown(), 5000);
        assertTrue(activity.iv_attention.isShown());
        activity.iv_attention.performClick();
        waitFor(() -> !activity.iv_attention.isShown(), 5000);
        assertFalse(activity.iv_attention.isShown());
        // The server must record exactly one more fan.
        assertEquals(fans + 1, fans(anchor));
        // Opens the contribution view, which shows the anchor's fan count with its label.
        activity.audience_gongxb.performClick();
        AppHost.idle(1000);
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("粉丝数：" + (fans + 1)));
        // Undoes the follow directly in the server's follows map.
        server.state().follows.get(VIEWER).remove(anchor);
    }


    @Test
    public void audienceCardWhispers() throws Exception {
        PhoneAudienceRoomActivity activity = open(ANCHOR);
        Viewer other = viewer(OTHER, ROOM);
        RecyclerView list = activity.audience_recycler;
        // The audience list fills from the chat server's join, so the test polls until OTHER has a
        // position.
        waitFor(() -> position(list, OTHER) >= 0, 5000);
        int at = position(list, OTHER);
        assertTrue(at >= 0);
        // Gives the list a fixed 1080x200 size and lays it out, so that it creates a view holder
        // for the position; unlaid-out, findViewHolderForAdapterPosition returns null.
        layout(list);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        AppHost.idle(1000);
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof UserCardDialog && card.isShowing());
        assertEquals("老王", ((TextView) card.findViewById(R.id.nickTv)).getText().toString());
        ViewGroup badges = card.findViewById(R.id.id_userbadge);
        waitFor(() -> loadedPictures(badges) > 0, 5000);
        // Exactly one picture loaded from the server, and not from the app's resources: the badge
        // that this viewer holds.
        assertEquals("the badge 老王 holds", 1, loadedPictures(badges));

        // The card's button1 starts a whisper, which fills the input with a prefix naming the
        // viewer.
        card.findViewById(R.id.button1).performClick();
        // Read and sent with no idle between: the host shows no keyboard, so the first layout
        // after the input bar's animation hides the bar and empties the input.
        String prefix = activity.et_input.getText().toString();
        assertTrue(prefix, prefix.contains("老王"));
        // The whole input replaced (as a paste does), the prefix kept: it stays as typed.
        activity.et_input.setText(prefix + "悄悄话");
        assertEquals(prefix + "悄悄话", activity.et_input.getText().toString());
        activity.btn_send_message.performClick();
        waitFor(() -> other.saw("roomChat", "悄悄话"), 5000);
        assertTrue(other.seen.toString(), other.saw("roomChat", "悄悄话"));

        // Closing the socket is how this viewer leaves; the server then tells the room and the
        // list drops the viewer.
        other.socket.close();
        waitFor(() -> position(list, OTHER) < 0, 5000);
        assertTrue("the one who left is dropped from the audience", position(list, OTHER) < 0);

        // A family member's card starts with the family's badge (its short name, 星光 of 星河阿澈).
        viewer("10002", ROOM);
        waitFor(() -> position(list, "10002") >= 0, 5000);
        layout(list);
        list.findViewHolderForAdapterPosition(position(list, "10002")).itemView.performClick();
        AppHost.idle(1000);
        ViewGroup memberBadges = ShadowDialog.getLatestDialog().findViewById(R.id.id_userbadge);
        waitFor(() -> memberBadges.getChildCount() > 0, 5000);
        // A Group with only the short name set, enough for getGroupBadge to produce the badge.
        Group family = new Group();
        family.shortName = "星光";
        // assertSame needs getGroupBadge to return the very Drawable instance that the card shows
        // first, so only the family badge for that short name passes.
        assertSame(LiveHelper.getGroupBadge(activity, family), ((ImageView) memberBadges.getChildAt(0)).getDrawable());
    }

    @Test
    public void managerMutesAndKicksThroughTheCard() throws Exception {
        // Makes VIEWER a manager, so the card's menu offers mute and kick.
        room(ROOM).managers.add(VIEWER);
        try {
            PhoneAudienceRoomActivity activity = open(ANCHOR);
            Viewer other = viewer(OTHER, ROOM);
            waitFor(() -> position(activity.audience_recycler, OTHER) >= 0, 5000);
            layout(activity.audience_recycler);
            activity.audience_recycler.findViewHolderForAdapterPosition(position(activity.audience_recycler, OTHER)).itemView.performClick();
            AppHost.idle(1000);
            Dialog card = ShadowDialog.getLatestDialog();
            // The mute entry; the other viewer must get a forbidTalk line naming its uid, and the
            // server must list it as forbidden.
            menu(card, R.id.chat_menu_pointforbid_text);
            waitFor(() -> other.saw("forbidTalk", OTHER), 5000);
            assertTrue(other.seen.toString(), other.saw("forbidTalk", OTHER));
            assertTrue(room(ROOM).forbidden.contains(OTHER));

            menu(card, R.id.chat_menu_point_text);
            // The empty text makes any kickUser line count.
            waitFor(() -> other.saw("kickUser", ""), 5000);
            assertTrue(other.seen.toString(), other.saw("kickUser", ""));
            assertTrue(room(ROOM).kicked.contains(OTHER));
        } finally {
            // Undoes the manager, mute and kick, and clears every kick timer so the kicked viewer
            // can enter again.
            room(ROOM).managers.remove(VIEWER);
            room(ROOM).forbidden.remove(OTHER);
            room(ROOM).kicked.remove(OTHER);
            server.state().kickedUntil.clear();
        }
    }

    @Test
    public void anchorMakesAManagerThroughTheCard() throws Exception {
        try {
            // The anchor logged in and watching their own room, so the card offers the manager
            // entry.
            PhoneAudienceRoomActivity activity = open(ANCHOR, ANCHOR);
            Viewer other = viewer(OTHER, ROOM);
            waitFor(() -> position(activity.audience_recycler, OTHER) >= 0, 5000);
            layout(activity.audience_recycler);
            activity.audience_recycler.findViewHolderForAdapterPosition(position(activity.audience_recycler, OTHER)).itemView.performClick();
            AppHost.idle(1000);
            menu(ShadowDialog.getLatestDialog(), R.id.chat_menu_pointmanager_text);
            // The route name is matched exactly as the server sends it.
            waitFor(() -> other.saw("boardcastLevelUp", OTHER), 5000);
            assertTrue(other.seen.toString(), other.saw("boardcastLevelUp", OTHER));
            assertTrue(room(ROOM).managers.contains(OTHER));
        } finally {
            room(ROOM).managers.remove(OTHER);
        }
    }

    @Test
    public void kickedViewerIsToldAndCannotComeBack() throws Exception {
        // OTHER is made a manager so that the server accepts OTHER's kick.
        room(ROOM).managers.add(OTHER);
        try {
            PhoneAudienceRoomActivity activity = open(ANCHOR);
            viewer(OTHER, ROOM);
            // Kicks VIEWER through HTTP with OTHER's session and token, while the app is in the
            // room.
            post("/rooms/" + ROOM + "/kickuser", session(OTHER), "uid=" + VIEWER + "&token=" + token(OTHER));
            // Waits for a showing dialog that has a content view, the notice that the viewer was
            // kicked.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null, 5000);
            Dialog told = ShadowDialog.getLatestDialog();
            assertTrue(told.isShowing());
            assertNotNull(told.findViewById(R.id.btn_shut_down));
            // Destroyed here and nulled so tearDown does not run the lifecycle a second time.
            room.pause().stop().destroy();
            room = null;

            // open waits its full 5 s for an entry that should never come, then returns.
            PhoneAudienceRoomActivity again = open(ANCHOR);
            assertFalse(entered(VIEWER));
            Dialog refused = ShadowDialog.getLatestDialog();
            assertTrue(refused != told && refused.isShowing());
            String text = ((TextView) refused.findViewById(R.id.content)).getText().toString();
            // The refusal tells the time left of a 30-minute ban; either 30 or 29 passes, since a
            // minute can turn over before the text is made.
            assertTrue(text, text.contains("还剩30分钟") || text.contains("还剩29分钟"));
        } finally {
            room(ROOM).managers.remove(OTHER);
            room(ROOM).kicked.remove(VIEWER);
            server.state().kickedUntil.clear();
        }
    }

    @Test
    public void hornShowsAsBarrage() throws Exception {
        // The cash before the horn; the silver horn must take 100.
        long cash = user(VIEWER).cash;
        PhoneAudienceRoomActivity activity = open(ANCHOR);
        // The chat button opens the input bar, and the horn icon then opens the popup with the
        // horn modes.
        activity.findViewById(R.id.chat).performClick();
        activity.iv_horn.performClick();
        AppHost.idle(300);
        PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        modes.getContentView().findViewById(R.id.option_silver).performClick();
        AppHost.idle(300);
        // The hint shows the chosen mode and its price.
        assertEquals("银喇叭，100聊币", activity.et_input.getHint().toString());
        send(activity, "喇叭来了");
        // Up to 8 s for the horn message to appear as a child of the barrage layout.
        waitFor(() -> activity.barrageLayout.getChildCount() > 0, 8000);
        assertTrue(activity.barrageLayout.getChildCount() > 0);
        assertEquals(cash - 100, user(VIEWER).cash);
        String sent = "您成功发送了银喇叭消息，消耗了您100聊币";
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(sent, ShadowToast.getTextOfLatestToast());

        // taken off the window and put back, the layout keeps a barrage given meanwhile and shows it
        ViewGroup parent = (ViewGroup) activity.barrageLayout.getParent();
        // The index is kept so the layout goes back into the same place.
        int index = parent.indexOfChild(activity.barrageLayout);
        parent.removeView(activity.barrageLayout);
        activity.barrageLayout.removeAllViews();
        // Added while the layout is detached and empty, so what shows after reattaching can only
        // come from this barrage.
        activity.barrageLayout.addBarrage("老王", "", "又来了");
        parent.addView(activity.barrageLayout, index);
        waitFor(() -> activity.barrageLayout.getChildCount() > 0, 8000);
        assertTrue(activity.barrageLayout.getChildCount() > 0);
    }

    @Test
    public void shareCompletesAndReportReachesTheServer() throws Exception {
        // Clears today's share reward for VIEWER, so the share can earn it again.
        server.state().shareRewardDays.remove(VIEWER);
        PhoneAudienceRoomActivity activity = open(ANCHOR);
        activity.mButtonShare.performClick();
        AppHost.idle(300);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing a share target must complete the share and show the reward dialog.
        share.getContentView().findViewById(R.id.layoutWeixin).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiftAnimationDialog, 5000);
        assertTrue("the share reward is shown", ShadowDialog.getLatestDialog() instanceof GiftAnimationDialog);
        assertTrue(server.state().shareRewardDays.containsKey(VIEWER));

        // The report count before; the new report is appended at that index.
        int reports = server.state().reports.size();
        activity.audience_anchorimg.performClick();
        // the card's action reads 举报 once the anchor's data has come and set the card's state
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserCardDialog && "举报".contentEquals(((TextView)
                ShadowDialog.getLatestDialog().findViewById(R.id.frag_live_bottombar_statustext)).getText()), 5000);
        Dialog card = ShadowDialog.getLatestDialog();
        card.findViewById(R.id.frag_live_bottombar_statustext).performClick();
        AppHost.idle(300);
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(report), report instanceof ReportDialog);
        ((android.widget.GridView) report.findViewById(R.id.gv_photo)).performItemClick(null, 0, 0);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser != report && chooser.isShowing());
        chooser.findViewById(R.id.cancel).performClick();
        assertFalse(chooser.isShowing());
        ((CheckBox) report.findViewById(R.id.cb_0)).setChecked(true);
        ((EditText) report.findViewById(R.id.et_content)).setText("直播内容不当");
        report.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> server.state().reports.size() > reports, 5000);
        assertEquals(reports + 1, server.state().reports.size());
        // The report at the old size's index is the newly added one.
        assertTrue(server.state().reports.get(reports).toString().contains("直播内容不当"));
    }

    @Test
    public void contributionRankByPeriod() throws Exception {
        PhoneAudienceRoomActivity activity = open(ANCHOR);
        activity.audience_gongxb.performClick();
        waitFor(() -> AppHost.texts(activity).contains("老王"), 5000);
        List<String> shown = AppHost.texts(activity);
        // The default period lists the name with its total 5000.
        assertTrue(shown.toString(), shown.contains("老王") && shown.contains("5000"));
        // radio3 switches the rank to another period.
        activity.findViewById(R.id.radio3).performClick();
        AppHost.idle(1000);
        shown = AppHost.texts(activity);
        // the list of 30 shows the names without their totals
        assertTrue(shown.toString(), shown.contains("老王") && !shown.contains("5000"));
    }

    @Test
    public void goldBoxCountsDownAndOpensForBeansToldToTheRoom() throws Exception {
        // Under the lock: a 2-second box countdown, no boxes opened yet, and the beans saved to
        // restore and to compare.
        State state = server.state();
        long beans;
        synchronized (state) {
            state.config.getAsJsonObject("roomConfig").addProperty("coinTime", 2);
            state.rewardBoxesOpened.clear();
            beans = user(VIEWER).bean;
        }
        try {
            PhoneAudienceRoomActivity activity = open(ANCHOR);
            Viewer other = viewer(OTHER, ROOM);
            assertTrue(activity.goldBox.isShown());
            // Before the countdown ends, a tap is refused with a toast.
            activity.goldBox.performClick();
            assertEquals("时间未到，无法开启宝箱", ShadowToast.getTextOfLatestToast());
            List<String> counted = new ArrayList<>();
            // Each distinct countdown text is recorded while shown; the wait ends once 0:00 has
            // been seen and the text has been hidden.
            waitFor(() -> {
                if (activity.goldBoxText.isShown() && !counted.contains(activity.goldBoxText.getText().toString())) {
                    counted.add(activity.goldBoxText.getText().toString());
                }
                return counted.contains("0:00") && !activity.goldBoxText.isShown();
            }, 6000);
            // With coinTime 2, the recorded texts must include both 0:01 and 0:00.
            assertTrue("the box counts down: " + counted, counted.contains("0:01") && counted.contains("0:00"));
            activity.goldBox.performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiftWaitDialog, 5000);
            Dialog reward = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(reward), reward instanceof GiftWaitDialog && reward.isShowing());
            // 10 beans won, and 4 more openings left for the day.
            assertEquals("恭喜您获得10聊豆", ((TextView) reward.findViewById(R.id.lp_tvTitle)).getText().toString());
            assertEquals("今日还可开启4次", ((TextView) reward.findViewById(R.id.lp_tvHint)).getText().toString());
            assertEquals(beans + 10, user(VIEWER).bean);
            waitFor(() -> other.saw("roomBroadcast", "getgift"), 5000);
            // The room's broadcast must name the opener by VIEWER's username.
            assertTrue(other.seen.toString(), other.saw("roomBroadcast", "\"username\":\"小张\""));
        } finally {
            synchronized (state) {
                // Puts coinTime back to 300 and the beans to what they were.
                state.config.getAsJsonObject("roomConfig").addProperty("coinTime", 300);
                user(VIEWER).bean = beans;
            }
        }
    }

    @Test
    public void positionSentFromTheRoomShowsTheDistanceToTheAnchor() throws Exception {
        synchronized (server.state()) {
            // Removed under the lock, so the wait below can only succeed on the position that the
            // room sends.
            server.state().positions.remove(VIEWER);
        }
        // The device's network location is on.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The app's location code needs the network provider turned on in the shadowed
        // LocationManager.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        open(ANCHOR);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(118.796);
        here.setLatitude(32.059);
        here.setTime(System.currentTimeMillis());
        // Feeds this location to the listeners registered with the shadowed LocationManager.
        shadowOf(locations).simulateLocation(here);
        waitFor(() -> server.state().positions.containsKey(VIEWER), 5000);
        JsonObject kept = server.state().positions.get(VIEWER);
        assertNotNull("the position is kept", kept);
        // The server keeps the position with the anchor of the room it was sent from.
        assertEquals(ANCHOR, kept.get("anchorUid").getAsString());
        assertEquals(118.796, kept.get("longitude").getAsDouble(), 1e-6);
        // The room is closed and opened again, so the distance is shown from the position the
        // server now holds.
        room.pause().stop().destroy();
        room = null;

        PhoneAudienceRoomActivity again = open(ANCHOR);
        // The room's header turns from the anchor's name to the distance every 15 s.
        waitFor(() -> again.mTextViewDestance.isShown(), 20000);
        assertTrue(again.mTextViewDestance.isShown());
        // The exact text comes from the anchor's position on the server and the one sent above,
        // formatted in km with one decimal.
        assertEquals("236.9km", again.mTextViewDestance.getText().toString());
    }

    @Test
    public void charmStarSentIsToldInTheChat() throws Exception {
        synchronized (server.state()) {
            JsonObject stars = new JsonObject();
            // A charm-star record for OTHER: today's day, one star got, one left, and since set to
            // now.
            stars.addProperty("day", State.today());
            stars.addProperty("hasGetCount", 1);
            stars.addProperty("leftCount", 1);
            stars.addProperty("since", State.now());
            server.state().charmStars.put(OTHER, stars);
        }
        PhoneAudienceRoomActivity activity = open(ANCHOR);
        viewer(OTHER, ROOM);
        // 老王 gives his star from the PC room's gift panel.
        post("/rooms/" + ROOM + "/charm", session(OTHER), "");
        waitFor(() -> chatTexts(activity).toString().contains("我送了一颗魅力星"), 5000);
        String chat = chatTexts(activity).toString();
        assertTrue(chat, chat.contains("老王") && chat.contains("我送了一颗魅力星"));
    }

    /** How many of the group's pictures came from the server (not from the app's own drawables). */
    static int loadedPictures(ViewGroup group) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            Drawable d = ((ImageView) group.getChildAt(i)).getDrawable();
            // A drawable that was not created from a resource id reports -1, which marks it as
            // loaded from the server.
            n += d != null && shadowOf(d).getCreatedFromResId() == -1 ? 1 : 0;
        }
        return n;
    }

    static int position(RecyclerView list, String uid) {
        AudienceListAdapter adapter = (AudienceListAdapter) list.getAdapter();
        // A missing adapter gives -1, as does a uid that is not in the list.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (uid.equals(adapter.getAudience(i).getUserdata().getUserId())) {
                return i;
            }
        }
        return -1;
    }

    static void layout(View view) {
        // Exact measure specs fix the size at 1080x200 whatever the parent is.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 200);
    }

    /** Opens the card's action menu and taps the item. */
    static void menu(Dialog card, int item) throws InterruptedException {
        // The card's status text opens its action menu as a popup, read back as the latest one.
        card.findViewById(R.id.frag_live_bottombar_statustext).performClick();
        AppHost.idle(300);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        // The tapped item's view is looked up in that popup; the idles let its request go out and
        // the menu close.
        menu.getContentView().findViewById(item).performClick();
        AppHost.idle(300);
    }

    // ---- the room, the server's state, a second viewer ----

    /** The app's start, as a user sees it, up to the square. */
    static Activity start() throws Exception {
        // The device's id, which the start sends (TelephonyManager.getDeviceId; none under Robolectric otherwise).
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000006");
        Activity top = AppHost.launch();
        // Follows started activities until top is MainActivity or nothing more starts within 5 s.
        for (Activity next = AppHost.follow(top, 5000); next != null && !(top instanceof MainActivity);
                next = AppHost.follow(top, 5000)) {
            top = next;
        }
        // One more second for the square to load its list.
        AppHost.idle(1000);
        return top;
    }

    PhoneAudienceRoomActivity open(String anchor) throws Exception {
        return open(anchor, VIEWER);
    }

    /** The anchor's room, watched by the user (logged in as uid). */
    PhoneAudienceRoomActivity open(String anchor, String uid) throws Exception {
        start();
        login(uid);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PhoneAudienceRoomActivity.class);
        intent.putExtra("uid", anchor);
        room = Robolectric.buildActivity(PhoneAudienceRoomActivity.class, intent).setup();
        PhoneAudienceRoomActivity activity = room.get();
        // Waits on LiveRoomState.userId, the uid that login just set, so the same wait works for
        // the anchor too.
        waitFor(() -> entered(LiveRoomState.userId) && !VideoViewManager.getInstance().loading, 5000);
        // 300 ms more after the entry for the room's first updates to land.
        AppHost.idle(300);
        return activity;
    }

    boolean entered(String uid) {
        synchronized (server.state()) {
            for (State.ChatTicket t : server.state().chatTickets.values()) {
                // The same match as in the network test: the uid, the entered flag and the app's
                // own session.
                if (uid.equals(t.uid) && t.entered && t.sessionId.equals(LiveRoomState.streamName)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Logs the app's session in as the user (server side), and keeps what the app stores after a login. */
    void login(String uid) {
        synchronized (server.state()) {
            // The server's session keyed by the app's stream name gets the uid, as a completed
            // login would leave it.
            server.state().sessions.get(LiveRoomState.streamName).uid = uid;
        }
        // The app's own record of the user, kept in step with the server.
        LiveRoomState.userId = uid;
    }

    /** The user's server session (made once), as a login would leave it. */
    String session(String uid) {
        State state = server.state();
        synchronized (state) {
            // Reuses a session that already belongs to the uid, so repeated calls return the same
            // id.
            for (State.Session s : state.sessions.values()) {
                if (uid.equals(s.uid)) {
                    return s.id;
                }
            }
            // Otherwise the server makes a new session, and it is given the uid.
            State.Session s = state.newSession(null);
            s.uid = uid;
            return s.id;
        }
    }

    String token(String uid) throws Exception {
        // logintonodejs in ROOM returns the chat token in its data object.
        JsonObject data = post("/rooms/" + ROOM + "/logintonodejs", session(uid), "").getAsJsonObject("data");
        return data.get("token").getAsString();
    }

    State.User user(String uid) {
        return server.state().users.get(uid);
    }

    State.Room room(String roomId) {
        return server.state().rooms.get(roomId);
    }

    int fans(String uid) {
        int n = 0;
        for (java.util.Set<String> stars : server.state().follows.values()) {
            if (stars.contains(uid)) {
                n++;
            }
        }
        return n;
    }

    JsonObject post(String path, String session, String form) throws Exception {
        // The session goes in the PHPSESSID query parameter, not in a cookie.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path + "?PHPSESSID=" + session).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // The form is sent as UTF-8 bytes and must already be URL-encoded by the caller.
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            // The whole body is read and parsed as one JSON object.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A second viewer on the chat port, as the app's client joins: logintonodejs, socket login, enternodejsroom. */
    Viewer viewer(String uid, String roomId) throws Exception {
        String session = session(uid);
        // The chat token and httpServerId come from logintonodejs for this uid's session.
        JsonObject data = post("/rooms/" + roomId + "/logintonodejs", session, "").getAsJsonObject("data");
        Viewer v = new Viewer(new Socket("127.0.0.1", server.chatPort()));
        viewers.add(v);
        // The socket login sends the uid with that token and server id, before the HTTP entry.
        v.request("connector.connectorHandler.login", "{\"uid\":\"" + uid + "\",\"token\":\"" + data.get("token").getAsString()
                + "\",\"httpServerId\":\"" + data.get("httpServerId").getAsString() + "\"}");
        // Gives the chat server time to handle the login before the room entry.
        AppHost.idle(200);
        // The token is URL-encoded, since it goes into a form body; repeat=0 is sent as given.
        post("/rooms/" + roomId + "/enternodejsroom", session, "repeat=0&token=" + URLEncoder.encode(data.get("token").getAsString(), "UTF-8"));
        AppHost.idle(300);
        return v;
    }

    static final class Viewer {
        final Socket socket;
        final PrintWriter out;
        /**
         * A CopyOnWriteArrayList, so the test thread can iterate while the reader thread adds
         * lines.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();
        /**
         * The last request id used; each request takes the next one, the first being 1.
         */
        int id;

        Viewer(Socket socket) throws Exception {
            this.socket = socket;
            // Autoflush is on, so each println reaches the socket at once.
            out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            // Reads the socket line by line into seen until the stream ends; an exception, as on
            // close, ends the thread quietly.
            Thread t = new Thread(() -> {
                try {
                    for (String line; (line = in.readLine()) != null; ) {
                        seen.add(line);
                    }
                } catch (Exception ignored) {
                }
            });
            // A daemon thread, so a reader that is still blocked does not keep the JVM alive.
            t.setDaemon(true);
            t.start();
        }

        void request(String route, String body) {
            // Each request is a JSON line with the id, the route and the body inserted as-is, so
            // the body must already be valid JSON.
            out.println("{\"id\":" + (++id) + ",\"route\":\"" + route + "\",\"body\":" + body + "}");
        }

        boolean saw(String route, String text) {
            return count(route, text) > 0;
        }

        int count(String route) {
            return count(route, "");
        }

        int count(String route, String text) {
            int n = 0;
            for (String line : seen) {
                // Counts lines that have the route as a JSON field and contain the text anywhere.
                // An empty text matches every line of that route, which is how count(route) counts
                // them all.
                if (line.contains("\"route\":\"" + route + "\"") && line.contains(text)) {
                    n++;
                }
            }
            return n;
        }
    }

    // ---- the screen ----

    static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        // Polls at once first, then idles in 50 ms steps until the condition holds or the deadline
        // passes, and returns without failing.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppHost.idle(50);
        }
    }

    static void send(PhoneAudienceRoomActivity activity, String text) throws InterruptedException {
        // Text set and the send button clicked, then 100 ms of idle, so a toast can be read right
        // after.
        activity.et_input.setText(text);
        activity.btn_send_message.performClick();
        AppHost.idle(100);
    }

    /** The texts of the chat list's rows, each drawn by its adapter. */
    static List<String> chatTexts(PhoneAudienceRoomActivity activity) {
        ListView list = activity.findViewById(R.id.chat_listView);
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh by the adapter with no view to reuse, so it is read even
            // when off screen.
            collect(adapter.getView(i, null, list), out);
        }
        return out;
    }

    static void collect(View view, List<String> out) {
        // Only non-empty texts are kept, from TextView and its subclasses alike.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth first, in child order, so the texts come out in screen order within a row.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the first clickable view holding a visible text view with the text. */
    static void clickText(Activity activity, String text) {
        // Only views that are shown are searched, and the first exact text match wins.
        View found = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not on screen: " + AppHost.texts(activity), found);
        // Climbs from the text to the nearest ancestor that has a click listener, as a tap would
        // land there.
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    static View find(View view, String text) {
        // A hidden view ends the search of its whole subtree.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View f = find(((ViewGroup) view).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the item whose row shows the text, in the first adapter view of that id (of the visible ones) holding one. */
    static void clickItem(Activity activity, int id, String text) {
        for (AdapterView<?> list : adapterViews(activity.getWindow().getDecorView(), id)) {
            // Each row is drawn by the adapter and its texts gathered before matching the exact
            // text.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                List<String> texts = new ArrayList<>();
                collect(list.getAdapter().getView(i, null, list), texts);
                if (texts.contains(text)) {
                    // The click goes through the AdapterView with the row's position and item id,
                    // which calls its item-click listener.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                    return;
                }
            }
        }
        // No list of that id holds the text, so the test fails here.
        throw new AssertionError(text + " not in the list");
    }

    /** The adapter views of that id in the tree, in order. */
    static List<AdapterView<?>> adapterViews(View view, int id) {
        List<AdapterView<?>> out = new ArrayList<>();
        // A matching AdapterView is not searched further, so nested lists of the same id are not
        // added.
        if (view instanceof AdapterView && view.getId() == id) {
            out.add((AdapterView<?>) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(adapterViews(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The texts of an adapter view's rows, each drawn by its adapter. */
    static List<String> itemTexts(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        // A null list gives an empty result.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), out);
        }
        return out;
    }
}
