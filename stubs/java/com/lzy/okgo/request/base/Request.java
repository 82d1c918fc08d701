// Stand-in for OkGo 3.x (not served by the Maven registry): the request builder shared by GET and
// POST (headers, params, retry count, converter), and the Call that sends it through the
// OkHttpClient set on OkGo.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Unlike OkGo, whose Request constructor copies the common headers and params set on OkGo, this
 * stub starts with empty headers and params. It also has no cache mode or cache key.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();
    protected int retryCount = -1;
    protected Converter<T> converter;

    protected Request(String url) {
        this.url = url;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public R retryCount(int retryCount) {
        if (retryCount < 0) throw new IllegalArgumentException("retryCount must be >= 0");
        this.retryCount = retryCount;
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public HttpParams getParams() {
        return params;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        if (converter == null) throw new IllegalStateException("converter == null, call converter(...) first");
        return adapter.adapt(new RequestCall<>(this));
    }

    /** Whether the plain params go into the URL's query (GET) rather than the body. */
    protected abstract boolean paramsInUrl();

    /** Sets the method and body on a builder that already has the URL and headers. */
    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder);

    /** The one place where the final request URL is built. */
    private HttpUrl buildUrl() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("bad url: " + url);
        if (!paramsInUrl() || params.urlParamsMap.isEmpty()) return parsed;
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) {
                builder.addQueryParameter(e.getKey(), value);
            }
        }
        return builder.build();
    }

    okhttp3.Request createOkRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(buildUrl());
        for (Map.Entry<String, String> e : headers.getHeaders().entrySet()) {
            if (e.getValue() != null) builder.header(e.getKey(), e.getValue());
        }
        // OkGo's HttpHeaders.getUserAgent builds a default browser-like agent when none is set.
        // This stub returns null, so a User-Agent is sent only after setUserAgent.
        String agent = HttpHeaders.getUserAgent();
        if (agent != null && headers.get(HttpHeaders.HEAD_KEY_USER_AGENT) == null) {
            builder.header(HttpHeaders.HEAD_KEY_USER_AGENT, agent);
        }
        return generateRequest(builder);
    }

    private static final class RequestCall<T> implements Call<T> {
        private final Request<T, ?> request;
        private volatile boolean canceled;
        private volatile okhttp3.Call rawCall;

        RequestCall(Request<T, ?> request) {
            this.request = request;
        }

        /**
         * OkGo's synchronous execute reports a failure inside the returned Response rather than
         * throwing. This stub throws the I/O error, HttpException or converter error instead.
         */
        @Override
        public Response<T> execute() throws Exception {
            okhttp3.Request okRequest = request.createOkRequest();
            int retries = request.retryCount >= 0 ? request.retryCount : OkGo.getInstance().getRetryCount();
            IOException failure = null;
            for (int attempt = 0; attempt <= retries && !canceled; attempt++) {
                okhttp3.Call call = OkGo.getInstance().getOkHttpClient().newCall(okRequest);
                rawCall = call;
                if (canceled) call.cancel();
                try (okhttp3.Response raw = call.execute()) {
                    // Any non-2xx status fails here. OkGo turns only 404 and 5xx into an
                    // HttpException and hands other codes to the converter.
                    if (!raw.isSuccessful()) throw new HttpException(raw.code(), raw.message());
                    T body;
                    try {
                        body = request.converter.convertResponse(raw);
                    } catch (Exception | Error e) {
                        throw e;
                    } catch (Throwable t) {
                        throw new IOException(t);
                    }
                    return new Response<>(body, raw);
                } catch (IOException e) {
                    failure = e;
                }
            }
            throw failure != null ? failure : new IOException("Canceled");
        }

        @Override
        public void cancel() {
            canceled = true;
            okhttp3.Call call = rawCall;
            if (call != null) call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            return new RequestCall<>(request);
        }
    }
}
