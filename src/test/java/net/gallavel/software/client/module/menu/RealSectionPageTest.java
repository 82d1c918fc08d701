/*
 * Drives the leader's check tab into a real project's screen and checks the first section page it
 * shows. It checks the header's score chart and icon list, and what a tap on an icon or a project
 * row starts. The Backend rule's fake server answers the app's requests, so tests edit its tables
 * before calling openSection, which starts the loads. Every read of loaded data goes through
 * waitFor because the lists fill asynchronously.
 */
package net.gallavel.software.client.module.menu;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.IconWebActivity;
import net.gallavel.software.client.module.home.LeaderProjectPage;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A real section's overview from the check tab, and its smart-site icons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RealSectionPageTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own Backend and its own
     * server tables to edit.
     */
    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();


    /** Check tab, real project 滨江花园, its section 一期; returns the page's list (header first). */
    private RecyclerView openSection() {
        LeaderProjectPage tab = screens.checkTab();
        RecyclerView projects = tab.getView().findViewById(R.id.leaderProjectListRv);
        waitFor(() -> projects.getAdapter().getItemCount() >= 2);
        Backend.row(projects, 0).performClick();
        RealProjectActivity real = screens.next(RealProjectActivity.class);
        View pager = real.findViewById(R.id.realProjectVP);
        // The pager is measured and laid out at a fixed size by hand so that it creates its pages;
        // the waits for a fragment and its view below depend on this.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1800);
        assertEquals("滨江花园", ((TextView) real.findViewById(R.id.realProjectTitle)).getText().toString());
        waitFor(() -> !real.getSupportFragmentManager().getFragments().isEmpty());
        Fragment page = real.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> page.getView() != null);
        return page.getView().findViewById(R.id.single_recycler_view);
    }

    private static RecyclerView icons(RecyclerView list) {
        return Backend.row(list, 0).findViewById(R.id.realSectionTitleSolutionIconRv);
    }

    @Test
    public void overviewShowsTheSectionsProjectsScoreHistoryAndIcons() {
        // two earlier rounds of the section, in September and October
        String[] months = {"2026-09-15", "2026-10-15"};
        String[] scores = {"0.7000", "0.7600"};
        for (int i = 0; i < 2; i++) {
            // Gson's deepCopy lets the copy take a new id, date and scores without changing the
            // stored original record.
            JsonObject p = backend.server.find("projects", "projId", "P202611001").deepCopy();
            // By string concatenation i = 0 gives P202609 and i = 1 gives P2026010, two ids
            // distinct from the copied record's.
            p.addProperty("projId", "P20260" + (9 + i));
            p.addProperty("assessDate", months[i]);
            for (com.google.gson.JsonElement s : p.getAsJsonArray("sectionList")) {
                s.getAsJsonObject().addProperty("score", scores[i]);
            }
            // The copies must be in the table before openSection so that the section's score
            // history includes them.
            backend.server.table("projects").add(p);
        }
        RecyclerView list = openSection();
        waitFor(() -> list.getAdapter().getItemCount() == 7);

        // the chart gets one point per month: the average section score
        LineChart chart = Backend.row(list, 0).findViewById(R.id.realSectionTitleChart);
        waitFor(() -> chart.getData() != null);
        List<Entry> points = ((com.github.mikephil.charting.data.DataSet<Entry>) chart.getData().getDataSetByIndex(0)).getValues();
        assertEquals(3, points.size());
        // Scores are stored as fractions and plotted times 100, so 0.7000 becomes 70 and 0.7600
        // becomes 76; the third point comes from the seeded project itself.
        assertEquals(70f, points.get(0).getY(), 0.01f);
        assertEquals(76f, points.get(1).getY(), 0.01f);
        assertEquals(82.34f, points.get(2).getY(), 0.01f);
        // Formatting x value 2 as the last point's month shows that x values are point indexes,
        // ordered from the oldest round to the newest.
        assertEquals("2026-11", chart.getXAxis().getValueFormatter().getFormattedValue(2f));

        // icons of the section
        waitFor(() -> icons(list).getAdapter().getItemCount() == 2);
        assertEquals("塔吊监测", ((TextView) Backend.row(icons(list), 0).findViewById(R.id.leaderHomeButtonName)).getText().toString());

        // a project of the section opens its menu
        Backend.row(list, 1).performClick();
        // The tapped row 1 is the first row after the header; the expected project id is the
        // seeded project the copies were made from.
        Intent menu = Backend.started(ProjectMenuActivity.class);
        assertEquals("P202611001", menu.getStringExtra("projectId"));
    }

    @Test
    public void anIconWithAnAddressOpensItsPageOnThisMachineWithTheSection() {
        RecyclerView list = openSection();
        // Both the section rows and the header's two icons must be present before the tap.
        waitFor(() -> list.getAdapter().getItemCount() > 1 && icons(list).getAdapter().getItemCount() == 2);
        Backend.row(icons(list), 0).performClick();
        IconWebActivity web = screens.next(IconWebActivity.class);
        WebView view = web.findViewById(R.id.webViewWeb);
        String url = backend.server.address() + "/files/smart-site.html";
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        // the page has loaded: the screen hands it the real project, section and user
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        assertEquals("javascript:getRealProjInfo('RP001','RS001','13800000002')", shadowOf(view).getLastEvaluatedJavascript());
    }

    @Test
    public void anIconWithoutAddressOpensTheSectionVideosAndACompanyWithoutSmartSiteIsTold() {
        RecyclerView list = openSection();
        waitFor(() -> list.getAdapter().getItemCount() > 1 && icons(list).getAdapter().getItemCount() == 2);
        Backend.row(icons(list), 1).performClick();
        // Icon 1 has no address, so it starts the live screen with the section id instead of a web
        // page.
        assertEquals("RS001", Backend.started(RealSectionLiveActivity.class).getStringExtra("realSectionId"));

        // The icons are already on screen, so the toast below can only come from a lookup made
        // when the icon is tapped, which now finds no smart-site record.
        backend.server.table("smartSites").remove(0);
        waitFor(() -> true);
        Backend.row(icons(list), 0).performClick();
        waitFor(() -> ShadowToast.showedToast("智慧工地暂无数据"));
    }
}
