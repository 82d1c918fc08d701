/*
 * Tests of the photo check list of section S001. The test reaches it through the leader home's
 * ranking, the project menu and the menu's check entry. open() points the emulated external
 * storage at the parent of the app's storage folder. It then keeps binding the last row until the
 * list has stopped refreshing, holds the expected row count and has no page load pending. The
 * tests search, sort, filter through a side panel and a template sheet, export chosen photos to a
 * workbook, and open one photo's detail. After each step, waitForList waits for the list text and
 * for the page load that binding the rows sets off.
 */
package net.gallavel.software.client.module.image;

import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.home.LeaderHomePage;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.self.PhotoDetailActivity;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The photo check list of a project section, from the project menu's check entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ImageCheckActivityTest {

    /**
     * Each test gets its own backend, so the images added in one test are absent from the others.
     */
    @Rule
    public Backend backend = new Backend();

    private final LeaderScreens screens = new LeaderScreens();


    /**
     * The group leader 1 opens the project menu of 1#楼 (P202611001, S001) from the home's ranking
     * and taps 检查; the list shows the section's seven stored photos, newest first.
     */
    private ImageCheckActivity open(int photos) {
        // the app fixes its storage folder once per process: the device keeps its storage there
        File storage = new File(ConstantValues.SD_PATH).getParentFile();
        // The app's SD_PATH sits under this parent. Creating it and registering it as external
        // storage makes the device's storage match the folder the app already fixed.
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        LeaderHomePage home = screens.leaderHome(backend);
        RecyclerView ranking = home.getView().findViewById(R.id.leaderHomeSectionRv);
        // The ranking lists three sections; row 1 is the one whose menu leads to S001.
        waitFor(() -> ranking.getAdapter().getItemCount() == 3);
        row(ranking, 1).performClick();
        ProjectMenuActivity menu = screens.next(ProjectMenuActivity.class);
        // The menu stores the section id in SPDao; tapping the check entry before that could open
        // the list for another section.
        waitFor(() -> "S001".equals(SPDao.getSectionId()));
        row(menu.findViewById(R.id.project_menu_rv), 2).performClick();
        ImageCheckActivity check = screens.next(ImageCheckActivity.class);
        // showing the last rows asks for the next page, until one comes back short
        waitFor(() -> {
            // While refreshing or still empty, the first page is not in yet, and binding a row now
            // would not ask for more.
            if (check.imageCheckSwipe.isRefreshing() || rows(check) == 0) {
                return false;
            }
            // Binding the last row is what makes the adapter ask for the next page; the returned
            // view itself is not used.
            row(check.imageCheckList, rows(check) - 1);
            // With 12 photos and ten a page, the count reaches 12 only after the second page.
            // isLoading must also be false so that no request is still open when the test acts.
            return rows(check) == photos && !((BaseQuickAdapter<?, ?>) check.imageCheckList.getAdapter()).isLoading();
        });
        return check;
    }

    private static int rows(ImageCheckActivity check) {
        // Counts the adapter's data, not the child views on screen, so rows outside the visible
        // area count too.
        return ((BaseQuickAdapter<?, ?>) check.imageCheckList.getAdapter()).getData().size();
    }

    private static List<String> descriptions(ImageCheckActivity check) {
        List<String> out = new ArrayList<>();
        // Each row is bound through row(), so reading the descriptions can itself set off a page
        // load, which waitForList then waits out.
        for (int i = 0; i < rows(check); i++) {
            out.add(((TextView) row(check.imageCheckList, i).findViewById(R.id.imageCheckItemDesc)).getText().toString());
        }
        return out;
    }

    /**
     * Waits for the list to show these descriptions once the answer is in, and for the next page
     * that showing them asks for (it must be answered before the next tap).
     */
    private static void waitForList(ImageCheckActivity check, String descriptions) {
        // Compares List.toString() output, so callers write the expected list as one bracketed,
        // comma-separated string.
        waitFor(() -> !check.imageCheckSwipe.isRefreshing() && descriptions.equals(descriptions(check).toString()));
        // A load still in flight would answer after the next tap and could overwrite the list that
        // tap asks for.
        waitFor(() -> !((BaseQuickAdapter<?, ?>) check.imageCheckList.getAdapter()).isLoading());
    }

    @Test
    public void theSectionsPhotosArePagedSearchedSortedAndFiltered() {
        for (int i = 1; i <= 5; i++) {
            // Five copies of IMG_RP001_0001 with new names, descriptions and October dates raise
            // the section's photos to twelve. The copies dated day 5 down to day 1 are what the
            // expected list shows last.
            JsonObject image = backend.server.find("images", "imgName", "IMG_RP001_0001").deepCopy();
            image.addProperty("imgName", "IMG_OLD_" + i);
            image.addProperty("problemDesc", "墙面开裂" + i);
            image.addProperty("createTime", "2026-10-0" + i + " 09:00:00");
            backend.server.table("images").add(image);
        }
        // ten a page: showing the last rows has asked for the next page
        ImageCheckActivity check = open(12);
        // Row 0 and row 4 show different states, so the state column is read per photo.
        assertEquals("待复核", ((TextView) row(check.imageCheckList, 0).findViewById(R.id.imageCheckItemState)).getText().toString());
        assertEquals("未指派", ((TextView) row(check.imageCheckList, 4).findViewById(R.id.imageCheckItemState)).getText().toString());
        waitForList(check, "[墙面平整度超差, 卧室窗框渗水, 客厅窗框渗水, 阳台门框渗水, 地面空鼓, 窗框四周渗水, 墙面平整度超差, 墙面开裂5, 墙面开裂4, 墙面开裂3, 墙面开裂2, 墙面开裂1]");

        check.imageCheckEdit.setText("窗框");
        // The search is sent by the keyboard's search action; setting the text alone does not
        // change the list.
        check.imageCheckEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForList(check, "[卧室窗框渗水, 客厅窗框渗水, 阳台门框渗水, 窗框四周渗水]");

        // by nature, mildest first, then the other way round
        check.imageCheckSortNatureLayout.performClick();
        waitForList(check, "[窗框四周渗水, 客厅窗框渗水, 卧室窗框渗水, 阳台门框渗水]");
        check.imageCheckSortNatureLayout.performClick();
        waitForList(check, "[阳台门框渗水, 卧室窗框渗水, 窗框四周渗水, 客厅窗框渗水]");

        // the panel: 严重 only, still searching 窗框
        check.imageCheckScreen.performClick();
        // Idling lets the panel open and fill its choices before row 3 is picked.
        shadowOf(Looper.getMainLooper()).idle();
        row(check.imageCheckScreenRv, 3).performClick();
        check.imageCheckScreenConfirm.performClick();
        waitForList(check, "[卧室窗框渗水]");
        assertEquals("严重", ((TextView) row(check.imageCheckList, 0).findViewById(R.id.imageCheckItemFlowNature)).getText().toString());

        // no photo of the section lacks a description: the empty view shows
        check.imageCheckScreen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reset first, so that row 18 is not combined with the earlier pick of row 3.
        check.imageCheckScreenReset.performClick();
        row(check.imageCheckScreenRv, 18).performClick();
        check.imageCheckScreenConfirm.performClick();
        // An empty answer is checked by the row count, since the empty view is no data row.
        waitFor(() -> !check.imageCheckSwipe.isRefreshing() && rows(check) == 0);
    }

    @Test
    public void theTitleFilterNarrowsToATemplateItem() {
        ImageCheckActivity check = open(7);
        check.rectificationTemplateTitleLayout.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView flags = sheet.findViewById(R.id.rankingFilterFlag);
        // Confirming with nothing picked only shows a toast, and the sheet stays open for the
        // picks below.
        sheet.findViewById(R.id.rankingFliterConfirm).performClick();
        assertEquals("请选择筛选项", lastToast());

        // the big items, categories, groups and items that have photos in the section
        waitFor(() -> flags.getAdapter().getItemCount() == 4);
        assertEquals("质量风险", ((TextView) row(flags, 2).findViewById(R.id.template_select_tv)).getText().toString());
        row(flags, 2).performClick();
        RecyclerView categories = sheet.findViewById(R.id.rankingFilterCategory);
        waitFor(() -> categories.getAdapter().getItemCount() == 1);
        row(categories, 0).performClick();
        RecyclerView groups = sheet.findViewById(R.id.rankingFilterGroup);
        waitFor(() -> groups.getAdapter().getItemCount() == 1);
        row(groups, 0).performClick();
        RecyclerView items = sheet.findViewById(R.id.rankingFilterItem);
        waitFor(() -> items.getAdapter().getItemCount() == 1);
        row(items, 0).performClick();
        sheet.findViewById(R.id.rankingFliterConfirm).performClick();

        waitForList(check, "[卧室窗框渗水, 客厅窗框渗水, 阳台门框渗水]");
        // The title joins the four picked levels with slashes.
        assertEquals("质量风险/装饰装修/门窗/窗框渗漏", check.rectificationTemplateTitle.getText().toString());

        check.rectificationTemplateTitleClear.performClick();
        // Clearing the title filter brings back all seven photos of the section.
        waitFor(() -> !check.imageCheckSwipe.isRefreshing() && rows(check) == 7);
    }

    @Test
    public void chosenPhotosAreExportedAndATappedPhotoOpensItsDetail() throws Exception {
        ImageCheckActivity check = open(7);
        check.imageCheckSelect.performClick();
        // Entering selection mode shows the bottom bar holding the export button.
        assertEquals(View.VISIBLE, check.imageCheckBottom.getVisibility());
        // a tap of another button comes after the app's guard against double taps
        shadowOf(Looper.getMainLooper()).idle();
        check.imageCheckExport.performClick();
        // With no row chosen, export stops at a toast and writes no file.
        assertEquals("至少选择一张进行导出", lastToast());

        row(check.imageCheckList, 0).performClick();
        // In selection mode these taps choose rows 0 and 1 instead of opening them.
        row(check.imageCheckList, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        check.imageCheckExport.performClick();
        // A one-element array, because the lambda can assign only through an effectively final
        // reference; it keeps the last polled intent.
        Intent[] open = new Intent[1];
        // The wait polls started activities until one is ACTION_VIEW, skipping any other starts
        // recorded before it.
        waitFor(() -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(open[0].getAction()));
        // The first file of DOWN_OFFICE_DIR is taken as the export, and the viewer's data URI must
        // end with its name.
        File saved = new File(ConstantValues.DOWN_OFFICE_DIR).listFiles()[0];
        assertTrue(open[0].getData().toString().endsWith(saved.getName()));
        try (ZipFile workbook = new ZipFile(saved)) {
            String sheet = new String(workbook.getInputStream(workbook.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), StandardCharsets.UTF_8);
            // The workbook is a zip. Its first sheet must hold rows 0 and 1, 墙面平整度超差 and 卧室窗框渗水,
            // but not row 2's 客厅窗框渗水.
            assertTrue(sheet.contains("墙面平整度超差") && sheet.contains("卧室窗框渗水") && !sheet.contains("客厅窗框渗水"));
        }

        // out of selection mode a tap opens the photo's detail module
        shadowOf(Looper.getMainLooper()).idle();
        check.imageCheckSelect.performClick();
        // A second tap on the select button leaves selection mode and hides the bottom bar.
        assertEquals(View.GONE, check.imageCheckBottom.getVisibility());
        row(check.imageCheckList, 1).performClick();
        // Out of selection mode, a tap on row 1 starts PhotoDetailActivity with the project, the
        // image name and a web content file.
        Intent detail = Backend.started(PhotoDetailActivity.class);
        assertEquals("P202611001", detail.getStringExtra("projectId"));
        assertEquals("IMG_FIX_0002", detail.getStringExtra("imgName"));
        assertTrue(new File(detail.getStringExtra("webContent")).isFile());
        // Besides the passed file, the detail page's index.html must exist under the app's
        // downloads folder.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "PhotoDetail/index.html").isFile());
    }
}
