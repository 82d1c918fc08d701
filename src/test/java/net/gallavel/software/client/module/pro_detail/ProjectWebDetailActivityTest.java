/*
 * Tests the project info and image progress web pages opened from a real section's header. Both
 * buttons open a ProjectWebDetailActivity that loads a local page file. The test checks that the
 * stored page version is recorded and that the file names its module. Each page is then driven by
 * simulated load-finished events. Finishing at the #/home route makes the screen call getModuleId
 * with the module's id, 10 or 11. Finishing at that module's index route makes it answer with
 * getRealSectionIdAndroid and the section's ids.
 */
package net.gallavel.software.client.module.pro_detail;

import static net.gallavel.software.client.module.statistics.H5Screens.answerScript;
import static net.gallavel.software.client.module.statistics.H5Screens.page;
import static net.gallavel.software.client.module.statistics.H5Screens.pageFinished;
import static net.gallavel.software.client.module.statistics.H5Screens.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.statistics.H5Screens;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The project info and image progress pages of a real section. */
@RunWith(RobolectricTestRunner.class)
public class ProjectWebDetailActivityTest {

    /**
     * Provides the server and stored state for this test's sign-in and pages.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Web-page helper: opens screens, locates the stored page files and fakes page-load events.
     */
    private final H5Screens screens = new H5Screens();


    @Test
    public void projectInfoAndImageProgressPagesGetTheSection() throws Exception {
        // Signs in as a leader and returns the main activity.
        MainActivity main = screens.main("13800000002", "leader-02");
        // Gets the header of real section RS001 (一期 of 滨江花园), which holds both page buttons.
        View header = screens.realSectionHeader(main, "RP001", "滨江花园", "RS001", "一期");

        header.findViewById(R.id.realSectionTitleProjectInfo).performClick();
        ProjectWebDetailActivity info = screens.next(ProjectWebDetailActivity.class);
        // The stored version shows the project info page was fetched before it was loaded.
        assertEquals("1.0.0", SPDao.getProjectInfoVersion());
        assertTrue(read(page("projInfo")).contains("\"moduleCname\":\"项目详情\""));
        // The screen loads the stored page as a file URL.
        assertEquals("file://" + page("projInfo"), shadowOf(info.dataStatisticsWeb).getLastLoadedUrl());
        pageFinished(info.dataStatisticsWeb, "file://" + page("projInfo") + "#/home");
        // Once the page reaches its home route, the screen sends the module id for project info.
        assertEquals("javascript:getModuleId('10')", shadowOf(info.dataStatisticsWeb).getLastLoadedUrl());
        pageFinished(info.dataStatisticsWeb, "file://" + page("projInfo") + "#/projectInfo/index");
        // Reaching the info route makes the screen hand over the section's ids as one script call.
        assertEquals("javascript:getRealSectionIdAndroid('RS001','C001','01','01','01')", answerScript(info.dataStatisticsWeb));

        header.findViewById(R.id.realSectionTitleProjectProcess).performClick();
        ProjectWebDetailActivity progress = screens.next(ProjectWebDetailActivity.class);
        // The image progress page has its own stored version, separate from project info's.
        assertEquals("1.0.0", SPDao.getImageProgressVersion());
        assertTrue(read(page("imageProgress")).contains("\"moduleCname\":\"形象进度\""));
        pageFinished(progress.dataStatisticsWeb, "file://" + page("imageProgress") + "#/home");
        // Same flow as above, but this module's id is 11.
        assertEquals("javascript:getModuleId('11')", shadowOf(progress.dataStatisticsWeb).getLastLoadedUrl());
        pageFinished(progress.dataStatisticsWeb, "file://" + page("imageProgress") + "#/imageProgress/index");
        // The section ids sent are the same for both pages, since both come from the same header.
        assertEquals("javascript:getRealSectionIdAndroid('RS001','C001','01','01','01')", answerScript(progress.dataStatisticsWeb));
    }
}
