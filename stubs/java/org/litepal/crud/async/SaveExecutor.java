// Stand-in for LitePal 1.x (not served by the Maven registry): result of saveAsync().
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor extends AsyncExecutor<Boolean> {
    public SaveExecutor(boolean success) {
        super(success);
    }

    public void listen(SaveCallback callback) {
        if (callback != null) deliver(callback::onFinish);
    }
}
