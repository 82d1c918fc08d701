/*
 * Tests MeasureHtmlActivity opened from the project menu. The static menu helper goes from the
 * leader home's ranking to ProjectMenuActivity and waits until the section survey has loaded. The
 * test then opens the first menu entry and checks the stored page version and the page file.
 * Finally it simulates two page routes finishing and checks the script the activity answers each
 * with.
 */
package net.gallavel.software.client.module.menu;

import static net.gallavel.software.client.module.statistics.H5Screens.answerScript;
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
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The measurement page from the project menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MeasureHtmlActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();


    /** The project menu of 5#楼 (P202611002, template T001) from the home's section ranking, its sections loaded. */
    static ProjectMenuActivity menu(LeaderScreens screens, Backend backend) {
        LeaderHomePage home = screens.leaderHome(backend);
        RecyclerView ranking = home.getView().findViewById(R.id.leaderHomeSectionRv);
        waitFor(() -> ranking.getAdapter().getItemCount() > 0 && Backend.visibleText(Backend.row(ranking, 0)).contains("5#楼"));
        Backend.row(ranking, 0).performClick();
        ProjectMenuActivity menu = screens.next(ProjectMenuActivity.class);
        RecyclerView survey = menu.findViewById(R.id.projectMenuDetailRv);
        waitFor(() -> Backend.visibleText(survey).contains("评估组长"));
        return menu;
    }

    @Test
    public void measurePageGetsTheProjectSectionAndTemplate() throws Exception {
        ProjectMenuActivity menu = menu(screens, backend);
        Backend.row(menu.findViewById(R.id.project_menu_rv), 0).performClick();
        MeasureHtmlActivity screen = screens.next(MeasureHtmlActivity.class);

        // The measure page version is recorded in SPDao, and the thirdMeasure page file contains
        // the module's moduleCname entry.
        assertEquals("1.0.0", SPDao.getProjectMeasureVersion());
        assertTrue(read(page("thirdMeasure")).contains("\"moduleCname\":\"测量\""));
        // When the #/home route finishes, the activity loads getModuleId with '17' as its last
        // URL.
        pageFinished(screen.dataStatisticsWeb, "file://" + page("thirdMeasure") + "#/home");
        assertEquals("javascript:getModuleId('17')", shadowOf(screen.dataStatisticsWeb).getLastLoadedUrl());
        // When the measure index route finishes, the answer carries project P202611002, section
        // S007, template T001 and three "01" arguments.
        pageFinished(screen.dataStatisticsWeb, "file://" + page("thirdMeasure") + "#/measure/measureIndex");
        assertEquals("javascript:getActualMeasureAndroid('P202611002','S007','T001','01','01','01')", answerScript(screen.dataStatisticsWeb));
    }
}
