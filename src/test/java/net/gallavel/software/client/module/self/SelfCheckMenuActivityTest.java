/*
 * Opens the menu of self-check SELFL009 from the list and checks what opening it triggers.
 * Template T001 is parsed into DBBigItem rows and template files, and the three drawings of real
 * section RS003 are stored locally. The summary shows the scores and counts. Tests that change the
 * server's tables do so before openMenu, because the menu reads the server as it opens. Each test
 * waits for the 解析完成 toast before tapping an entry. Entry 0 opens the part list, entry 1 opens
 * ImpressionActivity and entry 4 builds the briefing document and hands it to a viewer.
 */
package net.gallavel.software.client.module.self;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.zip.ZipFile;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.impression.ImpressionActivity;
import net.gallavel.software.client.module.measure.PartListActivity;
import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.Drawing;
import net.gallavel.software.client.module.statistics.H5Screens;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A self-check's menu (summary, sync, quick tools) and its briefing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SelfCheckMenuActivityTest {

    /**
     * JUnit runs this rule around each test; backend.server is the stubbed store changed before
     * the menu opens.
     */
    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();


    /** Opens the self-check list and taps row 2: 锦绣华庭一期-1019-模拟考核 (SELFL009, real section RS003). */
    private SelfCheckMenuActivity openMenu() {
        // the app fixed its storage folder (ConstantValues.SD_PATH) in the first test of this run: the device keeps it
        ShadowEnvironment.setExternalStorageDirectory(new File(ConstantValues.SD_PATH).getParentFile().toPath());
        // Home button 3 opens the self-check list, and row 2 is tapped only once more than three
        // rows are shown.
        H5Screens.tapHomeButton(screens.main(), 3);
        SelfCheckActivity list = screens.next(SelfCheckActivity.class);
        RecyclerView rv = list.findViewById(R.id.project_check_rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 3);
        Backend.row(rv, 2).performClick();
        return screens.next(SelfCheckMenuActivity.class);
    }

    /**
     * The menu's entries appear asynchronously, so the helper waits until the adapter exists and
     * has all five entries.
     */
    private static View entry(SelfCheckMenuActivity menu, int position) {
        RecyclerView entries = menu.findViewById(R.id.project_menu_rv);
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 5);
        return Backend.row(entries, position);
    }

    @Test
    public void showsTheSummarySyncsTemplateAndDrawingsAndOpensTheQuickTools() throws Exception {
        // An image row for SELFL009 is added to the server before opening, so the summary counts
        // one problem photo (1张).
        JsonObject photo = new JsonObject();
        photo.addProperty("imgName", "IMG_SELFL009_1");
        photo.addProperty("projId", "SELFL009");
        backend.server.table("images").add(photo);
        SelfCheckMenuActivity menu = openMenu();
        assertEquals("锦绣华庭一期-1019-模拟考核", ((android.widget.TextView) menu.findViewById(R.id.project_menu_title)).getText().toString());
        // The toast marks the end of template parsing; the database and file checks below depend
        // on it.
        waitFor(() -> ShadowToast.showedToast("解析完成"));

        // the big items of template T001 and their template files
        List<DBBigItem> items = DataSupport.where("projectId = ? and userId = ?", "SELFL009", "13800000002").order("flag").find(DBBigItem.class);
        assertEquals(2, items.size());
        assertEquals("质量风险", items.get(1).getFlagName());
        // The template files are written under proTxt in the app's external files folder, one of
        // them named SELFL00902.txt.
        assertTrue(new File(menu.getExternalFilesDir(null) + "/proTxt", "SELFL00902.txt").isFile());
        // the drawings of real section RS003 (its floor and two rooms) from the object store
        waitFor(() -> DataSupport.where("projId = ?", "SELFL009").find(Drawing.class).size() == 3);
        Drawing drawing = DataSupport.where("projId = ?", "SELFL009").find(Drawing.class).get(0);
        // The stored drawing file must match the stub file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/drawing-5-standard.png")),
                Files.readAllBytes(Paths.get(drawing.getDrawingPath())));

        // the summary: total and item scores, counts, the scope of the template
        RecyclerView survey = menu.findViewById(R.id.projectMenuDetailRv);
        // The summary renders late, so its text is read only once the total of 89.0分 appears.
        waitFor(() -> Backend.visibleText(survey).contains("89.0分"));
        String text = Backend.visibleText(survey);
        assertTrue(text, text.contains("一期") && text.contains("实测实量") && text.contains("91.0分") && text.contains("87.0分")
                && text.contains("0个") && text.contains("1张") && text.contains("检查范围") && text.contains("质量风险"));

        // the project's single fixed part
        entry(menu, 0).performClick();
        RecyclerView parts = screens.next(PartListActivity.class).findViewById(R.id.commonList);
        // The part list only counts as loaded once its adapter reports two rows.
        waitFor(() -> parts.getAdapter() != null && parts.getAdapter().getItemCount() == 2);
        assertEquals("实测实量", ((android.widget.TextView) Backend.row(parts, 1).findViewById(R.id.multiMeasureItem)).getText().toString());
        entry(menu, 1).performClick();
        // started checks that the tap on entry 1 launched ImpressionActivity.
        Backend.started(ImpressionActivity.class);
    }

    @Test
    public void quickMeasuringNeedsAMeasuringBigItem() {
        // Removing the first item of T001 on the server leaves the template without its measuring
        // big item.
        backend.server.find("templates", "templateId", "T001").getAsJsonArray("items").remove(0);
        SelfCheckMenuActivity menu = openMenu();
        waitFor(() -> ShadowToast.showedToast("解析完成"));
        entry(menu, 0).performClick();
        // Without that item, entry 0 starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theBriefingIsMadeFromTheSelfCheckSavedAndOpened() throws Exception {
        SelfCheckMenuActivity menu = openMenu();
        waitFor(() -> ShadowToast.showedToast("解析完成"));
        entry(menu, 4).performClick();
        // The briefing is ready for the next steps once 下载成功 is shown.
        waitFor(() -> "下载成功".equals(Backend.lastToast()));

        // The document is saved in DOWN_OFFICE_DIR under the self-check's title followed by 简报.
        File briefing = new File(ConstantValues.DOWN_OFFICE_DIR, "锦绣华庭一期-1019-模拟考核简报.docx");
        // A .docx file is a zip archive, so its text is read from the main document part.
        try (ZipFile docx = new ZipFile(briefing)) {
            String body = new String(readAll(docx), StandardCharsets.UTF_8);
            assertTrue(body, body.contains("锦绣华庭一期-1019-模拟考核简报") && body.contains("检查类型：模拟考核")
                    && body.contains("相关人员：王芳") && body.contains("总分：89.00分") && body.contains("问题图片：0张"));
        }
        // The document is opened with ACTION_VIEW through a content URI using the Word document
        // MIME type.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
        assertEquals("content", view.getData().getScheme());
    }

    @Test
    public void withoutAnOfficeViewerTheUserIsAskedToInstallOne() {
        SelfCheckMenuActivity menu = openMenu();
        waitFor(() -> ShadowToast.showedToast("解析完成"));
        // With activity checking turned on, Robolectric's startActivity fails when nothing
        // resolves the intent, so the app falls back to the install toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        entry(menu, 4).performClick();
        waitFor(() -> "请安装Office应用查看！".equals(Backend.lastToast()));
    }

    /**
     * Reads the whole word/document.xml part, which holds the body text of the briefing.
     */
    static byte[] readAll(ZipFile docx) throws Exception {
        return docx.getInputStream(docx.getEntry("word/document.xml")).readAllBytes();
    }
}
