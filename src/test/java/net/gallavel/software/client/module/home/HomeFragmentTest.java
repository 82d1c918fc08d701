/*
 * Tests the HomeFragment home page, attached by hand to MainActivity's frame after logging in. One
 * test checks the sideways project strip, the latest round's best sections and that each shortcut
 * and the all-ranking link start their screen. The other checks that a user without the matching
 * modules gets no screen from those shortcuts. The helper open prepares permissions, storage state
 * and template types before MainActivity is built. tap idles the main looper before each click.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public Backend backend = new Backend();

    private final HomeScreens screens = new HomeScreens();


    /** Logs in to the main screen and attaches the legacy home to its container, as a host would. */
    private HomeFragment open(String phone, String password) {
        // Granting these up front means no permission request interrupts the main screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Backend.login(phone, password);
        // The template types are stored before MainActivity is built, since the screen reads them
        // when it starts.
        SPDao.setAssessType("01");
        SPDao.setBuildingType("01");
        SPDao.setSpecialType("01");
        screens.main = screens.next(MainActivity.class);
        HomeFragment home = new HomeFragment();
        // commitNow attaches synchronously, so the fragment's views exist when open returns. The
        // tag differs from the "home" tag of the tab fragment.
        screens.main.getSupportFragmentManager().beginTransaction().add(R.id.main_frame_layout, home, "legacyHome").commitNow();
        return home;
    }

    private static void tap(android.view.View view) {
        // lets the click debouncer re-arm
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    @Test
    public void theHomeShowsTheProjectsAndTheRoundsBestSectionsAndItsShortcutsOpenTheirScreens() {
        HomeFragment home = open("13800000002", "leader-02");
        // Both lists are filled from the server asynchronously, so the test waits until the strip
        // has its two projects and the ranking has an adapter.
        waitFor(() -> home.homeProjectListRv.getAdapter() != null && home.homeProjectListRv.getAdapter().getItemCount() == 2
                && home.homeRankRv.getAdapter() != null);
        assertTrue(visibleText(row(home.homeProjectListRv, 0)).contains("锦绣华庭一期交付评估"));
        // the strip scrolls sideways
        home.homeProjectListRv.scrollToPosition(1);
        assertTrue(visibleText(row(home.homeProjectListRv, 1)).contains("滨江花园一期交付评估"));
        // the latest round of the company's delivery assessments and its best sections (scores of the stored sections)
        assertEquals("第1轮", home.homeCurrentRankTurn.getText().toString());
        assertEquals(3, home.homeRankRv.getAdapter().getItemCount());
        // A ranking row reads the score with one decimal and 分, then a line break, then project
        // name and building joined by "-".
        assertEquals("92.1分\n锦绣华庭一期交付评估-5#楼", visibleText(row(home.homeRankRv, 0)));
        // Row 2 is the lowest of the three scores.
        assertEquals("79.0分\n滨江花园一期交付评估-2#楼", visibleText(row(home.homeRankRv, 2)));

        // Shortcut order: 0 launch statistics, 1 rectification statistics, 2 online video.
        tap(row(home.homeButtonRv, 0));
        Backend.started(net.gallavel.software.client.module.statistics.LaunchStatisticsActivity.class);
        tap(row(home.homeButtonRv, 1));
        Backend.started(net.gallavel.software.client.module.rectification.RecStatisticsActivity.class);
        tap(row(home.homeButtonRv, 2));
        Backend.started(OnlineVideoActivity.class);
        tap(home.homeAllRanking);
        Intent all = Backend.started(net.gallavel.software.client.module.statistics.AllRankingActivity.class);
        // The extras' text is also the failure message, so a mismatch shows what was actually
        // passed.
        assertTrue(all.getExtras().toString(), all.getExtras().toString().contains("第1轮"));
    }

    @Test
    public void aShortcutWithoutItsModuleOpensNothing() {
        // the inspector has no data analysis and no video module
        HomeFragment home = open("13800000001", "inspect-01");
        // The inspector still sees all three shortcuts; only their effect differs.
        waitFor(() -> home.homeButtonRv.getAdapter() != null && home.homeButtonRv.getAdapter().getItemCount() == 3);
        // Each nextStarted call removes one queued intent, so this empties the queue. Later checks
        // then see only the shortcuts' starts.
        while (HomeScreens.nextStarted() != null) {
            // the main screen's own starts are not the shortcuts'
        }
        tap(row(home.homeButtonRv, 0));
        tap(row(home.homeButtonRv, 2));
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the statistics shortcut nor the video shortcut started anything.
        assertEquals(null, HomeScreens.nextStarted());
        tap(row(home.homeButtonRv, 1));
        Backend.started(net.gallavel.software.client.module.rectification.RecStatisticsActivity.class);
    }
}
