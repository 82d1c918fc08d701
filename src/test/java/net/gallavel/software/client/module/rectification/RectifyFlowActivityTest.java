/*
 * Takes one problem through RectifyFlowActivity. The responsible unit submits an explanation with
 * a photo from the album, is refused when either is missing, and hands the problem to another
 * member picked in SelectUserActivity. The auditor then passes or fails the submitted
 * rectification. openFirstProblem reaches the screen through a fix-tab menu entry and the first
 * row of its list. Each test checks the toast, the flow's seriousFlag or respUnit in fixFlows, and
 * the fixSteps rows. Activities started for a result are answered with Robolectric's
 * receiveResult, using the intent that was started.
 */
package net.gallavel.software.client.module.rectification;

import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.module.rectification.FixScreens.rows;
import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.visibleText;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.profile.SelectUserActivity;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** One problem's flow. */
@RunWith(RobolectricTestRunner.class)
public class RectifyFlowActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final FixScreens screens = new FixScreens();


    /** Opens the fix tab, the menu entry at a position and the first problem of its list. */
    private RectifyFlowActivity openFirstProblem(String phone, String password, int entry, int problems) {
        RectificationMenuFragment tab = screens.fixTab(phone, password);
        shadowOf(Looper.getMainLooper()).idle();
        row(tab.rectificationMenuRv, entry).performClick();
        RectificationListActivity list = screens.next(RectificationListActivity.class);
        // The expected count makes sure the list has fully loaded before row 0, the newest
        // problem, is opened.
        waitFor(() -> rows(list.rectificationListList) == problems);
        row(list.rectificationListList, 0).performClick();
        RectifyFlowActivity flow = screens.next(RectifyFlowActivity.class);
        // Waits for the bottom buttons and at least one step row after the header, then drains the
        // looper so later clicks meet a settled screen.
        waitFor(() -> flow.rectifyFlowRvBottom.getVisibility() == View.VISIBLE && flow.rectifyFlowRv.getAdapter().getItemCount() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        return flow;
    }

    /** The steps the server stored for a photo, as "code desc". */
    private List<String> steps(String imgName) {
        // Each row gives operateCode then operator, in the order the table holds the rows.
        List<String> out = new ArrayList<>();
        for (JsonElement e : backend.server.table("fixSteps")) {
            JsonObject step = e.getAsJsonObject();
            if (step.get("imgName").getAsString().equals(imgName)) {
                out.add(step.get("operateCode").getAsString() + " " + step.get("operator").getAsString());
            }
        }
        return out;
    }

    private JsonObject flow(String imgName) {
        // The fixFlows row whose imgName matches.
        return backend.server.find("fixFlows", "imgName", imgName);
    }

    /**
     * The general contractor 13800000006 opens "待我整改" and the newest of his two problems (客厅窗框渗水,
     * assigned to him three days ago), writes what he did, picks a photo from the album and submits.
     */
    @Test
    public void theUnitSubmitsItsRectificationWithAPhoto() throws IOException {
        RectifyFlowActivity flow = openFirstProblem("13800000006", "fix-06", 3, 2);
        assertEquals("客厅窗框渗水", flow.rectifyFlowDesc.getText().toString());
        assertEquals("移交", flow.rectifyFlowRvBottomFirst.getText().toString());
        assertEquals("提交整改", flow.rectifyFlowRvBottomSecond.getText().toString());
        // Row 1 is the assignment step.
        assertTrue(visibleText(row(flow.rectifyFlowRv, 1)).contains("指派至\n黄伟"));

        flow.rectificationDetailTitleEdit.setText("已重新打胶");
        // The first image slot opens a chooser dialog rather than an image.
        row(flow.rectificationDetailTitleRv, 0).findViewById(R.id.fix_details_image).performClick();
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        View sheet = choice.getWindow().getDecorView();
        // The dialog is measured and laid out at 1080 pixels wide, so its RecyclerView creates
        // child views; without layout, getChildAt would return null.
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, 1080, sheet.getMeasuredHeight());
        // Child 1 is the album option, as the ACTION_PICK check below confirms.
        choice.getRecyclerView().getChildAt(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(flow).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Writes a real 40x30 JPEG into the cache directory, so the app can open the returned file
        // URI.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fixed.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the pick with RESULT_OK and the photo's file URI.
        shadowOf(flow).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The image list grows from one item to two once the photo is taken in.
        waitFor(() -> flow.rectificationDetailTitleRv.getAdapter().getItemCount() == 2);

        flow.rectifyFlowRvBottomSecond.performClick();

        waitFor(() -> "提交成功".equals(lastToast()));
        assertTrue(flow.isFinishing());
        // The refused-submit test shows the flow starting at 10; after the submit it holds 12.
        assertEquals(12, flow("IMG_FIX_0001").get("seriousFlag").getAsInt());
        // The assignment step (10) is followed by the unit's submit step (12).
        assertEquals("[10 13800000001, 12 13800000006]", steps("IMG_FIX_0001").toString());
        // The newest fixSteps row is the submit.
        JsonObject submitted = backend.server.table("fixSteps").get(backend.server.table("fixSteps").size() - 1).getAsJsonObject();
        assertEquals("已重新打胶", submitted.get("operateDesc").getAsString());
        String key = submitted.get("fixImg").getAsString();
        // The key is passed as the failure message, so a wrong prefix shows the whole key.
        assertTrue(key, key.startsWith("image/P202611001/S001/"));
        // The photo bytes are stored in the server's objects under "pdoss01/" plus the key.
        assertTrue(backend.server.objects.get("pdoss01/" + key).length > 0);
    }

    @Test
    public void aSubmitWithoutExplanationOrPhotoIsRefused() {
        RectifyFlowActivity flow = openFirstProblem("13800000006", "fix-06", 3, 2);

        // The explanation is checked first, and the photo only after that; the flag stays at 10.
        flow.rectifyFlowRvBottomSecond.performClick();
        assertEquals("请填写整改说明", lastToast());
        shadowOf(Looper.getMainLooper()).idle();
        flow.rectificationDetailTitleEdit.setText("已重新打胶");
        flow.rectifyFlowRvBottomSecond.performClick();

        assertEquals("至少上传一张照片", lastToast());
        assertEquals(10, flow("IMG_FIX_0001").get("seriousFlag").getAsInt());
    }

    /** The unit hands the problem to 刘洋 of the organisation; handing it to himself is refused. */
    @Test
    public void theUnitMovesTheProblemToAnotherMember() {
        RectifyFlowActivity flow = openFirstProblem("13800000006", "fix-06", 3, 2);
        // Each check clicks, drains the looper and peeks for a start that expects a result; peek
        // leaves the start for the get below.
        waitFor(() -> {
            flow.rectifyFlowRvBottomFirst.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(flow).peekNextStartedActivityForResult() != null;
        });
        ShadowActivity.IntentForResult pick = shadowOf(flow).getNextStartedActivityForResult();
        // The user picker is started with the intent the flow screen sent.
        SelectUserActivity users = screens.start(SelectUserActivity.class, pick.intent);
        assertEquals("陈静\n管理员", visibleText(row((RecyclerView) users.findViewById(R.id.commonList), 0)));

        // Row 5 is the acting account itself, so the hand-over is refused with a toast.
        row((RecyclerView) users.findViewById(R.id.commonList), 5).performClick();
        shadowOf(flow).receiveResult(pick.intent, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        assertEquals("不能移交给自己", lastToast());

        // A new picker is started from the same intent, because the first one has already returned
        // its result.
        users = screens.start(SelectUserActivity.class, pick.intent);
        // Row 4 is the other member; a confirm dialog naming that member follows.
        row((RecyclerView) users.findViewById(R.id.commonList), 4).performClick();
        shadowOf(flow).receiveResult(pick.intent, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要移交给刘洋吗？", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        waitFor(() -> "移交成功".equals(lastToast()));
        // respUnit becomes the chosen member's account and the flag becomes 11.
        assertEquals("13800000005", flow("IMG_FIX_0001").get("respUnit").getAsString());
        assertEquals(11, flow("IMG_FIX_0001").get("seriousFlag").getAsInt());
        assertEquals("[10 13800000001, 11 13800000006]", steps("IMG_FIX_0001").toString());
    }

    /**
     * The inspector 13800000001, auditor of 墙面平整度超差 (rectified two days ago with one photo), opens
     * "待我复核", sees the submitted step and passes it.
     */
    @Test
    public void theAuditorPassesTheRectification() {
        // The auditor's entry 3 holds a single problem.
        RectifyFlowActivity flow = openFirstProblem("13800000001", "inspect-01", 3, 1);
        assertEquals("轻微", flow.rectifyFlowNature.getText().toString());
        assertEquals("不通过", flow.rectifyFlowRvBottomFirst.getText().toString());
        // Row 2 is the submitted step, with its explanation.
        assertTrue(visibleText(row(flow.rectifyFlowRv, 2)).contains("提交整改"));
        assertTrue(visibleText(row(flow.rectifyFlowRv, 2)).contains("已打磨找平"));

        // The second bottom button passes the problem, after the confirm dialog.
        flow.rectifyFlowRvBottomSecond.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        waitFor(() -> "操作成功".equals(lastToast()));
        assertEquals(14, flow("IMG_FIX_0003").get("seriousFlag").getAsInt());
        // A step with code 14 by the auditor is added after the unit's 12.
        assertEquals("[10 13800000001, 12 13800000006, 14 13800000001]", steps("IMG_FIX_0003").toString());
    }

    /** Failing needs a reason: an empty one keeps the dialog open. */
    @Test
    public void theAuditorFailsItWithAReason() {
        RectifyFlowActivity flow = openFirstProblem("13800000001", "inspect-01", 3, 1);

        flow.rectifyFlowRvBottomFirst.performClick();
        MaterialDialog reason = (MaterialDialog) ShadowDialog.getLatestDialog();
        // An empty reason shows a toast and leaves the dialog showing.
        reason.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("请输入驳回理由", lastToast());
        assertTrue(reason.isShowing());
        reason.getInputEditText().setText("墙面仍不平整");
        reason.getActionButton(DialogAction.POSITIVE).performClick();

        waitFor(() -> "操作成功".equals(lastToast()));
        // Failing with a reason sets the flag to 15, and the last step stores the code with the
        // reason as operateDesc.
        assertEquals(15, flow("IMG_FIX_0003").get("seriousFlag").getAsInt());
        JsonObject failed = backend.server.table("fixSteps").get(backend.server.table("fixSteps").size() - 1).getAsJsonObject();
        assertEquals("15 墙面仍不平整", failed.get("operateCode").getAsString() + " " + failed.get("operateDesc").getAsString());
    }
}
