/*
 * Opens the benchmark-project list as the group leader and checks its rows against the backend's
 * goodProjects table. A second test empties that table before opening, then puts one row back and
 * taps the empty view to make the list load again.
 */
package net.gallavel.software.client.module.self;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The company's benchmark projects. Nothing in the app starts the screen: the host starts it as registered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GoodProjectActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();

    private RecyclerView open() {
        screens.main();
        // Starts the screen directly after login and returns its list.
        return Backend.start(GoodProjectActivity.class, new Intent()).findViewById(R.id.commonList);
    }

    @Test
    public void listsTheCompanysBenchmarkProjects() {
        RecyclerView list = open();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Each row's visible texts are joined with newlines: the project name, then the reason,
        // then the benchmark type.
        assertEquals("滨江花园一期交付评估\n实测实量合格率 88%，获评年度标杆\n交付标杆", Backend.visibleText(Backend.row(list, 0)));
        assertEquals("锦绣华庭一期交付评估\n质量风险得分 91.2，零渗漏\n质量标杆", Backend.visibleText(Backend.row(list, 1)));
    }

    @Test
    public void anEmptyListReloadsWhenTapped() {
        // Both rows are taken out before the screen opens, so the first load is empty. kept[0] is
        // the first row and kept[1] the second.
        JsonElement[] kept = {backend.server.table("goodProjects").remove(0), backend.server.table("goodProjects").remove(0)};
        RecyclerView list = open();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getEmptyView() != null);
        assertEquals(0, adapter.getData().size());

        // Only the second project is put back, so the reload finds exactly one row, with the
        // quality-benchmark type.
        backend.server.table("goodProjects").add(kept[1]);
        adapter.getEmptyView().performClick();
        waitFor(() -> adapter.getData().size() == 1);
        assertEquals("质量标杆", Backend.visibleText(Backend.row(list, 0).findViewById(R.id.goodProjectItemType)));
    }
}
