/*
 * Tests the project check tab in the main screen: its project list, the keyword and time filters,
 * and the scan button that reads a QR code. Each test opens the tab for a given user through
 * HomeScreens and waits on the list's adapter, since loading is asynchronous. The scan helper
 * drives the real scanner activity with an image served from a registered content URI, then passes
 * the scanner's result back to the main activity by hand. A comma-separated GROUP code changes the
 * user's organisation on the server, a bare project id opens that project's menu, and a picture
 * without a code ends in a failure toast.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.ScanCaptureActivity;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each test gets a fresh fake server from the rule and opens the tab itself, because the tests use
 * different users.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectCheckFragmentTest {

    @Rule
    public Backend backend = new Backend();

    private final HomeScreens screens = new HomeScreens();
    /**
     * Assigned at the start of each test; the helpers below read it, so they must not run before
     * it is set.
     */
    private ProjectCheckFragment check;


    /** The number of projects the list holds. */
    private int projects() {
        // Counts the adapter's data list, which the filters and reloads replace.
        return ((BaseQuickAdapter<?, ?>) check.projectCheckRv.getAdapter()).getData().size();
    }

    /** Taps the scan button and hands the scanner a QR picture of the text; the scanner's answer goes back to the tab. */
    private void scan(String text) {
        check.projectCheckScan.performClick();
        // The scanner is started for a result from the main activity, so the request is read from
        // the main activity's shadow.
        ShadowActivity.IntentForResult started = shadowOf(screens.main).getNextStartedActivityForResult();
        assertEquals(ScanCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // The scanner is started by hand from the captured intent, so its result can later be
        // routed back under that same request.
        ScanCaptureActivity scanner = screens.start(ScanCaptureActivity.class, started.intent);
        // Select-image starts a picker for a result; that request is taken next and answered with
        // the prepared picture.
        scanner.findViewById(R.id.scan_capture_select_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // With null text, a blank 60×60 bitmap holds no code, so decoding fails; otherwise this is
        // a 300×300 QR image of the text.
        Bitmap picture = text == null ? Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888) : CodeUtils.createImage(text, 300, 300, null);
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URI is keyed on the text's hash made non-negative, and String.valueOf turns null
        // into "null", so the blank picture still gets a key; the same text reuses its URI with a
        // fresh stream registered.
        Uri image = Uri.parse("content://media/external/images/media/" + Math.abs(String.valueOf(text).hashCode()));
        // Registers the PNG bytes under that URI, so the scanner's read through the content
        // resolver gets them.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        // The scanner decodes the picture and finishes itself; waiting for that makes sure its
        // result is set before it is read.
        waitFor(scanner::isFinishing);
        // Routes the scanner's result code and intent back to the main activity under the original
        // request, which is how the tab receives the scanned text.
        shadowOf(screens.main).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void theListFiltersByKeywordAndTheProjectOpensItsMenu() {
        check = screens.checkFragment("13800000002", "leader-02");
        // the company's two delivery assessments of the chosen template, newest first
        waitFor(() -> projects() == 2);
        assertTrue(visibleText(row(check.projectCheckRv, 0)).contains("锦绣华庭一期交付评估"));
        assertTrue(visibleText(row(check.projectCheckRv, 1)).contains("滨江花园一期交付评估"));

        check.projectCheckFilter.performClick();
        // lets the click debouncer re-arm
        shadowOf(Looper.getMainLooper()).idle();
        check.projectCheckFilterEt.setText("滨江");
        check.projectCheckConfirm.performClick();
        // The refresh flag is checked as well, so a count left over from before the filtered
        // reload cannot pass.
        waitFor(() -> !check.projectCheckSwipe.isRefreshing() && projects() == 1);
        assertTrue(visibleText(row(check.projectCheckRv, 0)).contains("滨江花园一期交付评估"));
        // The filter marker is visible while a filter is applied.
        assertEquals(View.VISIBLE, check.projectCheckFilterCircle.getVisibility());

        row(check.projectCheckRv, 0).performClick();
        Intent menu = Backend.started(ProjectMenuActivity.class);
        // The extras' text is the failure message; the project id must appear in the extras.
        assertTrue(menu.getExtras().toString(), menu.getExtras().toString().contains("P202611001"));
    }

    @Test
    public void aTimeRangeNeedsBothEnds() {
        check = screens.checkFragment("13800000002", "leader-02");
        check.projectCheckFilter.performClick();
        // lets the click debouncer re-arm
        shadowOf(Looper.getMainLooper()).idle();
        check.projectCheckStartTime.setText("2026-11-02");
        // A start time alone is refused with a prompt for the end time.
        check.projectCheckConfirm.performClick();
        assertEquals("请选择结束时间", lastToast());
        check.projectCheckEndTime.setText("2026-12-01");
        // lets the click debouncer re-arm
        shadowOf(Looper.getMainLooper()).idle();
        check.projectCheckConfirm.performClick();
        // With both ends set, only one of the two projects falls inside the range.
        waitFor(() -> !check.projectCheckSwipe.isRefreshing() && projects() == 1);
        assertTrue(visibleText(row(check.projectCheckRv, 0)).contains("锦绣华庭一期交付评估"));
    }

    @Test
    public void scanningAnOrganisationCodeJoinsIt() {
        check = screens.checkFragment("13800000001", "inspect-01");
        // The scanned group code changes the organisation shown on the user's orgMembers row on
        // the server.
        scan("GROUP,ORG003,C001");
        waitFor(() -> "ORG003".equals(backend.server.find("orgMembers", "userId", "13800000001").get("orgId").getAsString()));
        // the list is loaded again for the new organisation
        waitFor(() -> !check.projectCheckSwipe.isRefreshing() && projects() == 2);

        // the same code again: the server says so
        scan("GROUP,ORG003,C001");
        // The server refuses a repeat join, and its message is shown as a toast.
        waitFor(() -> "已在该组织中".equals(lastToast()));
        // An organisation the server does not hold gives a different message.
        scan("GROUP,ORG009,C001");
        waitFor(() -> "组织不存在".equals(lastToast()));
    }

    @Test
    public void scanningAProjectCodeOpensItsMenuAndAnUnreadablePictureFails() {
        check = screens.checkFragment("13800000001", "inspect-01");
        // A code without the GROUP form is taken as a project id and opens that project's menu.
        scan("P202611002");
        Intent menu = Backend.started(ProjectMenuActivity.class);
        assertTrue(menu.getExtras().toString(), menu.getExtras().toString().contains("P202611002"));

        // A picture with no readable code gives the failure toast.
        scan(null);
        waitFor(() -> "扫描失败".equals(lastToast()));
    }
}
