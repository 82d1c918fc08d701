/*
 * Tests the recorded measurement videos under a fixed screen size. The recorded screen is reached
 * from the recorded tab of the online video screen and from the project menu's history entry; both
 * list one member's two videos for section S007. Shared helpers wait on asynchronous loads before
 * each assertion. A section with no videos shows the empty layout. When no section is live, the
 * empty live page opens the demo videos, and one is played with the demo section's details.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.text;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.bean.LiveDetailBean;
import net.gallavel.software.client.module.model.bean.VideoSectionBean;
import net.gallavel.software.client.support.Backend;
import net.gallavel.software.client.utils.DateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Recorded measurement videos, listed by project member and played; also the demo videos and the project menu's history entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HistoryLiveActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * LeaderScreens opens the leader's screens, and its next returns the activity started after a
     * click.
     */
    private final LeaderScreens screens = new LeaderScreens();


    /** The video list of the first member tab of the recorded screen, once it is filled. */
    private static RecyclerView firstMember(HistoryLiveActivity history, String name, int videos) {
        TabLayout tabs = history.findViewById(R.id.historyLiveTab);
        // The member tabs are built after loading, so the test waits until there is exactly one.
        waitFor(() -> tabs.getTabCount() == 1);
        assertEquals(name, tabs.getTabAt(0).getText().toString());
        // Page 0 of the ViewPager belongs to the first tab; its list is the one returned.
        RecyclerView list = VideoScreens.page(history.findViewById(R.id.historyLiveVP), 0, R.id.historyLivePageRV);
        waitFor(() -> VideoScreens.data(list).size() == videos);
        return list;
    }

    @Test
    public void aRecordedSectionListsTheMembersVideosAndPlaysOne() {
        VideoScreens.recent(backend.server);
        OnlineVideoActivity videos = VideoScreens.open(screens, backend);
        // Page 1 of the online video screen is the recorded tab; its row 1 opens section S007.
        RecyclerView recorded = VideoScreens.page(videos.findViewById(R.id.onlineVideoVP), 1, R.id.single_recycler_view);
        waitFor(() -> VideoScreens.data(recorded).size() == 2);
        Backend.row(recorded, 1).performClick();
        HistoryLiveActivity history = screens.next(HistoryLiveActivity.class);
        assertEquals("S007", history.getIntent().getStringExtra("sectionId"));

        // the one member of S007 with videos (赵磊 has none), his two videos oldest first, each with its snapshot
        RecyclerView list = firstMember(history, "王芳", 2);
        // The list's parent view holds the start and end time fields.
        View page = (View) list.getParent();
        // The day is worked out when the test runs, so the expected times do not depend on a fixed
        // calendar day.
        String day = DateUtil.getOldDate(-7);
        assertEquals(day + " 14:00:00", text(page, R.id.historyLiveStartTime));
        assertEquals(day + " 14:30:00", text(page, R.id.historyLiveEndTime));
        // Under the same view id, row 0 shows a place text and row 1 shows a time.
        assertEquals("5#楼外立面", text(Backend.row(list, 0), R.id.historyItemTime));
        assertEquals(day + " 14:30:00", text(Backend.row(list, 1), R.id.historyItemTime));
        VideoSectionBean second = VideoScreens.<VideoSectionBean>data(list).get(1);
        VideoScreens.snapshotFetched(backend.server, second.getFile(), "live/S007/13800000002-1430.mp4");

        Backend.row(list, 1).performClick();
        HistoryLiveDetailActivity detail = screens.next(HistoryLiveDetailActivity.class);
        StandardGSYVideoPlayer player = detail.findViewById(R.id.liveDetailPlayer);
        // The player's URL is the assertion message, so a failure prints what the player was
        // actually given.
        assertTrue(player.getUrl(), VideoScreens.playsObject(backend.server, player.getUrl(), "live/S007/13800000002-1430.mp4"));
        assertEquals("锦绣华庭一期交付评估-5#楼", player.getTitle());
        // The decor view is searched so that any view in the window can be found by id.
        View root = detail.getWindow().getDecorView();
        assertEquals("锦绣华庭一期交付评估", text(root, R.id.liveDetailTitle));
        assertEquals("标段名称:5#楼", text(root, R.id.liveDetailSectionName));
        assertEquals("特殊类型:精装修", text(root, R.id.liveDetailSpecialName));
    }

    @Test
    public void theProjectMenusHistoryEntryListsTheSectionsVideos() {
        LeaderHomePage home = screens.leaderHome(backend);
        RecyclerView ranking = home.getView().findViewById(R.id.leaderHomeSectionRv);
        // Waits for all three section rows; row 0 opens the project menu for S007.
        waitFor(() -> ranking.getAdapter().getItemCount() == 3);
        Backend.row(ranking, 0).performClick();
        ProjectMenuActivity menu = screens.next(ProjectMenuActivity.class);
        RecyclerView entries = menu.findViewById(R.id.project_menu_rv);
        // More than three entries are needed so that index 3, the history entry, exists.
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() > 3);
        Backend.row(entries, 3).performClick();
        HistoryLiveActivity history = screens.next(HistoryLiveActivity.class);
        assertEquals("S007", history.getIntent().getStringExtra("sectionId"));
        RecyclerView list = firstMember(history, "王芳", 2);
        // The 14:00 video comes first, which matches the oldest-first order seen in the first
        // test.
        assertEquals("live/S007/13800000002-1400.mp4", VideoScreens.<VideoSectionBean>data(list).get(0).getVideoAddr());
    }

    @Test
    public void aSectionWithoutRecordedVideosShowsTheEmptyPage() {
        Backend.login("13800000002", "leader-02");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryLiveActivity.class).putExtra("sectionId", "S999");
        // Built directly with an unknown section and only a login; the controller is kept so the
        // activity can be destroyed at the end.
        ActivityController<HistoryLiveActivity> controller = Robolectric.buildActivity(HistoryLiveActivity.class, intent).setup();
        HistoryLiveActivity history = controller.get();
        waitFor(() -> history.findViewById(R.id.historyLiveEmptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.historyLiveContentLayout).getVisibility());
        controller.destroy();
    }

    @Test
    public void withNoLiveSectionTheEmptyPageOpensTheDemoVideosAndPlaysOne() throws Exception {
        // Setting S001's living flag to false leaves no live section, so the live page falls back
        // to its empty view.
        backend.server.find("liveSessions", "sectionId", "S001").addProperty("living", false);
        OnlineVideoActivity videos = VideoScreens.open(screens, backend);
        RecyclerView live = VideoScreens.page(videos.findViewById(R.id.onlineVideoVP), 0, R.id.single_recycler_view);
        // The cast gives access to BaseQuickAdapter's empty view and data list.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) live.getAdapter();
        waitFor(() -> adapter.getEmptyView() != null);
        assertEquals(0, adapter.getData().size());
        adapter.getEmptyView().findViewById(R.id.emptyLiveVideoLayout).performClick();

        VideoDemoActivity demo = screens.next(VideoDemoActivity.class);
        RecyclerView list = demo.findViewById(R.id.videoDemoList);
        waitFor(() -> VideoScreens.data(list).size() == 1);
        // the demo section's info has come too
        java.lang.reflect.Field info = VideoDemoActivity.class.getDeclaredField("detailBean");
        info.setAccessible(true);
        waitFor(() -> {
            try {
                return info.get(demo) != null;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so access failure is rethrown as an
                // AssertionError.
                throw new AssertionError(e);
            }
        });
        assertEquals("演示视频", text(Backend.row(list, 0), R.id.historyItemTime));
        Backend.row(list, 0).performClick();
        HistoryLiveDetailActivity detail = screens.next(HistoryLiveDetailActivity.class);
        StandardGSYVideoPlayer player = detail.findViewById(R.id.liveDetailPlayer);
        assertTrue(player.getUrl(), VideoScreens.playsObject(backend.server, player.getUrl(), "live/61982/PD0050-demo.mp4"));
        assertEquals("演示项目交付评估-示范楼", player.getTitle());
        // The detail screen gets the demo section's info as a parcelable extra; its project name
        // is checked here.
        assertEquals("演示项目交付评估", ((LiveDetailBean) detail.getIntent().getParcelableExtra("info")).getProjName());
    }
}
