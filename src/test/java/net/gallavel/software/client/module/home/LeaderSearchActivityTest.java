/*
 * Tests LeaderSearchActivity, opened from the leader home page. Searching a word lists matching
 * real projects, stores the word per user with LitePal, and lets a result open
 * RealProjectActivity. The next visit shows the stored word, and its delete button clears it from
 * both the list and the database. An empty word stores nothing, and a word no project has leaves
 * only the empty view. openSearch reuses one home page per test, so a second visit does not log in
 * again.
 */
package net.gallavel.software.client.module.home;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.menu.RealProjectActivity;
import net.gallavel.software.client.module.model.bean.RealSectionBean;
import net.gallavel.software.client.module.model.db.HistoryProject;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Searching real projects by name from the leader home, with the local search history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LeaderSearchActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();


    /**
     * Kept for the whole test, so the second openSearch opens search from the same home page.
     */
    private LeaderHomePage home;

    private LeaderSearchActivity openSearch() {
        if (home == null) {
            home = screens.leaderHome(backend);
        }
        home.getView().findViewById(R.id.leaderHomeSearchLayout).performClick();
        return screens.next(LeaderSearchActivity.class);
    }

    @Test
    public void searchFindsTheProjectKeepsTheWordAndClearingEmptiesTheHistory() {
        LeaderSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.leaderSearchEdit)).setText("锦绣");
        search.findViewById(R.id.leaderSearchConfirm).performClick();

        // Results come from the server asynchronously.
        RecyclerView results = search.findViewById(R.id.leaderSearchRv);
        // the list shows its empty view (one row too) until the answer comes
        waitFor(() -> results.getAdapter().getItemCount() == 1 && Backend.row(results, 0).findViewById(R.id.single_text) != null);
        View row = Backend.row(results, 0);
        assertEquals("锦绣华庭", ((TextView) row.findViewById(R.id.single_text)).getText().toString());
        // History rows are keyed by the logged-in user's phone number.
        List<HistoryProject> kept = DataSupport.where("userId = ?", "13800000002").find(HistoryProject.class);
        assertEquals(1, kept.size());
        assertEquals("锦绣", kept.get(0).getSearchContent());

        row.performClick();
        Intent real = Backend.started(RealProjectActivity.class);
        // 锦绣 matches only RP002, and its first section RS003 is passed along.
        assertEquals("RP002", real.getStringExtra("realProjectId"));
        List<RealSectionBean> sections = real.getParcelableArrayListExtra("sectionBeans");
        assertEquals("RS003", sections.get(0).getRealSectionId());
        // Ends this search screen before a fresh one is opened.
        search.finish();

        // the next visit shows the word; its delete button empties the history
        search = openSearch();
        RecyclerView history = search.findViewById(R.id.leaderHistoryRv);
        // With a stored word, the history area is shown when the screen opens.
        assertEquals(View.VISIBLE, search.findViewById(R.id.leaderHistoryLayout).getVisibility());
        View word = Backend.row(history, 0);
        assertEquals("锦绣", ((TextView) word.findViewById(R.id.historyMarkerTitle)).getText().toString());
        // Deleting the only word empties both the list and the stored history.
        word.findViewById(R.id.historyMarkerDelete).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
        assertTrue(DataSupport.where("userId = ?", "13800000002").find(HistoryProject.class).isEmpty());
    }

    @Test
    public void anEmptyWordSearchesNothingAndANameNoProjectHasShowsTheEmptyList() {
        LeaderSearchActivity search = openSearch();
        // Confirms with an empty search box.
        search.findViewById(R.id.leaderSearchConfirm).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.leaderHistoryLayout).getVisibility());
        // findAll checks every user, so nothing was stored for any user.
        assertTrue(DataSupport.findAll(HistoryProject.class).isEmpty());
        waitFor(() -> true);

        ((EditText) search.findViewById(R.id.leaderSearchEdit)).setText("海湾");
        search.findViewById(R.id.leaderSearchConfirm).performClick();
        RecyclerView results = search.findViewById(R.id.leaderSearchRv);
        // The empty view counts as the one row, so the text must be checked to tell it from a
        // result.
        waitFor(() -> results.getAdapter().getItemCount() == 1
                && Backend.visibleText(Backend.row(results, 0)).equals("暂无数据"));
    }
}
