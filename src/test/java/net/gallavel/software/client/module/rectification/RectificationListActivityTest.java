/*
 * Tests the problem list reached from the fix tab's "所有问题" entry as the manager account. The first
 * test uses the filter panel, keyword search and time sort to narrow and reorder five stored
 * flows. The second adds twelve copied flows to the server tables and checks that the list pages.
 * The third ticks rows, exports them, and reads the .xlsx the app saves under
 * ConstantValues.DOWN_OFFICE_DIR and opens with ACTION_VIEW. Row texts are compared through
 * descriptions, which reads each row's imageCheckItemDesc view in adapter order.
 */
package net.gallavel.software.client.module.rectification;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.module.rectification.FixScreens.rows;
import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipFile;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The problem list. */
@RunWith(RobolectricTestRunner.class)
public class RectificationListActivityTest {

    /**
     * Public as JUnit requires; the tests add rows to its server tables and read them.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * A fresh helper for each test, since JUnit builds a new test object per method.
     */
    private final FixScreens screens = new FixScreens();


    /** The manager 13800000004 opens "所有问题": the five flows of 滨江花园, newest assignment first. */
    private RectificationListActivity allProblems() {
        RectificationMenuFragment tab = screens.fixTab("13800000004", "manager-04");
        shadowOf(Looper.getMainLooper()).idle();
        // Menu position 1 is "所有问题".
        row(tab.rectificationMenuRv, 1).performClick();
        RectificationListActivity list = screens.next(RectificationListActivity.class);
        // Waits for exactly five rows, then drains the looper, so work posted while they showed,
        // such as the next-page request, has run before the caller acts.
        waitFor(() -> rows(list.rectificationListList) == 5);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * The list's toString gives the "[a, b, c]" form that the assertions compare as one string.
     */
    private static List<String> descriptions(RectificationListActivity list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(list.rectificationListList); i++) {
            out.add(((TextView) row(list.rectificationListList, i).findViewById(R.id.imageCheckItemDesc)).getText().toString());
        }
        return out;
    }

    @Test
    public void filtersSearchAndSortNarrowAndOrderTheStoredProblems() {
        RectificationListActivity list = allProblems();
        // The default order is newest assignment first.
        assertEquals("[客厅窗框渗水, 墙面平整度超差, 卧室窗框渗水, 墙面垂直度超差, 阳台门框渗水]", descriptions(list).toString());
        assertEquals("待整改", ((TextView) row(list.rectificationListList, 0).findViewById(R.id.imageCheckItemState)).getText().toString());

        // overdue ones only (是否超时: 是), then also the serious ones (问题性质: 严重)
        list.rectificationListScreen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 20 of the filter grid is the overdue option, and position 4 further down is the
        // serious option, as the comment above lists them.
        row(list.rectificationListScreenRv, 20).performClick();
        // Confirm applies the pick and reloads; two of the five remain.
        list.rectificationListScreenConfirm.performClick();
        waitFor(() -> rows(list.rectificationListList) == 2);
        assertEquals("[卧室窗框渗水, 阳台门框渗水]", descriptions(list).toString());
        // Tasks queued by the reload are drained before the panel is opened again.
        shadowOf(Looper.getMainLooper()).idle();
        list.rectificationListScreen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second pick adds to the first, so only the problem that is both overdue and serious
        // remains.
        row(list.rectificationListScreenRv, 4).performClick();
        list.rectificationListScreenConfirm.performClick();
        waitFor(() -> rows(list.rectificationListList) == 1);
        assertEquals("[卧室窗框渗水]", descriptions(list).toString());

        shadowOf(Looper.getMainLooper()).idle();
        list.rectificationListScreen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reset clears both picks before confirming, so all five rows return.
        list.rectificationListScreenReset.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.rectificationListScreenConfirm.performClick();
        waitFor(() -> rows(list.rectificationListList) == 5);
        // the next page the list asks for on showing them is answered before the search
        waitFor(() -> !((BaseQuickAdapter<?, ?>) list.rectificationListList.getAdapter()).isLoading());
        // The search runs on the IME search action, not on text change, so setting the text alone
        // changes nothing.
        list.rectificationListEdit.setText("窗框");
        list.rectificationListEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(list.rectificationListList) == 3);
        assertEquals("[客厅窗框渗水, 卧室窗框渗水, 阳台门框渗水]", descriptions(list).toString());

        // sorted by the photos' time, oldest first
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the time-sort layout reorders the rows; the whole ordered list is compared, not
        // just its size.
        list.rectificationListSortTimeLayout.performClick();
        waitFor(() -> "[阳台门框渗水, 客厅窗框渗水, 卧室窗框渗水]".equals(descriptions(list).toString()));
    }

    /** Twelve more problems assigned a week ago make three pages of ten. */
    @Test
    public void theListPagesByTen() {
        // Each copy takes IMG_FIX_0001's image and flow rows under a new imgName, IMG_MORE_0 to
        // IMG_MORE_11, so each copy is a separate photo with its own flow.
        for (int i = 0; i < 12; i++) {
            JsonObject image = backend.server.find("images", "imgName", "IMG_FIX_0001").deepCopy();
            image.addProperty("imgName", "IMG_MORE_" + i);
            backend.server.table("images").add(image);
            JsonObject flow = backend.server.find("fixFlows", "imgName", "IMG_FIX_0001").deepCopy();
            flow.addProperty("imgName", "IMG_MORE_" + i);
            // 86_400_000L is one day in milliseconds. For i = 0 the date is 7 days back and for i
            // = 11 it is 18 days back, always at 09:00:00 in the device's time zone.
            flow.addProperty("assignTime", new SimpleDateFormat("yyyy-MM-dd 09:00:00", Locale.ROOT)
                    .format(new Date(System.currentTimeMillis() - (7 + i) * 86_400_000L)));
            backend.server.table("fixFlows").add(flow);
        }
        RectificationMenuFragment tab = screens.fixTab("13800000004", "manager-04");
        shadowOf(Looper.getMainLooper()).idle();
        row(tab.rectificationMenuRv, 1).performClick();
        RectificationListActivity list = screens.next(RectificationListActivity.class);
        // The first page holds ten of the seventeen rows (5 seeded + 12 added).
        waitFor(() -> rows(list.rectificationListList) == 10);

        // Asking for the view at position 10, the first row past the first page, is what leads to
        // the next request; the list must then reach 17 rows.
        row(list.rectificationListList, 10);
        waitFor(() -> rows(list.rectificationListList) == 17);
    }

    /** Two ticked problems are exported: the server makes the workbook, the app saves and opens it. */
    @Test
    public void theTickedProblemsAreExportedToExcel() throws IOException {
        RectificationListActivity list = allProblems();
        // Turns on select mode, so that clicking a row ticks it instead of opening it.
        list.rectificationListSelect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exporting with nothing ticked only shows the toast.
        list.rectificationListExport.performClick();
        assertEquals("至少选择一张进行导出", lastToast());

        // Ticks rows 0 and 2 of the default order, 客厅窗框渗水 and 卧室窗框渗水.
        row(list.rectificationListList, 0).performClick();
        row(list.rectificationListList, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.rectificationListExport.performClick();

        // The ACTION_VIEW intent the app started for the saved file.
        Intent open = FixScreens.startedAction(Intent.ACTION_VIEW);
        // Takes the first entry of the download directory; this relies on the export being the
        // only file there.
        File saved = new File(ConstantValues.DOWN_OFFICE_DIR).listFiles()[0];
        assertTrue(saved.getName().endsWith(".xlsx"));
        // An .xlsx file is a ZIP package, so the first worksheet's XML is read as a ZIP entry.
        try (ZipFile workbook = new ZipFile(saved)) {
            String sheet = new String(workbook.getInputStream(workbook.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), StandardCharsets.UTF_8);
            // The unticked row 1 must be absent from the sheet.
            assertTrue(sheet.contains("客厅窗框渗水") && sheet.contains("卧室窗框渗水") && !sheet.contains("墙面平整度超差"));
            assertTrue(sheet.contains("黄伟"));
        }
        // The opened URI must point at the file that was saved.
        assertTrue(open.getData().toString().endsWith(saved.getName()));
    }
}
