/*
 * Robolectric tests of the list that the leader home's check-all button opens. openList waits
 * until the home's project-count label shows the text the caller expects, clicks the button and
 * returns the next screen. One test first dates project P202611002's assessment to today, then
 * expects one row that starts the project menu with that project's and section's ids. The other
 * test leaves the seed as it is and expects a single placeholder row.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.support.Backend;
import net.gallavel.software.client.utils.DateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The projects assessed today / in the last three days, from the leader home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SometimeProjectActivityTest {

    /**
     * A JUnit rule created anew for each test instance, so edits to backend.server made in one
     * test do not carry over to the other.
     */
    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();


    private SometimeProjectActivity openList(String label) {
        LeaderHomePage home = screens.leaderHome(backend);
        TextView num = home.getView().findViewById(R.id.leaderHomeProjectNum);
        // The label text is the caller's check on the home's count. It passes only once the home
        // shows the expected number, and only then is the list opened.
        waitFor(() -> num.getText().toString().equals(label));
        home.getView().findViewById(R.id.leaderHomeCheckAll).performClick();
        return screens.next(SometimeProjectActivity.class);
    }

    @Test
    public void todaysSectionsAreListedAndOneOpensItsProjectMenu() {
        // Giving P202611002 an assessDate of getOldDate(0) is the only setup that separates the
        // two tests: with it the label reads one section, without it zero.
        backend.server.find("projects", "projId", "P202611002").addProperty("assessDate", DateUtil.getOldDate(0));
        SometimeProjectActivity list = openList("今日有1个标段正在评估");
        assertEquals("今日有1个标段正在评估", ((TextView) list.findViewById(R.id.commonTitle)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.commonList);
        // The adapter may be empty when the screen opens, so the test waits for exactly one row
        // before reading it.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        View row = Backend.row(rows, 0);
        assertEquals("锦绣华庭一期交付评估", ((TextView) row.findViewById(R.id.leaderSometimeProjectItemName)).getText().toString());
        assertEquals("5#楼", ((TextView) row.findViewById(R.id.leaderSometimeProjectItemSectionName)).getText().toString());

        row.performClick();
        // The tap must start ProjectMenuActivity carrying both the edited project's id and its
        // section S007.
        Intent menu = Backend.started(ProjectMenuActivity.class);
        assertEquals("P202611002", menu.getStringExtra("projectId"));
        assertEquals("S007", menu.getStringExtra("sectionId"));
    }

    @Test
    public void noSectionAssessedTodayShowsTheEmptyList() {
        SometimeProjectActivity list = openList("今日有0个标段正在评估");
        RecyclerView rows = list.findViewById(R.id.commonList);
        // An empty result still gives the adapter one row, the placeholder whose visible text is
        // checked next, so a count of one does not mean one project.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("暂无数据", Backend.visibleText(Backend.row(rows, 0)));
    }
}
