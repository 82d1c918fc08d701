package net.gallavel.software.client.module.impression;

import static net.gallavel.software.client.support.Backend.row;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.gallavel.software.client.module.model.bean.DangerEvaTxtBean;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.ProjectOperateUtil;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.operate.TemplateData;
import net.gallavel.software.client.support.Backend;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Opens a project's album as the project screens do (today's project of inspector 13800000001,
 * its check items and templates stored the way NormalHomePage stores them), and the screens it
 * starts; destroys them after the test (they register EventBus listeners).
 */
public final class Album {

    public static final String PROJECT = "P202612101";
    public static final String PROJECT_NAME = "滨江花园一期日常巡检";
    /** The template of check item "2" (质量风险), as the project's template file holds it. */
    public static final String TEMPLATE = "[{\"id\":\"C1\",\"name\":\"主体结构\",\"paramGroup\":[{\"id\":\"G1\",\"name\":\"混凝土\","
            + "\"categoryId\":\"C1\",\"paramItem\":[{\"id\":\"I1\",\"name\":\"蜂窝麻面\",\"groupId\":\"G1\","
            + "\"bTemplateRelation\":{\"id\":\"R1\"}}]}]},{\"id\":\"C2\",\"name\":\"装饰装修\",\"paramGroup\":[]}]";

    private final Backend backend;
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    private boolean today;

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

    /**
     * Logs the inspector in and makes the server's project today's project, as NormalHomePage does
     * with getTodayProject (the local Project row and the SPDao keys), findMenuItem (DBBigItem rows)
     * and the template files (TemplateData).
     */
    public void todayProject() {
        todayProject(0);
    }

    /** Today's project, checked room by room ("一户一档") when oneHouse is 1. */
    public void todayProject(int oneHouse) {
        today = true;
        grantedDevice();
        Backend.login("13800000001", "inspect-01");
        JsonObject row = backend.server.find("projects", "projId", PROJECT).deepCopy();
        row.addProperty("createTime", DateUtil.getCurrentTime("yyyy-MM-dd"));
        row.addProperty("checkByHousehold", oneHouse);
        ProjectInfoBean bean = GsonUtils.fromJson(row.toString(), ProjectInfoBean.class);
        Project project = ProjectOperateUtil.copyProject(false, "1", 1, Collections.singletonList(bean)).get(0);
        SPDao.setProjectId(project.getProjectId());
        SPDao.setRealSectionId(project.getRealSectionId());
        SPDao.setSelfCheck(project.getSelfCheck());
        SPDao.setOneHousehold(project.getIsOneHouse());
        SPDao.setSectionId("0");
        DBBigItem item = new DBBigItem();
        item.setFlag("2");
        item.setFlagName("质量风险");
        item.setProjectId(PROJECT);
        item.setUserId(SPDao.getUserId());
        item.save();
        TemplateData.getInstance().clearAllList();
        List<DangerEvaTxtBean> template = GsonUtils.fromJson(TEMPLATE, new TypeToken<List<DangerEvaTxtBean>>() {
        }.getType());
        TemplateData.getInstance().addListToMap("2", template);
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

    /** Today's project's album, opened the way the project screens open it. */
    public ImpressionActivity open() {
        if (!today) {
            todayProject();
        }
        Intent starter = new Intent(RuntimeEnvironment.getApplication(), ImpressionActivity.class);
        starter.putExtra("canAdd", true);
        ImpressionActivity album = keep(Robolectric.buildActivity(ImpressionActivity.class, starter).setup());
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
        Intent[] started = new Intent[1];
        Backend.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null && started[0].getComponent().getClassName().equals(screen.getName()));
        return keep(Robolectric.buildActivity(screen, started[0]).setup());
    }

    public <T extends Activity> T keep(ActivityController<T> controller) {
        open.add(controller);
        return controller.get();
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

    public void closeAll() {
        for (int i = open.size() - 1; i >= 0; i--) {
            if (!open.get(i).get().isDestroyed()) {
                open.get(i).destroy();
            }
        }
        open.clear();
    }
}
