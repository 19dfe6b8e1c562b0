// Part of the backend stand-in server (see StubServer): users and follows. The me tab's account
// switch (accounts sharing the session user's phone), level info, profile edits (avatar upload,
// nickname, account name once, signature), follow / unfollow / is-following, follow and fans lists
// (own or another user's, paged, by nickname), the anchor search, a family's page, an anchor's home
// data and fans-contribution ranking. Error answers carry data "" (the app then reads the top info).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers handlers on the StubServer for account switching, level info, profile edits, follows,
 * anchor search, family pages and anchor home data; StubServer runs each handler while holding the
 * lock on the shared State, so handlers read and change users, follows, rooms and the gift log
 * without locking themselves. Most handlers take the session user from req.user(), answer through
 * fail (data "") when it is missing or a check fails, and answer through Reply.ok otherwise.
 * Avatar bytes are kept in a map that register creates, and the UPLOADS route serves them back, so
 * they last only as long as this server. Follow and fans lists come from state.follows: either the
 * user's own set, or a scan for sets that contain the uid. These lists are then reversed, filtered
 * by nickname and cut into pages. Level tracks keep the level between 0 and MAX_LEVEL and report
 * experience as lower + earned, capped just below the next level's threshold.
 */
final class UserApi {

    static final String CHANGE_ACCOUNT = "/actions/changeAccount";
    static final String CHANGE_ACCOUNT_LOGIN = "/actions/changeAccountLogin";
    static final String LEVEL_INFO = "/users/{uid}/getuserlevelinfo";
    static final String AVATAR = "/users/avatar";
    /** Where uploaded avatars are served from. */
    static final String UPLOADS = "/files/upload/{name}";
    static final String NICKNAME = "/actions/updatenickname";
    static final String USERNAME = "/actions/setusername";
    static final String SIGNATURE = "/actions/updatesignature";
    static final String FOCUS = "/followers/focus";
    static final String FANS = "/followers/fans";
    static final String FOLLOW = "/followers/add";
    static final String UNFOLLOW = "/followers/del";
    static final String IS_FANS = "/followers/isfans";
    static final String SEARCH_ANCHOR = "/roomactions/searchdetail";
    static final String FAMILY = "/family/{familyId}";
    static final String ANCHOR_HOME = "/home/getanchorinfo";
    static final String FANS_CONTRIBUTE = "/home/getfanscontribute";
    /** signBaseUrl itself: SignatureActivity reads it on opening (GET and POST) and only prints it. */
    static final String SIGN_STATUS = "/sign";

    // Rules the app checks too (MyAccountActivity, SignatureActivity).
    static final int NICKNAME_TAKEN = 125;
    static final int SIGNATURE_MAX = 30;

    private UserApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        Map<String, byte[]> uploads = new LinkedHashMap<>();
        server.route(CHANGE_ACCOUNT, req -> accounts(state, req));
        server.route(CHANGE_ACCOUNT_LOGIN, req -> switchAccount(state, req));
        server.route(LEVEL_INFO, req -> levelInfo(state, req.path("uid")));
        server.route(AVATAR, req -> avatar(state, req, uploads));
        server.route(UPLOADS, req -> {
            byte[] b = uploads.get(req.path("name"));
            return b == null ? Reply.notFound() : Reply.bytes("image/jpeg", b);
        });
        server.route(NICKNAME, req -> nickname(state, req));
        server.route(USERNAME, req -> userName(state, req));
        server.route(SIGNATURE, req -> signature(state, req));
        server.route(FOCUS, req -> list(state, req, true));
        server.route(FANS, req -> list(state, req, false));
        server.route(FOLLOW, req -> follow(state, req, true));
        server.route(UNFOLLOW, req -> follow(state, req, false));
        server.route(IS_FANS, req -> isFans(state, req));
        server.route(SEARCH_ANCHOR, req -> search(state, req));
        server.route(FAMILY, req -> family(state, server.chat(), req, req.path("familyId")));
        server.route(ANCHOR_HOME, req -> anchorHome(state, req));
        server.route(FANS_CONTRIBUTE, req -> fansContribute(state, req));
        server.route(SIGN_STATUS, req -> signStatus(req));
    }

    private static Reply fail(int code, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("info", info);
        o.addProperty("data", "");
        return Reply.json(o);
    }

    private static Reply notLoggedIn() {
        return fail(Reply.NOT_LOGGED_IN, "请先登录");
    }

    private static String text(Req req, String name) {
        String v = req.param(name);
        return v == null ? "" : v.trim();
    }

    /** A user row with the session user's follow state and the user's room. */
    static JsonObject row(State state, State.User me, State.User u) {
        JsonObject o = state.userJson(u);
        o.addProperty("isFans", me != null && state.isFollowing(me.uid, u.uid));
        State.Room r = state.roomOfAnchor(u.uid);
        o.addProperty("roomId", r == null ? "" : r.roomId);
        o.addProperty("liveStatus", r == null ? 0 : r.liveStatus);
        o.addProperty("isOpenVideo", r == null ? 0 : r.isOpenVideo);
        o.addProperty("gender", u.sex);
        o.addProperty("location", u.city);
        return o;
    }

    // ---------------------------------------------------------------- account switch

    /** GET: the accounts that share the session user's phone (ServerInfo: url = uid, name, address = avatar). */
    private static Reply accounts(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonArray list = new JsonArray();
        if (me.phone != null && !me.phone.isEmpty()) {
            for (State.User u : state.users.values()) {
                if (me.phone.equals(u.phone)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("url", u.uid);
                    o.addProperty("name", u.nickName);
                    o.addProperty("address", u.avatar);
                    o.addProperty("sort", list.size() + 1);
                    list.add(o);
                }
            }
        }
        return Reply.ok(list);
    }

    /** POST uid: logs the session in as that account, when it shares the session user's phone. */
    private static Reply switchAccount(State state, Req req) {
        State.Session s = req.session();
        State.User me = req.user();
        if (s == null || me == null) {
            return notLoggedIn();
        }
        State.User target = state.users.get(text(req, "uid"));
        if (target == null) {
            return fail(Reply.NO_USER, "用户不存在");
        }
        if (me.phone == null || me.phone.isEmpty() || !me.phone.equals(target.phone)) {
            return fail(Reply.NO_RIGHT, "该账号未绑定此手机");
        }
        s.uid = target.uid;
        JsonObject data = new JsonObject();
        data.addProperty("uid", target.uid);
        data.addProperty("isRec", target.inviteAnswered ? "1" : "0");
        data.addProperty("token", state.issueLoginToken(target.uid));
        data.addProperty("deviceid", s.deviceId == null ? "" : s.deviceId);
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- levels

    /**
     * The three level tracks. The richer and anchor levels are the user's; gifts in the log add
     * experience within them (richer: coins given, anchor: coins received). The fans level is
     * reached by the coins given.
     */
    static JsonObject levelJson(State state, State.User u) {
        JsonObject o = new JsonObject();
        track(o, "richer", "nextRicherLevel", "nextRicherName", u.richerLevel, state.giftsSent(u.uid), "富豪");
        track(o, "anchor", "nextAnchorLevel", "nextAnchorName", u.anchorLevel, state.giftsReceived(u.uid), "主播");
        long fansExp = state.giftsSent(u.uid);
        int fans = State.levelOf(fansExp);
        o.addProperty("fansLevel", String.valueOf(fans));
        o.addProperty("fansExp", String.valueOf(fansExp));
        o.addProperty("fansLevelLower", String.valueOf(State.levelExp(fans)));
        o.addProperty("fansLevelHigher", String.valueOf(State.levelExp(Math.min(fans + 1, State.MAX_LEVEL))));
        o.addProperty("nextfansLevel", String.valueOf(Math.min(fans + 1, State.MAX_LEVEL)));
        o.addProperty("nextFansName", Math.min(fans + 1, State.MAX_LEVEL) + "级粉丝");
        o.addProperty("vipLevel", String.valueOf(u.vipLevel));
        o.addProperty("vipExp", "0");
        return o;
    }

    private static void track(JsonObject o, String key, String nextKey, String nextNameKey, int level, long earned, String name) {
        int lvl = Math.max(0, Math.min(level, State.MAX_LEVEL));
        int next = Math.min(lvl + 1, State.MAX_LEVEL);
        long lower = State.levelExp(lvl);
        long higher = State.levelExp(next);
        long exp = next == lvl ? lower : Math.min(higher - 1, lower + earned);
        o.addProperty(key + "Level", String.valueOf(lvl));
        o.addProperty(key + "Exp", String.valueOf(exp));
        o.addProperty(key + "LevelLower", String.valueOf(lower));
        o.addProperty(key + "LevelHigher", String.valueOf(higher));
        o.addProperty(nextKey, String.valueOf(next));
        o.addProperty(nextNameKey, next + "级" + name);
    }

    private static Reply levelInfo(State state, String uid) {
        State.User u = uid == null ? null : state.users.get(uid);
        if (u == null) {
            return fail(Reply.NO_USER, "用户不存在");
        }
        return Reply.ok(levelJson(state, u));
    }

    // ---------------------------------------------------------------- profile edits

    /** POST multipart Filedata: the new avatar; served back under /files/upload/. */
    private static Reply avatar(State state, Req req, Map<String, byte[]> uploads) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        byte[] file = req.files.get("Filedata");
        if (file == null || file.length == 0) {
            return fail(Reply.BAD_REQUEST, "请选择图片");
        }
        String name = me.uid + "-" + State.randomId(4) + ".jpg";
        uploads.put(name, file);
        me.avatar = UPLOADS.replace("{name}", name);
        JsonObject data = new JsonObject();
        data.addProperty("avatar", me.avatar);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("info", "头像修改成功");
        o.add("data", data);
        return Reply.json(o);
    }

    /** POST nickname: 2 to 10 characters, not digits only, not another user's. */
    private static Reply nickname(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        String name = text(req, "nickname");
        if (name.length() < 2 || name.length() > 10) {
            return fail(Reply.BAD_REQUEST, "昵称长度为2-10个字符");
        }
        if (name.matches("[0-9]+")) {
            return fail(Reply.BAD_REQUEST, "昵称不能全为数字");
        }
        for (State.User u : state.users.values()) {
            if (u != me && name.equals(u.nickName)) {
                return fail(NICKNAME_TAKEN, "昵称已经存在");
            }
        }
        me.nickName = name;
        return Reply.ok(new JsonObject());
    }

    /** POST userName: once per user; 4 to 12 characters, not a phone number, not taken. */
    private static Reply userName(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        if (me.userNameSet) {
            return fail(Reply.NO_RIGHT, "用户名只能修改一次");
        }
        String name = text(req, "userName");
        if (name.length() < 4 || name.length() > 12) {
            return fail(Reply.BAD_REQUEST, "用户名长度为4-12个字符");
        }
        if (name.matches("1[0-9]{10}")) {
            return fail(Reply.BAD_REQUEST, "用户名不能为手机号");
        }
        for (State.User u : state.users.values()) {
            if (u != me && name.equalsIgnoreCase(u.account)) {
                return fail(Reply.NAME_TAKEN, "用户名已经存在");
            }
        }
        me.account = name;
        me.userNameSet = true;
        return Reply.ok(new JsonObject());
    }

    /** POST signature: up to 30 characters, none of the forbidden words. */
    private static Reply signature(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        String sign = req.param("signature", "");
        if (sign.length() > SIGNATURE_MAX) {
            return fail(Reply.BAD_REQUEST, "签名最多" + SIGNATURE_MAX + "个字");
        }
        for (com.google.gson.JsonElement w : state.config.getAsJsonArray("forbidWords")) {
            if (!w.getAsString().isEmpty() && sign.contains(w.getAsString())) {
                return fail(Reply.BAD_REQUEST, "签名含有非法词语，请重新输入！");
            }
        }
        me.signature = sign;
        return Reply.ok(new JsonObject());
    }

    /** The session user's sign-in state today (signStatus 1: signed; a guest: 0). */
    private static Reply signStatus(Req req) {
        State.User me = req.user();
        JsonObject data = new JsonObject();
        data.addProperty("signStatus", me != null && State.today().equals(me.lastSignDay) ? 1 : 0);
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- follows

    /**
     * GET [uid], p (from 1), limit, [nickName]: whom the user (default: the session's) follows, or
     * who follows them, newest first; a nickName keeps the names that contain it.
     */
    private static Reply list(State state, Req req, boolean focus) {
        State.User me = req.user();
        String uid = text(req, "uid");
        if (uid.isEmpty()) {
            if (me == null) {
                return notLoggedIn();
            }
            uid = me.uid;
        }
        if (!state.users.containsKey(uid)) {
            return fail(Reply.NO_USER, "用户不存在");
        }
        List<String> uids = new ArrayList<>();
        if (focus) {
            Set<String> s = state.follows.get(uid);
            if (s != null) {
                uids.addAll(s);
            }
        } else {
            for (Map.Entry<String, Set<String>> e : state.follows.entrySet()) {
                if (e.getValue().contains(uid)) {
                    uids.add(e.getKey());
                }
            }
        }
        Collections.reverse(uids);
        String nick = text(req, "nickName");
        List<State.User> users = new ArrayList<>();
        for (String id : uids) {
            State.User u = state.users.get(id);
            if (u != null && (nick.isEmpty() || (u.nickName != null && u.nickName.contains(nick)))) {
                users.add(u);
            }
        }
        int limit = Math.max(1, req.intParam("limit", 25));
        int page = Math.max(1, req.intParam("p", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < users.size() && i < page * limit; i++) {
            list.add(row(state, me, users.get(i)));
        }
        return Reply.ok(list);
    }

    /** POST uid[, roomId]: the session user follows or unfollows uid; data.fansExp is uid's fans count. */
    private static Reply follow(State state, Req req, boolean add) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        State.User star = state.users.get(text(req, "uid"));
        if (star == null) {
            return fail(Reply.NO_USER, "用户不存在");
        }
        if (star == me) {
            return fail(Reply.BAD_REQUEST, "不能关注自己");
        }
        if (add) {
            state.follow(me.uid, star.uid);
        } else {
            state.unfollow(me.uid, star.uid);
        }
        JsonObject data = new JsonObject();
        data.addProperty("fansExp", state.fansCount(star.uid));
        data.addProperty("focuscount", state.focusCount(me.uid));
        return Reply.ok(data);
    }

    /** uid: whether the session user follows uid (data.result; false for a guest). */
    private static Reply isFans(State state, Req req) {
        State.User me = req.user();
        String uid = text(req, "uid");
        if (!state.users.containsKey(uid)) {
            return fail(Reply.NO_USER, "用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", me != null && state.isFollowing(me.uid, uid));
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- search, family, anchor home

    /** POST search, page (from 0), pageSize: anchors whose uid is the text or whose nickname holds it. */
    private static Reply search(State state, Req req) {
        String q = text(req, "search");
        if (q.isEmpty()) {
            return fail(Reply.BAD_REQUEST, "请输入昵称或ID");
        }
        State.User me = req.user();
        List<State.User> found = new ArrayList<>();
        for (State.User u : state.users.values()) {
            if (u.signAnchor > 0 && (q.equals(u.uid) || (u.nickName != null && u.nickName.contains(q)))) {
                found.add(u);
            }
        }
        int size = Math.max(1, req.intParam("pageSize", 50));
        int page = Math.max(0, req.intParam("page", 0));
        JsonArray list = new JsonArray();
        for (int i = page * size; i < found.size() && i < (page + 1) * size; i++) {
            list.add(row(state, me, found.get(i)));
        }
        return Reply.ok(list);
    }

    /** GET: the family (familyInfo), its anchors as room rows (familyMembers) and its creator. */
    private static Reply family(State state, ChatServer chat, Req req, String familyId) {
        State.Family f = familyId == null ? null : state.families.get(familyId);
        if (f == null) {
            return fail(Reply.NO_DATA, "家族不存在");
        }
        State.User me = req.user();
        JsonObject info = new JsonObject();
        info.addProperty("name", f.name);
        info.addProperty("avatar", f.logo);
        info.addProperty("createTime", String.valueOf(f.createTime));
        info.addProperty("description", f.description == null ? "" : f.description);
        JsonArray members = new JsonArray();
        for (State.User u : state.users.values()) {
            if (f.familyId.equals(u.familyId)) {
                State.Room r = state.roomOfAnchor(u.uid);
                JsonObject o = row(state, me, u);
                if (r != null) {
                    o.addProperty("title", r.title);
                    o.addProperty("poster", r.poster);
                    o.addProperty("small_poster", r.smallPoster);
                    o.addProperty("onlineNum", String.valueOf(SquareApi.viewers(chat, r)));
                }
                members.add(o);
            }
        }
        State.User creator = state.users.get(f.leaderUid);
        JsonObject data = new JsonObject();
        data.add("familyInfo", info);
        data.add("familyMembers", members);
        data.add("familyCreatorInfo", creator == null ? new JsonObject() : row(state, me, creator));
        return Reply.ok(data);
    }

    /** POST uid: an anchor's home data (AnchorDataBean) with levels, badges and follow state. */
    private static Reply anchorHome(State state, Req req) {
        if (!req.has("uid")) {
            // The anchor centre asks without a uid for the anchor's own data.
            return AnchorApi.anchorDetail(state, req);
        }
        State.User u = state.users.get(text(req, "uid"));
        if (u == null) {
            return fail(Reply.NO_USER, "用户不存在");
        }
        State.User me = req.user();
        State.Room r = state.roomOfAnchor(u.uid);
        State.Family f = u.familyId == null ? null : state.families.get(u.familyId);
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nickName", u.nickName);
        o.addProperty("avatar", u.avatar);
        o.addProperty("signature", u.signature == null ? "" : u.signature);
        o.addProperty("gender", String.valueOf(u.sex));
        o.addProperty("birthday", String.valueOf(u.birthday));
        o.addProperty("location", u.city == null ? "" : u.city);
        o.addProperty("familyName", f == null ? "" : f.name);
        o.addProperty("shortName", f == null ? "" : f.shortName);
        o.addProperty("roomId", r == null ? "" : r.roomId);
        o.addProperty("publicTime", r == null || r.publicTime == 0 ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(r.publicTime)));
        o.addProperty("isFans", me != null && state.isFollowing(me.uid, u.uid));
        o.add("levelInfo", levelJson(state, u));
        o.add("badge", state.badges(u));
        return Reply.ok(o);
    }

    /** POST uid: who gave the anchor the most in gifts (data.data: uid, nickName, avatar, richerLevel, amount). */
    private static Reply fansContribute(State state, Req req) {
        String uid = text(req, "uid");
        if (!state.users.containsKey(uid)) {
            return fail(Reply.NO_USER, "用户不存在");
        }
        Map<String, Long> sums = new LinkedHashMap<>();
        for (State.GiftSent g : state.giftLog) {
            if (uid.equals(g.to)) {
                sums.merge(g.from, g.cost, Long::sum);
            }
        }
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Long> e : ranked) {
            State.User u = state.users.get(e.getKey());
            if (u == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("uid", u.uid);
            o.addProperty("nickName", u.nickName);
            o.addProperty("avatar", u.avatar);
            o.addProperty("richerLevel", String.valueOf(u.richerLevel));
            o.addProperty("amount", e.getValue());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        return Reply.ok(data);
    }
}
