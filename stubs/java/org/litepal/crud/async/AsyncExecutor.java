// Stand-in for LitePal 1.x (not served by the Maven registry): the outcome of an "async" operation.
// The database work is already done when the executor is made; the listener is called with the
// outcome on the main thread, after the current main-thread task.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

public abstract class AsyncExecutor<R> {
    private final R result;

    protected AsyncExecutor(R result) {
        this.result = result;
    }

    protected void deliver(final Listener<R> listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(result));
    }

    protected interface Listener<R> {
        void onResult(R result);
    }
}
