/*
 * Tests LeaderProjectPage, the check tab's paged list of real projects for the current template.
 * The first test checks names, section text and score of each row, and that a row opens
 * RealProjectActivity with its project id and sections. It then switches to the process template
 * and expects only one project to remain. The second test seeds twelve extra projects to check
 * that a full page of ten loads the next page. rows reads the list's adapter data directly instead
 * of the views.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.menu.RealProjectActivity;
import net.gallavel.software.client.module.model.bean.RealProjectBean;
import net.gallavel.software.client.module.model.bean.RealSectionBean;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The check tab's real projects of the current template. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LeaderProjectPageTest {

    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();


    @SuppressWarnings("unchecked")
    private static List<RealProjectBean> rows(RecyclerView list) {
        // The cast assumes the list's adapter holds RealProjectBean rows.
        return (List<RealProjectBean>) ((BaseQuickAdapter<RealProjectBean, ?>) list.getAdapter()).getData();
    }

    @Test
    public void realProjectsOfTheTemplateAreListedAndOneOpensItsSections() {
        LeaderProjectPage tab = screens.checkTab();
        RecyclerView list = tab.getView().findViewById(R.id.leaderProjectListRv);
        // Rows arrive asynchronously; the current template has two real projects.
        waitFor(() -> rows(list).size() == 2);
        assertEquals("滨江花园", rows(list).get(0).getRealProjName());
        assertEquals("锦绣华庭", rows(list).get(1).getRealProjName());
        // RP001 holds one section with delivery projects: 一期, scored from P202611001 ((0.8567 + 0.79) / 2)
        assertEquals("一期", rows(list).get(0).getSectionStr());
        // Worked: (0.8567 + 0.79) / 2 = 0.82335, expected as "82.34".
        assertEquals("82.34", rows(list).get(0).getScore());

        Backend.row(list, 0).performClick();
        Intent real = Backend.started(RealProjectActivity.class);
        assertEquals("RP001", real.getStringExtra("realProjectId"));
        // The sections are passed as a parcelable list, not fetched again by the opened screen.
        List<RealSectionBean> sections = real.getParcelableArrayListExtra("sectionBeans");
        assertEquals("RS001", sections.get(0).getRealSectionId());

        // the process template: only RP001 has projects of it (once the page after the first is answered)
        waitFor(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).isLoading());
        // Switching while a page is still loading could mix old rows into the new list, so the
        // test waits first.
        tab.getView().findViewById(R.id.leaderProjectAssessType).performClick();
        ListView popup = LeaderScreens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        popup.performItemClick(popup.getAdapter().getView(1, null, popup), 1, 1);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("滨江花园", rows(list).get(0).getRealProjName());
        // The score of this template is expected in one-decimal form.
        assertEquals("75.0", rows(list).get(0).getScore());
    }

    @Test
    public void aFullPageLoadsTheNextOne() {
        // twelve more real projects of C001 with a delivery project each: pages of ten
        for (int i = 10; i < 22; i++) {
            // i runs 10 through 21: twelve projects with ids RP010 to RP021.
            JsonObject real = new JsonObject();
            real.addProperty("realProjId", "RP0" + i);
            real.addProperty("realProjName", "新增楼盘" + i);
            real.addProperty("companyId", "C001");
            real.addProperty("regionId", "R001");
            backend.server.table("realProjects").add(real);
            // Copying an existing section and project, then changing their ids, makes each new
            // real project count under the delivery template.
            JsonObject section = backend.server.find("realSections", "realSectionId", "RS003").deepCopy();
            section.addProperty("realSectionId", "RS0" + i);
            section.addProperty("realProjId", "RP0" + i);
            backend.server.table("realSections").add(section);
            // deepCopy keeps the stored P202611002 untouched while its copy's ids change.
            JsonObject project = backend.server.find("projects", "projId", "P202611002").deepCopy();
            project.addProperty("projId", "P2026110" + i);
            project.addProperty("realProjId", "RP0" + i);
            project.addProperty("realSectionId", "RS0" + i);
            backend.server.table("projects").add(project);
        }
        LeaderProjectPage tab = screens.checkTab();
        RecyclerView list = tab.getView().findViewById(R.id.leaderProjectListRv);
        // 2 existing plus 12 new is 14, so the first page stops at ten.
        waitFor(() -> rows(list).size() == 10);
        // Reaching row 9, the last of the full first page, is what leads the list to ask for the
        // next page.
        Backend.row(list, 9);
        waitFor(() -> rows(list).size() == 14);
        // Row 13 is the last added project, so added projects keep their insertion order.
        assertEquals("新增楼盘21", rows(list).get(13).getRealProjName());
    }
}
