/*
 * Starts the fix statistics screen as the host does, while the inspector is inside the app. It
 * checks the five tile counts against the seeded flows and follows a tile to its photo list, a
 * photo's detail, its similar photos and its flow. The before-step mounts storage, logs in and
 * keeps the MainActivity. The collect test uses it to move on to the mine tab's collection list
 * and also reads the fake server's tables. The filter tests narrow the list by problem nature and
 * refuse a start date that has no end date.
 */
package net.gallavel.software.client.module.rectification;

import static net.gallavel.software.client.module.rectification.FixScreens.rows;
import static net.gallavel.software.client.support.Backend.started;
import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.image.ImageCheckDetailActivity;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.profile.CollectProblemActivity;
import net.gallavel.software.client.module.self.PhotoDetailActivity;
import net.gallavel.software.client.support.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Fix statistics, the photos of a tile and a photo's detail with its similar photos and
 * collecting. Nothing in the app starts the statistics; the host starts them while the inspector
 * 13800000001 (company C001) is in the app. The seed's six flows of C001: IMG_FIX_0001 and 0006
 * assigned, 0002 moved (three waiting for the fix), 0003 rectified, 0004 closed, 0005 failed; 0002,
 * 0005 and 0006 are past their repair date.
 */
@RunWith(RobolectricTestRunner.class)
public class FixStatisticsActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final FixScreens screens = new FixScreens();

    /**
     * The first test comes back to this MainActivity to switch tabs after visiting the detail
     * screens.
     */
    private MainActivity main;

    @Before
    public void inTheApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Backend.login("13800000001", "inspect-01");
        main = screens.next(MainActivity.class);
    }


    /** Starts the statistics as the host would, waits for the counts and taps a tile; gives its photos. */
    private FixImagesActivity tile(int layout, int photos) {
        // The statistics screen is started directly, not reached by navigation.
        FixStatisticsActivity statistics = screens.start(FixStatisticsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FixStatisticsActivity.class));
        // Unfixed counts 0001, 0002 and 0006. Failed, closed and rectified count one each: 0005,
        // 0004 and 0003. Overdue counts 0002, 0005 and 0006. The other counts are read once the
        // first has arrived.
        waitFor(() -> "3".equals(statistics.fixStatisticsUnfixNum.getText().toString()));
        assertEquals("1", statistics.fixStatisticsUnPassNum.getText().toString());
        assertEquals("1", statistics.fixStatisticsPassNum.getText().toString());
        assertEquals("1", statistics.fixStatisticsUnAuditNum.getText().toString());
        assertEquals("3", statistics.fixStatisticsTimeoutNum.getText().toString());
        statistics.findViewById(layout).performClick();
        FixImagesActivity images = screens.next(FixImagesActivity.class);
        // A tile is done only when its photo list has exactly the expected count.
        waitFor(() -> images.fixImageRv.getAdapter().getItemCount() == photos);
        return images;
    }

    /**
     * Casts each data item to DownloadImageResponse.ABean and collects its imgName in adapter
     * order; any other item type throws ClassCastException.
     */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            out.add(((DownloadImageResponse.ABean) o).getImgName());
        }
        return out;
    }

    @Test
    public void theUnfixedTileListsItsPhotosAndOneIsCollectedWithItsSimilarPhotos() {
        FixImagesActivity images = tile(R.id.fixStatisticsUnfixLayout, 3);
        assertEquals("下发未整改", images.fixImageTitle.getText().toString());
        // The text joins the row's visible labels, so one string is checked for the item, the
        // section label and the nature line.
        String first = visibleText(row(images.fixImageRv, 0));
        assertTrue(first, first.contains("窗框渗漏") && first.contains("滨江花园一期交付评估_1#楼") && first.contains("问题性质：一般"));

        row(images.fixImageRv, 0).performClick();
        ImageCheckDetailActivity detail = screens.next(ImageCheckDetailActivity.class);
        RecyclerView similar = detail.findViewById(R.id.imageCheckDetailSimilarRv);
        // The adapter may still be null while the detail loads, so it is checked before the count.
        waitFor(() -> similar.getAdapter() != null && similar.getAdapter().getItemCount() == 2);
        // the other window-frame leaks of the same section; not 0006 of another project
        assertEquals(java.util.Arrays.asList("IMG_FIX_0002", "IMG_FIX_0005"), names(similar));
        assertEquals("客厅窗框渗水", ((TextView) detail.findViewById(R.id.imageCheckDetailDesc)).getText().toString());
        assertEquals("未整改===>点击查看流程", ((TextView) detail.findViewById(R.id.imageCheckDetailProcess)).getText().toString());
        // a similar photo opens its detail module
        row(similar, 0).performClick();
        // The similar photo's click starts PhotoDetailActivity with the photo's name as the
        // imgName extra.
        assertEquals("IMG_FIX_0002", started(PhotoDetailActivity.class).getStringExtra("imgName"));

        detail.findViewById(R.id.imageCheckDetailCollectIcon).performClick();
        // The collect tap is proven by the record reaching the fake server, not by the icon.
        waitFor(() -> collected("IMG_FIX_0001"));

        // Returns to the kept MainActivity to open the mine tab and, from it, the collection list.
        main.findViewById(R.id.bottom_mine_click).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null
                && main.getSupportFragmentManager().findFragmentByTag("mine").getView() != null);
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.collectProblemLayout).performClick();
        CollectProblemActivity collection = screens.next(CollectProblemActivity.class);
        RecyclerView list = collection.findViewById(R.id.commonList);
        // The list holds four entries, and the newly collected photo must be one of them.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertTrue(names(list).contains("IMG_FIX_0001"));
    }

    /**
     * Returns whether the first collections record for this user and photo has project P202611001.
     * A match with any other project gives false and stops the search, so a later record is never
     * looked at.
     */
    private boolean collected(String imgName) {
        for (JsonElement e : backend.server.table("collections")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals("13800000001")
                    && e.getAsJsonObject().get("imgName").getAsString().equals(imgName)) {
                return e.getAsJsonObject().get("projId").getAsString().equals("P202611001");
            }
        }
        return false;
    }

    /** 严重 keeps the moved 卧室 photo; a start date without an end date is refused and changes nothing. */
    @Test
    public void theFilterNarrowsToANatureAndWantsBothDates() {
        FixImagesActivity images = tile(R.id.fixStatisticsUnfixLayout, 3);
        images.fixImageFilterLayout.performClick();
        // Row 4 of the nature list is picked, and its text is checked to make sure it is the
        // expected nature.
        View serious = row(images.fixImageMultiTypeRv, 4);
        assertEquals("严重", visibleText(serious).trim());
        serious.performClick();
        images.fixImageConfirm.performClick();

        // Of the three unfixed photos, only 0002 has that nature.
        waitFor(() -> images.fixImageRv.getAdapter().getItemCount() == 1);
        assertTrue(visibleText(row(images.fixImageRv, 0)).contains("问题性质：严重"));
        // The circle stays visible while a filter is applied.
        assertEquals(View.VISIBLE, images.fixImageFilterCircle.getVisibility());

        // A start date without an end date is refused with a toast.
        images.filterStartTime.setText("2026-01-01");
        images.fixImageConfirm.performClick();
        assertEquals("请选择结束时间", lastToast());
        // The refused filter leaves the earlier one-row result as it was.
        assertEquals(1, rows(images.fixImageRv));
    }

    /**
     * The moved 卧室 photo (0002) has no image address and no item, so it is labelled by its group;
     * after the 严重 filter its row takes the place of a row that showed the item 窗框渗漏.
     */
    @Test
    public void aPhotoWithoutAnImageIsLabelledByItsGroupInARowThatShowedAnotherPhoto() {
        // The seeded server rows are edited before the tile loads, so 0002 arrives with an empty
        // image address and item name.
        for (JsonElement e : backend.server.table("images")) {
            if (e.getAsJsonObject().get("imgName").getAsString().equals("IMG_FIX_0002")) {
                e.getAsJsonObject().addProperty("imgAddr", "");
                e.getAsJsonObject().addProperty("itemName", "");
            }
        }
        FixImagesActivity images = tile(R.id.fixStatisticsUnfixLayout, 3);
        // Before filtering, row 0 shows another photo's item, so a label left over from that
        // earlier binding would show up below.
        assertTrue(visibleText(row(images.fixImageRv, 0)).contains("窗框渗漏"));
        images.fixImageFilterLayout.performClick();
        row(images.fixImageMultiTypeRv, 4).performClick();
        images.fixImageConfirm.performClick();

        waitFor(() -> images.fixImageRv.getAdapter().getItemCount() == 1);
        // With no item name, the row's text falls back to the group label.
        assertEquals("门窗", ((TextView) row(images.fixImageRv, 0).findViewById(R.id.fixStatisticsImageItemContains)).getText().toString());
    }

    /** The rectified photo (0003) has no photo of its kind beside it; its flow opens. */
    @Test
    public void aPhotoWithoutItsKindShowsNoneAndOpensItsFlow() {
        // The rectified tile holds only 0003.
        FixImagesActivity images = tile(R.id.fixStatisticsUnAuditLayout, 1);
        row(images.fixImageRv, 0).performClick();
        ImageCheckDetailActivity detail = screens.next(ImageCheckDetailActivity.class);
        TextView none = detail.findViewById(R.id.imageCheckDetailSimilarError);
        // The message appears only after the similar-photo lookup returns nothing.
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("未获取到同类问题", none.getText().toString());
        assertEquals("轻微", ((TextView) detail.findViewById(R.id.imageCheckDetailNature)).getText().toString());
        TextView process = detail.findViewById(R.id.imageCheckDetailProcess);
        assertEquals("未审批===>点击查看流程", process.getText().toString());

        // The process line starts RectifyFlowActivity with the photo passed as the parcelable
        // "bean" extra.
        process.performClick();
        assertEquals("IMG_FIX_0003", ((DownloadImageResponse.ABean) started(RectifyFlowActivity.class).getParcelableExtra("bean")).getImgName());
    }
}
