/*
 * Tests RealSectionLiveActivity, reached from the check tab through a section's second icon. Page
 * 0 lists the section's recorders. Clicking one opens RealSectionLiveDetailActivity, which plays a
 * live stream when the recorder is online in the server's devices table and otherwise plays the
 * section's first video. In the live case, a startlive command is recorded in deviceCommands and
 * the stream URL reaches the player five seconds later, so tests advance the main looper's clock
 * with idleFor. Page 1 lists recorded videos by recorder and day and leads to a history list and a
 * detail player.
 */
package net.gallavel.software.client.module.menu;

import static net.gallavel.software.client.support.Backend.text;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.LeaderProjectPage;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.home.VideoScreens;
import net.gallavel.software.client.module.model.bean.VideoSectionBean;
import net.gallavel.software.client.support.Backend;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.widget.FakeLiveVideoPlayer;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A real section's recorder videos from the "视频监控" icon of its page, live with the camera started, and recorded by day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RealSectionLiveActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();


    /** Check tab, 滨江花园, its section 一期 (RS001), the icon "视频监控": the recorder-video screen. */
    private RealSectionLiveActivity open() {
        // Each list loads on its own, so the helper waits on each in turn: at least two projects,
        // then more than one section row, then exactly two icons.
        LeaderProjectPage tab = screens.checkTab();
        RecyclerView projects = tab.getView().findViewById(R.id.leaderProjectListRv);
        waitFor(() -> projects.getAdapter().getItemCount() >= 2);
        Backend.row(projects, 0).performClick();
        RealProjectActivity real = screens.next(RealProjectActivity.class);
        RecyclerView list = VideoScreens.page(real.findViewById(R.id.realProjectVP), 0, R.id.single_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        RecyclerView icons = Backend.row(list, 0).findViewById(R.id.realSectionTitleSolutionIconRv);
        waitFor(() -> icons.getAdapter().getItemCount() == 2);
        // Icon row 1 must be the video icon before it is clicked.
        View video = Backend.row(icons, 1);
        assertEquals("视频监控", text(video, R.id.leaderHomeButtonName));
        video.performClick();
        RealSectionLiveActivity screen = screens.next(RealSectionLiveActivity.class);
        assertEquals("记录仪视频", text(screen.getWindow().getDecorView(), R.id.onlineVideoTitle));
        return screen;
    }

    /**
     * A command counts only if it is a startlive naming the given imei.
     */
    private static boolean started(JsonObject command, String imei) {
        return command.get("command").getAsString().equals("startlive") && command.get("imei").getAsString().equals(imei);
    }

    /** Runs the main looper, its clock going on a second at a time, until the player has a URL (a stream comes five seconds after its start). */
    private static void untilPlaying(FakeLiveVideoPlayer player) {
        // Each check moves the main looper's clock on one second, so a stream due five seconds
        // after its start shows after about five checks.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return player.getUrl() != null;
        });
    }

    /** The wait dialog a screen has shown, or null. */
    private static Dialog waitDialog(Activity screen) {
        // The wait dialog is found as the first shown dialog whose wrapped base context is the
        // given screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (((ContextWrapper) d.getContext()).getBaseContext() == screen) {
                return d;
            }
        }
        return null;
    }

    /** The section's live recorder list, opened from its page, once its two recorders show. */
    private RecyclerView liveList() {
        RealSectionLiveActivity screen = open();
        // Page 0 of the video pager holds the live recorder list.
        RecyclerView live = VideoScreens.page(screen.findViewById(R.id.onlineVideoVP), 0, R.id.realSectionOnlineRv);
        waitFor(() -> VideoScreens.data(live).size() == 2);
        return live;
    }

    /** The stream address the platform gives for a recorder's imei. */
    private String stream(String imei) {
        return "rtsp://" + backend.server.address().substring("http://".length()) + "/live/" + imei;
    }

    @Test
    public void liveRecordersShowTheSectionsCoverAndPlayTheCameraOrTheirVideos() {
        RecyclerView live = liveList();
        // Rows show each recorder's user, and the date field is hidden on the live page.
        assertEquals("李强", text(Backend.row(live, 0), R.id.onlineVideoItemSection));
        assertEquals("王芳", text(Backend.row(live, 1), R.id.onlineVideoItemSection));
        assertEquals(View.GONE, Backend.row(live, 0).findViewById(R.id.onlineVideoItemDate).getVisibility());
        // each row's cover: that of the section's latest recorder video
        waitFor(() -> "recorder/RS001/HC1002-20261215-0900.jpg".equals(VideoScreens.<VideoSectionBean>data(live).get(0).getVideoCover()));

        // 李强's recorder HC1001 is online: the platform is told to start it and its stream plays
        Backend.row(live, 0).performClick();
        // The detail screen shows the recorder's user and the role 拍摄人.
        RealSectionLiveDetailActivity camera = screens.next(RealSectionLiveDetailActivity.class);
        assertEquals("李强", text(camera.getWindow().getDecorView(), R.id.liveDetailUserName));
        assertEquals("拍摄人", text(camera.getWindow().getDecorView(), R.id.liveDetailUserRole));
        FakeLiveVideoPlayer player = camera.findViewById(R.id.liveDetailPlayer);
        untilPlaying(player);
        assertEquals(stream("865000000001001"), player.getUrl());
        // Every recorded command must be a startlive for this imei; start ends as the last one,
        // and its hostbody is checked.
        JsonObject start = null;
        for (JsonElement e : backend.server.table("deviceCommands")) {
            start = e.getAsJsonObject();
            assertTrue(started(start, "865000000001001"));
        }
        assertEquals("HB1001", start.get("hostbody").getAsString());

        // 王芳's recorder HC1002 is not on the platform: her first video of the section plays, nothing is started
        int commands = backend.server.table("deviceCommands").size();
        Backend.row(live, 1).performClick();
        RealSectionLiveDetailActivity videos = screens.next(RealSectionLiveDetailActivity.class);
        FakeLiveVideoPlayer second = videos.findViewById(R.id.liveDetailPlayer);
        waitFor(() -> second.getUrl() != null);
        // playsObject checks that the player's URL refers to the named video object on the server.
        assertTrue(second.getUrl(), VideoScreens.playsObject(backend.server, second.getUrl(), "recorder/RS001/HC1002-20261215-0900.mp4"));
        assertEquals(commands, backend.server.table("deviceCommands").size());
    }

    @Test
    public void theCameraOfAnOnlineRecorderIsStartedOnce() {
        // A second recorder is added to the devices table as online ("1") before opening, so its
        // row takes the live path.
        JsonObject device = new JsonObject();
        device.addProperty("imei", "865000000001002");
        device.addProperty("hostbody", "HB1002");
        device.addProperty("hostcode", "HC1002");
        device.addProperty("hostname", "王芳");
        device.addProperty("lineon", "1");
        backend.server.table("devices").add(device);
        RecyclerView live = liveList();

        // 王芳's recorder HC1002 is online too: it is started once, and its stream plays
        Backend.row(live, 1).performClick();
        RealSectionLiveDetailActivity camera = screens.next(RealSectionLiveDetailActivity.class);
        FakeLiveVideoPlayer player = camera.findViewById(R.id.liveDetailPlayer);
        untilPlaying(player);
        assertEquals(stream("865000000001002"), player.getUrl());
        assertEquals("王芳", text(camera.getWindow().getDecorView(), R.id.liveDetailUserName));
        // Exactly one command is recorded, and it starts the second recorder.
        assertEquals(1, backend.server.table("deviceCommands").size());
        assertTrue(started(backend.server.table("deviceCommands").get(0).getAsJsonObject(), "865000000001002"));
    }

    @Test
    public void theStreamIsHandedOverFiveSecondsAfterTheStartWithoutHoldingTheScreen() {
        RecyclerView live = liveList();
        Backend.row(live, 0).performClick();
        RealSectionLiveDetailActivity camera = screens.next(RealSectionLiveDetailActivity.class);
        FakeLiveVideoPlayer player = camera.findViewById(R.id.liveDetailPlayer);

        // the platform's answer is handled at once: the wait dialog goes, and the stream is not yet handed over
        waitFor(() -> waitDialog(camera) != null && !waitDialog(camera).isShowing());
        assertNull(player.getUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(stream("865000000001001"), player.getUrl());
    }

    @Test
    public void recordedVideosAreListedByRecorderAndDayAndPlayed() {
        // Recorded videos are seeded before opening. Page 1 shows two day rows: the older day,
        // three days back, comes first, then the day two days back.
        VideoScreens.recent(backend.server);
        RealSectionLiveActivity screen = open();
        RecyclerView days = VideoScreens.page(screen.findViewById(R.id.onlineVideoVP), 1, R.id.realSectionOnlineRv);
        waitFor(() -> VideoScreens.data(days).size() == 2);
        String day = DateUtil.getOldDate(-3);
        View first = Backend.row(days, 0);
        assertEquals("李强", text(first, R.id.onlineVideoItemSection));
        assertEquals(day, text(first, R.id.onlineVideoItemDate));
        assertEquals(DateUtil.getOldDate(-2), text(Backend.row(days, 1), R.id.onlineVideoItemDate));
        VideoSectionBean bean = VideoScreens.<VideoSectionBean>data(days).get(0);
        // The day row's cover must be the snapshot of the named video.
        VideoScreens.snapshotFetched(backend.server, bean.getFile(), "recorder/RS001/HC1001-20261214-0800.mp4");

        // 李强's day: his two videos, by time of day
        first.performClick();
        RealSectionHistoryVideoActivity history = screens.next(RealSectionHistoryVideoActivity.class);
        View root = history.getWindow().getDecorView();
        assertEquals("滨江花园一期", text(root, R.id.realSectionHistoryListTitle));
        // The header joins the user's name and the day with two carriage returns.
        assertEquals("李强\r\r" + day, text(root, R.id.realSectionHistoryListUserName));
        RecyclerView list = history.findViewById(R.id.historyLivePageRV);
        waitFor(() -> VideoScreens.data(list).size() == 2);
        // Times are compared trimmed, and the day's two videos come in time order.
        assertEquals("08:00:00", text(Backend.row(list, 0), R.id.historyItemTime).trim());
        assertEquals("10:00:00", text(Backend.row(list, 1), R.id.historyItemTime).trim());
        VideoScreens.snapshotFetched(backend.server, VideoScreens.<VideoSectionBean>data(list).get(1).getFile(), "recorder/RS001/HC1001-20261214-1000.mp4");

        // The detail player's URL refers to the second video, and the title shows the project and
        // section.
        Backend.row(list, 1).performClick();
        RealSectionHistoryVideoDetail detail = screens.next(RealSectionHistoryVideoDetail.class);
        StandardGSYVideoPlayer player = detail.findViewById(R.id.liveDetailPlayer);
        assertTrue(player.getUrl(), VideoScreens.playsObject(backend.server, player.getUrl(), "recorder/RS001/HC1001-20261214-1000.mp4"));
        assertEquals("滨江花园一期", text(detail.getWindow().getDecorView(), R.id.liveDetailTitle));
    }

    @Test
    public void theEndDateAsksForTheStartDateFirst() {
        RealSectionLiveActivity screen = open();
        RecyclerView days = VideoScreens.page(screen.findViewById(R.id.onlineVideoVP), 1, R.id.realSectionOnlineRv);
        // The end-date control sits on the page two levels above the list. Clicking it before a
        // start date is chosen shows 请先选择开始时间.
        View page = (View) days.getParent().getParent();
        page.findViewById(R.id.realSectionVideoTitleEndTime).performClick();
        waitFor(() -> ShadowToast.showedToast("请先选择开始时间"));
    }
}
