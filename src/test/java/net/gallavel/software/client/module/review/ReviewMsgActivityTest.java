/*
 * Drives a reviewer's decision from the "to approve" list through the detail screen to
 * ReviewMsgActivity. There it fills in a comment, a signature and a photo, then checks the stored
 * approval and the image objects that the test backend's server recorded. decide is the shared
 * path: it opens the only waiting approval, waits for its detail to load and taps pass or reject.
 * It then returns the screen that the detail started for a result. The tests cover a stored pass
 * that moves between lists, a signature upload that the store refuses and then accepts on retry,
 * and the order of the input checks on a reject.
 */
package net.gallavel.software.client.module.review;

import static net.gallavel.software.client.module.review.ReviewListActivityTest.count;
import static net.gallavel.software.client.module.review.ReviewListActivityTest.names;
import static net.gallavel.software.client.module.review.ReviewListActivityTest.page;
import static net.gallavel.software.client.module.review.ReviewScreens.back;
import static net.gallavel.software.client.module.review.ReviewScreens.pick;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.module.review.ReviewScreens.sign;
import static net.gallavel.software.client.module.review.ReviewScreens.tap;
import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.rectification.RectificationMenuFragment;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The reviewer approves or rejects with signature, comment and attachments. */
@RunWith(RobolectricTestRunner.class)
public class ReviewMsgActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final ReviewScreens screens = new ReviewScreens();


    /** The reviewer's waiting approval CA101, opened from "我审批的", and its pass (1) or reject (2) screen. */
    private ReviewMsgActivity decide(RectificationMenuFragment fix, boolean pass, ReviewDetailActivity[] detail) {
        ReviewScreens.entry(fix, "我审批的");
        ReviewListActivity list = screens.next(ReviewListActivity.class);
        RecyclerView waiting = page(list, 0);
        // The reviewer has exactly one waiting approval, so row 0 is the approval this helper's
        // comment names.
        waitFor(() -> count(waiting) == 1);
        row(waiting, 0).performClick();
        detail[0] = screens.next(ReviewDetailActivity.class);
        ReviewDetailActivity shown = detail[0];
        // Tapping pass or reject before the detail has loaded its status could act on an empty
        // screen, so the helper waits for "待审批" first.
        waitFor(() -> "待审批".contentEquals(shown.reviewDetailReviewStatus.getText()));
        tap(pass ? shown.reviewDetailPositive : shown.reviewDetailNegative);
        return screens.picker(shown, ReviewMsgActivity.class);
    }

    @Test
    public void passingWithCommentSignatureAndPhotoIsStoredAndBothUsersListsFollow() {
        RectificationMenuFragment fix = screens.fixTab("13800000002", "leader-02");
        ReviewDetailActivity[] detail = new ReviewDetailActivity[1];
        ReviewMsgActivity msg = decide(fix, true, detail);
        assertEquals("通过", msg.reviewMsgTitle.getText().toString());

        // The first image row's file view opens the chooser dialog, and its album button starts
        // the system picker.
        row(msg.reviewMsgImageRv, 0).findViewById(R.id.reviewAcceptFile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Makes a small 40x30 JPEG in memory that serves as the picked file's content.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        pick(msg, "joint.jpg", jpeg.toByteArray());
        // The image list grows from one row to two once the picked photo has been taken in.
        waitFor(() -> msg.reviewMsgImageRv.getAdapter().getItemCount() == 2);
        msg.reviewMsgDesc.setText("灰缝饱满，同意");
        sign(msg.reviewMsgPad);
        tap(msg.reviewMsgSubmit);
        // The screen finishes only when the submit succeeds, so this waits for that and then
        // checks the success toast.
        waitFor(msg::isFinishing);
        assertEquals("操作成功", lastToast());
        // Passes the message screen's result back to the detail screen, which then finishes as
        // well.
        back(detail[0], msg);
        assertTrue(detail[0].isFinishing());

        JsonObject stored = backend.server.find("checkAccepts", "id", "CA101");
        // Status 1 is a pass, and the reject test below stores 2. The status starts at 0 while the
        // approval waits.
        assertEquals(1, stored.get("approveStatus").getAsInt());
        assertEquals("灰缝饱满，同意", stored.get("approveContent").getAsString());
        String signature = stored.get("approveSignAddr").getAsString();
        // The signature is stored under a key beginning with review/CA101/, and the object under
        // that key must not be empty.
        assertTrue(signature, signature.startsWith("review/CA101/") && backend.server.objects.get("pdoss01/" + signature).length > 0);
        assertEquals(1, stored.getAsJsonArray("approveImgAddr").size());
        assertTrue(backend.server.objects.containsKey("pdoss01/" + stored.getAsJsonArray("approveImgAddr").get(0).getAsString()));

        // the reviewer's lists
        ReviewScreens.entry(fix, "我审批的");
        ReviewListActivity again = screens.next(ReviewListActivity.class);
        RecyclerView waiting = page(again, 0);
        // The decided approval leaves the waiting page, which empties, and the done page grows
        // from two items to three.
        waitFor(() -> count(waiting) == 0);
        RecyclerView done = page(again, 1);
        waitFor(() -> count(done) == 3);
        // The newly decided approval heads the done page, shown with its new state.
        assertEquals("【样板验收】砌体样板 已通过", names(done).get(0));
        // the submitter's list
        RectificationMenuFragment submitterFix = screens.fixTab("13800000001", "inspect-01");
        ReviewScreens.entry(submitterFix, "我发起的");
        ReviewListActivity mine = screens.next(ReviewListActivity.class);
        RecyclerView started = page(mine, 0);
        waitFor(() -> count(started) == 3);
        assertEquals("【样板验收】砌体样板 已通过", names(started).get(0));
    }

    @Test
    public void aSignatureTheStoreRefusesEndsTheSubmitAndTheNextSubmitStoresTheReject() {
        RectificationMenuFragment fix = screens.fixTab("13800000002", "leader-02");
        ReviewMsgActivity msg = decide(fix, false, new ReviewDetailActivity[1]);
        msg.reviewMsgDesc.setText("砂浆不饱满");
        sign(msg.reviewMsgPad);
        // the app's working folder, which the main screen makes on a device with storage
        new File(ConstantValues.SD_PATH).mkdirs();
        // The store no longer knows the security token the app holds.
        Map<String, Long> tokens = new HashMap<>(backend.server.ossTokens);
        backend.server.ossTokens.clear();

        tap(msg.reviewMsgSubmit);
        // The refused signature upload ends the submit with a toast asking for a new submit.
        waitFor(() -> "签名上传失败，请重新提交".equals(lastToast()));
        // The progress dialog must be closed and the screen left open so that the user can submit
        // again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(msg.isFinishing());
        // The upload fails before the decision is written, so the approval still has status 0.
        assertEquals(0, backend.server.find("checkAccepts", "id", "CA101").get("approveStatus").getAsInt());

        // With the tokens back, the same screen's second submit uploads the signature and stores
        // the reject, status 2.
        backend.server.ossTokens.putAll(tokens);
        tap(msg.reviewMsgSubmit);
        waitFor(msg::isFinishing);
        JsonObject stored = backend.server.find("checkAccepts", "id", "CA101");
        assertEquals(2, stored.get("approveStatus").getAsInt());
        assertTrue(backend.server.objects.containsKey("pdoss01/" + stored.get("approveSignAddr").getAsString()));
    }

    @Test
    public void aRejectNeedsACommentAndASignature() {
        RectificationMenuFragment fix = screens.fixTab("13800000002", "leader-02");
        ReviewMsgActivity msg = decide(fix, false, new ReviewDetailActivity[1]);
        assertEquals("拒绝", msg.reviewMsgTitle.getText().toString());

        // With nothing filled in, the comment is checked first.
        tap(msg.reviewMsgSubmit);
        assertEquals("请填写审核说明", lastToast());
        msg.reviewMsgDesc.setText("砂浆不饱满");
        // Once a comment is given, the missing signature is reported next.
        tap(msg.reviewMsgSubmit);
        assertEquals("请签名", lastToast());
        // Neither failed check writes anything, so the approval is still waiting.
        assertEquals(0, backend.server.find("checkAccepts", "id", "CA101").get("approveStatus").getAsInt());
    }
}
