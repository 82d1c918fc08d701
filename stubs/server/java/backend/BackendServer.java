// Stand-in for the app's back-end servers (API hosts, file servers, the OSS object store), which can't
// be had here: a small working replacement on this machine. It stores what the app sends and answers
// from what it stored, starting from the seed data in stubs/server/seed/*.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The routes are keyed by the last two segments of the request path ("user/loginNew"), so the host
 * and prefix variants the app uses (pdClientForGroupLeader, clientForGroupLeader, PDManage, ...)
 * all reach the same handler. Requests whose first segment is a bucket go to the object store.
 */
public class BackendServer {

    /** One API call. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by a handler to answer with an envelope code other than "1". */
    public static class Failure extends RuntimeException {
        final String code;

        public Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    /** The whole data set: the merged seed files, changed by the calls. */
    public final JsonObject db = new JsonObject();
    /** Objects of the object store, by "bucket/key". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Session tokens given at login, to user ids. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Object-store security tokens given by aliyun/mobileClient. */
    public final Map<String, Long> ossTokens = new ConcurrentHashMap<>();

    /** Files the server hands out as they are (stubs/server/files). */
    public final File files;

    public BackendServer(File seedDir, int port) throws IOException {
        files = new File(seedDir.getParentFile(), "files");
        File[] seeds = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (seeds == null || seeds.length == 0) {
            throw new IOException("no seed data in " + seedDir);
        }
        Arrays.sort(seeds);
        for (File seed : seeds) {
            JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                // a table that several seed files fill gets the rows of each
                if (db.has(e.getKey()) && db.get(e.getKey()).isJsonArray() && e.getValue().isJsonArray()) {
                    db.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else {
                    db.add(e.getKey(), e.getValue());
                }
            }
        }
        UserApi.register(this);
        ProfileApi.register(this);
        OrgApi.register(this);
        FeedbackApi.register(this);
        LeaderApi.register(this);
        HomeApi.register(this);
        ModuleApi.register(this);
        PhotoApi.register(this);
        MeasureApi.register(this);
        RectifyApi.register(this);
        ApprovalApi.register(this);
        ImageApi.register(this);
        SelfCheckApi.register(this);
        VideoApi.register(this);
        LegacyApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        http.start();
    }

    /** The address to give the app in the gallavel.server setting. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A route that needs a logged-in user (the token header), answering "999" otherwise. */
    public void route(String key, Route route) {
        if (routes.put(key, route) != null) {
            throw new IllegalStateException("two handlers for " + key);
        }
    }

    /** A route open without a login. */
    public void openRoute(String key, Route route) {
        route(key, route);
        open.put(key, true);
    }

    /** A top-level array of the data set. */
    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row of a table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonObject o = row.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String[] segments = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
            byte[] body = readAll(exchange.getRequestBody());
            if (segments.length > 0 && table("buckets").contains(GSON.toJsonTree(segments[0]))) {
                serveObject(exchange, segments, body);
                return;
            }
            // The legacy image server (GlideUtils.getLoadUrl: /invoicing/<key>) hands out the photos of the object store.
            if (segments.length > 1 && segments[0].startsWith("invoicing") && "GET".equals(exchange.getRequestMethod())) {
                byte[] photo = objects.get("pdoss01/" + String.join("/", Arrays.copyOfRange(segments, 1, segments.length)));
                send(exchange, photo == null ? 404 : 200, "application/octet-stream", photo);
                return;
            }
            // Plain files of stubs/server/files (the update's file and the like) by their name.
            if (segments.length == 2 && segments[0].equals("files") && "GET".equals(exchange.getRequestMethod())) {
                File file = new File(files, segments[1]);
                String type = segments[1].endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
                send(exchange, file.isFile() ? 200 : 404, type, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
                return;
            }
            Request request = new Request(this, exchange, segments, body);
            Route route = routes.get(request.key);
            // a call that carries two values in its path (".../saveRandomCode/<userId>/<key>") is
            // registered as "segment/segment/*/*"
            if (route == null && segments.length >= 4) {
                route = routes.get(segments[segments.length - 4] + "/" + segments[segments.length - 3] + "/*/*");
            }
            String answer;
            String type = "application/json;charset=UTF-8";
            Object data = null;
            if (route == null) {
                answer = envelope("0", "no such call: " + path, null);
            } else if (!open.containsKey(request.key) && request.user == null) {
                answer = envelope("999", "登录已过期", null);
            } else {
                try {
                    synchronized (this) {
                        data = route.handle(request);
                    }
                    answer = data instanceof Raw ? ((Raw) data).text : envelope("1", "成功", data);
                    if (data instanceof Raw) {
                        type = ((Raw) data).type;
                    }
                } catch (Failure f) {
                    answer = envelope(f.code, f.getMessage(), null);
                }
            }
            if (data instanceof Raw && ((Raw) data).bytes != null) {
                if (((Raw) data).fileName != null) {
                    exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + URLEncoder.encode(((Raw) data).fileName, "UTF-8"));
                }
                send(exchange, 200, type, ((Raw) data).bytes);
                return;
            }
            send(exchange, 200, type, answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An answer sent as it is, not in the envelope (downloads, template files). */
    public static class Raw {
        final String text;
        final String type;
        /** A file's bytes (a workbook, a PDF), sent as they are. */
        final byte[] bytes;
        /** The name the download is saved under (Content-Disposition), or null. */
        final String fileName;

        public Raw(String text) {
            this(text, "application/json;charset=UTF-8");
        }

        /** A text answer of another content type (plain pages). */
        public Raw(String text, String type) {
            this.text = text;
            this.type = type;
            this.bytes = null;
            this.fileName = null;
        }

        public Raw(byte[] bytes) {
            this(bytes, null);
        }

        /** A file sent as it is under its name (a zip, an export). */
        public Raw(byte[] bytes, String fileName) {
            this.text = "";
            this.type = "application/octet-stream";
            this.bytes = bytes;
            this.fileName = fileName;
        }
    }

    static String envelope(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

    /** The object store: PUT keeps the body under bucket/key, GET and HEAD give it back. */
    private void serveObject(HttpExchange exchange, String[] segments, byte[] body) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("x-oss-security-token");
        if (token == null) {
            token = queryParams(exchange.getRequestURI().getRawQuery()).get("security-token");
        }
        if (token == null || !ossTokens.containsKey(token)) {
            send(exchange, 403, "application/xml", ossError("InvalidAccessKeyId", "unknown security token"));
            return;
        }
        String key = String.join("/", segments);
        switch (exchange.getRequestMethod()) {
            case "PUT":
                objects.put(key, body);
                exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
                send(exchange, 200, "application/xml", new byte[0]);
                break;
            case "GET":
            case "HEAD":
                byte[] data = objects.get(key);
                if (data == null) {
                    send(exchange, 404, "application/xml", ossError("NoSuchKey", "The specified key does not exist."));
                } else {
                    send(exchange, 200, "application/octet-stream", data);
                }
                break;
            case "DELETE":
                objects.remove(key);
                send(exchange, 204, "application/xml", null);
                break;
            default:
                send(exchange, 405, "application/xml", ossError("MethodNotAllowed", exchange.getRequestMethod()));
        }
    }

    private static byte[] ossError(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + newId() + "</RequestId><HostId>localhost</HostId></Error>").getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("x-oss-request-id", newId());
        boolean empty = body == null || body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        if ("HEAD".equals(exchange.getRequestMethod()) && body != null) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        exchange.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> queryParams(String rawQuery) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** Starts the server: java backend.BackendServer [port] [seed folder]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed");
        BackendServer server = new BackendServer(seed, port);
        System.out.println("back-end replacement at " + server.address());
    }
}
