package net.gallavel.software.client.module.profile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;


import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.support.Backend;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The screens a profile test opens, destroyed again after it (they register EventBus listeners). */
final class Screens {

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
        return Backend.next(screen);
    }
}
