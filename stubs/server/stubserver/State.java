// Part of the backend stand-in server (see StubServer): everything it holds, in memory. Seeded from
// stubserver-seed.json (class path; or the file named by -Dstubserver.seed); then changed only by the
// requests. Guarded by its own monitor: routes run inside synchronized (state).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {

    public static final String SEED = "stubserver-seed.json";
    static final SecureRandom RANDOM = new SecureRandom();

    /** A user or an anchor. Levels and balances are the server's; the app only reads them. */
    public static final class User {
        public String uid;
        public String account;
        public String password;
        public String phone;
        public String nickName;
        public String avatar;
        public int sex;
        public String signature;
        public String city;
        public int richerLevel;
        public int anchorLevel;
        public int vipLevel;
        public int guardLevel;
        /** Coins (paid; gifts, VIP, cars, guards cost these). */
        public long cash;
        /** Beans (free; from sign-in, tasks, online time). */
        public long bean;
        /** Points (积分; from the daily tasks' rewards, spent on the treasure shop's point bets). */
        public long points;
        /** The invite dialog answered once: an inviter bound (here or at registration) or the dialog skipped. */
        public boolean inviteAnswered;
        /** 0: not a signed anchor; 1: signed anchor. */
        public int signAnchor;
        public String familyId;
        /** The day (yyyy-MM-dd) of the user's last daily sign-in, or null. */
        public String lastSignDay;
        public String thirdType;
        public String openId;
        /** Birthday, seconds since 1970 (0: not given). */
        public long birthday;
        /** The account name can be set once (MyAccountActivity); true after that. */
        public boolean userNameSet;
        public JsonArray cars = new JsonArray();
        public JsonArray guards = new JsonArray();
        /**
         * Other props (Prop rows: id, itemId, name, description, itemCount, itemExpireTime in seconds, 0 never,
         * configName) with their kind: "horn" (and hornType, RoomApi's horn type), "badge" or "show". No path
         * gives any: they come from the seed; a horn sent uses one up.
         */
        public JsonArray props = new JsonArray();
        /** Gifts in the user's bag (BagApi): gift id -> how many. */
        public Map<String, Integer> bag = new LinkedHashMap<>();
        /** VIP cards owned (ShopApi): level, expire (ms). */
        public JsonArray vips = new JsonArray();
        /** Days signed in a row, up to lastSignDay (ShopApi). */
        public int signDays;
        /** AnchorApi: a signed anchor's basic salary for each period (11th to 10th) of the figures. */
        public double basicSalary;
        /** AnchorApi: awards given to the anchor, {amount, time (s)}; in the seed daysAgo (before the server's start) instead of time. */
        public JsonArray awards = new JsonArray();
        /** AccountApi: the security question picked (1-based; 0: none) and its answer. */
        public int secureIssue;
        public String secureAnswer;
    }

    /** A live room; one per anchor. */
    public static final class Room {
        public String roomId;
        public String anchorUid;
        public int liveStatus;
        public String streamName;
        public String password;
        public String title;
        public String poster;
        public String smallPoster;
        public long publicTime;
        public int rType = 1;
        /** Replay (isOpenVideo 1) of the recording at videoName (a path on this server) while the room is offline. */
        public int isOpenVideo;
        public String videoName;
        /** The anchor's seeded position (longitude, latitude), until the anchor sends one (RoomApi positions). */
        public Double longitude;
        public Double latitude;
        public boolean recommend;
        public int robotCount;
        public List<String> managers = new ArrayList<>();
        public List<String> forbidden = new ArrayList<>();
        public List<String> kicked = new ArrayList<>();
    }

    public static final class Family {
        public String familyId;
        public String name;
        public String shortName;
        public String logo;
        public String leaderUid;
        public String description;
        /** Seconds since 1970. */
        public long createTime;
    }

    /** One gift sent: who to whom, which, how many, what it cost, when. */
    public static final class GiftSent {
        public String from;
        public String to;
        public String giftId;
        public int count;
        public long cost;
        public long time;
        /** Seed only: how long before the server's start it was sent. */
        public Long minutesAgo;
    }

    public static final class Device {
        public String deviceId;
        public String platform;
        public String deviceName;
        public String osVersion;
        public String apiVersion;
        public String sessionId;
    }

    public static final class Session {
        public String id;
        public String deviceId;
        /** The logged-in user, or null for a guest. */
        public String uid;
        public long created;
        /** The room this session last entered (RoomApi enterroom), or null. */
        public String roomId;
        /** The chat ticket last issued to this session (logintonodejs), or null. */
        public String chatToken;
    }

    /** An SMS code or captcha: a fresh random value, kept until used or expired. */
    public static final class Code {
        public final String value;
        public final String purpose;
        public final long expires;

        Code(String value, String purpose, long expires) {
            this.value = value;
            this.purpose = purpose;
            this.expires = expires;
        }
    }

    /** What the chat part needs to admit a connection and put it in its room. */
    public static final class ChatTicket {
        public String token;
        public String sessionId;
        public String uid;
        public String roomId;
        public String httpServerId;
        /** Set by enternodejsroom; the connection holding the token joins the room. */
        public boolean entered;
        public int repeat;
    }

    private static final class Seed {
        JsonObject config;
        List<User> users;
        List<Room> rooms;
        List<Family> families;
        JsonArray gifts;
        JsonArray cars;
        JsonArray vips;
        JsonArray guards;
        JsonArray banners;
        List<List<String>> follows;
        List<GiftSent> giftLog;
    }

    // Seeded configuration (read by the paths, never changed by a request unless a path says so).
    public final JsonObject config;
    public final JsonArray giftConfigs;
    public final JsonArray carConfigs;
    public final JsonArray vipConfigs;
    public final JsonArray guardConfigs;
    public final JsonArray banners;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    public final Map<String, Family> families = new LinkedHashMap<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** fan uid -> uids they follow. */
    public final Map<String, Set<String>> follows = new LinkedHashMap<>();
    public final List<GiftSent> giftLog = new ArrayList<>();
    /** SMS codes by phone; captchas by session id. */
    public final Map<String, Code> smsCodes = new LinkedHashMap<>();
    public final Map<String, Code> captchas = new LinkedHashMap<>();
    public final Map<String, ChatTicket> chatTickets = new LinkedHashMap<>();
    /** RoomApi: "roomId/uid" -> when a kicked user may come back (ms); reports sent (ReportDialog). */
    public final Map<String, Long> kickedUntil = new LinkedHashMap<>();
    public final List<JsonObject> reports = new ArrayList<>();
    /** PushApi: push client id -> {clientID, platform, deviceid, sessionId, uid, time (s)}. */
    public final Map<String, JsonObject> pushClients = new LinkedHashMap<>();
    /** RoomApi: uid -> the day (yyyy-MM-dd) the user last took the share reward. */
    public final Map<String, String> shareRewardDays = new LinkedHashMap<>();
    /** PcRoomApi: the daily watch task's seconds to watch; uid -> the day its reward was taken; session id -> watching since (ms). */
    public int watchTaskSeconds = 300;
    public final Map<String, String> watchRewardDays = new LinkedHashMap<>();
    public final Map<String, Long> watchingSince = new LinkedHashMap<>();
    /** PcRoomApi's reward box: session id -> when its time started (ms); "uid/day" -> boxes opened that day. */
    public final Map<String, Long> rewardBoxSince = new LinkedHashMap<>();
    public final Map<String, Integer> rewardBoxesOpened = new LinkedHashMap<>();
    /** RoomApi: positions sent from the phone room, uid -> {longitude, latitude, anchorUid, time (ms)}. */
    public final Map<String, JsonObject> positions = new LinkedHashMap<>();
    /** RoomApi: uid -> the day's free charm stars {day, hasGetCount, leftCount, since (ms: the next one counts from)}. */
    public final Map<String, JsonObject> charmStars = new LinkedHashMap<>();
    /** Auto-login tokens (token -> uid) handed out when a session logs in (loginbytoken takes them). */
    public final Map<String, String> loginTokens = new LinkedHashMap<>();
    /** ShopApi: "uid/day/taskId" -> how many of the daily task's steps have had their reward given that day. */
    public final Map<String, Integer> taskStepsGiven = new LinkedHashMap<>();
    // ShopApi: recharge orders, feedback, purchases, treasure rounds (by treasure id), draws and bets.
    public final List<JsonObject> rechargeOrders = new ArrayList<>();
    public final List<JsonObject> feedbacks = new ArrayList<>();
    public final List<JsonObject> purchases = new ArrayList<>();
    public final Map<String, JsonObject> treasureRounds = new LinkedHashMap<>();
    public final List<JsonObject> treasureDraws = new ArrayList<>();
    public final List<JsonObject> treasureBets = new ArrayList<>();
    /** ShowApi: programs bought {uid, anchorUid, showName, showPrice, showType, time (ms), status (1 not yet answered)}. */
    public final List<JsonObject> showBuys = new ArrayList<>();
    // AnchorApi: anchor applications, cover posters (anchor uid -> posters), live sessions (with their
    // viewers), dice-game income rows {uid, cash, type, remark, createTime} and referrals
    // {uid, recUid, total, money, proportion, createTime} (the referred user, the anchor who referred
    // them, what the user paid, the anchor's share; times in seconds).
    public final List<JsonObject> anchorApplications = new ArrayList<>();
    public final Map<String, List<JsonObject>> posters = new LinkedHashMap<>();
    public final List<JsonObject> liveSessions = new ArrayList<>();
    public final List<JsonObject> gameIncome = new ArrayList<>();
    public final List<JsonObject> referrals = new ArrayList<>();
    /** The SicBo game of each room (SicBoApi), by room id. */
    final Map<String, SicBoApi.Game> diceGames = new LinkedHashMap<>();
    String lastSmsCode;
    String lastCaptcha;
    private long nextUid;

    private State(Seed seed) {
        config = seed.config == null ? new JsonObject() : seed.config;
        giftConfigs = orEmpty(seed.gifts);
        carConfigs = orEmpty(seed.cars);
        vipConfigs = orEmpty(seed.vips);
        guardConfigs = orEmpty(seed.guards);
        banners = orEmpty(seed.banners);
        long now = now();
        if (seed.users != null) {
            for (User u : seed.users) {
                for (JsonElement a : u.awards) {
                    JsonObject award = a.getAsJsonObject();
                    if (award.has("daysAgo")) {
                        award.addProperty("time", now / 1000 - award.remove("daysAgo").getAsLong() * 24 * 3600);
                    }
                }
                users.put(u.uid, u);
                nextUid = Math.max(nextUid, parseLong(u.uid) + 1);
            }
        }
        if (seed.rooms != null) {
            for (Room r : seed.rooms) {
                if (r.liveStatus == 1 && r.publicTime == 0) {
                    r.publicTime = now - 15 * 60_000L;
                }
                rooms.put(r.roomId, r);
            }
        }
        if (seed.families != null) {
            for (Family f : seed.families) {
                families.put(f.familyId, f);
            }
        }
        if (seed.follows != null) {
            for (List<String> pair : seed.follows) {
                follow(pair.get(0), pair.get(1));
            }
        }
        if (seed.giftLog != null) {
            for (GiftSent g : seed.giftLog) {
                if (g.minutesAgo != null) {
                    g.time = now - g.minutesAgo * 60_000L;
                    g.minutesAgo = null;
                }
                if (g.cost == 0) {
                    g.cost = giftPrice(g.giftId) * g.count;
                }
                giftLog.add(g);
            }
        }
        if (nextUid == 0) {
            nextUid = 10001;
        }
    }

    private static JsonArray orEmpty(JsonArray a) {
        return a == null ? new JsonArray() : a;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static State load() throws IOException {
        String file = System.getProperty("stubserver.seed");
        Reader reader;
        if (file != null) {
            reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8);
        } else {
            InputStream in = State.class.getResourceAsStream("/" + SEED);
            if (in == null) {
                Path p = Paths.get("stubs", "data", SEED);
                if (!Files.exists(p)) {
                    throw new IOException(SEED + " is not on the class path (stubs/data)");
                }
                in = Files.newInputStream(p);
            }
            reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        }
        try (Reader r = reader) {
            Seed seed = Reply.GSON.fromJson(r, new TypeToken<Seed>() { }.getType());
            return new State(seed);
        }
    }

    static void log(String line) {
        System.out.println("[stubserver " + new SimpleDateFormat("HH:mm:ss").format(new Date()) + "] " + line);
    }

    /**
     * The wall clock. Not System.currentTimeMillis(): under Robolectric, calls to it from the test's
     * classes are redirected to the emulated clock, and this server runs inside the test's JVM.
     */
    public static long now() {
        return Instant.now().toEpochMilli();
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // ---------------------------------------------------------------- sessions

    /** A fresh random id (hex), as the app's PHPSESSID or a chat token. */
    static String randomId(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    public Session newSession(String deviceId) {
        Session s = new Session();
        s.id = randomId(13);
        s.deviceId = deviceId;
        s.created = now();
        sessions.put(s.id, s);
        return s;
    }

    public String newUid() {
        return String.valueOf(nextUid++);
    }

    // ---------------------------------------------------------------- codes

    /** Issues a fresh SMS code for the phone, keeps it for five minutes and writes it to the log. */
    public String issueSmsCode(String phone, String purpose) {
        String value = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(phone, new Code(value, purpose, now() + 5 * 60_000L));
        lastSmsCode = value;
        log("SMS code for " + phone + " (" + purpose + "): " + value);
        return value;
    }

    /** 0 when the code matches (and is used up), else WRONG_CODE or CODE_EXPIRED. */
    public int checkSmsCode(String phone, String value) {
        Code c = phone == null ? null : smsCodes.get(phone);
        if (c == null || value == null || !c.value.equals(value.trim())) {
            return Reply.WRONG_CODE;
        }
        if (c.expires < now()) {
            smsCodes.remove(phone);
            return Reply.CODE_EXPIRED;
        }
        smsCodes.remove(phone);
        return 0;
    }

    /** Issues a fresh captcha (four letters or digits) for the session and writes it to the log. */
    public String issueCaptcha(String sessionId, String purpose) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        String value = sb.toString();
        captchas.put(sessionId, new Code(value, purpose, now() + 5 * 60_000L));
        lastCaptcha = value;
        log("captcha for session " + sessionId + " (" + purpose + "): " + value);
        return value;
    }

    /** 0 when the captcha matches, case aside (and is used up), else WRONG_CODE or CODE_EXPIRED. */
    public int checkCaptcha(String sessionId, String value) {
        Code c = sessionId == null ? null : captchas.get(sessionId);
        if (c == null || value == null || !c.value.equalsIgnoreCase(value.trim())) {
            return Reply.WRONG_CODE;
        }
        captchas.remove(sessionId);
        return c.expires < now() ? Reply.CODE_EXPIRED : 0;
    }

    // ---------------------------------------------------------------- follows and gifts

    public void follow(String fan, String star) {
        follows.computeIfAbsent(fan, k -> new LinkedHashSet<>()).add(star);
    }

    public void unfollow(String fan, String star) {
        Set<String> s = follows.get(fan);
        if (s != null) {
            s.remove(star);
        }
    }

    public boolean isFollowing(String fan, String star) {
        Set<String> s = follows.get(fan);
        return s != null && s.contains(star);
    }

    public int fansCount(String uid) {
        int n = 0;
        for (Set<String> s : follows.values()) {
            if (s.contains(uid)) {
                n++;
            }
        }
        return n;
    }

    public int focusCount(String uid) {
        Set<String> s = follows.get(uid);
        return s == null ? 0 : s.size();
    }

    /** A fresh auto-login token for the user. */
    public String issueLoginToken(String uid) {
        String token = randomId(16);
        loginTokens.put(token, uid);
        return token;
    }

    // ---------------------------------------------------------------- levels

    /** The highest level of each track (richer, anchor, fans). */
    public static final int MAX_LEVEL = 30;

    /** The experience a level starts at: 50 * L * (L + 1) (0, 100, 300, 600, ...). */
    public static long levelExp(int level) {
        return 50L * level * (level + 1);
    }

    /** The level that an amount of experience reaches. */
    public static int levelOf(long exp) {
        int level = 0;
        while (level < MAX_LEVEL && levelExp(level + 1) <= exp) {
            level++;
        }
        return level;
    }

    /** Coins the user has spent on gifts (from the gift log). */
    public long giftsSent(String uid) {
        long sum = 0;
        for (GiftSent g : giftLog) {
            if (uid.equals(g.from)) {
                sum += g.cost;
            }
        }
        return sum;
    }

    /** Coins' worth of gifts the user has received. */
    public long giftsReceived(String uid) {
        long sum = 0;
        for (GiftSent g : giftLog) {
            if (uid.equals(g.to)) {
                sum += g.cost;
            }
        }
        return sum;
    }

    /** A user's fans level: reached by the coins they have given in gifts. */
    public int fansLevel(String uid) {
        return levelOf(giftsSent(uid));
    }

    public JsonObject giftConfig(String giftId) {
        for (JsonElement e : giftConfigs) {
            JsonObject g = e.getAsJsonObject();
            if (g.has("id") && g.get("id").getAsString().equals(giftId)) {
                return g;
            }
        }
        return null;
    }

    public long giftPrice(String giftId) {
        JsonObject g = giftConfig(giftId);
        return g == null || !g.has("price") ? 0 : g.get("price").getAsLong();
    }

    public Room roomOfAnchor(String uid) {
        for (Room r : rooms.values()) {
            if (r.anchorUid.equals(uid)) {
                return r;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- props

    /** The user's props of the kind that have not expired. */
    public List<JsonObject> props(User u, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : u.props) {
            JsonObject p = e.getAsJsonObject();
            long expire = p.has("itemExpireTime") ? parseLong(p.get("itemExpireTime").getAsString()) : 0;
            if (kind.equals(p.has("kind") ? p.get("kind").getAsString() : "horn") && (expire == 0 || expire * 1000 > now())) {
                out.add(p);
            }
        }
        return out;
    }

    /** The user's horns of the type (RoomApi: 1 silver, 2 gold), each a horn prop's itemCount. */
    public List<JsonObject> horns(User u, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : props(u, "horn")) {
            if (p.has("hornType") && p.get("hornType").getAsInt() == type && parseLong(p.get("itemCount").getAsString()) > 0) {
                out.add(p);
            }
        }
        return out;
    }

    public long hornCount(User u, int type) {
        long n = 0;
        for (JsonObject p : horns(u, type)) {
            n += parseLong(p.get("itemCount").getAsString());
        }
        return n;
    }

    /** The user's badges as the user window reads them: {configName} of each badge prop. */
    public JsonArray badges(User u) {
        JsonArray out = new JsonArray();
        for (JsonObject p : props(u, "badge")) {
            JsonObject b = new JsonObject();
            b.add("configName", p.get("configName"));
            out.add(b);
        }
        return out;
    }

    /** The car the user has in use (status 1, not expired) as the rooms read carInfo, or null. */
    public JsonObject activeCar(User u) {
        for (JsonElement e : u.cars) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("status").getAsInt() != 1 || item.get("expire").getAsLong() < now()) {
                continue;
            }
            JsonObject config = ShopApi.find(carConfigs, "id", item.get("itemId").getAsString());
            if (config != null) {
                JsonObject car = new JsonObject();
                car.addProperty("id", config.get("id").getAsString());
                car.addProperty("itemId", config.get("id").getAsString());
                car.addProperty("carName", config.get("name").getAsString());
                car.addProperty("configName", config.has("configName") ? config.get("configName").getAsString() : config.get("id").getAsString());
                car.addProperty("appSpecial", config.has("appSpecial") ? config.get("appSpecial").getAsInt() : 0);
                car.addProperty("status", 1);
                return car;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- JSON views

    /** The fields the app reads of a user (UserModel, LiveUser, ChatUser share these names). */
    public JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("userId", u.uid);
        o.addProperty("userName", u.account);
        o.addProperty("name", u.account);
        o.addProperty("nickName", u.nickName);
        o.addProperty("avatar", u.avatar);
        o.addProperty("sex", u.sex);
        o.addProperty("gender", u.sex);
        o.addProperty("signature", u.signature);
        o.addProperty("city", u.city);
        o.addProperty("richerLevel", u.richerLevel);
        o.addProperty("anchorLevel", u.anchorLevel);
        o.addProperty("fansLevel", fansLevel(u.uid));
        o.addProperty("vipLevel", u.vipLevel);
        o.addProperty("guardLevel", u.guardLevel);
        o.addProperty("signAnchor", u.signAnchor);
        o.addProperty("isAnchor", u.signAnchor > 0);
        o.addProperty("isSignAnchor", String.valueOf(u.signAnchor));
        o.addProperty("fanscount", String.valueOf(fansCount(u.uid)));
        o.addProperty("focuscount", String.valueOf(focusCount(u.uid)));
        Family f = u.familyId == null ? null : families.get(u.familyId);
        if (f != null) {
            o.addProperty("familyId", f.familyId);
            o.addProperty("familtShortName", f.shortName);
        }
        return o;
    }

    /**
     * The family badges: group {shortName, isLeader} of the user's own family, and isFamilyLeader 1 when the
     * user leads the family of the room's anchor (without a room: any family).
     */
    private void addFamily(JsonObject o, User u, Room room) {
        JsonObject group = familyInfo(u);
        if (group != null) {
            group.addProperty("isLeader", u.uid.equals(families.get(u.familyId).leaderUid) ? 1 : 0);
            o.add("group", group);
        }
        o.addProperty("isFamilyLeader", leadsFamilyOf(u.uid, room) ? 1 : 0);
    }

    /** Whether uid leads the family of the room's anchor (without a room: any family); such a leader mutes and kicks there. */
    public boolean leadsFamilyOf(String uid, Room room) {
        User anchor = room == null ? null : users.get(room.anchorUid);
        for (Family f : families.values()) {
            if (f.leaderUid.equals(uid) && (room == null || anchor != null && f.familyId.equals(anchor.familyId))) {
                return true;
            }
        }
        return false;
    }

    /** The user's family as RoomHoster.familyInfo (the room's host) reads it: {shortName}, or null. */
    public JsonObject familyInfo(User u) {
        Family f = u == null || u.familyId == null ? null : families.get(u.familyId);
        if (f == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("shortName", f.shortName);
        return o;
    }

    /** The same fields plus what only the owner sees (balances, phone). */
    public JsonObject ownUserJson(User u) {
        JsonObject o = userJson(u);
        o.addProperty("cash", u.cash);
        // coin is the beans' count (shown as 聊豆 beside cash's 聊币).
        o.addProperty("coin", u.bean);
        o.addProperty("bean", u.bean);
        o.addProperty("points", u.points);
        o.addProperty("telephone", u.phone == null ? "" : u.phone);
        o.addProperty("isBindPhone", u.phone == null || u.phone.isEmpty() ? 0 : 1);
        o.addProperty("signStatus", today().equals(u.lastSignDay) ? 1 : 0);
        o.addProperty("canSetUserName", u.userNameSet ? "0" : "1");
        o.addProperty("canSetPassword", u.password == null || u.password.isEmpty() ? 1 : 0);
        return o;
    }

    /** A chat user (ChatUser) for the chat part's userdata. A guest gets a visitor id and name. */
    public JsonObject chatUserJson(String uid, Room room) {
        User u = uid == null ? null : users.get(uid);
        JsonObject o = new JsonObject();
        if (u == null) {
            String id = uid == null ? "visitor" : uid;
            o.addProperty("uid", id);
            o.addProperty("userId", id);
            o.addProperty("name", id);
            o.addProperty("nickName", "游客" + id.substring(Math.max(0, id.length() - 4)));
            o.addProperty("richerLevel", 0);
            o.addProperty("vipLevel", 0);
            o.addProperty("isAnchor", false);
            return o;
        }
        o.addProperty("uid", u.uid);
        o.addProperty("userId", u.uid);
        // name is the name the rooms show and compare with RoomHoster.name (the nickname), as nickName.
        o.addProperty("name", u.nickName);
        o.addProperty("nickName", u.nickName);
        o.addProperty("avatar", u.avatar);
        o.addProperty("vipLevel", u.vipLevel);
        o.addProperty("anchorLevel", String.valueOf(u.anchorLevel));
        o.addProperty("richerLevel", u.richerLevel);
        o.addProperty("guardLevel", String.valueOf(u.guardLevel));
        // The car in use: the rooms show it as the user comes in.
        JsonObject car = activeCar(u);
        if (car != null) {
            o.add("carInfo", car);
        }
        // The room level (1 viewer, 2 manager), which the room reads as ChatUser.level.
        o.addProperty("level", room != null && room.managers.contains(u.uid) ? 2 : 1);
        o.addProperty("platform", "2");
        boolean anchor = room != null && room.anchorUid.equals(u.uid);
        o.addProperty("isAnchor", anchor);
        o.addProperty("isForbid", room != null && room.forbidden.contains(u.uid) ? 1 : 0);
        // manageType 1 is the site's super admin (超管; none here): the app reads room managers by level.
        o.addProperty("manageType", 0);
        // The PC room's user window reads it as the user's manageType.
        o.addProperty("superManageType", 0);
        addFamily(o, u, room);
        return o;
    }
}
