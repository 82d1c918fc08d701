package net.gallavel.software.client.module.statistics;

import static net.gallavel.software.client.module.statistics.H5Screens.answerScript;
import static net.gallavel.software.client.module.statistics.H5Screens.callHandler;
import static net.gallavel.software.client.module.statistics.H5Screens.page;
import static net.gallavel.software.client.module.statistics.H5Screens.pageFinished;
import static net.gallavel.software.client.module.statistics.H5Screens.read;
import static net.gallavel.software.client.module.statistics.H5Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Map;

import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 36 (company data analysis from the leader home) and the download rule of the H5 modules. */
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
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void close() {
        screens.closeAll();
    }

    @Test
    public void pageOpensTheProjectMenuAndDownloadsTheExportOfTheStoredScores() throws Exception {
        MainActivity main = screens.main("13800000002", "leader-02");
        H5Screens.tapHomeButton(main, 0);
        DataStatisticsActivity screen = screens.next(DataStatisticsActivity.class);

        assertEquals("1.0.0", SPDao.getDataAnalysisHtmlVersion());
        assertTrue(read(page("dataAnalysis")).contains("\"moduleCname\":\"数据统计\""));
        assertEquals("file://" + page("dataAnalysis"), shadowOf(screen.dataStatisticsWeb).getLastLoadedUrl());

        pageFinished(screen.dataStatisticsWeb, "file://" + page("dataAnalysis") + "#/home");
        assertEquals("javascript:getModuleId('2')", shadowOf(screen.dataStatisticsWeb).getLastLoadedUrl());
        pageFinished(screen.dataStatisticsWeb, "file://" + page("dataAnalysis") + "#/dataAnalysis/index");
        assertEquals("javascript:getUserInfo('王芳','13800000002','C001','01','01','01','RP001')", answerScript(screen.dataStatisticsWeb));

        callHandler(screen.dataStatisticsWeb, "postProjectDetails", "{\"projId\":\"P202611001\",\"sectionId\":\"S006\"}");
        Intent menu = started(ProjectMenuActivity.class);
        assertEquals("P202611001", menu.getStringExtra("projectId"));
        assertEquals("S006", menu.getStringExtra("sectionId"));

        callHandler(screen.dataStatisticsWeb, "postExportExcel",
                "{\"urlType\":1,\"companyId\":\"C001\",\"assessType\":\"01\",\"buildingType\":\"01\",\"specialType\":\"01\"}");
        Intent view = waitForView();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith(".xls"));
        String table = new String(readExport(view), "UTF-8");
        assertEquals("排名,项目,标段,得分,评估日期\n1,滨江花园一期交付评估,2号楼,91.0,2026-03-12\n2,滨江花园一期交付评估,1号楼,86.5,2026-03-12\n", table);

        callHandler(screen.dataStatisticsWeb, "postExportExcel", "{\"urlType\":2,\"companyId\":\"C001\",\"assessType\":\"02\"}");
        assertEquals("排名,标段,得分\n1,5号楼,78.0\n", new String(readExport(waitForView()), "UTF-8"));
    }

    @Test
    public void sameVersionOpensTheCopyOnDiskANewerOneReplacesIt() throws Exception {
        MainActivity main = screens.main("13800000002", "leader-02");
        H5Screens.tapHomeButton(main, 0);
        screens.next(DataStatisticsActivity.class);
        Files.write(page("dataAnalysis").toPath(), "<!-- 本机副本 -->".getBytes("UTF-8"), StandardOpenOption.APPEND);

        H5Screens.tapHomeButton(main, 0);
        screens.next(DataStatisticsActivity.class);
        assertTrue(read(page("dataAnalysis")).endsWith("<!-- 本机副本 -->"));

        backend.server.find("h5Modules", "moduleName", "dataAnalysis").addProperty("versionNo", "1.1.0");
        H5Screens.tapHomeButton(main, 0);
        screens.next(DataStatisticsActivity.class);
        assertFalse(read(page("dataAnalysis")).endsWith("<!-- 本机副本 -->"));
        assertTrue(read(page("dataAnalysis")).contains("\"versionNo\":\"1.1.0\""));
        assertEquals("1.1.0", SPDao.getDataAnalysisHtmlVersion());
        assertFalse(new File(page("dataAnalysis").getParentFile(), "dataAnalysis.zip").exists());
    }

    @Test
    public void anUnknownProjectOpensNoMenu() {
        MainActivity main = screens.main("13800000002", "leader-02");
        H5Screens.tapHomeButton(main, 0);
        DataStatisticsActivity screen = screens.next(DataStatisticsActivity.class);

        callHandler(screen.dataStatisticsWeb, "postProjectDetails", "{\"projId\":\"P404\",\"sectionId\":\"S001\"}");
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Intent waitForView() {
        Intent[] started = new Intent[1];
        try {
            Backend.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && Intent.ACTION_VIEW.equals(started[0].getAction()));
        } catch (AssertionError e) {
            throw new AssertionError("no file opened, last toast: " + Backend.lastToast() + ", last started: " + started[0]);
        }
        return started[0];
    }

    private static byte[] readExport(Intent view) throws Exception {
        String name = view.getData().getLastPathSegment();
        return Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "download/" + name).toPath());
    }
}
