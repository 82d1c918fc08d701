/*
 * Covers creating approvals from the fix tab's entries for the sample, material and node kinds,
 * with each check made against the checkAccepts table in the Backend rule's server. Helpers open
 * each picker the form launches (name, place, node, user, signature pad), act on it and return
 * with back, so a test builds the form step by step. The tests check what a submit stores and
 * uploads, the order of the form's validation toasts, and each node's state per room. They also
 * cover recovery after the store refuses an upload, and which roles the reviewer picker leaves
 * out.
 */
package net.gallavel.software.client.module.review;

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
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ReviewUserAdapter;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.rectification.RectificationMenuFragment;
import net.gallavel.software.client.support.Backend;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A new approval from the fix tab. */
@RunWith(RobolectricTestRunner.class)
public class ReviewAcceptActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final ReviewScreens screens = new ReviewScreens();


    /**
     * Takes the last row of the table as the approval just submitted, which holds while submits
     * append; on an empty table get(-1) throws.
     */
    private JsonObject newest() {
        JsonArray all = backend.server.table("checkAccepts");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /** Checks the users named in the picker the screen opened and confirms. */
    private void chooseUsers(ReviewAcceptActivity screen, String... names) {
        // Assumes the caller has just tapped the reviewer or copy field, so the user picker is the
        // activity that screen started.
        ReviewUserActivity users = screens.picker(screen, ReviewUserActivity.class);
        RecyclerView list = users.findViewById(R.id.commonList);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        ReviewUserAdapter adapter = (ReviewUserAdapter) list.getAdapter();
        // For each name, every non-header row whose user has that name is clicked; adapter data
        // positions match row positions because the headers sit in the same list.
        for (String name : names) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ReviewUserAdapter.ReviewUserSection s = adapter.getData().get(i);
                if (!s.isHeader && s.t.getCname().equals(name)) {
                    row(list, i).performClick();
                }
            }
        }
        // The corner button confirms the picked users; with none picked it only shows a toast, as
        // the last test shows.
        users.findViewById(R.id.commonConner).performClick();
        back(screen, users);
    }

    private void signAs(ReviewAcceptActivity screen) {
        // Tapping the signature entry starts the pad; a drawn stroke is saved and handed back to
        // the form.
        tap(screen.reviewAcceptReporterSign);
        SingleSignatureActivity pad = screens.picker(screen, SingleSignatureActivity.class);
        sign(pad.findViewById(R.id.singleSignaturePad));
        pad.findViewById(R.id.singleSignatureSave).performClick();
        back(screen, pad);
    }

    /**
     * entry is the form field that opens the place picker, since the material and node kinds use
     * different layouts for it.
     */
    private void choosePlace(ReviewAcceptActivity screen, android.view.View entry) {
        tap(entry);
        BuildSelectActivity place = screens.picker(screen, BuildSelectActivity.class);
        RecyclerView builds = place.findViewById(R.id.nodeSelectFirstRv);
        // The floor wait is needed because floors load from the server after the unit click, while
        // units come straight from the building.
        waitFor(() -> builds.getAdapter().getItemCount() == 2);
        // Always takes building 0, unit 0, floor row 1 and room row 0, which the tests read back
        // as the first building and unit, third floor, room 301.
        row(builds, 0).performClick();
        row(place.findViewById(R.id.nodeSelectSecondRv), 0).performClick();
        RecyclerView floors = place.findViewById(R.id.nodeSelectThirdRv);
        waitFor(() -> floors.getAdapter().getItemCount() == 2);
        row(floors, 1).performClick();
        row(place.findViewById(R.id.nodeSelectFourthRv), 0).performClick();
        place.findViewById(R.id.nodeSelectConfirm).performClick();
        back(screen, place);
    }

    /** Opens the name picker, waits for its `count` names and takes the one at `index`. */
    private void chooseName(ReviewAcceptActivity screen, int count, int index) {
        // count must be the exact number of names the server holds for the form's kind, or the
        // wait never ends.
        tap(screen.reviewAcceptNameLayout);
        ReviewNameSelectActivity names = screens.picker(screen, ReviewNameSelectActivity.class);
        RecyclerView nameList = names.findViewById(R.id.commonList);
        waitFor(() -> nameList.getAdapter().getItemCount() == count);
        row(nameList, index).performClick();
        back(screen, names);
    }

    /** Adds a photo, wall.jpg, from the album to the empty image list. */
    private void addAlbumPhoto(ReviewAcceptActivity screen) {
        // The image list starts with one add row; its file button opens the source dialog, where
        // the album entry leads to the picked file.
        row(screen.reviewAcceptImageRv, 0).findViewById(R.id.reviewAcceptFile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A small 40 by 30 bitmap compressed as JPEG at quality 90 gives real image bytes to pick.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        pick(screen, "wall.jpg", jpeg.toByteArray());
        // Two rows means the photo plus the add row, which stays at the end.
        waitFor(() -> screen.reviewAcceptImageRv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aSampleApprovalWithPhotoVideoFileSignatureReviewerAndCopiesIsStoredAndListed() {
        // Logs in the inspector account on the fix tab and opens the sample kind.
        RectificationMenuFragment fix = screens.fixTab("13800000001", "inspect-01");
        ReviewScreens.entry(fix, "样板验收");
        ReviewAcceptActivity screen = screens.next(ReviewAcceptActivity.class);
        assertEquals("样板验收", screen.reviewAcceptTitle.getText().toString());

        // The sample kind has three names; index 0 is the one asserted in the name field.
        chooseName(screen, 3, 0);
        assertEquals("砌体样板", screen.reviewAcceptNameEt.getText().toString());

        // a photo from the album
        addAlbumPhoto(screen);
        // an office file
        row(screen.reviewAcceptFileRv, 0).findViewById(R.id.reviewAcceptFile).performClick();
        pick(screen, "check-list.pdf", "%PDF-1.4 list".getBytes(StandardCharsets.US_ASCII));
        // Like the images, the file list keeps its add row, so two rows hold one file.
        assertEquals(2, screen.reviewAcceptFileRv.getAdapter().getItemCount());
        // a video from the album
        tap(screen.reviewAcceptVideo);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
        pick(screen, "wall.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});

        screen.reviewAcceptRemark.setText("二层砌体样板完成");
        signAs(screen);
        tap(screen.reviewAcceptReviewer);
        chooseUsers(screen, "王芳");
        assertEquals("王芳", screen.reviewAcceptReviewer.getText().toString());
        tap(screen.reviewAcceptCopy);
        chooseUsers(screen, "陈静", "赵磊");

        tap(screen.reviewAcceptReport);
        waitFor(screen::isFinishing);
        assertEquals("提交成功", lastToast());

        JsonObject stored = newest();
        // The kind is stored as a code: this sample form gives 01, while the node test below gets
        // 03.
        assertEquals("01", stored.get("checkType").getAsString());
        // checkRelaId holds the id of the chosen name, not its text.
        assertEquals("S001", stored.get("checkRelaId").getAsString());
        assertEquals("RS001", stored.get("realSectionId").getAsString());
        assertEquals("二层砌体样板完成", stored.get("descContent").getAsString());
        // Reviewer and copied users are stored by their account numbers, not by the names shown in
        // the picker.
        assertEquals("13800000002", stored.get("auditor").getAsString());
        // Two names were picked for copies, and each adds one entry.
        assertEquals(2, stored.getAsJsonArray("ccUser").size());
        assertTrue(stored.getAsJsonArray("ccUser").toString().contains("13800000004"));
        assertTrue(stored.getAsJsonArray("ccUser").toString().contains("13800000003"));
        assertEquals("13800000001", stored.get("createUser").getAsString());
        // Each media array holds exactly one object key; the field name is the assertion message,
        // so a failure says which one.
        for (String field : new String[]{"imgAddr", "videoAddr", "fileAddr"}) {
            assertEquals(field, 1, stored.getAsJsonArray(field).size());
        }
        assertTrue(stored.getAsJsonArray("fileAddr").get(0).getAsString().endsWith("check-list.pdf"));
        // The store keeps uploads under the bucket prefix plus the stored key; the PDF's bytes
        // must come back unchanged.
        assertEquals("%PDF-1.4 list", new String(backend.server.objects.get("pdoss01/" + stored.getAsJsonArray("fileAddr").get(0).getAsString()),
                StandardCharsets.US_ASCII));
        for (JsonElement key : new JsonElement[]{stored.get("signatureAddr"), stored.getAsJsonArray("imgAddr").get(0),
                stored.getAsJsonArray("videoAddr").get(0)}) {
            // Signature, photo and video must each have been uploaded with some content.
            assertTrue(key.getAsString(), backend.server.objects.get("pdoss01/" + key.getAsString()).length > 0);
        }

        // it heads the list of approvals started by the user
        ReviewScreens.entry(fix, "我发起的");
        ReviewListActivity mine = screens.next(ReviewListActivity.class);
        RecyclerView list = ReviewListActivityTest.page(mine, 0);
        // The submitter's list held three seeded approvals before, so four rows means this one was
        // added, and row 0 shows it heads the list.
        waitFor(() -> ReviewListActivityTest.count(list) == 4);
        assertEquals("【样板验收】砌体样板", ((TextView) row(list, 0).findViewById(R.id.reviewItemName)).getText().toString());
        assertEquals("待审批", ((TextView) row(list, 0).findViewById(R.id.imageCheckItemState)).getText().toString());
    }

    @Test
    public void aMaterialApprovalIsRefusedUntilNameQuantityPlaceSignatureAndReviewerAreGiven() {
        RectificationMenuFragment fix = screens.fixTab("13800000001", "inspect-01");
        ReviewScreens.entry(fix, "材料验收");
        ReviewAcceptActivity screen = screens.next(ReviewAcceptActivity.class);
        // Counted first so the end of the test can prove that refused submits stored nothing.
        int stored = backend.server.table("checkAccepts").size();

        // Each submit stops at the first missing field, in this order: name, quantity, place,
        // submitter's signature, reviewer.
        tap(screen.reviewAcceptReport);
        assertEquals("请选择审批名称", lastToast());
        chooseName(screen, 2, 1);
        assertEquals("防水卷材", screen.reviewAcceptNameEt.getText().toString());

        tap(screen.reviewAcceptReport);
        assertEquals("请填写数量", lastToast());
        screen.reviewAcceptNum.setText("120");
        tap(screen.reviewAcceptReport);
        assertEquals("请选择地点", lastToast());
        choosePlace(screen, screen.reviewAcceptPlaceLayout);
        // Floor row 1 and room row 0 in choosePlace give room 301 on the third floor.
        assertEquals("1栋1单元-3层-301", screen.reviewAcceptPlace.getText().toString());
        tap(screen.reviewAcceptReport);
        assertEquals("请按要求进行提交人签名", lastToast());
        signAs(screen);
        tap(screen.reviewAcceptReport);
        assertEquals("请选择审核人", lastToast());
        assertEquals(stored, backend.server.table("checkAccepts").size());

        tap(screen.reviewAcceptReviewer);
        chooseUsers(screen, "王芳");
        tap(screen.reviewAcceptReport);
        waitFor(screen::isFinishing);
        JsonObject approval = newest();
        // M002 is the id of the material name at index 1, the one picked above.
        assertEquals("M002", approval.get("checkRelaId").getAsString());
        assertEquals("1栋1单元-3层-301", approval.get("choosePlace").getAsString());
        // Besides the place text, the room and floor ids of the pick are stored.
        assertEquals("R011301", approval.get("roomId").getAsString());
        assertEquals("F0113", approval.get("floorId").getAsString());
    }

    @Test
    public void aNodeApprovalNeedsThePlaceFirstAndMovesTheNodeStateOfThatRoom() {
        RectificationMenuFragment fix = screens.fixTab("13800000001", "inspect-01");
        ReviewScreens.entry(fix, "节点验收");
        ReviewAcceptActivity screen = screens.next(ReviewAcceptActivity.class);

        // The node picker needs a place first, so the tap is refused with a toast.
        tap(screen.reviewAcceptNodeLayout);
        assertEquals("请选择位置", lastToast());
        // For this kind the node is the first thing checked on submit.
        tap(screen.reviewAcceptReport);
        assertEquals("请选择节点", lastToast());

        choosePlace(screen, screen.reviewAcceptNodePlaceLayout);
        assertEquals("1栋1单元-3层-301", screen.reviewAcceptNodePlace.getText().toString());
        tap(screen.reviewAcceptNodeLayout);
        NodeSelectActivity nodes = screens.picker(screen, NodeSelectActivity.class);
        RecyclerView parents = nodes.findViewById(R.id.nodeSelectFirstRv);
        waitFor(() -> parents.getAdapter().getItemCount() == 2);
        // Confirming with only a parent list showing is refused; the picker stays open so a child
        // can be picked.
        nodes.findViewById(R.id.nodeSelectConfirm).performClick();
        assertEquals("请选择子节点", lastToast());
        row(parents, 0).performClick();
        RecyclerView children = nodes.findViewById(R.id.nodeSelectSecondRv);
        waitFor(() -> children.getAdapter().getItemCount() == 2);
        // the rejected approval of room 301 (seed) and a node never approved there
        assertEquals("钢筋隐蔽-已拒绝", ((TextView) row(children, 0).findViewById(R.id.single_text)).getText().toString());
        assertEquals("模板支设-未验收", ((TextView) row(children, 1).findViewById(R.id.single_text)).getText().toString());
        row(children, 0).performClick();
        nodes.findViewById(R.id.nodeSelectConfirm).performClick();
        back(screen, nodes);
        // The form shows only the node's name, without the state suffix.
        assertEquals("钢筋隐蔽", screen.reviewAcceptNode.getText().toString());

        signAs(screen);
        tap(screen.reviewAcceptReviewer);
        chooseUsers(screen, "王芳");
        tap(screen.reviewAcceptReport);
        waitFor(screen::isFinishing);
        JsonObject stored = newest();
        assertEquals("03", stored.get("checkType").getAsString());
        assertEquals("N11", stored.get("checkRelaId").getAsString());
        // The stored roomId ties the approval to the room picked, which is what the second form
        // checks next.
        assertEquals("R011301", stored.get("roomId").getAsString());

        // the node now waits for approval in that room
        ReviewScreens.entry(fix, "节点验收");
        // A fresh form on the same room shows that node now pending, so node state follows the
        // newest approval for that room.
        ReviewAcceptActivity again = screens.next(ReviewAcceptActivity.class);
        choosePlace(again, again.reviewAcceptNodePlaceLayout);
        tap(again.reviewAcceptNodeLayout);
        NodeSelectActivity nodesAgain = screens.picker(again, NodeSelectActivity.class);
        RecyclerView parentsAgain = nodesAgain.findViewById(R.id.nodeSelectFirstRv);
        waitFor(() -> parentsAgain.getAdapter().getItemCount() == 2);
        row(parentsAgain, 0).performClick();
        RecyclerView childrenAgain = nodesAgain.findViewById(R.id.nodeSelectSecondRv);
        waitFor(() -> childrenAgain.getAdapter().getItemCount() == 2);
        assertEquals("钢筋隐蔽-待审批", ((TextView) row(childrenAgain, 0).findViewById(R.id.single_text)).getText().toString());
    }

    /** A sample approval with its name, the submitter's signature and a reviewer, ready to submit. */
    private ReviewAcceptActivity sampleToSubmit() {
        RectificationMenuFragment fix = screens.fixTab("13800000001", "inspect-01");
        ReviewScreens.entry(fix, "样板验收");
        ReviewAcceptActivity screen = screens.next(ReviewAcceptActivity.class);
        chooseName(screen, 3, 0);
        // the app's working folder, which the main screen makes on a device with storage
        new File(ConstantValues.SD_PATH).mkdirs();
        signAs(screen);
        tap(screen.reviewAcceptReviewer);
        chooseUsers(screen, "王芳");
        return screen;
    }

    /** Submits while the store refuses the security token the app holds, and gives the token back after. */
    private void submitWhileTheStoreRefuses(ReviewAcceptActivity screen) {
        // The tokens are copied before clearing, so that putAll can restore them once the refused
        // submit is over.
        Map<String, Long> tokens = new HashMap<>(backend.server.ossTokens);
        backend.server.ossTokens.clear();
        tap(screen.reviewAcceptReport);
        // Only the signature upload is checked here: the form has no photo yet.
        waitFor(() -> "签名上传失败，请重新提交".equals(lastToast()));
        backend.server.ossTokens.putAll(tokens);
    }

    @Test
    public void aFailedSignatureEndsTheSubmitAndAPhotoAddedAfterIsUploadedWithItOnTheNextSubmit() {
        ReviewAcceptActivity screen = sampleToSubmit();
        int stored = backend.server.table("checkAccepts").size();
        submitWhileTheStoreRefuses(screen);
        // No dialog may stay showing, and the screen must stay open with nothing stored.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(stored, backend.server.table("checkAccepts").size());

        // The photo is added only after the failure, so the next submit has to upload both the
        // signature and the photo.
        addAlbumPhoto(screen);
        tap(screen.reviewAcceptReport);
        waitFor(screen::isFinishing);
        assertEquals("提交成功", lastToast());

        JsonObject review = newest();
        assertEquals(1, review.getAsJsonArray("imgAddr").size());
        for (JsonElement key : new JsonElement[]{review.get("signatureAddr"), review.getAsJsonArray("imgAddr").get(0)}) {
            // isJsonPrimitive guards getAsString, and the key must now be present in the store,
            // which the failed try did not reach.
            assertTrue(key.toString(), key.isJsonPrimitive() && backend.server.objects.containsKey("pdoss01/" + key.getAsString()));
        }
    }

    @Test
    public void aReviewerOnlyListLeavesOutTheGeneralContractorWhileCopiesMayNameIt() {
        RectificationMenuFragment fix = screens.fixTab("13800000001", "inspect-01");
        ReviewScreens.entry(fix, "样板验收");
        ReviewAcceptActivity screen = screens.next(ReviewAcceptActivity.class);

        tap(screen.reviewAcceptReviewer);
        ReviewUserActivity reviewers = screens.picker(screen, ReviewUserActivity.class);
        RecyclerView list = reviewers.findViewById(R.id.commonList);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        String shown = Backend.visibleText(list);
        // The reviewer picker shows some roles' users and hides others; one user hidden here
        // appears as a copy choice in the first test.
        assertTrue(shown, shown.contains("王芳") && shown.contains("陈静") && !shown.contains("赵磊") && !shown.contains("李强"));
        reviewers.findViewById(R.id.commonConner).performClick();
        // Confirming with no one picked only gives a toast.
        assertEquals("请选择人员", lastToast());
        // the search keeps the matching users under their role
        ((android.widget.EditText) reviewers.findViewById(R.id.commonSearchEdit)).setText("王");
        // The list is laid out again after the text change so the new rows are read.
        ReviewScreens.layOut(list);
        assertEquals("监理单位\n王芳", Backend.visibleText(list));
    }
}
