// Stand-in for the pomelo native chat client (not served here): one JSON-lines TCP connection to the
// chat part of the backend stand-in server; the wire protocol is at the top of Client.java.
// Callbacks run one at a time on the client's own event thread with no lock held, so a callback may
// call request, connect or disconnect.
package com.netease.pomelo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Unlike the native pomelo client, this one speaks plain JSON lines with no handshake or
 * heartbeat. A connection therefore counts as up as soon as the TCP connect succeeds, and a dead
 * peer is noticed only when a read or write fails rather than by missed heartbeats.
 */
public class Pomelo2Client {

    public interface MsgListener {
        void handle(String msg);
    }

    public interface DefaultMsgListener {
        void handle(int ev, String arg1, String arg2);
    }

    private static final int CONNECT_TIMEOUT_MS = 10000;

    public DefaultMsgListener mDefaultListener;

    private final Map<String, List<MsgListener>> listeners = new ConcurrentHashMap<>();
    // Callbacks, in order.
    private final ExecutorService events = Executors.newSingleThreadExecutor(r -> daemon(r, "pomelo-events"));
    // Connecting, writing and request timeouts.
    private final ScheduledExecutorService io = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "pomelo-io"));
    private Connection current;
    private volatile boolean destroyed;

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public void showinit() {
        Client.log("client created");
    }

    /** TLS and polling are not part of the stand-in protocol; the storage is kept but nothing needs saving. */
    public void initEX(boolean enableTls, boolean enablePolling, Client.LocalStorage storage) {
        Client.log("init tls=" + enableTls + " polling=" + enablePolling);
    }

    public void on(String route, MsgListener listener) {
        listeners.computeIfAbsent(route, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void unOnAll() {
        listeners.clear();
    }

    /** Opens a new connection in the background (dropping any current one without an event). */
    public void connect(final String host, final int port) {
        final Connection conn = new Connection();
        Connection old;
        synchronized (this) {
            if (destroyed) {
                return;
            }
            old = current;
            current = conn;
        }
        if (old != null) {
            old.close(null);
        }
        submit(io, () -> conn.open(host, port));
    }

    public void request(String route, String jsonMsg, int timeoutSec, final Client.RequestCallback callback) {
        final Connection conn;
        synchronized (this) {
            conn = current;
        }
        if (conn == null) {
            post(() -> callback.handle(-1, null));
            return;
        }
        conn.send(route, jsonMsg, timeoutSec, callback);
    }

    /** Closes the connection; the listener gets event 4. */
    public void disconnect() {
        Connection conn;
        synchronized (this) {
            conn = current;
            current = null;
        }
        if (conn != null) {
            conn.close("disconnect");
        }
    }

    /** Frees the client: closes the connection and delivers no further callback. */
    public void destroy() {
        Connection conn;
        synchronized (this) {
            destroyed = true;
            conn = current;
            current = null;
        }
        if (conn != null) {
            conn.close(null);
        }
        events.shutdown();
        io.shutdown();
    }

    private void post(Runnable callback) {
        submit(events, () -> {
            if (!destroyed) {
                callback.run();
            }
        });
    }

    private static void submit(ExecutorService executor, Runnable task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException ignored) {
            // destroyed
        }
    }

    private void report(final int ev, final String reason) {
        Client.log("event " + ev + (reason == null ? "" : " " + reason));
        post(() -> {
            DefaultMsgListener l = mDefaultListener;
            if (l != null) {
                l.handle(ev, reason, null);
            }
        });
    }

    private void dispatch(Connection conn, String line) {
        JSONObject msg;
        try {
            msg = new JSONObject(line);
        } catch (JSONException e) {
            return;
        }
        Object body = msg.opt("body");
        final String text = body == null || body == JSONObject.NULL ? null : body.toString();
        int id = msg.optInt("id", 0);
        if (id > 0) {
            conn.reply(id, text);
            return;
        }
        String route = msg.optString("route", null);
        if (route == null) {
            return;
        }
        List<MsgListener> ls = listeners.get(route);
        if (ls == null) {
            return;
        }
        for (final MsgListener l : new ArrayList<>(ls)) {
            post(() -> l.handle(text));
        }
    }

    /** One TCP connection and the requests waiting for its replies. */
    private class Connection {
        private final Socket socket = new Socket();
        private final Map<Integer, Client.RequestCallback> pending = new ConcurrentHashMap<>();
        private OutputStream out;
        private int nextId;
        private boolean closed;
        private boolean reported;

        /** Runs on the io thread. */
        void open(String host, int port) {
            try {
                socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                socket.setTcpNoDelay(true);
                synchronized (this) {
                    if (closed) {
                        socket.close();
                        return;
                    }
                    out = socket.getOutputStream();
                }
            } catch (IOException | RuntimeException e) {
                close("connect failed: " + e.getMessage());
                return;
            }
            // A real pomelo client reports connected only after its handshake with the server has
            // finished. Here event 1 follows the bare TCP connect, so the listener can see it
            // before the server has sent anything.
            report(Client.PC_EV_CONNECTED, null);
            Thread reader = new Thread(this::read, "pomelo-read");
            reader.setDaemon(true);
            reader.start();
        }

        private void read() {
            String reason = "closed by server";
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        Client.log("recv " + line);
                        synchronized (Pomelo2Client.this) {
                            if (current != this) {
                                return;
                            }
                        }
                        dispatch(this, line);
                    }
                }
            } catch (IOException e) {
                reason = "read failed: " + e.getMessage();
            }
            close(reason);
        }

        void send(String route, String jsonMsg, int timeoutSec, Client.RequestCallback callback) {
            final int id;
            synchronized (this) {
                id = ++nextId;
            }
            JSONObject msg = new JSONObject();
            try {
                msg.put("id", id);
                msg.put("route", route);
                Object body;
                try {
                    body = new JSONObject(jsonMsg);
                } catch (JSONException | NullPointerException e) {
                    body = jsonMsg == null ? JSONObject.NULL : jsonMsg;
                }
                msg.put("body", body);
            } catch (JSONException e) {
                post(() -> callback.handle(-1, null));
                return;
            }
            pending.put(id, callback);
            final String line = msg.toString() + "\n";
            submit(io, () -> write(line));
            try {
                io.schedule(() -> reply(id, null), Math.max(timeoutSec, 1), TimeUnit.SECONDS);
            } catch (RejectedExecutionException ignored) {
                // destroyed
            }
        }

        /** Runs on the io thread, after open. */
        private void write(String line) {
            OutputStream o;
            synchronized (this) {
                o = closed ? null : out;
            }
            if (o == null) {
                return; // closed: the pending callbacks are already failed
            }
            try {
                Client.log("send " + line.trim());
                o.write(line.getBytes(StandardCharsets.UTF_8));
                o.flush();
            } catch (IOException e) {
                close("write failed: " + e.getMessage());
            }
        }

        /** Hands a reply (text null = failure) to its request's callback, once. */
        void reply(int id, final String text) {
            final Client.RequestCallback callback = pending.remove(id);
            if (callback != null) {
                post(() -> callback.handle(text == null ? -1 : 0, text));
            }
        }

        /** Closes once; fails the waiting requests; reports event 4 when reason is not null. */
        void close(String reason) {
            synchronized (this) {
                if (closed) {
                    return;
                }
                closed = true;
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            for (Integer id : new ArrayList<>(pending.keySet())) {
                reply(id, null);
            }
            synchronized (Pomelo2Client.this) {
                if (current == this) {
                    current = null;
                }
            }
            if (reason != null && !reported) {
                reported = true;
                report(Client.PC_EV_DISCONNECT, reason);
            }
        }
    }
}
