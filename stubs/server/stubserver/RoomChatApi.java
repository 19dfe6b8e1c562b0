// Part of the backend stand-in server (see StubServer): the HTTP half of the room chat. logintonodejs
// issues a chat ticket (the chat part's address and a fresh token) to the session for a room;
// enternodejsroom puts the connection holding that token into the room.
package stubserver;

import com.google.gson.JsonObject;

final class RoomChatApi {

    static final String LOGIN_TO_CHAT = "/rooms/{roomId}/logintonodejs";
    static final String ENTER_CHAT_ROOM = "/rooms/{roomId}/enternodejsroom";
    static final String HTTP_SERVER_ID = "1";

    private RoomChatApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        ChatServer chat = server.chat();
        server.route(LOGIN_TO_CHAT, req -> loginToChat(state, chat, req));
        server.route(ENTER_CHAT_ROOM, req -> enterChatRoom(state, chat, req));
    }

    /** The chat id of the session: the user's uid, or for a guest a visitor id made from the session. */
    static String chatUid(State.Session s) {
        return s.uid != null ? s.uid : "visitor" + Math.abs(s.id.hashCode() % 1_000_000);
    }

    /** POST: LoginRoomData {host, port, accountid, token, httpServerId} for the session and room. */
    private static Reply loginToChat(State state, ChatServer chat, Req req) {
        State.Session s = req.session();
        if (s == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "unknown session");
        }
        State.Room room = state.rooms.get(req.path("roomId"));
        if (room == null) {
            return Reply.fail(Reply.NO_ROOM, "no such room");
        }
        String uid = chatUid(s);
        if (room.kicked.contains(uid)) {
            return Reply.fail(Reply.KICKED, "kicked from the room");
        }
        if (s.chatToken != null) {
            state.chatTickets.remove(s.chatToken);
        }
        State.ChatTicket t = new State.ChatTicket();
        t.token = State.randomId(16);
        t.sessionId = s.id;
        t.uid = uid;
        t.roomId = room.roomId;
        t.httpServerId = HTTP_SERVER_ID;
        state.chatTickets.put(t.token, t);
        s.chatToken = t.token;
        JsonObject data = new JsonObject();
        data.addProperty("host", req.hostName());
        data.addProperty("port", String.valueOf(chat.port()));
        data.addProperty("accountid", uid);
        data.addProperty("token", t.token);
        data.addProperty("httpServerId", t.httpServerId);
        return Reply.ok(data);
    }

    /** POST token, repeat (0 first time, 1 after): the ticket's connection joins the room. */
    private static Reply enterChatRoom(State state, ChatServer chat, Req req) {
        State.Session s = req.session();
        State.ChatTicket t = state.chatTickets.get(req.param("token", ""));
        if (s == null || t == null || !t.sessionId.equals(s.id)) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "unknown chat token");
        }
        if (!t.roomId.equals(req.path("roomId"))) {
            return Reply.fail(Reply.NO_ROOM, "the token is for another room");
        }
        t.entered = true;
        t.repeat = req.intParam("repeat", 0);
        chat.entered(t);
        JsonObject data = new JsonObject();
        data.addProperty("roomId", t.roomId);
        data.addProperty("uid", t.uid);
        data.addProperty("token", t.token);
        return Reply.ok(data);
    }
}
