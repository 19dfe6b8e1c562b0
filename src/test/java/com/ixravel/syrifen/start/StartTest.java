/*
 * Tests the welcome screen's start-up paths against the stub server: device registration and
 * session, the login-required route, the offline dialog with retry, and the splash ad. serverState
 * gives Robolectric's telephony a device id and returns the shared server state; MainScreenTest
 * and MainTabsTest call it too. setUp clears the LiveRoomState statics so each launch starts with
 * no user or session. tearDown resets isNeedLogin and the welcome ad's status under the lock,
 * because tests change both in shared state.
 */
package com.ixravel.syrifen.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.ADImageShow;
import com.ixravel.syrifen.activities.AboutUSActivity;
import com.ixravel.syrifen.activities.MainActivity;
import com.ixravel.syrifen.activities.PhoneLogin;
import com.ixravel.syrifen.activities.WebActivity;
import com.ixravel.syrifen.activities.WelcomeActivity;
import com.ixravel.syrifen.config.LiveRoomState;
import java.io.InputStream;
import java.net.URL;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.State;
import stubserver.StubServer;

/** Device registration and login routing, offline retry, the splash ad. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    }

    @After
    public void tearDown() {
        synchronized (state) {
            // Both flags go back to 0 even when a test fails, so later launches take the default
            // route.
            state.config.addProperty("isNeedLogin", 0);
            welcomeAd(state).addProperty("status", 0);
        }
    }

    /** The server, and a device id as the phone's telephony gives it (Robolectric's has none). */
    static State serverState() throws Exception {
        // Set before AppHost.server and any launch, so the welcome screen finds a device id.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000011112222");
        StubServer server = AppHost.server();
        return server.state();
    }

    @Test
    public void settingsKeptFromTheLastRunComeBackIntoTheirOwnFields() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the four values synchronously, so they are stored before the activity is
        // created.
        app.getSharedPreferences(app.getString(R.string.shared_prefs_global_settings), Context.MODE_PRIVATE).edit()
                .putInt("goldHorn", 300).putInt("silverHorn", 100).putInt("PlayMediaTimeout", 8000).putInt("liveRankTime", 30)
                .commit();
        LiveRoomState.audienceTotal = 0;
        // Creating AboutUSActivity alone must load the settings into LiveRoomState.
        Robolectric.buildActivity(AboutUSActivity.class).create();
        // Each check pairs a key with the field the test expects it in: goldHorn 300 in
        // retryCount, silverHorn 100 in heartbeatCount, PlayMediaTimeout 8000 in minViewers, and
        // liveRankTime 30 in mutedCount.
        assertEquals("gold horn price", 300, LiveRoomState.retryCount);
        assertEquals("silver horn price", 100, LiveRoomState.heartbeatCount);
        assertEquals("play-media timeout", 8000, LiveRoomState.minViewers);
        assertEquals("rank period", 30, LiveRoomState.mutedCount);
    }

    /**
     * Returns the live banner element whose place is "welcome", so changing it changes server
     * state. A seed without one fails with an AssertionError rather than a NullPointerException.
     */
    static JsonObject welcomeAd(State state) {
        for (JsonElement e : state.banners) {
            if ("welcome".equals(e.getAsJsonObject().get("place").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no welcome ad in the seed");
    }

    @Test
    public void registeredDeviceGetsSessionAndGoesToMainScreen() throws Exception {
        Activity welcome = AppHost.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        Activity next = AppHost.follow(welcome, 6000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        // The session id from the server ends up in LiveRoomState.streamName.
        assertNotNull(LiveRoomState.streamName);
        synchronized (state) {
            // The server's session map must hold that id, and some registered device must carry
            // it.
            assertTrue(state.sessions.containsKey(LiveRoomState.streamName));
            boolean found = false;
            for (State.Device d : state.devices.values()) {
                // The |= keeps scanning every device instead of stopping at the first match.
                found |= LiveRoomState.streamName.equals(d.sessionId);
            }
            assertTrue("the device holds the session", found);
        }
        assertTrue(AppHost.texts(next).contains("广场"));
    }

    @Test
    public void loginNeededGoesToPhoneLoginUnlessLoginIsSaved() throws Exception {
        synchronized (state) {
            // Login is required, and no user is saved yet, so the launch must end on phone login.
            state.config.addProperty("isNeedLogin", 1);
        }
        Activity next = AppHost.follow(AppHost.launch(), 6000);
        assertTrue(String.valueOf(next), next instanceof PhoneLogin);

        // A saved user id skips phone login even though isNeedLogin is still 1.
        LiveRoomState.userId = "10005";
        next = AppHost.follow(AppHost.launch(), 6000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
    }

    @Test
    public void offlineShowsNetworkErrorDialogAndRetryGoesOn() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept for restoring later; setting it to null makes the device look
        // offline.
        android.net.NetworkInfo active = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity welcome = AppHost.launch();
        AppHost.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("network error dialog", dialog);
        assertTrue(dialog.isShowing());
        // No session is created while offline.
        assertEquals(null, LiveRoomState.streamName);

        // The network is restored before Retry is pressed, so the retried start can reach the
        // server.
        shadowOf(cm).setActiveNetworkInfo(active);
        android.widget.TextView hint = dialog.findViewById(R.id.text_network_hint);
        assertTrue(hint.getText().toString().startsWith("网络不给力"));
        dialog.findViewById(R.id.button_retry).performClick();
        assertTrue(!dialog.isShowing());
        Activity next = AppHost.follow(welcome, 6000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        assertNotNull(LiveRoomState.streamName);
    }

    @Test
    public void splashAdShowsCanBeSkippedAndOpensItsPage() throws Exception {
        JsonObject ad;
        synchronized (state) {
            ad = welcomeAd(state);
            // Status 1 switches the welcome ad on; tearDown sets it back to 0.
            ad.addProperty("status", 1);
        }
        Activity show = AppHost.follow(AppHost.launch(), 6000);
        assertTrue(String.valueOf(show), show instanceof ADImageShow);
        assertTrue(show.findViewById(R.id.ivshow).isShown());
        assertNotNull("the ad's picture", ((ImageView) show.findViewById(R.id.ivshow)).getDrawable());
        // Skip finishes the ad screen and starts MainActivity directly.
        show.findViewById(R.id.jumpbutton).performClick();
        assertTrue(show.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(show).getNextStartedActivity().getComponent().getClassName());

        // A second launch shows the ad again, this time to test a tap on the picture.
        show = AppHost.follow(AppHost.launch(), 6000);
        assertTrue(String.valueOf(show), show instanceof ADImageShow);
        show.findViewById(R.id.ivshow).performClick();
        android.content.Intent page = shadowOf(show).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The ad's extracontent is a path on the stub server, and the web view must load the base
        // URL plus that path.
        String url = AppHost.server().baseUrl() + ad.get("extracontent").getAsString();
        WebView web = AppHost.start(page).findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Fetching the same URL directly checks that the page exists and contains the ad's title.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue("the page the web view loads", new String(in.readAllBytes(), "UTF-8").contains(ad.get("title").getAsString()));
        }

        show = AppHost.follow(AppHost.launch(), 6000);
        // A third launch is left alone; the 3000 and 2000 add up to a single 5000 ms wait for the
        // screen that follows the ad.
        Activity after = AppHost.follow(show, 3000 + 2000);
        assertTrue("the ad ends after its time: " + after, after instanceof MainActivity);
    }
}
