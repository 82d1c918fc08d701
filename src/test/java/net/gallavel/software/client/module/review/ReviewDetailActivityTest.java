/*
 * Opens approvals from the submitter's "my started" list and checks the detail screen. It checks
 * the fields and buttons of a pending and of a decided approval, the PDF made by the server, the
 * notes page and revoking. A revoke the server accepts finishes the screen; a refused one leaves
 * it open with the server's message.
 */
package net.gallavel.software.client.module.review;

import static net.gallavel.software.client.module.review.ReviewListActivityTest.count;
import static net.gallavel.software.client.module.review.ReviewListActivityTest.page;
import static net.gallavel.software.client.support.Backend.row;
import static net.gallavel.software.client.module.review.ReviewScreens.tap;
import static net.gallavel.software.client.support.Backend.lastToast;
import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.gallavel.software.client.module.base.WebViewActivity;
import net.gallavel.software.client.module.rectification.RectificationMenuFragment;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The approval detail: view it, its PDF, its notes, revoke it. */
@RunWith(RobolectricTestRunner.class)
public class ReviewDetailActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final ReviewScreens screens = new ReviewScreens();


    /** Opens row `position` of the submitter's list "我发起的". */
    private ReviewDetailActivity openMine(RectificationMenuFragment fix, int position) {
        ReviewScreens.entry(fix, "我发起的");
        ReviewListActivity list = screens.next(ReviewListActivity.class);
        RecyclerView rows = page(list, 0);
        waitFor(() -> count(rows) == 3);
        row(rows, position).performClick();
        ReviewDetailActivity detail = screens.next(ReviewDetailActivity.class);
        waitFor(() -> detail.reviewDetailReviewStatus.getText().length() > 0);
        return detail;
    }

    @Test
    public void theSubmitterSeesTheApprovalGetsItsPdfAndNotesAndRevokesIt() throws Exception {
        RectificationMenuFragment fix = screens.fixTab("13800000001", "inspect-01");
        ReviewDetailActivity detail = openMine(fix, 0);
        assertEquals("样板验收", detail.reviewDetailTitle.getText().toString());
        assertEquals("砌体样板", detail.reviewDetailName.getText().toString());
        assertEquals("待审批", detail.reviewDetailReviewStatus.getText().toString());
        assertEquals("一层砌体样板已完成", detail.reviewDetailRemark.getText().toString());
        assertEquals("王芳", detail.reviewDetailReviewer.getText().toString());
        assertEquals("2026-12-10 09:30:00", detail.reviewDetailEnterTime.getText().toString());
        // On one's own pending approval only the negative button shows, and it revokes.
        assertEquals(View.GONE, detail.reviewDetailPositive.getVisibility());
        assertEquals("撤销", detail.reviewDetailNegative.getText().toString());

        // the PDF the server makes from the stored approval
        tap(detail.reviewDetailOutput);
        // The lambda cannot assign a local variable, so the started intent is kept in a
        // one-element array.
        Intent[] open = new Intent[1];
        // getNextStartedActivity returns null until the download has started a viewer, so this
        // polls until it does.
        waitFor(() -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/pdf", open[0].getType());
        // The downloaded file sits in DOWN_OFFICE_DIR under the last path segment of the intent's
        // URI.
        File pdf = new File(net.gallavel.software.client.api.ConstantValues.DOWN_OFFICE_DIR, open[0].getData().getLastPathSegment());
        assertTrue(pdf.getName(), pdf.getName().startsWith("样板验收_砌体样板_") && pdf.getName().endsWith(".pdf"));
        // ISO-8859-1 maps each byte to one char, so binary parts of the PDF cannot break the text
        // checks.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-1.4") && text.trim().endsWith("%%EOF"));
        // The server writes the stored fields into the PDF as text, such as the id and
        // approveStatus 0 for pending.
        assertTrue(text.contains("(id CA101)") && text.contains("(approveStatus 0)"));
        // The title is the kind and name joined by a space, written as UTF-16BE hex after the FEFF
        // byte-order mark; hex builds the same form for the comparison.
        assertTrue(text.contains("/Title <FEFF" + hex("样板验收 砌体样板") + ">"));
        // The file is deleted so it does not stay in the folder; the assertion also proves it
        // existed.
        assertTrue(pdf.delete());

        // the notes of the sample kind: a page the server hands out
        tap(detail.reviewDetailReviewCaution);
        WebViewActivity notes = screens.next(WebViewActivity.class);
        String url = notes.getIntent().getStringExtra("url");
        assertEquals("验收注意事项", notes.getIntent().getStringExtra("title"));
        // The notes address is the server address, /review-notes/, the sample id S001 and .html.
        assertEquals(backend.server.address() + "/review-notes/S001.html", url);
        // The page is fetched over HTTP from the Backend server to check its content.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(readAll(in), StandardCharsets.UTF_8).contains("砌体样板验收注意事项"));
        }

        // revoke
        tap(detail.reviewDetailNegative);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要撤销该审批?", confirm.getTitleView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(detail::isFinishing);
        assertEquals("操作成功", lastToast());
        // After the confirmed revoke the server's row has approveStatus 3.
        assertEquals(3, backend.server.find("checkAccepts", "id", "CA101").get("approveStatus").getAsInt());
    }

    @Test
    public void aRevokeTheServerRefusesLeavesTheDetailOpenWithItsMessage() {
        RectificationMenuFragment fix = screens.fixTab("13800000001", "inspect-01");
        ReviewDetailActivity detail = openMine(fix, 0);
        // the reviewer decided meanwhile
        backend.server.find("checkAccepts", "id", "CA101").addProperty("approveStatus", 1);

        tap(detail.reviewDetailNegative);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "该审批已处理".equals(lastToast()));
        assertFalse(detail.isFinishing());
        // The refused revoke leaves the status unchanged at 1.
        assertEquals(1, backend.server.find("checkAccepts", "id", "CA101").get("approveStatus").getAsInt());
    }

    @Test
    public void aDecidedApprovalShowsTheReviewersAnswerWithoutButtons() {
        RectificationMenuFragment fix = screens.fixTab("13800000001", "inspect-01");
        // Row 2 of the list is the seeded node approval that the reviewer refused.
        ReviewDetailActivity detail = openMine(fix, 2);
        assertEquals("节点验收", detail.reviewDetailTitle.getText().toString());
        assertEquals("已拒绝", detail.reviewDetailReviewStatus.getText().toString());
        assertEquals("1栋1单元-3层-301", detail.reviewDetailPlace.getText().toString());
        assertEquals("保护层厚度不足", detail.reviewDetailReviewWord.getText().toString());
        // The bottom layout shows the reviewer's answer, the button bar is hidden, and the
        // quantity row is hidden for this kind.
        assertEquals(View.VISIBLE, detail.reviewDetailBottomLayout.getVisibility());
        assertEquals(View.GONE, detail.reviewDetailBottom.getVisibility());
        assertEquals(View.GONE, detail.reviewDetailNumLayout.getVisibility());
    }

    /**
     * Hex-encodes the UTF-16BE bytes with two uppercase digits each: "A" is U+0041, giving bytes
     * 00 and 41, which become "0041".
     */
    private static String hex(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_16BE)) {
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }

    /**
     * Copies the stream into memory in 4096-byte chunks; read returns -1 at the end, and never 0
     * with a non-empty buffer, so the loop stops only at the end.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
