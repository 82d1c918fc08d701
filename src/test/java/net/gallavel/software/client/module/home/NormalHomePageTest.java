/*
 * These tests cover the inspector's normal home page: the notice board, the create-project dialog,
 * the offline sync of today's project, and the checks the create dialog runs before saving. Each
 * test opens the home tab through HomeScreens with the inspector account and changes server tables
 * to set up its case. Most tests wait for the swipe refresh to end before clicking anything.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.text;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.Drawing;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.operate.TemplateData;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The normal home page of a group leader 0 user. */
@RunWith(RobolectricTestRunner.class)
public class NormalHomePageTest {

    /**
     * A fresh server for each test. The notice, project and section tables are edited in place.
     */
    @Rule
    public Backend backend = new Backend();

    private final HomeScreens screens = new HomeScreens();


    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void noticeBoardShowsTheStoredNoticesNewestFirstAndOpensOne() {
        JsonObject notice = new JsonObject();
        notice.addProperty("title", "年终质量评比");
        notice.addProperty("contents", "评比结果见附件，咨询电话 13800001111");
        notice.addProperty("noticeDate", "2026-12-15");
        notice.addProperty("status", 1);
        JsonArray notices = backend.server.table("notices");
        // A deep copy keeps the seeded notices, and then the table is emptied so the first load
        // finds no notices and shows the empty view.
        JsonArray seeded = notices.deepCopy();
        while (notices.size() > 0) {
            notices.remove(0);
        }

        NormalHomePage home = screens.homeTab("13800000001", "inspect-01", NormalHomePage.class);
        BaseQuickAdapter<?, ?> board = (BaseQuickAdapter<?, ?>) home.normalHomeBroadList.getAdapter();
        // an empty board shows a finger-sized entry that loads the board again on a tap
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // The empty view has to be laid out at least 48dp tall, which at density 2 is 96 pixels.
        waitFor(() -> board.getEmptyView() != null && board.getEmptyView().getHeight() >= 48 * dp);
        assertEquals("暂无数据，点击刷新", Backend.visibleText(board.getEmptyView()));
        // The seeded notices and the new one go back into the table before the tap, so the reload
        // the tap triggers finds them. That makes four in total.
        notices.addAll(seeded);
        notices.add(notice);
        board.getEmptyView().performClick();
        waitFor(() -> board.getData().size() == 4);
        // The new notice is dated latest, so newest-first ordering puts it at the top.
        View first = row(home.normalHomeBroadList, 0);
        assertEquals("年终质量评比", text(first, R.id.notice_board_item_title));
        assertEquals("2026-12-15", text(first, R.id.notice_board_item_time));
        // The status view is hidden on the new notice's row but visible on the second row.
        assertEquals(View.GONE, first.findViewById(R.id.notice_board_item_status).getVisibility());
        assertEquals(View.VISIBLE, row(home.normalHomeBroadList, 1).findViewById(R.id.notice_board_item_status).getVisibility());

        // a notice without contents opens nothing
        row(home.normalHomeBroadList, 3).performClick();
        // Tapping the fourth row must start nothing, so nextStarted returns null.
        assertNull(HomeScreens.nextStarted());

        first.performClick();
        NoticeDetailActivity detail = screens.next(NoticeDetailActivity.class);
        assertEquals("年终质量评比", detail.noticeDetailTitle.getText().toString());
        assertEquals("2026-12-15", detail.noticeDetailTime.getText().toString());
        assertEquals("评比结果见附件，咨询电话 13800001111", detail.noticeDetailContent.getText().toString());
    }

    /** The create dialog's section or check-type grid. */
    private static RecyclerView grid(Dialog dialog, int id, int count) {
        // Waits until the grid's adapter holds count items, because the dialog loads its choices
        // asynchronously.
        RecyclerView grid = dialog.findViewById(id);
        waitFor(() -> grid.getAdapter().getItemCount() == count);
        return grid;
    }

    @Test
    public void createsTodaysInspectionInTheChosenSectionAndShowsIt() {
        NormalHomePage home = screens.homeTab("13800000001", "inspect-01", NormalHomePage.class);
        // No project exists for today yet, so once the refresh ends the today layout stays hidden.
        waitFor(() -> !home.normalHomeSwipe.isRefreshing());
        assertEquals(View.GONE, home.normalHomeTodayLayout.getVisibility());

        home.normalHomeCreateBt.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the sections of the user's two real projects, the first chosen
        RecyclerView sections = grid(dialog, R.id.createProjectSectionRv, 3);
        // The default name is section-MMdd-type. Run on March 15, for example, it reads
        // 一期-0315-日常巡检.
        String mmdd = new SimpleDateFormat("MMdd", Locale.ROOT).format(new Date());
        EditText name = dialog.findViewById(R.id.createProjectName);
        assertEquals("一期-" + mmdd + "-日常巡检", name.getText().toString());
        // Picking the second section and then the second check type rebuilds the name from both.
        row(sections, 1).performClick();
        row(grid(dialog, R.id.createProjectCheckTypeRv, 5), 1).performClick();
        assertEquals("二期-" + mmdd + "-月检", name.getText().toString());
        ((EditText) dialog.findViewById(R.id.createProjectRemark)).setText("二标段月检");
        dialog.findViewById(R.id.createProjectConfirm).performClick();

        waitFor(() -> home.normalHomeTodayLayout.getVisibility() == View.VISIBLE);
        // The new project is the last row appended to the projects table.
        JsonObject stored = backend.server.table("projects").get(backend.server.table("projects").size() - 1).getAsJsonObject();
        assertEquals("二期-" + mmdd + "-月检", stored.get("projName").getAsString());
        assertEquals("RS002", stored.get("realSectionId").getAsString());
        // The second check type is stored as "2", and the section as its real-section id.
        assertEquals("2", stored.get("checkType").getAsString());
        assertEquals("13800000001", stored.get("leaderId").getAsString());
        assertEquals("二期-" + mmdd + "-月检", home.normalHomeProjectName.getText().toString());
        assertEquals("月检", home.normalHomeProjectType.getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()), home.normalHomeProjectDate.getText().toString());
        assertEquals("二标段月检", home.normalHomeProjectRemark.getText().toString());
        // Once a project exists for today, the create button hides.
        assertEquals(View.GONE, home.normalHomeCreateBt.getVisibility());

        // the check tab's self-checks list it first; its menu opens on its one section, 二期
        ProjectCheckFragment check = screens.checkTab();
        // Starts the self-check list and waits for its first row to show the new project's name.
        check.selfCheckBt.performClick();
        waitFor(() -> !check.projectCheckSwipe.isRefreshing() && check.projectCheckRv.getAdapter().getItemCount() > 0
                && visibleText(row(check.projectCheckRv, 0)).contains("二期-" + mmdd + "-月检"));
        // Storage is marked mounted before the menu opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        row(check.projectCheckRv, 0).performClick();
        ProjectMenuActivity menu = screens.next(ProjectMenuActivity.class);
        // The menu must load its section without the failure toast.
        assertNotEquals("获取标段失败,请刷新重试", Backend.lastToast());
        RecyclerView entries = menu.findViewById(R.id.project_menu_rv);
        waitFor(() -> entries.getAdapter().getItemCount() > 5);
        assertEquals("二期", ((TextView) menu.findViewById(R.id.project_menu_title)).getText().toString());
        // back on the home page, which reloads today's project
        screens.back();
        waitFor(() -> !home.normalHomeSwipe.isRefreshing());
    }

    @Test
    public void todaysProjectInASectionWithDrawingsIsSyncedForOfflineUse() throws Exception {
        NormalHomePage home = screens.homeTab("13800000001", "inspect-01", NormalHomePage.class);
        waitFor(() -> !home.normalHomeSwipe.isRefreshing());
        home.normalHomeCreateBt.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The third section is RS003, whose project gets template T001 and drawings.
        row(grid(dialog, R.id.createProjectSectionRv, 3), 2).performClick();
        dialog.findViewById(R.id.createProjectConfirm).performClick();
        waitFor(() -> home.normalHomeTodayLayout.getVisibility() == View.VISIBLE);

        JsonObject stored = backend.server.table("projects").get(backend.server.table("projects").size() - 1).getAsJsonObject();
        String projId = stored.get("projId").getAsString();
        assertEquals("T001", stored.get("templateId").getAsString());
        // SPDao holds the current project's ids and flags once today's project is synced.
        assertEquals(projId, SPDao.getProjectId());
        assertEquals("RS003", SPDao.getRealSectionId());
        assertEquals("0", SPDao.getSectionId());
        assertEquals("1", SPDao.getSelfCheck());
        assertEquals(1, SPDao.getOneHouseHold());
        // Exactly one local Project row exists for this project and user.
        assertEquals(1, DataSupport.where("projectId = ? and userId = ?", projId, "13800000001").find(Project.class).size());

        // the template's big items and their files, and the section's drawings from the object store (D001 the floor's)
        File proTxt = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "proTxt");
        // Waits for one text file per big item (projId followed by 01 or 02), the template list
        // under key 02, and three Drawing rows.
        waitFor(() -> new File(proTxt, projId + "01.txt").isFile() && new File(proTxt, projId + "02.txt").isFile()
                && TemplateData.getInstance().getListWithKey("02") != null && !TemplateData.getInstance().getListWithKey("02").isEmpty()
                && DataSupport.where("projId = ?", projId).find(Drawing.class).size() == 3);
        List<DBBigItem> items = DataSupport.where("projectId = ?", projId).find(DBBigItem.class);
        assertEquals("01:实测实量", items.get(0).getFlag() + ":" + items.get(0).getFlagName());
        assertEquals("02:质量风险", items.get(1).getFlag() + ":" + items.get(1).getFlagName());
        assertEquals("装饰装修", TemplateData.getInstance().getListWithKey("02").get(0).getName());
        // Ordering by drawingId puts D001 first.
        Drawing drawing = DataSupport.where("projId = ?", projId).order("drawingId").find(Drawing.class).get(0);
        assertEquals("D001", drawing.getDrawingId());
        // The drawing file fills in over time, so the test waits for the full length before
        // comparing bytes.
        waitFor(() -> new File(drawing.getDrawingPath()).length() == new File("stubs/server/files/drawing-5-standard.png").length());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/drawing-5-standard.png").toPath()),
                Files.readAllBytes(new File(drawing.getDrawingPath()).toPath()));
    }

    @Test
    public void creatingNeedsASectionAndAName() {
        // The starting count, so the end of the test can show no project was saved.
        int projects = backend.server.table("projects").size();
        // Copies the real sections, then empties the table, so the dialog opens with no sections
        // to choose.
        JsonArray sections = backend.server.table("realSections").deepCopy();
        while (backend.server.table("realSections").size() > 0) {
            backend.server.table("realSections").remove(0);
        }
        NormalHomePage home = screens.homeTab("13800000001", "inspect-01", NormalHomePage.class);
        waitFor(() -> !home.normalHomeSwipe.isRefreshing());
        home.normalHomeCreateBt.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no section chosen, confirming only shows a toast.
        dialog.findViewById(R.id.createProjectConfirm).performClick();
        assertEquals("请选择标段", Backend.lastToast());

        // the sections are asked for again when the dialog opens with none
        backend.server.table("realSections").addAll(sections);
        // After the sections are restored, cancelling and reopening the dialog has to load them
        // again. The grid wait for three proves it does.
        dialog.findViewById(R.id.createProjectCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.normalHomeCreateBt.performClick();
        grid(dialog, R.id.createProjectSectionRv, 3);
        // "其他" clears the name, which must then be typed
        row(grid(dialog, R.id.createProjectCheckTypeRv, 5), 4).performClick();
        // The fifth check type clears the name, and confirming with an empty name shows a toast
        // and saves nothing.
        dialog.findViewById(R.id.createProjectConfirm).performClick();
        assertEquals("请填写项目名称", Backend.lastToast());
        assertEquals(projects, backend.server.table("projects").size());
    }
}
