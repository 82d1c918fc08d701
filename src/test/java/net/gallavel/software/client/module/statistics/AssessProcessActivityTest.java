/*
 * Logs in as a group leader, starts the schedule screen directly and checks that its list shows
 * one row per day, with its weekday and item count, and that tapping a day opens that day's items
 * in the list.
 */
package net.gallavel.software.client.module.statistics;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import net.gallavel.software.client.R;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The assessment schedule, which nothing in the app starts (the host starts it). */
@RunWith(RobolectricTestRunner.class)
public class AssessProcessActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final H5Screens screens = new H5Screens();

    @Test
    public void scheduleOfTheCompanyIsGroupedByDay() {
        screens.main("13800000002", "leader-02");
        RecyclerView list = Backend.start(AssessProcessActivity.class, new Intent()).findViewById(R.id.assessProcessRv);
        // The rows load asynchronously; a count of two means one row per scheduled day, before any
        // day is opened.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("2026-12-21\n星期一\n2项", Backend.visibleText(Backend.row(list, 0)));
        assertEquals("2026-12-23\n星期三\n1项", Backend.visibleText(Backend.row(list, 1)));
        Backend.row(list, 0).performClick();
        // Opening the first day adds its two items to the two day rows, 2 + 2 = 4, and row 2 is
        // one of those items, showing city, section and a person's name.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("杭州\n滨江花园一期 2#楼\n李强", Backend.visibleText(Backend.row(list, 2)));
    }
}
