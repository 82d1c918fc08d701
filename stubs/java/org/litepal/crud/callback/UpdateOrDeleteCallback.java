// Stand-in for LitePal 1.x (not served by the Maven registry): told on the main thread how many
// rows an async update or delete changed.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
