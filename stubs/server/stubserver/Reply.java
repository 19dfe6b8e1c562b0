// Part of the backend stand-in server (see StubServer): one answer. JSON answers have the shape the
// app parses, {code, info, data}, code 0 for success; text and image answers are plain bodies.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    // Failure codes the app knows (tools/ErrorMessages); each path uses those its own rule calls for.
    public static final int BAD_REQUEST = 1;
    public static final int NO_USER = 101;
    public static final int NO_RIGHT = 102;
    public static final int NO_ROOM = 105;
    public static final int NOT_LOGGED_IN = 106;
    public static final int NO_DATA = 109;
    public static final int KICKED = 114;
    public static final int WRONG_CODE = 115;
    public static final int NAME_TAKEN = 117;
    public static final int NOT_ANCHOR = 121;
    public static final int NO_COINS = 140;
    public static final int CODE_EXPIRED = 200;

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();
    private final String summary;

    private Reply(int status, String contentType, byte[] body, String summary) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.summary = summary;
    }

    /** {code:0, info:"ok", data}. */
    public static Reply ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("info", "ok");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return json(o);
    }

    /** {code, info, data:null}. */
    public static Reply fail(int code, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("info", info);
        o.add("data", JsonNull.INSTANCE);
        return json(o);
    }

    /** Any JSON object as it is (for the few answers that carry more than {code, info, data}). */
    public static Reply json(JsonObject o) {
        String text = GSON.toJson(o);
        String code = o.has("code") ? "code " + o.get("code") : "json";
        return new Reply(200, "application/json; charset=utf-8", StubServer.utf8(text), code);
    }

    public static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", StubServer.utf8(text), "text " + text.length() + " chars");
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body, contentType + " " + body.length + " bytes");
    }

    public static Reply notFound() {
        return new Reply(404, "text/plain; charset=utf-8", StubServer.utf8("not served by the stand-in"), "404");
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    String summary() {
        return summary;
    }
}
