package com.ixravel.syrifen.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.config.LiveRoomState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** On first start the push stand-in gives a client id and the app registers it with the server for its session. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void firstStartRegistersTheClientIdForTheSession() throws Exception {
        StubServer server = AppHost.server();
        // A first start: the process's statics as a new process has them (earlier tests in this JVM set them).
        LiveRoomState.audienceTotal = 0;
        LiveRoomState.streamName = null;
        Activity top = AppHost.launch();
        for (Activity next = AppHost.follow(top, 5000); next != null; next = AppHost.follow(top, 3000)) {
            top = next;
        }
        JsonObject client = null;
        for (int i = 0; i < 100 && client == null; i++) {
            AppHost.idle(100);
            String clientId = PushManager.getInstance().getClientid(top);
            synchronized (server.state()) {
                client = clientId == null ? null : server.state().pushClients.get(clientId);
                if (client != null && !client.get("sessionId").getAsString().equals(LiveRoomState.streamName)) {
                    client = null;
                }
            }
        }
        assertNotNull("the client id reached the server", client);
        assertEquals(LiveRoomState.streamName, client.get("sessionId").getAsString());
        assertEquals("3", client.get("platform").getAsString());
    }
}
