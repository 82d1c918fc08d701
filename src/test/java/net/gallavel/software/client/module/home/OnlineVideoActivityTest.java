/*
 * Tests the leader's online-video screen, whose pager holds a live tab (page 0) and a recorded tab
 * (page 1). Each tab is a RecyclerView filled from the fake server after VideoScreens.recent adds
 * the video rows. The first test checks the rows and snapshot requests on both tabs. It then opens
 * the search screen, types a keyword, lets the screen finish, and delivers its result to the video
 * screen by hand, since Robolectric does not route activity results on its own. The second test
 * turns off the user's measureVideo module and checks that the home icon shows a notice dialog
 * instead of starting the video screen.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.text;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.VideoSectionBean;
import net.gallavel.software.client.module.model.operate.LittleDataSP;
import net.gallavel.software.client.support.Backend;
import net.gallavel.software.client.utils.DateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Measurement-video sections, live and recorded, from the leader home's "评估直播" icon, and their search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OnlineVideoActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Opens the leader's home; used directly in the second test and passed to VideoScreens.open in
     * the first.
     */
    private final LeaderScreens screens = new LeaderScreens();


    @Test
    public void liveAndRecordedSectionsShowTheirSnapshotsAndTheSearchNarrowsTheShownTab() {
        VideoScreens.recent(backend.server);
        OnlineVideoActivity screen = VideoScreens.open(screens, backend);
        ViewPager pager = screen.findViewById(R.id.onlineVideoVP);

        // live now: section S001 of company C001, its snapshot that of its latest video
        RecyclerView live = VideoScreens.page(pager, 0, R.id.single_recycler_view);
        // The live list fills asynchronously; a single row means exactly one section is live.
        waitFor(() -> VideoScreens.data(live).size() == 1);
        View row = Backend.row(live, 0);
        assertEquals("滨江花园一期交付评估", text(row, R.id.onlineVideoItemSection));
        assertEquals("正在直播", text(row, R.id.onlineVideoItemDate));
        // The bean behind row 0 carries the video address whose snapshot is fetched.
        VideoSectionBean s001 = VideoScreens.<VideoSectionBean>data(live).get(0);
        assertEquals("live/S001/13800000002-0910.mp4", s001.getVideoAddr());
        // Checks that the server was asked for the snapshot of this section's file and of the
        // video address asserted just above.
        VideoScreens.snapshotFetched(backend.server, s001.getFile(), s001.getVideoAddr());

        // recorded in the last 30 days: both sections, dated by their latest video
        RecyclerView recorded = VideoScreens.page(pager, 1, R.id.single_recycler_view);
        waitFor(() -> VideoScreens.data(recorded).size() == 2);
        View s007 = Backend.row(recorded, 1);
        assertEquals("锦绣华庭一期交付评估", text(s007, R.id.onlineVideoItemSection));
        // The expected date is computed at run time by DateUtil.getOldDate(-7), so it follows the
        // day the test runs rather than a fixed date.
        assertEquals(DateUtil.getOldDate(-7), text(s007, R.id.onlineVideoItemDate));
        VideoSectionBean bean = VideoScreens.<VideoSectionBean>data(recorded).get(1);
        // For the recorded S007 row, the snapshot's video address is given explicitly rather than
        // read from the bean.
        VideoScreens.snapshotFetched(backend.server, bean.getFile(), "live/S007/13800000002-1430.mp4");

        // search on the recorded tab: only the project whose name holds the words, and the words are kept
        pager.setCurrentItem(1);
        screen.findViewById(R.id.onlineVideoSearch).performClick();
        // The search screen is built from the very intent the video screen started, so its result
        // can be matched back to that request.
        Intent request = Backend.started(VideoSearchActivity.class);
        VideoSearchActivity search = org.robolectric.Robolectric.buildActivity(VideoSearchActivity.class, request).setup().get();
        ((EditText) search.findViewById(R.id.videoSearchEdit)).setText("锦绣");
        search.findViewById(R.id.videoSearchConfirm).performClick();
        assertTrue(search.isFinishing());
        // The typed words are stored in LittleDataSP joined by semicolons; splitting must give
        // exactly the one keyword.
        assertArrayEquals(new String[]{"锦绣"}, LittleDataSP.getVideoSectionSearch().split(";"));
        // Delivers the finished search screen's result code and intent to the video screen as the
        // result of its request.
        shadowOf(screen).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitFor(() -> VideoScreens.data(recorded).size() == 1);
        assertEquals("S007", VideoScreens.<VideoSectionBean>data(recorded).get(0).getSectionId());
        // A search made on the recorded tab leaves the live tab unchanged.
        assertEquals(1, VideoScreens.data(live).size());
    }

    @Test
    public void withoutTheMeasureVideoModuleTheIconOpensNothing() {
        // Sets measureVideo to 0 on the stored user before the home page loads it.
        backend.server.find("users", "cuserId", "13800000002").getAsJsonObject("modules").addProperty("measureVideo", 0);
        LeaderHomePage home = screens.leaderHome(backend);
        RecyclerView buttons = home.getView().findViewById(R.id.leaderHomeButtonRv);
        // The button grid loads asynchronously; at least four entries must exist before row 2 is
        // tapped.
        waitFor(() -> buttons.getAdapter() != null && buttons.getAdapter().getItemCount() >= 4);
        // Row 2 is the "评估直播" icon named in the class comment.
        Backend.row(buttons, 2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Backend.visibleText(dialog.getWindow().getDecorView()).contains("该功能权限尚未开通"));
        Intent started;
        // Takes each intent started so far until none is left; none may target the video screen,
        // and an empty queue also passes.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertTrue(!started.getComponent().getClassName().equals(OnlineVideoActivity.class.getName()));
        }
    }
}
