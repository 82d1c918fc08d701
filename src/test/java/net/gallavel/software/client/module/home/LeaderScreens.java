package net.gallavel.software.client.module.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The screens a leader test opens from the leader's main screen, destroyed again after it. */
public final class LeaderScreens {

    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    public MainActivity main;

    /** Logs the group leader 1 user (13800000002, company C001) in and opens the main screen. */
    public MainActivity main() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Backend.login("13800000002", "leader-02");
        main = next(MainActivity.class);
        return main;
    }

    /** The home tab (LeaderHomePage) once its view is built. */
    public LeaderHomePage leaderHome(Backend backend) {
        main();
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("home") != null
                && main.getSupportFragmentManager().findFragmentByTag("home").getView() != null);
        return (LeaderHomePage) main.getSupportFragmentManager().findFragmentByTag("home");
    }

    /** Taps the check tab and returns it (LeaderProjectPage) once its view is built. */
    public LeaderProjectPage checkTab() {
        main();
        // the user taps the tab once the main screen has stored the default template
        Backend.waitFor(() -> !SPDao.getAssessType().isEmpty());
        main.findViewById(R.id.project_check_click).performClick();
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("check") != null
                && main.getSupportFragmentManager().findFragmentByTag("check").getView() != null);
        return (LeaderProjectPage) main.getSupportFragmentManager().findFragmentByTag("check");
    }

    /** Waits for the next screen the app starts, builds it and keeps it to destroy. */
    public <T extends Activity> T next(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, started(screen)).setup();
        open.add(controller);
        return controller.get();
    }

    /** Waits until the app starts the screen and returns its intent (the screen itself is another job's). */
    public static Intent started(Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        Backend.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null && started[0].getComponent().getClassName().equals(screen.getName()));
        return started[0];
    }

    /** The first view of a type in a view tree. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void closeAll() {
        for (int i = open.size() - 1; i >= 0; i--) {
            if (!open.get(i).get().isDestroyed()) {
                open.get(i).destroy();
            }
        }
        open.clear();
    }
}
