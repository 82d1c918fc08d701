/*
 * Robolectric tests drive the assignment screen from start to finish. assign goes from the album
 * into the check list, turns on selection, ticks rows and taps the assign button, then returns the
 * screen that opens. pick opens the member chooser from one of the person rows and hands its
 * result back to that screen. The tests check toasts and the flow record the test backend's server
 * holds under the photo's image name, and one test follows the rectifier's login through the fix
 * tab to the flow's step list. Before repeated taps on a guarded button, the tests clear its
 * click-time tag and idle the main looper.
 */
package net.gallavel.software.client.module.image;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.impression.Album;
import net.gallavel.software.client.module.impression.ImpressionActivity;
import net.gallavel.software.client.module.profile.SelectUserActivity;
import net.gallavel.software.client.module.rectification.RectificationListActivity;
import net.gallavel.software.client.module.rectification.RectifyFlowActivity;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Assigning problem photos of the check list for rectification; the full-screen image on the way. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ImageIssueActivityTest {

    /**
     * backend.server is queried after each assignment to read what the screen stored.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Album is built on the same rule instance, and its open, next and keep calls reach each
     * screen these tests touch.
     */
    private final Album album = new Album(backend);


    /**
     * The inspector 13800000001 opens the check list from his album (today's project P202612101:
     * 窗框角部渗水, newest, and a photo without a description), ticks photos and taps 指派.
     */
    private ImageIssueActivity assign(int... ticked) {
        // The check list is reached from the album's check button rather than started directly.
        ImpressionActivity impression = album.open();
        impression.findViewById(R.id.impressionImageCheck).performClick();
        ImageCheckActivity check = album.next(ImageCheckActivity.class);
        // Waits until both of the day's photos are in the adapter and the refresh spinner has
        // stopped, so the rows ticked below exist.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) check.imageCheckList.getAdapter()).getData().size() == 2
                && !check.imageCheckSwipe.isRefreshing());
        // The assign button is already visible on this list before selection starts.
        assertEquals(View.VISIBLE, check.imageCheckIssue.getVisibility());
        // Turns on selection, so the row taps below tick photos.
        check.imageCheckSelect.performClick();
        for (int position : ticked) {
            row(check.imageCheckList, position).performClick();
        }
        // Idles so the ticks take effect before the assign tap reads them.
        shadowOf(Looper.getMainLooper()).idle();
        check.imageCheckIssue.performClick();
        // Ticking only row 1, the photo without a description, opens no assignment screen, so null
        // is returned. Any other choice expects the assignment screen next: assign(0) returns the
        // ImageIssueActivity, while assign(1) returns null.
        return ticked.length == 1 && ticked[0] == 1 ? null : album.next(ImageIssueActivity.class);
    }

    /** Taps a person row of the screen and picks the member at a position of the list it opens. */
    private void pick(ImageIssueActivity issue, View entry, int position, String name) {
        // a tap comes after the screen's guards against double taps
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the stored last-click time resets the double-tap guard, so this click counts
        // even right after an earlier one.
        entry.setTag(R.id.last_click_time, null);
        entry.performClick();
        // The chooser is started for a result, which Robolectric only records, so the test builds
        // the chooser itself from the same intent.
        Intent started = shadowOf(issue).getNextStartedActivityForResult().intent;
        SelectUserActivity users = album.keep(org.robolectric.Robolectric.buildActivity(SelectUserActivity.class, started).setup());
        RecyclerView list = users.findViewById(R.id.commonList);
        // Checks that the row at the position is the expected member before choosing it, so a
        // reordered list fails here rather than in a later assertion.
        assertTrue(visibleText(row(list, position)).startsWith(name));
        row(list, position).performClick();
        // Delivers the chooser's result to the assignment screen as if the chooser had returned,
        // which fills the person row that was tapped.
        shadowOf(issue).receiveResult(started, Activity.RESULT_OK, shadowOf(users).getResultIntent());
    }

    @Test
    public void aPhotoIsAssignedAndItsFlowReachesTheResponsibleUnit() {
        // Row 0 is the described, newest photo, so it can be assigned.
        ImageIssueActivity issue = assign(0);

        // the photo, full screen: the stored 64x48 photo; a tap closes it
        issue.imageIssueView.performClick();
        // The wait ends only on a bitmap that is wider than it is tall, so a square placeholder
        // keeps it waiting.
        ImageDisplayActivity full = album.next(ImageDisplayActivity.class);
        waitFor(() -> {
            Drawable d = full.zoomImage.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() > ((BitmapDrawable) d).getBitmap().getHeight();
        });
        full.zoomImage.performClick();
        assertTrue(full.isFinishing());

        issue.imageIssueDone.setTag(R.id.last_click_time, null);
        shadowOf(Looper.getMainLooper()).idle();
        issue.imageIssueDone.performClick();
        // With no rectifier chosen, the done button only shows the choose-a-rectifier toast.
        assertEquals("请选择整改人", lastToast());

        // the people of the project's company: 黄伟 rectifies, the administrator 陈静 checks
        pick(issue, issue.imageIssueRectificationUnit, 4, "黄伟");
        shadowOf(Looper.getMainLooper()).idle();
        pick(issue, issue.imageIssueRectificationCheck, 0, "陈静");
        // The rectifier's name appears in its row once the chooser's result has been received.
        assertEquals("黄伟", issue.imageIssueRectificationUnitName.getText().toString());
        issue.imageIssueDone.setTag(R.id.last_click_time, null);
        shadowOf(Looper.getMainLooper()).idle();
        issue.imageIssueDone.performClick();
        // The completion toast is awaited because it follows the server call that stores the flow.
        waitFor(() -> "指派完成".equals(lastToast()));

        // The flow is looked up by the photo's image name. The asserted fields tie it to the
        // rectifier's and checker's account ids, the inspector who assigned it and the photo's
        // real project.
        JsonObject flow = backend.server.find("fixFlows", "imgName", "IMG_DAY_0001");
        assertEquals("10", flow.get("seriousFlag").getAsString());
        assertEquals("13800000006", flow.get("respUnit").getAsString());
        assertEquals("13800000004", flow.get("auditor").getAsString());
        assertEquals("13800000001", flow.get("distributeUser").getAsString());
        assertEquals("RP001", flow.get("realProjId").getAsString());

        // 黄伟's fix tab: 待我整改 now holds the photo first, and its flow shows the assignment
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Logs in as the rectifier; the main screen that follows holds the fix tab.
        Backend.login("13800000006", "fix-06");
        MainActivity main = album.next(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.bottom_fix_click).performClick();
        // The fix fragment is added by tag when its tab is tapped, and both the fragment and its
        // view must exist before rows can be found in it.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fix") != null
                && main.getSupportFragmentManager().findFragmentByTag("fix").getView() != null);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("fix");
        shadowOf(Looper.getMainLooper()).idle();
        row(tab.getView().findViewById(R.id.rectification_menu_rv), 3).performClick();
        RectificationListActivity list = album.next(RectificationListActivity.class);
        RecyclerView problems = list.findViewById(R.id.rectificationListList);
        // At least three problems must be listed before row 0, where the new assignment is
        // expected, is opened.
        waitFor(() -> problems.getAdapter().getItemCount() >= 3);
        row(problems, 0).performClick();
        RectifyFlowActivity shown = album.next(RectifyFlowActivity.class);
        TextView desc = shown.findViewById(R.id.rectifyFlowDesc);
        RecyclerView steps = shown.findViewById(R.id.rectifyFlowRv);
        // The flow screen loads asynchronously. Its description must match the assigned photo, and
        // more than one step must be present because step 1 is read next.
        waitFor(() -> "窗框角部渗水".equals(desc.getText().toString()) && steps.getAdapter().getItemCount() > 1);
        // Step 1 carries the assignment to the rectifier, with the label and the name split by a
        // newline.
        assertTrue(visibleText(row(steps, 1)).contains("指派至\n黄伟"));
    }

    @Test
    public void aPhotoWithoutADescriptionCannotBeAssigned() {
        // Only the photo without a description is ticked, so no assignment screen opens.
        assign(1);
        assertEquals("选择的列表中没有可以指派的", lastToast());
        // No flow is stored under that photo's image name.
        assertEquals(null, backend.server.find("fixFlows", "imgName", "IMG_DAY_0002"));
    }

    @Test
    public void aChosenReviewerGoesWithTheFlow() {
        ImageIssueActivity issue = assign(0);
        pick(issue, issue.imageIssueRectificationUnit, 4, "黄伟");
        shadowOf(Looper.getMainLooper()).idle();
        pick(issue, issue.imageIssueRectificationCheck, 0, "陈静");
        shadowOf(Looper.getMainLooper()).idle();
        // the reviewer may be any member of the company
        pick(issue, issue.imageIssueRectificationReview, 1, "王芳");
        // The reviewer's name shows in its own row once the result is received.
        assertEquals("王芳", issue.imageIssueRectificationReviewName.getText().toString());
        issue.imageIssueDone.setTag(R.id.last_click_time, null);
        shadowOf(Looper.getMainLooper()).idle();
        issue.imageIssueDone.performClick();
        waitFor(() -> "指派完成".equals(lastToast()));
        // The stored flow's reviewer is the chosen member's account id, which is different from
        // the checker's.
        assertEquals("13800000002", backend.server.find("fixFlows", "imgName", "IMG_DAY_0001").get("reviewer").getAsString());
    }
}
