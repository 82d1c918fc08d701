/*
 * Tests the documents screen that downloads a section's Word briefing and Excel score sheet and
 * opens them. documents(), also used by CheckWordFragmentTest, reaches the screen from the leader
 * home: a ranking row, then the project menu, then its documents entry. document() reads one XML
 * part out of a downloaded file, since .docx and .xlsx files are zip packages, so the tests can
 * check the written text. One test downloads both files, checks their contents and the saved time,
 * then reopens the saved Word file. Another shows that a file not yet uploaded is greyed and
 * ignores taps. The last one fetches a self-check's Word report from the home tab's documents
 * button.
 */
package net.gallavel.software.client.module.office;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipFile;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.home.HomeScreens;
import net.gallavel.software.client.module.home.LeaderHomePage;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.home.NormalHomePage;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A section's documents from the project menu, and a self-check's Word report from the home tab's documents entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OfficeCheckActivityTest {

    /**
     * A fresh rule per test, so server changes made in one test do not carry into the next.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Leader-side navigation, used by documents().
     */
    private final LeaderScreens screens = new LeaderScreens();
    /**
     * Home-tab navigation for the self-check test, which signs in as a regular inspector.
     */
    private final HomeScreens home = new HomeScreens();


    /**
     * The documents of the section the leader home's ranking row opens (0: 5#楼 of P202611002,
     * 1: 1#楼 of P202611001), from the project menu's documents entry.
     */
    static OfficeCheckActivity documents(LeaderScreens screens, Backend backend, int rank) {
        // the app fixed its storage folder (ConstantValues.SD_PATH) in the first test of this run: the device keeps it
        ShadowEnvironment.setExternalStorageDirectory(new File(ConstantValues.SD_PATH).getParentFile().toPath());
        // Loads the leader home page that holds the section ranking list.
        LeaderHomePage leader = screens.leaderHome(backend);
        RecyclerView ranking = leader.getView().findViewById(R.id.leaderHomeSectionRv);
        // The ranking holds three sections; waiting for all of them keeps the rank index valid.
        waitFor(() -> ranking.getAdapter().getItemCount() == 3);
        Backend.row(ranking, rank).performClick();
        // Returns the menu activity that the row click started.
        ProjectMenuActivity menu = screens.next(ProjectMenuActivity.class);
        // Waits for the menu's parse-finished toast so its entries are ready before one is tapped.
        waitFor(() -> ShadowToast.showedToast("解析完成"));
        RecyclerView entries = menu.findViewById(R.id.project_menu_rv);
        // Entry 5 is the documents entry of the project menu.
        Backend.row(entries, 5).performClick();
        return screens.next(OfficeCheckActivity.class);
    }

    /**
     * Returns a zip entry, such as word/document.xml, decoded as UTF-8; try-with-resources closes
     * the archive after reading.
     */
    static String document(File file, String part) throws Exception {
        try (ZipFile zip = new ZipFile(file)) {
            return new String(zip.getInputStream(zip.getEntry(part)).readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void downloadsTheSectionsWordAndExcelFilesAndOpensThem() throws Exception {
        // Rank 0 is section 5#楼 of P202611002, with both files uploaded.
        OfficeCheckActivity screen = documents(screens, backend, 0);
        RecyclerView rv = screen.findViewById(R.id.officeCheckRv);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // Row 0 is the section title; rows 1 and 2 are the Word and Excel downloads.
        assertEquals("5#楼", Backend.visibleText(Backend.row(rv, 0)));
        assertEquals("简报下载", Backend.visibleText(Backend.row(rv, 1)));
        assertEquals("打分表下载", Backend.visibleText(Backend.row(rv, 2)));

        Backend.row(rv, 1).performClick();
        waitFor(() -> "下载成功".equals(Backend.lastToast()));
        // Saved as <project>_<section>简报.docx inside the project's folder.
        File word = new File(ConstantValues.DOWN_OFFICE_DIR + "/锦绣华庭一期交付评估", "锦绣华庭一期交付评估_5#楼简报.docx");
        String text = document(word, "word/document.xml");
        // The message argument prints the whole XML on failure; the check looks for the title, the
        // total score and one category score.
        assertTrue(text, text.contains("锦绣华庭一期交付评估_5#楼简报") && text.contains("总分：92.10分") && text.contains("质量风险：91.20分"));
        // the file keeps the server's time of the document
        assertEquals(TimeUtils.string2Millis("2026-11-04 10:00:00"), word.lastModified());

        // Without this reset, the Word download's toast would satisfy the Excel wait at once.
        ShadowToast.reset();
        Backend.row(rv, 2).performClick();
        waitFor(() -> "下载成功".equals(Backend.lastToast()));
        File excel = new File(ConstantValues.DOWN_OFFICE_DIR + "/锦绣华庭一期交付评估", "锦绣华庭一期交付评估_5#楼打分表.xlsx");
        text = document(excel, "xl/worksheets/sheet1.xml");
        // The sheet part holds the section name, its total, and a category with its score.
        assertTrue(text, text.contains("5#楼") && text.contains("92.10") && text.contains("实测实量") && text.contains("93.00"));

        // a downloaded file: the row offers the newest version or a look at the one saved
        Backend.row(rv, 1).performClick();
        // select_album is the dialog's option for viewing the saved copy, which the intent checks
        // below confirm.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.select_album);
        sheet.performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
        // The saved file is handed to the viewer through a content URI, not a file path.
        assertEquals("content", view.getData().getScheme());
    }

    @Test
    public void aFileNotYetUploadedIsGreyedAndNotFetched() {
        // Rank 1 is section 1#楼 of P202611001, whose score sheet the server does not have yet.
        OfficeCheckActivity screen = documents(screens, backend, 1);
        RecyclerView rv = screen.findViewById(R.id.officeCheckRv);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("1#楼", Backend.visibleText(Backend.row(rv, 0)));
        View excel = Backend.row(rv, 2);
        assertEquals("暂未上传", Backend.visibleText(excel));
        // An unavailable row is drawn at 0.4 alpha.
        assertEquals(0.4f, excel.getAlpha(), 0.001);
        ShadowToast.reset();
        excel.performClick();
        // No toast at all means the tap started no download, neither success nor failure.
        assertEquals(0, ShadowToast.shownToastCount());
        // Nothing was written for the missing score sheet.
        assertFalse(new File(ConstantValues.DOWN_OFFICE_DIR + "/滨江花园一期交付评估", "滨江花园一期交付评估_1#楼打分表.xlsx").exists());
    }

    @Test
    public void aSelfChecksWordReportIsMadeByTheServer() throws Exception {
        // the group leader 0's self-check of today, shown on the home tab
        backend.server.find("projects", "projId", "SELFH011").addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        // The project's creation date was set to today before the page first loads, so the first
        // load already counts it as today's.
        NormalHomePage page = home.homeTab("13800000001", "inspect-01", NormalHomePage.class);
        // Points external storage at the parent of SD_PATH and marks it mounted before the
        // download writes there.
        ShadowEnvironment.setExternalStorageDirectory(new File(ConstantValues.SD_PATH).getParentFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Waits until today's block is visible and the pull-to-refresh has stopped, so the page
        // has finished loading.
        waitFor(() -> page.getView().findViewById(R.id.normalHomeTodayLayout).getVisibility() == View.VISIBLE
                && !((SmartRefreshLayout) page.getView().findViewById(R.id.normalHomeSwipe)).isRefreshing());
        // the home page's sync of today's project ends with its own toast, which must come before the download's
        waitFor(() -> ShadowToast.showedToast("解析完成"));
        // The home tab's documents button opens the same documents screen for today's self-check.
        page.getView().findViewById(R.id.normalHomeOfficeBt).performClick();
        OfficeCheckActivity screen = home.next(OfficeCheckActivity.class);

        RecyclerView files = screen.findViewById(R.id.officeCheckRv);
        // A self-check has only one row: its Word report, with no section title or score sheet.
        waitFor(() -> files.getAdapter().getItemCount() == 1);
        assertEquals("简报下载", Backend.visibleText(Backend.row(files, 0)));
        ShadowToast.reset();
        Backend.row(files, 0).performClick();
        // Waits for any toast, then requires it to be the success one, so a failure message fails
        // the assertion instead of timing out.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("下载成功", Backend.lastToast());
        // Self-check reports go in a folder named after the project and have no underscore section
        // part in the file name.
        File word = new File(ConstantValues.DOWN_OFFICE_DIR + "/滨江花园一期-1111-季度检", "滨江花园一期-1111-季度检简报.docx");
        String text = document(word, "word/document.xml");
        // The server-made report carries a check-report title, the check type and the people
        // involved.
        assertTrue(text, text.contains("滨江花园一期-1111-季度检检查报告") && text.contains("检查类型：季度检") && text.contains("相关人员：李强"));
    }
}
