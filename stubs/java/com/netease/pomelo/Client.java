// Stand-in for the pomelo native chat client library (not served here): library-wide calls and the
// callback types; the connection itself is Pomelo2Client. It talks to the chat part of the backend
// stand-in server, not to a real pomelo server.
//
// Wire protocol (also in /work/tools/chat-protocol.md):
//   One TCP connection to the host/port given to Pomelo2Client.connect. UTF-8, one JSON object per
//   line ended by '\n'; no handshake, no heartbeat; lines that don't parse are ignored.
//   request  client->server {"id":N,"route":"booth.boothHandler.roomChat","body":{...}}
//            (N >= 1, counting up per connection; body = the app's JSON message as an object,
//            or as a string if it is not a JSON object)
//   reply    server->client {"id":N,"body":{"code":0,...}}  -> RequestCallback.handle(0, body text)
//            no reply within the timeout, or the connection lost first -> handle(-1, null)
//   push     server->client {"route":"roomChat","body":{"msgs":[...]}} -> MsgListener.handle(body text)
//            of every listener registered for that route (a string body is handed as is)
//   events   DefaultMsgListener.handle(1, null, null) once connected; handle(4, reason, null) once on
//            any loss (connect failure, server close, I/O error, disconnect()). A server kicks a
//            connection by pushing the kick route and closing the socket.
package com.netease.pomelo;

public class Client {

    // Event codes handed to Pomelo2Client.DefaultMsgListener; the app acts on 1 and 4.
    public static final int PC_EV_CONNECTED = 1;
    public static final int PC_EV_DISCONNECT = 4;

    // Log level set by libInit: 0 logs every event and line (through android.util.Log, tag "pomelo").
    static volatile int logLevel = 3;

    public interface RequestCallback {
        /** status 0 with the reply body as JSON text, or -1 with null on timeout or loss. */
        void handle(int status, String resp);
    }

    public interface LocalStorage {
        String read();

        int write(String data);
    }

    /** caFile and caPath are for TLS, which this plain-TCP stand-in does not use. */
    public static void libInit(int level, String caFile, String caPath) {
        logLevel = level;
    }

    public static void libCleanup() {
        logLevel = 3;
    }

    static void log(String text) {
        if (logLevel <= 0) {
            android.util.Log.d("pomelo", text);
        }
    }
}
