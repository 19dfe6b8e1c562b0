// Part of the backend stand-in server (see StubServer): the chat part, on its own TCP port, speaking
// the JSON-lines protocol of /work/tools/chat-protocol.md (one JSON object per line; request
// {"id","route","body"}, reply {"id","body"}, push {"route","body"}).
// A connection logs in with the token the HTTP logintonodejs path issued (connector.connectorHandler.login);
// it joins the ticket's room once the HTTP enternodejsroom path is called for that token (pushing
// enterRoom to the room). booth.boothHandler.roomChat pushes roomChat to the whole room, the sender
// included; booth.boothHandler.gossip pushes gossip to the target; a closed connection pushes leaveRoom.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

final class ChatServer {

    static final String LOGIN = "connector.connectorHandler.login";
    static final String ROOM_CHAT = "booth.boothHandler.roomChat";
    static final String GOSSIP = "booth.boothHandler.gossip";

    /** One client connection. */
    final class Conn {
        final Socket socket;
        private final OutputStream out;
        State.ChatTicket ticket;
        /** The room it has joined (after enternodejsroom), or null. */
        String roomId;
        boolean closed;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        String uid() {
            return ticket == null ? null : ticket.uid;
        }

        void send(JsonObject msg) {
            byte[] line = (Reply.GSON.toJson(msg) + "\n").getBytes(StandardCharsets.UTF_8);
            synchronized (this) {
                if (closed) {
                    return;
                }
                try {
                    out.write(line);
                    out.flush();
                } catch (IOException e) {
                    closeQuietly();
                }
            }
        }

        void closeQuietly() {
            synchronized (this) {
                closed = true;
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final State state;
    private final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private volatile boolean running;

    ChatServer(State state, int port) throws IOException {
        this.state = state;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    int port() {
        return server.getLocalPort();
    }

    void start() {
        running = true;
        Thread t = new Thread(this::accept, "stubserver-chat");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) {
            c.closeQuietly();
        }
    }

    private void accept() {
        while (running) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                Conn c = new Conn(s);
                conns.add(c);
                Thread t = new Thread(() -> read(c), "stubserver-chat-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    State.log("chat accept failed: " + e);
                }
            }
        }
    }

    private void read(Conn c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                JsonObject msg;
                try {
                    msg = JsonParser.parseString(line).getAsJsonObject();
                } catch (RuntimeException e) {
                    continue;
                }
                synchronized (state) {
                    handle(c, msg);
                }
            }
        } catch (IOException ignored) {
            // closed
        }
        synchronized (state) {
            closed(c);
        }
    }

    private void handle(Conn c, JsonObject msg) {
        String route = msg.has("route") ? msg.get("route").getAsString() : "";
        JsonElement bodyEl = msg.get("body");
        JsonObject body = bodyEl != null && bodyEl.isJsonObject() ? bodyEl.getAsJsonObject() : new JsonObject();
        JsonObject reply;
        switch (route) {
            case LOGIN:
                reply = login(c, body);
                break;
            case ROOM_CHAT:
                reply = roomChat(c, body);
                break;
            case GOSSIP:
                reply = gossip(c, body);
                break;
            default:
                reply = result(500, "route not served: " + route);
        }
        State.log("chat " + route + " from " + c.uid() + " -> " + reply.get("code"));
        if (msg.has("id")) {
            JsonObject out = new JsonObject();
            out.add("id", msg.get("id"));
            out.add("body", reply);
            c.send(out);
        }
    }

    private static JsonObject result(int code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (text != null) {
            o.addProperty("msg", text);
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** uid, token, httpServerId: admits a connection holding a ticket issued to that uid. */
    private JsonObject login(Conn c, JsonObject body) {
        String token = str(body, "token");
        State.ChatTicket t = token == null ? null : state.chatTickets.get(token);
        if (t == null || !t.uid.equals(str(body, "uid"))) {
            return result(Reply.NOT_LOGGED_IN, "unknown token");
        }
        for (Conn other : conns) {
            if (other != c && other.ticket == t) {
                // The same ticket on a new connection: the old one is dropped quietly.
                other.ticket = null;
                leave(other);
                other.closeQuietly();
            }
        }
        c.ticket = t;
        if (t.entered) {
            join(c);
        }
        return result(0, null);
    }

    /** Called by the HTTP enternodejsroom path: the connection holding the ticket joins its room. */
    void entered(State.ChatTicket t) {
        for (Conn c : conns) {
            if (c.ticket == t) {
                join(c);
            }
        }
    }

    private void join(Conn c) {
        State.ChatTicket t = c.ticket;
        State.Room room = state.rooms.get(t.roomId);
        if (room == null || room.kicked.contains(t.uid)) {
            return;
        }
        if (t.roomId.equals(c.roomId) && t.repeat != 0) {
            return;
        }
        leave(c);
        // A logged-in user who comes in again from another session takes the place of the old one.
        if (!t.uid.startsWith("visitor")) {
            for (Conn other : conns) {
                if (other != c && t.roomId.equals(other.roomId) && t.uid.equals(other.uid())
                        && !t.sessionId.equals(other.ticket.sessionId)) {
                    other.roomId = null;
                    push(other, "roomKickUser", new JsonObject());
                    other.closeQuietly();
                }
            }
        }
        c.roomId = t.roomId;
        JsonObject entry = new JsonObject();
        entry.addProperty("uid", t.uid);
        entry.addProperty("userdata", userdata(t.uid, room));
        entry.addProperty("isRepeat", t.repeat);
        // The room level (1 viewer, 2 manager): the PC room takes its own as its manager rights.
        entry.addProperty("level", room.managers.contains(t.uid) ? 2 : 1);
        pushToRoom(t.roomId, "enterRoom", msgs(entry));
    }

    /** roomId, chatdata (a JSON string as the app wrote it): pushed to the whole room with the sender. */
    private JsonObject roomChat(Conn c, JsonObject body) {
        if (c.ticket == null) {
            return result(Reply.NOT_LOGGED_IN, "not logged in");
        }
        String roomId = str(body, "roomId");
        if (c.roomId == null || (roomId != null && !roomId.equals(c.roomId))) {
            return result(Reply.NO_ROOM, "not in that room");
        }
        State.Room room = state.rooms.get(c.roomId);
        if (room != null && room.forbidden.contains(c.uid())) {
            return result(Reply.NO_RIGHT, "forbidden to talk");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("uid", c.uid());
        entry.addProperty("userdata", userdata(c.uid(), room));
        entry.addProperty("chatdata", str(body, "chatdata"));
        pushToRoom(c.roomId, "roomChat", msgs(entry));
        return result(0, null);
    }

    /** roomId, uid (the target), context, userInfo: pushed to the target's connections in the room. */
    private JsonObject gossip(Conn c, JsonObject body) {
        if (c.ticket == null) {
            return result(Reply.NOT_LOGGED_IN, "not logged in");
        }
        String target = str(body, "uid");
        String roomId = str(body, "roomId") != null ? str(body, "roomId") : c.roomId;
        State.Room room = roomId == null ? null : state.rooms.get(roomId);
        JsonObject sender = state.chatUserJson(c.uid(), room);
        JsonObject entry = new JsonObject();
        entry.addProperty("oper_uid", c.uid());
        entry.addProperty("oper_level", sender.get("richerLevel").getAsInt());
        entry.addProperty("oper_name", sender.get("nickName").getAsString());
        entry.addProperty("oper_userdata", Reply.GSON.toJson(sender));
        entry.addProperty("context", str(body, "context"));
        int sent = 0;
        for (Conn other : conns) {
            if (target != null && target.equals(other.uid()) && roomId != null && roomId.equals(other.roomId)) {
                push(other, "gossip", msgs(entry));
                sent++;
            }
        }
        return sent == 0 ? result(Reply.NO_USER, "not in the room") : result(0, null);
    }

    private void closed(Conn c) {
        conns.remove(c);
        leave(c);
        c.closeQuietly();
    }

    /** Takes the connection out of its room, telling the others. */
    private void leave(Conn c) {
        String roomId = c.roomId;
        if (roomId == null || c.ticket == null) {
            return;
        }
        c.roomId = null;
        JsonObject entry = new JsonObject();
        entry.addProperty("uid", c.uid());
        entry.addProperty("userdata", userdata(c.uid(), state.rooms.get(roomId)));
        pushToRoom(roomId, "leaveRoom", msgs(entry));
    }

    private String userdata(String uid, State.Room room) {
        return Reply.GSON.toJson(state.chatUserJson(uid, room));
    }

    static JsonObject msgs(JsonObject... entries) {
        JsonArray a = new JsonArray();
        for (JsonObject e : entries) {
            a.add(e);
        }
        JsonObject o = new JsonObject();
        o.add("msgs", a);
        return o;
    }

    private void push(Conn c, String route, JsonObject body) {
        JsonObject out = new JsonObject();
        out.addProperty("route", route);
        out.add("body", body);
        c.send(out);
    }

    /** Pushes to every connection in the room. */
    void pushToRoom(String roomId, String route, JsonObject body) {
        for (Conn c : conns) {
            if (roomId.equals(c.roomId)) {
                push(c, route, body);
            }
        }
    }

    /** A kick: kickUser to the user's connections in the room, which then leave it and are closed. */
    void kick(String roomId, String uid) {
        for (Conn c : conns) {
            if (roomId.equals(c.roomId) && uid.equals(c.uid())) {
                push(c, "kickUser", new JsonObject());
                c.roomId = null;
                c.closeQuietly();
            }
        }
    }

    /** How many different users are in the room now. */
    int membersOf(String roomId) {
        Set<String> uids = new HashSet<>();
        for (Conn c : conns) {
            if (roomId.equals(c.roomId)) {
                uids.add(c.uid());
            }
        }
        return uids.size();
    }

    /** The uids in the room now, in the order they came. */
    List<String> uidsIn(String roomId) {
        List<String> out = new ArrayList<>();
        for (Conn c : conns) {
            if (roomId.equals(c.roomId) && !out.contains(c.uid())) {
                out.add(c.uid());
            }
        }
        return out;
    }
}
