/*
 * Before each test, seeds the fake server with one room drawing (64 x 48) and its image bytes,
 * three points on it, a measurement value for the first point and a dotId on an existing image for
 * the second. Each test opens the drawing check from the manager's room record and taps the board
 * at a point's stored fractions. The first test checks the measurement popup, the rectification
 * flow started for the photo point and the toast for the point without a photo. The second test
 * checks the filter: an end date needs a start date, and once only photo points are kept, the
 * measurement point no longer reacts.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.tap;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.rectification.RectifyFlowActivity;
import net.gallavel.software.client.support.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The points stored on a room's drawing, from the manager's room record. */
@RunWith(RobolectricTestRunner.class)
public class DrawingCheckActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final HomeScreens screens = new HomeScreens();

    /**
     * Rows are appended to the server's tables, so they sit beside whatever the Backend rule
     * already seeded.
     */
    @Before
    public void drawingWithPoints() throws Exception {
        // room 101's drawing (64 x 48) with a measurement point, a problem photo's point and a point whose photo is gone
        backend.server.table("drawings").addAll(JsonParser.parseString("[{'drawingId':'DW9','drawingName':'9栋1单元101户型图',"
                + "'drawingAddr':'drawing/RS001/9-1-101.png','width':'64','height':'48','realSectionId':'RS001','roomId':'R9101'}]").getAsJsonArray());
        // The image is stored under the drawing's address with a prefix, and read from a file path
        // relative to the working directory.
        backend.server.objects.put("pdoss01/drawing/RS001/9-1-101.png", Files.readAllBytes(Paths.get("stubs/server/files/drawing-5-standard.png")));
        // x and y are fractions of the drawing. DOT-P2 gets no image pointing at it, so it is the
        // point with no photo.
        backend.server.table("drawingPoints").addAll(JsonParser.parseString("["
                + "{'id':'DOT-M1','dotType':'1','x':'0.25','y':'0.5','drawingId':'DW9','realSectionId':'RS001','roomId':'R9101'},"
                + "{'id':'DOT-P1','dotType':'2','x':'0.75','y':'0.5','drawingId':'DW9','realSectionId':'RS001','roomId':'R9101'},"
                + "{'id':'DOT-P2','dotType':'2','x':'0.5','y':'0.25','drawingId':'DW9','realSectionId':'RS001','roomId':'R9101'}]").getAsJsonArray());
        // The measurement value is tied to the first point by dotId DOT-M1.
        backend.server.table("measureValues").addAll(JsonParser.parseString("[{'id':1,'projectID':'P202611001','projSectionId':'S001',"
                + "'standardRelationID':'9001','measureIndex':'1','indexGroup':'1','itemName':'主体结构','subItemName':'墙面平整度',"
                + "'measureValues':'6','designValues':'','measureResult':'1','dotId':'DOT-M1','flag':'01','categoryId':'0101',"
                + "'groupId':'010101','itemId':'01010101','uploadTime':'2026-12-01 10:00:00'}]").getAsJsonArray());
        // find returns the server's own row, so addProperty changes it in place; it needs an image
        // named IMG_FIX_0001 in the seed data, or find's result is null.
        backend.server.find("images", "imgName", "IMG_FIX_0001").addProperty("dotId", "DOT-P1");
    }


    private DrawingCheckActivity open() {
        RoomRecordActivity record = screens.roomRecord();
        // Lets the room record finish its main-thread work before the drawing button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        record.roomRecordDrawing.performClick();
        return screens.next(DrawingCheckActivity.class);
    }

    /** The drawing last shown, once it has its size. */
    private static View board(DrawingCheckActivity screen, int shown) {
        // shown is a 1-based child count. Width above 0 means the board is laid out, so tap
        // fractions fall on real pixels.
        waitFor(() -> screen.drawingCheckImageLayout.getChildCount() == shown
                && screen.drawingCheckImageLayout.getChildAt(shown - 1).getWidth() > 0);
        return screen.drawingCheckImageLayout.getChildAt(shown - 1);
    }

    private static PopupWindow popup() {
        // The latest popup stays the same object until another one opens, which lets the filter
        // test compare popups before and after a tap.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static boolean problemOpen() {
        // peek leaves the started intent in place, so this check can be polled without using it
        // up.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return started != null && started.getComponent().getClassName().equals(RectifyFlowActivity.class.getName());
    }

    /** The photo the rectification flow opened with, and its state. */
    private static String problemOpened() {
        waitFor(DrawingCheckActivityTest::problemOpen);
        // Unlike peek, this removes the intent, so each opened problem is read only once.
        DownloadImageResponse.ABean photo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra("bean");
        // Returns the image name and serious flag joined by a space, for example "IMG_FIX_0001
        // 10".
        return photo.getImgName() + " " + photo.getSeriousFlag();
    }

    @Test
    public void aMeasurementPointShowsItsValueAndAPhotoPointOpensItsRectification() {
        DrawingCheckActivity screen = open();
        View board = board(screen, 1);

        tap(board, 0.25f, 0.5f);
        View detail = popup().getContentView();
        // The measurement text is filled asynchronously after the popup opens.
        waitFor(() -> ((TextView) detail.findViewById(R.id.dotCheckMeasure)).getText().length() > 0);
        assertEquals("墙面平整度", ((TextView) detail.findViewById(R.id.dotCheckItemName)).getText().toString());
        assertEquals("6", ((TextView) detail.findViewById(R.id.dotCheckMeasure)).getText().toString());
        assertEquals("0≤偏差≤8mm", ((TextView) detail.findViewById(R.id.dotCheckStandard)).getText().toString());
        // Dismissed so the next tap's popup or started activity is looked at on its own.
        popup().dismiss();

        // the photo's flow waits for its rectification (state 10)
        tap(board, 0.75f, 0.5f);
        assertEquals("IMG_FIX_0001 10", problemOpened());

        tap(board, 0.5f, 0.25f);
        // DOT-P2 has no image with its dotId, so the screen can only show the error toast.
        waitFor(() -> "获取该点位的问题照片失败".equals(lastToast()));
    }

    @Test
    public void theTypeFilterKeepsOnlyPhotoPointsAndTheEndDateWaitsForAStart() {
        DrawingCheckActivity screen = open();
        View first = board(screen, 1);
        screen.drawingCheckFilter.performClick();
        // an end date only after a start date
        screen.projectCheckEndTime.performClick();
        // With no start date chosen, the end date only brings the toast.
        assertEquals("请先选择开始时间", lastToast());
        // below the time block and the type title: 实测实量, 问题照片
        View photos = row(screen.drawingCheckFilterRv, 3);
        assertEquals("问题照片", ((TextView) photos.findViewById(R.id.dateEnterFilterItem)).getText().toString());
        photos.performClick();
        // Confirming redraws the board with the chosen type.
        screen.drawingCheckFilterConfirm.performClick();
        // the filtered drawing takes the place of the first one
        waitFor(() -> screen.drawingCheckImageLayout.getChildAt(0) != first);
        View board = board(screen, 1);

        PopupWindow before = popup();
        tap(board, 0.25f, 0.5f);
        // Tapping the measurement point's spot opens no new popup and starts nothing, which shows
        // the filter left it out.
        assertEquals(before, popup());
        assertFalse(problemOpen());
        tap(board, 0.75f, 0.5f);
        assertEquals("IMG_FIX_0001 10", problemOpened());
    }
}
