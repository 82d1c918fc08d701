// Stand-in for SMSSDK (not served by the Maven registry; SMS sign-in code service): asks the SMS service of the
// back-end replacement (sms/send, at the address of the ServerAddress setting) to send a code; the back-end checks it at login.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.api.ServerAddress;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
     * Sends the code through the SMS service, then answers the registered handlers from the main
     * looper with EVENT_GET_VERIFICATION_CODE: RESULT_COMPLETE when it was sent, RESULT_ERROR (with
     * the exception) for a phone that isn't digits or a failed send.
     */
    public static void getVerificationCode(String tempCode, String country, String phone) {
        new Thread(() -> {
            Object data = Boolean.FALSE;
            boolean sent = false;
            if (phone == null || !phone.matches("\\d{5,15}")) {
                data = new IllegalArgumentException("invalid phone number: " + phone);
            } else {
                String body = "{\"phone\":\"" + phone + "\",\"zone\":\"" + country + "\"}";
                Request request = new Request.Builder().url(ServerAddress.of("http://sms.example/sms/send"))
                        .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    sent = response.isSuccessful();
                } catch (IOException e) {
                    data = e;
                }
            }
            boolean complete = sent;
            Object result = data;
            new Handler(Looper.getMainLooper()).post(() -> {
                List<EventHandler> copy;
                synchronized (SMSSDK.class) {
                    copy = new ArrayList<>(handlers);
                }
                for (EventHandler h : copy) {
                    h.afterEvent(EVENT_GET_VERIFICATION_CODE, complete ? RESULT_COMPLETE : RESULT_ERROR, result);
                }
            });
        }).start();
    }
}
