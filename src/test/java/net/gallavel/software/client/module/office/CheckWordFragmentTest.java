/*
 * Tests the two list fragments that show a project's downloaded spreadsheet and Word files. They
 * are checked against files fetched through the documents screen. The first test downloads a
 * section's Word and Excel files from rows 1 and 2 of that screen. It then places each fragment
 * over the same activity and checks that each lists only its own kind: tapping the spreadsheet
 * starts a view intent, and long-pressing the Word file deletes it after a confirm dialog. The
 * second test attaches the Word list for a project with nothing downloaded and expects an empty
 * adapter that still has an empty view set.
 */
package net.gallavel.software.client.module.office;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.home.LeaderScreens;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Word and Excel files downloaded for a project. Nothing in the app hosts these lists:
 * the test attaches them to the project's documents screen, after downloading the section's files there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CheckWordFragmentTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh rule whose
     * server it can read and change.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Navigation helper passed into OfficeCheckActivityTest.documents to reach the documents
     * screen.
     */
    private final LeaderScreens screens = new LeaderScreens();


    /**
     * Hosts a fragment on an already running activity and returns that fragment's list.
     */
    private static RecyclerView attach(OfficeCheckActivity screen, Fragment list) {
        // commitNow runs the transaction at once, so the fragment's view exists on the next line;
        // a plain commit would leave getView null there. android.R.id.content puts the fragment
        // over the activity's own layout.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Both fragments keep their list under the id single_recycler_view, so one helper serves
        // both.
        return list.getView().findViewById(R.id.single_recycler_view);
    }

    @Test
    public void listsTheDownloadedFilesOfEachKindOpensOneAndDeletesOne() throws Exception {
        // Rank 0 opens section 5#楼 of project P202611002, whose Word and Excel files are both
        // uploaded.
        OfficeCheckActivity screen = OfficeCheckActivityTest.documents(screens, backend, 0);
        RecyclerView files = screen.findViewById(R.id.officeCheckRv);
        // Three rows: the section title, then the Word row, then the Excel row.
        waitFor(() -> files.getAdapter().getItemCount() == 3);
        Backend.row(files, 1).performClick();
        waitFor(() -> "下载成功".equals(Backend.lastToast()));
        // Clears the first toast so the next wait can only pass on the second download's own
        // success toast.
        ShadowToast.reset();
        Backend.row(files, 2).performClick();
        waitFor(() -> "下载成功".equals(Backend.lastToast()));
        // Downloads are kept in a folder named after the project under DOWN_OFFICE_DIR.
        File folder = new File(ConstantValues.DOWN_OFFICE_DIR, "锦绣华庭一期交付评估");

        // the spreadsheet only, opened in a viewer
        RecyclerView excel = attach(screen, CheckExcelFragment.getInstance("P202611002", "锦绣华庭一期交付评估"));
        // The folder now holds a .docx and a .xlsx, and this list counts only the spreadsheet.
        assertEquals(1, excel.getAdapter().getItemCount());
        Backend.row(excel, 0).performClick();
        // The tap starts an outside activity; the shadow application records it so the test can
        // read back the intent.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", view.getType());
        // The URI percent-encodes the non-ASCII file name, so the check matches the encoded tail.
        // The message argument prints the whole URI if it fails.
        assertTrue(view.getData().toString(), view.getData().toString().endsWith("%E6%89%93%E5%88%86%E8%A1%A8.xlsx"));

        // the Word file only; a long press deletes it from the folder
        RecyclerView word = attach(screen, CheckWordFragment.getInstance("P202611002", "锦绣华庭一期交付评估"));
        assertEquals(1, word.getAdapter().getItemCount());
        // A long press, not a tap, opens the delete confirmation.
        Backend.row(word, 0).performLongClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除该文件?", confirm.getTitleView().getText().toString());
        // Confirming deletes the file from disk and the row from the adapter, as the next three
        // checks show.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(new File(folder, "锦绣华庭一期交付评估_5#楼简报.docx").exists());
        // Only the Word file goes; the spreadsheet in the same folder stays.
        assertTrue(new File(folder, "锦绣华庭一期交付评估_5#楼打分表.xlsx").exists());
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) word.getAdapter()).getData().size());
    }

    @Test
    public void aProjectWithoutDownloadsShowsTheEmptyList() {
        // Rank 1 opens a section of P202611001, for which this test downloads nothing.
        OfficeCheckActivity screen = OfficeCheckActivityTest.documents(screens, backend, 1);
        RecyclerView word = attach(screen, CheckWordFragment.getInstance("P202611001", "滨江花园一期交付评估"));
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) word.getAdapter();
        assertEquals(0, adapter.getData().size());
        // The list is empty but still has an empty view set.
        assertTrue(adapter.getEmptyView() != null);
    }
}
