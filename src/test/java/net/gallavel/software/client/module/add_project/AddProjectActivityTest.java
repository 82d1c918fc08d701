/*
 * Tests the screen where a logged-in user enters responsibility details for sections of a project,
 * started with the scan response it gets when opened from a scan. Each test logs the same seed
 * user in first, builds that response from the server's project record, drives the form's views
 * directly, and checks toasts, whether the screen finishes, and the rows in the server's unitUsers
 * table. fill() sets every field except the section, which each test chooses itself.
 */
package net.gallavel.software.client.module.add_project;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.module.model.bean.ScanSuccessResponse;
import net.gallavel.software.client.support.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddProjectActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Before
    public void login() {
        // Runs before each test, which is why the phone field starts with this number.
        Backend.login("13800000001", "inspect-01");
    }

    /** The screen as a scan of the project's code opens it: the project's sections and the user's entries on record. */
    private AddProjectActivity open(String projectId) {
        return open(projectId, new JsonArray());
    }

    private AddProjectActivity open(String projectId, JsonArray onRecord) {
        JsonArray sections = new JsonArray();
        // The server's sectionList is reshaped into the scan's form: sectionID is renamed id and
        // each section carries the project id.
        for (JsonElement e : backend.server.find("projects", "projId", projectId).getAsJsonArray("sectionList")) {
            JsonObject section = new JsonObject();
            section.add("id", e.getAsJsonObject().get("sectionID"));
            section.add("sectionName", e.getAsJsonObject().get("sectionName"));
            section.addProperty("projId", projectId);
            sections.add(section);
        }
        JsonObject scan = new JsonObject();
        scan.add("sectionList", sections);
        // Entries already on record for the user; an empty array stands for a first visit.
        scan.add("custInfoMap", onRecord);
        Intent intent = new Intent().putExtra("response", new Gson().fromJson(scan, ScanSuccessResponse.class));
        return Backend.start(AddProjectActivity.class, intent);
    }

    private static MaterialDialog shownDialog() {
        // Polls until the latest dialog is a showing MaterialDialog, which the cast below relies
        // on.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private void fill(AddProjectActivity screen) {
        // lets the click debouncer re-arm after an earlier tap
        shadowOf(Looper.getMainLooper()).idle();
        screen.addProjectName.setText("黄伟");
        screen.addProjectUnitName.setText("华建一建");
        // The unit type is chosen from a list dialog rather than typed; row 0 gives 土建总包, as the
        // first test checks.
        screen.addProjectUnitNatural.performClick();
        row(shownDialog().getRecyclerView(), 0).performClick();
        screen.addProjectDepartment.setText("工程部");
        screen.addProjectPost.setText("项目经理");
        screen.addProjectArea.setText("1#-2#楼主体");
        // Lets the main looper run what the dialog choice and text changes posted before the next
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JsonObject> entries() {
        List<JsonObject> rows = new ArrayList<>();
        // Rows are read in the table's order, which the tests use to tell the first section from
        // the second.
        for (JsonElement e : backend.server.table("unitUsers")) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    @Test
    public void theResponsibilityDetailsAreStoredForEachChosenSection() {
        AddProjectActivity screen = open("P202611001");
        // The phone field is filled from the login before anything is typed.
        assertEquals("13800000001", screen.addProjectPhone.getText().toString());
        fill(screen);
        assertEquals("土建总包", screen.addProjectUnitNatural.getText().toString());

        screen.addProjectSection.performClick();
        MaterialDialog sections = shownDialog();
        // Two rows are ticked in a multi-choice dialog; once confirmed, the field joins their
        // names with semicolons.
        row(sections.getRecyclerView(), 0).performClick();
        row(sections.getRecyclerView(), 1).performClick();
        sections.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("1#楼;2#楼", screen.addProjectSection.getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        screen.addProjectBt.performClick();
        waitFor(screen::isFinishing);
        assertEquals("成功", lastToast());
        List<JsonObject> stored = entries();
        // One row per chosen section, each carrying the same form details as the loop below
        // checks.
        assertEquals(2, stored.size());
        assertEquals("S001", stored.get(0).get("projSectionId").getAsString());
        assertEquals("2#楼", stored.get(1).get("projSectionName").getAsString());
        for (JsonObject entry : stored) {
            assertEquals("P202611001", entry.get("projId").getAsString());
            assertEquals("13800000001", entry.get("userId").getAsString());
            assertEquals("黄伟", entry.get("responsiableLeader").getAsString());
            assertEquals("土建总包", entry.get("unitProperty").getAsString());
            assertEquals("项目经理", entry.get("post").getAsString());
            assertEquals("工程部", entry.get("department").getAsString());
            assertEquals("1#-2#楼主体", entry.get("responsiableArea").getAsString());
            assertEquals("13800000001", entry.get("linkPhone").getAsString());
        }
    }

    @Test
    public void anEmptyFieldIsRefusedAndSoIsASectionTheProjectLacks() {
        AddProjectActivity screen = open("P202611001");
        // With the form empty, submitting is refused on the screen and focus goes to the name
        // field.
        screen.addProjectBt.performClick();
        assertEquals("请完善信息", lastToast());
        assertTrue(screen.addProjectName.hasFocus());

        fill(screen);
        // Typed directly, bypassing the dialog, to name a section the project does not have.
        screen.addProjectSection.setText("9#楼");
        screen.addProjectBt.performClick();
        // The refusal comes back from the server, so the toast is polled for; afterwards the
        // screen stays open and nothing is stored.
        waitFor(() -> "标段不存在".equals(lastToast()));
        assertFalse(screen.isFinishing());
        assertTrue(entries().isEmpty());
    }

    @Test
    public void aSecondScanShowsTheEntryOnRecordAndUpdatesIt() {
        AddProjectActivity first = open("P202611001");
        fill(first);
        first.addProjectSection.setText("1#楼");
        first.addProjectBt.performClick();
        waitFor(first::isFinishing);
        JsonArray onRecord = new JsonArray();
        // deepCopy detaches the passed entry from the server's live row.
        onRecord.add(entries().get(0).deepCopy());

        AddProjectActivity again = open("P202611001", onRecord);
        assertEquals("黄伟", again.addProjectName.getText().toString());
        // With an entry on record the name is shown but can no longer be edited.
        assertFalse(again.addProjectName.isFocusable());
        assertEquals("1#楼", again.addProjectSection.getText().toString());
        again.addProjectPhone.setText("13900000001");
        shadowOf(Looper.getMainLooper()).idle();
        again.addProjectBt.performClick();
        waitFor(again::isFinishing);
        // Still one row: the second submit updates the entry on record instead of adding one, and
        // keeps its section.
        assertEquals(1, entries().size());
        assertEquals("13900000001", entries().get(0).get("linkPhone").getAsString());
        assertEquals("S001", entries().get(0).get("projSectionId").getAsString());
    }
}
