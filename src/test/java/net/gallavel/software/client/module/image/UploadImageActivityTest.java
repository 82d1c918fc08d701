/*
 * Robolectric tests start the upload manager straight from an intent and work its two tabs,
 * pending at index 0 and uploaded at index 1. Each tab is a page fragment read from the pager's
 * adapter. The manager's select button toggles the selection mode used on both tabs. The tests
 * tick rows, upload or delete, and then check the local database row, the server's stored objects
 * and records, and the file on disk. Other tests check that a photo's drawing point is sent with
 * its details, and that tapping select with no project chosen leaves the screen open.
 */
package net.gallavel.software.client.module.image;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import net.gallavel.software.client.module.impression.Album;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The upload manager (nothing in the app starts it; the host starts it as registered). */
@RunWith(RobolectricTestRunner.class)
public class UploadImageActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final Album album = new Album(backend);


    /**
     * Clicks, then runs queued main-looper work so the toasts and list changes the click posts are
     * visible to the next assertion.
     */
    private static void tap(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the fragment the pager adapter holds for a tab index.
     */
    private static UploadImagePage page(UploadImageActivity manager, int tab) {
        return (UploadImagePage) ((net.gallavel.software.client.module.base.ViewPagerAdapter) manager.uploadImageVp.getAdapter()).getItem(tab);
    }

    @Test
    public void chosenPhotoGoesUpAndMovesToTheUploadedTabWhereItIsDeleted() {
        album.todayProject();
        DBImage first = Album.photo("02", null, null, "2026-12-17 09:00:00");
        // The second photo has an empty top code and the later time.
        DBImage second = Album.photo("", null, null, "2026-12-17 09:05:00");
        UploadImageActivity manager = album.keep(Robolectric.buildActivity(UploadImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadImageActivity.class)).setup());
        UploadImagePage pending = page(manager, 0);
        UploadImagePage uploaded = page(manager, 1);
        // Both photos wait in the pending tab.
        waitFor(() -> pending.uploadImageRv.getAdapter().getItemCount() == 2);
        // Row 0 is the photo taken later, so the newest is listed first.
        assertEquals("类别：优秀照片\n拍摄人：李强\n拍摄时间：2026-12-17 09:05:00", visibleText(Backend.row(pending.uploadImageRv, 0)));

        tap(manager.uploadImageSelect);
        // In selection mode the select button reads as cancel.
        assertEquals("取消", manager.uploadImageSelect.getText().toString());
        tap(pending.uploadImageUpdate);
        // Uploading with nothing ticked only gives the at-least-one toast.
        assertEquals("至少选择一张", lastToast());
        // Row 1 is the earlier photo, the first one created.
        Backend.row(pending.uploadImageRv, 1).performClick();
        tap(pending.uploadImageUpdate);
        // Once that photo is up, only the other photo stays pending and selection mode ends,
        // restoring the button's text.
        waitFor(() -> "上传成功".equals(lastToast()) && pending.uploadImageRv.getAdapter().getItemCount() == 1);
        assertEquals("选择", manager.uploadImageSelect.getText().toString());
        DBImage sent = DataSupport.find(DBImage.class, first.getId());
        assertEquals(1, sent.getIsUploaded());
        // The file is stored under pdoss01/ followed by the photo's file address, and its image
        // record is marked valid.
        assertTrue(backend.server.objects.containsKey("pdoss01/" + first.getFileAddr()));
        assertEquals("1", backend.server.find("images", "imgName", first.getFileName()).get("isValid").getAsString());
        // The unticked photo is still not uploaded.
        assertEquals(0, DataSupport.find(DBImage.class, second.getId()).getIsUploaded());

        manager.uploadImageVp.setCurrentItem(1);
        waitFor(() -> uploaded.uploadImageRv.getAdapter().getItemCount() == 1);
        // The uploaded tab shows the upload time that the database row now holds.
        assertTrue(visibleText(Backend.row(uploaded.uploadImageRv, 0)).contains("上传时间：" + sent.getUploadTime()));
        tap(manager.uploadImageSelect);
        Backend.row(uploaded.uploadImageRv, 0).performClick();
        // Delete asks for confirmation, and the dialog's positive button carries it out.
        tap(uploaded.uploadImageDelete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(lastToast()) && DataSupport.find(DBImage.class, first.getId()) == null);
        // The server keeps the image record but marks it invalid, while the local row and the
        // photo file are both removed.
        assertEquals("0", backend.server.find("images", "imgName", first.getFileName()).get("isValid").getAsString());
        assertFalse(new File(first.getFilePath()).exists());
    }

    @Test
    public void aPhotosPointOnItsRoomsDrawingGoesUpWithIt() {
        album.householdProject();
        // placedPhoto creates a photo with a point on a room's drawing; that point is looked up on
        // the server by the photo's dot id.
        DBImage photo = album.placedPhoto(1, 0.5f, 0.25f);
        UploadImageActivity manager = album.keep(Robolectric.buildActivity(UploadImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadImageActivity.class)).setup());
        UploadImagePage pending = page(manager, 0);
        UploadImagePage uploaded = page(manager, 1);
        waitFor(() -> pending.uploadImageRv.getAdapter().getItemCount() == 1);
        tap(manager.uploadImageSelect);
        Backend.row(pending.uploadImageRv, 0).performClick();
        tap(pending.uploadImageUpdate);
        // The first upload empties the pending tab.
        waitFor(() -> "上传成功".equals(lastToast()) && pending.uploadImageRv.getAdapter().getItemCount() == 0);

        // its details sent again from the uploaded tab carry the point along
        manager.uploadImageVp.setCurrentItem(1);
        waitFor(() -> uploaded.uploadImageRv.getAdapter().getItemCount() == 1);
        tap(manager.uploadImageSelect);
        Backend.row(uploaded.uploadImageRv, 0).performClick();
        tap(uploaded.uploadImageUpdate);
        // After the details are sent again from the uploaded tab, the wait looks the point up by
        // the photo's dot id.
        waitFor(() -> backend.server.find("drawingPoints", "id", photo.getDotId()) != null);
        com.google.gson.JsonObject point = backend.server.find("drawingPoints", "id", photo.getDotId());
        // Joins the drawing id, room id and dot type with spaces, so one comparison checks all
        // three.
        assertEquals("D003 ROOM-5-1-102 2", point.get("drawingId").getAsString() + " " + point.get("roomId").getAsString()
                + " " + point.get("dotType").getAsString());
    }

    @Test
    public void selectBeforeAnyProjectIsChosenKeepsTheScreenOpen() {
        // No project is set up before the manager starts.
        UploadImageActivity manager = album.keep(Robolectric.buildActivity(UploadImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadImageActivity.class)).setup());
        tap(manager.uploadImageSelect);
        // The screen must not finish when select finds no project.
        assertFalse(manager.isFinishing());
    }
}
