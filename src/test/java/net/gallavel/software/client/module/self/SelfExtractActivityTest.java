/*
 * Reaches the area extraction web page through entry 2 of the self-check menu, using
 * SelfScoreActivityTest.tapSelfMenu, and replays the page's routes by hand. The home route
 * receives module id 13. The areaExtract route is answered with the user name, the project id and
 * the real section name taken from the server row. The page's gobackFun handler closes the screen.
 */
package net.gallavel.software.client.module.self;

import static net.gallavel.software.client.module.statistics.H5Screens.answerScript;
import static net.gallavel.software.client.module.statistics.H5Screens.callHandler;
import static net.gallavel.software.client.module.statistics.H5Screens.page;
import static net.gallavel.software.client.module.statistics.H5Screens.pageFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.statistics.H5Screens;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The self-check area extraction page, from the self-check project menu. */
@RunWith(RobolectricTestRunner.class)
public class SelfExtractActivityTest {

    /**
     * JUnit runs this rule around each test; backend.server supplies the project row used in the
     * expected script.
     */
    @Rule
    public Backend backend = new Backend();

    private final H5Screens screens = new H5Screens();


    @Test
    public void extractionPageGetsTheRealSectionAndItsBackButtonClosesIt() {
        // Entry 2 of the self-check menu opens the extraction screen.
        SelfScoreActivityTest.tapSelfMenu(screens, backend, 2);
        SelfExtractActivity screen = screens.next(SelfExtractActivity.class);

        assertEquals("1.0.0", SPDao.getSelfExtractVersion());
        pageFinished(screen.dataStatisticsWeb, "file://" + page("selfAreaExtract") + "#/home");
        assertEquals("javascript:getModuleId('13')", shadowOf(screen.dataStatisticsWeb).getLastLoadedUrl());
        pageFinished(screen.dataStatisticsWeb, "file://" + page("selfAreaExtract") + "#/areaExtract/index");
        // The real section name is read from the stub server's row, so the assert follows the stub
        // data without copying it.
        assertEquals("javascript:getRandomDrawAndroid('王芳','P202611002','" + backend.server.find("projects", "projId", "P202611002").get("realSectionName").getAsString() + "')",
                answerScript(screen.dataStatisticsWeb));

        // Acts as the page calling the native gobackFun handler.
        callHandler(screen.dataStatisticsWeb, "gobackFun", "");
        assertTrue(screen.isFinishing());
    }
}
