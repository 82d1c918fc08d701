/*
 * Checks the self-check statistics screen, which lists scores per big item and opens a new copy of
 * itself for categories, groups and items in turn. open() goes from the check tab's self-check
 * list to the newest self-check's project menu and taps its statistics entry; rows() waits until a
 * list holds an exact row count. Scores are (points − unqualified) / points × 100 with one
 * decimal. For example, 墙面垂直度 gives (20 − 4) / 20 = 80.0. With no item results stored, the screen
 * shows its empty view instead of its content.
 */
package net.gallavel.software.client.module.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.HomeScreens;
import net.gallavel.software.client.module.home.ProjectCheckFragment;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** A self-check's assessment by item, from the project menu the check tab's self-check list opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SectionStatisticsActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final HomeScreens screens = new HomeScreens();


    /** The check tab's self-checks; the newest (SELFL011, 滨江花园二期-1021-日常巡检) opens its menu, whose 统计 opens the statistics. */
    private SectionStatisticsActivity open() {
        ProjectCheckFragment check = screens.checkFragment("13800000002", "leader-02");
        check.getView().findViewById(R.id.selfCheckBt).performClick();
        RecyclerView list = check.getView().findViewById(R.id.project_check_rv);
        // Requiring more than one row and 1021 in the first keeps a partly loaded list from being
        // clicked.
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 1 && Backend.visibleText(Backend.row(list, 0)).contains("1021"));
        // Marked mounted before the click so the menu opens as on a device whose external storage
        // is available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Backend.row(list, 0).performClick();
        ProjectMenuActivity menu = screens.next(ProjectMenuActivity.class);
        RecyclerView entries = menu.findViewById(R.id.project_menu_rv);
        // More than five entries means the menu list is built far enough for row 2, the statistics
        // entry, to exist.
        Backend.waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() > 5);
        // the self-check's one section, its real section
        assertEquals("二期", ((TextView) menu.findViewById(R.id.project_menu_title)).getText().toString());
        Backend.row(entries, 2).performClick();
        return screens.next(SectionStatisticsActivity.class);
    }

    private static RecyclerView rows(SectionStatisticsActivity screen, int count) {
        RecyclerView rows = screen.findViewById(R.id.sectionStatisticsRv);
        // The count must match exactly, so a level with a different number of rows fails after the
        // 30-second wait instead of passing early.
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        return rows;
    }

    @Test
    public void bigItemsScoredFromTheStoredPointsDrillDownToTheItems() {
        for (String row : new String[]{"'01','flagName':'实测实量','categoryId':'0101','categoryName':'主体结构','groupId':'010101','groupName':'混凝土','itemId':'01010101','itemName':'墙面平整度','calcPoint':30,'unqualifiedPoint':3",
                "'01','flagName':'实测实量','categoryId':'0101','categoryName':'主体结构','groupId':'010101','groupName':'混凝土','itemId':'01010102','itemName':'墙面垂直度','calcPoint':20,'unqualifiedPoint':4",
                "'02','flagName':'质量风险','categoryId':'0201','categoryName':'装饰装修','groupId':'020101','groupName':'门窗','itemId':'02010101','itemName':'窗框渗漏','calcPoint':10,'unqualifiedPoint':5"}) {
            // Each row string begins with the flag's value, so the concatenation completes 'flag':
            // and closes one JSON object; all three go under SELFL011 with section id '0'.
            backend.server.table("itemResults").add(JsonParser.parseString("{'projId':'SELFL011','sectionId':'0','flag':" + row + "}"));
        }
        SectionStatisticsActivity screen = open();
        // Two big items, because the two 实测实量 rows merge into one.
        RecyclerView bigItems = rows(screen, 2);

        // 实测实量: 50 points, 7 unqualified; 质量风险: 10 points, 5 unqualified; all: 60, 12
        assertEquals("实测实量\n86.0", Backend.visibleText(Backend.row(bigItems, 0)));
        // 质量风险 scores (10 − 5) / 10 × 100 = 50.0; a row's visible text is its name, then its
        // score, one per line.
        assertEquals("质量风险\n50.0", Backend.visibleText(Backend.row(bigItems, 1)));
        // Total points over total unqualified points: 30 + 20 + 10 = 60 and 3 + 4 + 5 = 12.
        assertEquals("60/12", ((TextView) screen.findViewById(R.id.sectionStatisticsMeasure)).getText().toString());
        assertEquals("优秀项（大于80.00%)：", ((TextView) screen.findViewById(R.id.sectionStatisticsGoodText)).getText().toString());

        // big item, category, group, item
        Backend.row(bigItems, 0).performClick();
        // Each click starts another SectionStatisticsActivity for the level below, which
        // screens.next builds.
        RecyclerView categories = rows(screens.next(SectionStatisticsActivity.class), 1);
        assertEquals("主体结构\n86.0", Backend.visibleText(Backend.row(categories, 0)));
        Backend.row(categories, 0).performClick();
        RecyclerView groups = rows(screens.next(SectionStatisticsActivity.class), 1);
        assertEquals("混凝土\n86.0", Backend.visibleText(Backend.row(groups, 0)));
        Backend.row(groups, 0).performClick();
        RecyclerView items = rows(screens.next(SectionStatisticsActivity.class), 2);
        assertEquals("墙面平整度\n90.0", Backend.visibleText(Backend.row(items, 0)));
        // 墙面平整度 gives (30 − 3) / 30 = 90.0, and together the two items give (43 / 50) = 86.0, the
        // score of their group, category and big item.
        assertEquals("墙面垂直度\n80.0", Backend.visibleText(Backend.row(items, 1)));

        Backend.row(items, 0).performClick();
        assertEquals("无下一级", Backend.lastToast());
        // Items are the last level, so the click shows only a toast and starts no screen.
        assertNull(HomeScreens.nextStarted());
    }

    @Test
    public void aSectionWithoutResultsShowsTheEmptyView() {
        SectionStatisticsActivity screen = open();
        // No item results were posted, so the empty view shows once the screen's load returns.
        Backend.waitFor(() -> screen.findViewById(R.id.sectionStatisticsEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.sectionStatisticsContent).getVisibility());
    }
}
