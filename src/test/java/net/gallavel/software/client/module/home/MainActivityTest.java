/*
 * These tests check MainActivity after login for several accounts. They cover which bottom tabs
 * are visible and which fragment is added under which tag, plus the version-update dialog and the
 * script file the screen downloads. open logs in, takes the next started MainActivity and runs the
 * main looper until idle, so fragment commits and posted work finish before the assertions. The
 * @Before step grants camera and storage permissions and marks external storage as mounted for
 * every test.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.next;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.profile.ProfileFragment;
import net.gallavel.software.client.support.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The main tab host after login. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A fresh server for each test. The login calls and the download URL both go to this rule's
     * server.
     */
    @Rule
    public Backend backend = new Backend();

    @Before
    public void device() {
        // Granting these permissions up front means permission checks pass without any prompt in
        // the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Logs in with the given credentials through the Backend helper and returns the started main
     * screen once the looper is idle.
     */
    private static MainActivity open(String phone, String password) {
        Backend.login(phone, password);
        MainActivity main = next(MainActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void leaderWithQualityDataStartsOnTheLeaderHomeWithoutTheFixTab() {
        // The test name calls this account a leader with quality data. It should get the home and
        // check tabs but not the fix tab, and start on the leader home under the tag "home".
        MainActivity main = open("13800000002", "leader-02");

        assertEquals(View.GONE, main.projectFixClick.getVisibility());
        assertEquals(View.VISIBLE, main.bottomHomeClick.getVisibility());
        assertEquals(View.VISIBLE, main.projectCheckClick.getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home") instanceof LeaderHomePage);

        // Switching tabs commits a fragment transaction, and the idle call lets that commit run
        // before the lookup by tag "check".
        main.projectCheckClick.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("check") instanceof LeaderProjectPage);
    }

    @Test
    public void leaderWithoutQualityDataStartsOnTheCheckTab() {
        // A leader without quality data has no home tab and opens straight on the check tab.
        MainActivity main = open("13800000003", "leader-03");

        assertEquals(View.GONE, main.bottomHomeClick.getVisibility());
        assertEquals(View.GONE, main.projectFixClick.getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("check") instanceof LeaderProjectPage);
    }

    @Test
    public void otherRolesOnlyGetTheMineTab() {
        // This account has neither leader role, so only the mine tab is visible, holding
        // ProfileFragment.
        MainActivity main = open("13800000004", "manager-04");

        assertEquals(View.GONE, main.bottomHomeClick.getVisibility());
        assertEquals(View.GONE, main.projectCheckClick.getVisibility());
        assertEquals(View.GONE, main.projectFixClick.getVisibility());
        assertEquals(View.VISIBLE, main.bottomMineClick.getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("mine") instanceof ProfileFragment);
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialogAndTheJsFileIsDownloaded() throws Exception {
        MainActivity main = open("13800000004", "manager-04");

        // The check on the title view makes the wait skip any other dialog shown first and stop
        // only at the update dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.versionNotifyTitle) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本v1.4.0", ((TextView) update.findViewById(R.id.versionNotifyTitle)).getText().toString());
        assertEquals("修复已知问题，优化拍照上传", ((TextView) update.findViewById(R.id.versionNotifyContent)).getText().toString());
        // The cancel button is visible for this update.
        assertEquals(View.VISIBLE, update.findViewById(R.id.versionNotifyCancel).getVisibility());

        update.findViewById(R.id.versionNotifyUpdate).performClick();
        // The update button starts a VIEW intent rather than downloading itself. The test takes
        // that intent from the shadow of the activity.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The page address is built from the stub server's own address, so the next lines can
        // fetch it for real.
        assertEquals(backend.server.address() + "/files/update-1.4.0.html", view.getDataString());
        // Fetching the page proves the intent's URL is served and carries the same version title
        // as the dialog.
        try (InputStream page = new URL(view.getDataString()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("发现新版本v1.4.0"));
        }

        // The download goes into the app's external Downloads directory, which resolves only
        // because @Before mounted storage.
        File js = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "counter.js");
        waitFor(js::isFile);
        // The file can exist before it is complete, so the test waits for its length to match the
        // stub copy before comparing bytes.
        waitFor(() -> js.length() == new File("stubs/server/files/counter.js").length());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/counter.js").toPath()), Files.readAllBytes(js.toPath()));
    }
}
