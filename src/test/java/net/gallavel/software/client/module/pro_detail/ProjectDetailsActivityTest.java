/*
 * Builds the project details screen directly with the project's stored details as its intent
 * extra. It then checks the text of the four rows the list shows. Those rows are the project's
 * basics, its team, its site, and a participating unit.
 */
package net.gallavel.software.client.module.pro_detail;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.Gson;

import net.gallavel.software.client.module.model.bean.ProjectDetailsBean;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProjectDetailsActivityTest {

    /**
     * Its server holds the stored project details read below.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void theProjectsDetailsShowItsSectionsTeamSiteAndUnits() {
        // Signs in first so the screen's requests run as this leader.
        Backend.login("13800000002", "leader-02");
        // started as its host would, with the stored details of the project
        ProjectDetailsBean.ProjBaseInfoBean project = new Gson().fromJson(
                backend.server.find("projectDetails", "id", "P202611001"), ProjectDetailsBean.ProjBaseInfoBean.class);
        // setup() takes the activity through create, start and resume, as a real launch would.
        ProjectDetailsActivity screen = Robolectric.buildActivity(ProjectDetailsActivity.class,
                new Intent().putExtra("detail", project)).setup().get();
        // The adapter is set asynchronously, so it is checked for null before its row count.
        waitFor(() -> screen.projectDetailsRv.getAdapter() != null && screen.projectDetailsRv.getAdapter().getItemCount() == 4);

        // Each row's visible text joins its fields with newlines; several sections in one field
        // are joined with semicolons.
        assertEquals("滨江花园一期交付评估\n一期;二期\n华建工程集团\n2026-11-02\n1\n过程评估", visibleText(row(screen.projectDetailsRv, 0)));
        // the leader (type 01) apart, the members (type 02) joined
        assertEquals("王芳\n李强;刘洋;赵磊", visibleText(row(screen.projectDetailsRv, 1)));
        // The site row: region, address, area, use and building type.
        assertEquals("华东区域\n杭州市滨江区江南大道88号\n125000㎡\n住宅\n高层", visibleText(row(screen.projectDetailsRv, 2)));
        // The unit row: its role, contact, buildings covered and phone.
        assertEquals("总包单位\n黄伟\n1#-5#楼\n13800000006", visibleText(row(screen.projectDetailsRv, 3)));
    }
}
