/*
 * Opens the rectification and approval statistics screens from a section header's icons and plays
 * the web page's side of their bridge. H5Screens fakes the page-finished events and the page's
 * handler calls. The tests then read the script the screen sends back or the activity it starts.
 * Each screen is driven in this order: the home route first, answered with a module id, then a sub
 * route, answered with the section's data, and only then the page's button presses.
 */
package net.gallavel.software.client.module.menu;

import static net.gallavel.software.client.module.statistics.H5Screens.answerScript;
import static net.gallavel.software.client.module.statistics.H5Screens.callHandler;
import static net.gallavel.software.client.module.statistics.H5Screens.page;
import static net.gallavel.software.client.module.statistics.H5Screens.pageFinished;
import static net.gallavel.software.client.module.statistics.H5Screens.read;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.rectification.RectificationListActivity;
import net.gallavel.software.client.module.review.ReviewDetailActivity;
import net.gallavel.software.client.module.statistics.H5Screens;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rectification and approval statistics pages of a real section. */
@RunWith(RobolectricTestRunner.class)
public class RectifyStatisticsActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final H5Screens screens = new H5Screens();


    /** Taps the section's smart-site icon whose name holds the word. */
    private static void tapIcon(View header, String word) {
        RecyclerView icons = header.findViewById(R.id.realSectionTitleSolutionIconRv);
        // Waiting for at least one icon keeps a list that has not loaded yet from failing straight
        // away with the assertion error below.
        Backend.waitFor(() -> icons.getAdapter().getItemCount() > 0);
        // Scanning stops at the first label containing the word, so a word shared by two labels
        // picks the earlier icon.
        for (int i = 0; i < icons.getAdapter().getItemCount(); i++) {
            View icon = row(icons, i);
            if (((TextView) icon.findViewById(R.id.leaderHomeButtonName)).getText().toString().contains(word)) {
                icon.performClick();
                return;
            }
        }
        throw new AssertionError("no icon " + word);
    }

    @Test
    public void rectificationPageOpensThePhotoListWithItsFilters() throws Exception {
        MainActivity main = screens.main("13800000002", "leader-02");
        View header = screens.realSectionHeader(main, "RP001", "滨江花园", "RS002", "二期");

        tapIcon(header, "整改");
        RectifyStatisticsActivity screen = screens.next(RectifyStatisticsActivity.class);
        // Opening the screen leaves the bundled page's version stored, read back through SPDao.
        assertEquals("1.0.0", SPDao.getRectifyVersion());
        // Checks that the bundled page declares the postPhotoData handler that callHandler invokes
        // below.
        assertTrue(read(page("questionFix")).contains("\"name\":\"postPhotoData\""));
        pageFinished(screen.dataStatisticsWeb, "file://" + page("questionFix") + "#/home");
        // The home route is answered through loadUrl with the page's module id.
        assertEquals("javascript:getModuleId('8')", shadowOf(screen.dataStatisticsWeb).getLastLoadedUrl());
        pageFinished(screen.dataStatisticsWeb, "file://" + page("questionFix") + "#/selfCheckCount/index");
        // The sub route gets the header's section id, a company id and three codes.
        assertEquals("javascript:getSelfCheckCount('RS002','C001','01','01','01')", answerScript(screen.dataStatisticsWeb));

        // The page's photo request is simulated as a handler call with JSON; the screen copies its
        // fields into the extras of the list screen it starts.
        callHandler(screen.dataStatisticsWeb, "postPhotoData", "{\"startTime\":\"2026-01-01\",\"endTime\":\"2026-06-30\",\"photoState\":\"2\"}");
        Intent list = started(RectificationListActivity.class);
        // Both booleans default to true in these reads, so false proves that the screen put each
        // extra explicitly.
        assertFalse(list.getBooleanExtra("isAll", true));
        assertFalse(list.getBooleanExtra("selfCheck", true));
        assertEquals("2026-01-01", list.getStringExtra("startTime"));
        assertEquals("2026-06-30", list.getStringExtra("endTime"));
        assertEquals("2", list.getStringExtra("photoState"));
        assertEquals("RS002", list.getStringExtra("realSectionId"));
    }

    @Test
    public void rectificationPageListsTheSectionsFlowsOfAPhotoState() throws Exception {
        // 赵磊's stored real project is 滨江花园; he opens 锦绣华庭's section 一期, whose one flow waits for rectification
        MainActivity main = screens.main("13800000003", "leader-03");
        // The stored real project is not the one opened, so this test checks that the list follows
        // the opened section rather than the stored project.
        assertEquals("RP001", SPDao.getRealProjectId());
        View header = screens.realSectionHeader(main, "RP002", "锦绣华庭", "RS003", "一期");

        tapIcon(header, "整改");
        RectifyStatisticsActivity screen = screens.next(RectifyStatisticsActivity.class);
        pageFinished(screen.dataStatisticsWeb, "file://" + page("questionFix") + "#/home");
        pageFinished(screen.dataStatisticsWeb, "file://" + page("questionFix") + "#/selfCheckCount/index");
        String script = answerScript(screen.dataStatisticsWeb);
        // The first ten characters of the flow's assignTime give its day, and the button label
        // uses that day as both ends of the range.
        String day = backend.server.find("fixFlows", "imgName", "IMG_FIX_0006").get("assignTime").getAsString().substring(0, 10);
        // press taps the button with exactly this label among those H5Screens.buttons returns for
        // the page and the screen's answer.
        H5Screens.press(screen.dataStatisticsWeb, H5Screens.buttons("questionFix", script), "查看照片：待整改 1张 " + day + "~" + day);
        RectificationListActivity list = screens.next(RectificationListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rectificationListList);
        // The adapter is only set after loading, so the null check comes before reading its data;
        // the list must then hold exactly the one flow.
        Backend.waitFor(() -> rows.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        assertEquals("厨房窗框渗水", Backend.text(row(rows, 0), R.id.imageCheckItemDesc));
    }

    @Test
    public void approvalPageOpensTheApprovalDetailOfTheSection() throws Exception {
        // a new approval of the section 二期
        backend.server.table("checkAccepts").add(JsonParser.parseString("{'id':'CA201','title':'卫生间闭水','companyId':'C001','checkType':'03','realSectionId':'RS002'}"));
        // The approval row is added before the main screen opens so the approval page can list it;
        // Gson's JsonParser reads leniently, which is why the single-quoted JSON parses.
        MainActivity main = screens.main("13800000002", "leader-02");
        View header = screens.realSectionHeader(main, "RP001", "滨江花园", "RS002", "二期");

        tapIcon(header, "审批");
        ReviewStatisticsActivity screen = screens.next(ReviewStatisticsActivity.class);
        assertEquals("1.0.0", SPDao.getReviewVersion());
        assertEquals("审批", screen.webViewTitle.getText().toString());
        pageFinished(screen.dataStatisticsWeb, "file://" + page("reviewFlow") + "#/");
        // The approval page is told a different module id than the rectification page.
        assertEquals("javascript:getModuleId('9')", shadowOf(screen.dataStatisticsWeb).getLastLoadedUrl());
        pageFinished(screen.dataStatisticsWeb, "file://" + page("reviewFlow") + "#/issuecorrective");
        String script = answerScript(screen.dataStatisticsWeb);
        // Same call shape as the section page's smart-site icon: real project, section and user
        // account.
        assertEquals("javascript:getRealProjInfo('RP001','RS002','13800000002')", script);

        JsonArray buttons = H5Screens.buttons("reviewFlow", script);
        H5Screens.press(screen.dataStatisticsWeb, buttons, "查看审批详情：卫生间闭水");
        Intent detail = started(ReviewDetailActivity.class);
        assertEquals("CA201", detail.getStringExtra("reviewId"));
        // The screen passes readState as an empty string rather than leaving it out, which would
        // read as null.
        assertEquals("", detail.getStringExtra("readState"));
    }
}
