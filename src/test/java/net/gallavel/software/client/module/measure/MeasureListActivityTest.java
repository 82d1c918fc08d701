package net.gallavel.software.client.module.measure;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.model.db.DrawingMarker;
import net.gallavel.software.client.module.model.db.JudgeStandard;
import net.gallavel.software.client.module.model.db.MeasureItem;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.db.MeasureSubItem;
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

/** Job 64: the measurement items of a part: template, results up and down. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MeasureListActivityTest {

    private static final String PART = "partId = ?";

    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();

    @After
    public void close() {
        screens.closeAll();
    }

    /** Taps part 实测实量_1#楼3层 (MP001 of P202611001, section S001) and waits for its items. */
    private MeasureListActivity items(PartListActivity parts) {
        Backend.row(MeasureScreens.list(parts), 1).performClick();
        MeasureListActivity list = screens.next(MeasureListActivity.class);
        RecyclerView rv = list.findViewById(R.id.true_measure_rv);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        return list;
    }

    /** Stores a reading the way the entry screen does after the calculation. */
    static void measured(String standardId, int index, String values, String result) {
        ContentValues v = new ContentValues();
        v.put("measureValue", values);
        v.put("resultValue", result);
        v.put("hasUploaded", "0");
        for (MeasureResult r : DataSupport.where("partId = ? and judgeStandardId = ? and resultAdapterIndex = ?",
                "MP001", standardId, String.valueOf(index)).find(MeasureResult.class)) {
            DataSupport.update(MeasureResult.class, v, r.getId());
        }
    }

    private static void tap(MeasureListActivity list, int id) {
        list.findViewById(id).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void uploadsTheResultsAndPointsAndAnotherDeviceDownloadsThem() {
        PartListActivity parts = MeasureScreens.parts(screens, backend, 1, true);
        MeasureListActivity list = items(parts);
        RecyclerView rv = list.findViewById(R.id.true_measure_rv);
        assertEquals("混凝土", ((TextView) Backend.row(rv, 0).findViewById(R.id.measureListItemName)).getText().toString());
        // template: 墙面平整度 6 points by 3 (2 readings), 墙面垂直度 3 points by 1 (3 readings)
        assertEquals(1, DataSupport.where(PART, "MP001").find(MeasureItem.class).size());
        assertEquals(2, DataSupport.where(PART, "MP001").find(MeasureSubItem.class).size());
        assertEquals(2, DataSupport.where(PART, "MP001").find(JudgeStandard.class).size());
        assertEquals(5, DataSupport.where(PART, "MP001").find(MeasureResult.class).size());

        measured("9001", 0, "3;5;9", "1");
        measured("9001", 1, "2;4;6", "0");
        measured("9002", 0, "4", "0");
        DrawingMarker marker = new DrawingMarker();
        marker.setDotId("DOT-M1");
        marker.setDrawingId("DRW001");
        marker.setX("0.25");
        marker.setY("0.5");
        marker.setDotType(1);
        marker.setRoomId("MP001");
        marker.setProjectId("P202611001");
        marker.setSectionId("S001");
        marker.setUserId(SPDao.getUserId());
        marker.save();

        tap(list, R.id.trueMeasureSelect);
        tap(list, R.id.true_measure_select_all);
        tap(list, R.id.true_measure_update);
        MeasureScreens.confirm();
        waitFor(() -> ShadowToast.showedToast("上传完成"));
        assertEquals(3, backend.server.table("measureValues").size());
        JsonObject first = backend.server.table("measureValues").get(0).getAsJsonObject();
        for (com.google.gson.JsonElement e : backend.server.table("measureValues")) {
            if (e.getAsJsonObject().get("standardRelationID").getAsString().equals("9001")
                    && e.getAsJsonObject().get("measureIndex").getAsString().equals("0")) {
                first = e.getAsJsonObject();
            }
        }
        assertEquals("3;5;9", first.get("measureValues").getAsString());
        assertEquals("1", first.get("measureResult").getAsString());
        assertEquals("01010101", first.get("itemId").getAsString());
        assertEquals("墙面平整度", first.get("subItemName").getAsString());
        assertEquals(1, DataSupport.where(PART, "MP001").find(MeasureItem.class).get(0).getUploadState());
        waitFor(() -> DataSupport.where("partId = ? and hasUploaded = ?", "MP001", "1").find(MeasureResult.class).size() == 3);
        waitFor(() -> backend.server.find("drawingPoints", "id", "DOT-M1") != null);
        assertEquals("DRW001", backend.server.find("drawingPoints", "id", "DOT-M1").get("drawingId").getAsString());

        // another phone: nothing stored here but the template; download the chosen items
        list.finish();
        for (Class<?> table : new Class<?>[]{MeasureItem.class, MeasureSubItem.class, JudgeStandard.class, MeasureResult.class}) {
            DataSupport.deleteAll(table, PART, "MP001");
        }
        MeasureListActivity again = items(parts);
        tap(again, R.id.trueMeasureSelect);
        tap(again, R.id.true_measure_select_all);
        tap(again, R.id.true_measure_download);
        MeasureScreens.confirm();
        waitFor(() -> DataSupport.where("partId = ? and resultValue != ?", "MP001", "").find(MeasureResult.class).size() == 3);
        List<MeasureResult> flat = DataSupport.where("partId = ? and judgeStandardId = ?", "MP001", "9001")
                .order("resultAdapterIndex").find(MeasureResult.class);
        assertEquals("3;5;9", flat.get(0).getMeasureValue());
        assertEquals("1", flat.get(0).getResultValue());
        assertEquals("2;4;6", flat.get(1).getMeasureValue());
        assertEquals("0", flat.get(1).getResultValue());
        assertEquals(1, DataSupport.where("partId = ? and judgeStandardId = ?", "MP001", "9001").find(JudgeStandard.class).get(0).getFailCount());
    }

    @Test
    public void nothingEnteredOrChosenIsRefusedAndAFailedUploadIsMarked() {
        PartListActivity parts = MeasureScreens.parts(screens, backend, 1, true);
        MeasureListActivity list = items(parts);
        tap(list, R.id.trueMeasureSelect);
        tap(list, R.id.true_measure_download);
        MeasureScreens.confirm();
        waitFor(() -> ShadowToast.showedToast("至少选择一项"));

        tap(list, R.id.true_measure_select_all);
        tap(list, R.id.true_measure_update);
        MeasureScreens.confirm();
        waitFor(() -> ShadowToast.showedToast("请完善数据录入后上传"));
        assertEquals(0, backend.server.table("measureValues").size());

        // the server no longer knows the standard: the item is marked as failed
        measured("9002", 0, "4", "0");
        backend.server.find("projects", "projId", "P202611001").addProperty("templateId", "T002");
        tap(list, R.id.true_measure_update);
        MeasureScreens.confirm();
        waitFor(() -> ShadowToast.showedToast("上传过程出现问题，请选择重新上传"));
        assertEquals(2, DataSupport.where(PART, "MP001").find(MeasureItem.class).get(0).getUploadState());
        assertEquals(0, backend.server.table("measureValues").size());
    }

    @Test
    public void aCheckedProjectDownloadsTheStoredResultsOnFirstOpen() {
        JsonObject stored = new JsonObject();
        for (String[] f : new String[][]{{"projectID", "P202611001"}, {"projSectionId", "S001"}, {"partId", "MP001"}, {"flag", "01"},
                {"standardRelationID", "9002"}, {"measureIndex", "2"}, {"indexGroup", "2"}, {"measureValues", "7"},
                {"measureResult", "1"}, {"groupId", "010101"}, {"itemId", "01010102"}, {"templRelaId", "R01010102"}, {"takenBy", "王芳"}}) {
            stored.addProperty(f[0], f[1]);
        }
        stored.addProperty("id", 1);
        backend.server.table("measureValues").add(stored);

        items(MeasureScreens.parts(screens, backend, 1, false));
        waitFor(() -> DataSupport.where("partId = ? and resultValue != ?", "MP001", "").find(MeasureResult.class).size() == 1);
        MeasureResult result = DataSupport.where("partId = ? and resultValue != ?", "MP001", "").find(MeasureResult.class).get(0);
        assertEquals("9002", result.getJudgeStandardId());
        assertEquals(2, result.getResultAdapterIndex());
        assertEquals("7", result.getMeasureValue());
        assertEquals("王芳", result.getCreateUser());
    }
}
