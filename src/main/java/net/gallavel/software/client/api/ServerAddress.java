/*
 * Replaces only the scheme and host part of a URL; the property is read on every call.
 */
package net.gallavel.software.client.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 服务器地址设置：系统属性 gallavel.server（例如 http://127.0.0.1:18080）设置后，代码里写定的各个地址
 * （203.0.113.x 服务器、*.example 文件服务器、阿里 OSS 节点等）都改指向这台服务器，路径和参数不变；
 * 未设置时地址保持原样。
 */
public final class ServerAddress {

    private static final Pattern ORIGIN = Pattern.compile("^https?://[^/?#]+");

    private ServerAddress() {
    }

    public static String of(String url) {
        String server = System.getProperty("gallavel.server", "").trim();
        if (server.isEmpty() || url == null) {
            return url;
        }
        Matcher origin = ORIGIN.matcher(url);
        // The match stops before the first /, ? or #, so scheme, host and port are replaced while
        // path, query and fragment stay; a URL that is not http or https is returned unchanged.
        return origin.find() ? server + url.substring(origin.end()) : url;
    }
}
