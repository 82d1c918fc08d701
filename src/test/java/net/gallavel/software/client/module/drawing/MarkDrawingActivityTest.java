/*
 * Drives the camera's room-by-room flow under Robolectric and checks that a point marked on a
 * room's drawing ends up with the photo. The first test picks a place from the notice dialog. It
 * then swaps the marking screen's drawing for a searched one, taps and confirms a point, and
 * checks the stored marker, the photo's link to it and that the photo's details reopen the same
 * drawing. The second test uses the Album helpers to upload such a photo and find its point again
 * from the manager's drawing. Every screen result is handed back by hand, because Robolectric does
 * not return results between activities by itself.
 */
package net.gallavel.software.client.module.drawing;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.impression.Album;
import net.gallavel.software.client.module.home.HomeScreens;
import net.gallavel.software.client.module.impression.CustomCameraActivity;
import net.gallavel.software.client.module.impression.ImpressionActivity;
import net.gallavel.software.client.module.impression.ImpressionFragment;
import net.gallavel.software.client.module.image.ImageDetailsActivity;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.bean.PlaceSelectBean;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.db.Drawing;
import net.gallavel.software.client.module.model.db.DrawingMarker;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.rectification.RectifyFlowActivity;
import net.gallavel.software.client.module.review.BuildSelectActivity;
import net.gallavel.software.client.support.Backend;
import net.gallavel.software.client.utils.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A room's drawing picked and a point marked on it, from the camera of a room-by-room project. */
@RunWith(RobolectricTestRunner.class)
public class MarkDrawingActivityTest {

    /**
     * Declared before album because field initializers run top to bottom; with the order swapped,
     * Album would be built with a null backend.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Built on the rule's own Backend, so the helpers and the test see the same fake server.
     */
    private final Album album = new Album(backend);


    /** A drawing of the room, all in one colour, as the project screen keeps it after downloading it. */
    private static void drawing(String id, String name, int colour) {
        // One flat colour per drawing lets the test tell which file is on screen from a single
        // pixel, as the black check on the reopened drawing does.
        Bitmap plan = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        plan.eraseColor(colour);
        // Local file under the app's external cache, in a folder named after the project: for id
        // DW002 it ends in the project folder and then "DW002.jpg".
        String path = RuntimeEnvironment.getApplication().getExternalCacheDir() + "/" + Album.PROJECT + "/" + id + ".jpg";
        FileUtils.savePrivateBitmap(path, plan);
        Drawing drawing = new Drawing();
        drawing.setDrawingId(id);
        drawing.setDrawingName(name);
        drawing.setDrawingAddr("drawing/" + id + ".jpg");
        drawing.setDrawingPath(path);
        // Width and height are stored as strings and match the 400 x 200 bitmap saved above.
        drawing.setWidth("400");
        drawing.setHeight("200");
        drawing.setProjId(Album.PROJECT);
        // Section and room match the PlaceSelectBean the test later returns from
        // BuildSelectActivity (RS001, ROOM101).
        drawing.setRealSectionId("RS001");
        drawing.setRoomId("ROOM101");
        // Read when the drawing is saved, so it takes whatever user id the earlier setup left in
        // SPDao.
        drawing.setUserId(SPDao.getUserId());
        drawing.save();
    }

    /** Hands the screen's result back to the one that asked for it. */
    private static void answer(Activity caller, Activity callee) {
        // getNextStartedActivityForResult removes the pending start it returns, so each call to
        // answer uses up one request the caller made.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        // Delivers the callee's own result code and intent to the caller's result handler, under
        // the request that started the callee.
        shadowOf(caller).receiveResult(asked.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    @Test
    public void pointMarkedOnThePickedDrawingIsKeptWithThePhoto() {
        album.todayProject(1);
        // Two drawings for the same room: the white one comes first and the black one is picked
        // later, so the final pixel check shows the picked one was reopened.
        drawing("DW001", "1#户型图", Color.WHITE);
        drawing("DW002", "2#户型图", Color.BLACK);
        CustomCameraActivity camera = album.camera();

        // The room-by-room notice asks for the place first.
        Dialog notice = ShadowDialog.getLatestDialog();
        // Confirming before any place is chosen only brings the toast and leaves the notice open.
        notice.findViewById(R.id.houseHoldDialogConfirm).performClick();
        assertEquals("请选择拍摄地点", lastToast());
        notice.findViewById(R.id.houseHoldPlaceLayout).performClick();
        // The place row started BuildSelectActivity for a result; that request is taken here and
        // answered with RESULT_OK and a "room" extra.
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(BuildSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        PlaceSelectBean room = new PlaceSelectBean();
        room.setRealSectionId("RS001");
        room.setRoomId("ROOM101");
        room.setPlace("1栋1单元101");
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("room", room));

        MarkDrawingActivity mark = album.next(MarkDrawingActivity.class);
        assertEquals("1#户型图", mark.markDrawingTitle.getText().toString());
        assertEquals("1栋1单元101", mark.markDrawingContainsPlace.getText().toString());
        assertEquals(View.VISIBLE, mark.markDrawingSelect.getVisibility());
        mark.markDrawingSelect.performClick();
        ImportDrawingActivity drawings = album.next(ImportDrawingActivity.class);
        // The drawing list fills asynchronously, so the test waits until both saved drawings are
        // rows.
        waitFor(() -> drawings.importDrawingRv.getAdapter().getItemCount() == 2);
        // Searching "2#" leaves only the second drawing, which is then row 0.
        drawings.importDrawingSearchEdit.setText("2#");
        drawings.importDrawingSearchBt.performClick();
        assertEquals(1, drawings.importDrawingRv.getAdapter().getItemCount());
        Backend.row(drawings.importDrawingRv, 0).performClick();
        answer(mark, drawings);
        assertEquals("2#户型图", mark.markDrawingTitle.getText().toString());

        // The picked drawing's board takes the place of the first one's.
        waitFor(() -> mark.markDrawingImageLayout.getChildCount() == 1 && mark.markDrawingImageLayout.getChildAt(0) == mark.markDrawingImage
                && mark.markDrawingImage.getWidth() > 0);
        View board = mark.markDrawingImageLayout.getChildAt(0);
        // The tap is at a quarter of the width and half of the height; the marker stores these
        // fractions, checked below with a 0.01 tolerance.
        Backend.tap(board, 0.25f, 0.5f);
        assertEquals(View.VISIBLE, mark.markDrawingConfirm.getVisibility());
        mark.markDrawingConfirm.performClick();
        // Runs the main looper's pending work so the marker is saved before the database is
        // queried.
        shadowOf(Looper.getMainLooper()).idle();
        List<DrawingMarker> marks = DataSupport.findAll(DrawingMarker.class);
        assertEquals(1, marks.size());
        DrawingMarker dot = marks.get(0);
        assertEquals("DW002", dot.getDrawingId());
        assertEquals(0.25f, Float.parseFloat(dot.getX()), 0.01f);
        assertEquals(0.5f, Float.parseFloat(dot.getY()), 0.01f);
        // Same dot type value the photo points carry in DrawingCheckActivityTest.
        assertEquals(2, dot.getDotType());
        assertEquals("ROOM101", dot.getRoomId());
        assertEquals(Album.PROJECT, dot.getProjectId());
        // BuildSelectActivity's request was already used up above, so the camera's next pending
        // request is the marking screen's.
        answer(camera, mark);

        assertEquals("已标记", ((TextView) notice.findViewById(R.id.houseHoldDrawing)).getText().toString());
        assertFalse(notice.isShowing());
        assertEquals("1栋1单元101", visibleText(camera.findViewById(R.id.oneHouseCurrentPlace)));
        DBImage photo = Album.shoot(camera);
        // The photo holds the marker's dot id, which links the two.
        assertEquals(dot.getDotId(), photo.getDotId());
        assertEquals("ROOM101", photo.getRoomId());
        assertEquals("1栋1单元101", photo.getTakePhotoPlace());

        // the photo's details open its point on the drawing it was marked on
        ImpressionFragment page = Album.page(album.open());
        Backend.row(page.getView().findViewById(R.id.impressionPageBigRv), 0).performClick();
        RecyclerView photos = page.getView().findViewById(R.id.impressionPageImageRv);
        waitFor(() -> photos.getAdapter().getItemCount() == 1);
        Backend.row(photos, 0).performClick();
        ImageDetailsActivity details = album.next(ImageDetailsActivity.class);
        details.findViewById(R.id.imageDetailPlaceLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.placeDialogDrawingLayout).performClick();
        MarkDrawingActivity point = album.next(MarkDrawingActivity.class);
        waitFor(() -> point.markDrawingImage != null && point.markDrawingImage.getDrawable() != null);
        assertEquals("2#户型图", point.markDrawingTitle.getText().toString());
        // Black at (10, 10) means the DW002 file was loaded, not the white DW001.
        assertEquals(Color.BLACK, ((BitmapDrawable) point.markDrawingImage.getDrawable()).getBitmap().getPixel(10, 10));
    }

    @Test
    public void aPhotoPlacedOnItsRoomsDrawingReachesTheManagersDrawing() {
        // today's household project in 锦绣华庭一期; the camera asks for the room, then its drawing
        album.householdProject();
        DBImage photo = album.placedPhoto(0, 0.75f, 0.5f);
        // Only one marker exists at this point, so the photo's dot id must be that marker's.
        assertEquals(DataSupport.findAll(DrawingMarker.class).get(0).getDotId(), photo.getDotId());

        // the album's upload sends the photo and its point
        ImpressionActivity impression = album.open();
        Album.page(impression);
        impression.findViewById(R.id.impressionUpload).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Waits for both the success toast and the point row on the server, since the upload runs
        // asynchronously.
        waitFor(() -> "上传成功".equals(lastToast()) && backend.server.find("drawingPoints", "id", photo.getDotId()) != null);
        JsonObject point = backend.server.find("drawingPoints", "id", photo.getDotId());
        // The three fields are joined so one assertion shows all of them when any one differs.
        assertEquals("D002 ROOM-5-1-101 2", point.get("drawingId").getAsString() + " " + point.get("roomId").getAsString()
                + " " + point.get("dotType").getAsString());
        // The uploaded image row carries the same dotId as the point row.
        assertEquals(photo.getDotId(), backend.server.find("images", "imgName", photo.getFileName()).get("dotId").getAsString());

        // on the manager's drawing of that room, the point opens the photo
        Backend.tap(new HomeScreens().roomDrawing(2, 0), 0.75f, 0.5f);
        // The point opens RectifyFlowActivity with the photo's bean; its image name must be the
        // uploaded file's.
        DownloadImageResponse.ABean opened = Backend.started(RectifyFlowActivity.class).getParcelableExtra("bean");
        assertEquals(photo.getFileName(), opened.getImgName());
    }
}
