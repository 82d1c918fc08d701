package net.gallavel.software.client.module.rectification;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.module.rectification.FixScreens.rows;
import static net.gallavel.software.client.support.Backend.started;
import static net.gallavel.software.client.support.Backend.text;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.ManageRecStatisticsActivity;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rectification circle and the closed-loop statistics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RecStatisticsActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final FixScreens screens = new FixScreens();


    /**
     * The leader 13800000002 opens the rectify icon of the home tab. On the third-party page the
     * last week holds four flows of 滨江花园's delivery assessment (three of 1#楼, one of 2#楼); the
     * current round also holds 锦绣华庭's.
     */
    @Test
    public void leaderSeesTheCircleByDateAndRoundAndDrillsToProjectAndList() {
        Fragment home = screens.homeTab("13800000002", "leader-02", true);
        RecyclerView buttons = home.getView().findViewById(R.id.leaderHomeButtonRv);
        waitFor(() -> buttons.getAdapter().getItemCount() > 1);
        row(buttons, 1).performClick();
        RecStatisticsActivity circle = screens.next(RecStatisticsActivity.class);
        View page = circle.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView sections = page.findViewById(R.id.recStatisticsRv);
        waitFor(() -> "4".equals(text(page, R.id.rectificationNum)) && rows(sections) == 2);
        assertEquals("1 1 2 1", text(page, R.id.rectificationCompleteNum) + " " + text(page, R.id.rectificationAuditNum) + " "
                + text(page, R.id.rectificationNeedFixNum) + " " + text(page, R.id.rectificationOutTimeNum));
        // the bar is one row: the section list under it has room, its first row under a finger
        waitFor(() -> sections.getHeight() > 0 && sections.findChildViewUnder(sections.getWidth() / 2f, sections.getHeight() / 2f) != null);
        assertEquals("滨江花园一期交付评估-1#楼", text(row(sections, 0), R.id.launchStatisticsItemSectionName));
        // rectified (closed or waiting for review): one of 1#楼's three, 2#楼's one
        assertEquals("33.33% 100.0%", text(row(sections, 0), R.id.launchStatisticsItemScore) + " "
                + text(row(sections, 1), R.id.launchStatisticsItemScore));

        page.findViewById(R.id.recStatisticsTimeThisTurn).performClick();
        waitFor(() -> "5".equals(text(page, R.id.rectificationNum)) && rows(sections) == 3);

        row(sections, 0).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("问题总数：3", text(popup.getContentView(), R.id.rectifySectionCheckSum));
        popup.getContentView().findViewById(R.id.rectifySectionCheck).performClick();
        Intent menu = started(ProjectMenuActivity.class);
        assertEquals("S001", menu.getStringExtra("sectionId"));

        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.rectifyAuditLayout).performClick();
        RectificationListActivity list = screens.next(RectificationListActivity.class);
        waitFor(() -> rows(list.rectificationListList) == 1);
        assertEquals("墙面平整度超差", text(row(list.rectificationListList, 0), R.id.imageCheckItemDesc));

        // the last round holds no problem: every part of the bar is empty and the round row still shows
        page.findViewById(R.id.recStatisticsTimeLastTurn).performClick();
        float dp = page.getResources().getDisplayMetrics().density;
        waitFor(() -> "0".equals(text(page, R.id.rectificationNum)) && page.findViewById(R.id.recStatisticsTimeToggleLayout).getHeight() >= 48 * dp);
    }

    /**
     * The manager 13800000004 opens the closed-loop statistics of the manager home: one page per
     * unit type of the company's sections (总包单位, 监理单位). The last week's four flows are all the
     * general contractor's (黄伟), none the supervisor's.
     */
    @Test
    public void managerSeesTheClosedLoopPerUnitAndDrillsToTheList() {
        Fragment home = screens.homeTab("13800000004", "manager-04", false);
        home.getView().findViewById(R.id.managerHomeRectifyLayout).performClick();
        ManageRecStatisticsActivity loop = screens.next(ManageRecStatisticsActivity.class);
        waitFor(() -> loop.getSupportFragmentManager().getFragments().size() == 2);
        View page = loop.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> "4".equals(text(page, R.id.rectificationNum)));
        View supervisor = loop.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor(() -> "0".equals(text(supervisor, R.id.rectificationNum)));

        shadowOf(Looper.getMainLooper()).idle();
        // the bar is one row: the entries under it stay on the page
        View needFix = page.findViewById(R.id.rectifyNeedFixLayout);
        assertTrue(needFix.getHeight() >= 48 * page.getResources().getDisplayMetrics().density && needFix.getBottom() <= page.getHeight());
        needFix.performClick();
        RectificationListActivity list = screens.next(RectificationListActivity.class);
        waitFor(() -> rows(list.rectificationListList) == 2);
        assertEquals("客厅窗框渗水", text(row(list.rectificationListList, 0), R.id.imageCheckItemDesc));
    }
}
