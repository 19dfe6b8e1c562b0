// Part of the backend stand-in server (see StubServer): anchors. Applying to be an anchor (cities and
// families, the form with its photos), the signed-anchor check before going live (121 when not
// signed), starting a live (the room is marked live and shows so on the square), its title and its
// end, the viewers logged per live, and the anchor centre: the anchor's own data, city, room managers,
// room password (viewers are then asked for it, RoomApi.roomLimit), cover posters, and the figures of
// a period (11th to 10th): live sessions, income, dice-game income and referrals.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds each endpoint path to a handler in register, all sharing the server's State, its
 * ChatServer and one in-memory map of uploaded poster bytes that the poster file route serves back
 * by name. Most handlers first resolve the session user and, through ownRoom, the room of a user
 * whose signAnchor is positive. Starting a live opens a JSON session in state.liveSessions with
 * end 0, unless one is open while the room is live, and ending it stamps the end; both push a room
 * message through RoomApi.notifyRoom. Period figures turn y-M-d dates into a millisecond range
 * that includes the end day, and multiply second-based createTime and time fields by 1000 before
 * comparing.
 */
final class AnchorApi {

    static final String APPLY_INFO = "/home/getapplyinfo";
    static final String APPLY = "/home/applyanchor";
    static final String CHECK_SIGNED = "/approom/checksigninfo";
    static final String LIVE_START = "/approom/startpublish";
    static final String LIVE_TITLE = "/approom/setroomtitle";
    static final String LIVE_END = "/approom/stoppublish";
    static final String LIVE_AUDIENCE = "/approom/addliveaudiencelog";
    static final String SET_CITY = "/actions/setusercity";
    static final String MANAGERS = "/roomactions/getmanagerlist";
    static final String ADD_MANAGER = "/roomactions/addmanager";
    static final String REMOVE_MANAGER = "/roomactions/delmanager";
    static final String ROOM_PASSWORD = "/rooms/setroompwd";
    static final String POSTERS = "/approom/getposterlist";
    static final String UPLOAD_POSTER = "/approom/uploadposter";
    static final String USE_POSTER = "/approom/setposter";
    static final String DELETE_POSTER = "/approom/delposter";
    static final String POSTER_FILES = "/files/poster/{name}";
    static final String LIVE_DATA = "/home/getlivedata";
    static final String INCOME = "/home/getanchorincome";
    static final String GAME_INCOME = "/home/getgameincome";
    static final String REFERRALS = "/home/getrecommenddata";
    static final String REFERRAL_LIST = "/home/getrecommendincome";

    /** The apply form was sent already (the app shows its "submitted" panel). */
    static final int APPLIED = 120;
    /** The room password is not 4 to 12 letters or digits. */
    static final int BAD_PASSWORD = 6;
    static final int MAX_MANAGERS = 10;
    /** The anchor's share of the gifts received (the rest is the platform's). */
    static final double GIFT_SHARE = 0.5;
    /** A family leader's share of the gifts its members receive. */
    static final double FAMILY_SHARE = 0.05;

    private AnchorApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        ChatServer chat = server.chat();
        Map<String, byte[]> files = new LinkedHashMap<>();
        server.route(APPLY_INFO, req -> applyInfo(state, req));
        server.route(APPLY, req -> apply(state, req));
        server.route(CHECK_SIGNED, req -> checkSigned(state, req));
        server.route(LIVE_START, req -> liveStart(state, chat, req));
        server.route(LIVE_TITLE, req -> liveTitle(state, req));
        server.route(LIVE_END, req -> liveEnd(state, chat, req));
        server.route(LIVE_AUDIENCE, req -> liveAudience(state, req));
        server.route(SET_CITY, req -> setCity(state, req));
        server.route(MANAGERS, req -> managers(state, req));
        server.route(ADD_MANAGER, req -> addManager(state, req));
        server.route(REMOVE_MANAGER, req -> removeManager(state, req));
        server.route(ROOM_PASSWORD, req -> roomPassword(state, req));
        server.route(POSTERS, req -> posters(state, req));
        server.route(UPLOAD_POSTER, req -> uploadPoster(state, req, files));
        server.route(USE_POSTER, req -> usePoster(state, req));
        server.route(DELETE_POSTER, req -> deletePoster(state, req));
        // An uploaded poster as it was sent; a seeded one as a placeholder picture.
        server.route(POSTER_FILES, req -> {
            byte[] b = files.get(req.path("name"));
            return b == null ? FilesApi.image(req) : Reply.bytes("image/jpeg", b);
        });
        server.route(LIVE_DATA, req -> liveData(state, req));
        server.route(INCOME, req -> income(state, req));
        server.route(GAME_INCOME, req -> gameIncome(state, req));
        server.route(REFERRALS, req -> referrals(state, req));
        server.route(REFERRAL_LIST, req -> referralList(state, req));
    }

    // ---------------------------------------------------------------- helpers

    private static String text(Req req, String name) {
        String v = req.param(name);
        return v == null ? "" : v.trim();
    }

    private static Reply notLoggedIn() {
        return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
    }

    /** The session's user if a signed anchor with a room, else null. */
    private static State.Room ownRoom(State state, State.User me) {
        return me == null || me.signAnchor <= 0 ? null : state.roomOfAnchor(me.uid);
    }

    private static JsonArray cities(State state) {
        JsonArray a = state.config.getAsJsonArray("anchorCities");
        return a == null ? new JsonArray() : a;
    }

    /** The period [11th of the start month 00:00, 10th of the next month 24:00) from "y-M-d" dates. */
    private static long[] period(Req req, String startName, String endName) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
        f.setLenient(false);
        try {
            long start = f.parse(text(req, startName)).getTime();
            long end = f.parse(text(req, endName)).getTime() + 24 * 3600_000L;
            return end > start ? new long[] {start, end} : null;
        } catch (ParseException e) {
            return null;
        }
    }

    /** The anchor's dice-game income rows (GameIncomeData) in the period. */
    private static JsonArray gameIncome(State state, String uid, long[] p) {
        JsonArray list = new JsonArray();
        for (JsonObject g : state.gameIncome) {
            if (uid.equals(g.get("uid").getAsString()) && within(g.get("createTime").getAsLong() * 1000, p)) {
                list.add(g);
            }
        }
        return list;
    }

    private static boolean within(long t, long[] p) {
        return t >= p[0] && t < p[1];
    }

    private static long giftAmount(State state, String uid, long[] p) {
        long sum = 0;
        for (State.GiftSent g : state.giftLog) {
            if (uid.equals(g.to) && within(g.time, p)) {
                sum += g.cost;
            }
        }
        return sum;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    // ---------------------------------------------------------------- applying

    /** POST uid: the cities and families of the form; 120 when the user is signed or applied already. */
    private static Reply applyInfo(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        if (me.signAnchor > 0 || pendingApplication(state, me.uid) != null) {
            return Reply.fail(APPLIED, "您的申请已提交，请耐心等待审核");
        }
        JsonArray cities = new JsonArray();
        int i = 1;
        for (JsonElement c : cities(state)) {
            cities.add(option(c.getAsString(), i++));
        }
        JsonArray families = new JsonArray();
        for (State.Family f : state.families.values()) {
            families.add(option(f.name, Integer.parseInt(f.familyId)));
        }
        JsonObject data = new JsonObject();
        data.add("cityList", cities);
        data.add("familyList", families);
        return Reply.ok(data);
    }

    /** An option of the form's drop-downs (ApplyAnchorOption: label, value). */
    private static JsonObject option(String label, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject pendingApplication(State state, String uid) {
        for (JsonObject a : state.anchorApplications) {
            if (uid.equals(a.get("uid").getAsString())) {
                return a;
            }
        }
        return null;
    }

    /**
     * Multipart realName, idCard, telephone, city, familyId, accountName, bank, cardNumber, sex, files
     * pic1 and pic2 (the ID photos): kept for review; the user is not signed by applying.
     */
    private static Reply apply(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        if (me.signAnchor > 0 || pendingApplication(state, me.uid) != null) {
            return Reply.fail(APPLIED, "您的申请已提交，请耐心等待审核");
        }
        String idCard = text(req, "idCard");
        int city = req.intParam("city", 0);
        String familyId = text(req, "familyId");
        String error = null;
        if (text(req, "realName").isEmpty()) {
            error = "请填写真实姓名";
        } else if (!idCard.matches("\\d{17}[\\dXx]")) {
            error = "请填写正确的身份证号码";
        } else if (!text(req, "telephone").matches("1\\d{10}")) {
            error = "请填写正确的手机号码";
        } else if (city < 1 || city > cities(state).size()) {
            error = "请选择正确的城市";
        } else if (!familyId.equals("0") && !state.families.containsKey(familyId)) {
            error = "家族不存在";
        } else if (text(req, "accountName").isEmpty()) {
            error = "请填写银行开户人姓名";
        } else if (text(req, "bank").isEmpty()) {
            error = "请填写开户行";
        } else if (!text(req, "cardNumber").matches("\\d{12,19}")) {
            error = "请填写银行卡号";
        } else if (!req.files.containsKey("pic1") || !req.files.containsKey("pic2")) {
            error = "请上传身份证照片";
        }
        if (error != null) {
            return Reply.fail(Reply.BAD_REQUEST, error);
        }
        JsonObject a = new JsonObject();
        a.addProperty("uid", me.uid);
        for (String name : new String[] {"realName", "idCard", "telephone", "accountName", "bank", "cardNumber", "sex"}) {
            a.addProperty(name, text(req, name));
        }
        a.addProperty("city", cities(state).get(city - 1).getAsString());
        a.addProperty("familyId", familyId);
        a.addProperty("photos", req.files.get("pic1").length + req.files.get("pic2").length);
        a.addProperty("createTime", State.now());
        state.anchorApplications.add(a);
        return Reply.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- going live

    /** POST uid: a signed anchor gets its room's poster (empty when none); 121 otherwise. */
    private static Reply checkSigned(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        State.Room room = ownRoom(state, me);
        if (room == null) {
            return Reply.fail(Reply.NOT_ANCHOR, "不是签约主播");
        }
        JsonObject data = new JsonObject();
        data.addProperty("roomId", room.roomId);
        data.addProperty("roomPoster", room.poster == null ? "" : room.poster);
        return Reply.ok(data);
    }

    /** The open live session of the room, or null. */
    private static JsonObject openSession(State state, String roomId) {
        for (JsonObject s : state.liveSessions) {
            if (roomId.equals(s.get("roomId").getAsString()) && s.get("end").getAsLong() == 0) {
                return s;
            }
        }
        return null;
    }

    /**
     * POST streamName, roomId, isREC: the anchor's room is live under that stream. A second start of
     * an open live (after a reconnect) keeps its session.
     */
    private static Reply liveStart(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        State.Room room = ownRoom(state, me);
        if (me == null) {
            return notLoggedIn();
        }
        if (room == null) {
            return Reply.fail(Reply.NOT_ANCHOR, "不是签约主播");
        }
        if (!room.roomId.equals(text(req, "roomId")) || text(req, "streamName").isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "房间或流名不对");
        }
        room.streamName = text(req, "streamName");
        JsonObject session = openSession(state, room.roomId);
        if (session == null || room.liveStatus != 1) {
            if (session != null) {
                session.addProperty("end", State.now());
            }
            room.liveStatus = 1;
            room.publicTime = State.now();
            session = new JsonObject();
            session.addProperty("roomId", room.roomId);
            session.addProperty("anchorUid", me.uid);
            session.addProperty("start", room.publicTime);
            session.addProperty("end", 0L);
            session.add("viewers", new JsonArray());
            state.liveSessions.add(session);
        }
        session.addProperty("streamName", room.streamName);
        // Viewers already in the room start playing (PhoneRoomController: room "play").
        JsonObject play = new JsonObject();
        play.addProperty("status", "play");
        play.addProperty("streamName", room.streamName);
        play.addProperty("rType", room.rType);
        play.addProperty("isOpenVideo", room.isOpenVideo);
        RoomApi.notifyRoom(chat, room.roomId, "room", play);
        JsonObject data = new JsonObject();
        data.addProperty("roomId", room.roomId);
        data.addProperty("streamName", room.streamName);
        return Reply.ok(data);
    }

    /** POST uid, title: the title of the anchor's own room. */
    private static Reply liveTitle(State state, Req req) {
        State.User me = req.user();
        State.Room room = ownRoom(state, me);
        if (me == null) {
            return notLoggedIn();
        }
        if (room == null || !me.uid.equals(text(req, "uid"))) {
            return Reply.fail(Reply.NO_RIGHT, "只能修改自己房间的标题");
        }
        String title = text(req, "title");
        if (!title.isEmpty()) {
            room.title = title;
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", room.title);
        return Reply.ok(data);
    }

    /** POST roomId: the live ends; its session is closed. */
    private static Reply liveEnd(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        State.Room room = ownRoom(state, me);
        if (me == null) {
            return notLoggedIn();
        }
        if (room == null || !room.roomId.equals(text(req, "roomId"))) {
            return Reply.fail(Reply.NO_RIGHT, "不是你的房间");
        }
        room.liveStatus = 0;
        JsonObject session = openSession(state, room.roomId);
        if (session != null) {
            session.addProperty("end", State.now());
        }
        // Viewers see the end of the live (PhoneRoomController: room "stop").
        JsonObject stop = new JsonObject();
        stop.addProperty("status", "stop");
        stop.addProperty("rType", room.rType);
        stop.addProperty("audienceNums", String.valueOf(session == null ? 0 : session.getAsJsonArray("viewers").size()));
        RoomApi.notifyRoom(chat, room.roomId, "room", stop);
        JsonObject data = new JsonObject();
        data.addProperty("roomId", room.roomId);
        data.addProperty("audienceNums", session == null ? 0 : session.getAsJsonArray("viewers").size());
        return Reply.ok(data);
    }

    /** POST roomId, uid: a viewer entered the live (counted once per live). */
    private static Reply liveAudience(State state, Req req) {
        JsonObject session = openSession(state, text(req, "roomId"));
        String uid = text(req, "uid");
        if (session == null || !state.users.containsKey(uid)) {
            return Reply.fail(Reply.BAD_REQUEST, "没有进行中的直播或用户不存在");
        }
        JsonArray viewers = session.getAsJsonArray("viewers");
        boolean seen = false;
        for (JsonElement v : viewers) {
            seen |= v.getAsString().equals(uid);
        }
        if (!seen) {
            viewers.add(uid);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", viewers.size());
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- anchor centre

    /**
     * POST (no uid): the anchor's own data for the anchor centre (AnchorDetailBean); called by
     * UserApi's anchorHome for its path when no uid is given.
     */
    static Reply anchorDetail(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        State.Room room = ownRoom(state, me);
        if (room == null) {
            return Reply.fail(Reply.NOT_ANCHOR, "不是签约主播");
        }
        JsonObject o = new JsonObject();
        o.addProperty("avatar", me.avatar);
        o.addProperty("nickName", me.nickName);
        o.addProperty("roomId", room.roomId);
        o.addProperty("birth", me.city == null ? "" : me.city);
        boolean pwd = room.password != null && !room.password.isEmpty();
        o.addProperty("usePwd", pwd ? "已设置" : "未设置");
        o.addProperty("roomPwd", pwd ? room.password : "");
        o.addProperty("cmanager", String.valueOf(room.managers.size()));
        o.addProperty("isposer", postersOf(state, me.uid).isEmpty() ? "未设置" : "已设置");
        JsonObject level = new JsonObject();
        level.addProperty("vipLevel", me.vipLevel);
        level.addProperty("anchorLevel", String.valueOf(me.anchorLevel));
        level.addProperty("richerLevel", String.valueOf(me.richerLevel));
        level.addProperty("fansLevel", String.valueOf(state.fansCount(me.uid)));
        o.add("levelInfo", level);
        JsonArray cities = new JsonArray();
        for (JsonElement c : cities(state)) {
            JsonObject city = new JsonObject();
            city.addProperty("name", c.getAsString());
            cities.add(city);
        }
        o.add("cityList", cities);
        return Reply.ok(o);
    }

    /** POST birth: the user's city (one of the cities offered). */
    private static Reply setCity(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        String city = text(req, "birth");
        boolean known = false;
        for (JsonElement c : cities(state)) {
            known |= c.getAsString().equals(city);
        }
        if (!known) {
            return Reply.fail(Reply.BAD_REQUEST, "城市不对");
        }
        me.city = city;
        JsonObject data = new JsonObject();
        data.addProperty("birth", city);
        return Reply.ok(data);
    }

    /** When the user last logged in (a session of theirs), or 0. */
    private static long lastLogin(State state, String uid) {
        long last = 0;
        for (State.Session s : state.sessions.values()) {
            if (uid.equals(s.uid)) {
                last = Math.max(last, s.created);
            }
        }
        return last;
    }

    /**
     * POST type (1 all, 3 not logged in for 7 days, 2 for 30 days), page, pageSize: the room's
     * managers (RoomManagerBean), islastpage, leftNum (how many more the anchor may have).
     */
    private static Reply managers(State state, Req req) {
        State.Room room = ownRoom(state, req.user());
        if (req.user() == null) {
            return notLoggedIn();
        }
        if (room == null) {
            return Reply.fail(Reply.NOT_ANCHOR, "不是签约主播");
        }
        int type = req.intParam("type", 1);
        long days = type == 3 ? 7 : type == 2 ? 30 : 0;
        List<State.User> found = new ArrayList<>();
        for (String uid : room.managers) {
            State.User u = state.users.get(uid);
            if (u != null && (days == 0 || lastLogin(state, uid) < State.now() - days * 24 * 3600_000L)) {
                found.add(u);
            }
        }
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            State.User u = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", room.roomId + "-" + u.uid);
            o.addProperty("uid", u.uid);
            o.addProperty("nickName", u.nickName);
            o.addProperty("avatar", u.avatar);
            o.addProperty("richerLevel", u.richerLevel);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        data.addProperty("islastpage", page * size >= found.size());
        data.addProperty("leftNum", MAX_MANAGERS - room.managers.size());
        return Reply.ok(data);
    }

    /** POST uid, roomId: the user becomes a manager of the anchor's room. */
    private static Reply addManager(State state, Req req) {
        State.User me = req.user();
        State.Room room = ownRoom(state, me);
        if (me == null) {
            return notLoggedIn();
        }
        if (room == null) {
            return Reply.fail(Reply.NOT_ANCHOR, "不是签约主播");
        }
        String uid = text(req, "uid");
        if (!state.users.containsKey(uid)) {
            return Reply.fail(Reply.NO_USER, "用户不存在");
        }
        if (uid.equals(me.uid)) {
            return Reply.fail(Reply.BAD_REQUEST, "不能设置自己为房管");
        }
        if (room.managers.contains(uid)) {
            return Reply.fail(Reply.BAD_REQUEST, "该用户已是房管");
        }
        if (room.managers.size() >= MAX_MANAGERS) {
            return Reply.fail(Reply.BAD_REQUEST, "房管人数已满");
        }
        room.managers.add(uid);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("info", "添加房管成功");
        o.add("data", new JsonObject());
        return Reply.json(o);
    }

    /** POST uid, id (comma lists): those users stop being managers of the anchor's room. */
    private static Reply removeManager(State state, Req req) {
        State.User me = req.user();
        State.Room room = ownRoom(state, me);
        if (me == null) {
            return notLoggedIn();
        }
        if (room == null) {
            return Reply.fail(Reply.NOT_ANCHOR, "不是签约主播");
        }
        int removed = 0;
        for (String uid : text(req, "uid").split(",")) {
            if (room.managers.remove(uid.trim())) {
                removed++;
            }
        }
        if (removed == 0) {
            return Reply.fail(Reply.BAD_REQUEST, "请选择要删除的房管");
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("info", "已删除" + removed + "个房管");
        o.add("data", new JsonObject());
        return Reply.json(o);
    }

    /** POST usePwd (1/0), roomPwd: sets (4 to 12 letters or digits; 6 otherwise) or clears it. */
    private static Reply roomPassword(State state, Req req) {
        State.Room room = ownRoom(state, req.user());
        if (req.user() == null) {
            return notLoggedIn();
        }
        if (room == null) {
            return Reply.fail(Reply.NOT_ANCHOR, "不是签约主播");
        }
        if (req.intParam("usePwd", 0) == 1) {
            String pwd = text(req, "roomPwd");
            if (!pwd.matches("[0-9A-Za-z]{4,12}")) {
                return Reply.fail(BAD_PASSWORD, "密码格式错误");
            }
            room.password = pwd;
        } else {
            room.password = null;
        }
        return Reply.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- posters

    /** The anchor's posters; a room cover from before (the seed) counts as the first, in use. */
    private static List<JsonObject> postersOf(State state, String uid) {
        List<JsonObject> list = state.posters.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            state.posters.put(uid, list);
            State.Room room = state.roomOfAnchor(uid);
            if (room != null && room.poster != null && !room.poster.isEmpty()) {
                JsonObject p = new JsonObject();
                p.addProperty("id", State.randomId(6));
                p.addProperty("imageUrl", room.poster);
                p.addProperty("isUsed", 1);
                p.addProperty("status", 1);
                list.add(p);
            }
        }
        return list;
    }

    /** POST page, pageSize: the anchor's posters (AnchorPoster), the one in use first. */
    private static Reply posters(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 20));
        List<JsonObject> all = new ArrayList<>(postersOf(state, me.uid));
        all.sort((a, b) -> b.get("isUsed").getAsInt() - a.get("isUsed").getAsInt());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /**
     * POST roomPoster (a base64 JPEG): a new poster; the first one is used at once. data: its
     * address.
     */
    private static Reply uploadPoster(State state, Req req, Map<String, byte[]> files) {
        State.User me = req.user();
        State.Room room = ownRoom(state, me);
        if (me == null) {
            return notLoggedIn();
        }
        if (room == null) {
            return Reply.fail(Reply.NOT_ANCHOR, "不是签约主播");
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(text(req, "roomPoster"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            return Reply.fail(Reply.BAD_REQUEST, "图片不对");
        }
        String name = me.uid + "-" + State.randomId(6) + ".jpg";
        files.put(name, image);
        List<JsonObject> mine = postersOf(state, me.uid);
        JsonObject p = new JsonObject();
        p.addProperty("id", State.randomId(6));
        p.addProperty("imageUrl", POSTER_FILES.replace("{name}", name));
        p.addProperty("isUsed", mine.isEmpty() ? 1 : 0);
        p.addProperty("status", 1);
        mine.add(p);
        if (p.get("isUsed").getAsInt() == 1) {
            room.poster = p.get("imageUrl").getAsString();
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("info", "ok");
        o.addProperty("data", p.get("imageUrl").getAsString());
        return Reply.json(o);
    }

    private static JsonObject poster(State state, String uid, String id) {
        for (JsonObject p : postersOf(state, uid)) {
            if (p.get("id").getAsString().equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** POST id: the poster becomes the room's cover. */
    private static Reply usePoster(State state, Req req) {
        State.User me = req.user();
        State.Room room = ownRoom(state, me);
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject p = poster(state, me.uid, text(req, "id"));
        if (room == null || p == null) {
            return Reply.fail(Reply.NO_DATA, "封面不存在");
        }
        for (JsonObject other : postersOf(state, me.uid)) {
            other.addProperty("isUsed", 0);
        }
        p.addProperty("isUsed", 1);
        room.poster = p.get("imageUrl").getAsString();
        return Reply.ok(new JsonObject());
    }

    /** POST id: the poster is deleted; the room keeps no cover if it was the one in use. */
    private static Reply deletePoster(State state, Req req) {
        State.User me = req.user();
        State.Room room = ownRoom(state, me);
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject p = poster(state, me.uid, text(req, "id"));
        if (room == null || p == null) {
            return Reply.fail(Reply.NO_DATA, "封面不存在");
        }
        postersOf(state, me.uid).remove(p);
        if (p.get("isUsed").getAsInt() == 1) {
            room.poster = "";
        }
        return Reply.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- figures of a period

    /**
     * POST startTime, endTime, page, pageSize (session by cookie): the anchor's lives in the period,
     * data.data.list of {time "MM-dd HH:mm", length (minutes), income (coins received meanwhile)}.
     */
    private static Reply liveData(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        long[] p = period(req, "startTime", "endTime");
        if (p == null) {
            return Reply.fail(Reply.BAD_REQUEST, "时间不对");
        }
        JsonArray list = new JsonArray();
        SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm");
        for (JsonObject s : state.liveSessions) {
            long start = s.get("start").getAsLong();
            if (!me.uid.equals(s.get("anchorUid").getAsString()) || !within(start, p)) {
                continue;
            }
            long end = s.get("end").getAsLong() == 0 ? State.now() : s.get("end").getAsLong();
            JsonObject o = new JsonObject();
            o.addProperty("time", f.format(new Date(start)));
            o.addProperty("length", String.valueOf((end - start) / 60_000L));
            o.addProperty("income", String.valueOf(giftAmount(state, me.uid, new long[] {start, end + 1})));
            list.add(o);
        }
        JsonObject inner = new JsonObject();
        inner.add("list", list);
        JsonObject data = new JsonObject();
        data.add("data", inner);
        return Reply.ok(data);
    }

    /**
     * POST startDate, endDate: the anchor's income in the period (giftAmount the coins received,
     * giftIncome the anchor's share, gameIncome, recIncome, familyIncome, basicSalary, awardIncome,
     * totalIncome).
     */
    private static Reply income(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        long[] p = period(req, "startDate", "endDate");
        if (p == null) {
            return Reply.fail(Reply.BAD_REQUEST, "时间不对");
        }
        long gifts = giftAmount(state, me.uid, p);
        double giftIncome = gifts * GIFT_SHARE;
        double game = 0;
        for (JsonElement g : gameIncome(state, me.uid, p)) {
            game += g.getAsJsonObject().get("cash").getAsDouble();
        }
        double rec = 0;
        for (JsonObject r : state.referrals) {
            if (me.uid.equals(r.get("recUid").getAsString()) && within(r.get("createTime").getAsLong() * 1000, p)) {
                rec += r.get("money").getAsDouble();
            }
        }
        double family = 0;
        for (State.Family f : state.families.values()) {
            if (me.uid.equals(f.leaderUid)) {
                for (State.User u : state.users.values()) {
                    if (f.familyId.equals(u.familyId) && !u.uid.equals(me.uid)) {
                        family += giftAmount(state, u.uid, p) * FAMILY_SHARE;
                    }
                }
            }
        }
        // The salary of each period begun in the asked one (periods start on the 11th), while signed.
        int periods = 0;
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(p[0]);
        for (; day.getTimeInMillis() < Math.min(p[1], State.now() + 1); day.add(Calendar.DAY_OF_MONTH, 1)) {
            periods += day.get(Calendar.DAY_OF_MONTH) == 11 ? 1 : 0;
        }
        double salary = me.signAnchor > 0 ? periods * me.basicSalary : 0;
        double award = 0;
        for (JsonElement a : me.awards) {
            if (within(a.getAsJsonObject().get("time").getAsLong() * 1000, p)) {
                award += a.getAsJsonObject().get("amount").getAsDouble();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("giftAmount", String.valueOf(gifts));
        data.addProperty("giftIncome", money(giftIncome));
        data.addProperty("gameIncome", money(game));
        data.addProperty("recIncome", money(rec));
        data.addProperty("familyIncome", money(family));
        data.addProperty("basicSalary", money(salary));
        data.addProperty("awardIncome", money(award));
        data.addProperty("totalIncome", money(giftIncome + game + rec + family + salary + award));
        return Reply.ok(data);
    }

    /** POST startDate, endDate: the anchor's dice-game income rows (GameIncomeData) in the period. */
    private static Reply gameIncome(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        long[] p = period(req, "startDate", "endDate");
        if (p == null) {
            return Reply.fail(Reply.BAD_REQUEST, "时间不对");
        }
        JsonArray list = gameIncome(state, me.uid, p);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("info", "ok");
        o.add("data", list);
        return Reply.json(o);
    }

    private static List<JsonObject> referralsOf(State state, String uid, long[] p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : state.referrals) {
            if (uid.equals(r.get("recUid").getAsString()) && within(r.get("createTime").getAsLong() * 1000, p)) {
                list.add(r);
            }
        }
        return list;
    }

    /**
     * POST startDate, endDate: the users the anchor referred in the period (nums), what they paid
     * (allCash, yuan) and the anchor's share of it (allMoney, yuan).
     */
    private static Reply referrals(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        long[] p = period(req, "startDate", "endDate");
        if (p == null) {
            return Reply.fail(Reply.BAD_REQUEST, "时间不对");
        }
        double cash = 0;
        double money = 0;
        List<JsonObject> mine = referralsOf(state, me.uid, p);
        for (JsonObject r : mine) {
            cash += r.get("total").getAsDouble();
            money += r.get("money").getAsDouble();
        }
        JsonObject data = new JsonObject();
        data.addProperty("nums", String.valueOf(mine.size()));
        data.addProperty("allCash", money(cash));
        data.addProperty("allMoney", money(money));
        return Reply.ok(data);
    }

    /** POST startDate, endDate: the referred users (RecommendIncome) of the period. */
    private static Reply referralList(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        long[] p = period(req, "startDate", "endDate");
        if (p == null) {
            return Reply.fail(Reply.BAD_REQUEST, "时间不对");
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : referralsOf(state, me.uid, p)) {
            State.User u = state.users.get(r.get("uid").getAsString());
            JsonObject o = r.deepCopy();
            o.addProperty("nickName", u == null ? "" : u.nickName);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("info", "ok");
        o.add("data", list);
        return Reply.json(o);
    }
}
