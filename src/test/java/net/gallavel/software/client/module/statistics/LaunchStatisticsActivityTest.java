/*
 * Starts the round statistics screen for a group leader once the home has saved the company's
 * template. It then checks the ranked section list, the monthly average chart and the round
 * picker. Scores show as the stored fraction times 100.
 */
package net.gallavel.software.client.module.statistics;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonParser;

import net.gallavel.software.client.R;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The best and worst sections of an assessment round and the monthly scores; nothing in the app starts it (the host does). */
@RunWith(RobolectricTestRunner.class)
public class LaunchStatisticsActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final H5Screens screens = new H5Screens();

    private LaunchStatisticsActivity open() {
        LaunchStatisticsActivity screen = screens.launchStatistics();
        // Rows are read only after the list's adapter is set, which happens once the round's data
        // arrives.
        waitFor(() -> screen.launchStatisticsTurnRv.getAdapter() != null);
        return screen;
    }

    @Test
    public void ranksTheSectionsOfTheRoundAndDrawsTheMonthlyScores() {
        LaunchStatisticsActivity screen = open();
        RecyclerView list = screen.launchStatisticsTurnRv;

        assertEquals("第1轮", screen.launchStatisticsTurn.getText().toString());
        // 0.921 shows as 92.1分. Rows 1 to 3 run from best to worst, and rows 5 to 7 hold the same
        // three sections from worst to best.
        assertEquals("92.1分\n锦绣华庭一期交付评估-5#楼", visibleText(row(list, 1)));
        assertEquals("85.67分\n滨江花园一期交付评估-1#楼", visibleText(row(list, 2)));
        assertEquals("79.0分\n滨江花园一期交付评估-2#楼", visibleText(row(list, 3)));
        assertEquals("79.0分\n滨江花园一期交付评估-2#楼", visibleText(row(list, 5)));
        assertEquals("92.1分\n锦绣华庭一期交付评估-5#楼", visibleText(row(list, 7)));

        // the sections of November, 0.921, 0.8567 and 0.79 on average
        waitFor(() -> screen.launchStatisticsExtraChart.getData() != null);
        Entry november = screen.launchStatisticsExtraChart.getData().getDataSetByIndex(0).getEntryForIndex(0);
        assertEquals("2026-11", screen.launchStatisticsExtraChart.getXAxis().getValueFormatter().getFormattedValue(0));
        // The November point is the mean of its three section scores, (0.921 + 0.8567 + 0.79) / 3
        // = 0.8559, drawn as 85.59.
        assertEquals(85.59f, november.getY(), 0.001f);

        screen.launchStatisticsEveryScore.performClick();
        // The every-score control opens the monthly score screen.
        Backend.started(HistoryRankingActivity.class);
    }

    @Test
    public void withTwoRoundsTheLatestLoadsAndThePickedRoundReplacesIt() {
        backend.server.table("projects").add(JsonParser.parseString("{'projId':'P202612009','projName':'滨江花园一期复评','companyId':'C001',"
                + "'assessType':'01','buildingType':'01','specialType':'01','assessDate':'2026-12-05','assessNum':'2','assessName':'第2轮',"
                + "'sectionList':[{'sectionID':'S9','sectionName':'3#楼','score':'0.6'}]}"));
        // The added second round, with one section at 0.6, is the latest, so it loads first and
        // shows as 60.0分.
        LaunchStatisticsActivity screen = open();
        RecyclerView list = screen.launchStatisticsTurnRv;
        assertEquals("第2轮", screen.launchStatisticsTurn.getText().toString());
        assertEquals("60.0分\n滨江花园一期复评-3#楼", visibleText(row(list, 1)));

        screen.launchStatisticsTurn.performClick();
        Dialog rounds = ShadowDialog.getLatestDialog();
        rounds.findViewById(R.id.sectionSelectLayoutConfirm).performClick();
        // Confirming before any round is picked leaves the dialog open.
        assertTrue(rounds.isShowing());

        // Row 0 of the dialog's list is the first round; confirming it reloads the list, whose
        // best section is 92.1 again.
        row(rounds.findViewById(R.id.sectionSelectLayoutRV), 0).performClick();
        rounds.findViewById(R.id.sectionSelectLayoutConfirm).performClick();
        assertEquals("第1轮", screen.launchStatisticsTurn.getText().toString());
        waitFor(() -> visibleText(row(list, 1)).equals("92.1分\n锦绣华庭一期交付评估-5#楼"));
    }
}
