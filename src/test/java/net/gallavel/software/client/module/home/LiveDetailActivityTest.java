/*
 * These Robolectric tests check the live-video detail screen against the stub server held by the
 * Backend rule. Each test reaches the screen through openLive, which opens the video list, waits
 * for its one live row and taps it. Tests change the server's tables to steer what the screen
 * loads. Some changes come before opening: shortened member names, or the leader's videos removed.
 * One comes after opening: a new clip that a timed poll has to pick up. The Config qualifier fixes
 * the screen size, so the row-width checks run against a known display.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import net.gallavel.software.client.R;
import net.gallavel.software.client.support.Backend;
import net.gallavel.software.client.widget.FakeLiveVideoPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A live measurement video, opened from the live tab of the measurement-video screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveDetailActivityTest {

    /**
     * A fresh rule for each test, so each test starts from its own server state. Tests reach the
     * server's tables through backend.server and edit them in place.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Follows the activities the screen starts. next(...) hands back the next started one of the
     * given class, so tests can keep driving the UI.
     */
    private final LeaderScreens screens = new LeaderScreens();


    /**
     * Reads the text of a view by id. The cast throws ClassCastException if that id is not a
     * TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the live section S001 and opens its live screen. */
    private LiveDetailActivity openLive() {
        // The list loads on its own thread, so the wait below blocks until the live page holds
        // exactly one item before that row is tapped.
        OnlineVideoActivity videos = VideoScreens.open(screens, backend);
        RecyclerView live = VideoScreens.page(videos.findViewById(R.id.onlineVideoVP), 0, R.id.single_recycler_view);
        waitFor(() -> VideoScreens.data(live).size() == 1);
        Backend.row(live, 0).performClick();
        LiveDetailActivity screen = screens.next(LiveDetailActivity.class);
        // The section id travels in the intent, and the rest of these tests look up server rows by
        // that same section.
        assertEquals("S001", screen.getIntent().getStringExtra("sectionId"));
        return screen;
    }

    @Test
    public void showsTheLiveProjectAndPlaysTheLeadersThenAMembersVideo() {
        LiveDetailActivity screen = openLive();
        assertEquals("滨江花园一期交付评估", text(screen, R.id.liveDetailTitle));
        waitFor(() -> text(screen, R.id.liveDetailProjectName).equals("项目名称:滨江花园一期交付评估"));
        assertEquals("标段名称:1#楼", text(screen, R.id.liveDetailSectionName));
        assertEquals("评估类型:交付评估", text(screen, R.id.liveDetailAssessName));
        assertEquals("产品类型:住宅", text(screen, R.id.liveDetailProductName));
        assertEquals(View.GONE, screen.findViewById(R.id.liveDetailSpecialName).getVisibility());
        assertEquals("王芳", text(screen, R.id.liveDetailUserName));
        assertEquals("评估组长", text(screen, R.id.liveDetailUserRole));

        // the leader's newest video of the section plays, from the object store
        FakeLiveVideoPlayer player = screen.findViewById(R.id.liveDetailPlayer);
        // The screen looks up the leader's video asynchronously, so the URL stays null until that
        // lookup returns.
        waitFor(() -> player.getUrl() != null);
        // playsObject checks that the player's URL points at the given key in the server's object
        // store. The URL is passed as the failure message.
        assertTrue(player.getUrl(), VideoScreens.playsObject(backend.server, player.getUrl(), "live/S001/13800000002-0910.mp4"));

        // a clip the leader's camera adds a minute ago: the poll ten seconds on takes it, and it plays when this one ends
        JsonObject clip = new JsonObject();
        // A row for the same section and employee, so the screen's poll finds it among the
        // leader's clips.
        clip.addProperty("sectionId", "S001");
        clip.addProperty("empNo", "13800000002");
        clip.addProperty("videoAddr", "live/S001/13800000002-new.mp4");
        // The timestamp uses the server's date pattern and is set sixty seconds before now. If the
        // test runs at 10:00:00, the stored createTime is 09:59:00.
        clip.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(System.currentTimeMillis() - 60_000)));
        backend.server.table("liveVideos").add(clip);
        // Moves the main looper's clock forward ten seconds, so a poll scheduled in that window
        // runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> {
            // Ends the current clip on every attempt, because the poll's result may only arrive
            // after the first call. The loop stops once the new clip's key is playing.
            player.onAutoCompletion();
            return VideoScreens.playsObject(backend.server, player.getUrl(), "live/S001/13800000002-new.mp4");
        });

        // the other member: his video, and the leader takes his place in the row
        RecyclerView members = screen.findViewById(R.id.liveDetailOtherRv);
        // each name takes its own width in the row, and a finger's size
        float dp = screen.getResources().getDisplayMetrics().density;
        // Waits for layout to finish. The one member row must be at least 48dp tall and wide, but
        // narrower than half the list. At density 2, for example, 48dp is 96 pixels.
        waitFor(() -> members.getChildCount() == 1 && members.getChildAt(0).getHeight() >= 48 * dp
                && members.getChildAt(0).getWidth() >= 48 * dp && members.getChildAt(0).getWidth() < members.getWidth() / 2);
        View li = Backend.row(members, 0);
        assertEquals("李强", ((TextView) li.findViewById(R.id.singleTextView)).getText().toString());
        // The tap swaps the shown user and role to the member, starts the member's video, and then
        // puts the leader into the row in the member's place.
        li.performClick();
        assertEquals("李强", text(screen, R.id.liveDetailUserName));
        assertEquals("评估师", text(screen, R.id.liveDetailUserRole));
        waitFor(() -> VideoScreens.playsObject(backend.server, player.getUrl(), "live/S001/13800000001-0905.mp4"));
        assertEquals("王芳", ((TextView) Backend.row(members, 0).findViewById(R.id.singleTextView)).getText().toString());
    }

    @Test
    public void oneCharacterNamesOfTheLeaderAndAMemberAreShown() {
        // This runs before the screen opens. It drops the first character of every member name in
        // the section's seeded live session, so two-character names become one character.
        for (JsonElement e : backend.server.find("liveSessions", "sectionId", "S001").getAsJsonArray("members")) {
            JsonObject member = e.getAsJsonObject();
            member.addProperty("cname", member.get("cname").getAsString().substring(1));
        }
        LiveDetailActivity screen = openLive();
        waitFor(() -> text(screen, R.id.liveDetailProjectName).equals("项目名称:滨江花园一期交付评估"));
        // A one-character name has to show unchanged in the name view, and the same holds after
        // tapping the member below.
        assertEquals("芳", text(screen, R.id.liveDetailUserName));

        RecyclerView members = screen.findViewById(R.id.liveDetailOtherRv);
        waitFor(() -> members.getChildCount() == 1);
        Backend.row(members, 0).performClick();
        assertEquals("强", text(screen, R.id.liveDetailUserName));
    }

    @Test
    public void aLeaderWithoutVideosIsToldThereIsNoLive() {
        // Goes through the iterator so rows can be removed while looping. Every video of the
        // leader's employee number is dropped, and other members' videos stay.
        Iterator<JsonElement> videos = backend.server.table("liveVideos").iterator();
        while (videos.hasNext()) {
            if (videos.next().getAsJsonObject().get("empNo").getAsString().equals("13800000002")) {
                videos.remove();
            }
        }
        LiveDetailActivity screen = openLive();
        waitFor(() -> ShadowToast.showedToast("暂无直播"));
        // With no video to play, the player never receives a URL.
        assertNull(((FakeLiveVideoPlayer) screen.findViewById(R.id.liveDetailPlayer)).getUrl());
    }
}
