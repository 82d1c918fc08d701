/*
 * A Robolectric test turns an album photo into a video and opens it from the album's details
 * screen. It writes a small clip into the app's movies folder and points the photo's database row
 * at that clip. The player must receive the clip as a file URL, be in the playing state, and
 * finish when its back arrow is tapped.
 */
package net.gallavel.software.client.module.image;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.impression.Album;
import net.gallavel.software.client.module.impression.ImpressionFragment;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A video of the album plays on the player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VideoDisplayActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final Album album = new Album(backend);


    @Test
    public void theAlbumsVideoPlaysFromItsDetailsAndTheBackArrowCloses() throws Exception {
        album.todayProject();
        DBImage video = Album.photo("02", null, null, "2026-12-17 09:00:00");
        // The clip is named after the photo's file name and placed in the app's external movies
        // folder, whose parent folders are created next.
        File clip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES), video.getFileName() + ".mp4");
        clip.getParentFile().mkdirs();
        // Writes a few bytes so the clip exists and is not empty.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // With file type 2 and the clip's path saved to the row, tapping the details view opens
        // the video player next.
        video.setFileType(2);
        video.setFilePath(clip.getAbsolutePath());
        video.update(video.getId());

        ImpressionFragment page = Album.page(album.open());
        RecyclerView categories = page.getView().findViewById(R.id.impressionPageBigRv);
        RecyclerView photos = page.getView().findViewById(R.id.impressionPageImageRv);
        // Category row 0 lists just this one entry.
        row(categories, 0).performClick();
        waitFor(() -> photos.getAdapter().getItemCount() == 1);
        row(photos, 0).performClick();
        ImageDetailsActivity details = album.next(ImageDetailsActivity.class);
        details.imageDetailView.performClick();

        VideoDisplayActivity player = album.next(VideoDisplayActivity.class);
        // The player is given the clip's absolute path as a file URL.
        assertEquals("file://" + clip.getAbsolutePath(), player.videoView.getUrl());
        assertTrue(player.videoView.isInPlayingState());
        player.videoDisplayBack.performClick();
        assertTrue(player.isFinishing());
    }
}
