/*
 * Opens the group leader's self-check list from home button 3 and checks its paging, its filter
 * popup and the dialog that creates a new self-check. The open, list, createForm and pick helpers
 * chain these steps: createForm waits for the first page and returns the dialog's form list. pick
 * takes the select screen that the form's last tap started and hands its result back to the list
 * screen. Tests then read the stubbed server's projects table to see what a create stored or
 * refused.
 */
package net.gallavel.software.client.module.self;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.statistics.H5Screens;
import net.gallavel.software.client.support.Backend;
import net.gallavel.software.client.utils.DateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The group leader's self-checks, filtered and paged, and a new self-check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SelfCheckActivityTest {

    /**
     * JUnit runs this rule around each test; backend.server holds the stubbed tables read below.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * next returns the activities in the order the taps start them.
     */
    private final LeaderScreens screens = new LeaderScreens();


    /** Logs the group leader 1 in and taps 巡检自查 on the home tab. */
    private SelfCheckActivity open() {
        MainActivity main = screens.main();
        H5Screens.tapHomeButton(main, 3);
        return screens.next(SelfCheckActivity.class);
    }

    /**
     * Reads the adapter's data list; the waits below compare its size with the number of loaded
     * self-checks.
     */
    private static BaseQuickAdapter<?, ?> list(SelfCheckActivity screen) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.project_check_rv)).getAdapter();
    }

    @Test
    public void listsTheUsersSelfChecksPagedAndFiltered() {
        SelfCheckActivity screen = open();
        RecyclerView rv = screen.findViewById(R.id.project_check_rv);
        // The first page holds 10 of the user's 11 self-checks.
        waitFor(() -> list(screen).getData().size() == 10);
        // newest first: the 11 self-checks 王芳 created or takes part in
        String first = Backend.visibleText(Backend.row(rv, 0));
        // The row text is also the failure message, so a mismatch shows what was rendered.
        assertTrue(first, first.contains("滨江花园二期-1021-日常巡检") && first.contains("2026-10-21")
                && first.contains("相关人员：王芳") && first.contains("91.0分"));
        // scrolling to the end loads the next page
        waitFor(() -> list(screen).getData().size() == 11);
        assertTrue(Backend.visibleText(Backend.row(rv, 10)).contains("滨江花园一期-1011-日常巡检"));

        // filter: keyword, check type 月检 and a date range
        screen.findViewById(R.id.selfCheckFilter).performClick();
        // The filter list's rows are used as follows: 0 holds the keyword field, 3 is the 月检 type
        // and 7 is the footer with the two date fields.
        RecyclerView filters = screen.findViewById(R.id.selfCheckMultiTypeRv);
        ((EditText) Backend.row(filters, 0).findViewById(R.id.projectCheckFilterEt)).setText("滨江花园");
        Backend.row(filters, 3).performClick();
        View foot = Backend.row(filters, 7);
        // Before any date is set, the footer shows both placeholders.
        assertTrue(Backend.visibleText(foot).contains("[开始时间]\n[结束时间]"));
        ((EditText) foot.findViewById(R.id.projectCheckStartTime)).setText("2026-10-15");
        ((EditText) foot.findViewById(R.id.projectCheckEndTime)).setText("2026-10-20");
        screen.findViewById(R.id.selfCheckConfirm).performClick();
        // Only one self-check matches all three filters: the keyword, 月检 and a date between the
        // 15th and the 20th.
        waitFor(() -> list(screen).getData().size() == 1);
        assertTrue(Backend.visibleText(Backend.row(rv, 0)).contains("滨江花园一期-1017-月检"));
    }

    @Test
    public void aDateRangeNeedsItsStart() {
        SelfCheckActivity screen = open();
        waitFor(() -> list(screen).getData().size() == 10);
        screen.findViewById(R.id.selfCheckFilter).performClick();
        View foot = Backend.row(screen.findViewById(R.id.selfCheckMultiTypeRv), 7);
        ((EditText) foot.findViewById(R.id.projectCheckEndTime)).setText("2026-10-20");
        screen.findViewById(R.id.selfCheckConfirm).performClick();
        assertEquals("请选择开始时间", Backend.lastToast());
        // The list keeps the first page of 10, so no filtered load took place.
        assertEquals(10, list(screen).getData().size());
    }

    /** Picks row `position` of the select screen the create form opened and hands its result back. */
    private void pick(SelfCheckActivity screen, int position, String label) {
        // The select screen must be the activity most recently started by the form's tap.
        SelfSelectActivity select = screens.next(SelfSelectActivity.class);
        RecyclerView rv = select.findViewById(R.id.selectSearchRv);
        // Rows load asynchronously, so the wait also checks the label; a click on a row still
        // loading could pick the wrong one.
        waitFor(() -> rv.getAdapter().getItemCount() > position && Backend.visibleText(Backend.row(rv, position)).equals(label));
        Backend.row(rv, position).performClick();
        select.findViewById(R.id.selfCheckSave).performClick();
        // Saving finishes the select screen, and only then does its result code and intent exist.
        assertTrue(select.isFinishing());
        // The result is delivered to the list screen by hand with receiveResult, so the form sees
        // the choice.
        shadowOf(screen).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    private View createForm(SelfCheckActivity screen) {
        // Waiting for the first page keeps the later reload wait of the create test from matching
        // the initial load.
        waitFor(() -> list(screen).getData().size() == 10);
        screen.findViewById(R.id.createSelfCheckBt).performClick();
        // Row 0 of the returned form is the header with project, section, type and name; row 2 is
        // the user row that the tests tap.
        return ShadowDialog.getLatestDialog().findViewById(R.id.createSelfCheckRv);
    }

    @Test
    public void createsASelfCheckWithTheChosenProjectSectionTypeAndUsers() {
        SelfCheckActivity screen = open();
        RecyclerView form = (RecyclerView) createForm(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View header = Backend.row(form, 0);

        header.findViewById(R.id.createSelfCheckProject).performClick();
        pick(screen, 1, "锦绣华庭");
        header.findViewById(R.id.createSelfCheckSection).performClick();
        // The section picker lists the sections of the project just chosen, so row 0 here is 一期 of
        // 锦绣华庭.
        pick(screen, 0, "一期");
        assertEquals("锦绣华庭", ((TextView) header.findViewById(R.id.createSelfCheckProject)).getText().toString());
        assertEquals("一期", ((TextView) header.findViewById(R.id.createSelfCheckSection)).getText().toString());

        // check type 月检 names the self-check after it and today
        Backend.row(header.findViewById(R.id.createSelfCheckTypeRv), 1).performClick();
        EditText name = header.findViewById(R.id.createSelfCheckName);
        assertEquals("月检-" + DateUtil.getCurrentTime("MMdd"), name.getText().toString());
        name.setText("锦绣华庭一期月检");

        // a second user: the add row, then the picker of the company's group leaders
        View add = Backend.row(form, 2);
        // The first tap adds a user row at position 2, and the second tap on that row opens the
        // picker.
        add.findViewById(R.id.createAddLayout).performClick();
        Backend.row(form, 2).performClick();
        pick(screen, 1, "赵磊");
        dialog.findViewById(R.id.createSelfCheckConfirm).performClick();

        RecyclerView rv = screen.findViewById(R.id.project_check_rv);
        // After the create, the list reloads its first page with the new self-check at the top.
        waitFor(() -> list(screen).getData().size() == 10 && Backend.visibleText(Backend.row(rv, 0)).contains("锦绣华庭一期月检"));
        assertFalse(dialog.isShowing());
        // The stored record is found by the typed name and shows what the form sent.
        JsonObject stored = backend.server.find("projects", "projName", "锦绣华庭一期月检");
        // The server gives the new self-check an id starting with SELF.
        assertTrue(stored.get("projId").getAsString().startsWith("SELF"));
        // Picking 一期 of 锦绣华庭 sends that section's real section id, RS003.
        assertEquals("RS003", stored.get("realSectionId").getAsString());
        assertEquals("2", stored.get("checkType").getAsString());
        assertEquals("13800000002", stored.get("leaderId").getAsString());
        // Members are stored creator first, then the picked user, joined by a comma.
        assertEquals("王芳,赵磊", stored.get("allMembers").getAsString());
        assertTrue(Backend.visibleText(Backend.row(rv, 0)).contains("相关人员：王芳,赵磊"));
    }

    @Test
    public void theFormChecksItsChoicesAndShowsTheServersRefusal() {
        SelfCheckActivity screen = open();
        RecyclerView form = (RecyclerView) createForm(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View header = Backend.row(form, 0);
        dialog.findViewById(R.id.createSelfCheckConfirm).performClick();
        assertEquals("请选择项目", Backend.lastToast());
        // Tapping the section before a project gives the same toast as confirming.
        header.findViewById(R.id.createSelfCheckSection).performClick();
        assertEquals("请选择项目", Backend.lastToast());

        header.findViewById(R.id.createSelfCheckProject).performClick();
        pick(screen, 0, "滨江花园");
        dialog.findViewById(R.id.createSelfCheckConfirm).performClick();
        assertEquals("请选择标段", Backend.lastToast());
        header.findViewById(R.id.createSelfCheckSection).performClick();
        pick(screen, 1, "二期");

        // the creator can't be picked a second time
        Backend.row(form, 2).findViewById(R.id.createAddLayout).performClick();
        Backend.row(form, 2).performClick();
        pick(screen, 0, "王芳");
        // The picker returns 王芳, the creator, who is already a member, so the form refuses the
        // choice.
        assertEquals("该人员已选择", Backend.lastToast());

        // a name of blanks passes the form; the server refuses it and nothing is stored
        ((EditText) header.findViewById(R.id.createSelfCheckName)).setText("  ");
        // The table size is taken before confirming so the assert can prove that nothing was
        // added.
        int before = backend.server.table("projects").size();
        dialog.findViewById(R.id.createSelfCheckConfirm).performClick();
        // The toast comes from the server's reply, so the test waits for it instead of asserting
        // right away.
        waitFor(() -> "请填写项目名称".equals(Backend.lastToast()));
        assertTrue(dialog.isShowing());
        assertEquals(before, backend.server.table("projects").size());
    }
}
