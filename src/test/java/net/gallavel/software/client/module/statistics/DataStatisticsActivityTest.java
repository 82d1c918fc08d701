/*
 * Drives the leader home's data-analysis screen, which downloads an H5 module page to external
 * storage and shows it in a bridge web view. The tests play the page's part through H5Screens.
 * They report route loads, answer the screen's scripts, fetch the page's buttons from the test
 * server and call the bridge handlers those buttons name. Results are read back from the stored
 * module version, the page file, started intents and the exported workbook. Whether the module is
 * downloaded again depends on the version the server reports compared with the one saved locally.
 */
package net.gallavel.software.client.module.statistics;

import static net.gallavel.software.client.module.statistics.H5Screens.answerScript;
import static net.gallavel.software.client.module.statistics.H5Screens.buttons;
import static net.gallavel.software.client.module.statistics.H5Screens.callHandler;
import static net.gallavel.software.client.module.statistics.H5Screens.page;
import static net.gallavel.software.client.module.statistics.H5Screens.pageFinished;
import static net.gallavel.software.client.module.statistics.H5Screens.press;
import static net.gallavel.software.client.module.statistics.H5Screens.read;
import static net.gallavel.software.client.support.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Company data analysis from the leader home, and the download rule of the H5 modules. */
@RunWith(RobolectricTestRunner.class)
public class DataStatisticsActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final H5Screens screens = new H5Screens();

    /**
     * FileProvider keeps the storage folders of the first test that used it in this JVM, while
     * each test gets new ones: its cache is emptied so the export's folder is the current one.
     */
    @Before
    public void currentStorageFolders() throws Exception {
        // The cache is a private static field, so it is read by reflection with a null receiver.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }


    @Test
    public void pageOpensTheProjectMenuAndDownloadsTheExportOfTheRankedSections() throws Exception {
        // a new assessment of the company's template: 3#楼 of 江畔花园交付评估, 0.88
        backend.server.table("projects").add(JsonParser.parseString("{'projId':'P202612010','projName':'江畔花园交付评估','companyId':'C001','assessType':'01',"
                + "'buildingType':'01','specialType':'01','assessNum':'1','assessName':'第1轮','assessDate':'2026-12-08',"
                + "'sectionList':[{'sectionID':'S10','sectionName':'3#楼','score':'0.8800'}]}"));
        MainActivity main = screens.main("13800000002", "leader-02");
        H5Screens.tapHomeButton(main, 0);
        DataStatisticsActivity screen = screens.next(DataStatisticsActivity.class);

        // Opening the screen downloads the module, so the stored version matches the server's, and
        // the page written to disk contains the module's moduleCname entry.
        assertEquals("1.0.0", SPDao.getDataAnalysisHtmlVersion());
        assertTrue(read(page("dataAnalysis")).contains("\"moduleCname\":\"数据统计\""));
        assertEquals("file://" + page("dataAnalysis"), shadowOf(screen.dataStatisticsWeb).getLastLoadedUrl());

        // Route changes reach the screen only through its client's onPageFinished. The home route
        // makes it load a getModuleId script, and the analysis route makes it evaluate getUserInfo
        // with the user's values.
        pageFinished(screen.dataStatisticsWeb, "file://" + page("dataAnalysis") + "#/home");
        assertEquals("javascript:getModuleId('2')", shadowOf(screen.dataStatisticsWeb).getLastLoadedUrl());
        pageFinished(screen.dataStatisticsWeb, "file://" + page("dataAnalysis") + "#/dataAnalysis/index");
        // answerScript also fires the evaluation callback with "ok", as the page would, and
        // returns the script so its quoted values can feed the button request.
        String script = answerScript(screen.dataStatisticsWeb);
        assertEquals("javascript:getUserInfo('王芳','13800000002','C001','01','01','01','RP001')", script);
        // buttons pairs the script's quoted arguments, in order, with the names in the page's
        // MODULE values list. It queries the server's buttons endpoint with them and unwraps the
        // showButtons(...) reply; six buttons come back for this user.
        JsonArray buttons = buttons("dataAnalysis", script);
        assertEquals(6, buttons.size());

        press(screen.dataStatisticsWeb, buttons, "查看项目：江畔花园交付评估3#楼");
        // The button's data carries the ids of the assessment added above, which the project menu
        // receives as extras.
        Intent menu = started(ProjectMenuActivity.class);
        assertEquals("P202612010", menu.getStringExtra("projectId"));
        assertEquals("S10", menu.getStringExtra("sectionId"));

        // the sections of the latest round, best first, as the rankings give them
        press(screen.dataStatisticsWeb, buttons, "导出表格");
        // Exporting writes a workbook to the download folder and opens it with an ACTION_VIEW
        // intent.
        Intent view = waitForView();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith(".xlsx"));
        // The added section scores 0.8800, which the export writes as 88.00 and ranks second,
        // between 92.10 and 85.67.
        assertEquals("排名,项目,标段,得分,评估日期,1,锦绣华庭一期交付评估,5#楼,92.10,2026-11-03,2,江畔花园交付评估,3#楼,88.00,2026-12-08,"
                + "3,滨江花园一期交付评估,1#楼,85.67,2026-11-02,4,滨江花园一期交付评估,2#楼,79.00,2026-11-02", sheet(view));

        // The short export keeps only rank, section and score, in the same ranked order.
        press(screen.dataStatisticsWeb, buttons, "导出简版表格");
        assertEquals("排名,标段,得分,1,5#楼,92.10,2,3#楼,88.00,3,1#楼,85.67,4,2#楼,79.00", sheet(waitForView()));
    }

    @Test
    public void sameVersionOpensTheCopyOnDiskANewerOneReplacesIt() throws Exception {
        MainActivity main = screens.main("13800000002", "leader-02");
        H5Screens.tapHomeButton(main, 0);
        screens.next(DataStatisticsActivity.class);
        // A marker appended to the downloaded page shows later reads whether the file was written
        // again.
        Files.write(page("dataAnalysis").toPath(), "<!-- 本机副本 -->".getBytes("UTF-8"), StandardOpenOption.APPEND);

        H5Screens.tapHomeButton(main, 0);
        screens.next(DataStatisticsActivity.class);
        // The server's version still equals the stored one, so reopening leaves the file as it
        // was.
        assertTrue(read(page("dataAnalysis")).endsWith("<!-- 本机副本 -->"));

        // Raising the server's version makes the next opening download the module again, dropping
        // the marker.
        backend.server.find("h5Modules", "moduleName", "dataAnalysis").addProperty("versionNo", "1.1.0");
        H5Screens.tapHomeButton(main, 0);
        screens.next(DataStatisticsActivity.class);
        assertFalse(read(page("dataAnalysis")).endsWith("<!-- 本机副本 -->"));
        assertTrue(read(page("dataAnalysis")).contains("\"versionNo\":\"1.1.0\""));
        assertEquals("1.1.0", SPDao.getDataAnalysisHtmlVersion());
        // No dataAnalysis.zip is left beside the page after the update.
        assertFalse(new File(page("dataAnalysis").getParentFile(), "dataAnalysis.zip").exists());
    }

    @Test
    public void anUnknownProjectOpensNoMenu() {
        MainActivity main = screens.main("13800000002", "leader-02");
        H5Screens.tapHomeButton(main, 0);
        DataStatisticsActivity screen = screens.next(DataStatisticsActivity.class);

        // The handler gets a project id the server has no row for.
        callHandler(screen.dataStatisticsWeb, "postProjectDetails", "{\"projId\":\"P404\",\"sectionId\":\"S001\"}");
        // The latest dialog closing marks the end of the lookup; only after that does the absence
        // of a started screen mean anything.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Intent waitForView() {
        // A one-element array lets the lambda keep the last intent it took, for the failure
        // message.
        Intent[] started = new Intent[1];
        try {
            // Each poll takes the next started intent off the queue, so intents other than
            // ACTION_VIEW are consumed and skipped until a view intent appears.
            Backend.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && Intent.ACTION_VIEW.equals(started[0].getAction()));
        } catch (AssertionError e) {
            // Rethrown with the last toast and last intent, so a failed export shows why no file
            // was opened.
            throw new AssertionError("no file opened, last toast: " + Backend.lastToast() + ", last started: " + started[0]);
        }
        return started[0];
    }

    /** The cells of the exported workbook's sheet, row by row. */
    private static String sheet(Intent view) throws Exception {
        // The intent's last path segment is the file name inside the download folder of external
        // storage.
        File file = new File(Environment.getExternalStorageDirectory(), "download/" + view.getData().getLastPathSegment());
        try (ZipFile workbook = new ZipFile(file)) {
            String xml = new String(workbook.getInputStream(workbook.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), StandardCharsets.UTF_8);
            List<String> cells = new ArrayList<>();
            // Only cells written as inline text elements inside sheet1.xml are collected;
            // shared-string or numeric cells would not appear here.
            Matcher cell = Pattern.compile("<t>([^<]*)</t>").matcher(xml);
            while (cell.find()) {
                cells.add(cell.group(1));
            }
            // Joining every cell with commas flattens the rows: header cells first, then each
            // row's cells in order.
            return String.join(",", cells);
        }
    }
}
