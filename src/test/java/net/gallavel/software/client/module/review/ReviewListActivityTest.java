/*
 * Checks the three approval lists that the fix tab opens, by logging in, tapping an approval entry
 * and reading the rows that ReviewListActivity's pager pages load from the test backend. The
 * static helpers are package-visible and ReviewMsgActivityTest reuses them. page shows a pager
 * page and returns its recycler, count lays that recycler out and reads how many data items it
 * holds, and names turns each row into "name state" text. The checks wait on counts because each
 * list fills only after the screen asks the backend for it.
 */
package net.gallavel.software.client.module.review;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.module.review.ReviewScreens.tap;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ReviewListFilterAdapter;
import net.gallavel.software.client.module.rectification.RectificationMenuFragment;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The approval lists of the fix tab (started by me, to approve, copied to me) and their filters. */
@RunWith(RobolectricTestRunner.class)
public class ReviewListActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Supplies the non-static steps, fixTab and next, that each test calls in order: log in, open
     * the fix tab, then take the screen the app starts.
     */
    private final ReviewScreens screens = new ReviewScreens();


    /** The list of page `index` of a list screen (the page is shown first). */
    static RecyclerView page(ReviewListActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.reviewListVP);
        // Switching without smooth scrolling makes the page current at once, and the layout pass
        // that follows lets the pager attach that page's fragment.
        pager.setCurrentItem(index, false);
        ReviewScreens.layOut(pager);
        // The pager's pages are ReviewListFragments held by the app's ViewPagerAdapter, and
        // getItem returns the fragment for this index.
        ReviewListFragment fragment = (ReviewListFragment) ((net.gallavel.software.client.module.base.ViewPagerAdapter) pager.getAdapter()).getItem(index);
        // The fragment's view can still be null right after the page switch, so this waits before
        // reading the recycler from it.
        waitFor(() -> fragment.getView() != null);
        return fragment.getView().findViewById(R.id.single_recycler_view);
    }

    /** The rows a list holds, once laid out (rows that come into view may load the next page). */
    static int count(RecyclerView list) {
        ReviewScreens.layOut(list);
        // The adapter's data list counts loaded items, not child views, so header and footer views
        // are left out of the number.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * Builds one "name state" string per row, in list order, for example "【材料验收】钢筋 已通过". count is
     * called again on each pass of the loop, so each pass lays the list out once more.
     */
    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            View row = row(list, i);
            // Rows without a name view add nothing to the result.
            if (row.findViewById(R.id.reviewItemName) != null) {
                out.add(((TextView) row.findViewById(R.id.reviewItemName)).getText() + " "
                        + ((TextView) row.findViewById(R.id.imageCheckItemState)).getText());
            }
        }
        return out;
    }

    @Test
    public void startedByMeListsTheUsersApprovalsNewestFirstAndFiltersByStateTypeAndText() {
        // Logs in as the submitter, whose own approvals fill the "started by me" list.
        RectificationMenuFragment fix = screens.fixTab("13800000001", "inspect-01");
        ReviewScreens.entry(fix, "我发起的");
        ReviewListActivity screen = screens.next(ReviewListActivity.class);
        assertEquals("我发起的", screen.reviewListTile.getText().toString());
        RecyclerView list = page(screen, 0);
        // The submitter has three approvals, so the check waits until all three are loaded.
        waitFor(() -> count(list) == 3);
        // Newest first: the waiting masonry sample is first, then the passed material and then the
        // rejected node approval.
        assertEquals("[【样板验收】砌体样板 待审批, 【材料验收】钢筋 已通过, 【节点验收】钢筋隐蔽 已拒绝]", names(list).toString());
        assertEquals("1栋1单元-1层", ((TextView) row(list, 1).findViewById(R.id.reviewItemPlace)).getText().toString());
        assertEquals("李强", ((TextView) row(list, 1).findViewById(R.id.reviewItemCreateUser)).getText().toString());

        // filter: passed or rejected, of the node kind, text "钢筋"
        tap(screen.reviewListFilter);
        RecyclerView filters = screen.findViewById(R.id.reviewListFilterRV);
        ReviewListFilterAdapter adapter = (ReviewListFilterAdapter) filters.getAdapter();
        for (String label : new String[]{"已通过", "已拒绝", "节点验收"}) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                // Header items are group titles with no approval data, so only plain items are
                // matched against the label.
                if (!adapter.getData().get(i).isHeader && adapter.getData().get(i).t.getReviewStr().equals(label)) {
                    // A data index sits after the adapter's header views in the recycler, so the
                    // header count is added to reach the row to click.
                    row(filters, i + adapter.getHeaderLayoutCount()).performClick();
                }
            }
        }
        ((EditText) screen.findViewById(R.id.projectCheckFilterEt)).setText("钢筋");
        tap(screen.reviewListFilterConfirm);
        // Of the three rows, only one is both passed or rejected, of the node kind and has "钢筋" in
        // its text. The passed material row also holds "钢筋" but has the wrong kind.
        waitFor(() -> count(list) == 1);
        assertEquals("[【节点验收】钢筋隐蔽 已拒绝]", names(list).toString());

        // a filter nothing matches shows the empty view
        tap(screen.reviewListFilterReset);
        ((EditText) screen.findViewById(R.id.projectCheckFilterEt)).setText("幕墙");
        // Reset clears the earlier state and kind choices first, so only the text filter applies
        // here.
        tap(screen.reviewListFilterConfirm);
        waitFor(() -> count(list) == 0);
    }

    @Test
    public void toApproveSplitsWaitingFromDoneForTheReviewer() {
        // Logs in as the reviewer, whose list has a waiting page and a done page.
        RectificationMenuFragment fix = screens.fixTab("13800000002", "leader-02");
        ReviewScreens.entry(fix, "我审批的");
        ReviewListActivity screen = screens.next(ReviewListActivity.class);
        // Page 0 holds approvals still waiting for this reviewer, and page 1 holds the ones
        // already decided.
        RecyclerView waiting = page(screen, 0);
        waitFor(() -> count(waiting) == 1);
        assertEquals("[【样板验收】砌体样板 待审批]", names(waiting).toString());
        RecyclerView done = page(screen, 1);
        waitFor(() -> count(done) == 2);
        assertEquals("[【材料验收】钢筋 已通过, 【节点验收】钢筋隐蔽 已拒绝]", names(done).toString());
    }

    @Test
    public void copiedToMeSplitsUnreadFromReadAndOpeningAnUnreadOneMovesIt() {
        // Logs in as a user who is only copied on approvals.
        RectificationMenuFragment fix = screens.fixTab("13800000004", "manager-04");
        ReviewScreens.entry(fix, "抄送我的");
        ReviewListActivity screen = screens.next(ReviewListActivity.class);
        RecyclerView unread = page(screen, 0);
        waitFor(() -> count(unread) == 2);
        assertEquals("[【样板验收】砌体样板 待审批, 【样板验收】样板间 待审批]", names(unread).toString());
        RecyclerView read = page(screen, 1);
        waitFor(() -> count(read) == 1);
        assertEquals("[【材料验收】钢筋 已通过]", names(read).toString());

        // Shows the unread page again so that its first row is laid out and can be clicked.
        page(screen, 0);
        row(unread, 0).performClick();
        ReviewDetailActivity detail = screens.next(ReviewDetailActivity.class);
        waitFor(() -> "砌体样板".contentEquals(detail.reviewDetailName.getText()));
        // a copied user only reads: no buttons
        assertEquals(View.GONE, detail.reviewDetailBottom.getVisibility());
        // Opening the unread approval marks it read, so without entering the list again the read
        // page grows from one to two and the unread page drops from two to one.
        waitFor(() -> count(read) == 2);
        waitFor(() -> count(unread) == 1);
    }
}
