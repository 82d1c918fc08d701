/*
 * Opens the self-check ranking page with the list's ranking button and checks the page's version
 * and its bundled module name. On the home route the page receives module id 12 through loadUrl.
 * On the selfTestRank route it is answered with a getUserInfo call built from the logged-in user.
 */
package net.gallavel.software.client.module.self;

import static net.gallavel.software.client.module.statistics.H5Screens.answerScript;
import static net.gallavel.software.client.module.statistics.H5Screens.page;
import static net.gallavel.software.client.module.statistics.H5Screens.pageFinished;
import static net.gallavel.software.client.module.statistics.H5Screens.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.statistics.H5Screens;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The self-check ranking page from the self-check list. */
@RunWith(RobolectricTestRunner.class)
public class SelfSectionRankingActivityTest {

    /**
     * JUnit runs this rule around each test and supplies the stubbed server behind the login.
     */
    @Rule
    public Backend backend = new Backend();

    private final H5Screens screens = new H5Screens();


    @Test
    public void rankingPageGetsTheUserAndTemplate() throws Exception {
        // The login is what fills the user fields that the ranking script sends.
        MainActivity main = screens.main("13800000002", "leader-02");
        H5Screens.tapHomeButton(main, 3);
        SelfCheckActivity list = screens.next(SelfCheckActivity.class);
        list.findViewById(R.id.selfCheckRankingBt).performClick();
        SelfSectionRankingActivity screen = screens.next(SelfSectionRankingActivity.class);

        assertEquals("1.0.0", SPDao.getSelfRankingVersion());
        // read loads the bundled page file, whose module name must be 分户自检排名.
        assertTrue(read(page("selfTestRank")).contains("\"moduleCname\":\"分户自检排名\""));
        pageFinished(screen.dataStatisticsWeb, "file://" + page("selfTestRank") + "#/home");
        assertEquals("javascript:getModuleId('12')", shadowOf(screen.dataStatisticsWeb).getLastLoadedUrl());
        pageFinished(screen.dataStatisticsWeb, "file://" + page("selfTestRank") + "#/selfTestRank/index");
        // The answer carries the user's name, the id 13800000002 and further ids of that user.
        assertEquals("javascript:getUserInfo('王芳','13800000002','C001','01','01','01','RP001')", answerScript(screen.dataStatisticsWeb));
    }
}
