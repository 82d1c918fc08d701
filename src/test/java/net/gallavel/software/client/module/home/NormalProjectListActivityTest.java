/*
 * Exercises the normal project list opened by the home tab's check-list button, with the fake
 * backend holding twelve of the user's projects. The shared setup opens the list and keeps its
 * adapter. Each test then waits on the adapter's data, because loading runs after the click and
 * finishes later. One test pages to the second page, creates a project through the creation
 * dialog, and applies a keyword and check-type filter. The other shows that a date filter is
 * refused until both ends are given.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.support.Backend;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The daily-inspection project list of a group leader 0 user. */
@RunWith(RobolectricTestRunner.class)
public class NormalProjectListActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final HomeScreens screens = new HomeScreens();
    /**
     * Set in open before each test; the adapter is read once there and then watched as pages and
     * filters replace or extend its data.
     */
    private NormalProjectListActivity list;
    private BaseQuickAdapter<?, ?> adapter;

    @Before
    public void open() {
        NormalHomePage home = screens.homeTab("13800000001", "inspect-01", NormalHomePage.class);
        waitFor(() -> !home.normalHomeSwipe.isRefreshing());
        home.normalHomeCheckListBt.performClick();
        list = screens.next(NormalProjectListActivity.class);
        adapter = (BaseQuickAdapter<?, ?>) list.normalProjectListRv.getAdapter();
    }


    /**
     * Casts each adapter item to Project, so it assumes the adapter holds only Project rows; the
     * names come back in display order.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Object p : adapter.getData()) {
            names.add(((Project) p).getProjectName());
        }
        return names;
    }

    @Test
    public void pagesCreatesAndFiltersTheUsersProjects() {
        // ten of the user's twelve projects, newest first; the last row asks for the next page
        waitFor(() -> adapter.getData().size() == 10);
        assertEquals("滨江花园一期日常巡检", names().get(0));
        assertEquals("第11次巡检", ((TextView) row(list.normalProjectListRv, 1).findViewById(R.id.normalProjectItemRemark)).getText().toString());
        // Binding the tenth row (index 9) triggers the load-more that appends the other two,
        // taking the count from 10 to 12.
        row(list.normalProjectListRv, 9);
        waitFor(() -> adapter.getData().size() == 12);
        assertEquals("滨江花园一期-1101-日常巡检", names().get(11));

        list.normalProjectListCreateBt.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits until the dialog's section list has its three entries, so the dialog is filled
        // before a check type is picked.
        waitFor(() -> ((android.support.v7.widget.RecyclerView) dialog.findViewById(R.id.createProjectSectionRv)).getAdapter().getItemCount() == 3);
        // Picks the fourth check-type row; the stored record below expects checkType "4" for it.
        row(dialog.findViewById(R.id.createProjectCheckTypeRv), 3).performClick();
        dialog.findViewById(R.id.createProjectConfirm).performClick();
        // The expected name is built from today's month and day as MMdd in the root locale, so it
        // matches whatever day the test runs; month 3, day 7 gives "一期-0307-模拟考核".
        String name = "一期-" + new SimpleDateFormat("MMdd", Locale.ROOT).format(new Date()) + "-模拟考核";
        waitFor(() -> !names().isEmpty() && names().get(0).equals(name));
        // The new project is read as the last entry of the projects table, so creation must append
        // to that table.
        JsonObject stored = backend.server.table("projects").get(backend.server.table("projects").size() - 1).getAsJsonObject();
        assertEquals(name, stored.get("projName").getAsString());
        assertEquals("4", stored.get("checkType").getAsString());
        assertEquals("1", stored.get("isSelfCheck").getAsString());

        // keyword and check type 月检
        shadowOf(Looper.getMainLooper()).idle();
        // The looper was idled just before, so work queued by the creation flow has run before the
        // filter panel opens.
        list.normalProjectListFilter.performClick();
        list.projectCheckFilterEt.setText("锦绣");
        // Row 3 of the filter list is the 月检 type named in the comment above; together with the
        // keyword it leaves three projects, newest first.
        row(list.normalProjectListFilterRv, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.normalProjectListConfirm.performClick();
        waitFor(() -> adapter.getData().size() == 3);
        assertEquals(List.of("锦绣华庭一期-1110-月检", "锦绣华庭一期-1106-月检", "锦绣华庭一期-1102-月检"), names());
    }

    @Test
    public void aDateRangeNeedsBothEnds() {
        waitFor(() -> adapter.getData().size() == 10);
        // Only the end date is set, so confirming is refused with a prompt for the start time.
        list.projectCheckEndTime.setText("2026-11-05");
        list.normalProjectListConfirm.performClick();
        assertEquals("请选择开始时间", Backend.lastToast());
        list.projectCheckEndTime.setText("");
        list.projectCheckStartTime.setText("2026-11-05");
        // Idling the main looper before each further confirm lets the queued work from the
        // previous tap run first.
        shadowOf(Looper.getMainLooper()).idle();
        list.normalProjectListConfirm.performClick();
        assertEquals("请选择结束时间", Backend.lastToast());
        list.projectCheckEndTime.setText("2026-11-07");
        shadowOf(Looper.getMainLooper()).idle();
        list.normalProjectListConfirm.performClick();
        // With both ends set, the filter is applied and three projects fall inside the range.
        waitFor(() -> adapter.getData().size() == 3);
        assertEquals("滨江花园一期-1107-季度检", names().get(0));
    }
}
