// Stand-in for OkGo 3.x (not served by the Maven registry): one run of a request. A CallAdapter
// clones it for each subscription.
package com.lzy.okgo.adapter;

import com.lzy.okgo.model.Response;

public interface Call<T> {
    /** Sends the request (retrying on I/O failure) and returns the converted response. */
    Response<T> execute() throws Exception;

    void cancel();

    boolean isCanceled();

    Call<T> clone();
}
