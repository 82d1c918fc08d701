/*
 * Runs the older rectification detail screen from start to finish. It logs an auditor into the fix
 * tab, opens the review-waiting list and takes the one problem bean from that list's adapter. It
 * starts RectificationDetailActivity with that bean as the "bean" extra. It then checks the shown
 * nature, the fail label and the submitted step, passes the problem through a confirm dialog and
 * reads the stored flow back from the rule's server.
 */
package net.gallavel.software.client.module.rectification;

import static net.gallavel.software.client.module.rectification.FixScreens.rows;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The older rectification detail screen, which nothing in the app starts; the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class RectificationDetailActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * JUnit makes a new test object for each test method, so each test gets its own FixScreens
     * helper.
     */
    private final FixScreens screens = new FixScreens();


    /**
     * The auditor 13800000001 opens "待我复核" of the fix tab; the host starts the older detail screen
     * with the problem the list holds (墙面平整度超差, 轻微), and the auditor passes it.
     */
    @Test
    public void theAuditorPassesTheProblemWaitingForReview() {
        RectificationMenuFragment tab = screens.fixTab("13800000001", "inspect-01");
        // Runs the main looper's queued tasks, so the menu rows exist before row 3 is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Menu position 3 is the entry the method comment names; the list it opens must settle at
        // exactly one problem.
        row(tab.rectificationMenuRv, 3).performClick();
        RectificationListActivity list = screens.next(RectificationListActivity.class);
        waitFor(() -> rows(list.rectificationListList) == 1);
        // The adapter's data item is taken, not a view. The cast on the next line throws
        // ClassCastException if the list holds any type other than DownloadImageResponse.ABean.
        Object problem = ((BaseQuickAdapter<?, ?>) list.rectificationListList.getAdapter()).getData().get(0);
        // The screen is started with an explicit Intent, because no app code starts it.
        RectificationDetailActivity detail = screens.start(RectificationDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RectificationDetailActivity.class).putExtra("bean", (DownloadImageResponse.ABean) problem));
        // Both conditions are needed: the bottom buttons must be shown, and the list must hold
        // more than two items, so that row 2 read below exists.
        waitFor(() -> detail.rectificationDetailBottomLayout.getVisibility() == View.VISIBLE
                && detail.rectificationListDetail.getAdapter().getItemCount() > 2);
        // Row 0 is the header whose rectification_detail_natural view shows the nature.
        assertEquals("轻微", ((TextView) row(detail.rectificationListDetail, 0).findViewById(R.id.rectification_detail_natural)).getText().toString());
        // The first bottom button reads 不通过, the same label the flow screen shows this auditor.
        assertEquals("不通过", detail.rectificationDetailBottomBt1.getText().toString());
        assertTrue(visibleText(row(detail.rectificationListDetail, 2)).contains("已打磨找平"));

        // The second bottom button opens a MaterialDialog; its positive button confirms the pass.
        detail.rectificationDetailBottomBt2.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // The success toast is awaited before the server is read, so the pass request has been
        // answered.
        waitFor(() -> "操作成功".equals(lastToast()));
        // After the pass, the flow for IMG_FIX_0003 holds seriousFlag 14, the same value the
        // flow-screen pass test expects.
        assertEquals(14, backend.server.find("fixFlows", "imgName", "IMG_FIX_0003").get("seriousFlag").getAsInt());
        // The screen closes itself after a successful pass.
        assertTrue(detail.isFinishing());
    }
}
