/*
 * Logs in as a manager, opens the monthly score chart from the home tab and steps its filter popup
 * from a big item down to a single item and back. It then narrows the chart by a section picked
 * from name suggestions. Each check reads the chart's last bar through lastMonth, so the expected
 * values are a month label and a score rounded to a whole number. The seeded rows show how a score
 * is derived: a section's score for a big item, or the share of qualified points for a category. A
 * self-check project stays out of both.
 */
package net.gallavel.software.client.module.statistics;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.github.mikephil.charting.data.BarDataSet;
import com.google.gson.JsonParser;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.HomeScreens;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.home.ManagerHomePage;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The monthly scores of the manager's company, overall and by big item. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRankingActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final HomeScreens screens = new HomeScreens();


    /** The score of the last month in the chart and that month. */
    private static String lastMonth(HistoryRankingActivity ranking) {
        // Only the first data set is read, and its last entry is the one reported.
        BarDataSet bars = (BarDataSet) ranking.historyRankingChart.getData().getDataSetByIndex(0);
        int last = bars.getEntryCount() - 1;
        // The x-axis formatter turns the entry index into its month label, and Math.round turns a
        // bar of 85.0 into 85.
        return ranking.historyRankingChart.getXAxis().getValueFormatter().getFormattedValue(last) + ":" + Math.round(bars.getEntryForIndex(last).getY());
    }

    @Test
    public void showsTheMonthlyScoresOverallAndForTheChosenBigItem() {
        backend.server.table("projects").add(JsonParser.parseString("{'projId':'P202612009','companyId':'C001','assessType':'01','buildingType':'01',"
                + "'specialType':'01','assessDate':'2026-12-05','sectionList':[{'sectionID':'S9','sectionName':'9#楼','score':'0.9','scoreAndScoreName':"
                + "[{'flag':'01','score':'0.7'},{'flag':'02','score':'0.95'}]}]}"));
        // its measured points of 主体结构 (实测实量): 40, 6 unqualified
        backend.server.table("itemResults").add(JsonParser.parseString("{'projId':'P202612009','sectionId':'S9','flag':'01','flagName':'实测实量',"
                + "'categoryId':'0101','categoryName':'主体结构','groupId':'010101','groupName':'混凝土','itemId':'01010101','itemName':'墙面平整度',"
                + "'calcPoint':40,'unqualifiedPoint':6}"));
        // a self-check of that month whose 主体结构 points all failed, which the rankings leave out
        backend.server.table("projects").add(JsonParser.parseString("{'projId':'SELF202612','isSelfCheck':'1','companyId':'C001','assessType':'01',"
                + "'buildingType':'01','specialType':'01','assessDate':'2026-12-06','sectionList':[{'sectionID':'S10','sectionName':'自检'}]}"));
        // Had this self-check been counted, 主体结构 would score (34 + 0) / 50 = 68 instead of the 85
        // checked below.
        backend.server.table("itemResults").add(JsonParser.parseString("{'projId':'SELF202612','sectionId':'S10','flag':'01','categoryId':'0101',"
                + "'groupId':'010101','itemId':'01010101','calcPoint':10,'unqualifiedPoint':10}"));
        ManagerHomePage home = screens.homeTab("13800000004", "manager-04", ManagerHomePage.class);
        home.getView().findViewById(R.id.managerHomeEach).performClick();
        HistoryRankingActivity ranking = screens.next(HistoryRankingActivity.class);
        waitFor(() -> ranking.historyRankingChart.getData() != null);
        // The section's overall score of 0.9 makes the last month 90.
        assertEquals("2026-12:90", lastMonth(ranking));

        ranking.historyRankingFilterText.performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View confirm = filter.getContentView().findViewById(R.id.rankingFliterConfirm);
        // Confirming with nothing picked keeps the current filter and shows a toast instead.
        confirm.performClick();
        assertEquals("请选择筛选项", Backend.lastToast());

        RecyclerView flags = filter.getContentView().findViewById(R.id.rankingFilterFlag);
        waitFor(() -> flags.getAdapter().getItemCount() == 2);
        // Row 1 of the two big items is 质量风险, flag 02, whose section score of 0.95 becomes 95.
        row(flags, 1).performClick();
        // Idling the main looper lets the work posted by the tap settle before confirm reads the
        // choice.
        shadowOf(Looper.getMainLooper()).idle();
        confirm.performClick();
        assertEquals("质量风险", ranking.historyRankingFilterText.getText().toString());
        waitFor(() -> lastMonth(ranking).equals("2026-12:95"));

        // down to the item level: the levels stand side by side, the confirm button below them
        ranking.historyRankingFilterText.performClick();
        // Each level lists one entry once the level above it is picked, so the loop taps its way
        // down to a single item.
        for (int level : new int[]{R.id.rankingFilterCategory, R.id.rankingFilterGroup, R.id.rankingFilterItem}) {
            RecyclerView list = filter.getContentView().findViewById(level);
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            row(list, 0).performClick();
        }
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // The confirm button must be laid out at least 48 dp tall and inside the popup's content
        // before it is tapped.
        waitFor(() -> confirm.getHeight() >= 48 * dp && confirm.getBottom() <= filter.getContentView().getHeight());
        confirm.performClick();
        // The label joins the picked levels with slashes; this item has no result, so the chart
        // ends up with no data.
        assertEquals("质量风险/装饰装修/门窗/窗框渗漏", ranking.historyRankingFilterText.getText().toString());
        // no item result is stored for that item
        waitFor(() -> ranking.historyRankingChart.getData() == null);

        // a category of the other big item, then the section found by its typed name
        ranking.historyRankingFilterText.performClick();
        // The same popup is reused, and picking row 0, 实测实量, switches the lists to that big item's
        // categories.
        row(flags, 0).performClick();
        RecyclerView categories = filter.getContentView().findViewById(R.id.rankingFilterCategory);
        waitFor(() -> categories.getAdapter().getItemCount() == 1);
        row(categories, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm.performClick();
        assertEquals("实测实量/主体结构", ranking.historyRankingFilterText.getText().toString());
        // 主体结构 counts 40 points with 6 unqualified: (40 - 6) / 40 = 0.85, shown as 85.
        waitFor(() -> ranking.historyRankingChart.getData() != null && lastMonth(ranking).equals("2026-12:85"));
        // Typing part of a section name opens a second popup of matching sections, told apart from
        // the filter by identity.
        ranking.historyRankingSectionName.setText("9#");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != filter
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ListView sections = LeaderScreens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        assertEquals("9#楼", sections.getAdapter().getItem(0).toString());
        sections.performItemClick(null, 0, 0);
        // only 9#楼's month is left
        waitFor(() -> ranking.historyRankingChart.getData().getDataSetByIndex(0).getEntryCount() == 1);
        // Filtering to the one section leaves a single month, still 85 for the same category.
        assertEquals("2026-12:85", lastMonth(ranking));
    }
}
