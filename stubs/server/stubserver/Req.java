// Part of the backend stand-in server (see StubServer): one HTTP request as the app's loopj client sends
// it: query parameters, form or multipart body parameters, cookies, and the session named by PHPSESSID.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {

    private final String method;
    private final String path;
    private final String host;
    private final State state;
    // Every value a name was given, query first, then body, in order.
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Map<String, String> cookies = new LinkedHashMap<>();
    /** Uploaded files of a multipart body, by field name. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> pathVars = new LinkedHashMap<>();

    private Req(String method, String path, String host, State state) {
        this.method = method;
        this.path = path;
        this.host = host;
        this.state = state;
    }

    static Req read(HttpExchange ex, State state) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        // A base URL ending in '/' joined with a path starting with one gives "//".
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        Req req = new Req(ex.getRequestMethod(), path, host, state);
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            // The app sometimes appends "?PHPSESSID=..." to a URL that has a query already.
            req.parseForm(rawQuery.replace('?', '&'));
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    req.cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                req.parseMultipart(body, type);
            } else {
                req.parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void parseForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            add(name, value);
        }
    }

    private void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so offsets match the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = text.substring(start, headEnd);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            byte[] content = text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            if (name != null) {
                if (fileName != null) {
                    files.put(name, content);
                } else {
                    add(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        String k = key + "=\"";
        int i = head.indexOf("; " + k);
        if (i < 0) {
            return null;
        }
        int s = i + 2 + k.length();
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** A "{name}" segment of the route's path. */
    public String path(String name) {
        return pathVars.get(name);
    }

    /** The first value given for the name (query, then body), or null. */
    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public String param(String name, String fallback) {
        String v = param(name);
        return v == null ? fallback : v;
    }

    public int intParam(String name, int fallback) {
        String v = param(name);
        try {
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public boolean has(String name) {
        String v = param(name);
        return v != null && !v.isEmpty();
    }

    public String cookie(String name) {
        return cookies.get(name);
    }

    /** "http://host:port" as the client reached this server; answers build their URLs from it. */
    public String base() {
        return "http://" + host;
    }

    /** The host name alone (for the chat address). */
    public String hostName() {
        int colon = host.lastIndexOf(':');
        return colon > 0 && !host.endsWith("]") ? host.substring(0, colon) : host;
    }

    /** The session id the app sent (PHPSESSID as a parameter or a cookie), or null. */
    public String sessionId() {
        List<String> v = params.get("PHPSESSID");
        if (v != null) {
            for (String s : v) {
                if (s != null && !s.isEmpty() && state.sessions.containsKey(s)) {
                    return s;
                }
            }
            for (String s : v) {
                if (s != null && !s.isEmpty()) {
                    return s;
                }
            }
        }
        String c = cookie("PHPSESSID");
        return c == null || c.isEmpty() ? null : c;
    }

    /** The known session the request names, or null. */
    public State.Session session() {
        String id = sessionId();
        return id == null ? null : state.sessions.get(id);
    }

    /** The logged-in user of the request's session, or null. */
    public State.User user() {
        State.Session s = session();
        return s == null || s.uid == null ? null : state.users.get(s.uid);
    }
}
