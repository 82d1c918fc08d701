/*
 * Exercises the project album screen, ImpressionActivity with its ImpressionFragment page, under a
 * fixed 411 by 891 dp screen configuration. Each test seeds DBImage rows with Album.photo, and
 * often rows on the fake server, then opens the album from the home page and drives the page. The
 * tests cover category filtering and drag-to-file, select mode with batch edit and delete, upload
 * that succeeds or is refused by the object store, and upload with nothing pending. The helpers
 * wait for lists to settle, drain the main looper after taps, confirm the latest MaterialDialog
 * and inject raw touch events.
 */
package net.gallavel.software.client.module.impression;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.module.image.MultiImageActivity;
import net.gallavel.software.client.module.model.db.DBHouse;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The project album (categories, drag-file, batch edit, delete) and its upload. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ImpressionActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final Album album = new Album(backend);


    /** Taps a category and waits for its photos, newest first. */
    private static RecyclerView photosOf(ImpressionFragment page, int category, DBImage... photos) {
        // The same adapter instance is polled afterwards, so the check assumes the lower list
        // keeps this adapter when the category changes.
        row(page.impressionPageBigRv, category).performClick();
        net.gallavel.software.client.adapter.ImpressionImageDragAdapter shown =
                (net.gallavel.software.client.adapter.ImpressionImageDragAdapter) page.impressionPageImageRv.getAdapter();
        // Passes only when the adapter holds exactly the expected photos in the given order,
        // compared by id, and row 0 has a view holder, so callers can fetch it at once;
        // photosOf(page, 0, sent, local) needs two items with sent first.
        waitFor(() -> {
            if (shown.getData().size() != photos.length || page.impressionPageImageRv.findViewHolderForAdapterPosition(0) == null) {
                return false;
            }
            for (int i = 0; i < photos.length; i++) {
                if (shown.getData().get(i).getId() != photos[i].getId()) {
                    return false;
                }
            }
            return true;
        });
        return page.impressionPageImageRv;
    }

    /** A tap on a button the screen binds (those take one tap per frame). */
    private static void tap(View button) {
        button.performClick();
        // Draining the looper runs what the click posted and keeps consecutive taps apart.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive action of whichever MaterialDialog was shown last, so callers must make
     * sure that is the confirmation they mean.
     */
    private static void positive() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void photosShowByCategoryAndADraggedPhotoIsFiledWhereItIsDropped() {
        album.todayProject();
        // Three photos are seeded: one filed under 0201 and group 020101, one with no category,
        // and one with an empty flag that Album.photo turns into an excellent photo; the
        // uncategorized count below is 1, not 2, so the excellent one is left out.
        DBImage filed = Album.photo("02", "0201", "020101", "2026-12-17 09:00:00");
        DBImage loose = Album.photo("02", null, null, "2026-12-17 09:05:00");
        Album.photo("", null, null, "2026-12-17 09:10:00");
        ImpressionActivity impression = album.open();
        ImpressionFragment page = Album.page(impression);

        // Row 0 is the uncategorized bucket and row 1 the 0201 category, each with its count on a
        // second line.
        assertEquals("未分类\n1", visibleText(row(page.impressionPageBigRv, 0)));
        assertEquals("装饰装修\n1", visibleText(row(page.impressionPageBigRv, 1)));
        photosOf(page, 1, filed);
        assertEquals("当前位置：装饰装修", page.impressionPageCurrentSelect.getText().toString());
        // Choosing a category also fills the middle list with its groups; the single group holds
        // the filed photo.
        waitFor(() -> page.impressionPageMiddleRv.getAdapter().getItemCount() == 1);
        assertEquals("门窗\n1", visibleText(row(page.impressionPageMiddleRv, 0)));

        // The loose photo, held and dropped on 装饰装修.
        RecyclerView photos = photosOf(page, 0, loose);
        View photo = row(photos, 0);
        // The down event lands 10 px inside the photo before the long click starts the drag; the
        // move and up events land at the centre of the category row that receives the drop.
        int[] at = new int[2];
        photo.getLocationOnScreen(at);
        touch(impression, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10);
        photo.performLongClick();
        View target = row(page.impressionPageBigRv, 1);
        target.getLocationOnScreen(at);
        touch(impression, MotionEvent.ACTION_MOVE, at[0] + target.getWidth() / 2, at[1] + target.getHeight() / 2);
        touch(impression, MotionEvent.ACTION_UP, at[0] + target.getWidth() / 2, at[1] + target.getHeight() / 2);

        // The new category is in the database at once, while the list counts refresh later, hence
        // the wait before reading them.
        assertEquals("0201", DataSupport.find(DBImage.class, loose.getId()).getCategoryId());
        waitFor(() -> "装饰装修\n2".equals(visibleText(row(page.impressionPageBigRv, 1))));
        assertEquals("未分类\n0", visibleText(row(page.impressionPageBigRv, 0)));
    }

    /**
     * Builds one MotionEvent with the current uptime as both down time and event time, dispatches
     * it through the activity's own touch handling, and recycles it afterwards.
     */
    private static void touch(ImpressionActivity screen, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        screen.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void chosenPhotosAreEditedTogetherOrDeletedHereAndOnTheServer() throws Exception {
        album.todayProject();
        DBImage local = Album.photo("02", null, null, "2026-12-17 09:00:00");
        DBImage sent = Album.photo("02", null, null, "2026-12-17 09:05:00");
        // The second photo is marked uploaded and given a valid row in the server's images table,
        // so deleting it must also reach the server; the local-only photo has no server row.
        sent.setIsUploaded(1);
        sent.update(sent.getId());
        JsonObject stored = new JsonObject();
        stored.addProperty("imgName", sent.getFileName());
        stored.addProperty("projId", Album.PROJECT);
        stored.addProperty("isValid", "1");
        backend.server.table("images").add(stored);
        ImpressionActivity impression = album.open();
        ImpressionFragment page = Album.page(impression);
        RecyclerView photos = photosOf(page, 0, sent, local);

        // Select mode relabels the button to cancel and shows the bottom bar; editing with nothing
        // chosen is refused with a toast.
        tap(impression.impressionSelect);
        assertEquals("取消", impression.impressionSelect.getText().toString());
        assertEquals(View.VISIBLE, page.impressionPageBottomLayout.getVisibility());
        tap(page.impressionPageEdit);
        assertEquals("至少选择一张", lastToast());

        // Newest first: the uploaded photo, then the local one.
        row(photos, 1).performClick();
        // With only row 1 chosen, the started MultiImageActivity gets a one-element editList
        // holding the local photo.
        tap(page.impressionPageEdit);
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MultiImageActivity.class.getName(), edit.getComponent().getClassName());
        ArrayList<DBImage> chosen = edit.getParcelableArrayListExtra("editList");
        assertEquals(1, chosen.size());
        assertEquals(local.getFileName(), chosen.get(0).getFileName());

        // Row 0 joins the choice, so both photos go after the confirmation, and the test waits for
        // the table to empty.
        row(photos, 0).performClick();
        tap(page.impressionPageDelete);
        positive();
        waitFor(() -> DataSupport.findAll(DBImage.class).isEmpty());
        assertFalse(new File(local.getFilePath()).exists());
        assertFalse(new File(sent.getFilePath()).exists());
        // The uploaded photo's server row is kept but marked isValid 0, and no row appears for the
        // local-only one.
        assertEquals("0", backend.server.find("images", "imgName", sent.getFileName()).get("isValid").getAsString());
        assertNull(backend.server.find("images", "imgName", local.getFileName()));
    }

    @Test
    public void pendingPhotosGoUpWithTheHouseholds() throws Exception {
        album.todayProject();
        // One pending photo filed under 0201 and one DBHouse row in the same project and section;
        // a single upload must send both.
        DBImage photo = Album.photo("02", "0201", "020101", "2026-12-17 09:00:00");
        DBHouse house = new DBHouse();
        house.setProjectId(Album.PROJECT);
        house.setSectionId("0");
        house.setUserId(SPDao.getUserId());
        house.setCreateUser("李强");
        house.setFlag("02");
        house.setHouseNo("H0201");
        house.setHouseName("2栋1单元201");
        house.setCreateTime("2026-12-17 09:00:00");
        house.save();
        ImpressionActivity impression = album.open();
        Album.page(impression);

        tap(impression.impressionUpload);
        // Upload first asks for confirmation in a MaterialDialog warning that local photos are
        // cleared afterwards.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("上传后本地照片将会清空，是否继续上传？",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        positive();
        // Both the success toast and the household's server row arrive after the click returns, so
        // they are polled together.
        waitFor(() -> "上传成功".equals(lastToast()) && backend.server.find("households", "householdNo", "H0201") != null);

        byte[] file = backend.server.objects.get("pdoss01/image/" + Album.PROJECT + "/0/" + photo.getFileName());
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(photo.getFilePath()).toPath()), file));
        JsonObject image = backend.server.find("images", "imgName", photo.getFileName());
        assertEquals(Album.PROJECT, image.get("projId").getAsString());
        assertEquals("image/" + Album.PROJECT + "/0/" + photo.getFileName(), image.get("imgAddr").getAsString());
        assertEquals("0201", image.get("categoryId").getAsString());
        // Besides project, address and category, the stored row has improNuture 03 and rsrId equal
        // to the photo's place text.
        assertEquals("03", image.get("improNuture").getAsString());
        assertEquals("1栋1单元101", image.get("rsrId").getAsString());
        assertEquals("质量风险", image.get("flagName").getAsString());
        // After success the local DBImage table is empty, as the dialog warned, and the household
        // is stored with its house name as rsrId.
        assertTrue(DataSupport.findAll(DBImage.class).isEmpty());
        assertEquals("2栋1单元201", backend.server.find("households", "householdNo", "H0201").get("rsrId").getAsString());
    }

    @Test
    public void photoTheStoreRefusesIsReportedAndStaysPending() {
        album.todayProject();
        DBImage photo = Album.photo("02", null, null, "2026-12-17 09:00:00");
        ImpressionActivity impression = album.open();
        Album.page(impression);
        // The store no longer knows the security token the app holds.
        backend.server.ossTokens.clear();

        tap(impression.impressionUpload);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        positive();
        // The refusal surfaces as a retry toast; the photo stays local with isUploaded 0, and the
        // server gets no image row.
        waitFor(() -> "上传过程出现问题,请稍后重试".equals(lastToast()));
        List<DBImage> left = DataSupport.findAll(DBImage.class);
        assertEquals(1, left.size());
        assertEquals(0, left.get(0).getIsUploaded());
        assertNull(backend.server.find("images", "imgName", photo.getFileName()));
    }

    @Test
    public void nothingPendingIsSaid() {
        ImpressionActivity impression = album.open();
        Album.page(impression);
        // With no photos seeded, upload ends in the nothing-to-upload toast.
        tap(impression.impressionUpload);
        waitFor(() -> "暂无可上传图片".equals(lastToast()));
    }
}
