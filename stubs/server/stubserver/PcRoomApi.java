// Part of the backend stand-in server (see StubServer): what the PC room (LiveActivity, room type not 1)
// asks besides the phone room's paths (RoomApi): the anchors beside this one by charm.
package stubserver;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

final class PcRoomApi {

    static final String CHARM_RANK = "/roomactions/getcharmrank";

    private PcRoomApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        ChatServer chat = server.chat();
        server.route(CHARM_RANK, req -> charmRank(state, chat, req));
    }

    /** GET uid (this room's anchor), limit: the other anchors with a room, most charm (gifts received) first. */
    private static Reply charmRank(State state, ChatServer chat, Req req) {
        String uid = req.param("uid", "");
        int limit = req.intParam("limit", 3);
        List<State.Room> rooms = new ArrayList<>();
        for (State.Room r : state.rooms.values()) {
            if (!r.anchorUid.equals(uid) && state.users.containsKey(r.anchorUid)) {
                rooms.add(r);
            }
        }
        rooms.sort((a, b) -> Long.compare(state.giftsReceived(b.anchorUid), state.giftsReceived(a.anchorUid)));
        JsonArray list = new JsonArray();
        for (State.Room r : rooms.subList(0, Math.min(limit, rooms.size()))) {
            list.add(SquareApi.liveUserJson(state, chat, r, state.users.get(r.anchorUid)));
        }
        return Reply.ok(list);
    }
}
