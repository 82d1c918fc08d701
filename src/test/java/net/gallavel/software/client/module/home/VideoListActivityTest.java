/*
 * Starts the video list directly with section S001 after logging in as a given user, with no
 * screen of the app in between. The test then checks the title and that the list holds exactly two
 * videos. It also checks each row's message text, and that each row's snapshot file ends up
 * byte-equal to the object stored under that video's address.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.VideoListBean;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The monitoring video list of a section, started as the host would start it (nothing in the app does). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VideoListActivityTest {

    /**
     * Each test gets its own backend; VideoScreens.snapshotFetched reads its server's object
     * store.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void listsTheUsersVideosOfTheSectionWithTheirSnapshots() {
        // The login decides whose videos are listed; the two addresses checked at the end carry
        // this same phone number.
        Backend.login("13800000002", "leader-02");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("sectionId", "S001");
        VideoListActivity screen = Backend.start(VideoListActivity.class, intent);
        assertEquals("实时监控", ((TextView) screen.findViewById(R.id.commonTitle)).getText().toString());

        // the logged-in user's two videos of S001 (not 李强's), newest first, each with the snapshot from the object store
        RecyclerView list = screen.findViewById(R.id.commonList);
        // VideoScreens.data casts the adapter and reads its rows, so it needs the adapter this
        // wait looks for.
        waitFor(() -> list.getAdapter() != null);
        List<VideoListBean> videos = VideoScreens.data(list);
        assertEquals(2, videos.size());
        // A row's message puts a newline between the project name and the area, and a carriage
        // return before the leader's line.
        assertEquals("滨江花园一期交付评估\n公共区域\r评估组长:王芳",
                ((TextView) Backend.row(list, 0).findViewById(R.id.videoThumbMsg)).getText().toString());
        assertEquals("滨江花园一期交付评估\n外立面\r评估组长:王芳",
                ((TextView) Backend.row(list, 1).findViewById(R.id.videoThumbMsg)).getText().toString());
        // Row 0 pairs with the 0910 address and row 1 with 0900; each call waits until the row's
        // file equals the bytes stored in bucket pdoss02 for that address.
        VideoScreens.snapshotFetched(backend.server, videos.get(0).getFile(), "live/S001/13800000002-0910.mp4");
        VideoScreens.snapshotFetched(backend.server, videos.get(1).getFile(), "live/S001/13800000002-0900.mp4");
    }
}
