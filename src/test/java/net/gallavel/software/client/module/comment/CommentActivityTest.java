/*
 * Tests the team-evaluation screen of the seed project: a done list and a pending list in two
 * fragments, the CommentDetailsActivity that writes or shows one evaluation, and the server's
 * teamEvaluations table and team list behind them. open() starts the screen with the project id
 * and the project details taken from the server record, page() finds a list's fragment, and
 * evaluationOf() reads a stored evaluation by the evaluated person's id. List counts are polled
 * with waitFor before any row is read.
 */
package net.gallavel.software.client.module.comment;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.next;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.gallavel.software.client.module.model.bean.ProjectDetailsBean;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Rule
    public Backend backend = new Backend();

    /** The evaluations of the seed project, started as its host would: the project id and its details. */
    private CommentActivity open() {
        // The details passed in are parsed from the server's projectDetails record.
        JsonObject project = backend.server.find("projectDetails", "id", "P202611001");
        Intent intent = new Intent().putExtra("projectId", "P202611001")
                .putExtra("infoBean", new Gson().fromJson(project, ProjectDetailsBean.ProjBaseInfoBean.class));
        return Backend.start(CommentActivity.class, intent);
    }

    /**
     * Gives the first attached fragment of the type, and fails the test with its class name if
     * there is none.
     */
    private static <T extends Fragment> T page(CommentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private JsonObject evaluationOf(String person) {
        // Matches on the evaluated person's id, not the name, and gives null when no evaluation is
        // stored.
        for (JsonElement e : backend.server.table("teamEvaluations")) {
            if (e.getAsJsonObject().get("be_evaluated_person").getAsString().equals(person)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void writingAnEvaluationStoresItAndMovesThePersonToDone() {
        // Logs in the team leader, whose evaluations these tests write.
        Backend.login("13800000002", "leader-02");
        CommentActivity screen = open();
        CommentedFragment done = page(screen, CommentedFragment.class);
        NeedCommentFragment pending = page(screen, NeedCommentFragment.class);
        // 刘洋 was evaluated before; the leader herself is never listed
        waitFor(() -> done.singleRecyclerView.getAdapter().getItemCount() == 1
                && pending.singleRecyclerView.getAdapter().getItemCount() == 2);
        // Done rows show a labelled line, pending rows only the name.
        assertTrue(visibleText(row(done.singleRecyclerView, 0)).contains("被评价人：刘洋"));
        assertEquals("李强", visibleText(row(pending.singleRecyclerView, 0)));
        assertEquals("赵磊", visibleText(row(pending.singleRecyclerView, 1)));

        // The pending tab is selected before its row is tapped.
        screen.commentTab.getTabAt(1).select();
        row(pending.singleRecyclerView, 0).performClick();
        CommentDetailsActivity write = next(CommentDetailsActivity.class);
        assertEquals("被评价人：李强", write.commentDetailsUser.getText().toString());
        write.commentDetailsWorkRate.setRating(4.5f);
        write.commentDetailsProfessionRate.setRating(4f);
        write.commentDetailsLookRate.setRating(3f);
        // Ratings show with one decimal: 4.5 shows as "4.5" and 4 as "4.0", as checked on the
        // read-only screen below.
        assertEquals("4.5", write.commentDetailsWorkRateTv.getText().toString());
        write.commentDetailsEdit.setText("问题记录及时");
        write.commentDetailsCommit.performClick();
        waitFor(write::isFinishing);
        assertEquals("提交成功", lastToast());

        // 李强 is stored under the id 13800000001, the account of the other tests.
        JsonObject stored = evaluationOf("13800000001");
        assertEquals("P202611001", stored.get("proId").getAsString());
        assertEquals("13800000002", stored.get("evaluation_person").getAsString());
        assertEquals(4.5f, stored.get("work_ability").getAsFloat(), 0f);
        assertEquals(3f, stored.get("employee_image").getAsFloat(), 0f);
        assertEquals("问题记录及时", stored.get("detailed_evaluate").getAsString());
        // After the write the lists move from one done and two pending to two and one.
        waitFor(() -> done.singleRecyclerView.getAdapter().getItemCount() == 2
                && pending.singleRecyclerView.getAdapter().getItemCount() == 1);
        assertEquals("赵磊", visibleText(row(pending.singleRecyclerView, 0)));

        // the done one opens read-only with what was written
        screen.commentTab.getTabAt(0).select();
        // Row 1 is the new evaluation, after the one for 刘洋 already on record.
        row(done.singleRecyclerView, 1).performClick();
        CommentDetailsActivity read = next(CommentDetailsActivity.class);
        assertEquals("被评价人：李强", read.commentDetailsUser.getText().toString());
        assertEquals("4.0", read.commentDetailsProfessionRateTv.getText().toString());
        assertEquals("问题记录及时", read.commentDetailsEdit.getText().toString());
        assertFalse(read.commentDetailsEdit.isEnabled());
        // Read-only mode: the text is not editable and the commit button is gone.
        assertEquals(android.view.View.GONE, read.commentDetailsCommit.getVisibility());

        // a new visit lists the stored evaluations
        CommentActivity again = open();
        CommentedFragment doneAgain = page(again, CommentedFragment.class);
        waitFor(() -> doneAgain.singleRecyclerView.getAdapter().getItemCount() == 2);
    }

    @Test
    public void withNothingWrittenYetEveryOtherMemberIsPending() {
        Backend.login("13800000001", "inspect-01");
        CommentActivity screen = open();
        NeedCommentFragment pending = page(screen, NeedCommentFragment.class);
        // This account has written nothing, so all three other members are pending.
        waitFor(() -> pending.singleRecyclerView.getAdapter().getItemCount() == 3);
        assertEquals("王芳", visibleText(row(pending.singleRecyclerView, 0)));
        assertEquals("刘洋", visibleText(row(pending.singleRecyclerView, 1)));
        assertEquals("赵磊", visibleText(row(pending.singleRecyclerView, 2)));
        BaseQuickAdapter<?, ?> done = (BaseQuickAdapter<?, ?>) page(screen, CommentedFragment.class).singleRecyclerView.getAdapter();
        assertTrue(done.getData().isEmpty());
        // An empty done list has no data rows but shows the adapter's one empty view.
        assertEquals(1, done.getEmptyViewCount());
    }

    @Test
    public void aPersonNoLongerInTheTeamIsRefusedByTheServer() {
        Backend.login("13800000002", "leader-02");
        CommentActivity screen = open();
        NeedCommentFragment pending = page(screen, NeedCommentFragment.class);
        waitFor(() -> pending.singleRecyclerView.getAdapter().getItemCount() == 2);
        // 赵磊 leaves the team while the list is open
        JsonArray team = backend.server.find("projectDetails", "id", "P202611001").getAsJsonArray("teamList");
        // Removes the entry at index 3 of the team list on the server only; the open list still
        // shows 赵磊.
        team.remove(3);

        row(pending.singleRecyclerView, 1).performClick();
        CommentDetailsActivity write = next(CommentDetailsActivity.class);
        write.commentDetailsWorkRate.setRating(2f);
        write.commentDetailsCommit.performClick();
        // The server refuses the write, and its message shows as the toast.
        waitFor(() -> "被评价人不在该项目团队中".equals(lastToast()));
        assertFalse(write.isFinishing());
        assertEquals(null, evaluationOf("13800000003"));
        // After the refusal nothing is stored and the pending list is unchanged.
        assertEquals(2, pending.singleRecyclerView.getAdapter().getItemCount());
    }
}
