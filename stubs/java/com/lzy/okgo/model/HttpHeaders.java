// Stand-in for OkGo 3.x (not served by the Maven registry): request headers, plus the global
// User-Agent that requests without their own User-Agent header send.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {
    public static final String HEAD_KEY_USER_AGENT = "User-Agent";

    private static volatile String userAgent;

    final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public void put(String key, String value) {
        if (key != null) headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null) headersMap.putAll(headers.headersMap);
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public Map<String, String> getHeaders() {
        return headersMap;
    }

    public boolean isEmpty() {
        return headersMap.isEmpty();
    }

    @Override
    public String toString() {
        return headersMap.toString();
    }
}
