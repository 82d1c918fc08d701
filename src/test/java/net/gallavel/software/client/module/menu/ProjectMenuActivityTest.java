/*
 * Tests ProjectMenuActivity opened from the leader home's section ranking. Opening it syncs the
 * template's big items into DBBigItem and writes one template file per item in the project's
 * folder. It also downloads the drawings into Drawing rows and files, and shows the section
 * survey, whose section the user can switch. The tests also check that each lower menu entry
 * starts its own activity, and that a big item with no template file is reported by a toast while
 * the others still load.
 */
package net.gallavel.software.client.module.menu;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.LeaderHomePage;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.image.ImageCheckActivity;
import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.Drawing;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.office.OfficeCheckActivity;
import net.gallavel.software.client.module.home.HistoryLiveActivity;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The project menu opened from the leader home's section ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProjectMenuActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();


    /** Opens the menu from ranking row `rank` (0: 5#楼 of P202611002, 1: 1#楼 of P202611001). */
    private ProjectMenuActivity openFromRanking(int rank) {
        LeaderHomePage home = screens.leaderHome(backend);
        RecyclerView ranking = home.getView().findViewById(R.id.leaderHomeSectionRv);
        waitFor(() -> ranking.getAdapter().getItemCount() == 3);
        Backend.row(ranking, rank).performClick();
        return screens.next(ProjectMenuActivity.class);
    }

    @Test
    public void syncsTheTemplateAndDrawingsAndShowsTheSectionSurvey() throws Exception {
        ProjectMenuActivity menu = openFromRanking(0);
        // The 解析完成 toast marks the end of template parsing, after which the big items are read.
        waitFor(() -> ShadowToast.showedToast("解析完成"));

        // big items of template T001, one template file each in the project's folder
        List<DBBigItem> items = DataSupport.where("projectId = ? and userId = ?", "P202611002", "13800000002").order("flag").find(DBBigItem.class);
        assertEquals(2, items.size());
        assertEquals("实测实量", items.get(0).getFlagName());
        assertEquals("质量风险", items.get(1).getFlagName());
        // The file name is the project id followed by 01; its content, parsed as JSON, must equal
        // the file field of the template's first item.
        File file = new File(menu.getExternalFilesDir(null) + "/proTxt", "P20261100201.txt");
        JsonObject big = backend.server.find("templates", "templateId", "T001").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(big.get("file"), JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));

        // the one-household project's drawings of real section RS003 (its floor and two rooms), fetched from the object store
        waitFor(() -> DataSupport.where("projId = ?", "P202611002").find(Drawing.class).size() == 3);
        // Ordered by drawingId, the first drawing is the standard floor plan. Its stored file
        // matches the stub byte for byte.
        Drawing drawing = DataSupport.where("projId = ?", "P202611002").order("drawingId").find(Drawing.class).get(0);
        assertEquals("5#楼标准层平面图", drawing.getDrawingName());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/drawing-5-standard.png")),
                Files.readAllBytes(Paths.get(drawing.getDrawingPath())));

        // survey: the section's score and the assessment group
        RecyclerView survey = menu.findViewById(R.id.projectMenuDetailRv);
        // Waiting for the group leader's text ensures the survey has loaded; section S007 is then
        // current in SPDao.
        waitFor(() -> Backend.visibleText(survey).contains("评估组长:王芳"));
        assertEquals("S007", SPDao.getSectionId());
        assertTrue(Backend.visibleText(survey).contains("92.1分"));
        assertTrue(Backend.visibleText(survey).contains("甬城建设"));

        // entries: check, history, standard actions, documents
        RecyclerView entries = menu.findViewById(R.id.project_menu_rv);
        // Menu rows 2 to 5 each start a different activity, checked in order.
        Backend.row(entries, 2).performClick();
        Backend.started(ImageCheckActivity.class);
        Backend.row(entries, 3).performClick();
        Backend.started(HistoryLiveActivity.class);
        Backend.row(entries, 4).performClick();
        Backend.started(StandardProcessActivity.class);
        Backend.row(entries, 5).performClick();
        Backend.started(OfficeCheckActivity.class);
    }

    @Test
    public void switchingTheSectionShowsItsScore() {
        // Ranking row 1 opens a project whose current section is S001, scored 85.67.
        ProjectMenuActivity menu = openFromRanking(1);
        RecyclerView survey = menu.findViewById(R.id.projectMenuDetailRv);
        waitFor(() -> Backend.visibleText(survey).contains("85.67分"));
        assertEquals("S001", SPDao.getSectionId());

        // Clicking the survey's name opens the section picker. Its row 1 is picked and confirmed,
        // and the survey then shows 79.0 with S006 as the current section.
        Backend.row(survey, 0).findViewById(R.id.projectSurveyName).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Backend.row(dialog.findViewById(R.id.sectionSelectLayoutRV), 1).performClick();
        dialog.findViewById(R.id.sectionSelectLayoutConfirm).performClick();

        waitFor(() -> Backend.visibleText(survey).contains("79.0分"));
        assertEquals("S006", SPDao.getSectionId());
    }

    @Test
    public void aBigItemWithoutATemplateFileIsReportedAndTheOthersStillLoad() {
        // A third big item with flag 03 and no file field is added to template T001's items before
        // the menu opens.
        JsonObject safety = new JsonObject();
        safety.addProperty("flag", "03");
        safety.addProperty("enumValue", "安全文明");
        backend.server.find("templates", "templateId", "T001").getAsJsonArray("items").add(safety);

        openFromRanking(0);
        waitFor(() -> ShadowToast.showedToast("解析完成"));
        // The missing file is named in a failure toast, yet all three big items are still stored.
        assertTrue(ShadowToast.showedToast("安全文明模板下载失败"));
        assertEquals(3, DataSupport.where("projectId = ?", "P202611002").find(DBBigItem.class).size());
    }
}
