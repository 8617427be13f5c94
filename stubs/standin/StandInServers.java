// Stand-in for the SDK's servers, which can't be had here: the SDK service (config sync at
// /api/v2/config from config.json beside this file; every other POST is an event or report, which
// it records and prints) and the ad exchange (POST /main?media=ID answers one bid per imp; GET
// /ad.png serves ad.png and GET /video.mp4 serves ad.mp4). Both listen on the loopback address, HTTP on
// :8000 and HTTPS on :443 with stubs/stand-in.p12; stubs/hosts points their names here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers {
    private static final Path DIR = Paths.get("stubs", "standin");
    private static final char[] PASSWORD = "changeit".toCharArray();

    /** Each event or report posted to the SDK service: its path and body. */
    public static final List<Map.Entry<String, String>> RECEIVED = new CopyOnWriteArrayList<>();
    /** When set, the exchange answers its next bid request with this body instead of its bids. */
    public static volatile String nextExchangeReply;
    /** When set, the SDK service answers its next config sync this late, with nextConfigStatus. */
    public static volatile long nextConfigDelayMillis;
    public static volatile int nextConfigStatus = 200;

    private static HttpServer http;
    private static HttpsServer https;

    private StandInServers() {
    }

    /**
     * Starts whichever of the two servers is not running.
     */
    public static synchronized void start() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(loopback, 8000), 0);
            serve(http);
        }
        if (https == null) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream("stubs/stand-in.p12")) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagers.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            serve(https);
        }
    }

    private static void serve(HttpServer server) {
        server.createContext("/", StandInServers::handle);
        server.start();
    }

    /**
     * Stops the HTTP server: with the SDK in debug mode, the SDK service is down.
     */
    public static synchronized void stopHttp() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /**
     * Stops the HTTPS server: the ad exchange is down.
     */
    public static synchronized void stopHttps() {
        if (https != null) {
            https.stop(0);
            https = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] reply;
        int status = 200;
        if (path.equals("/api/v2/config")) {
            try {
                Thread.sleep(nextConfigDelayMillis);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            nextConfigDelayMillis = 0;
            status = nextConfigStatus;
            nextConfigStatus = 200;
            reply = Files.readAllBytes(DIR.resolve("config.json"));
        } else if (path.equals("/ad.png")) {
            reply = Files.readAllBytes(DIR.resolve("ad.png"));
        } else if (path.equals("/video.mp4")) {
            reply = Files.readAllBytes(DIR.resolve("ad.mp4"));
        } else if (path.equals("/main")) {
            String scripted = nextExchangeReply;
            nextExchangeReply = null;
            reply = (scripted != null ? scripted : bids(exchange.getRequestURI().getQuery(), body)).getBytes(StandardCharsets.UTF_8);
        } else {
            RECEIVED.add(Map.entry(path, body));
            System.out.println("[sdk-service] " + path + " " + body);
            reply = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * Code 0 with one bid per imp for a media id that a source in the config holds; a request
     * with no imp answers code 1, an unknown media id code 2.
     */
    private static String bids(String query, String body) throws IOException {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonArray imps = request.has("imp") ? request.getAsJsonArray("imp") : new JsonArray();
        JsonObject response = new JsonObject();
        String media = query == null ? "" : query.replaceFirst("^media=", "");
        if (imps.size() == 0) {
            response.addProperty("code", 1);
            return response.toString();
        }
        if (!mediaIds(JsonParser.parseString(Files.readString(DIR.resolve("config.json"))), new HashSet<>()).contains(media)) {
            response.addProperty("code", 2);
            return response.toString();
        }
        JsonArray bids = new JsonArray();
        for (JsonElement element : imps) {
            JsonObject imp = element.getAsJsonObject();
            String id = imp.get("id").getAsString();
            String tagId = imp.has("adx_tagid") ? imp.get("adx_tagid").getAsString() : id;
            JsonObject image = new JsonObject();
            image.addProperty("url", "https://exchange.adserver.example/ad.png?imp=" + id);
            image.addProperty("width", 16);
            image.addProperty("height", 16);
            JsonObject bid = new JsonObject();
            bid.addProperty("impid", id);
            bid.addProperty("title", "Ad for " + tagId);
            bid.addProperty("desc", "Served by the stand-in exchange for " + id);
            bid.addProperty("price", tagId.length() * 10);
            bid.addProperty("ctype", 2);
            bid.addProperty("ldp", "https://exchange.adserver.example/landing?imp=" + id);
            JsonArray images = new JsonArray();
            images.add(image);
            bid.add("image", images);
            bid.add("ext", new JsonObject());
            bids.add(bid);
        }
        JsonArray bidLists = new JsonArray();
        bidLists.add(bids);
        JsonObject seat = new JsonObject();
        seat.add("bid", bidLists);
        JsonArray seats = new JsonArray();
        seats.add(seat);
        response.addProperty("code", 0);
        response.add("seatbid", seats);
        return response.toString();
    }

    /** The app_id of every source config in the config. */
    private static Set<String> mediaIds(JsonElement element, Set<String> ids) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(child -> mediaIds(child, ids));
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("config") && object.getAsJsonObject("config").has("app_id")) {
                ids.add(object.getAsJsonObject("config").get("app_id").getAsString());
            }
            object.entrySet().forEach(entry -> mediaIds(entry.getValue(), ids));
        }
        return ids;
    }
}
