// Part of the backend stand-in server (see StubServer): the user's gift bag in the PC room's backpack
// page (GiftPackageFrag): the gifts held, and sending one from the bag, which costs no coins and
// reaches the room as a gift.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class BagApi {

    /** ApiUrls.giftPackageUrl (NetWorkInfo.user_bags_info_url). */
    static final String BAG = "/rooms/bags";
    /** GiftPackageFrag.sendGift: the room id or the anchor's uid. */
    static final String SEND = "/rooms/{roomId}/bags";

    private BagApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        server.route(BAG, req -> bag(state, req));
        server.route(SEND, req -> send(state, server.chat(), req));
    }

    /** GET: the gifts in the bag (LiveGift, num: how many). */
    private static Reply bag(State state, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : me.bag.entrySet()) {
            JsonObject g = state.giftConfig(e.getKey());
            if (g != null && e.getValue() > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("id", g.get("id").getAsInt());
                o.addProperty("typeId", 1);
                o.addProperty("name", g.get("name").getAsString());
                o.addProperty("configName", g.get("id").getAsString());
                o.addProperty("num", e.getValue());
                list.add(o);
            }
        }
        return Reply.ok(list);
    }

    /** POST id, giftCount: that many of the gift leave the bag and go to the anchor, pushed to the room. */
    private static Reply send(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        State.Room room = RoomApi.room(state, req.path("roomId"));
        String giftId = req.param("id", "");
        JsonObject gift = state.giftConfig(giftId);
        int count = req.intParam("giftCount", 0);
        if (room == null || gift == null || count <= 0) {
            return Reply.fail(Reply.BAD_REQUEST, "礼物或数量不对");
        }
        int held = me.bag.getOrDefault(giftId, 0);
        if (held < count) {
            return Reply.fail(Reply.BAD_REQUEST, "背包里的礼物不够");
        }
        me.bag.put(giftId, held - count);
        State.GiftSent g = new State.GiftSent();
        g.from = me.uid;
        g.to = room.anchorUid;
        g.giftId = giftId;
        g.count = count;
        g.cost = state.giftPrice(giftId) * count;
        g.time = State.now();
        state.giftLog.add(g);
        RoomApi.notifyRoom(chat, room.roomId, "gift", RoomApi.giftNotice(state, room, me, g, gift, 0));
        ShopApi.giveTaskRewards(state, me, "gift");
        JsonObject data = new JsonObject();
        data.addProperty("num", held - count);
        return Reply.ok(data);
    }
}
