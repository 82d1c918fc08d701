package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.waitFor;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.ViewPagerAdapter;
import net.gallavel.software.client.support.Backend;
import net.gallavel.software.client.utils.DateUtil;

import backend.BackendServer;

/** Steps of the measurement-video tests: the seed's videos moved into the last days, tabs, rows and snapshots. */
public final class VideoScreens {

    private VideoScreens() {
    }

    /** Moves the seed's videos (dated in December 2026) to days before today, so that "the last 30 days" holds them. */
    public static void recent(BackendServer server) {
        for (String table : new String[]{"liveVideos", "recorderVideos"}) {
            for (JsonElement e : server.table(table)) {
                JsonObject v = e.getAsJsonObject();
                String time = v.get("createTime").getAsString();
                int day = Integer.parseInt(time.substring(8, 10));
                if (time.startsWith("2026-12")) {
                    v.addProperty("createTime", DateUtil.getOldDate(day - 17) + time.substring(10));
                }
            }
        }
    }

    /** Taps the leader home's "评估直播" icon and opens the measurement-video screen. */
    public static OnlineVideoActivity open(LeaderScreens screens, Backend backend) {
        LeaderHomePage home = screens.leaderHome(backend);
        RecyclerView buttons = home.getView().findViewById(R.id.leaderHomeButtonRv);
        waitFor(() -> buttons.getAdapter() != null && buttons.getAdapter().getItemCount() >= 4);
        Backend.row(buttons, 2).performClick();
        return screens.next(OnlineVideoActivity.class);
    }

    /** The list of page `index` of a pager of video pages, once the page's view is built. */
    public static RecyclerView page(ViewPager pager, int index, int listId) {
        waitFor(() -> pager.getAdapter() != null);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1800);
        Fragment page = ((ViewPagerAdapter) pager.getAdapter()).getItem(index);
        waitFor(() -> page.getView() != null);
        return page.getView().findViewById(listId);
    }

    /** The rows a list's adapter holds. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> data(RecyclerView list) {
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** Waits until a row's snapshot file holds the object stored for its video in bucket pdoss02. */
    public static void snapshotFetched(BackendServer server, File file, String videoAddr) {
        byte[] stored = server.objects.get("pdoss02/" + videoAddr);
        waitFor(() -> {
            try {
                return file != null && file.isFile() && Arrays.equals(stored, java.nio.file.Files.readAllBytes(file.toPath()));
            } catch (java.io.IOException e) {
                return false;
            }
        });
    }

    /** The address the app gives the player for a video of bucket pdoss02 (a signed URL of the object store here). */
    public static boolean playsObject(BackendServer server, String url, String videoAddr) {
        return url != null && url.startsWith(server.address() + "/pdoss02/" + videoAddr + "?");
    }
}
