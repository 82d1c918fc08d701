package net.gallavel.software.client.module.impression;

import static net.gallavel.software.client.support.Backend.row;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.HomeScreens;
import net.gallavel.software.client.module.home.NormalHomePage;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.db.Drawing;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.review.BuildSelectActivity;
import net.gallavel.software.client.support.Backend;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.FileUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Opens a project's album where the inspector 13800000001 opens it: the home page's today's
 * project (P202612101, made today's on the server), which the page syncs (its check items and the
 * files of its template T001), and its photo button; keeps the screens it starts and destroys them
 * after the test (they register EventBus listeners).
 */
public final class Album {

    public static final String PROJECT = "P202612101";
    public static final String PROJECT_NAME = "滨江花园一期日常巡检";

    private final Backend backend;
    private final HomeScreens screens = new HomeScreens();
    private NormalHomePage home;

    public Album(Backend backend) {
        this.backend = backend;
    }

    /** A device that granted camera, microphone and storage and has external storage. */
    public static void grantedDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The home page's today's project: P202612101 made today's on the server, synced by the page. */
    public void todayProject() {
        todayProject(0);
    }

    /** Today's project, checked room by room ("一户一档") when oneHouse is 1. */
    public void todayProject(int oneHouse) {
        JsonObject row = backend.server.find("projects", "projId", PROJECT);
        row.addProperty("createTime", DateUtil.getCurrentTime("yyyy-MM-dd"));
        row.addProperty("checkByHousehold", oneHouse);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        home = screens.homeTab("13800000001", "inspect-01", NormalHomePage.class);
        Backend.waitFor(() -> home.getView().findViewById(R.id.normalHomeTodayLayout).getVisibility() == View.VISIBLE
                && ShadowToast.showedToast("解析完成"));
    }

    /** Today's project created on the home page in 锦绣华庭一期 (checked by household), synced with its rooms' drawings. */
    public void householdProject() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        home = screens.homeTab("13800000001", "inspect-01", NormalHomePage.class);
        HomeScreens.createToday(home, 2);
        Backend.waitFor(() -> ShadowToast.showedToast("解析完成")
                && org.litepal.crud.DataSupport.where("projId = ?", SPDao.getProjectId()).find(Drawing.class).size() == 3);
    }

    /**
     * A photo the camera takes in today's household project, its point placed where the camera's
     * place notice asks: the room in row `room` of 5#楼1单元1层, then a tap on its drawing.
     */
    public DBImage placedPhoto(int room, float x, float y) {
        CustomCameraActivity camera = camera();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.houseHoldPlaceLayout).performClick();
        Activity picker = Backend.forResult(camera, BuildSelectActivity.class);
        Backend.place(picker, room);
        Backend.giveBack(camera, picker);
        Backend.markOnDrawing(camera, x, y);
        DBImage photo = shoot(camera);
        camera.finish();
        return photo;
    }

    /**
     * A photo of today's project as the camera keeps it (CustomCameraActivity.saveImageDB): a JPEG
     * in the app's pictures folder and its DBImage row, filed under the given check item (empty:
     * the excellent photos) and category; null ids are left unset.
     */
    public static DBImage photo(String flag, String categoryId, String groupId, String time) {
        String name = FileUtils.getImageUUIDStr();
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        File file = FileUtils.savePrivateBitmap(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                + "/" + PROJECT + "/" + name, frame);
        DBImage image = new DBImage();
        image.setProjectId(PROJECT);
        image.setSectionId("0");
        image.setUserId(SPDao.getUserId());
        image.setCreateUser(SPDao.getUserName());
        image.setCreateUserId(SPDao.getUserId());
        image.setTakePhotoTime(time);
        image.setFileType(1);
        image.setProblemNature("一般");
        image.setFileName(name);
        image.setFileAddr(DBImage.getFileAddr(name, PROJECT, "0"));
        image.setFilePath(file.getAbsolutePath());
        image.setSt(flag.isEmpty() ? "02" : "01");
        image.setFlag(flag.isEmpty() ? null : flag);
        image.setFlagName(flag.isEmpty() ? "优秀照片" : "质量风险");
        image.setCategoryId(categoryId);
        image.setGroupId(groupId);
        image.setTakePhotoPlace("1栋1单元101");
        image.save();
        return image;
    }

    /** Today's project's album, opened by the home page's photo button. */
    public ImpressionActivity open() {
        if (home == null) {
            todayProject();
        }
        home.getView().findViewById(R.id.normalHomeImageBt).performClick();
        ImpressionActivity album = next(ImpressionActivity.class);
        Backend.waitFor(() -> album.impressionVp.getAdapter() != null);
        return album;
    }

    /** The album page shown, once its lists are filled. */
    public static ImpressionFragment page(ImpressionActivity album) {
        ImpressionFragment page = (ImpressionFragment) ((net.gallavel.software.client.module.base.ViewPagerAdapter)
                album.impressionVp.getAdapter()).getItem(album.impressionVp.getCurrentItem());
        Backend.waitFor(() -> page.getView() != null && page.impressionPageBigRv.getAdapter() != null
                && page.impressionPageBigRv.getAdapter().getItemCount() > 0);
        return page;
    }

    /** Waits for the next screen the app starts, builds it and keeps it to destroy. */
    public <T extends Activity> T next(Class<T> screen) {
        return Backend.next(screen);
    }

    public <T extends Activity> T keep(ActivityController<T> controller) {
        return Backend.keep(controller);
    }

    /** The camera, opened from the album's photo button on the album's check item. */
    public CustomCameraActivity camera() {
        ImpressionActivity impression = open();
        impression.impressionTakePhoto.performClick();
        CustomCameraActivity camera = next(CustomCameraActivity.class);
        Backend.waitFor(() -> camera.customCameraRv.getAdapter() != null);
        return camera;
    }

    /** Taps the camera's watermark; the place dialog it opens (its fields and switches head its list). */
    public static android.app.Dialog placeDialog(CustomCameraActivity camera) {
        row(camera.waterMarkerTop.findViewById(net.gallavel.software.client.R.id.waterMarkerRv), 0).performClick();
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** The head of the place dialog: place field, pickers, switches, "add" entry. */
    public static View placeHead(android.app.Dialog dialog) {
        return row(dialog.findViewById(net.gallavel.software.client.R.id.placeDialogRv), 0);
    }

    /** Takes a photo and waits until it is kept; the row. */
    public static DBImage shoot(CustomCameraActivity camera) {
        int before = org.litepal.crud.DataSupport.findAll(DBImage.class).size();
        camera.customCameraCaptureBt.performClick();
        Backend.waitFor(() -> org.litepal.crud.DataSupport.findAll(DBImage.class).size() == before + 1);
        List<DBImage> all = org.litepal.crud.DataSupport.findAll(DBImage.class);
        return all.get(all.size() - 1);
    }
}
