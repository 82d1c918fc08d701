/*
 * Drives a Robolectric run from the normal home tab, through the project list, into one project's
 * detail screen, against the fake backend held by the Backend rule. Two image rows for project
 * SELFH011 are added to the server before any screen opens, so the detail screen's photo count can
 * be checked against them. The test waits for the list's first ten rows before tapping the second
 * one. It then checks the detail fields and taps each tool button, checking which screen each one
 * starts.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import net.gallavel.software.client.module.impression.ImpressionActivity;
import net.gallavel.software.client.module.measure.PartListActivity;
import net.gallavel.software.client.module.office.OfficeCheckActivity;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** A daily-inspection project's detail and its tools. */
@RunWith(RobolectricTestRunner.class)
public class NormalProjectDetailActivityTest {

    /**
     * The rule gives each test its own fake server, and the test edits its tables before any
     * screen loads them.
     */
    @Rule
    public Backend backend = new Backend();

    private final HomeScreens screens = new HomeScreens();


    /**
     * Drains the main looper so the startActivity queued by a click has run, then takes the next
     * started intent and fails unless it targets the given class. Each call consumes one intent,
     * so calls must follow their clicks in the same order.
     */
    private static Intent started(Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheProjectWithItsCountsAndOpensItsTools() {
        // These rows are added before the home tab opens, so they exist when the detail screen
        // asks for the project's images; two rows give the expected count "2张".
        for (String photo : new String[]{"IMG_H_1", "IMG_H_2"}) {
            JsonObject image = new JsonObject();
            image.addProperty("imgName", photo);
            image.addProperty("projId", "SELFH011");
            backend.server.table("images").add(image);
        }
        NormalHomePage home = screens.homeTab("13800000001", "inspect-01", NormalHomePage.class);
        waitFor(() -> !home.normalHomeSwipe.isRefreshing());
        home.normalHomeCheckListBt.performClick();
        NormalProjectListActivity list = screens.next(NormalProjectListActivity.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.normalProjectListRv.getAdapter();
        // The list must hold its first page before a row can be tapped; row 1 is the second
        // project.
        waitFor(() -> adapter.getData().size() == 10);

        // the detail screen fills itself only where there is external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is marked as mounted before the click, so it is already in place when
        // the detail screen starts.
        row(list.normalProjectListRv, 1).performClick();
        NormalProjectDetailActivity detail = screens.next(NormalProjectDetailActivity.class);
        // Loading is asynchronous; a non-empty title shows that the project fields have been
        // filled.
        waitFor(() -> detail.normalProjectDetailTitle.length() > 0);
        assertEquals("滨江花园一期-1111-季度检", detail.normalProjectDetailTitle.getText().toString());
        assertEquals("季度检", detail.normalProjectDetailType.getText().toString());
        assertEquals("2026-11-11", detail.normalProjectDetailDate.getText().toString());
        assertEquals("第11次巡检", detail.normalHomeProjectRemark.getText().toString());
        assertEquals("2张", detail.normalProjectDetailImageCount.getText().toString());
        // No measurement rows are added to the server, so the count is zero.
        assertEquals("0个", detail.normalProjectDetailMeasureCount.getText().toString());

        // an old project: photos and measurements may not be added
        detail.normalProjectDetailImageBt.performClick();
        // The default of true in getBooleanExtra means a missing extra fails this check, so the
        // detail screen must pass canAdd explicitly as false.
        assertEquals(false, started(ImpressionActivity.class).getBooleanExtra("canAdd", true));
        detail.normalProjectDetailMeasureBt.performClick();
        assertEquals(false, started(PartListActivity.class).getBooleanExtra("canAdd", true));
        detail.normalProjectDetailOfficeBt.performClick();
        // Only the target class is checked; no extras are asserted for the office screen.
        started(OfficeCheckActivity.class);
    }
}
