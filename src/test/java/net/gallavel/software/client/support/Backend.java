package net.gallavel.software.client.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.drawing.MarkDrawingActivity;
import net.gallavel.software.client.module.login.LoginActivity;
import net.gallavel.software.client.module.model.operate.SPDao;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Starts the back-end replacement for a test, points the server-address setting at it, and waits for the app. */
public class Backend extends ExternalResource {

    public BackendServer server;

    /** The screens the test built, closed after it so that no answer reaches them in the next test. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Override
    protected void before() throws IOException {
        server = new BackendServer(new File("stubs/server/seed"), 0);
        System.setProperty("gallavel.server", server.address());
    }

    @Override
    protected void after() {
        // runs what the test left posted, e.g. ButterKnife's re-enabling of clicks (a static flag)
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
        screens.clear();
        System.setProperty("gallavel.server", "http://127.0.0.1:9");
        server.stop();
    }

    /** Runs the main looper until the condition holds (the app's calls answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Waits until the app starts the screen and gives its intent (the screen is not built). */
    public static Intent started(Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null && started[0].getComponent().getClassName().equals(screen.getName()));
        return started[0];
    }

    /** Waits for the next screen the app starts and builds it. */
    public static <T extends Activity> T next(Class<T> screen) {
        return start(screen, started(screen));
    }

    /** Builds a screen from an intent, as the host does. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return keep(Robolectric.buildActivity(screen, intent).setup());
    }

    /** Builds the screen `caller` started for a result, from the intent it sent. */
    public static <T extends Activity> T forResult(Activity caller, Class<T> screen) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        if (started == null || !started.intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("not started for a result: " + screen.getSimpleName());
        }
        return start(screen, started.intent);
    }

    /** Hands what a finished screen set back to the screen that started it, as the system does. */
    public static void giveBack(Activity caller, Activity finished) {
        waitFor(finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the system picker `caller` started (ACTION_GET_CONTENT) hands back: the content under the uri. */
    public static void pick(Activity caller, Uri picked, byte[] content) {
        ShadowActivity.IntentForResult pick = shadowOf(caller).getNextStartedActivityForResult();
        if (pick == null || !Intent.ACTION_GET_CONTENT.equals(pick.intent.getAction())) {
            throw new AssertionError("no picker started");
        }
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(content));
        shadowOf(caller).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the first building, unit and floor and the room in row `room` in the place picker, and confirms. */
    public static void place(Activity picker, int room) {
        int[][] picks = {{R.id.nodeSelectFirstRv, 0}, {R.id.nodeSelectSecondRv, 0}, {R.id.nodeSelectThirdRv, 0}, {R.id.nodeSelectFourthRv, room}};
        for (int[] pick : picks) {
            RecyclerView level = picker.findViewById(pick[0]);
            waitFor(() -> level.getAdapter() != null && level.getAdapter().getItemCount() > pick[1]);
            row(level, pick[1]).performClick();
        }
        picker.findViewById(R.id.nodeSelectConfirm).performClick();
    }

    /** Places a point on the room's drawing in the drawing screen `caller` started (MarkDrawingActivity), confirms it and hands it back. */
    public static void markOnDrawing(Activity caller, float x, float y) {
        Activity mark = forResult(caller, MarkDrawingActivity.class);
        ViewGroup drawing = mark.findViewById(R.id.markDrawingImageLayout);
        waitFor(() -> drawing.getChildCount() == 1 && drawing.getChildAt(0).getWidth() > 0);
        tap(drawing.getChildAt(0), x, y);
        mark.findViewById(R.id.markDrawingConfirm).performClick();
        giveBack(caller, mark);
    }

    /** Taps a view at a point given relative to its size. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth(), y * view.getHeight(), 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps a screen the test built, to close it after the test. */
    public static <T extends Activity> T keep(ActivityController<T> controller) {
        screens.add(controller);
        return controller.get();
    }

    /** Leaves the screen built last, as the back key does. */
    public static void back() {
        screens.remove(screens.size() - 1).pause().stop().destroy();
    }

    /** The text of the text view with the id under a view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Logs in through the app's own login screen (password tab) and waits until the session is
     * stored; the screen is closed again.
     */
    public static void login(String phone, String password) {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        ((TabLayout) login.findViewById(R.id.loginTab)).getTabAt(1).select();
        ((EditText) login.findViewById(R.id.phone_num)).setText(phone);
        ((EditText) login.findViewById(R.id.code_num)).setText(password);
        login.findViewById(R.id.phoneCodeLoginBt).performClick();
        waitFor(() -> phone.equals(SPDao.getUserId()));
        screen.destroy();
    }

    /** The SMS code the server sent to the phone. */
    public String smsCode(String phone) {
        for (com.google.gson.JsonElement e : server.table("smsOutbox")) {
            if (e.getAsJsonArray().get(0).getAsString().equals(phone)) {
                return e.getAsJsonArray().get(1).getAsString();
            }
        }
        return null;
    }

    /** The row view at a position of a list, once it is there (laid out first: the test's window has no size). */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 10000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Every visible text of a screen, for the start command and assertions. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.append(text.getText()).append('\n');
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                out.append('[').append(text.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
