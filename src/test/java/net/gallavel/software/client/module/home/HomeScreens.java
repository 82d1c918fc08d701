package net.gallavel.software.client.module.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;


import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.PlaceSelectBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.review.BuildSelectActivity;
import net.gallavel.software.client.support.Backend;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The screens a home test opens, destroyed again after it (they register EventBus listeners). The
 * home tab of group leaders 0 and 3 stays only on a device without external storage.
 */
public final class HomeScreens {

    MainActivity main;

    /** Logs in on a device without external storage and taps the home tab; returns the tab's page. */
    public <T extends Fragment> T homeTab(String phone, String password, Class<T> page) {
        mainScreen(phone, password);
        main.bottomHomeClick.performClick();
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("home") != null
                && main.getSupportFragmentManager().findFragmentByTag("home").getView() != null);
        return page.cast(main.getSupportFragmentManager().findFragmentByTag("home"));
    }

    /** Logs in on a device without external storage and attaches the check tab to the main screen, as a host would. */
    public ProjectCheckFragment checkFragment(String phone, String password) {
        mainScreen(phone, password);
        return checkTab();
    }

    /** Attaches the check tab to the main screen already open, as a host would. */
    public ProjectCheckFragment checkTab() {
        ProjectCheckFragment check = ProjectCheckFragment.getInstance();
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_frame_layout, check, "legacyCheck").commitNow();
        Backend.waitFor(() -> !check.projectCheckSwipe.isRefreshing());
        return check;
    }

    private void mainScreen(String phone, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Backend.login(phone, password);
        // the template alias the user chose before (住宅交付评估), as the template screen keeps it
        SPDao.setAssessType("01");
        SPDao.setBuildingType("01");
        SPDao.setSpecialType("01");
        main = next(MainActivity.class);
    }

    /** The manager's room record of room 101 of building 9, as the place picker hands the room back. */
    public RoomRecordActivity roomRecord() {
        ManagerHomePage home = homeTab("13800000004", "manager-04", ManagerHomePage.class);
        home.managerHomeOneHouseLayout.performClick();
        RoomRecordActivity record = next(RoomRecordActivity.class);
        record.roomRecordSelectLayout.performClick();
        PlaceSelectBean room = new PlaceSelectBean();
        room.setRealSectionId("RS001");
        room.setSectionName("一期");
        room.setBuildId("B9");
        room.setUnitId("U91");
        room.setFloorId("F911");
        room.setRoomId("R9101");
        room.setPlace("9栋1单元-1层-101");
        shadowOf(record).receiveResult(new Intent(record, BuildSelectActivity.class), Activity.RESULT_OK, new Intent().putExtra("room", room));
        return record;
    }

    /**
     * The manager's drawing of a room once it is shown: the room record's place picker
     * switched to the section in row `section`, then the room in row `room` of its first floor.
     */
    public View roomDrawing(int section, int room) {
        ManagerHomePage home = homeTab("13800000004", "manager-04", ManagerHomePage.class);
        home.managerHomeOneHouseLayout.performClick();
        RoomRecordActivity record = next(RoomRecordActivity.class);
        BuildSelectActivity picker = Backend.forResult(record, BuildSelectActivity.class);
        // the first section's buildings are in before another section is chosen
        RecyclerView buildings = picker.findViewById(R.id.nodeSelectFirstRv);
        Backend.waitFor(() -> buildings.getAdapter() != null && buildings.getAdapter().getItemCount() > 0);
        picker.findViewById(R.id.nodeSelectTitle).performClick();
        Dialog sections = ShadowDialog.getLatestDialog();
        Backend.row(sections.findViewById(R.id.sectionSelectLayoutRV), section).performClick();
        sections.findViewById(R.id.sectionSelectLayoutConfirm).performClick();
        Backend.place(picker, room);
        Backend.giveBack(record, picker);
        record.roomRecordDrawing.performClick();
        DrawingCheckActivity drawing = next(DrawingCheckActivity.class);
        Backend.waitFor(() -> drawing.drawingCheckImageLayout.getChildCount() == 1
                && drawing.drawingCheckImageLayout.getChildAt(0).getWidth() > 0);
        return drawing.drawingCheckImageLayout.getChildAt(0);
    }

    /** Creates today's project on the home page in the section of row `section` (0 滨江花园一期, 1 二期, 2 锦绣华庭一期), check type 模拟考核. */
    public static void createToday(NormalHomePage home, int section) {
        Backend.waitFor(() -> !home.normalHomeSwipe.isRefreshing());
        home.getView().findViewById(R.id.normalHomeCreateBt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView sections = dialog.findViewById(R.id.createProjectSectionRv);
        Backend.waitFor(() -> sections.getAdapter().getItemCount() == 3);
        Backend.row(sections, section).performClick();
        Backend.row(dialog.findViewById(R.id.createProjectCheckTypeRv), 3).performClick();
        dialog.findViewById(R.id.createProjectConfirm).performClick();
    }

    /** Waits for the next screen the app starts, builds it and keeps it to destroy. */
    public <T extends Activity> T next(Class<T> screen) {
        return Backend.next(screen);
    }

    /** Builds a screen from an intent, as the host does, and keeps it to destroy. */
    <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Backend.start(screen, intent);
    }

    /** The next screen the app started, or null. */
    public static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Leaves the screen started last, as the back key does. */
    public void back() {
        Backend.back();
    }
}
