/*
 * Tests the parts screen of the measure flow against the seeded test backend. Each test reaches a
 * PartListActivity through MeasureScreens helpers and clicks either a row, the header's add button
 * or a row's delete button. It then confirms the dialog and checks three places: the list, the
 * server's "measureParts" table, and the local LitePal tables Part and MeasureResult. Row 0 of the
 * list is always a header, and parts start at row 1. Because severalParts edits the server's
 * project record before the screen is opened, its changes are in place when the screen loads.
 */
package net.gallavel.software.client.module.measure;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.HomeScreens;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.db.Part;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The measuring parts of a project, from the 实测 entry of the home page's project. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PartListActivityTest {

    /**
     * The rule provides backend.server, whose tables the tests both seed before acting and read
     * back afterwards to see what the app sent.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Navigation helper for the home page, handed to the MeasureScreens helpers that open the
     * parts screen.
     */
    private final HomeScreens screens = new HomeScreens();


    /**
     * Row 0 is the header, so its text sits in multiMeasureTitle; every other row uses
     * multiMeasureItem. For example, name(list, 1) reads the first part's multiMeasureItem.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) Backend.row(list, position).findViewById(
                position == 0 ? R.id.multiMeasureTitle : R.id.multiMeasureItem)).getText().toString();
    }

    /** Seed daily project `projId` as today's project of a kind the server splits into several parts; its parts screen. */
    private PartListActivity severalParts(String projId) {
        // The project record is looked up by its projId and changed before MeasureScreens opens
        // the screen.
        JsonObject project = backend.server.find("projects", "projId", projId);
        // createTime is set to today as yyyy-MM-dd; Locale.ROOT keeps the digits and separators
        // independent of the default locale.
        project.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        project.addProperty("isMorePartition", 1);
        return MeasureScreens.measure(screens, MeasureScreens.home(screens));
    }

    @Test
    public void aNewProjectsSinglePartOpensItsItems() {
        // A new project holds a header plus one part, both named 实测实量, and it offers neither add
        // nor delete.
        RecyclerView list = MeasureScreens.list(MeasureScreens.today(screens));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("实测实量", name(list, 0));
        assertEquals("实测实量", name(list, 1));
        assertEquals(View.GONE, Backend.row(list, 0).findViewById(R.id.multiMeasureTitleAdd).getVisibility());
        assertEquals(View.GONE, Backend.row(list, 1).findViewById(R.id.multiMeasureItemDelete).getVisibility());
        // The part the server holds for the current project id in SPDao has section id "0" and
        // flag "01".
        JsonObject part = backend.server.find("measureParts", "projId", SPDao.getProjectId());
        assertEquals("0", part.get("projSectionId").getAsString());
        assertEquals("01", part.get("flag").getAsString());

        // Clicking the part row starts MeasureListActivity with the part's id and name. canAdd is
        // read with a default of false, so a true result means the screen set it.
        Backend.row(list, 1).performClick();
        Intent items = Backend.started(MeasureListActivity.class);
        assertEquals(part.get("partId").getAsString(), items.getStringExtra("partId"));
        assertEquals("实测实量", items.getStringExtra("partName"));
        assertTrue(items.getBooleanExtra("canAdd", false));
    }

    @Test
    public void addsAndDeletesPartsOnTheServer() {
        // fixed is the part the server already holds for SELFH011. It is kept so the delete step
        // and the later lookups can refer to it.
        RecyclerView list = MeasureScreens.list(severalParts("SELFH011"));
        String fixed = backend.server.find("measureParts", "projId", "SELFH011").get("partId").getAsString();
        assertEquals("实测实量", name(list, 1));

        // add: the typed name goes under the header's name
        Backend.row(list, 0).findViewById(R.id.multiMeasureTitleAdd).performClick();
        // The add dialog is the latest one shown; its input field receives the name to type.
        MaterialDialog add = (MaterialDialog) ShadowDialog.getLatestDialog();
        add.getInputEditText().setText("2单元5层");
        MeasureScreens.confirm();
        // A count of 3 means header, existing part and new part, so the add has come back. The new
        // name is the header's name, "_", then the typed text: 实测实量 with 2单元5层 gives 实测实量_2单元5层.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("实测实量_2单元5层", name(list, 2));
        JsonObject added = backend.server.find("measureParts", "partName", "实测实量_2单元5层");
        assertEquals("SELFH011", added.get("projId").getAsString());
        assertEquals("0", added.get("projSectionId").getAsString());
        assertEquals("01", added.get("flag").getAsString());
        // The new part on the server carries the project, section "0", flag "01" and the user name
        // from SPDao as its creator.
        assertEquals(SPDao.getUserName(), added.get("createUser").getAsString());

        // delete: the part and the values measured in it go, here and on the server
        MeasureResult measured = new MeasureResult();
        // A measured value is saved locally under the fixed part's project, section, flag and part
        // id, so the delete can be shown to remove it as well.
        measured.setUserId(SPDao.getUserId());
        measured.setProjectId("SELFH011");
        measured.setSectionId("0");
        measured.setFlag("01");
        measured.setPartId(fixed);
        measured.setResultValue("0");
        measured.save();
        Backend.row(list, 1).findViewById(R.id.multiMeasureItemDelete).performClick();
        MeasureScreens.confirm();
        // A count back to 2 shows the delete has finished; the added part moves up to row 1.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("实测实量_2单元5层", name(list, 1));
        // The part is gone from the server and from both local tables, which are queried by its
        // part id.
        assertNull(backend.server.find("measureParts", "partId", fixed));
        assertEquals(0, DataSupport.where("partId = ?", fixed).find(Part.class).size());
        assertEquals(0, DataSupport.where("partId = ?", fixed).find(MeasureResult.class).size());
    }

    @Test
    public void aBlankNameKeepsTheDialogAndAPartGoneFromTheServerStaysHere() {
        RecyclerView list = MeasureScreens.list(severalParts("SELFH011"));
        // held is the server's part count before the add, used to show that a blank name sends
        // nothing.
        int held = backend.server.table("measureParts").size();

        Backend.row(list, 0).findViewById(R.id.multiMeasureTitleAdd).performClick();
        MaterialDialog add = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The name holds only spaces.
        add.getInputEditText().setText("  ");
        MeasureScreens.confirm();
        // Pending main-thread work runs first, so whatever follows the confirm has happened before
        // the dialog is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(add.isShowing());
        // The dialog stays open and the server's part count is unchanged.
        assertEquals(held, backend.server.table("measureParts").size());

        // another device deleted the part meanwhile: the server's answer is shown, the row stays
        add.dismiss();
        // The part is taken out of the server's table before its delete is confirmed.
        JsonObject part = backend.server.find("measureParts", "projId", "SELFH011");
        backend.server.table("measureParts").remove(part);
        Backend.row(list, 1).findViewById(R.id.multiMeasureItemDelete).performClick();
        MeasureScreens.confirm();
        // The server's answer appears as the toast 测区不存在. The row stays in the list, and its local
        // Part row is kept too.
        waitFor(() -> ShadowToast.showedToast("测区不存在"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, DataSupport.where("partId = ?", part.get("partId").getAsString()).find(Part.class).size());
    }

    @Test
    public void aHouseholdProjectsPartIsAPickedRoom() {
        // today's project in 锦绣华庭一期 (a section with drawings): checked by household, no fixed part
        PartListActivity parts = MeasureScreens.today(screens, 2);
        RecyclerView list = MeasureScreens.list(parts);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(backend.server.find("measureParts", "projId", SPDao.getProjectId()));

        // the header's add asks for a room: none yet, then one picked in the place picker
        Backend.row(list, 0).findViewById(R.id.multiMeasureTitleAdd).performClick();
        // Confirming the household dialog with no room picked shows the toast 选择测区; the dialog is
        // then cancelled.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.houseHoldDialogConfirm).performClick();
        assertEquals("选择测区", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.houseHoldDialogCancel).performClick();
        // Picking a room adds a row named after the room. The server part and the local Part both
        // record roomId ROOM-5-1-102.
        MeasureScreens.room(parts, 1);
        assertEquals("5#楼1单元-1层-102", name(list, 1));
        JsonObject part = backend.server.find("measureParts", "projId", SPDao.getProjectId());
        String partId = part.get("partId").getAsString();
        assertEquals("ROOM-5-1-102", part.get("roomId").getAsString());
        assertEquals("ROOM-5-1-102", DataSupport.where("partId = ?", partId).find(Part.class).get(0).getRoomId());

        // Clicking the room's row passes its part id to MeasureListActivity and stores the room id
        // in SPDao.
        Backend.row(list, 1).performClick();
        assertEquals(partId, Backend.started(MeasureListActivity.class).getStringExtra("partId"));
        assertEquals("ROOM-5-1-102", SPDao.getRoomId());

        // Deleting the room's part leaves only the header and removes the part from the server and
        // the local Part table.
        Backend.row(list, 1).findViewById(R.id.multiMeasureItemDelete).performClick();
        MeasureScreens.confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNull(backend.server.find("measureParts", "partId", partId));
        assertEquals(0, DataSupport.where("partId = ?", partId).find(Part.class).size());
    }
}
