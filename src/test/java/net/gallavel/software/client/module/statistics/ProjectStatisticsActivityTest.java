package net.gallavel.software.client.module.statistics;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.LeaderHomePage;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.support.Backend;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 93: a project's assessment chart, which nothing in the app starts (the host starts it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProjectStatisticsActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();

    @After
    public void close() {
        screens.closeAll();
    }

    @Test
    public void chartOfTheCurrentSectionFromTheStoredPoints() {
        // the project menu of 5#楼 stores the project and its sections
        LeaderHomePage home = screens.leaderHome(backend);
        RecyclerView ranking = home.getView().findViewById(R.id.leaderHomeSectionRv);
        waitFor(() -> ranking.getAdapter().getItemCount() > 0 && Backend.visibleText(Backend.row(ranking, 0)).contains("5#楼"));
        Backend.row(ranking, 0).performClick();
        ProjectMenuActivity menu = screens.next(ProjectMenuActivity.class);
        waitFor(() -> Backend.visibleText(menu.findViewById(R.id.projectMenuDetailRv)).contains("评估组长"));

        Project project = DataSupport.where("projectId = ?", "P202611002").find(Project.class).get(0);
        ProjectStatisticsActivity.start(menu, project.getId());
        ProjectStatisticsActivity screen = screens.next(ProjectStatisticsActivity.class);
        waitFor(() -> screen.projectStatisticsChart.getData() != null);

        // 实测实量: 100 points, 12 unqualified; 质量风险: 10 points, 3 unqualified
        IBarDataSet section = screen.projectStatisticsChart.getData().getDataSetByIndex(0);
        assertEquals("5#楼", section.getLabel());
        assertEquals(2, section.getEntryCount());
        assertEquals(88.0f, section.getEntryForIndex(0).getY(), 0.001f);
        assertEquals(70.0f, section.getEntryForIndex(1).getY(), 0.001f);
    }
}
