/*
 * Tests the fix tab fragment in four ways. A responsible unit sees its to-do badges and menu
 * labels, changes section through a dialog, and opens lists and approval screens that carry the
 * chosen section's realSectionId. The manager sees totals, shares and a bar split by week and by
 * month, and gets the same share text under a German locale. A refusal toast appears when the
 * server's realSections table is empty. Helpers read the section title from the menu adapter's
 * footer and return a badge's text only while it is visible.
 */
package net.gallavel.software.client.module.rectification;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.started;
import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.review.ReviewAcceptActivity;
import net.gallavel.software.client.module.review.ReviewListActivity;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The fix tab. */
@RunWith(RobolectricTestRunner.class)
public class RectificationMenuFragmentTest {

    @Rule
    public Backend backend = new Backend();

    private final FixScreens screens = new FixScreens();


    /**
     * The section title is in the menu adapter's footer layout, not in a menu row.
     */
    private static TextView sectionTitle(RectificationMenuFragment tab) {
        return tab.recMenuAdapter.getFooterLayout().findViewById(R.id.squareImageTitleEndText);
    }

    /**
     * A hidden badge reads as "", so a test compares with "" to assert there is no count.
     */
    private static String badge(RecyclerView list, int position) {
        TextView badge = row(list, position).findViewById(R.id.rectificationMenuUndoIcon);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /**
     * The general contractor 13800000006 (unit property 13) is the responsible unit of three open flows
     * of the seed (two assigned, one moved to him); in 滨江花园 二期 two approvals are copied to him.
     */
    @Test
    public void unitSeesItsToDoCountsPicksASectionAndOpensTheListsAndApprovals() {
        RectificationMenuFragment tab = screens.fixTab("13800000006", "fix-06");
        RecyclerView menu = tab.rectificationMenuRv;
        // Waits until both the 待我整改 badge shows 3 and the default section 一期 is shown.
        waitFor(() -> "3".equals(badge(menu, 3)) && "一期".equals(sectionTitle(tab).getText().toString()));
        // Joins the visible text of rows 1 to 4; row 3's text holds its badge count 3 on its own
        // line.
        assertEquals("所有问题\n所有待整改\n3\n待我整改\n抄送我的", visibleText(row(menu, 1)) + "\n" + visibleText(row(menu, 2))
                + "\n" + visibleText(row(menu, 3)) + "\n" + visibleText(row(menu, 4)));
        // In section 一期, footer badge 2 is hidden.
        assertEquals("", badge(tab.reviewFooterRv, 2));

        sectionTitle(tab).performClick();
        Dialog sections = ShadowDialog.getLatestDialog();
        RecyclerView rows = sections.findViewById(R.id.sectionSelectLayoutRV);
        // Row 1 of the section dialog is 二期.
        row(rows, 1).performClick();
        sections.findViewById(R.id.sectionSelectLayoutConfirm).performClick();
        // After confirming, footer badge 2 shows the two approvals copied in 二期.
        waitFor(() -> "2".equals(badge(tab.reviewFooterRv, 2)));
        assertEquals("二期", sectionTitle(tab).getText().toString());
        assertEquals("", badge(tab.reviewFooterRv, 1));

        // The 待我整改 list opened after the switch holds two rows.
        row(menu, 3).performClick();
        RectificationListActivity list = screens.next(RectificationListActivity.class);
        waitFor(() -> FixScreens.rows(list.rectificationListList) == 2);

        // Footer entry 0 starts ReviewListActivity and entry 3 starts ReviewAcceptActivity; both
        // intents carry RS002, the real section of the chosen 二期.
        row(tab.reviewFooterRv, 0).performClick();
        Intent mine = started(ReviewListActivity.class);
        row(tab.reviewFooterRv, 3).performClick();
        Intent sample = started(ReviewAcceptActivity.class);
        assertEquals("RS002", mine.getStringExtra("realSectionId"));
        assertEquals("RS002", sample.getStringExtra("realSectionId"));
    }

    /**
     * The manager 13800000004 (group leader 3) sees the statistics of the company's flows: in the
     * last week four were assigned (one closed, one waiting for review, two waiting for the unit,
     * one of them past its date); the month adds one whose review failed and is past its date.
     */
    @Test
    public void managerSeesTheStatisticsByPeriodAndOpensAStateList() {
        RectificationMenuFragment tab = screens.fixTab("13800000004", "manager-04");
        // Week is the default period, with four flows in total.
        waitFor(() -> "4".equals(tab.rectificationNum.getText().toString()));
        // The order is closed, waiting for the unit, waiting for review, overdue: the 1 2 1 1 of
        // the method comment.
        assertEquals("1 2 1 1", tab.rectificationCompleteNum.getText() + " " + tab.rectificationNeedFixNum.getText() + " "
                + tab.rectificationAuditNum.getText() + " " + tab.rectificationErrorNum.getText());
        // Shares are printed with one decimal and a percent sign; 2 of 4 waiting for the unit
        // gives 待整改50.0%.
        assertEquals("已整改50.0%", tab.rectificationCompleteStatistics.getText().toString());
        assertEquals("待整改50.0%", tab.rectificationNeedFix.getText().toString());
        // the bar: one row, its parts as wide as their shares (closed 1 of 4, waiting for the unit 2 of 4)
        waitFor(() -> tab.rectificationNeedFixDegree.getWidth() > 0);
        // An equal top means both parts sit in one row.
        assertEquals(tab.rectificationCompleteDegree.getTop(), tab.rectificationNeedFixDegree.getTop());
        // The unit's part (2 of 4) is twice as wide as the closed part (1 of 4), within 1 pixel
        // for rounding.
        assertEquals(2 * tab.rectificationCompleteDegree.getWidth(), tab.rectificationNeedFixDegree.getWidth(), 1);

        // Switches the period to the month, which adds the fifth flow.
        tab.rectificationMenuMonth.performClick();
        // The month total is five.
        waitFor(() -> "5".equals(tab.rectificationNum.getText().toString()));
        assertEquals("1 2 1 2", tab.rectificationCompleteNum.getText() + " " + tab.rectificationNeedFixNum.getText() + " "
                + tab.rectificationAuditNum.getText() + " " + tab.rectificationErrorNum.getText());
        // 2 overdue of 5 is 40.0%.
        assertEquals("整改超时40.0%", tab.rectificationError.getText().toString());

        // The review-waiting layout opens a list that holds the single flow waiting for review.
        tab.rectifyAuditLayout.performClick();
        RectificationListActivity list = screens.next(RectificationListActivity.class);
        waitFor(() -> FixScreens.rows(list.rectificationListList) == 1);
        assertEquals("墙面平整度超差", ((TextView) row(list.rectificationListList, 0).findViewById(R.id.imageCheckItemDesc)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle(); // the list's load-more request, posted while it is open
    }

    /** A device whose locale writes decimals with a comma (German) gets the same shares. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void managerSeesTheSharesOnACommaLocaleDevice() {
        RectificationMenuFragment tab = screens.fixTab("13800000004", "manager-04");
        waitFor(() -> "4".equals(tab.rectificationNum.getText().toString()));
        assertEquals("已整改50.0%", tab.rectificationCompleteStatistics.getText().toString());
        assertEquals("待整改50.0%", tab.rectificationNeedFix.getText().toString());
    }

    @Test
    public void anApprovalEntryWithoutARealSectionIsRefused() {
        // Empties the realSections table in place, so the tab finds no real section.
        JsonArray sections = backend.server.table("realSections");
        while (sections.size() > 0) {
            sections.remove(0);
        }
        RectificationMenuFragment tab = screens.fixTab("13800000006", "fix-06");
        // Waits for the badge, so the fragment has finished loading before the footer is clicked.
        waitFor(() -> "3".equals(badge(tab.rectificationMenuRv, 3)));
        shadowOf(Looper.getMainLooper()).idle();

        // Footer entry 0 is the approval list entry; without a real section, it shows a toast
        // instead of starting.
        row(tab.reviewFooterRv, 0).performClick();

        assertEquals("获取真实标段失败", lastToast());
        // No activity start was recorded.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
