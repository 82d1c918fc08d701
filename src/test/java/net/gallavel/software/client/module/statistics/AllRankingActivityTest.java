/*
 * Starts the round statistics the host opens, waits for round 1 and opens the ranking of every
 * section. The asserts follow the numbers through: bar labels and values, averages across the
 * filtered item, the bar tap that opens a section's project menu, the company comparison in
 * SubRankingActivity, and reset. Filtering goes through the latest popup window, and pick steps
 * through its levels in order. Each level's rows load only after the level above is tapped.
 */
package net.gallavel.software.client.module.statistics;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.github.mikephil.charting.charts.BarChart;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every section of the round, by template item, and the companies' ranking of an item;
 * reached from the round statistics the host starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AllRankingActivityTest {

    /**
     * JUnit runs this rule around each test; it supplies the stubbed round data behind the
     * averages asserted below.
     */
    @Rule
    public Backend backend = new Backend();

    private final H5Screens screens = new H5Screens();

    private AllRankingActivity open() {
        // Each test uses round 1 of the launch statistics, so open waits for 第1轮 before opening
        // the all-ranking screen.
        LaunchStatisticsActivity launch = screens.launchStatistics();
        waitFor(() -> launch.launchStatisticsTurn.getText().toString().equals("第1轮"));
        launch.launchStatisticsCompleteTurn.performClick();
        AllRankingActivity all = screens.next(AllRankingActivity.class);
        // The ranking exists only once the chart has data.
        waitFor(() -> all.allRankingChart.getData() != null);
        return all;
    }

    /** The filter popup the screen opened. */
    private static View popup() {
        // The filter is a PopupWindow, so the content is taken from the latest popup the
        // application shadow recorded.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return filter.getContentView();
    }

    /** Taps the row of a filter level once the level has its rows. */
    private static void pick(View popup, int level, int rows, int position) {
        RecyclerView list = popup.findViewById(level);
        // A level is tapped only once it shows the expected number of rows.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        row(list, position).performClick();
        // Idling the main looper runs the work the click posted, so the next level's rows can
        // load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(BarChart chart, int bar) {
        // Bar labels come from the x-axis formatter for the bar's index.
        return chart.getXAxis().getValueFormatter().getFormattedValue(bar);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aDeviceWritingDecimalCommasShowsTheRoundsAverage() {
        AllRankingActivity all = open();
        assertEquals("85.59分", all.allRankingAvgScore.getText().toString());
        assertEquals("3个", all.allRankingSectionSize.getText().toString());
    }

    @Test
    public void ranksTheRoundByItemOpensTheTappedSectionAndComparesTheCompanies() {
        AllRankingActivity all = open();
        // 0.921, 0.8567 and 0.79
        assertEquals("第1轮", all.allRankingTitle.getText().toString());
        assertEquals("85.59分", all.allRankingAvgScore.getText().toString());
        assertEquals("3个", all.allRankingSectionSize.getText().toString());
        assertEquals("锦绣华庭一期交...\n5#楼", label(all.allRankingChart, 0));
        // Bar 2 holds the lowest score, 0.79, scaled to 79.0.
        assertEquals(79.0f, all.allRankingChart.getData().getDataSetByIndex(0).getEntryForIndex(2).getY(), 0.001f);

        all.allRankingFilterText.performClick();
        View filter = popup();
        filter.findViewById(R.id.rankingFliterConfirm).performClick();
        // Confirming with no level chosen is refused with a toast.
        assertEquals("请选择筛选项", Backend.lastToast());
        // The flag level lists two items; row 0 is 实测实量.
        pick(filter, R.id.rankingFilterFlag, 2, 0);
        filter.findViewById(R.id.rankingFliterConfirm).performClick();
        // 实测实量 of the sections: 0.93, 0.88 and 0.81
        waitFor(() -> all.allRankingAvgScore.getText().toString().equals("87.33分"));
        assertEquals("实测实量", all.allRankingTextTitle.getText().toString());
        assertEquals("滨江花园一期交...\n2#楼", label(all.allRankingChart, 2));

        // Highlighting bar 1 and then clicking the chart opens that section's project menu with
        // its project and section ids.
        all.allRankingChart.highlightValue(1, 0, true);
        all.allRankingChart.performClick();
        Intent menu = Backend.started(ProjectMenuActivity.class);
        assertEquals("P202611001", menu.getStringExtra("projectId"));
        assertEquals("S001", menu.getStringExtra("sectionId"));

        all.allRankingCompare.performClick();
        SubRankingActivity sub = screens.next(SubRankingActivity.class);
        sub.subRankingFilterText.performClick();
        View subFilter = popup();
        pick(subFilter, R.id.rankingFilterFlag, 1, 0);
        pick(subFilter, R.id.rankingFilterCategory, 1, 0);
        pick(subFilter, R.id.rankingFilterGroup, 1, 0);
        // The four levels have 1, 1, 1 and 4 rows; row 0 of the last level is 墙面平整度.
        pick(subFilter, R.id.rankingFilterItem, 4, 0);
        subFilter.findViewById(R.id.rankingFliterConfirm).performClick();
        // 墙面平整度: the company's sections 0.9 and 0.8, the other company's 0.65
        waitFor(() -> sub.subRankingChart.getData() != null);
        assertEquals("实测实量/主体结构/混凝土/墙面平整度", sub.subRankingFilterText.getText().toString());
        assertEquals("1位", sub.subRankingMyRank.getText().toString());
        // The company's sections average 0.85, the other company scores 0.65, and (0.85 + 0.65) /
        // 2 = 0.75 gives 75.0分, so this company ranks 1位 of 2家.
        assertEquals("75.0分", sub.subRankingAvgScore.getText().toString());
        assertEquals("2家", sub.subRankingCompanySize.getText().toString());
        assertEquals("本集团", label(sub.subRankingChart, 0));
        assertEquals(65.0f, sub.subRankingChart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.001f);
    }

    @Test
    public void resetShowsTheWholeRoundAgain() {
        AllRankingActivity all = open();
        all.allRankingFilterText.performClick();
        View filter = popup();
        pick(filter, R.id.rankingFilterFlag, 2, 1);
        filter.findViewById(R.id.rankingFliterConfirm).performClick();
        // 质量风险 of the sections: 0.912, 0.8334 and 0.77
        waitFor(() -> all.allRankingAvgScore.getText().toString().equals("83.85分"));

        all.allRankingReset.performClick();
        // Reset clears the filter text at once, and the whole round's 85.59分 returns once it
        // reloads.
        assertEquals("", all.allRankingFilterText.getText().toString());
        waitFor(() -> all.allRankingAvgScore.getText().toString().equals("85.59分"));
    }
}
