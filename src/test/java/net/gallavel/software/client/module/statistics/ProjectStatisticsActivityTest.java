/*
 * Drives the project statistics chart through Robolectric against the per-test back end. An extra
 * item result is posted to the server's itemResults table. The leader home's section ranking then
 * opens the project menu for 5#楼, which stores the project, and the test starts the statistics
 * screen itself with the stored project's database id. Each bar tap highlights the bar with the
 * chart's listener called, which starts a new statistics screen for the next level; bars() reads
 * back the first data set's label and its labelled heights. The heights agree with (points −
 * unqualified) / points × 100: 实测实量 gives (120 − 22) / 120 = 81.67 and 阴阳角 gives (20 − 10) / 20 =
 * 50.0.
 */
package net.gallavel.software.client.module.statistics;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonParser;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.LeaderHomePage;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A project's assessment chart, which nothing in the app starts (the host starts it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProjectStatisticsActivityTest {

    /**
     * Starts a fresh back-end server before each test and points the app's server setting at it;
     * after the test it closes the screens it kept, so it has to be a JUnit rule.
     */
    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();


    /** The chart's bars of the current section: label and height, each. */
    private static String bars(ProjectStatisticsActivity screen) {
        // The chart is filled only after the screen's server calls answer on other threads, so
        // this idles the main looper until data appears, failing after 30 seconds.
        waitFor(() -> screen.projectStatisticsChart.getData() != null);
        IBarDataSet section = screen.projectStatisticsChart.getData().getDataSetByIndex(0);
        StringBuilder out = new StringBuilder(section.getLabel());
        for (int i = 0; i < section.getEntryCount(); i++) {
            // Entry i is labelled with the axis formatter at value i, which relies on the entries
            // sitting at x = 0, 1, 2 … in order.
            out.append(", ").append(screen.projectStatisticsChart.getXAxis().getValueFormatter().getFormattedValue(i))
                    .append(' ').append(section.getEntryForIndex(i).getY());
        }
        return out.toString();
    }

    /** Taps a bar of the current section; gives the level it opens. */
    private ProjectStatisticsActivity tap(ProjectStatisticsActivity screen, int bar) {
        // Passing true for callListener makes the chart run its selection listener as a real tap
        // would; that listener starts the next level, which screens.next waits for and builds.
        screen.projectStatisticsChart.highlightValue(screen.projectStatisticsChart.getData().getDataSetByIndex(0).getEntryForIndex(bar).getX(), 0, true);
        return screens.next(ProjectStatisticsActivity.class);
    }

    @Test
    public void chartOfTheCurrentSectionFromTheStoredPointsDrillsDownToTheItems() {
        // a new item result of 5#楼: 阴阳角, 20 points, 10 unqualified
        backend.server.table("itemResults").add(JsonParser.parseString("{'projId':'P202611002','sectionId':'S007','flag':'01','flagName':'实测实量',"
                + "'categoryId':'C01','categoryName':'混凝土结构','groupId':'G01','groupName':'墙面','itemId':'I05','itemName':'阴阳角','calcPoint':20,'unqualifiedPoint':10}"));
        // the project menu of 5#楼 stores the project and its sections
        LeaderHomePage home = screens.leaderHome(backend);
        RecyclerView ranking = home.getView().findViewById(R.id.leaderHomeSectionRv);
        // The ranking fills asynchronously; waiting for 5#楼 in the first row makes sure the click
        // below opens that section's menu.
        waitFor(() -> ranking.getAdapter().getItemCount() > 0 && Backend.visibleText(Backend.row(ranking, 0)).contains("5#楼"));
        Backend.row(ranking, 0).performClick();
        ProjectMenuActivity menu = screens.next(ProjectMenuActivity.class);
        waitFor(() -> Backend.visibleText(menu.findViewById(R.id.projectMenuDetailRv)).contains("评估组长"));

        // The menu stored the project with LitePal; start takes its local row id, not the server
        // id P202611002.
        Project project = DataSupport.where("projectId = ?", "P202611002").find(Project.class).get(0);
        ProjectStatisticsActivity.start(menu, project.getId());
        ProjectStatisticsActivity screen = screens.next(ProjectStatisticsActivity.class);

        // 实测实量: 120 points, 22 unqualified; 质量风险: 10 points, 3 unqualified
        assertEquals("5#楼, 实测实量 81.67, 质量风险 70.0", bars(screen));
        // big item (level 1), the same big item (2), its categories (4), groups (5), items (6)
        ProjectStatisticsActivity single = tap(screen, 0);
        assertEquals("5#楼, 实测实量 81.67, 质量风险 70.0", bars(single));
        ProjectStatisticsActivity categories = tap(single, 0);
        assertEquals("5#楼, 混凝土结构 84.0, 砌筑工程 70.0", bars(categories));
        ProjectStatisticsActivity groups = tap(categories, 0);
        assertEquals("5#楼, 墙面 84.0", bars(groups));
        ProjectStatisticsActivity items = tap(groups, 0);
        assertEquals("5#楼, 平整度 90.0, 垂直度 95.0, 阴阳角 50.0", bars(items));

        // The last level is highlighted directly rather than through tap(), because no next screen
        // starts and tap() would wait for one until the 30-second timeout.
        items.projectStatisticsChart.highlightValue(items.projectStatisticsChart.getData().getDataSetByIndex(0).getEntryForIndex(2).getX(), 0, true);
        assertEquals("无下一项", Backend.lastToast());
    }
}
