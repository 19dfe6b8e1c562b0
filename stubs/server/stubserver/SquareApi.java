// Part of the backend stand-in server (see StubServer): the square tab and the welcome screen's ad.
// The live list (recommended rooms and the others, as LiveUser rows) and the banners (ADContent rows
// of the seed whose status is on and whose time window holds now).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

final class SquareApi {

    /** Ads the welcome screen may show before the main screen. */
    static final String WELCOME_ADS = "/actions/getadlist";
    /** The square's top banners (squareDataUrl). */
    static final String SQUARE_BANNERS = "/actions/getbannerslist";
    static final String LIVE_USERS = "/users/newlist";

    private SquareApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        ChatServer chat = server.chat();
        server.route(WELCOME_ADS, req -> banners(state, req, "welcome"));
        server.route(SQUARE_BANNERS, req -> banners(state, req, "square"));
        server.route(LIVE_USERS, req -> liveUsers(state, chat));
    }

    /** The banners of the place; a page (extracontent) as a whole address, as the splash ad opens it as it is. */
    private static Reply banners(State state, Req req, String place) {
        long now = State.now();
        JsonArray list = new JsonArray();
        for (JsonElement e : state.banners) {
            JsonObject b = e.getAsJsonObject();
            if (!place.equals(b.get("place").getAsString()) || b.get("status").getAsInt() != 1) {
                continue;
            }
            if (!within(b, now)) {
                continue;
            }
            JsonObject ad = b.deepCopy();
            ad.remove("place");
            String page = ad.has("extracontent") ? ad.get("extracontent").getAsString() : "";
            if (page.startsWith("/")) {
                ad.addProperty("extracontent", req.base() + page);
            }
            list.add(ad);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    private static boolean within(JsonObject b, long now) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            String start = b.has("eventstarttime") ? b.get("eventstarttime").getAsString() : "";
            String end = b.has("eventendtime") ? b.get("eventendtime").getAsString() : "";
            return (start.isEmpty() || f.parse(start).getTime() <= now) && (end.isEmpty() || f.parse(end).getTime() >= now);
        } catch (ParseException e) {
            return false;
        }
    }

    /** POST (PHPSESSID only): every anchor's room; recommended ones in recData, the rest in otherData. */
    private static Reply liveUsers(State state, ChatServer chat) {
        JsonArray rec = new JsonArray();
        JsonArray other = new JsonArray();
        for (State.Room r : state.rooms.values()) {
            State.User anchor = state.users.get(r.anchorUid);
            if (anchor == null) {
                continue;
            }
            JsonObject o = liveUserJson(state, chat, r, anchor);
            (r.recommend ? rec : other).add(o);
        }
        JsonObject data = new JsonObject();
        data.add("recData", rec);
        data.add("otherData", other);
        return Reply.ok(data);
    }

    /** A live room's viewers: those in its chat and its robots (0 when not live). */
    static int viewers(ChatServer chat, State.Room r) {
        return r.liveStatus == 1 ? chat.membersOf(r.roomId) + r.robotCount : 0;
    }

    /** One LiveUser row: the anchor and the room, with the viewers counted from the chat part. */
    static JsonObject liveUserJson(State state, ChatServer chat, State.Room r, State.User anchor) {
        JsonObject o = state.userJson(anchor);
        o.addProperty("roomId", r.roomId);
        o.addProperty("title", r.title);
        o.addProperty("poster", r.poster);
        o.addProperty("small_poster", r.smallPoster);
        o.addProperty("liveStatus", r.liveStatus);
        o.addProperty("publicTime", r.liveStatus == 1 ? String.valueOf(r.publicTime / 1000) : "");
        o.addProperty("onlineNum", String.valueOf(viewers(chat, r)));
        o.addProperty("rType", r.rType);
        o.addProperty("isOpenVideo", r.isOpenVideo);
        o.addProperty("location", anchor.city);
        o.addProperty("distance", "");
        o.addProperty("fansLevel", 0);
        // 0 would mark a special-event room.
        o.addProperty("qixi", 1);
        o.addProperty("bobing", 0);
        return o;
    }
}
