package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.module.home.HomeScreens.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.gallavel.software.client.R;
import net.gallavel.software.client.support.Backend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8, 9 and 10: the normal home page of a group leader 0 user. */
@RunWith(RobolectricTestRunner.class)
public class NormalHomePageTest {

    @Rule
    public Backend backend = new Backend();

    private final HomeScreens screens = new HomeScreens();

    @After
    public void close() {
        screens.closeAll();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void noticeBoardShowsTheStoredNoticesNewestFirstAndOpensOne() {
        JsonObject notice = new JsonObject();
        notice.addProperty("title", "年终质量评比");
        notice.addProperty("contents", "评比结果见附件，咨询电话 13800001111");
        notice.addProperty("noticeDate", "2026-12-15");
        notice.addProperty("status", 1);
        backend.server.table("notices").add(notice);

        NormalHomePage home = screens.homeTab("13800000001", "inspect-01", NormalHomePage.class);
        BaseQuickAdapter<?, ?> board = (BaseQuickAdapter<?, ?>) home.normalHomeBroadList.getAdapter();
        waitFor(() -> board.getData().size() == 4);
        View first = row(home.normalHomeBroadList, 0);
        assertEquals("年终质量评比", text(first, R.id.notice_board_item_title));
        assertEquals("2026-12-15", text(first, R.id.notice_board_item_time));
        assertEquals(View.GONE, first.findViewById(R.id.notice_board_item_status).getVisibility());
        assertEquals(View.VISIBLE, row(home.normalHomeBroadList, 1).findViewById(R.id.notice_board_item_status).getVisibility());

        // a notice without contents opens nothing
        row(home.normalHomeBroadList, 3).performClick();
        assertNull(HomeScreens.nextStarted());

        first.performClick();
        NoticeDetailActivity detail = screens.next(NoticeDetailActivity.class);
        assertEquals("年终质量评比", detail.noticeDetailTitle.getText().toString());
        assertEquals("2026-12-15", detail.noticeDetailTime.getText().toString());
        assertEquals("评比结果见附件，咨询电话 13800001111", detail.noticeDetailContent.getText().toString());
    }

    /** The create dialog's section or check-type grid. */
    private static RecyclerView grid(Dialog dialog, int id, int count) {
        RecyclerView grid = dialog.findViewById(id);
        waitFor(() -> grid.getAdapter().getItemCount() == count);
        return grid;
    }

    @Test
    public void createsTodaysInspectionInTheChosenSectionAndShowsIt() {
        NormalHomePage home = screens.homeTab("13800000001", "inspect-01", NormalHomePage.class);
        waitFor(() -> home.normalHomeCreateBt.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.normalHomeTodayLayout.getVisibility());

        home.normalHomeCreateBt.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the sections of the user's two real projects, the first chosen
        RecyclerView sections = grid(dialog, R.id.createProjectSectionRv, 3);
        String mmdd = new SimpleDateFormat("MMdd", Locale.ROOT).format(new Date());
        EditText name = dialog.findViewById(R.id.createProjectName);
        assertEquals("滨江花园一标段-" + mmdd + "-日常巡检", name.getText().toString());
        row(sections, 1).performClick();
        row(grid(dialog, R.id.createProjectCheckTypeRv, 5), 1).performClick();
        assertEquals("滨江花园二标段-" + mmdd + "-月检", name.getText().toString());
        ((EditText) dialog.findViewById(R.id.createProjectRemark)).setText("二标段月检");
        dialog.findViewById(R.id.createProjectConfirm).performClick();

        waitFor(() -> home.normalHomeTodayLayout.getVisibility() == View.VISIBLE);
        JsonObject stored = backend.server.table("projects").get(backend.server.table("projects").size() - 1).getAsJsonObject();
        assertEquals("滨江花园二标段-" + mmdd + "-月检", stored.get("projName").getAsString());
        assertEquals("RS002", stored.get("realSectionId").getAsString());
        assertEquals("2", stored.get("checkType").getAsString());
        assertEquals("13800000001", stored.get("createUser").getAsString());
        assertEquals("滨江花园二标段-" + mmdd + "-月检", home.normalHomeProjectName.getText().toString());
        assertEquals("月检", home.normalHomeProjectType.getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()), home.normalHomeProjectDate.getText().toString());
        assertEquals("二标段月检", home.normalHomeProjectRemark.getText().toString());
        assertEquals(View.GONE, home.normalHomeCreateBt.getVisibility());
    }

    @Test
    public void creatingNeedsASectionAndAName() {
        JsonArray sections = backend.server.table("realSections").deepCopy();
        while (backend.server.table("realSections").size() > 0) {
            backend.server.table("realSections").remove(0);
        }
        NormalHomePage home = screens.homeTab("13800000001", "inspect-01", NormalHomePage.class);
        waitFor(() -> home.normalHomeCreateBt.getVisibility() == View.VISIBLE);
        home.normalHomeCreateBt.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.createProjectConfirm).performClick();
        assertEquals("请选择标段", Backend.lastToast());

        // the sections are asked for again when the dialog opens with none
        backend.server.table("realSections").addAll(sections);
        dialog.findViewById(R.id.createProjectCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.normalHomeCreateBt.performClick();
        grid(dialog, R.id.createProjectSectionRv, 3);
        // "其他" clears the name, which must then be typed
        row(grid(dialog, R.id.createProjectCheckTypeRv, 5), 4).performClick();
        dialog.findViewById(R.id.createProjectConfirm).performClick();
        assertEquals("请填写项目名称", Backend.lastToast());
        assertEquals(11, backend.server.table("projects").size());
    }
}
