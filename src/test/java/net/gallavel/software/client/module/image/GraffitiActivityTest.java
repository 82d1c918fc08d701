/*
 * Tests of the drawing screen opened from the camera preview of a freshly shot photo. drawOn taps
 * the preview, lets the main looper run the start, and waits until the drawing layout holds one
 * laid-out child. stroke feeds that child a down, move, up gesture. One test draws and confirms,
 * then checks three things: the photo file was rewritten, a published copy under the project
 * folder exists, and the database row keeps its path. The other test deletes the photo and checks
 * that the camera preview then starts nothing.
 */
package net.gallavel.software.client.module.image;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.impression.Album;
import net.gallavel.software.client.module.impression.CustomCameraActivity;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drawing on the photo just taken, from the camera's preview. */
@RunWith(RobolectricTestRunner.class)
public class GraffitiActivityTest {

    /**
     * The rule gives each test its own backend.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Declared after backend, so this initializer runs with the rule already created; Java runs
     * field initializers in textual order, so swapping the two fields would hand Album a null.
     */
    private final Album album = new Album(backend);


    /** A photo taken and its preview tapped: the drawing screen on it. */
    private GraffitiActivity drawOn(CustomCameraActivity camera, DBImage photo) {
        View preview = camera.findViewById(R.id.customCameraImagePreview);
        preview.performClick();
        // Idling the main looper runs the work the click posted, so the started activity is there
        // for album.next.
        shadowOf(Looper.getMainLooper()).idle();
        GraffitiActivity graffiti = album.next(GraffitiActivity.class);
        // A positive width means the child has been laid out; the stroke's points reach 200 px and
        // need a sized view to fall on.
        waitFor(() -> graffiti.graffitiImageLayout.getChildCount() == 1 && graffiti.graffitiImageLayout.getChildAt(0).getWidth() > 0);
        return graffiti;
    }

    private static void stroke(View doodle) {
        // All three events share this down time, and each event time is 50 ms after the last: down
        // at 0, move at 50, up at 100.
        long now = SystemClock.uptimeMillis();
        float[][] points = {{40, 40}, {120, 90}, {200, 160}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < points.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i * 50, actions[i], points[i][0], points[i][1], 0);
            doodle.dispatchTouchEvent(event);
            // obtain takes events from a pool, so each one is recycled right after dispatch.
            event.recycle();
        }
    }

    @Test
    public void savedDrawingReplacesThePhotoFile() {
        CustomCameraActivity camera = album.camera();
        DBImage photo = Album.shoot(camera);
        File file = new File(photo.getFilePath());
        File published = new File(ConstantValues.FILE_PATH + "/" + Album.PROJECT_NAME + "/" + photo.getFileName());
        // Setting the modification time to 1000 ms and deleting the published copy give a
        // baseline. After the save, a later timestamp and a non-empty published file can only come
        // from the save itself.
        file.setLastModified(1000);
        published.delete();
        GraffitiActivity graffiti = drawOn(camera, photo);

        stroke(graffiti.graffitiImageLayout.getChildAt(0));
        graffiti.graffitiImageConfirmBt.performClick();
        // The toast and the finishing screen together mark the save as done before the files are
        // checked.
        waitFor(() -> "保存成功".equals(lastToast()) && graffiti.isFinishing());
        assertTrue(file.lastModified() > 1000 && file.length() > 0);
        assertTrue(published.length() > 0);
        DBImage kept = DataSupport.find(DBImage.class, photo.getId());
        // The same id still holding the same path shows that the drawing replaced the file in
        // place.
        assertEquals(photo.getFilePath(), kept.getFilePath());
    }

    @Test
    public void deletedPhotoLeavesTheCameraPreview() {
        CustomCameraActivity camera = album.camera();
        DBImage photo = Album.shoot(camera);
        GraffitiActivity graffiti = drawOn(camera, photo);

        graffiti.graffitiImageDelete.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(lastToast()));
        assertNull(DataSupport.find(DBImage.class, photo.getId()));
        assertFalse(new File(photo.getFilePath()).exists());
        // The camera heard of it: its preview no longer opens anything.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every activity start recorded so far, so the final assertion sees only what the
        // next preview click starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before
        }
        camera.findViewById(R.id.customCameraImagePreview).performClick();
        // After the deletion the preview click must start nothing at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
