// Part of the backend stand-in server (see StubServer): the push registration BaseActivity sends once the
// push SDK has given the app a client id and the app has a session (DeviceRegisterHandler ->
// LiveHelper.sendRequest -> ApiUrls.messageUrl, resent by RetryRequestHandler on a failure).
package stubserver;

import com.google.gson.JsonObject;

final class PushApi {

    /** messageUrl (NetWorkInfo.pushService_url): POST platform, deviceid, clientID, PHPSESSID. */
    static final String DEVICE_INFO = "/pushs/deviceinfo";

    private PushApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        server.route(DEVICE_INFO, req -> registerClient(state, req));
    }

    /**
     * Records the push client id for the request's session (and its device and user, when known), so
     * a later push can be addressed to that session's device; a client id registered again moves to
     * the new session. Answers the record.
     */
    private static Reply registerClient(State state, Req req) {
        String clientId = req.param("clientID");
        if (clientId == null || clientId.isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "clientID missing");
        }
        State.Session s = req.session();
        if (s == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "unknown session");
        }
        String deviceId = req.param("deviceid", s.deviceId == null ? "" : s.deviceId);
        JsonObject client = new JsonObject();
        client.addProperty("clientID", clientId);
        client.addProperty("platform", req.param("platform", ""));
        client.addProperty("deviceid", deviceId);
        client.addProperty("sessionId", s.id);
        client.addProperty("uid", s.uid == null ? "" : s.uid);
        client.addProperty("time", State.now() / 1000);
        state.pushClients.put(clientId, client);
        State.log("push client " + clientId + " -> session " + s.id + (deviceId.isEmpty() ? "" : ", device " + deviceId));
        return Reply.ok(client);
    }
}
