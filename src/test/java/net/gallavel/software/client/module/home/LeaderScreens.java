package net.gallavel.software.client.module.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;


import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The screens a leader test opens from the leader's main screen, destroyed again after it. */
public final class LeaderScreens {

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
        return Backend.next(screen);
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
}
