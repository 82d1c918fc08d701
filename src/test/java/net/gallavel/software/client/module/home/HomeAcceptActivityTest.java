/*
 * Tests the manager's sample-acceptance list against records seeded into the fake server's
 * checkAccepts table. Of four records differing in check type, status and submit age, the test
 * expects only the two recent "01" ones to be listed, newest first. It then narrows the list with
 * the state filter, and finally taps a row to check which detail screen opens and with which id.
 * The helper accept builds each record, and HomeScreens reaches the list through the manager's
 * home tab.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.review.ReviewDetailActivity;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sample acceptances of the manager's company. */
@RunWith(RobolectricTestRunner.class)
public class HomeAcceptActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final HomeScreens screens = new HomeScreens();


    /**
     * Submit dates are relative to now, so the test does not age: daysAgo 3 gives now minus 3 ×
     * 86,400,000 = 259,200,000 ms. The date is formatted as "yyyy-MM-dd HH:mm:ss" with Locale.ROOT
     * so the digits don't depend on the device locale.
     */
    private void accept(String id, String type, String title, int status, long daysAgo) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("companyId", "C001");
        a.addProperty("checkType", type);
        a.addProperty("realSectionId", "RS001");
        a.addProperty("title", title);
        a.addProperty("descContent", title + "已完成");
        a.addProperty("createUser", "13800000001");
        a.addProperty("approveStatus", status);
        a.addProperty("submitDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)));
        backend.server.table("checkAccepts").add(a);
    }

    @Test
    public void listsTheWeeksSampleAcceptancesFiltersByStateAndOpensOne() {
        // Gives the server an empty checkAccepts table first, so the four records below are the
        // only ones the list can show.
        backend.server.db.add("checkAccepts", new JsonArray());
        accept("CA-1", "01", "砌体样板", 0, 3);
        accept("CA-2", "01", "抹灰样板", 1, 1);
        accept("CA-3", "01", "防水样板", 0, 20);
        accept("CA-4", "02", "钢筋", 0, 1);

        ManagerHomePage home = screens.homeTab("13800000004", "manager-04", ManagerHomePage.class);
        home.managerHomeSampleLayout.performClick();
        HomeAcceptActivity list = screens.next(HomeAcceptActivity.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.homeAcceptRv.getAdapter();
        // The list is filled asynchronously; two rows means CA-3 (20 days old) and CA-4 (check
        // type "02") were left out.
        waitFor(() -> adapter.getData().size() == 2);
        assertEquals("样板验收", list.homeAcceptTitle.getText().toString());
        // CA-2, submitted one day ago, comes before CA-1, submitted three days ago.
        assertEquals("抹灰样板", ((TextView) row(list.homeAcceptRv, 0).findViewById(R.id.homeAcceptItemName)).getText().toString());
        // Status 1 is shown as 已通过.
        assertEquals("已通过", ((TextView) row(list.homeAcceptRv, 0).findViewById(R.id.homeAcceptItemState)).getText().toString());
        assertEquals("砌体样板", ((TextView) row(list.homeAcceptRv, 1).findViewById(R.id.homeAcceptItemName)).getText().toString());

        // state 待审核
        list.homeAcceptFilter.performClick();
        row(list.homeAcceptFilterRv, 4).performClick();
        // Lets the chosen filter row's click be processed on the main looper before confirming.
        shadowOf(Looper.getMainLooper()).idle();
        list.homeAcceptFilterConfirm.performClick();
        // Only CA-1 is both recent, type "01" and in status 0.
        waitFor(() -> adapter.getData().size() == 1);
        assertEquals("砌体样板", ((TextView) row(list.homeAcceptRv, 0).findViewById(R.id.homeAcceptItemName)).getText().toString());

        row(list.homeAcceptRv, 0).performClick();
        // Takes the intent the row click started, without building the started screen.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReviewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("CA-1", detail.getStringExtra("reviewId"));
    }
}
