// Part of the backend stand-in server (see StubServer): the paths the app's start calls. Device
// registration and the session (WelcomeActivity), then MainActivity's loads: version update, hot patch,
// room/system configuration (forbidden words, tips, robots), richer configuration, recommended anchors.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class StartApi {

    /** deviceInfoUrl: POST registers the device; without deviceid it reads the session. */
    static final String SESSION = "/session";
    static final String SESSION_UPDATE = "/session/getsession";
    static final String LOGIN_STATUS = "/session/loginstatus";
    /** sessionInfoUrl + uid (also userInfoUrl, which posts uid): a user; the session's own user in full. */
    static final String USER = "/users/{uid}";
    static final String USER_BY_PARAM = "/users";
    static final String VERSION = "/session/getversion";
    static final String PATCH = "/session/getpatch";
    /** A published patch's download (its "file"): a zip holding out.apatch, as the app unpacks it. */
    static final String PATCH_FILE = "/files/patch/{name}";
    static final String SYSCONFIG = "/rooms/sysconfig";
    static final String RICHER_CONFIG = "/configs/getricherconfig";
    static final String RECOMMEND = "/actions/recommfocuslist";

    private StartApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        server.route(SESSION, req -> req.has("deviceid") ? registerDevice(state, req) : session(state, req));
        server.route(SESSION_UPDATE, req -> refreshSession(state, req));
        server.route(LOGIN_STATUS, req -> loginStatus(req));
        server.route(USER, req -> user(state, req, req.path("uid")));
        server.route(USER_BY_PARAM, req -> user(state, req, req.param("uid")));
        server.route(VERSION, req -> version(state, req));
        server.route(PATCH, req -> patch(state, req));
        server.route(PATCH_FILE, req -> patchFile(state, req));
        server.route(SYSCONFIG, req -> sysConfig(state, req));
        server.route(RICHER_CONFIG, req -> richerConfig(state, req));
        server.route(RECOMMEND, req -> recommend(state, req));
    }

    /**
     * POST deviceid, platform, devicename, version, apiversion: records the device, opens a fresh
     * guest session for it (dropping the device's earlier one) and answers the start's data
     * (InitialData: sessionId, isNeedLogin, the file base URLs, the say intervals).
     */
    private static Reply registerDevice(State state, Req req) {
        String deviceId = req.param("deviceid");
        if (deviceId == null || deviceId.isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "deviceid missing");
        }
        State.Device d = state.devices.get(deviceId);
        if (d == null) {
            d = new State.Device();
            d.deviceId = deviceId;
            state.devices.put(deviceId, d);
        }
        d.platform = req.param("platform", d.platform);
        d.deviceName = req.param("devicename", d.deviceName);
        d.osVersion = req.param("version", d.osVersion);
        d.apiVersion = req.param("apiversion", d.apiVersion);
        if (d.sessionId != null) {
            state.sessions.remove(d.sessionId);
        }
        State.Session s = state.newSession(deviceId);
        d.sessionId = s.id;
        State.log("device " + deviceId + " (" + d.deviceName + ", Android " + d.osVersion + ") -> session " + s.id);

        JsonObject data = new JsonObject();
        data.addProperty("sessionId", s.id);
        data.addProperty("isNeedLogin", state.config.get("isNeedLogin").getAsInt());
        for (Map.Entry<String, JsonElement> e : state.config.getAsJsonObject("fileDirs").entrySet()) {
            data.addProperty(e.getKey(), req.base() + e.getValue().getAsString());
        }
        data.add("sayInterval", state.config.get("sayInterval"));
        return Reply.ok(data);
    }

    private static JsonObject sessionJson(State state, State.Session s) {
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", s.id);
        data.addProperty("isLogin", s.uid != null);
        data.addProperty("uid", s.uid == null ? "" : s.uid);
        data.addProperty("deviceid", s.deviceId == null ? "" : s.deviceId);
        State.User u = s.uid == null ? null : state.users.get(s.uid);
        if (u != null) {
            data.add("userInfo", state.ownUserJson(u));
        }
        return data;
    }

    /**
     * The richer levels' rules; to a logged-in user also boxCount, the gold box's opens left today (its time
     * starts now, PcRoomApi.startBox), and distance to the anchor of the room the user is in, where known.
     */
    private static Reply richerConfig(State state, Req req) {
        JsonObject data = state.config.getAsJsonObject("richerConfig").deepCopy();
        State.User me = req.user();
        if (me != null) {
            data.addProperty("boxCount", PcRoomApi.BOXES - PcRoomApi.startBox(state, req.session(), me));
            String distance = RoomApi.distance(state, me, state.rooms.get(req.session().roomId));
            if (distance != null) {
                data.addProperty("distance", distance);
            }
        }
        return Reply.ok(data);
    }

    /** GET: the session the app names (guest or logged in); an unknown id gets a new guest session. */
    private static Reply session(State state, Req req) {
        State.Session s = req.session();
        if (s == null) {
            s = state.newSession(null);
        }
        return Reply.ok(sessionJson(state, s));
    }

    /** GET: keeps a known session (and its login); replaces an unknown or expired one. */
    private static Reply refreshSession(State state, Req req) {
        State.Session s = req.session();
        if (s == null) {
            String deviceId = req.param("deviceid");
            s = state.newSession(deviceId);
            State.Device d = deviceId == null ? null : state.devices.get(deviceId);
            if (d != null) {
                d.sessionId = s.id;
            }
        }
        return Reply.ok(sessionJson(state, s));
    }

    private static Reply loginStatus(Req req) {
        State.Session s = req.session();
        JsonObject data = new JsonObject();
        data.addProperty("isLogin", s != null && s.uid != null);
        data.addProperty("uid", s == null || s.uid == null ? "" : s.uid);
        return Reply.ok(data);
    }

    /**
     * A user (UserModel): the session's own user with balances and phone, anyone else with the public
     * fields, whether the session's user follows them, and their room.
     */
    private static Reply user(State state, Req req, String uid) {
        if (uid == null || uid.isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "uid missing");
        }
        State.User u = state.users.get(uid);
        if (u == null) {
            return Reply.fail(Reply.NO_USER, "no such user");
        }
        State.User me = req.user();
        JsonObject o = me != null && me.uid.equals(uid) ? state.ownUserJson(u) : state.userJson(u);
        o.addProperty("isFans", me != null && state.isFollowing(me.uid, uid));
        State.Room r = state.roomOfAnchor(uid);
        if (r != null) {
            o.addProperty("roomId", r.roomId);
            o.addProperty("liveStatus", r.liveStatus);
            o.addProperty("isOpenVideo", r.isOpenVideo);
        }
        return Reply.ok(o);
    }

    /** GET: the newest release (url, version, forced, updateContent) for the device's platform. */
    private static Reply version(State state, Req req) {
        JsonObject latest = state.config.getAsJsonObject("latestVersion");
        State.Session s = req.session();
        State.Device d = s == null || s.deviceId == null ? null : state.devices.get(s.deviceId);
        JsonObject data = new JsonObject();
        data.addProperty("url", req.base() + latest.get("file").getAsString());
        data.addProperty("version", latest.get("version").getAsString());
        data.addProperty("forced", latest.get("forced").getAsBoolean());
        data.addProperty("updateContent", latest.get("updateContent").getAsString());
        data.addProperty("platform", d == null ? "2" : d.platform);
        return Reply.ok(data);
    }

    /** POST type (0 Android), versionName: the patch published for that version, or data null. */
    private static Reply patch(State state, Req req) {
        String versionName = req.param("versionName", "");
        String type = req.param("type", "0");
        JsonObject found = null;
        for (JsonElement e : state.config.getAsJsonArray("patches")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("versionName").getAsString().equals(versionName)
                    && p.get("type").getAsString().equals(type)) {
                found = p.deepCopy();
                found.addProperty("patchDownload", req.base() + p.get("file").getAsString());
                found.remove("file");
            }
        }
        return Reply.ok(found);
    }

    /** The zip of the published patch whose file is the path; its out.apatch names the patch and version. */
    private static Reply patchFile(State state, Req req) throws java.io.IOException {
        for (JsonElement e : state.config.getAsJsonArray("patches")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("file").getAsString().equals(req.path())) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                    zip.putNextEntry(new java.util.zip.ZipEntry("out.apatch"));
                    zip.write(StubServer.utf8(p.get("patchName").getAsString() + " for " + p.get("versionName").getAsString()));
                    zip.closeEntry();
                }
                return Reply.bytes("application/zip", out.toByteArray());
            }
        }
        return Reply.notFound();
    }

    /**
     * GET: the room and system configuration MainActivity loads: the forbidden-word list URL (its
     * version is the list's hash, after the last '='), the tips URL, horn and timeout settings, the
     * gift count presets, and the robot names URL and robot timing.
     */
    private static Reply sysConfig(State state, Req req) {
        JsonObject data = state.config.getAsJsonObject("roomConfig").deepCopy();
        data.addProperty("forbidurl", req.base() + FilesApi.FORBID_WORDS + "?v=" + FilesApi.listVersion(state, "forbidWords"));
        data.addProperty("tips", req.base() + FilesApi.TIPS);
        data.add("giftConfig", state.config.get("giftCountConfig"));
        data.addProperty("robotname", req.base() + FilesApi.ROBOT_NAMES);
        data.add("robotConfig", state.config.get("robotConfig"));
        return Reply.ok(data);
    }

    /** GET: anchors the session's user does not follow yet (a guest: all), most fans first. */
    private static Reply recommend(State state, Req req) {
        State.User me = req.user();
        List<State.User> anchors = new ArrayList<>();
        for (State.User u : state.users.values()) {
            if (u.signAnchor > 0 && (me == null || (!me.uid.equals(u.uid) && !state.isFollowing(me.uid, u.uid)))) {
                anchors.add(u);
            }
        }
        anchors.sort((a, b) -> Integer.compare(state.fansCount(b.uid), state.fansCount(a.uid)));
        int limit = state.config.get("recommendCount").getAsInt();
        JsonArray list = new JsonArray();
        for (Iterator<State.User> it = anchors.iterator(); it.hasNext() && list.size() < limit; ) {
            State.User u = it.next();
            JsonObject o = state.userJson(u);
            State.Room r = state.roomOfAnchor(u.uid);
            if (r != null) {
                o.addProperty("roomId", r.roomId);
                o.addProperty("liveStatus", r.liveStatus);
            }
            o.addProperty("isRec", "1");
            list.add(o);
        }
        return Reply.ok(list);
    }
}
