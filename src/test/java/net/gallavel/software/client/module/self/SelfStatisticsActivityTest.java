/*
 * Starts SelfStatisticsActivity directly with an empty intent after a login, because no screen in
 * the app starts it. It loads its page from the stub server at /clientH5/#/selfTestRank/index
 * instead of a bundled file. Once that page finishes, it gets the same getUserInfo answer as the
 * ranking screen.
 */
package net.gallavel.software.client.module.self;

import static net.gallavel.software.client.module.statistics.H5Screens.answerScript;
import static net.gallavel.software.client.module.statistics.H5Screens.pageFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.gallavel.software.client.module.statistics.H5Screens;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The self-check statistics page, which nothing in the app starts (the host starts it). */
@RunWith(RobolectricTestRunner.class)
public class SelfStatisticsActivityTest {

    /**
     * JUnit runs this rule around each test; backend.server.address() is the base of the loaded
     * URL.
     */
    @Rule
    public Backend backend = new Backend();

    private final H5Screens screens = new H5Screens();

    @Test
    public void pageFromTheServerGetsTheUser() throws Exception {
        // The login is needed for the user fields in the script below.
        screens.main("13800000002", "leader-02");
        SelfStatisticsActivity screen = Backend.start(SelfStatisticsActivity.class, new Intent());

        String url = shadowOf(screen.dataStatisticsWeb).getLastLoadedUrl();
        assertEquals(backend.server.address() + "/clientH5/#/selfTestRank/index", url);
        // Fetching the URL shows that the stub server really serves the page with the ranking
        // module.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"moduleCname\":\"分户自检排名\""));
        }
        // The finished URL has to match the loaded one to get the answer.
        pageFinished(screen.dataStatisticsWeb, url);
        assertEquals("javascript:getUserInfo('王芳','13800000002','C001','01','01','01','RP001')", answerScript(screen.dataStatisticsWeb));
    }
}
