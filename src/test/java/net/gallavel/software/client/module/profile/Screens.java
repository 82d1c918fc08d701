package net.gallavel.software.client.module.profile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.support.Backend;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The screens a profile test opens, destroyed again after it (they register EventBus listeners). */
final class Screens {

    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();

    /** A device that granted the camera and storage permissions and has external storage. */
    static void grantedDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Logs in and opens the main screen on the mine tab; returns the tab. */
    ProfileFragment mineTab(String phone, String password) {
        grantedDevice();
        Backend.login(phone, password);
        MainActivity main = next(MainActivity.class);
        if (main.getSupportFragmentManager().findFragmentByTag("mine") == null) {
            main.findViewById(R.id.bottom_mine_click).performClick();
        }
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null
                && main.getSupportFragmentManager().findFragmentByTag("mine").getView() != null);
        return (ProfileFragment) main.getSupportFragmentManager().findFragmentByTag("mine");
    }

    /** Waits for the next screen the app starts, builds it and keeps it to destroy. */
    <T extends Activity> T next(Class<T> screen) {
        Intent[] started = new Intent[1];
        Backend.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null && started[0].getComponent().getClassName().equals(screen.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(screen, started[0]).setup();
        open.add(controller);
        return controller.get();
    }

    void closeAll() {
        for (int i = open.size() - 1; i >= 0; i--) {
            if (!open.get(i).get().isDestroyed()) {
                open.get(i).destroy();
            }
        }
        open.clear();
    }
}
