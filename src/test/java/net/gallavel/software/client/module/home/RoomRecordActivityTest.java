/*
 * Tests the room record screen and two screens it leads to: node progress and measurement
 * statistics. Each test first adds rows to the fake server's db, either acceptance nodes and
 * checks or household measurements. It then opens the record for one room through HomeScreens and
 * checks the section and place labels. The node list shows only the room's approved acceptances,
 * and the progress bar is their share of the section's child nodes. The statistics screen shows
 * one tab per unit property found in the rows, each with a line chart of daily pass rates, which a
 * level-by-level filter popup narrows to one item.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonParser;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.NodeProcessBean;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A room's record, the progress of its acceptance nodes and its measurement statistics. */
@RunWith(RobolectricTestRunner.class)
public class RoomRecordActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final HomeScreens screens = new HomeScreens();


    /**
     * Opens the room record and fails early unless it shows the expected section and room, so
     * later failures point at the tools rather than at the selection.
     */
    private RoomRecordActivity openRoom() {
        RoomRecordActivity record = screens.roomRecord();
        assertEquals("一期", record.roomRecordSelectSection.getText().toString());
        assertEquals("9栋1单元-1层-101", record.roomRecordSelectPlace.getText().toString());
        return record;
    }

    @Test
    public void aPickedRoomShowsTheNodesItPassed() {
        // One parent node N1 with an empty parentNodeId and four children, all in section RS001.
        backend.server.db.add("acceptNodes", JsonParser.parseString("[{'id':'N1','name':'主体结构','parentNodeId':'','realSectionId':'RS001'},"
                + "{'id':'N11','name':'钢筋隐蔽','parentNodeId':'N1','realSectionId':'RS001'},"
                + "{'id':'N12','name':'模板验收','parentNodeId':'N1','realSectionId':'RS001'},"
                + "{'id':'N13','name':'混凝土浇筑','parentNodeId':'N1','realSectionId':'RS001'},"
                + "{'id':'N14','name':'砌体验收','parentNodeId':'N1','realSectionId':'RS001'}]").getAsJsonArray());
        // Of the three acceptances, only A1 is both approved (approveStatus 1) and in room R9101:
        // A2 is in that room but not approved, and A3 is approved but in room R9102.
        backend.server.db.add("checkAccepts", JsonParser.parseString("["
                + "{'id':'A1','checkType':'03','checkRelaId':'N11','floorId':'F911','roomId':'R9101','approveStatus':1,'submitDate':'2026-12-01 10:00:00'},"
                + "{'id':'A2','checkType':'03','checkRelaId':'N12','floorId':'F911','roomId':'R9101','approveStatus':0,'submitDate':'2026-12-02 10:00:00'},"
                + "{'id':'A3','checkType':'03','checkRelaId':'N13','floorId':'F911','roomId':'R9102','approveStatus':1,'submitDate':'2026-12-03 10:00:00'}]").getAsJsonArray());

        RoomRecordActivity record = openRoom();
        // its drawing and its photos open their screens
        shadowOf(Looper.getMainLooper()).idle();
        record.roomRecordDrawing.performClick();
        // HomeScreens.nextStarted gives the class name of the next started activity; the drawing
        // and image screens are only checked to start.
        assertEquals(DrawingCheckActivity.class.getName(), HomeScreens.nextStarted());
        shadowOf(Looper.getMainLooper()).idle();
        record.roomRecordImage.performClick();
        assertEquals(ImageStatisticsActivity.class.getName(), HomeScreens.nextStarted());

        shadowOf(Looper.getMainLooper()).idle();
        record.roomRecordNode.performClick();
        NodeProcessActivity nodes = screens.next(NodeProcessActivity.class);
        BaseQuickAdapter<?, ?> passed = (BaseQuickAdapter<?, ?>) nodes.nodeProcessRv.getAdapter();
        // The single row is node N11, from acceptance A1; the progress below is 1 of the 4 child
        // nodes, so 1 × 100 / 4 = 25.
        waitFor(() -> passed.getData().size() == 1);
        NodeProcessBean.NodeSchedule node = (NodeProcessBean.NodeSchedule) passed.getData().get(0);
        assertEquals("钢筋隐蔽", node.getNodeName());
        assertEquals("2026-12-01 10:00:00", node.getSubmitDate());
        // one of the section's four nodes
        assertEquals(25, nodes.nodeProcessPB.getProgress());
    }

    @Test
    public void measurementStatisticsShowEachUnitsPassRateByDay() {
        // Three rows have unit property 13 and one has 16, all in room R9101; the unit-13 rows
        // fall on two days.
        backend.server.db.add("householdMeasures", JsonParser.parseString("["
                + "{'realSectionId':'RS001','roomId':'R9101','unitProperty':'13','flag':'01','categoryId':'0101','groupId':'010101','itemId':'01010101','createTime':'2026-12-01 09:00:00','calcPoint':10,'unqualifiedPoint':2},"
                + "{'realSectionId':'RS001','roomId':'R9101','unitProperty':'13','flag':'01','categoryId':'0101','groupId':'010101','itemId':'01010102','createTime':'2026-12-01 10:00:00','calcPoint':10,'unqualifiedPoint':0},"
                + "{'realSectionId':'RS001','roomId':'R9101','unitProperty':'13','flag':'01','categoryId':'0101','groupId':'010101','itemId':'01010101','createTime':'2026-12-08 09:00:00','calcPoint':5,'unqualifiedPoint':0},"
                + "{'realSectionId':'RS001','roomId':'R9101','unitProperty':'16','flag':'01','categoryId':'0101','groupId':'010101','itemId':'01010101','createTime':'2026-12-02 09:00:00','calcPoint':4,'unqualifiedPoint':1}]").getAsJsonArray());
        RoomRecordActivity record = openRoom();
        shadowOf(Looper.getMainLooper()).idle();
        record.roomRecordMeasure.performClick();
        MeasureStatisticsActivity units = screens.next(MeasureStatisticsActivity.class);
        // The two unit properties, 13 and 16, give two tabs.
        waitFor(() -> units.measureStatisticsTab.getTabCount() == 2);
        assertEquals("华建一局", units.measureStatisticsTab.getTabAt(0).getText().toString());
        assertEquals("恒信监理", units.measureStatisticsTab.getTabAt(1).getText().toString());

        // the general contractor's page: 18 of 20 points on the first day, all 5 a week later
        MeasureStatisticsPage first = (MeasureStatisticsPage) units.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> first.measureStatisticsChart.getData() != null);
        LineDataSet days = (LineDataSet) first.measureStatisticsChart.getData().getDataSetByIndex(0);
        assertEquals(2, days.getEntryCount());
        // The first day for unit 13 has 10 + 10 = 20 points with 2 + 0 = 2 unqualified, so (20 −
        // 2) / 20 = 90%.
        assertEquals(90f, days.getEntryForIndex(0).getY(), 0.01f);
        // The later day has 5 points and none unqualified, so 100%.
        assertEquals(100f, days.getEntryForIndex(1).getY(), 0.01f);
        // X value 1 formats as the second day's date.
        assertEquals("2026-12-08", first.measureStatisticsChart.getXAxis().getValueFormatter().getFormattedValue(1));

        // filtered down to the item 墙面垂直度 (the levels side by side, confirm below): its one day, all passed
        first.measureStatisticsFilter.performClick();
        // The filter opens as a popup window; its content view holds one list per level.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each pair is a list id and the row index to tap, in level order: flag, category, group,
        // item; the item pick is its second row.
        int[][] picks = {{R.id.rankingFilterFlag, 0}, {R.id.rankingFilterCategory, 0}, {R.id.rankingFilterGroup, 0}, {R.id.rankingFilterItem, 1}};
        for (int[] pick : picks) {
            RecyclerView list = filter.findViewById(pick[0]);
            // Each level's list fills after the level above it is picked, so the wait must come
            // before each tap.
            waitFor(() -> list.getAdapter().getItemCount() > pick[1]);
            Backend.row(list, pick[1]).performClick();
        }
        View confirm = filter.findViewById(R.id.rankingFliterConfirm);
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // Checks that the confirm button below the level lists is laid out at least 48dp tall and
        // fits inside the popup.
        waitFor(() -> confirm.getHeight() >= 48 * dp && confirm.getBottom() <= filter.getHeight());
        confirm.performClick();
        // The filter label joins the chosen level names with slashes.
        assertEquals("实测实量/主体结构/混凝土/墙面垂直度", first.measureStatisticsFilter.getText().toString());
        // Only one unit-13 row has item 01010102, with 10 points and none unqualified, so one
        // entry remains at 100%.
        waitFor(() -> first.measureStatisticsChart.getData() != null && first.measureStatisticsChart.getData().getDataSetByIndex(0).getEntryCount() == 1);
        assertEquals(100f, first.measureStatisticsChart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
    }
}
