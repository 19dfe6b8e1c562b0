// Part of the backend stand-in server (see StubServer): the chat's game faces (the PC room's chat input, game
// tab). The sender's app draws the face (骰子 1 to 6, 猜拳 1 to 3) and shows it in its own chat at once; the
// server checks the draw against the type's faces and pushes it to the room (roomBroadcast gameFace), so
// that everyone in the room sees the face the sender sees.
package stubserver;

import com.google.gson.JsonObject;

final class GameFaceApi {

    static final String GAME_FACE = "/rooms/{roomId}/gameface";
    static final String DICE = "骰子";
    static final String FINGERS = "猜拳";

    private GameFaceApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        ChatServer chat = server.chat();
        server.route(GAME_FACE, req -> gameFace(state, chat, req));
    }

    /** POST type, content: pushed to the room as {userdata, type, content}; refused to a muted user or one outside the room. */
    private static Reply gameFace(State state, ChatServer chat, Req req) {
        State.User me = req.user();
        if (me == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "请先登录");
        }
        State.Room room = RoomApi.currentRoom(state, req.session());
        if (room == null || !room.roomId.equals(req.path("roomId"))) {
            return Reply.fail(Reply.NO_ROOM, "您不在这个房间");
        }
        if (room.forbidden.contains(me.uid)) {
            return Reply.fail(Reply.NO_RIGHT, "您当前处于被禁言状态，无法发送信息");
        }
        String type = req.param("type", "");
        int faces = DICE.equals(type) ? 6 : FINGERS.equals(type) ? 3 : 0;
        int content = req.intParam("content", 0);
        if (content < 1 || content > faces) {
            return Reply.fail(Reply.BAD_REQUEST, "游戏表情无效");
        }
        JsonObject data = new JsonObject();
        data.add("userdata", state.chatUserJson(me.uid, room));
        data.addProperty("type", type);
        data.addProperty("content", String.valueOf(content));
        RoomApi.notifyRoom(chat, room.roomId, "gameFace", data);
        return Reply.ok(null);
    }
}
