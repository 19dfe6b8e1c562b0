// Part of the backend stand-in server (see StubServer): the files the app downloads. The word lists
// (forbidden words, chat tips, robot names) are written from the seeded lists in the app's
// "entry=1\r\n" format; the update's APK (latestVersion.file) is a small zip in an APK's shape whose
// manifest names the offered version; a banner's page (its extracontent) is a short HTML page with the
// banner's title and description; an image path gets a small PNG drawn from the path (one solid shape,
// a colour per path), so avatars, posters, banners and gift icons load without any stored picture.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class FilesApi {

    static final String FORBID_WORDS = "/files/forbidwords.txt";
    static final String TIPS = "/files/tips.txt";
    static final String ROBOT_NAMES = "/files/robotnames.txt";
    static final String FILES = "/files/*";
    /** ApiUrls.imageBaseUrl and the other image bases. */
    static final String IMAGES = "/images/*";
    /** The app's package, which the update's manifest names. */
    static final String PACKAGE = "com.ixravel.syrifen";

    private FilesApi() {
    }

    static void register(StubServer server) {
        State state = server.state();
        server.route(FORBID_WORDS, req -> Reply.text(listText(state, "forbidWords")));
        server.route(TIPS, req -> Reply.text(listText(state, "tips")));
        server.route(ROBOT_NAMES, req -> Reply.text(listText(state, "robotNames")));
        server.route(FILES, req -> file(state, req));
        server.route(IMAGES, FilesApi::image);
    }

    /** The seeded list as the app splits it: each entry followed by "=1\r\n". */
    static String listText(State state, String key) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : state.config.getAsJsonArray(key)) {
            sb.append(e.getAsString()).append("=1\r\n");
        }
        return sb.toString();
    }

    /** The list's version as the app compares it: a hash of its entries, so it changes with them. */
    static String listVersion(State state, String key) {
        JsonArray list = state.config.getAsJsonArray(key);
        return Integer.toHexString(list.toString().hashCode());
    }

    private static Reply file(State state, Req req) throws IOException {
        JsonObject latest = state.config.getAsJsonObject("latestVersion");
        if (latest != null && req.path().equals(latest.get("file").getAsString())) {
            return Reply.bytes("application/vnd.android.package-archive", apk(latest.get("version").getAsString()));
        }
        for (JsonElement e : state.banners) {
            JsonObject b = e.getAsJsonObject();
            if (b.has("extracontent") && req.path().equals(b.get("extracontent").getAsString())) {
                return Reply.bytes("text/html; charset=utf-8", StubServer.utf8(page(b)));
            }
        }
        return image(req);
    }

    /** A zip in an APK's shape: a manifest naming the package and version, and an empty code file. */
    private static byte[] apk(String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(StubServer.utf8("<manifest package=\"" + PACKAGE + "\" versionName=\"" + version + "\"/>\n"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** The banner's page: its title and description. */
    private static String page(JsonObject banner) {
        String title = html(banner.has("title") ? banner.get("title").getAsString() : "");
        String text = html(banner.has("description") ? banner.get("description").getAsString() : "");
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>\n";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A placeholder picture for an image path: one solid disc on a ground, both coloured from the path. */
    static Reply image(Req req) throws IOException {
        String path = req.path();
        String lower = path.toLowerCase();
        if (!(lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                || lower.endsWith(".gif") || lower.endsWith(".webp"))) {
            return Reply.notFound();
        }
        int hash = path.hashCode();
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = new Color(0x40 + (hash & 0x7f), 0x40 + ((hash >> 8) & 0x7f), 0x40 + ((hash >> 16) & 0x7f));
        g.setColor(c);
        g.fillRect(0, 0, 96, 96);
        g.setColor(c.brighter());
        g.fillOval(24, 24, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }
}
