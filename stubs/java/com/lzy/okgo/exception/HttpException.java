// Stand-in for OkGo 3.x (not served by the Maven registry): the error a request ends with when the
// server answers with a non-2xx status.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    private final int code;

    public HttpException(String message) {
        super(message);
        code = -1;
    }

    public HttpException(int code, String message) {
        super("HTTP " + code + " " + (message == null ? "" : message));
        this.code = code;
    }

    public int code() {
        return code;
    }
}
