/*
 * Follows a leader's path from the home ranking through a section's project menu and its image
 * check list to the photo detail web screen. The page's callbacks are then played by hand on the
 * shadowed WebView. Each screens.next call returns the activity started by the click just before
 * it, so the steps must keep this order. The test checks four things: which page loads, that the
 * back control unlocks at full progress, the module id sent on the home route, and that the photo
 * route is reopened until the page's script returns something other than "null".
 */
package net.gallavel.software.client.module.self;

import static net.gallavel.software.client.module.statistics.H5Screens.page;
import static net.gallavel.software.client.module.statistics.H5Screens.pageFinished;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.home.LeaderHomePage;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.image.ImageCheckActivity;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The photo detail module, opened from a photo of the check list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PhotoDetailActivityTest {

    /**
     * JUnit runs this rule around each test; it provides the stubbed server and the waitFor and
     * row helpers that the steps rely on.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Hands out, in start order, the activities that the clicks below launch.
     */
    private final LeaderScreens screens = new LeaderScreens();


    @Test
    public void detailPageGetsThePhotoAgainUntilItTakesItAndItsHomeClosesIt() {
        // the app fixes its storage folder once per process: the device keeps its storage there
        File storage = new File(ConstantValues.SD_PATH).getParentFile();
        // The folder must exist before it becomes the shadowed external storage, so that SD_PATH
        // lies inside storage the device reports.
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        LeaderHomePage home = screens.leaderHome(backend);
        RecyclerView ranking = home.getView().findViewById(R.id.leaderHomeSectionRv);
        // The ranking fills in asynchronously, so the tap waits until all three sections are
        // listed.
        waitFor(() -> ranking.getAdapter().getItemCount() == 3);
        row(ranking, 1).performClick();
        ProjectMenuActivity menu = screens.next(ProjectMenuActivity.class);
        // Row 2 of the menu is only tapped once the menu has stored section S001, which the check
        // list reads next.
        waitFor(() -> "S001".equals(SPDao.getSectionId()));
        row(menu.findViewById(R.id.project_menu_rv), 2).performClick();
        ImageCheckActivity check = screens.next(ImageCheckActivity.class);
        SwipeRefreshLayout refresh = check.findViewById(R.id.imageCheckSwipe);
        RecyclerView photos = check.findViewById(R.id.imageCheckList);
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) photos.getAdapter();
        // The first photo's name is read only after refreshing ends and data is present; that name
        // is expected later inside the page script.
        waitFor(() -> !refresh.isRefreshing() && list.getData().size() > 0);
        String photo = ((DownloadImageResponse.ABean) list.getData().get(0)).getImgName();
        row(photos, 0).performClick();
        PhotoDetailActivity detail = screens.next(PhotoDetailActivity.class);
        // The shadow records the last loadUrl and the last evaluateJavascript call, and the steps
        // below assert on both.
        ShadowWebView web = shadowOf(detail.dataStatisticsWeb);

        assertEquals("1.0.0", SPDao.getPhotoDetailVersion());
        assertEquals("file://" + page("PhotoDetail"), web.getLastLoadedUrl());
        // The back control stays locked while the page loads; reporting progress 100 unlocks it
        // and hides the progress bar.
        assertFalse(detail.dataStatisticsFakeBack.isClickable());
        web.getWebChromeClient().onProgressChanged(detail.dataStatisticsWeb, 100);
        assertTrue(detail.dataStatisticsFakeBack.isClickable());
        assertEquals(View.GONE, detail.dataStatisticsProgress.getVisibility());

        pageFinished(detail.dataStatisticsWeb, "file://" + page("PhotoDetail") + "#/home");
        // On the home route the module id is passed through loadUrl, not through
        // evaluateJavascript.
        assertEquals("javascript:getModuleId('15')", web.getLastLoadedUrl());
        // the page is not ready for the photo yet: the screen opens the photo route again
        pageFinished(detail.dataStatisticsWeb, "file://" + page("PhotoDetail") + "#/photo/index");
        // The photo route evaluates a call with the photo name, project P202611001 and the user id
        // 13800000002.
        assertEquals("javascript:getPhotoDetailsInfo('" + photo + "','P202611001','13800000002')", web.getLastEvaluatedJavascript());
        // A "null" result means the page did not take the photo, so the screen loads the photo
        // route again.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals("file://" + page("PhotoDetail") + "#/photo/index", web.getLastLoadedUrl());
        pageFinished(detail.dataStatisticsWeb, "file://" + page("PhotoDetail") + "#/photo/index");
        // A non-null string result ends the retries and the screen stays open.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"ok\"");
        assertFalse(detail.isFinishing());

        // the page's own back leads to its home, which closes the screen
        pageFinished(detail.dataStatisticsWeb, "file://" + page("PhotoDetail") + "#/home");
        // Reaching home after the photo route has been shown closes the screen.
        assertTrue(detail.isFinishing());
    }
}
