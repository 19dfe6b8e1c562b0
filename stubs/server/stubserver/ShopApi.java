// Part of the backend stand-in server (see StubServer): spending coins. The mall (VIP cards, cars) and
// buying them, my props (VIP cards, cars with make-active and renew, guards, other props), buying a guard
// for an anchor, recharge orders (made unpaid; nothing here pays them), the treasure shop (list, detail,
// bets of points or coins, draws, history), daily tasks and their progress, the daily sign-in week,
// and feedback. Prices and durations come from the seed (cars, vips, guards, config.mall, ...).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopApi {

    static final String CAR_CONFIG = "/configs/car";
    static final String BUY_CAR = "/users/items/car";
    static final String CAR_STATUS = "/users/items/carstatus";
    static final String MY_CARS = "/users/items/mycar";
    static final String VIP_CONFIG = "/configs/getvipconfigs";
    static final String BUY_VIP = "/users/items/vip";
    static final String MY_VIPS = "/users/items/vipnew";
    static final String GUARD_CONFIG = "/configs/getguardconfigs";
    static final String BUY_GUARD = "/users/items/guard";
    static final String MY_GUARDS = "/users/items/myguard";
    static final String MY_OTHER = "/users/items/noraml";
    static final String ALIPAY_ORDER = "/charging/alipayaddorder";
    static final String UNION_ORDER = "/charging/unionaddorder";
    static final String WX_ORDER = "/charging/wxpayaddorder";
    static final String PING_ORDER = "/charging/pingaddorder";
    /** Where the app's crypto.HttpUtil sends the WeChat unified order (the path on this server). */
    static final String WX_UNIFIED_ORDER = "/pay/unifiedorder";
    static final String TREASURE_LIST = "/treasure/getallgoodslist";
    static final String TREASURE_HOT = "/treasure/gethottest";
    static final String TREASURE_BANNERS = "/treasure/getbanners";
    static final String TREASURE_DETAIL = "/treasure/getgoodsinfo";
    static final String TREASURE_BET = "/treasure/dobetting";
    static final String TREASURE_HISTORY = "/treasure/getbetresults";
    static final String ROOM_BET_LIST = "/treasure/getroomsbetlist";
    static final String DAILY_TASKS = "/actions/getusertask";
    static final String SIGN_WEEK = "/sign/usersign";
    static final String SIGN_TODAY = "/sign/userSign";
    static final String FEEDBACK = "/roomactions/savesuggestion";

    private static final long DAY = 24 * 3600_000L;

    private ShopApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        server.route(CAR_CONFIG, req -> carConfig(state));
        server.route(BUY_CAR, req -> buyCar(state, req));
        server.route(CAR_STATUS, req -> carStatus(state, req));
        server.route(MY_CARS, req -> myCars(state, req));
        server.route(VIP_CONFIG, req -> cardConfig(state, state.vipConfigs, "vipBanner", "vipRights"));
        server.route(BUY_VIP, req -> buyVip(state, req));
        server.route(MY_VIPS, req -> myVips(state, req));
        server.route(GUARD_CONFIG, req -> cardConfig(state, state.guardConfigs, "guardBanner", "guardRights"));
        server.route(BUY_GUARD, req -> buyGuard(state, server.chat(), req));
        server.route(MY_GUARDS, req -> myGuards(state, req));
        server.route(MY_OTHER, req -> myOther(req));
        server.route(ALIPAY_ORDER, req -> order(state, req, "alipay"));
        server.route(UNION_ORDER, req -> order(state, req, "unionpay"));
        server.route(WX_ORDER, req -> order(state, req, "wxpay"));
        server.route(PING_ORDER, req -> order(state, req, "ping"));
        // This route answers every request with return_code FAIL and never creates a payment.
        // WeChat Pay's own unified order answers SUCCESS with a prepay id when the merchant
        // request is valid, so the app's WeChat recharge cannot get past this step here.
        server.route(WX_UNIFIED_ORDER, req -> Reply.bytes("text/xml; charset=utf-8", StubServer.utf8(
                "<xml><return_code>FAIL</return_code><return_msg>未开通微信支付</return_msg></xml>")));
        server.route(TREASURE_LIST, req -> treasureList(state, req));
        server.route(TREASURE_HOT, req -> treasureHot(state, req));
        server.route(TREASURE_BANNERS, req -> treasureBanners(state));
        server.route(TREASURE_DETAIL, req -> treasureDetail(state, req));
        server.route(TREASURE_BET, req -> treasureBet(state, server.chat(), req));
        server.route(ROOM_BET_LIST, req -> roomBetList(state, req));
        server.route(TREASURE_HISTORY, req -> treasureHistory(state, req));
        server.route(DAILY_TASKS, req -> dailyTasks(state, req));
        server.route(SIGN_WEEK, req -> signWeek(state, req));
        server.route(SIGN_TODAY, req -> signToday(state, req));
        server.route(FEEDBACK, req -> feedback(state, req));
    }

    // ---------------------------------------------------------------- helpers

    private static Reply notLoggedIn() {
        return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
    }

    private static JsonObject mall(State state) {
        JsonObject m = state.config.getAsJsonObject("mall");
        return m == null ? new JsonObject() : m;
    }

    private static String str(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    private static int integer(JsonObject o, String key, int fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }

    private static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(State.now());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * The buying options of a config (price for its days): {"1":[days,price,1,1],"2":[..,2,2],...}, one per
     * entry of config.mall.months (whole multiples of the config's period). The app sends the key back.
     */
    private static JsonObject buyConfigs(State state, JsonObject config) {
        JsonArray months = mall(state).has("months") ? mall(state).getAsJsonArray("months") : new JsonArray();
        if (months.size() == 0) {
            months.add(1);
        }
        int days = integer(config, "days", 30);
        long price = config.get("price").getAsLong();
        JsonObject o = new JsonObject();
        for (int i = 0; i < months.size(); i++) {
            int m = months.get(i).getAsInt();
            JsonArray option = new JsonArray();
            option.add(days * m);
            option.add(price * m);
            option.add(i + 1);
            option.add(i + 1); // the guard shop's handlers read the key at index 3
            o.add(String.valueOf(i + 1), option);
        }
        return o;
    }

    /** The option the app picked (its key), or null. */
    private static JsonArray option(State state, JsonObject config, String key) {
        JsonObject configs = buyConfigs(state, config);
        return key == null || !configs.has(key.trim()) ? null : configs.getAsJsonArray(key.trim());
    }

    static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value.trim())) {
                return o;
            }
        }
        return null;
    }

    /** Takes the price from the user's coins; false (nothing taken) when they have too few. */
    private static boolean pay(State state, State.User me, long price, String what) {
        if (me.cash < price) {
            return false;
        }
        me.cash -= price;
        JsonObject p = new JsonObject();
        p.addProperty("uid", me.uid);
        p.addProperty("what", what);
        p.addProperty("cost", price);
        p.addProperty("time", State.now());
        state.purchases.add(p);
        giveTaskRewards(state, me, "buy");
        return true;
    }

    /** The new expiry (ms) of something that ran until `until` and is bought for `days` more. */
    private static long extend(long until, int days) {
        return Math.max(until, State.now()) + days * DAY;
    }

    /** {code 0, data: {data: {time}}}, as the buy handlers read it. */
    private static Reply boughtUntil(long until) {
        JsonObject inner = new JsonObject();
        inner.addProperty("time", dateTime(until));
        JsonObject data = new JsonObject();
        data.add("data", inner);
        return Reply.ok(data);
    }

    private static Reply tooFewCoins() {
        return Reply.fail(Reply.NO_COINS, "聊币余额不足");
    }

    // ---------------------------------------------------------------- cars

    private static JsonObject carJson(State state, JsonObject c) {
        JsonObject o = new JsonObject();
        String id = c.get("id").getAsString();
        o.addProperty("id", id);
        o.addProperty("name", c.get("name").getAsString());
        o.addProperty("typeId", integer(c, "typeId", 1));
        o.addProperty("typeName", str(c, "typeName", "普通座驾"));
        o.addProperty("configName", str(c, "configName", id));
        o.addProperty("price", c.get("price").getAsString());
        o.addProperty("description", str(c, "description", ""));
        o.addProperty("buyConfigs", buyConfigs(state, c).toString());
        return o;
    }

    private static Reply carConfig(State state) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.carConfigs) {
            list.add(carJson(state, e.getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("carBanner", str(mall(state), "carBanner", ""));
        data.add("list", list);
        return Reply.ok(data);
    }

    /** POST carId, buyTime (the option key): buys or extends the car; the first car bought becomes active. */
    private static Reply buyCar(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject config = find(state.carConfigs, "id", req.param("carId"));
        if (config == null) {
            return Reply.fail(Reply.NO_DATA, "没有这个座驾");
        }
        JsonArray option = option(state, config, req.param("buyTime"));
        if (option == null) {
            return Reply.fail(Reply.BAD_REQUEST, "请选择购买天数");
        }
        if (!pay(state, me, option.get(1).getAsLong(), "car " + config.get("id").getAsString())) {
            return tooFewCoins();
        }
        JsonObject item = find(me.cars, "itemId", config.get("id").getAsString());
        if (item == null) {
            item = new JsonObject();
            item.addProperty("itemId", config.get("id").getAsString());
            item.addProperty("expire", 0L);
            item.addProperty("status", me.cars.size() == 0 ? 1 : 0);
            me.cars.add(item);
        }
        long until = extend(item.get("expire").getAsLong(), option.get(0).getAsInt());
        item.addProperty("expire", until);
        return boughtUntil(until);
    }

    /** POST carId (the item), status 1: makes that car the active mount (the others inactive). */
    private static Reply carStatus(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject item = find(me.cars, "itemId", req.param("carId"));
        if (item == null) {
            return Reply.fail(Reply.NO_DATA, "你没有这个座驾");
        }
        if (item.get("expire").getAsLong() < State.now()) {
            return Reply.fail(Reply.BAD_REQUEST, "座驾已过期，请先续费");
        }
        boolean active = req.intParam("status", 1) == 1;
        for (JsonElement e : me.cars) {
            e.getAsJsonObject().addProperty("status", 0);
        }
        item.addProperty("status", active ? 1 : 0);
        return Reply.ok(null);
    }

    private static Reply myCars(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : me.cars) {
            JsonObject item = e.getAsJsonObject();
            JsonObject config = find(state.carConfigs, "id", item.get("itemId").getAsString());
            if (config == null) {
                continue;
            }
            JsonObject o = carJson(state, config);
            o.addProperty("itemId", item.get("itemId").getAsString());
            o.addProperty("carName", config.get("name").getAsString());
            o.addProperty("carTypeId", integer(config, "typeId", 1));
            o.addProperty("carTypeName", str(config, "typeName", "普通座驾"));
            o.addProperty("status", item.get("status").getAsInt());
            o.addProperty("itemExpireTime", String.valueOf(item.get("expire").getAsLong() / 1000));
            list.add(o);
        }
        return Reply.ok(list);
    }

    // ---------------------------------------------------------------- VIP cards and guards

    private static JsonObject wordAndColor(State state, int level, String word) {
        JsonArray colors = mall(state).has("wordColors") ? mall(state).getAsJsonArray("wordColors") : new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("word", word);
        o.addProperty("normal", colors.size() == 0 ? "#E92D6F" : colors.get(Math.max(0, level - 1) % colors.size()).getAsString());
        return o;
    }

    private static JsonArray rights(State state, String key) {
        return mall(state).has(key) ? mall(state).getAsJsonArray(key) : new JsonArray();
    }

    /** MallVipCardModel: bannerUrl, configList (level, name, img, buyConfigs, wordAndColor), rightList. */
    private static Reply cardConfig(State state, JsonArray configs, String banner, String rightsKey) {
        JsonArray list = new JsonArray();
        for (JsonElement e : configs) {
            JsonObject c = e.getAsJsonObject();
            int level = c.get("level").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("level", String.valueOf(level));
            o.addProperty("name", c.get("name").getAsString());
            o.addProperty("img", str(c, "image", ""));
            o.addProperty("buyConfigs", buyConfigs(state, c).toString());
            o.add("wordAndColor", wordAndColor(state, level, "购买"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("bannerUrl", str(mall(state), banner, ""));
        data.add("configList", list);
        data.add("rightList", rights(state, rightsKey));
        return Reply.ok(data);
    }

    private static void refreshVipLevel(State.User me) {
        int level = 0;
        for (JsonElement e : me.vips) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("expire").getAsLong() > State.now()) {
                level = Math.max(level, v.get("level").getAsInt());
            }
        }
        me.vipLevel = level;
    }

    /** POST buyVip (the option key), buyType (the level): buys or renews that VIP card. */
    private static Reply buyVip(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject config = find(state.vipConfigs, "level", req.param("buyType"));
        if (config == null) {
            return Reply.fail(Reply.NO_DATA, "没有这种VIP");
        }
        JsonArray option = option(state, config, req.param("buyVip"));
        if (option == null) {
            return Reply.fail(Reply.BAD_REQUEST, "请选择购买天数");
        }
        if (!pay(state, me, option.get(1).getAsLong(), "vip " + config.get("level").getAsString())) {
            return tooFewCoins();
        }
        JsonObject card = find(me.vips, "level", config.get("level").getAsString());
        if (card == null) {
            card = new JsonObject();
            card.addProperty("level", config.get("level").getAsInt());
            card.addProperty("expire", 0L);
            me.vips.add(card);
        }
        long until = extend(card.get("expire").getAsLong(), option.get(0).getAsInt());
        card.addProperty("expire", until);
        refreshVipLevel(me);
        return boughtUntil(until);
    }

    /** My VIP cards (MyPropVipModel), with the renew options and the rights. */
    private static Reply myVips(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : me.vips) {
            JsonObject card = e.getAsJsonObject();
            JsonObject config = find(state.vipConfigs, "level", card.get("level").getAsString());
            if (config == null) {
                continue;
            }
            int level = config.get("level").getAsInt();
            long expire = card.get("expire").getAsLong();
            JsonObject o = new JsonObject();
            o.addProperty("level", String.valueOf(level));
            o.addProperty("bigImg", str(config, "image", ""));
            o.addProperty("vipName", config.get("name").getAsString());
            o.add("wordColor", wordAndColor(state, level, "续费"));
            o.addProperty("expireTime", expire > State.now() ? "有效期至" + dateTime(expire) : "已过期");
            o.add("rightConfig", rights(state, "vipRights"));
            o.addProperty("buyConfig", buyConfigs(state, config).toString());
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** POST guardId (the option key), type (the level), GuardedUid (the anchor); the anchor's room is told (roomBroadcast guard). */
    private static Reply buyGuard(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        State.User anchor = state.users.get(req.param("GuardedUid", ""));
        if (anchor == null || anchor.signAnchor == 0) {
            return Reply.fail(Reply.NO_USER, "没有这个主播");
        }
        if (anchor.uid.equals(me.uid)) {
            return Reply.fail(Reply.BAD_REQUEST, "不能守护自己");
        }
        JsonObject config = find(state.guardConfigs, "level", req.param("type"));
        if (config == null) {
            return Reply.fail(Reply.NO_DATA, "没有这种守护");
        }
        JsonArray option = option(state, config, req.param("guardId"));
        if (option == null) {
            return Reply.fail(Reply.BAD_REQUEST, "请选择购买天数");
        }
        if (!pay(state, me, option.get(1).getAsLong(), "guard " + anchor.uid)) {
            return tooFewCoins();
        }
        JsonObject guard = find(me.guards, "beGuardedUid", anchor.uid);
        if (guard == null) {
            guard = new JsonObject();
            guard.addProperty("beGuardedUid", anchor.uid);
            guard.addProperty("expire", 0L);
            me.guards.add(guard);
        }
        int level = Math.max(config.get("level").getAsInt(), integer(guard, "level", 0));
        guard.addProperty("level", level);
        long until = extend(guard.get("expire").getAsLong(), option.get(0).getAsInt());
        guard.addProperty("expire", until);
        me.guardLevel = Math.max(me.guardLevel, level);
        State.Room room = state.roomOfAnchor(anchor.uid);
        if (room != null) {
            JsonObject told = new JsonObject();
            told.add("userdata", state.chatUserJson(me.uid, room));
            RoomApi.notifyRoom(chat, room.roomId, "guard", told);
        }
        return boughtUntil(until);
    }

    /** data.guardList: the anchors I guard (MyGuard). */
    private static Reply myGuards(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : me.guards) {
            JsonObject g = e.getAsJsonObject();
            State.User anchor = state.users.get(g.get("beGuardedUid").getAsString());
            JsonObject config = find(state.guardConfigs, "level", g.get("level").getAsString());
            if (anchor == null || config == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", anchor.uid);
            o.addProperty("level", g.get("level").getAsString());
            o.addProperty("guardName", config.get("name").getAsString());
            o.addProperty("avatar", anchor.avatar);
            o.addProperty("beGuardedUid", anchor.uid);
            o.addProperty("beGuardedName", anchor.nickName);
            o.addProperty("expireTime", String.valueOf(g.get("expire").getAsLong() / 1000));
            o.addProperty("description", str(config, "description", ""));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("guardList", list);
        return Reply.ok(data);
    }

    /** data.hornList, showList, badgeList: the user's other props (Prop), by their kind. */
    private static Reply myOther(Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonArray horns = new JsonArray();
        JsonArray shows = new JsonArray();
        JsonArray badges = new JsonArray();
        for (JsonElement e : me.props) {
            JsonObject p = e.getAsJsonObject();
            String kind = str(p, "kind", "horn");
            (kind.equals("show") ? shows : kind.equals("badge") ? badges : horns).add(p);
        }
        JsonObject data = new JsonObject();
        data.add("hornList", horns);
        data.add("showList", shows);
        data.add("badgeList", badges);
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- recharge

    /**
     * POST amount (yuan): makes an unpaid order for the session's user and answers its orderId. No
     * payment reaches this server, so no order is ever marked paid and the balance stays.
     */
    private static Reply order(State state, Req req, String channel) {
        State.User me = req.user();
        JsonObject fail = new JsonObject();
        if (me == null) {
            fail.addProperty("code", Reply.NOT_LOGGED_IN);
            fail.addProperty("info", "请先登录");
            fail.addProperty("data", "");
            return Reply.json(fail);
        }
        long amount;
        try {
            amount = Long.parseLong(req.param("amount", "").trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            fail.addProperty("code", Reply.BAD_REQUEST);
            fail.addProperty("info", "充值金额不正确");
            fail.addProperty("data", "");
            return Reply.json(fail);
        }
        JsonObject o = new JsonObject();
        String orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(State.now()))
                + String.format("%04d", state.rechargeOrders.size() + 1);
        o.addProperty("orderId", orderId);
        o.addProperty("uid", me.uid);
        o.addProperty("amount", amount);
        o.addProperty("channel", channel);
        o.addProperty("status", "unpaid");
        o.addProperty("time", State.now());
        state.rechargeOrders.add(o);
        State.log("recharge order " + orderId + " (" + channel + ", " + amount + " yuan) for " + me.uid + ": unpaid");
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- treasures

    /** The treasure's running round: times, bets (uid -> count), started. Made on first use. */
    private static JsonObject round(State state, JsonObject t) {
        String id = t.get("id").getAsString();
        JsonObject r = state.treasureRounds.get(id);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("times", 1);
            r.add("bets", new JsonObject());
            state.treasureRounds.put(id, r);
        }
        return r;
    }

    private static int betTotal(JsonObject round) {
        int n = 0;
        for (Map.Entry<String, JsonElement> e : round.getAsJsonObject("bets").entrySet()) {
            n += e.getValue().getAsInt();
        }
        return n;
    }

    private static int betsOf(JsonObject round, String uid) {
        JsonObject bets = round.getAsJsonObject("bets");
        return uid != null && bets.has(uid) ? bets.get(uid).getAsInt() : 0;
    }

    private static JsonObject lastDraw(State state, String treasureId) {
        JsonObject last = null;
        for (JsonObject d : state.treasureDraws) {
            if (d.get("id").getAsString().equals(treasureId)) {
                last = d;
            }
        }
        return last;
    }

    /** A treasure as the list reads it (Treasure), with its running round and its last winner. */
    private static JsonObject treasureJson(State state, JsonObject t, State.User me) {
        JsonObject r = round(state, t);
        int total = t.get("totalNums").getAsInt();
        int has = betTotal(r);
        JsonObject o = new JsonObject();
        o.addProperty("id", t.get("id").getAsString());
        o.addProperty("times", r.get("times").getAsString());
        o.addProperty("name", t.get("name").getAsString());
        o.addProperty("price", t.get("price").getAsDouble());
        o.addProperty("img", str(t, "img", ""));
        o.addProperty("type", integer(t, "type", 0));
        o.addProperty("totalNums", total);
        o.addProperty("hasBetNums", has);
        o.addProperty("leftNums", total - has);
        o.addProperty("myBetNum", betsOf(r, me == null ? null : me.uid));
        JsonObject last = lastDraw(state, t.get("id").getAsString());
        if (last != null) {
            State.User w = state.users.get(last.get("uid").getAsString());
            o.addProperty("nickName", w == null ? "" : w.nickName);
            o.addProperty("uid", last.get("uid").getAsString());
            o.addProperty("openTime", dateTime(last.get("time").getAsLong()));
            o.addProperty("winnerBetNums", last.get("winnerBets").getAsInt());
        }
        return o;
    }

    private static JsonArray treasures(State state) {
        return state.config.has("treasures") ? state.config.getAsJsonArray("treasures") : new JsonArray();
    }

    /** POST type (1 or 2: the tab), page, pageSize: data.list. */
    private static Reply treasureList(State state, Req req) {
        int type = req.intParam("type", 1);
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 20));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : treasures(state)) {
            JsonObject t = e.getAsJsonObject();
            if (integer(t, "listType", 1) == type) {
                all.add(t);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            list.add(treasureJson(state, all.get(i), req.user()));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** POST num: the latest draws, newest first (data[], Treasure with the winner). */
    private static Reply treasureHot(State state, Req req) {
        int num = Math.max(1, req.intParam("num", 3));
        JsonArray list = new JsonArray();
        for (int i = state.treasureDraws.size() - 1; i >= 0 && list.size() < num; i--) {
            JsonObject d = state.treasureDraws.get(i);
            JsonObject t = find(treasures(state), "id", d.get("id").getAsString());
            if (t == null) {
                continue;
            }
            JsonObject o = treasureJson(state, t, req.user());
            State.User w = state.users.get(d.get("uid").getAsString());
            o.addProperty("times", d.get("times").getAsString());
            o.addProperty("nickName", w == null ? "" : w.nickName);
            o.addProperty("uid", d.get("uid").getAsString());
            o.addProperty("openTime", dateTime(d.get("time").getAsLong()));
            o.addProperty("winnerBetNums", d.get("winnerBets").getAsInt());
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** data.list: one banner per treasure with more pictures (imageUrl holds the treasure id, linkUrl the picture). */
    private static Reply treasureBanners(State state) {
        JsonArray list = new JsonArray();
        for (JsonElement e : treasures(state)) {
            JsonObject t = e.getAsJsonObject();
            JsonArray imgs = t.has("imgs") ? t.getAsJsonArray("imgs") : new JsonArray();
            if (imgs.size() > 0) {
                JsonObject b = new JsonObject();
                b.addProperty("imageUrl", t.get("id").getAsString());
                b.addProperty("linkUrl", imgs.get(0).getAsString());
                list.add(b);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    private static JsonArray bettingLog(State state, String treasureId, int times, String onlyUid) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject b : state.treasureBets) {
            if (b.get("id").getAsString().equals(treasureId) && b.get("times").getAsInt() == times
                    && (onlyUid == null || b.get("uid").getAsString().equals(onlyUid))) {
                counts.merge(b.get("uid").getAsString(), b.get("nums").getAsInt(), Integer::sum);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            State.User u = state.users.get(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("a", u == null ? e.getKey() : u.nickName);
            o.addProperty("b", e.getValue());
            o.addProperty("c", u == null ? "" : u.avatar);
            o.addProperty("d", "(" + e.getKey() + ")");
            list.add(o);
        }
        return list;
    }

    /**
     * POST id, times (empty: the running round): goodsInfo, isOpening (1 for the running round),
     * openingData or openedInfo, anchorData, bettingLog (all) and myBettingLog (mine) of that round.
     */
    private static Reply treasureDetail(State state, Req req) {
        JsonObject t = find(treasures(state), "id", req.param("id"));
        if (t == null) {
            return Reply.fail(Reply.NO_DATA, "没有这个宝贝");
        }
        String id = t.get("id").getAsString();
        JsonObject r = round(state, t);
        int current = r.get("times").getAsInt();
        int times = req.intParam("times", current);
        JsonObject draw = null;
        for (JsonObject d : state.treasureDraws) {
            if (d.get("id").getAsString().equals(id) && d.get("times").getAsInt() == times) {
                draw = d;
            }
        }
        if (draw == null) {
            times = current;
        }
        State.User me = req.user();
        JsonObject goods = new JsonObject();
        goods.add("a", t.has("imgs") ? t.getAsJsonArray("imgs").deepCopy() : new JsonArray());
        goods.addProperty("b", String.valueOf(times));
        goods.addProperty("c", t.get("name").getAsString());
        goods.addProperty("d", str(t, "desc", ""));
        goods.addProperty("f", str(t, "img", ""));
        goods.addProperty("id", id);
        goods.addProperty("times", String.valueOf(current));
        goods.addProperty("pointPrice", t.get("pointPrice").getAsLong());
        goods.addProperty("coinPrice", t.get("coinPrice").getAsLong());
        JsonObject data = new JsonObject();
        data.add("goodsInfo", goods);
        data.addProperty("isOpening", draw == null ? 1 : 0);
        if (draw == null) {
            int total = t.get("totalNums").getAsInt();
            int has = betTotal(r);
            JsonObject opening = new JsonObject();
            opening.addProperty("times", String.valueOf(current));
            opening.addProperty("totalNums", total);
            opening.addProperty("hasBetNums", has);
            opening.addProperty("leftNums", total - has);
            data.add("openingData", opening);
        } else {
            State.User w = state.users.get(draw.get("uid").getAsString());
            JsonObject opened = new JsonObject();
            opened.addProperty("avatar", w == null ? "" : w.avatar);
            opened.addProperty("nickName", w == null ? "" : w.nickName);
            opened.addProperty("uid", draw.get("uid").getAsString());
            opened.addProperty("openTime", dateTime(draw.get("time").getAsLong()));
            opened.addProperty("hisBetNums", draw.get("winnerBets").getAsString());
            data.add("openedInfo", opened);
        }
        data.addProperty("anchorData", "");
        data.add("bettingLog", bettingLog(state, id, times, null));
        data.add("myBettingLog", me == null ? new JsonArray() : bettingLog(state, id, times, me.uid));
        return Reply.ok(data);
    }

    /**
     * POST id, times, nums, kind (1 points, 2 coins): bets on the running round. When the round is
     * full it is drawn: the winner is picked at random, one chance per bet, and a new round starts.
     */
    private static Reply treasureBet(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject t = find(treasures(state), "id", req.param("id"));
        if (t == null) {
            return Reply.fail(Reply.NO_DATA, "没有这个宝贝");
        }
        JsonObject r = round(state, t);
        int current = r.get("times").getAsInt();
        if (req.has("times") && req.intParam("times", -1) != current) {
            return Reply.fail(Reply.BAD_REQUEST, "本期已结束，请参与新一期");
        }
        int nums = req.intParam("nums", 0);
        int left = t.get("totalNums").getAsInt() - betTotal(r);
        if (nums <= 0) {
            return Reply.fail(Reply.BAD_REQUEST, "请输入正确的投注数量");
        }
        if (nums > left) {
            return Reply.fail(Reply.BAD_REQUEST, "本期只剩" + left + "人次");
        }
        boolean points = req.intParam("kind", 2) == 1;
        long cost = nums * t.get(points ? "pointPrice" : "coinPrice").getAsLong();
        if (points) {
            if (me.points < cost) {
                return Reply.fail(Reply.BAD_REQUEST, "积分不足");
            }
            me.points -= cost;
        } else if (!pay(state, me, cost, "treasure " + t.get("id").getAsString())) {
            return tooFewCoins();
        }
        JsonObject bets = r.getAsJsonObject("bets");
        bets.addProperty(me.uid, betsOf(r, me.uid) + nums);
        JsonObject bet = new JsonObject();
        bet.addProperty("id", t.get("id").getAsString());
        bet.addProperty("times", current);
        bet.addProperty("uid", me.uid);
        bet.addProperty("nums", nums);
        bet.addProperty("kind", points ? 1 : 2);
        bet.addProperty("time", State.now());
        state.treasureBets.add(bet);
        if (nums == left) {
            draw(state, chat, t, r);
        }
        JsonObject data = new JsonObject();
        data.addProperty("cash", me.cash);
        data.addProperty("bean", me.bean);
        data.addProperty("points", me.points);
        return Reply.ok(data);
    }

    /** Draws the full round and tells every room (roomBroadcast bettingResult: the winner, the treasure, the round). */
    private static void draw(State state, ChatServer chat, JsonObject t, JsonObject r) {
        int pick = State.RANDOM.nextInt(betTotal(r));
        String winner = null;
        for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("bets").entrySet()) {
            pick -= e.getValue().getAsInt();
            if (pick < 0) {
                winner = e.getKey();
                break;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", t.get("id").getAsString());
        d.addProperty("times", r.get("times").getAsInt());
        d.addProperty("uid", winner);
        d.addProperty("winnerBets", betsOf(r, winner));
        d.addProperty("time", State.now());
        state.treasureDraws.add(d);
        State.log("treasure " + t.get("id").getAsString() + " round " + r.get("times").getAsInt() + " drawn: " + winner);
        State.User w = state.users.get(winner);
        for (State.Room room : state.rooms.values()) {
            JsonObject told = new JsonObject();
            told.addProperty("winUid", winner);
            told.addProperty("winNickName", w == null ? winner : w.nickName);
            told.addProperty("rewardName", t.get("name").getAsString());
            told.addProperty("configName", t.get("id").getAsString());
            told.addProperty("times", r.get("times").getAsString());
            told.add("userdata", state.chatUserJson(winner, room));
            RoomApi.notifyRoom(chat, room.roomId, "bettingResult", told);
        }
        r.addProperty("times", r.get("times").getAsInt() + 1);
        r.add("bets", new JsonObject());
    }

    /** POST uid (the room's anchor): data[] OneHighBean, the treasures open for bets with their running round and my bets in it. */
    private static Reply roomBetList(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        if (RoomApi.room(state, req.param("uid")) == null) {
            return Reply.fail(Reply.NO_ROOM, "房间不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : treasures(state)) {
            JsonObject t = e.getAsJsonObject();
            JsonObject r = round(state, t);
            int total = t.get("totalNums").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("id", t.get("id").getAsString());
            o.addProperty("times", r.get("times").getAsString());
            o.addProperty("name", t.get("name").getAsString());
            o.addProperty("description", str(t, "desc", ""));
            o.addProperty("price", t.get("price").getAsDouble());
            o.addProperty("img", str(t, "img", ""));
            o.addProperty("type", integer(t, "type", 0));
            o.addProperty("totalNums", total);
            o.addProperty("leftNums", total - betTotal(r));
            o.addProperty("myBetNum", betsOf(r, me.uid));
            o.addProperty("perPoint", t.get("pointPrice").getAsInt());
            o.addProperty("perCash", t.get("coinPrice").getAsInt());
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** POST id, page, pageSize: the treasure's draws, newest first (BetRecord: d time, b nickname, a round, c uid, f avatar, e bets). */
    private static Reply treasureHistory(State state, Req req) {
        String id = req.param("id", "");
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 25));
        List<JsonObject> draws = new ArrayList<>();
        for (int i = state.treasureDraws.size() - 1; i >= 0; i--) {
            if (state.treasureDraws.get(i).get("id").getAsString().equals(id)) {
                draws.add(state.treasureDraws.get(i));
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < draws.size() && i < page * size; i++) {
            JsonObject d = draws.get(i);
            State.User w = state.users.get(d.get("uid").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("d", dateTime(d.get("time").getAsLong()));
            o.addProperty("b", w == null ? "" : w.nickName);
            o.addProperty("a", d.get("times").getAsString());
            o.addProperty("c", d.get("uid").getAsString());
            o.addProperty("f", w == null ? "" : w.avatar);
            o.addProperty("e", d.get("winnerBets").getAsLong());
            list.add(o);
        }
        return Reply.ok(list);
    }

    // ---------------------------------------------------------------- daily tasks and sign-in

    /** Today's count for a task kind: signed today, gifts sent today, purchases made today. */
    private static int progress(State state, State.User me, String kind) {
        long today = startOfToday();
        int n = 0;
        switch (kind) {
            case "sign":
                return State.today().equals(me.lastSignDay) ? 1 : 0;
            case "gift":
                for (State.GiftSent g : state.giftLog) {
                    if (me.uid.equals(g.from) && g.time >= today) {
                        n += g.count;
                    }
                }
                return n;
            case "buy":
                for (JsonObject p : state.purchases) {
                    if (p.get("uid").getAsString().equals(me.uid) && p.get("time").getAsLong() >= today) {
                        n++;
                    }
                }
                return n;
            default:
                return 0;
        }
    }

    /**
     * Gives the rewards of the daily tasks' steps the user has reached today and not been given yet: their
     * points are added. The rewards given of the kind's task as TaskReward {taskExp, taskPoints} (summed), or
     * null when none.
     */
    static JsonObject giveTaskRewards(State state, State.User me, String kind) {
        JsonObject given = null;
        JsonArray tasks = state.config.has("dailyTasks") ? state.config.getAsJsonArray("dailyTasks") : new JsonArray();
        for (JsonElement e : tasks) {
            JsonObject t = e.getAsJsonObject();
            String key = me.uid + "/" + State.today() + "/" + t.get("taskId").getAsString();
            int done = progress(state, me, t.get("kind").getAsString());
            JsonArray steps = t.getAsJsonArray("steps");
            int from = state.taskStepsGiven.getOrDefault(key, 0);
            int to = from;
            long exp = 0;
            long points = 0;
            while (to < steps.size() && steps.get(to).getAsJsonObject().get("times").getAsInt() <= done) {
                JsonObject reward = steps.get(to++).getAsJsonObject().getAsJsonObject("reward");
                exp += integer(reward, "exp", 0);
                points += integer(reward, "points", 0);
            }
            if (to == from) {
                continue;
            }
            state.taskStepsGiven.put(key, to);
            me.points += points;
            if (t.get("kind").getAsString().equals(kind)) {
                given = new JsonObject();
                given.addProperty("taskExp", exp);
                given.addProperty("taskPoints", points);
            }
        }
        return given;
    }

    /** data.list (DailyTasksModel) with today's progress, data.taskTime (end of today, seconds). */
    private static Reply dailyTasks(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        // Steps reached without a request that gives them (gifts logged before) are given as the list shows them done.
        giveTaskRewards(state, me, "");
        JsonArray list = new JsonArray();
        JsonArray tasks = state.config.has("dailyTasks") ? state.config.getAsJsonArray("dailyTasks") : new JsonArray();
        for (JsonElement e : tasks) {
            JsonObject t = e.getAsJsonObject();
            JsonArray steps = new JsonArray();
            int last = 0;
            for (JsonElement s : t.getAsJsonArray("steps")) {
                JsonObject step = s.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("times", step.get("times").getAsInt());
                o.addProperty("reward", step.get("reward").toString());
                steps.add(o);
                last = Math.max(last, step.get("times").getAsInt());
            }
            int done = progress(state, me, t.get("kind").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("taskId", t.get("taskId").getAsString());
            o.addProperty("taskName", t.get("taskName").getAsString());
            o.addProperty("taskDes", t.get("taskDes").getAsString());
            o.addProperty("unit", t.get("unit").getAsString());
            o.addProperty("isShare", integer(t, "isShare", 0));
            o.addProperty("taskReward", steps.toString());
            o.addProperty("finishNum", String.valueOf(last));
            o.addProperty("taskRate", Math.min(done, last));
            o.addProperty("status", done >= last ? 2 : done > 0 ? 1 : 0);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("taskTime", String.valueOf((startOfToday() + DAY - 1000) / 1000));
        return Reply.ok(data);
    }

    private static String yesterday() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(startOfToday() - DAY / 2));
    }

    /** The days in a row as they stand today (a streak broken before yesterday counts 0). */
    private static int streak(State.User me) {
        if (State.today().equals(me.lastSignDay) || yesterday().equals(me.lastSignDay)) {
            return me.signDays;
        }
        return 0;
    }

    /** data: continueDay, isok (0 signed today, 1 not yet), remark, rewardList (the week's 7 rewards). */
    private static Reply signWeek(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonArray rewards = state.config.has("signRewards") ? state.config.getAsJsonArray("signRewards") : new JsonArray();
        JsonObject data = new JsonObject();
        data.addProperty("continueDay", String.valueOf(streak(me)));
        data.addProperty("isok", State.today().equals(me.lastSignDay) ? 0 : 1);
        data.addProperty("remark", "连续签到奖励更多");
        data.add("rewardList", rewards);
        return Reply.ok(data);
    }

    /** Signs today once: the streak grows (or starts again) and the day's reward (beans) is added. */
    private static Reply signToday(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        if (State.today().equals(me.lastSignDay)) {
            return Reply.fail(Reply.BAD_REQUEST, "今天已经签到过了");
        }
        me.signDays = streak(me) + 1;
        me.lastSignDay = State.today();
        giveTaskRewards(state, me, "sign");
        JsonArray rewards = state.config.has("signRewards") ? state.config.getAsJsonArray("signRewards") : new JsonArray();
        long count = 0;
        if (rewards.size() > 0) {
            JsonObject reward = rewards.get((me.signDays - 1) % rewards.size()).getAsJsonObject();
            count = reward.get("count").getAsLong();
            me.bean += count;
        }
        JsonObject data = new JsonObject();
        data.addProperty("continueDay", String.valueOf(me.signDays));
        data.addProperty("count", count);
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- feedback

    /** Multipart content, type, devInfo, QQ, mobile, email, pic1-3, log: kept with the user. */
    private static Reply feedback(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return notLoggedIn();
        }
        String content = req.param("content", "");
        if (content.trim().isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "请输入反馈内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("uid", me.uid);
        f.addProperty("type", req.param("type", "0"));
        f.addProperty("content", content);
        f.addProperty("devInfo", req.param("devInfo", ""));
        f.addProperty("QQ", req.param("QQ", ""));
        f.addProperty("mobile", req.param("mobile", ""));
        f.addProperty("email", req.param("email", ""));
        f.addProperty("log", req.param("log", ""));
        int pics = 0;
        for (String name : new String[]{"pic1", "pic2", "pic3"}) {
            if (req.files.containsKey(name)) {
                pics++;
            }
        }
        f.addProperty("pictures", pics);
        f.addProperty("time", State.now());
        state.feedbacks.add(f);
        State.log("feedback from " + me.uid + " (type " + f.get("type").getAsString() + ", " + pics + " pictures): " + content);
        return Reply.ok(null);
    }
}
