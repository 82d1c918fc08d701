package net.gallavel.software.client.cameraview;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One shared background thread for camera work that must stay off the UI thread.
 */
class WorkerHandler {

    private static Handler handler;

    private static synchronized Handler get() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("CameraViewWorker");
            thread.setDaemon(true);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    static void run(Runnable action) {
        get().post(action);
    }
}
