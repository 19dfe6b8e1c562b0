// Part of the backend stand-in server (see StubServer): the rank tab. GET type (0 anchors by income,
// 1 richest by coins spent, 2 charm: anchors by gifts received, 3 families by their anchors' income)
// and dtype (day, week, month: the last 24 hours, 7 days, 30 days), summed from the gifts sent.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RankApi {

    static final String RANK = "/rank";

    private RankApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        server.route(RANK, req -> rank(state, req));
    }

    private static Reply rank(State state, Req req) {
        int type = req.intParam("type", -1);
        long window;
        switch (req.param("dtype", "")) {
            case "day":
                window = 24L * 3600_000L;
                break;
            case "week":
                window = 7L * 24 * 3600_000L;
                break;
            case "month":
                window = 30L * 24 * 3600_000L;
                break;
            default:
                return Reply.fail(Reply.BAD_REQUEST, "dtype must be day, week or month");
        }
        if (type < 0 || type > 3) {
            return Reply.fail(Reply.BAD_REQUEST, "type must be 0..3");
        }
        long since = State.now() - window;
        Map<String, Long> sums = new LinkedHashMap<>();
        for (State.GiftSent g : state.giftLog) {
            if (g.time < since) {
                continue;
            }
            String key;
            long amount;
            if (type == 1) {
                key = g.from;
                amount = g.cost;
            } else {
                State.User to = state.users.get(g.to);
                if (to == null || to.signAnchor == 0) {
                    continue;
                }
                key = type == 3 ? to.familyId : g.to;
                amount = type == 2 ? g.count : g.cost;
            }
            if (key != null) {
                sums.merge(key, amount, Long::sum);
            }
        }
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        int limit = state.config.get("rankSize").getAsInt();
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Long> e : ranked) {
            if (list.size() >= limit || e.getValue() <= 0) {
                break;
            }
            JsonObject o;
            if (type == 3) {
                State.Family f = state.families.get(e.getKey());
                if (f == null) {
                    continue;
                }
                o = new JsonObject();
                o.addProperty("familyId", f.familyId);
                o.addProperty("name", f.name);
                o.addProperty("shortName", f.shortName);
                o.addProperty("logo", f.logo);
            } else {
                State.User u = state.users.get(e.getKey());
                if (u == null) {
                    continue;
                }
                o = state.userJson(u);
            }
            o.addProperty("income", e.getValue());
            list.add(o);
        }
        return Reply.ok(list);
    }
}
