// Stand-in for OkGo 3.x (not served by the Maven registry): turns a request's Call into what the
// caller subscribes to (see com.lzy.okrx2.adapter.ObservableResponse).
package com.lzy.okgo.adapter;

public interface CallAdapter<T, R> {
    R adapt(Call<T> call);
}
