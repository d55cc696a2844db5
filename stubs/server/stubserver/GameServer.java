/*
 * Stand-in for the game's leaderboard and ads servers, which can't be had here: written from the
 * game's calls alone. It listens on 127.0.0.1; the game reaches it through the JVM's proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so requests carry the whole URL and are
 * routed by path. Rows are kept in memory.
 * Run: java stubs/server/stubserver/GameServer.java PORT [Yes|No]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

    /** One row per deviceId: its latest name, best score, comment, level and time of saving. */
    static final class Row {
        String deviceId, name, comment, level, datetime;
        long score;
    }

    private final Map<String, Row> rows = new LinkedHashMap<>();
    private final String adsFlag;
    private final HttpServer server;

    public GameServer(int port, String adsFlag) throws IOException {
        this.adsFlag = adsFlag;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/vAppAdsController", ex -> {
            ex.getResponseHeaders().set("VservAppAdsEnabled", this.adsFlag);
            reply(ex, 200, "ok");
        });
        server.createContext("/smleaderboard/SaveScore", ex -> {
            Map<String, String> q = query(ex);
            long score = Long.parseLong(q.get("score"));
            synchronized (rows) {
                Row row = rows.computeIfAbsent(q.get("deviceId"), id -> new Row());
                row.deviceId = q.get("deviceId");
                row.name = q.get("name");
                row.comment = q.get("comment");
                row.level = q.get("level");
                row.datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                row.score = Math.max(row.score, score);
            }
            reply(ex, 200, "saved");
        });
        server.createContext("/smleaderboard/GetScore", ex -> {
            Map<String, String> q = query(ex);
            int limit = Integer.parseInt(q.get("limit"));
            List<Row> best;
            synchronized (rows) {
                best = new ArrayList<>(rows.values());
            }
            best.sort((a, b) -> Long.compare(b.score, a.score));
            int position = 0;
            StringBuilder array = new StringBuilder("[");
            for (int i = 0; i < best.size(); i++) {
                Row r = best.get(i);
                if (r.deviceId.equals(q.get("deviceId"))) {
                    position = i + 1;
                }
                if (i < limit) {
                    array.append(i > 0 ? "," : "")
                         .append("{\"name\":").append(quote(r.name))
                         .append(",\"score\":").append(r.score)
                         .append(",\"level\":").append(quote(r.level))
                         .append(",\"comment\":").append(quote(r.comment))
                         .append(",\"datetime\":").append(quote(r.datetime))
                         .append(",\"country\":\"\"}");
                }
            }
            array.append("]");
            reply(ex, 200, "{\"score\":" + quote(array.toString()) + ",\"user-position\":" + position + "}");
        });
    }

    public void start() {
        server.start();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    /** A JSON string; characters past ASCII go as \\uXXXX, so a reader of single bytes keeps them. */
    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < ' ' || c > '~') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "No");
        server.start();
        System.out.println("GameServer on 127.0.0.1:" + args[0]);
    }
}
