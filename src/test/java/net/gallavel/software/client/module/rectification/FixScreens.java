package net.gallavel.software.client.module.rectification;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.support.Backend;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The screens a rectification test opens, destroyed again after it (they register EventBus listeners). */
final class FixScreens {


    /**
     * Logs in on a device without external storage (so MainActivity keeps every tab) and opens the
     * fix tab by its button; returns the tab.
     */
    RectificationMenuFragment fixTab(String phone, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // The app fixes its storage folder (ConstantValues.SD_PATH) once per process, where the first
        // test's device had it; this test's device keeps its storage there too, as a phone does.
        File storage = new File(ConstantValues.SD_PATH).getParentFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        Backend.login(phone, password);
        MainActivity main = next(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.bottom_fix_click).performClick();
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fix") != null
                && main.getSupportFragmentManager().findFragmentByTag("fix").getView() != null);
        return (RectificationMenuFragment) main.getSupportFragmentManager().findFragmentByTag("fix");
    }

    /**
     * Logs in and opens the home tab by its button (external storage as the role needs to keep it:
     * mounted for the leaders, unmounted for the others); returns the tab.
     */
    android.support.v4.app.Fragment homeTab(String phone, String password, boolean storage) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(storage ? Environment.MEDIA_MOUNTED : Environment.MEDIA_UNMOUNTED);
        Backend.login(phone, password);
        MainActivity main = next(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        if (main.getSupportFragmentManager().findFragmentByTag("home") == null) {
            main.findViewById(R.id.bottom_home_click).performClick();
        }
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("home") != null
                && main.getSupportFragmentManager().findFragmentByTag("home").getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("home");
    }

    /** Waits for the next screen the app starts, builds it and keeps it to destroy. */
    <T extends Activity> T next(Class<T> screen) {
        return Backend.next(screen);
    }

    /** Waits for the app to start an activity of another app (an action) and gives its intent. */
    static Intent startedAction(String action) {
        Intent[] started = new Intent[1];
        Backend.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && action.equals(started[0].getAction()));
        return started[0];
    }

    /** Starts a screen as the host would, with the intent given. */
    <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Backend.start(screen, intent);
    }

    /** The rows of a list (without its load-more row). */
    static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }
}
