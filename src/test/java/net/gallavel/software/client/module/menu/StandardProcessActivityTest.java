/*
 * Walks from the leader home's ranking through the project menu to the standard-action screen. It
 * checks how many photos each action row's inner strip holds, and that an empty action table gives
 * the single empty-data row.
 */
package net.gallavel.software.client.module.menu;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.LeaderHomePage;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The standard actions of the open project's section and their photos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StandardProcessActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();


    /** Leader home, ranking row 1 (1#楼 of P202611001), the menu's standard-action entry. */
    private RecyclerView openActions() {
        LeaderHomePage home = screens.leaderHome(backend);
        RecyclerView ranking = home.getView().findViewById(R.id.leaderHomeSectionRv);
        waitFor(() -> ranking.getAdapter().getItemCount() == 3);
        Backend.row(ranking, 1).performClick();
        ProjectMenuActivity menu = screens.next(ProjectMenuActivity.class);
        RecyclerView entries = menu.findViewById(R.id.project_menu_rv);
        // Position 4 is the standard-action entry only while the menu has these eight entries; a
        // change to the menu's order breaks this index.
        waitFor(() -> entries.getAdapter().getItemCount() == 8);
        Backend.row(entries, 4).performClick();
        StandardProcessActivity actions = screens.next(StandardProcessActivity.class);
        // The screen's title confirms that the tapped menu entry opened the standard actions.
        assertEquals("标准动作", ((TextView) actions.findViewById(R.id.commonTitle)).getText().toString());
        return actions.findViewById(R.id.commonList);
    }

    private static int photos(View row) {
        // Counts the adapter items of the row's inner photo list, so an action with no photos
        // gives 0.
        return ((RecyclerView) row.findViewById(R.id.standardProcessItemRv)).getAdapter().getItemCount();
    }

    @Test
    public void eachActionShowsThePhotosTakenForItInTheSection() {
        RecyclerView list = openActions();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View first = Backend.row(list, 0);
        assertEquals("样板先行", ((TextView) first.findViewById(R.id.standardProcessItemText)).getText().toString());
        assertEquals(2, photos(first));
        assertEquals(0, photos(Backend.row(list, 1)));
        assertEquals(1, photos(Backend.row(list, 2)));
    }

    @Test
    public void noActionsShowTheEmptyList() {
        // The empty array goes into the server data before openActions, so the screen's first load
        // already sees no actions.
        backend.server.db.add("standardActions", new JsonArray());
        RecyclerView list = openActions();
        // With no actions the list still has one row, whose visible text is the empty-data
        // message.
        waitFor(() -> list.getAdapter().getItemCount() == 1
                && Backend.visibleText(Backend.row(list, 0)).equals("暂无数据"));
    }
}
