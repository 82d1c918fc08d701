package net.gallavel.software.client.module.measure;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import net.gallavel.software.client.module.model.bean.PlaceSelectBean;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 63: the measuring parts of a project, from the 实测 entry of the home page's project. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PartListActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final HomeScreens screens = new HomeScreens();


    private static String name(RecyclerView list, int position) {
        return ((TextView) Backend.row(list, position).findViewById(
                position == 0 ? R.id.multiMeasureTitle : R.id.multiMeasureItem)).getText().toString();
    }

    /** Seed daily project `projId` as today's project of a kind the server splits into several parts; its parts screen. */
    private PartListActivity severalParts(String projId) {
        JsonObject project = backend.server.find("projects", "projId", projId);
        project.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        project.addProperty("isMorePartition", 1);
        return MeasureScreens.measure(screens, MeasureScreens.home(screens));
    }

    @Test
    public void aNewProjectsSinglePartOpensItsItems() {
        RecyclerView list = MeasureScreens.list(MeasureScreens.today(screens));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("实测实量", name(list, 0));
        assertEquals("实测实量", name(list, 1));
        assertEquals(View.GONE, Backend.row(list, 0).findViewById(R.id.multiMeasureTitleAdd).getVisibility());
        assertEquals(View.GONE, Backend.row(list, 1).findViewById(R.id.multiMeasureItemDelete).getVisibility());
        JsonObject part = backend.server.find("measureParts", "projId", SPDao.getProjectId());
        assertEquals("0", part.get("projSectionId").getAsString());
        assertEquals("01", part.get("flag").getAsString());

        Backend.row(list, 1).performClick();
        Intent items = Backend.started(MeasureListActivity.class);
        assertEquals(part.get("partId").getAsString(), items.getStringExtra("partId"));
        assertEquals("实测实量", items.getStringExtra("partName"));
        assertTrue(items.getBooleanExtra("canAdd", false));
    }

    @Test
    public void addsAndDeletesPartsOnTheServer() {
        RecyclerView list = MeasureScreens.list(severalParts("SELFH011"));
        String fixed = backend.server.find("measureParts", "projId", "SELFH011").get("partId").getAsString();
        assertEquals("实测实量", name(list, 1));

        // add: the typed name goes under the header's name
        Backend.row(list, 0).findViewById(R.id.multiMeasureTitleAdd).performClick();
        MaterialDialog add = (MaterialDialog) ShadowDialog.getLatestDialog();
        add.getInputEditText().setText("2单元5层");
        MeasureScreens.confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("实测实量_2单元5层", name(list, 2));
        JsonObject added = backend.server.find("measureParts", "partName", "实测实量_2单元5层");
        assertEquals("SELFH011", added.get("projId").getAsString());
        assertEquals("0", added.get("projSectionId").getAsString());
        assertEquals("01", added.get("flag").getAsString());
        assertEquals(SPDao.getUserName(), added.get("createUser").getAsString());

        // delete: the part and the values measured in it go, here and on the server
        MeasureResult measured = new MeasureResult();
        measured.setUserId(SPDao.getUserId());
        measured.setProjectId("SELFH011");
        measured.setSectionId("0");
        measured.setFlag("01");
        measured.setPartId(fixed);
        measured.setResultValue("0");
        measured.save();
        Backend.row(list, 1).findViewById(R.id.multiMeasureItemDelete).performClick();
        MeasureScreens.confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("实测实量_2单元5层", name(list, 1));
        assertNull(backend.server.find("measureParts", "partId", fixed));
        assertEquals(0, DataSupport.where("partId = ?", fixed).find(Part.class).size());
        assertEquals(0, DataSupport.where("partId = ?", fixed).find(MeasureResult.class).size());
    }

    @Test
    public void aBlankNameKeepsTheDialogAndAPartGoneFromTheServerStaysHere() {
        RecyclerView list = MeasureScreens.list(severalParts("SELFH011"));
        int held = backend.server.table("measureParts").size();

        Backend.row(list, 0).findViewById(R.id.multiMeasureTitleAdd).performClick();
        MaterialDialog add = (MaterialDialog) ShadowDialog.getLatestDialog();
        add.getInputEditText().setText("  ");
        MeasureScreens.confirm();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(add.isShowing());
        assertEquals(held, backend.server.table("measureParts").size());

        // another device deleted the part meanwhile: the server's answer is shown, the row stays
        add.dismiss();
        JsonObject part = backend.server.find("measureParts", "projId", "SELFH011");
        backend.server.table("measureParts").remove(part);
        Backend.row(list, 1).findViewById(R.id.multiMeasureItemDelete).performClick();
        MeasureScreens.confirm();
        waitFor(() -> ShadowToast.showedToast("测区不存在"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, DataSupport.where("partId = ?", part.get("partId").getAsString()).find(Part.class).size());
    }

    @Test
    public void aPartOfAOneHouseholdProjectIsTheChosenRoom() {
        backend.server.find("projects", "projId", "SELFH010").addProperty("checkByHousehold", 1);
        PartListActivity parts = severalParts("SELFH010");
        RecyclerView list = MeasureScreens.list(parts);

        // the header's add asks for a room (the place picker, job 50, hands it back)
        Backend.row(list, 0).findViewById(R.id.multiMeasureTitleAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.houseHoldPlaceLayout).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(parts).getNextStartedActivityForResult();
        assertEquals("RS003", picker.intent.getStringExtra("realSectionId"));
        PlaceSelectBean room = new PlaceSelectBean();
        room.setRoomId("ROOM-5-1-102");
        room.setPlace("5#楼1单元102");
        shadowOf(parts).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("room", room));
        dialog.findViewById(R.id.houseHoldDialogConfirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("ROOM-5-1-102", backend.server.find("measureParts", "partName", "5#楼1单元102").get("roomId").getAsString());

        Backend.row(list, 2).performClick();
        Backend.started(MeasureListActivity.class);
        assertEquals("ROOM-5-1-102", SPDao.getRoomId());
        assertEquals("5#楼1单元102", SPDao.getRoomNum());
    }
}
