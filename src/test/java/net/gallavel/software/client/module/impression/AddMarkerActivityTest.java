/*
 * Drives the camera's place dialog end to end: the Album helper opens the camera, the dialog's
 * head row starts AddMarkerActivity, and the test saves a title and content pair. It then hands
 * the add screen's result back to the camera, switches the new line on, and checks both the
 * watermark and the stored Marker. Finally it reopens the dialog, edits the same Marker through
 * the history list, and waits for the database to change. The Backend rule supplies the fake
 * server and user state that every step reads.
 */
package net.gallavel.software.client.module.impression;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.HistoryMarker;
import net.gallavel.software.client.module.model.db.Marker;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/** A custom watermark line made and edited from the camera's place dialog. */
@RunWith(RobolectricTestRunner.class)
public class AddMarkerActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Built from the rule's instance when the test object is created, so the helper works against
     * the same fake server the rule prepares.
     */
    private final Album album = new Album(backend);


    /**
     * Draining the main looper after the click runs the work the click posted, such as toasts,
     * database writes and result setting, before the next assertion reads it.
     */
    private static void tap(android.view.View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newMarkerGoesOnTheWatermarkAndIsEditedLater() {
        CustomCameraActivity camera = album.camera();
        Dialog place = Album.placeDialog(camera);
        Album.placeHead(place).findViewById(R.id.customCameraAddMarker).performClick();
        AddMarkerActivity add = album.next(AddMarkerActivity.class);
        // The first confirm comes with both fields empty and is refused with the incomplete-input
        // toast.
        tap(add.addMarkerConfirm);
        assertEquals("请完善输入", lastToast());
        add.addMarkerTitle.setText("楼层");
        add.addMarkerContent.setText("3层");
        tap(add.addMarkerConfirm);
        assertEquals("保存成功", lastToast());
        // Exactly one row for the user proves the refused first attempt wrote nothing; the title
        // also lands in HistoryMarker, which the edit step offers later.
        List<Marker> markers = DataSupport.where("userId = ?", "13800000001").find(Marker.class);
        assertEquals(1, markers.size());
        assertEquals("3层", markers.get(0).getMarkerContent());
        assertEquals("楼层", DataSupport.findAll(HistoryMarker.class).get(0).getMarkerTitle());
        // Robolectric does not carry results between screens, so the add screen's result code and
        // intent are fed into the camera's pending request by hand.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent,
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        // The new line, switched on in the dialog, is written under the watermark.
        RecyclerView lines = place.findViewById(R.id.placeDialogRv);
        ((CompoundButton) Backend.row(lines, 1).findViewById(R.id.placeCustomItemSwitch)).setChecked(true);
        place.findViewById(R.id.place_dialog_confirm).performClick();
        RecyclerView watermark = camera.waterMarkerTop.findViewById(R.id.waterMarkerRv);
        Backend.row(watermark, 0);
        // U+3000 ideographic spaces are stripped so the check depends only on title, colon,
        // newline and content.
        assertTrue(visibleText(watermark).replace("\u3000", "").endsWith("楼层：\n3层"));
        // Switching the line on is persisted: the same Marker, reloaded by id, now reports
        // checked.
        assertTrue(DataSupport.find(Marker.class, markers.get(0).getId()).isChecked());

        // Editing it: the earlier entry is offered from the history, then changed.
        Album.placeDialog(camera);
        // Row 1, the custom line added above, opens AddMarkerActivity again to edit that Marker.
        Backend.row(lines, 1).performClick();
        AddMarkerActivity edit = album.next(AddMarkerActivity.class);
        Backend.row(edit.addMarkerRV, 0).performClick();
        assertEquals("楼层", edit.addMarkerTitle.getText().toString());
        edit.addMarkerContent.setText("5层");
        tap(edit.addMarkerConfirm);
        // The test polls instead of asserting at once because the update may land after the
        // click's main-looper work.
        Backend.waitFor(() -> "5层".equals(DataSupport.find(Marker.class, markers.get(0).getId()).getMarkerContent()));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }
}
