package net.gallavel.software.client.module.measure;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.db.Part;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 63: the measuring parts of a project's section, from the project menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PartListActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();

    @After
    public void close() {
        screens.closeAll();
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) Backend.row(list, position).findViewById(
                position == 0 ? R.id.multiMeasureTitle : R.id.multiMeasureItem)).getText().toString();
    }

    @Test
    public void addsAndDeletesPartsOnTheServer() {
        PartListActivity parts = MeasureScreens.parts(screens, backend, 1, false);
        RecyclerView list = MeasureScreens.list(parts);
        assertEquals("实测实量", name(list, 0));
        assertEquals("实测实量_1#楼3层", name(list, 1));
        assertTrue(new File(parts.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "counter.js").exists());

        // add: the typed name goes under the header's name
        Backend.row(list, 0).findViewById(R.id.multiMeasureTitleAdd).performClick();
        MaterialDialog add = (MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        add.getInputEditText().setText("2单元5层");
        MeasureScreens.confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("实测实量_2单元5层", name(list, 2));
        JsonObject added = backend.server.find("measureParts", "partName", "实测实量_2单元5层");
        assertEquals("P202611001", added.get("projId").getAsString());
        assertEquals("S001", added.get("projSectionId").getAsString());
        assertEquals("01", added.get("flag").getAsString());
        assertEquals(SPDao.getUserName(), added.get("createUser").getAsString());

        // delete: the part and the values measured in it go, here and on the server
        MeasureResult measured = new MeasureResult();
        measured.setUserId(SPDao.getUserId());
        measured.setProjectId("P202611001");
        measured.setSectionId("S001");
        measured.setFlag("01");
        measured.setPartId("MP001");
        measured.setResultValue("0");
        measured.save();
        Backend.row(list, 1).findViewById(R.id.multiMeasureItemDelete).performClick();
        MeasureScreens.confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("实测实量_2单元5层", name(list, 1));
        assertNull(backend.server.find("measureParts", "partId", "MP001"));
        assertEquals(0, DataSupport.where("partId = ?", "MP001").find(Part.class).size());
        assertEquals(0, DataSupport.where("partId = ?", "MP001").find(MeasureResult.class).size());
    }

    @Test
    public void aBlankNameKeepsTheDialogAndAPartGoneFromTheServerStaysHere() {
        PartListActivity parts = MeasureScreens.parts(screens, backend, 1, false);
        RecyclerView list = MeasureScreens.list(parts);

        Backend.row(list, 0).findViewById(R.id.multiMeasureTitleAdd).performClick();
        MaterialDialog add = (MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        add.getInputEditText().setText("  ");
        MeasureScreens.confirm();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(add.isShowing());
        assertEquals(2, backend.server.table("measureParts").size());

        // another device deleted the part meanwhile: the server's answer is shown, the row stays
        add.dismiss();
        backend.server.table("measureParts").remove(backend.server.find("measureParts", "partId", "MP001"));
        Backend.row(list, 1).findViewById(R.id.multiMeasureItemDelete).performClick();
        MeasureScreens.confirm();
        waitFor(() -> ShadowToast.showedToast("测区不存在"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, DataSupport.where("partId = ?", "MP001").find(Part.class).size());
    }

    @Test
    public void aPartOfAOneHouseholdProjectIsItsRoom() {
        PartListActivity parts = MeasureScreens.parts(screens, backend, 0, false);
        RecyclerView list = MeasureScreens.list(parts);
        assertEquals("5#楼1单元101", name(list, 1));

        Backend.row(list, 1).performClick();
        Intent started = LeaderScreens.started(MeasureListActivity.class);
        assertEquals("MP002", started.getStringExtra("partId"));
        assertEquals("ROOM-5-1-101", SPDao.getRoomId());
        assertEquals("5#楼1单元101", SPDao.getRoomNum());
    }
}
