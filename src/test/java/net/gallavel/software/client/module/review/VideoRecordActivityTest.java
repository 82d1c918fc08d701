/*
 * Records a short video for a sample-acceptance form, previews the stamped file and takes it into
 * the form. Control passes from the form to the recorder and on to the preview, each started for a
 * result, and the results go back in the reverse order. A fake media entry lets the raw recording
 * be read as three seconds long. The preview screen appears twice: after recording, with its
 * bottom bar for accepting the video, and when the taken video is tapped on the form, without that
 * bar.
 */
package net.gallavel.software.client.module.review;

import static net.gallavel.software.client.module.review.ReviewScreens.back;
import static net.gallavel.software.client.module.review.ReviewScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.rectification.RectificationMenuFragment;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Record the approval's short video, preview it and take it. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final ReviewScreens screens = new ReviewScreens();


    @Test
    public void aRecordedVideoIsStampedPreviewedAndTakenIntoTheApproval() {
        RectificationMenuFragment fix = screens.fixTab("13800000001", "inspect-01");
        // Recording also needs the microphone, beyond the camera and storage permissions that
        // fixTab grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the device's decoder: the raw recording plays three seconds
        File raw = new File(ConstantValues.SD_PATH + "noWaterMarker.mp4");
        // Registers the raw file's path with the shadow media player, giving a duration of 3000
        // ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(raw.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ReviewScreens.entry(fix, "样板验收");
        ReviewAcceptActivity accept = screens.next(ReviewAcceptActivity.class);

        tap(accept.reviewAcceptVideo);
        // The take-photo button of the chooser dialog starts the video recorder.
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        VideoRecordActivity record = screens.picker(accept, VideoRecordActivity.class);
        // The first tap starts recording and the second stops it. The tap helper clears the
        // double-tap guard, so the second tap is not dropped.
        tap(record.videoRecordButton);
        tap(record.videoRecordButton);

        VideoPreviewActivity preview = screens.picker(record, VideoPreviewActivity.class);
        String path = preview.getIntent().getStringExtra("videoPath");
        // The stamped copy is written into the app's storage folder as a non-empty .mp4 file.
        assertTrue(path, new File(path).length() > 0 && path.startsWith(ConstantValues.SD_PATH) && path.endsWith(".mp4"));
        // The raw recording is gone once the stamped copy exists.
        assertFalse(raw.exists());
        StandardGSYVideoPlayer player = preview.findViewById(R.id.videoPreviewPlayer);
        assertEquals("file://" + path, player.getUrl());
        assertEquals(View.VISIBLE, preview.videoPreviewBottom.getVisibility());

        tap(preview.videoPreviewOk);
        // Results go back one screen at a time: from the preview to the recorder, then from the
        // recorder to the form.
        back(record, preview);
        back(accept, record);
        // The delete control appears only once the form holds a video.
        assertEquals(View.VISIBLE, accept.reviewAcceptVideoDelete.getVisibility());

        // the taken video plays from the approval form
        tap(accept.reviewAcceptVideo);
        // Playing a taken video starts the preview directly rather than for a result, so next is
        // used here instead of picker.
        VideoPreviewActivity play = screens.next(VideoPreviewActivity.class);
        assertEquals(path, play.getIntent().getStringExtra("videoPath"));
        // Without the bottom bar, this preview only plays the video and offers nothing to accept.
        assertEquals(View.GONE, play.videoPreviewBottom.getVisibility());
    }
}
