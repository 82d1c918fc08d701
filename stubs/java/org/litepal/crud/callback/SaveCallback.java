// Stand-in for LitePal 1.x (not served by the Maven registry): told on the main thread whether an
// async save worked.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
