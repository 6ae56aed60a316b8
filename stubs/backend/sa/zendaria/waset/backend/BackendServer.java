// Stands in for the app's backend, which cannot be had: a small loopback HTTP server that answers the
// endpoints of the Retrofit interfaces in sa.zendaria.waset.api from data.json beside this class.
package sa.zendaria.waset.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves cities, violation types, offices (paged, filtered and sorted from the query), events, FAQ,
 * regulations, videos and their images; keeps uploads, complaints and contact messages in memory.
 */
public final class BackendServer {

    private static HttpServer sServer;
    private static JsonObject sData;
    private static final Map<String, byte[]> sUploads = new ConcurrentHashMap<>();
    private static volatile String sLastComplaint;
    private static volatile String sLastContact;

    private BackendServer() {
    }

    /**
     * Base URL from the system property waset.api.url, the one the app's Retrofit uses.
     */
    public static String url() {
        return System.getProperty("waset.api.url", "http://127.0.0.1:8089/");
    }

    /**
     * Starts the server once on 127.0.0.1 and the port of url(); later calls do nothing.
     */
    public static synchronized void start() {
        if (sServer != null) {
            return;
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            sData = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
            for (JsonElement e : sData.getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject();
                if (event.has("event_main_image")) {
                    absolute(event.getAsJsonObject("event_main_image"), "src");
                }
                if (event.has("event_image_gallery")) {
                    for (JsonElement image : event.getAsJsonArray("event_image_gallery")) {
                        absolute(image.getAsJsonObject(), "src");
                    }
                }
            }
            for (JsonElement e : sData.getAsJsonArray("videos")) {
                absolute(e.getAsJsonObject(), "video_thumbnail");
            }
            URI base = URI.create(url());
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
            server.createContext(base.getPath().isEmpty() ? "/" : base.getPath(), BackendServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts the server.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            sServer = server;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("backend could not start on " + url(), e);
        }
    }

    /**
     * Stops answering until start() runs again, as a backend out of reach.
     */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /**
     * Body of the last complaint answered with success, or null.
     */
    public static String lastComplaint() {
        return sLastComplaint;
    }

    /**
     * Body of the last contact message answered with success, or null.
     */
    public static String lastContact() {
        return sLastContact;
    }

    /**
     * Names the uploads were stored under.
     */
    public static Set<String> uploads() {
        return sUploads.keySet();
    }

    private static void absolute(JsonObject object, String key) {
        if (object.has(key)) {
            object.addProperty(key, url() + object.get(key).getAsString());
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
            String method = exchange.getRequestMethod();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (method.equals("GET") && path.startsWith("image/")) {
                try (InputStream in = BackendServer.class.getResourceAsStream(path)) {
                    if (in != null) {
                        send(exchange, 200, "image/png", in.readAllBytes());
                        return;
                    }
                }
            }
            JsonElement answer = method.equals("POST") ? post(path, exchange) : get(path, query);
            int code = 200;
            if (answer == null) {
                JsonObject error = new JsonObject();
                error.addProperty("code", "1200");
                error.addProperty("message", "غير موجود: " + method + " " + path);
                answer = error;
                code = 404;
            }
            send(exchange, code, "application/json; charset=utf-8", answer.toString().getBytes(UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static JsonElement get(String path, Map<String, String> query) {
        switch (path) {
            case "city/all":
                return sData.get("cities");
            case "violation":
                return sData.get("violations");
            case "event/all":
                return sData.get("events");
            case "event":
                return page(list("events"), query);
            case "faq/all":
                return sData.get("faq");
            case "faq":
                return page(list("faq"), query);
            case "regulation/all":
                return sData.get("regulations");
            case "regulation":
                return page(list("regulations"), query);
            case "video/all":
                return sData.get("videos");
            case "video":
                return page(list("videos"), query);
            case "office":
            case "office/city":
            case "office/search":
                return page(offices(query), query);
            default:
                return null;
        }
    }

    /**
     * Filters by verified, city and query, then sorts by name when sortName is asc or desc, else
     * nearest first when a latitude and longitude are given, else keeps the data order.
     */
    private static List<JsonElement> offices(Map<String, String> query) {
        String verified = query.get("verified");
        String city = query.get("city");
        String text = query.containsKey("query") ? query.get("query").toLowerCase() : null;
        List<JsonElement> offices = list("offices").stream().filter(e -> {
            JsonObject o = e.getAsJsonObject();
            return (!"true".equals(verified) && !"false".equals(verified)
                    || o.get("verified").getAsBoolean() == Boolean.parseBoolean(verified))
                    && (city == null || city.equals(o.get("cityNameArabic").getAsString()))
                    && (text == null || o.get("raName").getAsString().toLowerCase().contains(text));
        }).collect(Collectors.toList());
        String sort = query.get("sortName");
        if ("asc".equals(sort) || "desc".equals(sort)) {
            Comparator<JsonElement> byName = Comparator.comparing(e -> e.getAsJsonObject().get("raName").getAsString());
            offices.sort("asc".equals(sort) ? byName : byName.reversed());
        } else if (query.containsKey("latitude") && query.containsKey("longitude")) {
            double lat = Double.parseDouble(query.get("latitude"));
            double lng = Double.parseDouble(query.get("longitude"));
            offices.sort(Comparator.comparingDouble(e -> {
                JsonObject o = e.getAsJsonObject();
                // The haversine term, which grows with the great-circle distance.
                double officeLat = Math.toRadians(o.get("latitude").getAsDouble());
                double sinLat = Math.sin((officeLat - Math.toRadians(lat)) / 2);
                double sinLng = Math.sin(Math.toRadians(o.get("longitude").getAsDouble() - lng) / 2);
                return sinLat * sinLat + Math.cos(officeLat) * Math.cos(Math.toRadians(lat)) * sinLng * sinLng;
            }));
        }
        return offices;
    }

    private static JsonElement post(String path, HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        switch (path) {
            case "upload":
                return upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            case "complaint":
                return status(body, true, "raName", "raCity", "raDistrict", "violationDetails", "violations",
                        "attachments", "complainantName", "complainantPhone");
            case "contact":
                return status(body, false, "name", "city", "email", "mobileNumber", "title", "body");
            default:
                return null;
        }
    }

    /**
     * Keeps the first file part of a multipart body under a new name with the original extension.
     */
    private static JsonElement upload(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, ISO_8859_1);
        int headersStart = text.indexOf(boundary) + boundary.length();
        int headersEnd = text.indexOf("\r\n\r\n", headersStart);
        String headers = text.substring(headersStart, headersEnd);
        int dataEnd = text.indexOf("\r\n" + boundary, headersEnd);
        int fileName = headers.indexOf("filename=\"");
        String original = fileName < 0 ? "" : headers.substring(fileName + 10, headers.indexOf('"', fileName + 10));
        int dot = original.lastIndexOf('.');
        String name = UUID.randomUUID() + (dot < 0 ? "" : original.substring(dot));
        sUploads.put(name, text.substring(headersEnd + 4, dataEnd).getBytes(ISO_8859_1));
        JsonObject answer = new JsonObject();
        answer.addProperty("fileName", name);
        return answer;
    }

    /**
     * success when every required field is a non-empty string or list (and, for a complaint, each
     * attachment names an upload kept here); the accepted body is kept.
     */
    private static JsonElement status(byte[] body, boolean complaint, String... required) {
        String json = new String(body, UTF_8);
        boolean ok;
        try {
            JsonObject form = JsonParser.parseString(json).getAsJsonObject();
            ok = true;
            for (String key : required) {
                JsonElement value = form.get(key);
                ok &= value != null && (value.isJsonArray() ? value.getAsJsonArray().size() > 0
                        : value.isJsonPrimitive() && !value.getAsString().trim().isEmpty());
            }
            if (ok && complaint) {
                for (JsonElement attachment : form.getAsJsonArray("attachments")) {
                    ok &= sUploads.containsKey(attachment.getAsString());
                }
            }
        } catch (RuntimeException e) {
            ok = false;
        }
        if (ok && complaint) {
            sLastComplaint = json;
        } else if (ok) {
            sLastContact = json;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", ok ? "success" : "failure");
        return answer;
    }

    private static List<JsonElement> list(String key) {
        List<JsonElement> items = new ArrayList<>();
        sData.getAsJsonArray(key).forEach(items::add);
        return items;
    }

    private static JsonArray page(List<JsonElement> items, Map<String, String> query) {
        int skip = Math.min(items.size(), Integer.parseInt(query.getOrDefault("skip", "0")));
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(items.size())));
        JsonArray page = new JsonArray();
        items.subList(skip, Math.min(items.size(), skip + limit)).forEach(page::add);
        return page;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
