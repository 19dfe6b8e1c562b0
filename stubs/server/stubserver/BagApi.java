// Part of the backend stand-in server (see StubServer): the user's gift bag in the PC room's backpack
// page (GiftPackageFrag) and the phone room's gift panel (its bagList): the gifts held, and sending one
// from the bag, which costs no coins and reaches the room as a gift. Also the gift packs of the seed
// (config.newUserGifts for a new account, config.inviteGifts for binding an inviter): each goes into
// the balances, the bag or the props as its entry says, and is answered as the reward list (RegeditGift).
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
        return Reply.ok(bagList(state, me));
    }

    /** The gifts in the user's bag, as LiveGift rows (num: how many; cash: the gift's price). */
    static JsonArray bagList(State state, State.User me) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : me.bag.entrySet()) {
            JsonObject g = state.giftConfig(e.getKey());
            if (g != null && e.getValue() > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("id", g.get("id").getAsInt());
                o.addProperty("typeId", 1);
                o.addProperty("name", g.get("name").getAsString());
                o.addProperty("cash", state.giftPrice(e.getKey()));
                o.addProperty("configName", g.get("id").getAsString());
                o.addProperty("num", e.getValue());
                list.add(o);
            }
        }
        return list;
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
        data.addProperty("id", gift.get("id").getAsInt());
        data.addProperty("num", held - count);
        return Reply.ok(data);
    }

    /**
     * Gives the user the seed's gift packs (config[key] of each key): type 0 adds to the balance its name says
     * (聊币 cash, 聊豆 beans); 礼物 puts num of giftId in the bag; 座驾 gives carId for days (the active car
     * when the user has none); 道具 adds the prop for days. {list: RegeditGift rows}, or null when the
     * packs are empty.
     */
    static JsonObject give(State state, State.User u, String... keys) {
        JsonArray pack = new JsonArray();
        for (String key : keys) {
            if (state.config.has(key)) {
                pack.addAll(state.config.getAsJsonArray(key));
            }
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < pack.size(); i++) {
            JsonObject p = pack.get(i).getAsJsonObject();
            String typeName = p.has("typeName") ? p.get("typeName").getAsString() : "";
            int num = p.has("num") ? p.get("num").getAsInt() : 1;
            int days = p.has("days") ? p.get("days").getAsInt() : 0;
            JsonObject r = new JsonObject();
            r.addProperty("type", p.get("type").getAsInt());
            r.addProperty("typeName", typeName);
            r.addProperty("num", num);
            r.addProperty("validity", days * 24 * 3600L);
            if (p.get("type").getAsInt() == 0) {
                String name = p.get("name").getAsString();
                if (name.equals("聊币")) {
                    u.cash += num;
                } else if (name.equals("聊豆")) {
                    u.bean += num;
                } else {
                    continue;
                }
                r.addProperty("name", name);
            } else if (typeName.equals("礼物")) {
                String giftId = p.get("giftId").getAsString();
                JsonObject g = state.giftConfig(giftId);
                u.bag.merge(giftId, num, Integer::sum);
                r.addProperty("name", g.get("name").getAsString());
                r.addProperty("configName", giftId);
            } else if (typeName.equals("座驾")) {
                JsonObject car = ShopApi.find(state.carConfigs, "id", p.get("carId").getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("itemId", car.get("id").getAsString());
                item.addProperty("expire", State.now() + days * 24 * 3600_000L);
                item.addProperty("status", u.cars.size() == 0 ? 1 : 0);
                u.cars.add(item);
                r.addProperty("name", car.get("name").getAsString());
                r.addProperty("configName", car.has("configName") ? car.get("configName").getAsString() : car.get("id").getAsString());
            } else if (typeName.equals("道具")) {
                JsonObject prop = p.getAsJsonObject("prop").deepCopy();
                prop.addProperty("id", String.valueOf(u.props.size() + 1));
                prop.addProperty("itemCount", String.valueOf(num));
                prop.addProperty("itemExpireTime", String.valueOf(days == 0 ? 0 : State.now() / 1000 + days * 24 * 3600L));
                u.props.add(prop);
                r.addProperty("name", prop.get("name").getAsString());
                r.addProperty("configName", prop.get("configName").getAsString());
            } else {
                continue;
            }
            list.add(r);
        }
        if (list.size() == 0) {
            return null;
        }
        State.log("gift packs " + String.join(", ", keys) + " to " + u.uid + ": " + list);
        JsonObject reward = new JsonObject();
        reward.add("list", list);
        return reward;
    }
}
