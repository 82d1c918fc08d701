/*
 * Opens the quality analysis web page for 5#楼 from the leader home's section ranking and the
 * project menu's second entry, then plays the page's part by hand through the H5Screens helpers.
 * Reporting the page finished at the #/home route must make the screen load getModuleId('16'). At
 * #/proDataAnalysis/index it must answer with the project id, section id and section name. Calling
 * the page's dataAnalysisBack handler must finish the screen.
 */
package net.gallavel.software.client.module.statistics;

import static net.gallavel.software.client.module.statistics.H5Screens.answerScript;
import static net.gallavel.software.client.module.statistics.H5Screens.callHandler;
import static net.gallavel.software.client.module.statistics.H5Screens.page;
import static net.gallavel.software.client.module.statistics.H5Screens.pageFinished;
import static net.gallavel.software.client.module.statistics.H5Screens.read;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.LeaderHomePage;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The project quality analysis page from the project menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProjectStatisticsHtmlActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();


    @Test
    public void analysisPageGetsTheSectionAndItsBackButtonClosesIt() throws Exception {
        LeaderHomePage home = screens.leaderHome(backend);
        RecyclerView ranking = home.getView().findViewById(R.id.leaderHomeSectionRv);
        waitFor(() -> ranking.getAdapter().getItemCount() > 0 && Backend.visibleText(Backend.row(ranking, 0)).contains("5#楼"));
        Backend.row(ranking, 0).performClick();
        ProjectMenuActivity menu = screens.next(ProjectMenuActivity.class);
        // Waiting for 评估组长 in the details lets the menu's project load finish before an entry is
        // clicked.
        waitFor(() -> Backend.visibleText(menu.findViewById(R.id.projectMenuDetailRv)).contains("评估组长"));
        // Row 1 of the menu's entry list is the one that opens the analysis page.
        Backend.row(menu.findViewById(R.id.project_menu_rv), 1).performClick();
        ProjectStatisticsHtmlActivity screen = screens.next(ProjectStatisticsHtmlActivity.class);

        assertEquals("1.0.0", SPDao.getProjectDataAnalysisVersion());
        // The handler name is checked in the stored page file, because callHandler below invokes
        // that same name.
        assertTrue(read(page("thirdProjDataAnalysis")).contains("\"name\":\"dataAnalysisBack\""));
        pageFinished(screen.dataStatisticsWeb, "file://" + page("thirdProjDataAnalysis") + "#/home");
        // getLastLoadedUrl gives the WebView shadow's most recent loadUrl, here the script that
        // the home route triggers.
        assertEquals("javascript:getModuleId('16')", shadowOf(screen.dataStatisticsWeb).getLastLoadedUrl());
        pageFinished(screen.dataStatisticsWeb, "file://" + page("thirdProjDataAnalysis") + "#/proDataAnalysis/index");
        assertEquals("javascript:getProDataAnalysisAndroid('P202611002','S007','5#楼')", answerScript(screen.dataStatisticsWeb));

        callHandler(screen.dataStatisticsWeb, "dataAnalysisBack", "{}");
        assertTrue(screen.isFinishing());
    }
}
