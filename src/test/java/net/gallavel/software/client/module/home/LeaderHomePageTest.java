/*
 * Tests LeaderHomePage inside the leader's main screen, on a tall screen configuration. The first
 * test moves projects' assess dates to control the count of sections assessed today and within
 * three days. It then checks the latest round's section count, average and ranking, and that a
 * ranking row opens the project menu. The second test checks which icons open a server link in
 * WebViewActivity and which open a fixed screen. The third picks another template from the popup,
 * then checks that it is stored and that the page reloads for it. LeaderScreens logs the leader in
 * and finds the home fragment.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.WebViewActivity;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.self.SelfCheckActivity;
import net.gallavel.software.client.support.Backend;
import net.gallavel.software.client.utils.DateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The leader's home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LeaderHomePageTest {

    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();


    @Test
    public void dashboardCountsRanksAndOpensTheSectionMenu() {
        // the two C001 delivery projects: one assessed today (2 sections), one two days ago (1 section)
        backend.server.find("projects", "projId", "P202611001").addProperty("assessDate", DateUtil.getOldDate(0));
        // An offset of -2 puts this project two days back: outside "today" but inside the
        // three-day window.
        backend.server.find("projects", "projId", "P202611002").addProperty("assessDate", DateUtil.getOldDate(-2));
        LeaderHomePage home = screens.leaderHome(backend);
        TextView num = home.getView().findViewById(R.id.leaderHomeProjectNum);
        // Today only P202611001 counts, with its two sections.
        waitFor(() -> num.getText().toString().equals("今日有2个标段正在评估"));

        home.getView().findViewById(R.id.leaderHomeProjectTransport).performClick();
        // The toggle widens the window to three days: 2 sections of P202611001 plus 1 of
        // P202611002 gives 3.
        waitFor(() -> num.getText().toString().equals("三日内有3个标段正在评估"));

        // the latest round ranks its three sections by score; average (0.921 + 0.8567 + 0.79) / 3
        TextView count = home.getView().findViewById(R.id.leaderHomeSectionNum);
        waitFor(() -> count.getText().toString().equals("3个"));
        assertEquals("住宅交付评估", ((TextView) home.getView().findViewById(R.id.leaderHomeAssessType)).getText().toString());
        assertEquals("第1轮目前共有参评标段", ((TextView) home.getView().findViewById(R.id.leaderHomeAssessNum)).getText().toString());
        // Worked: 0.921 + 0.8567 + 0.79 = 2.5677, divided by 3 is 0.8559, shown as 85.59分.
        assertEquals("85.59分", ((TextView) home.getView().findViewById(R.id.leaderHomeSectionAverage)).getText().toString());
        RecyclerView ranking = home.getView().findViewById(R.id.leaderHomeSectionRv);
        // Row 0 is the best-scored section, 锦绣华庭's 5#楼.
        View first = Backend.row(ranking, 0);
        assertEquals("锦绣华庭一期交付评估", ((TextView) first.findViewById(R.id.sectionRankingProjectName)).getText().toString());
        assertEquals("5#楼", ((TextView) first.findViewById(R.id.sectionRankingSectionName)).getText().toString());

        first.performClick();
        Intent menu = Backend.started(ProjectMenuActivity.class);
        // The menu is opened with the ids of the row's project and section, not its names.
        assertEquals("P202611002", menu.getStringExtra("projectId"));
        assertEquals("S007", menu.getStringExtra("sectionId"));
    }

    @Test
    public void iconsFromTheServerOpenTheirLinkOnThisMachineAndFixedOnesTheirScreen() {
        LeaderHomePage home = screens.leaderHome(backend);
        RecyclerView buttons = home.getView().findViewById(R.id.leaderHomeButtonRv);
        // Fixed and server-supplied icons come in one list of six, once the server answers.
        waitFor(() -> buttons.getAdapter().getItemCount() == 6);

        View news = Backend.row(buttons, 4);
        assertEquals("行业动态", ((TextView) news.findViewById(R.id.leaderHomeButtonName)).getText().toString());
        news.performClick();
        WebViewActivity web = screens.next(WebViewActivity.class);
        // The server gives a path, and the page is loaded from the test server's own address plus
        // that path.
        assertEquals(backend.server.address() + "/files/leader-link.html",
                shadowOf((WebView) web.findViewById(R.id.webViewWeb)).getLastLoadedUrl());

        // Row 3 is a fixed icon, so it starts its screen directly.
        Backend.row(buttons, 3).performClick();
        Backend.started(SelfCheckActivity.class);
    }

    @Test
    public void choosingAnotherTemplateKeepsItAndReloadsForIt() {
        // P202610001 is assessed today but, as the counts below show, belongs to the other
        // template.
        backend.server.find("projects", "projId", "P202610001").addProperty("assessDate", DateUtil.getOldDate(0));
        LeaderHomePage home = screens.leaderHome(backend);
        TextView num = home.getView().findViewById(R.id.leaderHomeProjectNum);
        TextView count = home.getView().findViewById(R.id.leaderHomeSectionNum);
        // Under the delivery template nothing is assessed today, while the ranking still has three
        // sections.
        waitFor(() -> num.getText().toString().equals("今日有0个标段正在评估") && count.getText().toString().equals("3个"));

        home.getView().findViewById(R.id.leaderHomeAssessType).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = LeaderScreens.find(popup.getContentView(), ListView.class);
        // Clicks entry 1, the process template, with its view, position and id.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        // Picking a template stores both the assess type and the special type.
        assertEquals("02", SPDao.getAssessType());
        assertEquals("02", SPDao.getSpecialType());
        // After the reload, today's count picks up P202610001's one section, and the ranking holds
        // one section.
        waitFor(() -> num.getText().toString().equals("今日有1个标段正在评估") && count.getText().toString().equals("1个"));
        assertEquals("住宅过程评估", ((TextView) home.getView().findViewById(R.id.leaderHomeAssessType)).getText().toString());
    }
}
