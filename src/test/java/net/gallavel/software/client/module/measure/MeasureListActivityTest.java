/*
 * Tests MeasureListActivity for one part of today's project. The template is fetched into the
 * MeasureItem, MeasureSubItem, JudgeStandard and MeasureResult tables. Readings are entered
 * through the details screen, uploaded in bulk, and downloaded again after those rows are deleted,
 * as on another phone. Other tests place a failing reading on a room drawing, and check refused
 * actions and an upload marked as failed. The helpers wrap the select-mode buttons and LitePal
 * queries, and upload waits for the completion toast before returning.
 */
package net.gallavel.software.client.module.measure;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.HomeScreens;
import net.gallavel.software.client.module.model.db.DrawingMarker;
import net.gallavel.software.client.module.model.db.JudgeStandard;
import net.gallavel.software.client.module.model.db.MeasureItem;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.db.MeasureSubItem;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The measurement items of a part: template, results up and down. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MeasureListActivityTest {

    /**
     * This where clause is shared by the table counts and by deleteAll.
     */
    private static final String PART = "partId = ?";

    @Rule
    public Backend backend = new Backend();

    private final HomeScreens screens = new HomeScreens();


    private static void tap(MeasureListActivity list, int id) {
        list.findViewById(id).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Values stored in the part. */
    private static List<MeasureResult> measured(String part) {
        // SQL comparison with NULL is never true, so rows whose verdict is NULL are left out as
        // well as empty ones.
        return DataSupport.where("partId = ? and resultValue != ?", part, "").find(MeasureResult.class);
    }

    /** Readings, verdict and design values of a standard's rows, in row order. */
    private static String rows(String part, String standard) {
        StringBuilder out = new StringBuilder();
        // Rows come out in resultAdapterIndex order, each as "values verdict design, ". A null
        // design value prints as "null", for example "12;-3;4 1 null, ".
        for (MeasureResult r : DataSupport.where("partId = ? and judgeStandardId = ?", part, standard).order("resultAdapterIndex").find(MeasureResult.class)) {
            out.append(r.getMeasureValue()).append(' ').append(r.getResultValue()).append(' ').append(r.getDesignValue()).append(", ");
        }
        return out.toString();
    }

    /** Uploads every item of the list and waits until it is done. */
    private static void upload(MeasureListActivity list) {
        // The sequence is: select mode, select all, upload, confirm, then wait until the upload
        // reports done.
        tap(list, R.id.trueMeasureSelect);
        tap(list, R.id.true_measure_select_all);
        tap(list, R.id.true_measure_update);
        MeasureScreens.confirm();
        waitFor(() -> ShadowToast.showedToast("上传完成"));
    }

    /** Goes to sub-item `row` of the item and waits for its standard. */
    private static void subItem(MeasureDetailsActivity details, int row, String standard) {
        // The wait on the standard text ensures the sub-item has switched before readings are
        // typed.
        Backend.row(details.engineerItemPointLv, row).performClick();
        waitFor(() -> standard.equals(details.measureStandardValue.getText().toString()));
    }

    @Test
    public void uploadsTheResultsAndAnotherDeviceDownloadsThem() {
        PartListActivity parts = MeasureScreens.today(screens);
        // The part id comes from the fake server's measureParts row of the current project.
        String part = backend.server.find("measureParts", "projId", SPDao.getProjectId()).get("partId").getAsString();
        MeasureListActivity list = MeasureScreens.items(screens, parts);
        RecyclerView rv = list.findViewById(R.id.true_measure_rv);
        assertEquals("混凝土", ((TextView) Backend.row(rv, 0).findViewById(R.id.measureListItemName)).getText().toString());
        // template: 墙面平整度 6 points by 3 (2 readings), 墙面垂直度 3 points by 1 (3 readings),
        // 顶板水平度 method 3 (a row per point of 3), 门洞尺寸 4 points by 2 of 宽;高 (a row per design value)
        assertEquals(1, DataSupport.where(PART, part).find(MeasureItem.class).size());
        // There are four sub-items, each with one standard row.
        assertEquals(4, DataSupport.where(PART, part).find(MeasureSubItem.class).size());
        assertEquals(4, DataSupport.where(PART, part).find(JudgeStandard.class).size());
        // The result rows add up as 2 + 3 + 3 + 2 = 10: two flatness readings and three plumbness
        // readings. Method 3 adds one row per point (3), and the door size adds one per design
        // value (宽, 高).
        assertEquals(10, DataSupport.where(PART, part).find(MeasureResult.class).size());

        // flatness and plumbness are measured in turn
        MeasureDetailsActivity details = MeasureScreens.details(screens, list);
        assertEquals("\"1\"", MeasureScreens.enter(details, "3", "5", "9"));
        // After the first flatness reading the screen moves to 墙面垂直度, which has one field. The
        // next entry is the second flatness reading.
        assertEquals("\"0\"", MeasureScreens.enter(details, "4"));
        assertEquals("\"0\"", MeasureScreens.enter(details, "2", "4", "6"));
        subItem(details, 2, "-8≤偏差≤8mm");
        // Method 3 gives one verdict per point within ±8mm: 12 fails, while -3 and 4 pass, so the
        // answer is "1;0;0".
        assertEquals("\"1;0;0\"", MeasureScreens.enter(details, "12", "-3", "4"));
        subItem(details, 3, "-4≤偏差≤4mm");
        // The design values are typed before the readings. Width 902 and 898 are within ±4 of 900,
        // so 0; height 2106 is 6 over 2100, so 1.
        MeasureScreens.edits(details.designEditLayout).get(0).setText("900");
        MeasureScreens.edits(details.designEditLayout).get(1).setText("2100");
        assertEquals("\"0;1\"", MeasureScreens.enter(details, "902", "898", "2100", "2106"));
        // Eight rows carry a verdict: 2 flatness + 1 plumbness + 3 method-3 + 2 size.
        waitFor(() -> measured(part).size() == 8);
        String method3 = rows(part, "9003");
        String sizes = rows(part, "9004");
        // Each method-3 row keeps all three readings with its own point's verdict. The size rows
        // prefix the verdict with the dimension name and carry both design values.
        assertEquals("12;-3;4 1 null, 12;-3;4 0 null, 12;-3;4 0 null, ", method3);
        assertEquals("902;898;2100;2106 宽0 900;2100, 902;898;2100;2106 高1 900;2100, ", sizes);
        details.finish();

        upload(list);
        // Every row with a verdict is uploaded.
        assertEquals(8, backend.server.table("measureValues").size());
        JsonObject first = null;
        // The loop keeps the uploaded row for standard 9001 at index 0, the first flatness
        // reading.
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
        // Upload state 1 marks a successful upload, unlike the 2 set after the failure in the last
        // test.
        assertEquals(1, DataSupport.where(PART, part).find(MeasureItem.class).get(0).getUploadState());
        waitFor(() -> DataSupport.where("partId = ? and hasUploaded = ?", part, "1").find(MeasureResult.class).size() == 8);

        // another phone: nothing stored here but the template; download the chosen items
        list.finish();
        // Deleting this part's rows in the four tables leaves the phone as if it had never
        // measured the part.
        for (Class<?> table : new Class<?>[]{MeasureItem.class, MeasureSubItem.class, JudgeStandard.class, MeasureResult.class}) {
            DataSupport.deleteAll(table, PART, part);
        }
        MeasureListActivity again = MeasureScreens.items(screens, parts);
        tap(again, R.id.trueMeasureSelect);
        tap(again, R.id.true_measure_select_all);
        tap(again, R.id.true_measure_download);
        MeasureScreens.confirm();
        // The download brings back all eight rows with a verdict. Their text must equal what was
        // stored before the upload.
        waitFor(() -> measured(part).size() == 8);
        assertEquals(method3, rows(part, "9003"));
        assertEquals(sizes, rows(part, "9004"));
        List<MeasureResult> flat = DataSupport.where("partId = ? and judgeStandardId = ?", part, "9001")
                .order("resultAdapterIndex").find(MeasureResult.class);
        assertEquals("3;5;9", flat.get(0).getMeasureValue());
        assertEquals("1", flat.get(0).getResultValue());
        assertEquals("2;4;6", flat.get(1).getMeasureValue());
        assertEquals("0", flat.get(1).getResultValue());
        // The fail count is restored with the downloaded readings.
        assertEquals(1, DataSupport.where("partId = ? and judgeStandardId = ?", part, "9001").find(JudgeStandard.class).get(0).getFailCount());
    }

    @Test
    public void aFailingReadingPlacedOnItsRoomsDrawingReachesTheManagersDrawing() {
        // today's household project in 锦绣华庭一期, its part the room 5#楼1单元-1层-101
        PartListActivity parts = MeasureScreens.today(screens, 2);
        // Room row 0 is added as a part before the items are opened, so the part id below belongs
        // to the room.
        MeasureScreens.room(parts, 0);
        String part = backend.server.find("measureParts", "projId", SPDao.getProjectId()).get("partId").getAsString();
        MeasureListActivity list = MeasureScreens.items(screens, parts);
        MeasureDetailsActivity details = MeasureScreens.details(screens, list);

        // a failing reading is kept only once it is placed on the room's drawing
        assertEquals("\"1\"", MeasureScreens.enter(details, "3", "5", "9"));
        // A failing verdict opens a place dialog. Confirming it with no mark on the drawing is
        // refused with a toast.
        Dialog place = ShadowDialog.getLatestDialog();
        place.findViewById(R.id.place_dialog_confirm).performClick();
        assertEquals("请进行图纸定位", Backend.lastToast());
        place.findViewById(R.id.placeDialogDrawingLayout).performClick();
        // The mark is placed at fractions 0.25 across and 0.5 down the drawing.
        Backend.markOnDrawing(details, 0.25f, 0.5f);
        place.findViewById(R.id.place_dialog_confirm).performClick();
        assertEquals("\"1\"", MeasureScreens.answer(details));
        waitFor(() -> measured(part).size() == 1);
        // The reading and the DrawingMarker share one dotId, which links the point to the reading.
        String dotId = measured(part).get(0).getDotId();
        assertEquals(dotId, DataSupport.findAll(DrawingMarker.class).get(0).getDotId());
        details.finish();

        upload(list);
        // The drawing point reaches the server during the upload, hence the wait.
        waitFor(() -> backend.server.find("drawingPoints", "id", dotId) != null);
        JsonObject point = backend.server.find("drawingPoints", "id", dotId);
        // The drawing id, room id and dot type are joined into one string so that one assertion
        // checks all three.
        assertEquals("D002 ROOM-5-1-101 1", point.get("drawingId").getAsString() + " " + point.get("roomId").getAsString()
                + " " + point.get("dotType").getAsString());
        assertEquals(0.25f, point.get("x").getAsFloat(), 0.01f);
        assertEquals(0.5f, point.get("y").getAsFloat(), 0.01f);
        // The uploaded reading, found by its values "3;5;9", carries the same dotId as the drawing
        // point.
        assertEquals(dotId, backend.server.find("measureValues", "measureValues", "3;5;9").get("dotId").getAsString());

        // the manager's drawing of that room shows the point with its reading
        Backend.tap(screens.roomDrawing(2, 0), 0.25f, 0.5f);
        // The tap on the manager's drawing opens a popup, and its text fills in after a request,
        // hence the wait.
        View detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> Backend.text(detail, R.id.dotCheckMeasure).length() > 0);
        assertEquals("3;5;9", Backend.text(detail, R.id.dotCheckMeasure));
    }

    @Test
    public void nothingEnteredOrChosenIsRefusedAndAFailedUploadIsMarked() {
        MeasureListActivity list = MeasureScreens.items(screens, MeasureScreens.today(screens));
        // Download in select mode with nothing chosen is refused.
        tap(list, R.id.trueMeasureSelect);
        tap(list, R.id.true_measure_download);
        MeasureScreens.confirm();
        waitFor(() -> ShadowToast.showedToast("至少选择一项"));

        // Uploading every item before any reading has a verdict is refused, and nothing reaches
        // the server.
        tap(list, R.id.true_measure_select_all);
        tap(list, R.id.true_measure_update);
        MeasureScreens.confirm();
        waitFor(() -> ShadowToast.showedToast("请完善数据录入后上传"));
        assertEquals(0, backend.server.table("measureValues").size());

        // the server no longer knows the standard: the item is marked as failed
        tap(list, R.id.trueMeasureSelect);
        MeasureDetailsActivity details = MeasureScreens.details(screens, list);
        MeasureScreens.enter(details, "2", "4", "6");
        // Exactly one row gets a verdict, which is the precondition for the upload attempt below.
        waitFor(() -> DataSupport.where("resultValue != ?", "").find(MeasureResult.class).size() == 1);
        details.finish();
        // The project on the server now points to template T002.
        backend.server.find("projects", "projId", SPDao.getProjectId()).addProperty("templateId", "T002");
        tap(list, R.id.trueMeasureSelect);
        tap(list, R.id.true_measure_select_all);
        tap(list, R.id.true_measure_update);
        MeasureScreens.confirm();
        waitFor(() -> ShadowToast.showedToast("上传过程出现问题，请选择重新上传"));
        // Upload state 2 marks the item as failed, and the server table stays empty.
        assertEquals(2, DataSupport.findAll(MeasureItem.class).get(0).getUploadState());
        assertEquals(0, backend.server.table("measureValues").size());
    }
}
