// Stand-in for OkGo 3.x (not served by the Maven registry): reads the response body as text
// (charset from Content-Type, UTF-8 otherwise).
package com.lzy.okgo.convert;

import okhttp3.ResponseBody;

public class StringConvert implements Converter<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
