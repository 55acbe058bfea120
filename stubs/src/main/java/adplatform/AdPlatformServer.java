// Stand-in for the ad platform behind the SDK (dispatch policies, ad content, tracking receiver): a small local HTTP server.
package adplatform;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ad platform behind the SDK: a small local HTTP server, not the real service.
 * It serves each media's dispatch policies from adplatform/policies.json and keeps every request
 * it gets (tracking hits included) so that a run can read them back, in process through hits() or
 * over HTTP at /hits.
 * <ul>
 * <li>GET /policy?mediaId=...: the media's slots, each an array of candidates; a candidate
 * without trackingUrls gets this server's /track for every action.</li>
 * <li>GET /ad?slotId=...: the own-API ads of a consumer slot, an array from the file's "ads"; a
 * URL given there as a path ("/img/...") is made one of this server.</li>
 * <li>GET /track?action=...: a tracking hit.</li>
 * <li>GET /img/NAME, /video/NAME: a placeholder picture or video from adplatform/img/ or
 * adplatform/video/.</li>
 * <li>GET /hits: the requests kept so far, as a JSON array of their query parameters plus
 * "path".</li>
 * </ul>
 * Start: java adplatform.AdPlatformServer [port] (default 18080, the app's ptg_platform_url).
 */
public class AdPlatformServer {

    public static final int DEFAULT_PORT = 18080;
    private static final String[] ACTIONS = {"inAppBid", "inAppBidSuc", "bidSel", "inAppImp", "inAppClick", "inAppErr", "inAppVp"};

    private final JsonObject data;
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private HttpServer server;

    public AdPlatformServer() {
        InputStream in = AdPlatformServer.class.getResourceAsStream("/adplatform/policies.json");
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new AdPlatformServer().start(port);
        System.out.println("ad platform stand-in listening on http://localhost:" + port + "/");
    }

    public AdPlatformServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "adplatform");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /**
     * A copy of the requests kept so far, oldest first.
     */
    public List<Map<String, String>> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        if (!path.equals("/hits")) {
            params.put("path", path.substring(1));
            hits.add(params);
        }
        byte[] body;
        int status = 200;
        if (path.equals("/hits")) {
            body = new Gson().toJson(hits()).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/policy")) {
            JsonObject media = data.getAsJsonObject("media").getAsJsonObject(String.valueOf(params.get("mediaId")));
            body = (media == null ? "{}" : withTracking(media).toString()).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/ad")) {
            JsonElement ads = data.getAsJsonObject("ads").get(String.valueOf(params.get("slotId")));
            body = (ads == null ? "[]" : withBaseUrl(ads.deepCopy()).toString()).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/track")) {
            body = "ok".getBytes(StandardCharsets.UTF_8);
        } else if ((path.startsWith("/img/") || path.startsWith("/video/"))
                && AdPlatformServer.class.getResource("/adplatform" + path) != null) {
            try (InputStream placeholder = AdPlatformServer.class.getResourceAsStream("/adplatform" + path)) {
                body = placeholder.readAllBytes();
            }
        } else {
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject withTracking(JsonObject media) {
        JsonObject slots = media.deepCopy();
        for (Map.Entry<String, JsonElement> slot : slots.entrySet()) {
            for (JsonElement candidate : slot.getValue().getAsJsonArray()) {
                JsonObject item = candidate.getAsJsonObject();
                if (!item.has("trackingUrls")) {
                    JsonObject urls = new JsonObject();
                    for (String action : ACTIONS) {
                        JsonArray array = new JsonArray();
                        array.add(baseUrl() + "track");
                        urls.add(action, array);
                    }
                    item.add("trackingUrls", urls);
                }
            }
        }
        return slots;
    }

    private JsonElement withBaseUrl(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, withBaseUrl(array.get(i)));
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(withBaseUrl(entry.getValue()));
            }
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("/")) {
            return new JsonPrimitive(baseUrl() + element.getAsString().substring(1));
        }
        return element;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
