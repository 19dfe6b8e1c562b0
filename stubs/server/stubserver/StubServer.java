// Stand-in for the app's backend (its HTTP API and its chat server), which can't be had here.
// One small server on the JDK's built-in HTTP server: it keeps users, sessions, devices, SMS codes and
// captchas, follows, rooms, gifts and balances in memory (seeded from stubserver-seed.json on the class
// path), serves only the paths the app's jobs call, and computes every answer from the request and its
// state. Answers have the shape the app parses: {code, info, data}, code 0 for success.
// The chat part (ChatServer) listens on a second TCP port and speaks the JSON-lines protocol of
// /work/tools/chat-protocol.md (the app reaches it through the pomelo client stand-in in stubs/java).
//
// Alone:  mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer -Dexec.args=8080
//         (HTTP on 8080, chat on 8081; a second argument sets the chat port), then run the app with
//         -Dsyrifen.server=http://127.0.0.1:8080 .
// Tests:  StubServer server = StubServer.start(0);  // free ports; server.port(), server.chatPort()
//         System.setProperty("syrifen.server", server.baseUrl());  ...  server.stop();
//         Accessors for tests: lastSmsCode(phone), lastCaptcha(sessionId), state() (users, rooms, ...).
// More paths: a final class XxxApi with static register(StubServer) calling
//         server.route("/path", req -> ...) (Req: params, session, user; Reply.ok/fail), added to the
//         constructor below. Paths are those of tools/ApiUrls and tools/NetWorkInfo.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** One path's work: reads the request and the state, answers. Runs with the state's lock held. */
    public interface Route {
        Reply handle(Req req) throws Exception;
    }

    private final State state;
    private final HttpServer http;
    private final ExecutorService executor;
    private final ChatServer chat;
    private final Map<String, Route> exact = new LinkedHashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final List<String[]> patterns = new ArrayList<>();
    private final List<Route> patternRoutes = new ArrayList<>();

    private StubServer(int port, int chatPort) throws IOException {
        state = State.load();
        chat = new ChatServer(state, chatPort);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        StartApi.register(this);
        SquareApi.register(this);
        RankApi.register(this);
        RoomChatApi.register(this);
        RoomApi.register(this);
        FilesApi.register(this);
        UserApi.register(this);
        ShopApi.register(this);
        AnchorApi.register(this);
        PushApi.register(this);
        SicBoApi.register(this);
        PcRoomApi.register(this);
        ShowApi.register(this);
        GameFaceApi.register(this);
        BagApi.register(this);
        AccountApi.register(this);
    }

    /** Starts on the port (0: a free one); the chat part on port + 1 (0: a free one). */
    public static StubServer start(int port) throws IOException {
        return start(port, port == 0 ? 0 : port + 1);
    }

    public static StubServer start(int port, int chatPort) throws IOException {
        StubServer server = new StubServer(port, chatPort);
        server.chat.start();
        server.http.start();
        State.log("HTTP on " + server.baseUrl() + ", chat on 127.0.0.1:" + server.chatPort());
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        StubServer server = args.length > 1 ? start(port, Integer.parseInt(args[1].trim())) : start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        State.log("running; stop with Ctrl-C");
        Thread.currentThread().join();
    }

    public void stop() {
        http.stop(0);
        chat.stop();
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int chatPort() {
        return chat.port();
    }

    /** What the app's syrifen.server setting should hold. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public State state() {
        return state;
    }

    ChatServer chat() {
        return chat;
    }

    /** The last SMS code issued (to any phone), or null. */
    public String lastSmsCode() {
        synchronized (state) {
            return state.lastSmsCode;
        }
    }

    /** The last SMS code issued to this phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            State.Code c = state.smsCodes.get(phone);
            return c == null ? null : c.value;
        }
    }

    /** The last captcha issued (to any session), or null. */
    public String lastCaptcha() {
        synchronized (state) {
            return state.lastCaptcha;
        }
    }

    /** The captcha issued to this session, or null. */
    public String lastCaptcha(String sessionId) {
        synchronized (state) {
            State.Code c = state.captchas.get(sessionId);
            return c == null ? null : c.value;
        }
    }

    /**
     * Adds a path; "{name}" in a segment matches any one segment (read with Req.path("name")); a path
     * ending in "/*" matches everything below it (exact paths win, then patterns, then prefixes).
     */
    public void route(String path, Route route) {
        if (path.endsWith("/*")) {
            prefixes.put(path.substring(0, path.length() - 1), route);
        } else if (path.contains("{")) {
            patterns.add(path.split("/", -1));
            patternRoutes.add(route);
        } else {
            exact.put(trimSlash(path), route);
        }
    }

    private static String trimSlash(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        Req req = null;
        try {
            req = Req.read(ex, state);
            Route route = exact.get(trimSlash(req.path()));
            if (route == null) {
                route = match(req);
            }
            if (route == null) {
                reply = Reply.notFound();
            } else {
                synchronized (state) {
                    reply = route.handle(req);
                    // As PHP does for a session named in the URL: the cookie carries it to the
                    // requests that name none (the app's cookie store sends it back).
                    if (req.session() != null && !req.session().id.equals(req.cookie("PHPSESSID"))) {
                        reply.header("Set-Cookie", "PHPSESSID=" + req.session().id + "; path=/");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, "server error: " + e);
        }
        State.log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.summary());
        byte[] body = reply.body;
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Route match(Req req) {
        String[] parts = trimSlash(req.path()).split("/", -1);
        for (int i = 0; i < patterns.size(); i++) {
            String[] p = patterns.get(i);
            if (p.length != parts.length) {
                continue;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            boolean ok = true;
            for (int k = 0; k < p.length && ok; k++) {
                if (p[k].startsWith("{") && p[k].endsWith("}")) {
                    vars.put(p[k].substring(1, p[k].length() - 1), parts[k]);
                } else {
                    ok = p[k].equals(parts[k]);
                }
            }
            if (ok) {
                req.pathVars.putAll(vars);
                return patternRoutes.get(i);
            }
        }
        for (Map.Entry<String, Route> e : prefixes.entrySet()) {
            if (req.path().startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
