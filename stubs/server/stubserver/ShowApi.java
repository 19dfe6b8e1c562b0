// Part of the backend stand-in server (see StubServer): the room's programs (节目, ShowSubmitDialog, the PC
// room's function 13). An anchor's programs and the price of a program the viewer names come from the seed
// (config.shows, by anchor uid); buying one takes its price in coins and lists it among the viewer's buys,
// not yet answered by the anchor (nothing here answers for the anchor).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ShowApi {

    static final String SHOW_LIST = "/show/getShowList";
    static final String BUY_LIST = "/show/getBuyShowList";
    static final String OPTION_SHOW = "/show/getOptionShow";
    static final String BUY_SHOW = "/show/buyShow";
    /** Too few coins: the dialog offers a recharge (NodeBuyResponseHandler). */
    static final int NO_COINS = 285;

    private ShowApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        server.route(SHOW_LIST, req -> showList(state, req));
        server.route(BUY_LIST, req -> buyList(state, req));
        server.route(OPTION_SHOW, req -> optionShow(state, req));
        server.route(BUY_SHOW, req -> buyShow(state, req));
    }

    /** The anchor's programs {optionShow, list}, or null when the seed gives the anchor none. */
    private static JsonObject shows(State state, String anchorUid) {
        JsonObject all = state.config.getAsJsonObject("shows");
        return all == null || anchorUid == null || !all.has(anchorUid) ? null : all.getAsJsonObject(anchorUid);
    }

    /** POST uid (the anchor): data.showList [{id, showName, showPrice}]. */
    private static Reply showList(State state, Req req) {
        JsonObject shows = shows(state, req.param("uid"));
        JsonObject data = new JsonObject();
        data.add("showList", shows == null ? new JsonArray() : shows.getAsJsonArray("list").deepCopy());
        return Reply.ok(data);
    }

    /** POST uid (the anchor): data.buyList [{showName, nickName, createTime, status}]: what I bought of this anchor, newest first. */
    private static Reply buyList(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        String anchorUid = req.param("uid", "");
        JsonArray list = new JsonArray();
        for (int i = state.showBuys.size() - 1; i >= 0; i--) {
            JsonObject b = state.showBuys.get(i);
            if (b.get("uid").getAsString().equals(me.uid) && b.get("anchorUid").getAsString().equals(anchorUid)) {
                JsonObject o = new JsonObject();
                o.addProperty("showName", b.get("showName").getAsString());
                o.addProperty("nickName", me.nickName);
                o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(b.get("time").getAsLong())));
                o.addProperty("status", b.get("status").getAsString());
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("buyList", list);
        return Reply.ok(data);
    }

    /** POST (no parameters): data.optionShow, the price of a program named by the viewer in the room the session is in. */
    private static Reply optionShow(State state, Req req) {
        State.Room room = RoomApi.currentRoom(state, req.session());
        JsonObject shows = room == null ? null : shows(state, room.anchorUid);
        if (shows == null) {
            return Reply.fail(Reply.NO_DATA, "该主播没有节目");
        }
        JsonObject data = new JsonObject();
        data.addProperty("optionShow", shows.get("optionShow").getAsInt());
        return Reply.ok(data);
    }

    /**
     * POST uid (the anchor), showName, showPrice, showType (1 one of the anchor's programs, 2 one the viewer
     * names at the optionShow price): the price (the seed's, not the one sent) is taken from the coins;
     * data {buyMethod 1 (coins), showPrice}; 285 when the coins are too few.
     */
    private static Reply buyShow(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        String anchorUid = req.param("uid", "");
        JsonObject shows = shows(state, anchorUid);
        if (shows == null) {
            return Reply.fail(Reply.NO_DATA, "该主播没有节目");
        }
        if (anchorUid.equals(me.uid)) {
            return Reply.fail(Reply.BAD_REQUEST, "不能给自己点节目");
        }
        String name = req.param("showName", "").trim();
        long price = -1;
        if ("2".equals(req.param("showType"))) {
            price = name.isEmpty() ? -1 : shows.get("optionShow").getAsLong();
        } else {
            for (JsonElement e : shows.getAsJsonArray("list")) {
                if (e.getAsJsonObject().get("showName").getAsString().equals(name)) {
                    price = e.getAsJsonObject().get("showPrice").getAsLong();
                }
            }
        }
        if (price < 0) {
            return Reply.fail(Reply.BAD_REQUEST, "没有这个节目");
        }
        if (me.cash < price) {
            return Reply.fail(NO_COINS, "聊币余额不足");
        }
        me.cash -= price;
        JsonObject buy = new JsonObject();
        buy.addProperty("uid", me.uid);
        buy.addProperty("anchorUid", anchorUid);
        buy.addProperty("showName", name);
        buy.addProperty("showPrice", price);
        buy.addProperty("showType", req.param("showType", "1"));
        buy.addProperty("time", State.now());
        buy.addProperty("status", 1);
        state.showBuys.add(buy);
        JsonObject data = new JsonObject();
        data.addProperty("buyMethod", 1);
        data.addProperty("showPrice", String.valueOf(price));
        return Reply.ok(data);
    }
}
