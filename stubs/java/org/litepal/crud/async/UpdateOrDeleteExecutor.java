// Stand-in for LitePal 1.x (not served by the Maven registry): result of updateAsync()/deleteAsync().
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class UpdateOrDeleteExecutor extends AsyncExecutor<Integer> {
    public UpdateOrDeleteExecutor(int rowsAffected) {
        super(rowsAffected);
    }

    public void listen(UpdateOrDeleteCallback callback) {
        if (callback != null) deliver(callback::onFinish);
    }
}
