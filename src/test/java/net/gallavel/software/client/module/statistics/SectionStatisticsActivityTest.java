package net.gallavel.software.client.module.statistics;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Collections;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.operate.ProjectOperateUtil;
import net.gallavel.software.client.support.Backend;
import net.gallavel.software.client.utils.GsonUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 38: a section's assessment by item, from the project menu of a self-check project. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SectionStatisticsActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final H5Screens screens = new H5Screens();

    @After
    public void close() {
        screens.closeAll();
    }

    /** The statistics of 5#楼 (P202611002), opened from the menu of the project stored as a self-check project. */
    private SectionStatisticsActivity open() {
        MainActivity main = screens.main("13800000002", "leader-02");
        ProjectInfoBean project = GsonUtils.fromJson(backend.server.find("projects", "projId", "P202611002").toString(), ProjectInfoBean.class);
        ProjectOperateUtil.copyProject(false, "1", 1, Collections.singletonList(project));
        ProjectMenuActivity.startMenu(main, "P202611002", "S007");
        ProjectMenuActivity menu = screens.next(ProjectMenuActivity.class);
        RecyclerView entries = menu.findViewById(R.id.project_menu_rv);
        Backend.waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() > 5);
        Backend.row(entries, 2).performClick();
        return screens.next(SectionStatisticsActivity.class);
    }

    @Test
    public void bigItemsScoredFromTheStoredPointsAndOneOpensItsCategories() {
        SectionStatisticsActivity screen = open();
        RecyclerView rows = screen.findViewById(R.id.sectionStatisticsRv);
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);

        // 实测实量: 100 points, 12 unqualified; 质量风险: 10 points, 3 unqualified; all: 110, 15
        assertEquals("实测实量\n88.0", Backend.visibleText(Backend.row(rows, 0)));
        assertEquals("质量风险\n70.0", Backend.visibleText(Backend.row(rows, 1)));
        assertEquals("110/15", ((android.widget.TextView) screen.findViewById(R.id.sectionStatisticsMeasure)).getText().toString());
        assertEquals("优秀项（大于86.36%)：", ((android.widget.TextView) screen.findViewById(R.id.sectionStatisticsGoodText)).getText().toString());
        assertEquals("实测实量", ((android.widget.TextView) screen.findViewById(R.id.sectionStatisticsGoodItem)).getText().toString());
        assertEquals("质量风险", ((android.widget.TextView) screen.findViewById(R.id.sectionStatisticsBadItem)).getText().toString());

        Backend.row(rows, 0).performClick();
        SectionStatisticsActivity categories = screens.next(SectionStatisticsActivity.class);
        RecyclerView categoryRows = categories.findViewById(R.id.sectionStatisticsRv);
        Backend.waitFor(() -> categoryRows.getAdapter() != null && categoryRows.getAdapter().getItemCount() == 2);
        assertEquals("混凝土结构\n92.5", Backend.visibleText(Backend.row(categoryRows, 0)));
        assertEquals("砌筑工程\n70.0", Backend.visibleText(Backend.row(categoryRows, 1)));
    }

    @Test
    public void aSectionWithoutResultsShowsTheEmptyView() {
        backend.server.table("itemResults").getAsJsonArray().forEach(e -> e.getAsJsonObject().addProperty("sectionId", "S999"));
        SectionStatisticsActivity screen = open();
        Backend.waitFor(() -> screen.findViewById(R.id.sectionStatisticsEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.sectionStatisticsContent).getVisibility());
    }
}
