/*
 * One test seeds the check-accept, image and project tables, then opens the manager account's
 * home. It checks the four weekly counters and the last point of the monthly score chart. The
 * accept helper appends a check-accept row with a generated id, so the test controls exactly which
 * rows exist.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The manager home of a group leader 3 user. */
@RunWith(RobolectricTestRunner.class)
public class ManagerHomePageTest {

    /**
     * A fresh server for each test. The test replaces two of its tables below.
     */
    @Rule
    public Backend backend = new Backend();

    private final HomeScreens screens = new HomeScreens();


    /**
     * Appends one check-accept row. The id comes from the table's current size, so after the reset
     * below the rows get CA-0, CA-1 and so on. Ids stay distinct only as long as rows are appended
     * and never removed.
     */
    private void accept(String company, String type, String submitDate) {
        JsonObject a = new JsonObject();
        a.addProperty("id", "CA-" + backend.server.table("checkAccepts").size());
        a.addProperty("companyId", company);
        a.addProperty("checkType", type);
        a.addProperty("submitDate", submitDate);
        backend.server.table("checkAccepts").add(a);
    }

    @Test
    public void showsTheWeeksCountsAndTheMonthlyScores() {
        // The current time in the server's date pattern, so these rows count as this week.
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        // only the rows below fall in this week
        backend.server.db.add("checkAccepts", new JsonArray());
        // JsonObject.add replaces an existing member, so both tables start empty and the seeded
        // rows stop counting.
        backend.server.db.add("images", new JsonArray());
        // Type 01 twice, 02 once and 03 once on C001 match the expected counts of 2, 1 and 1. The
        // January row and the C002 row are left out of every counter.
        accept("C001", "01", today);
        accept("C001", "01", today);
        accept("C001", "02", today);
        accept("C001", "03", today);
        accept("C001", "01", "2026-01-05 10:00:00");
        accept("C002", "02", today);
        // The one image created today makes up the fourth counter, which expects 1.
        JsonObject image = new JsonObject();
        image.addProperty("imgName", "IMG_WEEK_1");
        image.addProperty("projId", "P202611001");
        image.addProperty("createTime", today);
        backend.server.table("images").add(image);
        JsonObject project = new JsonObject();
        project.addProperty("projId", "P202612009");
        project.addProperty("companyId", "C001");
        project.addProperty("assessType", "01");
        project.addProperty("buildingType", "01");
        project.addProperty("specialType", "01");
        project.addProperty("assessDate", "2026-12-05");
        JsonArray sections = new JsonArray();
        // Two sections scoring 0.9 and 0.8 average 0.85, which the chart plots as 85.
        for (String score : new String[]{"0.9", "0.8"}) {
            JsonObject section = new JsonObject();
            section.addProperty("score", score);
            sections.add(section);
        }
        project.add("sectionList", sections);
        backend.server.table("projects").add(project);

        ManagerHomePage home = screens.homeTab("13800000004", "manager-04", ManagerHomePage.class);
        // The chart's data is set only after the server answers, so everything below waits on
        // that.
        waitFor(() -> home.managerHomeChart.getData() != null);
        assertEquals("2", home.managerHomeSampleNum.getText().toString());
        assertEquals("1", home.managerHomeMaterialNum.getText().toString());
        assertEquals("1", home.managerHomeNodeNum.getText().toString());
        assertEquals("1", home.managerHomeRectifyNum.getText().toString());

        // the last month is the one assessed in December: the average of its two sections
        LineDataSet curve = (LineDataSet) home.managerHomeChart.getData().getDataSetByIndex(0);
        // The last entry is the newest month. The project's December assess date puts it there.
        int last = curve.getEntryCount() - 1;
        assertEquals(85f, curve.getEntryForIndex(last).getY(), 0.01f);
        // The axis formatter turns the entry index into a year-month label.
        assertEquals("2026-12", home.managerHomeChart.getXAxis().getValueFormatter().getFormattedValue(last));
    }
}
