// Stand-in for SMSSDK (not served by the Maven registry; SMS sign-in code service): sends no SMS; the code is checked by the back-end.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<>();

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        handlers.clear();
    }

    /**
     * Answers the registered handlers from the main looper with EVENT_GET_VERIFICATION_CODE:
     * RESULT_COMPLETE for a phone number of digits, RESULT_ERROR (with the exception) otherwise.
     */
    public static void getVerificationCode(String tempCode, String country, String phone) {
        boolean valid = phone != null && phone.matches("\\d{5,15}");
        Object data = valid ? Boolean.FALSE : new IllegalArgumentException("invalid phone number: " + phone);
        new Handler(Looper.getMainLooper()).post(() -> {
            List<EventHandler> copy;
            synchronized (SMSSDK.class) {
                copy = new ArrayList<>(handlers);
            }
            for (EventHandler h : copy) {
                h.afterEvent(EVENT_GET_VERIFICATION_CODE, valid ? RESULT_COMPLETE : RESULT_ERROR, data);
            }
        });
    }
}
