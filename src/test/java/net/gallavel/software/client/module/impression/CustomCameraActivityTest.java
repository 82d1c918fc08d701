/*
 * Opens the project's camera through the Album helper against the Backend rule's fake server and
 * checks two capture paths. The photo test edits the watermark through the place dialog, then
 * verifies the DBImage row and both image files written. The video test registers clip metadata
 * with Robolectric's ShadowMediaPlayer, records for just over a second, and follows the saved row
 * into VideoDisplayActivity. The watermark helper reads the preview's watermark list as plain text
 * for both tests.
 */
package net.gallavel.software.client.module.impression;

import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Switch;

import java.io.File;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.image.VideoDisplayActivity;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Taking photos and recording video in the project's camera. */
@RunWith(RobolectricTestRunner.class)
public class CustomCameraActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final Album album = new Album(backend);


    /** The rows the watermark above the preview shows. */
    private static String watermark(CustomCameraActivity camera) {
        RecyclerView rows = camera.waterMarkerTop.findViewById(R.id.waterMarkerRv);
        // The returned row is not used; the lookup is made before visibleText reads the whole
        // list.
        Backend.row(rows, 0);
        // Removing U+3000 ideographic spaces lets assertions match a line as label, full-width
        // colon, newline, value.
        return visibleText(rows).replace("\u3000", "");
    }

    @Test
    public void photoIsKeptWithThePlaceAndWatermarkTheSwitchesChose() {
        CustomCameraActivity camera = album.camera();
        // Before any dialog edit the watermark already carries the name of the project whose album
        // opened the camera.
        assertTrue(watermark(camera).contains("项目：\n" + Album.PROJECT_NAME));

        // Tapping the watermark opens the place dialog: a place typed, the time switched off.
        android.app.Dialog dialog = Album.placeDialog(camera);
        android.view.View head = Album.placeHead(dialog);
        ((EditText) head.findViewById(R.id.place_dialog_place_et)).setText("1栋1单元101");
        ((Switch) head.findViewById(R.id.place_dialog_time)).setChecked(false);
        // Confirming applies both choices: the time line disappears and the place line follows the
        // project line directly.
        dialog.findViewById(R.id.place_dialog_confirm).performClick();
        String marks = watermark(camera);
        assertFalse(marks.contains("时间"));
        assertTrue(marks.contains("项目：\n" + Album.PROJECT_NAME + "\n地点：\n1栋1单元101"));

        // shoot waits until the DBImage count grows by one and returns the last row found.
        DBImage photo = Album.shoot(camera);
        assertEquals(Album.PROJECT, photo.getProjectId());
        assertEquals("0", photo.getSectionId());
        assertEquals("13800000001", photo.getUserId());
        // A photo taken from the album's check item is filed under flag 02 with the quality-risk
        // name and is not yet uploaded.
        assertEquals("02", photo.getFlag());
        assertEquals("质量风险", photo.getFlagName());
        assertEquals(1, photo.getFileType());
        assertEquals(0, photo.getIsUploaded());
        assertEquals("1栋1单元101", photo.getTakePhotoPlace());
        assertEquals("image/" + Album.PROJECT + "/0/" + photo.getFileName(), photo.getFileAddr());
        // Two non-empty copies must exist: the one at the row's file path and one under
        // ConstantValues.FILE_PATH in a folder named after the project.
        assertTrue(new File(photo.getFilePath()).length() > 0);
        assertTrue(new File(ConstantValues.FILE_PATH + "/" + Album.PROJECT_NAME + "/" + photo.getFileName()).length() > 0);
    }

    @Test
    public void recordedVideoIsKeptAndPlays() throws Exception {
        // The recorder's raw output; the media player shadow is told in advance the clip lasts
        // 3000 ms with no preparation delay, since Robolectric decodes no media.
        String raw = ConstantValues.SD_PATH + "noWaterMarker.mp4";
        // The device's media player knows the clip's length (3 s).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(raw), new ShadowMediaPlayer.MediaInfo(3000, 0));
        CustomCameraActivity camera = album.camera();

        camera.customCameraVideo.performClick();
        // The counter shows 0s right after recording starts; the 1100 ms sleep keeps the recording
        // past one second before the second click stops it.
        assertEquals("0s", camera.customCameraVideoMsg.getText().toString());
        Thread.sleep(1100);
        camera.customCameraVideo.performClick();
        // Saving finishes after the click returns, so the test polls for the single row; fileType
        // 2 marks a video where the photo test expects 1.
        waitFor(() -> DataSupport.findAll(DBImage.class).size() == 1);
        DBImage video = DataSupport.findAll(DBImage.class).get(0);
        assertEquals(2, video.getFileType());
        assertEquals(Album.PROJECT, video.getProjectId());
        assertTrue(new File(video.getFilePath()).exists());
        // The raw clip is gone once saved, while the row's file and the copy in the project-named
        // folder exist.
        assertFalse(new File(raw).exists());
        assertTrue(new File(ConstantValues.FILE_PATH + "/" + Album.PROJECT_NAME + "/" + video.getFileName()).exists());

        camera.customCameraImagePreview.performClick();
        VideoDisplayActivity player = album.next(VideoDisplayActivity.class);
        com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer view = player.findViewById(R.id.videoView);
        assertEquals("file://" + video.getFilePath(), view.getUrl());
    }
}
