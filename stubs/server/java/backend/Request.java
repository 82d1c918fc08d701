// Part of the back-end replacement (see BackendServer): one call as the handlers see it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Request {
    /** The last two path segments ("user/loginNew"), or for the device API "_c/_a" from the query. */
    public final String key;
    public final String[] segments;
    /** The JSON body (object, array or string), JsonNull when there is none. */
    public final JsonElement body;
    public final Map<String, String> query;
    public final HttpExchange exchange;
    /** The logged-in user row (by the token header), or null. */
    public final JsonObject user;

    Request(BackendServer server, HttpExchange exchange, String[] segments, byte[] raw) throws IOException {
        this.exchange = exchange;
        this.segments = segments;
        this.query = BackendServer.queryParams(exchange.getRequestURI().getRawQuery());
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonElement parsed = JsonNull.INSTANCE;
        if (!text.isEmpty() && type != null && type.startsWith("application/x-www-form-urlencoded")) {
            // a form post (the device API's imei, type, ...) read as an object of its fields
            parsed = BackendServer.GSON.toJsonTree(BackendServer.queryParams(text));
        } else if (!text.isEmpty() && (type == null || !type.startsWith("multipart/"))) {
            try {
                parsed = JsonParser.parseString(text);
            } catch (RuntimeException notJson) {
                parsed = JsonNull.INSTANCE;
            }
        }
        this.body = parsed;
        if (query.containsKey("_c") && query.containsKey("_a")) {
            key = query.get("_c") + "/" + query.get("_a");
        } else if (segments.length >= 2) {
            key = segments[segments.length - 2] + "/" + segments[segments.length - 1];
        } else {
            key = segments.length == 1 ? segments[0] : "";
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        String userId = token == null ? null : server.tokens.get(token);
        this.user = userId == null ? null : server.find("users", "cuserId", userId);
    }

    /** A string field of the JSON object body ("" when absent). */
    public String param(String name) {
        if (body.isJsonObject()) {
            JsonElement v = body.getAsJsonObject().get(name);
            if (v != null && !v.isJsonNull()) {
                return v.isJsonPrimitive() ? v.getAsString() : v.toString();
            }
        }
        String q = query.get(name);
        return q == null ? "" : q;
    }

    public String userId() {
        return user == null ? "" : user.get("cuserId").getAsString();
    }
}
